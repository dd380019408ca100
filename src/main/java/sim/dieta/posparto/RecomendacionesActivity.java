/*
 * Shows the recommendations screen by inflating the shared content layout and putting the
 * strRecomendaciones text into its lbContenido label.
 */
package sim.dieta.posparto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sim.dieta.posparto.modelo.FragmentoSIM;

public class RecomendacionesActivity  extends FragmentoSIM {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contenido,container,false);
        TextView lbContenido = (TextView) view.findViewById(R.id.lbContenido);
        lbContenido.setText(getResources().getString(R.string.strRecomendaciones));
        cambiaPantallaDireccion();
        return view;
    }
}

package sim.dieta.posparto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the terms and conditions in activity_contenido, the way RecomendacionesActivity shows its text.
 */
public class TerminosActivity extends RecomendacionesActivity {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.lbContenido)).setText(getResources().getString(R.string.strTerminos));
        return view;
    }
}

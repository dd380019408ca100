/*
 * Builds the progress chart screen. It reads the active user's records with activo=1 from
 * sim_somatometria, oldest capture date first, and closes the connection. It then copies each
 * record into three lists of one SomatometriaUsuarioDatos and hands that object to the GraficaView
 * in the layout.
 */
package sim.dieta.posparto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.widget.GraficaView;

/**
 * Progress chart of the active user's active records, oldest capture date first.
 */
public class GraficaActivity extends FragmentoSIM {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grafica, container, false);
        // The user's id is the only query parameter, so only that user's records reach the chart.
        SimUsuario usuario = SimUsuario.getSimUsuarioActivo(view.getContext());
        Conexion conexion = new Conexion(view.getContext());
        String[] parametros = {String.valueOf(usuario.getSimUsuarioId())};
        // getListaObjetoSIM reads the whole cursor and closes it before returning, so the list is
        // complete by the time closeDB runs.
        List<SimSomatometria> lista = (List<SimSomatometria>) conexion.getListaTablaQuery(
                "select * from sim_somatometria where sim_usuario_id=? and activo=1 order by fecha_captura",
                new SimSomatometria(), parametros);
        conexion.closeDB();
        // The three lists are filled in step, so index i in each belongs to the same record, and
        // GraficaView reads them by that shared index.
        SomatometriaUsuarioDatos datos = new SomatometriaUsuarioDatos();
        for (SimSomatometria sim : lista) {
            datos.getLstPeso().add(sim.getPeso());
            // Waist is stored as an int and cast to float here, so it can share the chart's float
            // scale with weight.
            datos.getLstCintura().add((float) sim.getCintura());
            datos.getLstFechaCaptura().add(sim.getFechaCaptura());
        }
        ((GraficaView) view.findViewById(R.id.grafica)).setDatos(datos);
        // Undoes a forced landscape orientation, so the chart is not left sideways.
        cambiaPantallaDireccion();
        return view;
    }
}

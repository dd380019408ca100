/*
 * Checks the content screens. The progress chart is drawn onto a recording canvas so the test can
 * read back which dates and values it plots and in what horizontal order. Each text screen opened
 * from the drawer must show its own string resource. Each credits icon must start a view intent
 * for its web address.
 */
package sim.dieta.posparto;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.widget.GraficaView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The progress chart, the text screens and the credits.
 */
public class ContenidoTest extends PruebaApp {

    /** A canvas that keeps the texts drawn on it, each with its x. */
    private static class Registro extends Canvas {
        /**
         * Parallel lists: the i-th entry of xs is the x where the i-th text was drawn.
         */
        final List<String> textos = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();

        @Override
        public void drawText(String texto, float x, float y, Paint pincel) {
            textos.add(texto);
            xs.add(x);
        }
    }

    @Test
    public void progresosDibujaLosRegistrosActivosPorFecha() {
        // Records are saved out of date order, so the chart's ordering is checked rather than
        // insertion order.
        int id = guardaUsuario("Ana", "19950315", 0, 165);
        guardaMedida(id, 20240301, 70, 88);
        guardaMedida(id, 20240101, 80, 95);
        guardaMedida(id, 20240201, 75, 90);
        guardaMedida(id, 20240401, 60, 80);
        // One record is deactivated directly in the database. The assertions expect the April one
        // (60 kg) to be the one dropped from the chart.
        SimSomatometria borrada = medidas().get(0);
        borrada.setActivo(0);
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        conexion.updateRegistroSIM("sim_somatometria", borrada, String.valueOf(borrada.getSimSomatometriaId()));
        conexion.closeDB();
        inicia();
        menu(R.id.menu_progresos);

        Registro registro = new Registro();
        GraficaView grafica = vista(R.id.grafica);
        grafica.draw(registro);
        List<String> fechas = new ArrayList<>();
        List<Float> xs = new ArrayList<>();
        for (int i = 0; i < registro.textos.size(); i++) {
            // Only labels shaped dd/MM/yyyy are taken as dates; value labels and other texts are
            // skipped.
            if (registro.textos.get(i).matches("\\d\\d/\\d\\d/\\d{4}")) {
                fechas.add(registro.textos.get(i));
                xs.add(registro.xs.get(i));
            }
        }
        assertEquals("[01/01/2024, 01/02/2024, 01/03/2024]", fechas.toString());
        // Increasing x means the dates are laid out oldest to newest.
        assertTrue(xs.get(0) < xs.get(1) && xs.get(1) < xs.get(2));
        // The weights and waists of the active records appear as one-decimal labels.
        assertTrue(registro.textos.containsAll(List.of("80.0", "95.0", "75.0", "90.0", "70.0", "88.0")));
        assertFalse(registro.textos.contains("60.0"));
    }

    @Test
    public void cadaPantallaDeTextoMuestraElSuyo() {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        // Each row pairs a drawer item with the string its screen must show.
        int[][] pantallas = {
                {R.id.menu_resena, R.string.strRecomendaciones},
                {R.id.menu_condiciones, R.string.strTerminos},
                {R.id.menu_manual, R.string.strManual},
        };
        for (int[] pantalla : pantallas) {
            menu(pantalla[0]);
            assertEquals(actividad.getString(pantalla[1]), texto(R.id.lbContenido));
        }
    }

    @Test
    public void cadaCreditoAbreSuDireccion() {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        menu(R.id.menu_acercade);
        String[] direcciones = {"http://www.flaticon.com/", "http://www.freepik.com/"};
        int[] vistas = {R.id.iconSite, R.id.iconSite2};
        for (int i = 0; i < vistas.length; i++) {
            toca(vistas[i]);
            // The tap must start a view intent; it is read from the shadow instead of being
            // launched.
            Intent abierta = shadowOf(actividad).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, abierta.getAction());
            assertEquals(direcciones[i], abierta.getDataString());
        }
    }
}

/*
 * Checks the diet screen. It forces landscape, lists four weeks, and shows the chosen week as a
 * six-row table: day names, then five meals read from string arrays. Picking a week redraws the
 * table, marks the week in the list and stores its zero-based index on the user, so reopening the
 * screen shows it again. Leaving the screen releases the orientation.
 */
package sim.dieta.posparto;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sim.dieta.posparto.lista.Item;
import sim.dieta.posparto.lista.VisualizaView;
import sim.dieta.posparto.modelo.SimUsuario;

import static org.junit.Assert.assertEquals;

/**
 * The four-week meal plan.
 */
public class DietaTest extends PruebaApp {

    /**
     * Collects the texts of every cell in row i; every cell must be a TextView.
     */
    private static List<String> fila(TableLayout tabla, int i) {
        TableRow fila = (TableRow) tabla.getChildAt(i);
        List<String> textos = new ArrayList<>();
        for (int j = 0; j < fila.getChildCount(); j++) {
            textos.add(((TextView) fila.getChildAt(j)).getText().toString());
        }
        return textos;
    }

    /** Checks that the table shows the week's meals, one row a meal. */
    private void muestraSemana(int semana) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        TableLayout tabla = vista(R.id.tabla);
        // Six rows: the day-name header plus one row per meal.
        assertEquals(6, tabla.getChildCount());
        assertEquals(Arrays.asList(res.getStringArray(R.array.nombre_dia)), fila(tabla, 0));
        String[] comidas = {"desayuno", "mediamanana", "comida", "mtarde", "cena"};
        for (int i = 0; i < comidas.length; i++) {
            // Arrays are found by name, so week 3's lunch row is compared with semana3_comida.
            int id = res.getIdentifier("semana" + semana + "_" + comidas[i], "array", "sim.dieta.posparto");
            assertEquals(Arrays.asList(res.getStringArray(id)), fila(tabla, i + 1));
        }
        // The list is zero-based: week 3 is position 2.
        assertEquals(semana - 1, lista().getCheckedItemPosition());
    }

    private ListView lista() {
        return ((VisualizaView) vista(R.id.lista)).getListView();
    }

    @Test
    public void muestraLaSemanaGuardadaYEligeOtra() {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        menu(R.id.menu_dietas);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, actividad.getRequestedOrientation());
        assertEquals(4, lista().getCount());
        Item semana3 = (Item) lista().getAdapter().getItem(2);
        assertEquals("Semana 3", semana3.getTitulo());
        assertEquals("1800kcal", semana3.getDescripcion());
        TableLayout dias = vista(R.id.tablaDias);
        assertEquals(6, dias.getChildCount());
        assertEquals("Desayuno", fila(dias, 1).get(0));
        // With no stored choice, the first week is shown.
        muestraSemana(1);

        // Clicks position 2 (week 3) with id 3 and no view.
        lista().performItemClick(null, 2, 3);
        espera();
        muestraSemana(3);
        // The choice is stored as the zero-based index.
        assertEquals(2, SimUsuario.getSimUsuarioActivo(actividad).getDietaSeleccion());

        menu(R.id.menu_inicio);
        // Leaving the diet screen drops the forced landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, actividad.getRequestedOrientation());
        menu(R.id.menu_dietas);
        muestraSemana(3);
    }
}

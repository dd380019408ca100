/*
 * Tests the weight and waist records screen by driving it as a user would. Each test saves one
 * user, starts the app and opens the screen from the drawer. It then fills the date, weight and
 * waist fields and taps accept. Checks read the visible table as text rows and compare them with
 * the active records in the database, both newest first. Row icons and confirmation dialogs are
 * tapped directly, and espera lets the screen settle after each tap.
 */
package sim.dieta.posparto;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.dieta.posparto.modelo.UtilSIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The weight and waist records screen.
 */
public class RegistrosTest extends PruebaApp {

    private int usuarioId;

    /**
     * The user is saved before inicia, so the database already holds it when MenuLateral starts.
     */
    private void abre() {
        usuarioId = guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        menu(R.id.menu_registros);
    }

    /**
     * The three fields are filled before the tap because accept reads them all; toca then waits
     * for the table or any dialog to update.
     */
    private void captura(String fecha, String peso, String cintura) {
        escribe(R.id.simFecha, fecha);
        escribe(R.id.txtPeso, peso);
        escribe(R.id.txtCintura, cintura);
        toca(R.id.btnAceptar);
    }

    /** The table's rows as "fecha peso cintura", the header first. */
    private List<String> tabla() {
        TableLayout tabla = vista(R.id.tablaMedidas);
        List<String> filas = new ArrayList<>();
        // Child 0 is the header row, and the first three cells of every row are TextViews.
        for (int i = 0; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            filas.add(((TextView) fila.getChildAt(0)).getText() + " " + ((TextView) fila.getChildAt(1)).getText()
                    + " " + ((TextView) fila.getChildAt(2)).getText());
        }
        return filas;
    }

    /** Taps the edit (0) or delete (1) icon of a data row, 1 being the newest. */
    private void icono(int fila, int cual) {
        TableLayout tabla = vista(R.id.tablaMedidas);
        ((ViewGroup) ((TableRow) tabla.getChildAt(fila)).getChildAt(3)).getChildAt(cual).performClick();
        espera();
    }

    @Test
    public void agregaEditaYBorraRegistros() {
        abre();
        assertEquals(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()), texto(R.id.simFecha));
        captura("01/01/2024", "80", "95");
        captura("01/03/2024", "70.5", "88");
        captura("01/02/2024", "75", "90");
        // Entries captured as January, March, February are listed March, February, January. The
        // weights come back with one decimal ("80" shows as "80.0") and the waists as whole
        // numbers.
        assertEquals("[Fecha Peso Cintura, 01/03/2024 70.5 88, 01/02/2024 75.0 90, 01/01/2024 80.0 95]", tabla().toString());
        assertEquals(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()), texto(R.id.simFecha));

        // medidas().get(1) is February, the same record as table row 2, since both lists are
        // newest first. Checking its id after the edit shows the record was updated in place
        // rather than added.
        int id = medidas().get(1).getSimSomatometriaId();
        icono(2, 0);
        assertEquals("01/02/2024", texto(R.id.simFecha));
        assertEquals("75.0", texto(R.id.txtPeso));
        assertEquals("90", texto(R.id.txtCintura));
        escribe(R.id.txtPeso, "74");
        toca(R.id.btnAceptar);
        assertEquals("01/02/2024 74.0 90", tabla().get(2));
        assertEquals(id, medidas().get(1).getSimSomatometriaId());
        assertEquals(3, medidas().size());

        // Row 3 is January: the negative answer must keep it and the positive one removes it.
        for (int respuesta : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            icono(3, 1);
            AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("¿Desea eliminar las medidas de peso y cintura seleccionada?",
                    ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString());
            dialogo.getButton(respuesta).performClick();
            espera();
        }
        assertEquals("[Fecha Peso Cintura, 01/03/2024 70.5 88, 01/02/2024 74.0 90]", tabla().toString());
        assertEquals(2, medidas().size());
    }

    @Test
    public void cancelarLimpiaElFormularioYDejaDeEditar() {
        abre();
        escribe(R.id.simFecha, "01/01/2024");
        escribe(R.id.txtPeso, "80");
        toca(R.id.btnCancelar);
        assertEquals(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()), texto(R.id.simFecha));
        assertEquals("", texto(R.id.txtPeso));

        captura("01/01/2024", "80", "95");
        // Starting an edit and then cancelling it must leave editing mode, so the next capture
        // adds a record instead of overwriting January.
        icono(1, 0);
        toca(R.id.btnCancelar);
        captura("01/02/2024", "75", "90");
        assertEquals("[Fecha Peso Cintura, 01/02/2024 75.0 90, 01/01/2024 80.0 95]", tabla().toString());
    }

    @Test
    public void cadaCampoMalLlenadoMuestraSuDialogoYNoGuarda() {
        abre();
        captura("01/01/2024", "80", "95");
        // 86400000 ms is one day, so this is tomorrow's date.
        String manana = UtilSIM.getFechaCadenadd_MM_yyyy(new Date(System.currentTimeMillis() + 86400000L));
        // Each case is date, weight, waist and the expected message; the third reuses the date
        // captured just above.
        String[][] casos = {
                {"", "70", "90", "La fecha de captura es obligatorio"},
                {manana, "70", "90", "La fecha de captura no puede ser mayor a la fecha actual"},
                {"01/01/2024", "70", "90", "La fecha de captura ya fue registrada anteriormente, cambia la fecha para continuar"},
                {"02/01/2024", "", "90", "El peso es obligatorio"},
                {"02/01/2024", "70", "", "La medida de cintura es obligatoria"},
        };
        for (String[] caso : casos) {
            captura(caso[0], caso[1], caso[2]);
            assertEquals(caso[3], cierraDialogo());
            assertEquals(1, medidas().size());
        }
        // A deleted record's date can be taken again.
        icono(1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        // Deleting left no active records, so reusing 01/01/2024 shows no dialog and brings the
        // count back to 1.
        captura("01/01/2024", "70", "90");
        assertNull(cierraDialogo());
        assertEquals(1, medidas().size());
    }
}

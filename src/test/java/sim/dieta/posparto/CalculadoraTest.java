/*
 * Checks the calculator screen against a saved user with measurements. The header must show
 * height, the latest weight, the age and the BMI label, and the drawn gauge must place the BMI
 * inside its colour band. Basal metabolism and calories must follow the formula, activity and
 * purpose spinners. The spinner choices are then read back from the stored user and from the
 * reopened screen, so they must persist across navigation. The last two tests cover a user with no
 * measurements and the equations called directly.
 */
package sim.dieta.posparto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Spinner;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import sim.dieta.posparto.modelo.EcuacionHarrisBenedict;
import sim.dieta.posparto.modelo.EcuacionMifflinStJeor;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.widget.MiCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The calculator: BMI gauge, basal metabolism and daily calories.
 */
public class CalculadoraTest extends PruebaApp {

    private void abre() {
        menu(R.id.menu_calculadora);
    }

    /**
     * Selects a spinner position, then waits so the screen can recompute before the next assertion
     * reads it.
     */
    private void elige(int spinner, int posicion) {
        ((Spinner) vista(spinner)).setSelection(posicion);
        espera();
    }

    private int posicion(int spinner) {
        return ((Spinner) vista(spinner)).getSelectedItemPosition();
    }

    @Test
    public void calculaConLaMedidaMasRecienteYGuardaLasElecciones() {
        Calendar nacimiento = Calendar.getInstance();
        nacimiento.add(Calendar.YEAR, -30);
        // One day past the thirtieth birthday, so the expected age is 30 whatever today's date is.
        nacimiento.add(Calendar.DAY_OF_MONTH, -1);
        int id = guardaUsuario("Ana", new SimpleDateFormat("yyyyMMdd").format(nacimiento.getTime()), 0, 165);
        // The March record (70 kg) is the newest even though it is saved second, so 70 kg is the
        // weight the screen must use.
        guardaMedida(id, 20240101, 80, 95);
        guardaMedida(id, 20240301, 70, 88);
        inicia();
        abre();
        assertEquals("165 cm", texto(R.id.txtTallaInfo));
        assertEquals("70.0 kg", texto(R.id.txtPesoInfo));
        assertEquals("Edad: 30 años", texto(R.id.txtEdad));
        assertEquals("Sobrepeso", texto(R.id.txtImcDescripcion));

        MiCanvas indicador = vista(R.id.miCanvas);
        Bitmap dibujo = Bitmap.createBitmap(indicador.getWidth(), indicador.getHeight(), Bitmap.Config.ARGB_8888);
        indicador.draw(new Canvas(dibujo));
        // The mark at 25.72 stands in the yellow band of 25 to 27; the green one is 18 to 25.
        int y = indicador.getHeight() / 2;
        // The gauge maps BMI 14 to 44 across the width: x = (bmi − 14) / 30 × width. So 26.5 lands
        // 12.5/30 ≈ 42% across and 21 lands about 23% across, both sampled on the middle row.
        assertNotEquals(0xFFFFEE58, dibujo.getPixel(Math.round((25.72f - 14) / 30 * indicador.getWidth()), y));
        assertEquals(0xFFFFEE58, dibujo.getPixel(Math.round((26.5f - 14) / 30 * indicador.getWidth()), y));
        assertEquals(0xFF66BB6A, dibujo.getPixel(Math.round((21f - 14) / 30 * indicador.getWidth()), y));

        // Sedentary (x1.2), to lose weight (x0.8): 1420.25 * 1.2 * 0.8.
        assertEquals("1420", texto(R.id.txtMetabolismoBasal));
        assertEquals("1363", texto(R.id.txtCalorias));
        // Activity position 2 multiplies by 1.55: 1420.25 × 1.55 × 0.8 ≈ 1761.1.
        elige(R.id.spNivelActividad, 2);
        assertEquals("1761", texto(R.id.txtCalorias));
        // Purpose positions 0 to 3 scale by 0.8, 0.9, 1.0 and 1.2. Since 2201.39 × 1.2 = 2641.7
        // shows as 2642, the value is rounded, not truncated.
        String[] porProposito = {"1761", "1981", "2201", "2642"};
        for (int i = 0; i < porProposito.length; i++) {
            elige(R.id.spProposito, i);
            assertEquals(porProposito[i], texto(R.id.txtCalorias));
        }
        // Formula position 1 gives 1476.153, and 1476.153 × 1.55 × 1.2 ≈ 2745.6, shown as 2746.
        elige(R.id.spFormula, 1);
        assertEquals("1476", texto(R.id.txtMetabolismoBasal));
        assertEquals("2746", texto(R.id.txtCalorias));

        // The last spinner choices must be stored on the active user as their positions.
        SimUsuario usuario = SimUsuario.getSimUsuarioActivo(actividad);
        assertEquals(1, usuario.getTipoFormula());
        assertEquals(2, usuario.getNivelActividad());
        assertEquals(3, usuario.getPropositoPeso());
        // Leaving and reopening the screen must restore each spinner from the stored user.
        menu(R.id.menu_inicio);
        abre();
        assertEquals(1, posicion(R.id.spFormula));
        assertEquals(2, posicion(R.id.spNivelActividad));
        assertEquals(3, posicion(R.id.spProposito));
    }

    @Test
    public void sinMedidasNoCalcula() {
        // With no measurements, metabolism and the BMI label stay empty instead of being computed
        // without a weight.
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        abre();
        assertEquals("", texto(R.id.txtMetabolismoBasal));
        assertEquals("", texto(R.id.txtImcDescripcion));
    }

    @Test
    public void lasEcuacionesDistinguenMujerYHombre() {
        // For a woman: 10×70 + 6.25×165 − 5×30 − 161 = 1420.25. The 'H' case adds 5 instead of
        // subtracting 161, giving 1586.25.
        assertEquals(1420.25, new EcuacionMifflinStJeor('M', 70, 165, 30, 0).getTMB(), 1e-9);
        assertEquals(1586.25, new EcuacionMifflinStJeor('H', 70, 165, 30, 0).getTMB(), 1e-9);
        assertEquals(1476.153, new EcuacionHarrisBenedict('M', 70, 165, 30, 0).getTMB(), 1e-9);
        assertEquals(1647.677, new EcuacionHarrisBenedict('H', 70, 165, 30, 0).getTMB(), 1e-9);
        // Activity level 4 multiplies the basal value by 1.9.
        assertEquals(1586.25 * 1.9, new EcuacionMifflinStJeor('H', 70, 165, 30, 4).getCalorias(), 1e-9);
    }
}

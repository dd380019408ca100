package sim.dieta.posparto;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MenuLateral as the launcher does and drives its screens; the process-wide statics start anew per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected MenuLateral actividad;

    @Before
    public void reiniciaEstado() throws Exception {
        UtilSIM.itemSeleccionado = 0;
        UtilSIM.editaUsuario = false;
        UtilSIM.borroArchivosTemporales = false;
        UtilSIM.rutaImagen = null;
        ConsentimientoEU.muestraAnuncio = false;
        MenuLateral.esCambioOrientacionPantalla = false;
        // FileProvider keeps each authority's folders, and every test has its own storage folder.
        Field carpetas = FileProvider.class.getDeclaredField("sCache");
        carpetas.setAccessible(true);
        ((Map<?, ?>) carpetas.get(null)).clear();
    }

    /** Starts the app and answers the ads consent dialog by closing it. */
    protected MenuLateral inicia() {
        actividad = Robolectric.buildActivity(MenuLateral.class).setup().get();
        espera();
        cierraDialogo();
        return actividad;
    }

    protected static void espera() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user saved as the profile screen saves it: fecha_nac yyyyMMdd, sexo the spinner position. */
    protected static int guardaUsuario(String nombre, String fechaNac, int sexo, int altura) {
        SimUsuario usuario = new SimUsuario();
        usuario.setNombre(nombre);
        usuario.setFechaNac(fechaNac);
        usuario.setSexo(sexo);
        usuario.setAltura(altura);
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        long id = conexion.insertaRegistro("sim_usuario", usuario);
        conexion.closeDB();
        return (int) id;
    }

    protected static void guardaMedida(int usuarioId, int fecha, float peso, int cintura) {
        SimSomatometria medida = new SimSomatometria();
        medida.setSimUsuarioId(usuarioId);
        medida.setFechaCaptura(fecha);
        medida.setPeso(peso);
        medida.setCintura(cintura);
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        conexion.insertaRegistro("sim_somatometria", medida);
        conexion.closeDB();
    }

    /** The active records, newest first, as the screens read them. */
    protected static List<SimSomatometria> medidas() {
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        List<SimSomatometria> lista = (List<SimSomatometria>) conexion.getListaTablaQuery(
                "select * from sim_somatometria where activo=1 order by fecha_captura desc", new SimSomatometria(), null);
        conexion.closeDB();
        return lista;
    }

    /** Taps a drawer item, as the user does. */
    protected void menu(int id) {
        ((NavigationView) actividad.findViewById(R.id.navview)).getMenu().performIdentifierAction(id, 0);
        espera();
    }

    protected Fragment pantalla() {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String titulo() {
        return actividad.getSupportActionBar().getTitle().toString();
    }

    protected <T extends View> T vista(int id) {
        return pantalla().getView().findViewById(id);
    }

    protected String texto(int id) {
        return ((TextView) vista(id)).getText().toString();
    }

    protected void escribe(int id, String texto) {
        ((TextView) vista(id)).setText(texto);
    }

    protected void toca(int id) {
        vista(id).performClick();
        espera();
    }

    /** The message of the dialog on screen, null when none shows; the dialog is then closed. */
    protected static String cierraDialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo == null || !dialogo.isShowing()) {
            return null;
        }
        String mensaje = ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
        dialogo.dismiss();
        return mensaje;
    }
}

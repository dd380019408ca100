/*
 * Robolectric tests of the shell: start-up with and without a user, drawer navigation, the ads
 * consent dialog and the Conexion and SimUsuario/SimLicencia data layer. They use PruebaApp's
 * helpers to start the activity, save users and read titles and screens.
 */
package sim.dieta.posparto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.SimLicencia;
import sim.dieta.posparto.modelo.SimUsuario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shell: start-up, the drawer, the ads consent and the SQLite layer.
 */
public class AppTest extends PruebaApp {

    /**
     * With no saved user, start-up lands on the profile screen.
     */
    @Test
    public void sinUsuarioAbreActualizarPerfil() {
        inicia();
        assertEquals("Actualizar perfil", titulo());
        assertTrue(pantalla() instanceof RegistraUsuarioActivity);
    }

    @Test
    public void conUsuarioAbreInicioConSuNombre() {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        assertEquals("Inicio", titulo());
        assertEquals("Ana", texto(R.id.txtPaciente));
    }

    @Test
    public void elBotonDeLaBarraAbreElMenuYCadaOpcionSuPantalla() {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        DrawerLayout drawer = actividad.findViewById(R.id.drawer_layout);
        // The action bar's home item opens the drawer, but the slide only completes as frames run.
        shadowOf(actividad).clickMenuItem(android.R.id.home);
        anima(drawer);
        // This check holds only after anima has run the slide's frames.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Each row holds a drawer item, the screen class it must show and the expected title.
        // Inicio is last, so the loop ends back on the start screen.
        Object[][] opciones = {
                {R.id.menu_actualizar_perfil, RegistraUsuarioActivity.class, "Actualizar perfil"},
                {R.id.menu_registros, SomatometriaActivity.class, "Registros"},
                {R.id.menu_dietas, AlimentacionActivity.class, "Dietas"},
                {R.id.menu_calculadora, CalculadoraActivity.class, "Calculadora"},
                {R.id.menu_progresos, GraficaActivity.class, "Progresos"},
                {R.id.menu_resena, RecomendacionesActivity.class, "Recomendaciones"},
                {R.id.menu_manual, ManualActivity.class, "Manual de usuario"},
                {R.id.menu_condiciones, TerminosActivity.class, "Términos y condiciones"},
                {R.id.menu_acercade, AcercaDeAboutActivity.class, "Acerca de"},
                {R.id.menu_inicio, PacienteInformacionActivity.class, "Inicio"},
        };
        for (Object[] opcion : opciones) {
            menu((Integer) opcion[0]);
            assertEquals(opcion[1], pantalla().getClass());
            assertEquals(opcion[2], titulo());
            anima(drawer);
            // Every choice must also close the drawer once its slide has run.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    /** The frames that run the drawer's slide, as drawing the screen does. */
    private static void anima(DrawerLayout drawer) {
        // computeScroll moves the drawer's slide one step, and idleFor advances the main looper
        // clock by 16 ms. Sixty rounds cover 960 ms.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Before a user exists, choosing Registros still opens the profile screen.
     */
    @Test
    public void sinUsuarioSoloSePermiteActualizarPerfil() {
        inicia();
        menu(R.id.menu_registros);
        assertTrue(pantalla() instanceof RegistraUsuarioActivity);
    }

    @Test
    public void elConsentimientoAceptadoCargaElAnuncioYElRechazadoNo() {
        // Rejection runs first because muestraAnuncio is static and stays true once set. After an
        // acceptance, the rejection round would find no dialog.
        for (int respuesta : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            MenuLateral menu = Robolectric.buildActivity(MenuLateral.class).setup().get();
            espera();
            AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
            dialogo.getButton(respuesta).performClick();
            espera();
            LayoutAnuncio anuncio = menu.findViewById(R.id.anuncio);
            boolean acepta = respuesta == DialogInterface.BUTTON_POSITIVE;
            assertEquals(acepta, ConsentimientoEU.muestraAnuncio);
            // Accepting leaves exactly one child in the banner slot, and rejecting leaves none.
            assertEquals(acepta ? 1 : 0, anuncio.getChildCount());
            // The child's type is checked only in the accepted round.
            assertTrue(!acepta || anuncio.getChildAt(0) instanceof AdView);
        }
        // Once accepted, a new start shows the banner without asking again.
        Dialog anterior = ShadowDialog.getLatestDialog();
        MenuLateral menu = Robolectric.buildActivity(MenuLateral.class).setup().get();
        // The latest dialog is still the earlier one, so no new dialog was shown.
        assertEquals(anterior, ShadowDialog.getLatestDialog());
        assertEquals(1, ((LayoutAnuncio) menu.findViewById(R.id.anuncio)).getChildCount());
    }

    @Test
    public void conexionInsertaActualizaYFiltraPorActivo() {
        // Both users are saved as new, so SQLite assigns each its own id.
        int primero = guardaUsuario("Ana", "19950315", 0, 165);
        int segundo = guardaUsuario("Eva", "19900101", 0, 160);
        assertNotEquals(primero, segundo);

        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        List<?> uno = conexion.getListaRegistro("sim_usuario", new SimUsuario(), String.valueOf(segundo), "1");
        assertEquals("Eva", ((SimUsuario) uno.get(0)).getNombre());
        SimUsuario eva = (SimUsuario) uno.get(0);
        eva.setActivo(0);
        // One row matches the key; an unknown key such as 999 changes none.
        assertEquals(1, conexion.updateRegistroSIM("sim_usuario", eva, String.valueOf(segundo)));
        assertEquals(0, conexion.updateRegistroSIM("sim_usuario", eva, "999"));
        // "-1" drops the key filter, so only Ana remains among the activo=1 rows once Eva is
        // marked 0.
        assertEquals(1, conexion.getListaRegistro("sim_usuario", new SimUsuario(), "-1", "1").size());
        assertEquals(0, conexion.getListaRegistro("sim_usuario", new SimUsuario(), String.valueOf(segundo), "1").size());
        conexion.closeDB();
    }

    @Test
    public void usuarioYLicenciaActivos() {
        // An empty database has neither an active user nor an active licence.
        assertNull(SimUsuario.getSimUsuarioActivo(RuntimeEnvironment.getApplication()));
        assertNull(SimLicencia.getSimLicenciaActivo(RuntimeEnvironment.getApplication()));

        guardaUsuario("Ana", "19950315", 0, 165);
        SimUsuario usuario = SimUsuario.getSimUsuarioActivo(RuntimeEnvironment.getApplication());
        usuario.setAltura(170);
        SimUsuario.usuarioUpdate(RuntimeEnvironment.getApplication(), usuario);
        // Reading the active user again shows that usuarioUpdate wrote the new height.
        assertEquals(170, SimUsuario.getSimUsuarioActivo(RuntimeEnvironment.getApplication()).getAltura());

        SimLicencia licencia = new SimLicencia();
        licencia.setLicencia("A");
        Conexion conexion = new Conexion(RuntimeEnvironment.getApplication());
        // The licence is inserted directly through Conexion, then read back as the active one.
        conexion.insertaRegistro("sim_licencia", licencia);
        conexion.closeDB();
        licencia = SimLicencia.getSimLicenciaActivo(RuntimeEnvironment.getApplication());
        assertEquals("A", licencia.getLicencia());
        licencia.setLicencia("B");
        SimLicencia.licenciaUpdate(RuntimeEnvironment.getApplication(), licencia);
        // licenciaUpdate wrote "B" over the same active row.
        assertEquals("B", SimLicencia.getSimLicenciaActivo(RuntimeEnvironment.getApplication()).getLicencia());
    }
}

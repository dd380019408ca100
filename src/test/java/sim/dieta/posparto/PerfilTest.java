/*
 * Drives the profile flows through the real screens and checks the saved user: first registration
 * through the date picker, one validation dialog per bad field, editing the same row, and
 * cancelling. The picture tests register a fake camera app and a gallery content provider. They
 * check where the file ends up, that large camera shots are scaled down and that a cancelled
 * capture keeps the previous picture. The last tests check the home screen's data, the
 * completed-years age and the removal of stale pictures at start-up.
 */
package sim.dieta.posparto;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sim.dieta.posparto.db.SqliteHelperSIM;
import sim.dieta.posparto.modelo.CalculaEdad;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile: register and edit the user, the picture, the home screen and the start-up clean-up.
 */
public class PerfilTest extends PruebaApp {

    /**
     * The active user, or null when none is stored, which the validation test relies on.
     */
    private static SimUsuario usuario() {
        return SimUsuario.getSimUsuarioActivo(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registraLaPrimeraUsuariaConLaFechaDelCalendario() {
        inicia();
        escribe(R.id.txtBebe, "Ana");
        // Tapping the date field opens a date picker, taken as the newest dialog.
        toca(R.id.simFecha);
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so MARCH shows as 03.
        calendario.updateDate(1995, Calendar.MARCH, 15);
        calendario.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        espera();
        assertEquals("15/03/1995", texto(R.id.simFecha));
        ((Spinner) vista(R.id.spSeleccionSexo)).setSelection(1);
        escribe(R.id.txtAltura, "165");
        toca(R.id.btnAceptar);

        assertEquals("Inicio", titulo());
        SimUsuario usuario = usuario();
        assertEquals("Ana", usuario.getNombre());
        // The date is shown as dd/MM/yyyy but stored as yyyyMMdd. Spinner position 1 is stored as
        // sexo 1, which home shows as MASCULINO.
        assertEquals("19950315", usuario.getFechaNac());
        assertEquals(1, usuario.getSexo());
        assertEquals(165, usuario.getAltura());
        assertEquals("MASCULINO", texto(R.id.txtSexo));
    }

    @Test
    public void cadaCampoMalLlenadoMuestraSuDialogoYNoGuarda() {
        inicia();
        // Tomorrow is now plus 86 400 000 ms (one day), formatted as the field expects.
        String manana = UtilSIM.getFechaCadenadd_MM_yyyy(new Date(System.currentTimeMillis() + 86400000L));
        // Each row holds a name, a birth date, a height and the one dialog message expected.
        String[][] casos = {
                {"", "15/03/1995", "165", "El nombre es obligatorio"},
                {"Ana", "", "165", "La fecha de nacimiento es obligatorio"},
                {"Ana", "31/02/1995", "165", "La fecha de nacimiento no es valida"},
                {"Ana", manana, "165", "La fecha de nacimiento no puede ser mayor a la fecha actual"},
                {"Ana", "15/03/1995", "", "La altura es obligatoria"},
        };
        // Every field is rewritten on each pass, so one case's values never leak into the next.
        // Each dialog is closed so the next tap can open its own.
        for (String[] caso : casos) {
            escribe(R.id.txtBebe, caso[0]);
            escribe(R.id.simFecha, caso[1]);
            escribe(R.id.txtAltura, caso[2]);
            toca(R.id.btnAceptar);
            assertEquals(caso[3], cierraDialogo());
            // A failed validation must leave no user stored.
            assertNull(usuario());
        }
    }

    @Test
    public void editaLaMismaUsuariaYCancelarRegresaAInicio() {
        int id = guardaUsuario("Ana", "19950315", 1, 165);
        inicia();
        menu(R.id.menu_actualizar_perfil);
        assertEquals("Ana", texto(R.id.txtBebe));
        assertEquals("15/03/1995", texto(R.id.simFecha));
        assertEquals("165", texto(R.id.txtAltura));
        // The form is filled from the stored user, with the date converted back to dd/MM/yyyy.
        assertEquals(1, ((Spinner) vista(R.id.spSeleccionSexo)).getSelectedItemPosition());

        escribe(R.id.txtBebe, "Ana María");
        escribe(R.id.txtAltura, "160");
        ((Spinner) vista(R.id.spSeleccionSexo)).setSelection(0);
        toca(R.id.btnAceptar);
        assertEquals("Inicio", titulo());
        assertEquals("Ana María", texto(R.id.txtPaciente));
        SimUsuario usuario = usuario();
        // The id is unchanged after saving: editing updates the row instead of inserting a second
        // user.
        assertEquals(id, usuario.getSimUsuarioId());
        assertEquals(160, usuario.getAltura());
        assertEquals(0, usuario.getSexo());

        menu(R.id.menu_actualizar_perfil);
        escribe(R.id.txtBebe, "Otra");
        // Cancel returns home and discards the typed name.
        toca(R.id.btnCancelar);
        assertEquals("Inicio", titulo());
        assertEquals("Ana María", usuario().getNombre());
    }

    /** The gallery's content provider: the picked picture's row with its file path. */
    public static class Galeria extends ContentProvider {
        /**
         * Static, so the test can set the path before Robolectric builds the provider; it is read
         * on every query.
         */
        static String ruta;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{ruta});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores) {
            return null;
        }

        @Override
        public int delete(Uri uri, String seleccion, String[] argumentos) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) {
            return 0;
        }
    }

    /** Opens the profile of a saved user, the permission granted. */
    private void abrePerfilCon(String permiso) {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        menu(R.id.menu_actualizar_perfil);
        // Granted before any button is tapped, so the tap goes on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permiso);
    }

    private void eligeEnGaleriaAbierta(File foto) {
        Intent galeria = shadowOf(actividad).getNextStartedActivity();
        // The gallery must be opened as a pick over external images.
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galeria.getData());
        Galeria.ruta = foto.getAbsolutePath();
        Robolectric.setupContentProvider(Galeria.class, "media");
        // Delivers the pick straight to the profile screen with request code 1 and a made-up image
        // URI.
        pantalla().onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    private static File imagen(File foto, int ancho, int alto) throws Exception {
        try (FileOutputStream salida = new FileOutputStream(foto)) {
            // A blank image of the given size, saved as PNG at full quality so its dimensions
            // survive decoding.
            Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        return foto;
    }

    /** Taps the camera button, a camera app being installed, and gives the chooser that starts it. */
    private Intent abreCamara() {
        ComponentName camara = new ComponentName("camara.app", "camara.app.Captura");
        IntentFilter filtro = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity with a matching capture filter lets the app find a camera to launch; the
        // mounted state lets it use external storage.
        shadowOf(actividad.getPackageManager()).addActivityIfNotPresent(camara);
        shadowOf(actividad.getPackageManager()).addIntentFilterForActivity(camara, filtro);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        toca(R.id.btnTomaFoto);
        // The started intent is a chooser wrapping the capture intent, which the FileProvider test
        // unwraps.
        return shadowOf(actividad).getNextStartedActivity();
    }

    @Test
    public void soloSeReducenLasFotosDeMilPixelesOMasPorLado() throws Exception {
        abrePerfilCon(Manifest.permission.CAMERA);
        // Each case gives the written width and height, then the expected width and height.
        // 1200×1000 shrinks by 0.3 to 360×300, while 1200×999 is kept because one side is under
        // 1000.
        int[][] casos = {{1200, 1000, 360, 300}, {1200, 999, 1200, 999}};
        for (int[] caso : casos) {
            Intent camara = abreCamara();
            // Written after the camera opens and before its result arrives, as a camera app would
            // fill the output file.
            File foto = imagen(new File(UtilSIM.rutaImagen), caso[0], caso[1]);
            // The result carries no data, so the picture must be taken from the output file.
            shadowOf(actividad).receiveResult(camara, Activity.RESULT_OK, null);
            Bitmap resultado = BitmapFactory.decodeFile(foto.getAbsolutePath());
            assertEquals(caso[2], resultado.getWidth());
            assertEquals(caso[3], resultado.getHeight());
        }
    }

    @Test
    public void laFotoDeLaGaleriaSeCopiaAImgPathYSeMuestraEnInicio() throws Exception {
        guardaUsuario("Ana", "19950315", 0, 165);
        inicia();
        menu(R.id.menu_actualizar_perfil);
        toca(R.id.btnCargaImagen);
        // Without the permission, the gallery button first asks for read access; granting it and
        // replying continues to the gallery.
        ShadowActivity.PermissionsRequest pedido = shadowOf(actividad).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, pedido.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pedido.requestedPermissions);
        actividad.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        File foto = imagen(File.createTempFile("galeria", ".png"), 1000, 1000);
        // The source bytes are kept to check that the picked file is copied, not moved or
        // re-encoded.
        byte[] original = Files.readAllBytes(foto.toPath());
        eligeEnGaleriaAbierta(foto);
        toca(R.id.btnAceptar);

        String guardada = usuario().getNombreImagen();
        // The copy lives under IMG_PATH with a foto prefix and keeps the .png extension.
        assertTrue(guardada.startsWith(SqliteHelperSIM.IMG_PATH + "/foto"));
        assertTrue(guardada.endsWith(".png"));
        assertArrayEquals(original, Files.readAllBytes(foto.toPath()));
        assertArrayEquals(original, Files.readAllBytes(new File(guardada).toPath()));
        assertEquals("Inicio", titulo());
        Bitmap mostrada = ((BitmapDrawable) ((ImageView) vista(R.id.perfil)).getDrawable()).getBitmap();
        // Home shows the saved picture at its full 1000-pixel width.
        assertEquals(1000, mostrada.getWidth());
    }

    @Test
    public void laFotoDeLaCamaraVaAlArchivoDelFileProviderYCancelarLaConserva() throws Exception {
        abrePerfilCon(Manifest.permission.CAMERA);
        Intent camara = abreCamara();
        // The capture intent sits in the chooser's EXTRA_INTENT, and its output URI must come from
        // the app's FileProvider.
        Intent captura = camara.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri salida = captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("sim.dieta.posparto.fileprovider", salida.getAuthority());

        // Two bytes play the captured photo at the path the camera writes to. They are too few to
        // decode as an image, so the saved copy's length shows it was copied unchanged.
        Files.write(new File(UtilSIM.rutaImagen).toPath(), new byte[]{4, 5});
        shadowOf(actividad).receiveResult(camara, Activity.RESULT_OK, null);
        toca(R.id.btnAceptar);
        String guardada = usuario().getNombreImagen();
        // Camera pictures are saved under IMG_PATH with a .jpg extension.
        assertTrue(guardada.startsWith(SqliteHelperSIM.IMG_PATH) && guardada.endsWith(".jpg"));
        assertEquals(2, new File(guardada).length());

        menu(R.id.menu_actualizar_perfil);
        // A cancelled capture must leave both the stored picture name and its file untouched.
        shadowOf(actividad).receiveResult(abreCamara(), Activity.RESULT_CANCELED, null);
        toca(R.id.btnAceptar);
        assertEquals(guardada, usuario().getNombreImagen());
        assertEquals(2, new File(guardada).length());
    }

    @Test
    public void inicioMuestraLosDatosYElRegistroMasReciente() {
        // Home must show the newer measure, 70 kg with an 88 cm waist, and the BMI label that
        // follows from it.
        int id = guardaUsuario("Ana", "19950315", 0, 165);
        guardaMedida(id, 20240101, 80, 95);
        guardaMedida(id, 20240301, 70, 88);
        inicia();
        assertEquals("FEMENINO", texto(R.id.txtSexo));
        // The expected age uses the same helper with today's date, so the check holds on any day.
        // Date(95, 2, 15) counts years from 1900 and months from zero, giving 15 March 1995.
        assertEquals(CalculaEdad.getEdad(new Date(95, 2, 15), new Date(), CalculaEdad.tipoEdadCadena), texto(R.id.txtEdad));
        assertEquals("15/03/1995", texto(R.id.txtFechaNac));
        assertEquals("165 cm", texto(R.id.txtTallaInfo));
        assertEquals("70.0 kg", texto(R.id.txtPesoInfo));
        assertEquals("88 cm", texto(R.id.txtCintura));
        assertEquals("25.72", texto(R.id.txtImc));
        assertEquals("Sobrepeso", texto(R.id.txtImcDescripcion));
    }

    @Test
    public void laEdadCuentaAnosCumplidos() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        // One day before the birthday the completed years are 30; on the birthday they become 31.
        assertEquals("30", CalculaEdad.getEdad(f.parse("19950315"), f.parse("20260314"), CalculaEdad.tipoEdadYear));
        assertEquals("31", CalculaEdad.getEdad(f.parse("19950315"), f.parse("20260315"), CalculaEdad.tipoEdadYear));
        // The string form appends años to the completed years.
        assertEquals("31 años", CalculaEdad.getEdad(f.parse("19950315"), f.parse("20261231"), CalculaEdad.tipoEdadCadena));
    }

    @Test
    public void alIniciarBorraLasFotosTemporalesMenosLaDeLaUsuaria() throws Exception {
        // A bare activity serves as the context before the app itself starts.
        Activity contexto = Robolectric.buildActivity(Activity.class).get();
        new SqliteHelperSIM(contexto);
        File camara = new File(RegistraUsuarioActivity.getRutaImagenesStorage(contexto));
        camara.mkdirs();
        // Three files: a camera temporary in the app's picture storage, an older saved photo and
        // the photo the user points to.
        File temporal = new File(camara, "Foto1.jpg");
        File vieja = new File(SqliteHelperSIM.IMG_PATH, "foto1.jpg");
        File actual = new File(SqliteHelperSIM.IMG_PATH, "foto2.jpg");
        for (File archivo : new File[]{temporal, vieja, actual}) {
            archivo.createNewFile();
        }
        int id = guardaUsuario("Ana", "19950315", 0, 165);
        SimUsuario usuario = usuario();
        // Only actual is referenced by the user, so it is the one that must survive.
        usuario.setNombreImagen(actual.getAbsolutePath());
        SimUsuario.usuarioUpdate(contexto, usuario);

        inicia();
        // Polls up to 100 × 20 ms, about two seconds, because the deletion may finish after
        // start-up returns.
        for (int i = 0; i < 100 && (temporal.exists() || vieja.exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(temporal.exists());
        assertFalse(vieja.exists());
        assertTrue(actual.exists());
    }
}

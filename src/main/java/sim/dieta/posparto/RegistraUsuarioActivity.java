/*
 * Lets the user create or edit the active profile: name, birth date, sex, height and a photo taken
 * with the camera or picked from the gallery. onCreateView loads the active SimUsuario and, when
 * one exists, fills the form and switches to edit mode. The accept button validates the fields,
 * copies any newly chosen image into SqliteHelperSIM.IMG_PATH and inserts or updates the
 * sim_usuario row. Choosing an image runs a permission check, then startActivityForResult, and the
 * result path is kept in rutaImagenSeleccionada and in the static UtilSIM.rutaImagen, which
 * onCreateView prefers over the stored image. A successful save, or a cancel with a profile
 * present, returns to the start screen through the hosting MenuLateral.
 */
package sim.dieta.posparto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.db.SqliteHelperSIM;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimEditText;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

public class RegistraUsuarioActivity extends FragmentoSIM implements View.OnClickListener {

    /**
     * Context and hosting activity, both captured in onCreateView; methods here use them for
     * dialogs, toasts, permission checks and the FileProvider.
     */
    private Context mContext;
    private Activity actividad;
    private EditText txtUsuario;
    private EditText txtAltura;
    private SimEditText txtFechaNac;
    private ImageView btnAceptar;
    private ImageView btnCancelar;
    private ImageView imgRegistro;
    private ImageView btnCargaImagen;
    private ImageView btnTomaFoto;
    /**
     * File path, wrapped as a Uri, of the image to copy on save; null means the profile keeps the
     * image it already stores.
     */
    private Uri rutaImagenSeleccionada;
    // codigos de solicitud de permisos y resultados
    private final int seleccionaImagen = 1;
    /**
     * Both codes serve as permission request codes and as activity request codes. They must stay
     * final with constant initializers, because the switch statements use them as case labels.
     */
    private final int tomaFoto=2;
    /**
     * False for a first registration, which inserts a row; true when an active profile was loaded,
     * which updates that profile's row on save.
     */
    private boolean esModifica;
    private Spinner spSeleccionSexo;


    /**
     * Active profile loaded in onCreateView, or null when none exists yet. In edit mode its id
     * selects the row to update.
     */
    private SimUsuario simUsuario;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vi = inflater.inflate(R.layout.activity_registra,container,false);
        txtUsuario = (EditText) vi.findViewById(R.id.txtBebe);
        actividad = getActivity();
        txtFechaNac=(SimEditText) vi.findViewById(R.id.txtFechaNac);

        txtFechaNac.getEditText().setTextSize(16);

        mContext = getContext();

        txtFechaNac.setTipoAccionOk(SimEditText.tipoAccionFechaNormal);
        btnAceptar = (ImageView) vi.findViewById(R.id.btnAceptar);
        btnCancelar = (ImageView) vi.findViewById(R.id.btnCancelar);
        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);

        imgRegistro = (ImageView) vi.findViewById(R.id.imgRegistro);
        btnCargaImagen = (ImageView) vi.findViewById(R.id.btnCargaImagen);
        btnCargaImagen.setOnClickListener(this);
        btnTomaFoto = (ImageView) vi.findViewById(R.id.btnTomaFoto);
        btnTomaFoto.setOnClickListener(this);
        spSeleccionSexo = (Spinner) vi.findViewById(R.id.spSeleccionSexo);
        txtAltura = (EditText) vi.findViewById(R.id.txtAltura);

        // The result decides the mode: null leaves an empty form for a new registration, otherwise
        // the form is filled from the stored profile.
        simUsuario = SimUsuario.getSimUsuarioActivo(vi.getContext());

        if (simUsuario == null) {
            esModifica = false;
        } else {
            esModifica = true;

            // Spinner position 0 shows the ic_camara_mujer camera icon and any other position
            // shows ic_camera. The listener is only attached in edit mode.
            spSeleccionSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    if (position == 0) {
                        // getDrawable with a theme argument exists from Lollipop on; older
                        // versions use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            btnTomaFoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_camara_mujer, null));
                        } else {
                            btnTomaFoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_camara_mujer));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            btnTomaFoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera, null));
                        } else {
                            btnTomaFoto.setImageDrawable(getResources().getDrawable(R.drawable.ic_camera));
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // An image chosen but not yet saved is kept in the static UtilSIM.rutaImagen, so when
            // the view is rebuilt it is shown instead of the stored profile image.
            if (UtilSIM.esCadenaObligatoria(UtilSIM.rutaImagen)) {
                File imgFile = new File(UtilSIM.rutaImagen);

                if (imgFile.exists()) {
                    Uri uri = Uri.fromFile(imgFile);
                    imgRegistro.setImageURI(uri);
                }
            } else {
                if (UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
                    File imgFile = new File(simUsuario.getNombreImagen());

                    if (imgFile.exists()) {
                        Uri uri = Uri.fromFile(imgFile);
                        imgRegistro.setImageURI(uri);
                    }
                }
            }

            txtUsuario.setText(simUsuario.getNombre());
            // The stored sexo value is the spinner position saved in onClick, so it is restored by
            // position.
            spSeleccionSexo.setSelection(simUsuario.getSexo());
            txtFechaNac.setText(simUsuario.getFechaNacDD_MM_YYYY());
            // The calendar behind the date field is set as well as its text, so the date picker
            // opens on the stored birth date.
            txtFechaNac.getFechaCalendario().setTime(simUsuario.getDateFechaNac());
            txtAltura.setText(String.valueOf(simUsuario.getAltura()));

            cambiaPantallaDireccion();
        }

        return vi;
    }

/***********************************start imagen and pick image***********************************/

    public static String getRutaImagenesStorage(Activity actividad) {
        // Camera photos are written to this folder under the app's external files directory before
        // being copied to IMG_PATH on save.
        return actividad.getExternalFilesDir(null) + "/Folder";
    }

    /**
     * Removes leftover images for a saved profile, keeping only the file whose name matches the
     * profile's stored image. Nothing happens without a profile or with an id of 0 or less.
     */
    public static void borraTemporalesPerfil(SimUsuario simUsuario, Activity actividad) {
        if (simUsuario == null || simUsuario.getSimUsuarioId() <= 0) {
            return;
        }

        String nombreFoto = "";

        if (UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())) {
            nombreFoto = simUsuario.getNombreImagen();
        }

        // Keeps only the part after the last slash, e.g. "a/b/fotoX.jpg" gives "fotoX.jpg". With
        // no stored image the name stays "", so no file matches and every file in both folders is
        // deleted.
        String[] nombrePartes = nombreFoto.split("/");
        if (nombrePartes.length > 0) {
            nombreFoto = nombrePartes[nombrePartes.length - 1];
        }

        borraCarpetaContenido(nombreFoto, actividad, getRutaImagenesStorage(actividad));
        borraCarpetaContenido(nombreFoto, actividad, SqliteHelperSIM.IMG_PATH);

    }

    /**
     * Deletes every plain file in ruta whose name differs from nombreFoto; subfolders are left
     * alone. A missing folder is skipped, and any exception is printed and ends the pass.
     */
    public static void borraCarpetaContenido(String nombreFoto, Activity actividad, String ruta) {
        try {
            File myDir = new File(ruta);
            if (!myDir.exists()) {
                return;
            }

            File[] files = myDir.listFiles();
            for (File file : files) {
                if (file.isFile() && !file.getName().equals(nombreFoto)) {
                    file.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the fields in order (name, birth date present, date parses as dd/MM/yyyy, date not in
     * the future, height present) and stops at the first failure, returning false.
     */
    private boolean validaCampos() {

        if (!UtilSIM.getDialogoObligatorio(mContext, txtUsuario, "El nombre es obligatorio", txtUsuario.getText().toString())) {
            return false;
        }

        if (!UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), "La fecha de nacimiento es obligatorio", txtFechaNac.getEditText().getText().toString())) {
            return false;
        }

        Date fechaNac = UtilSIM.getFechaDeCadenadd_MM_yyyy(txtFechaNac.getEditText().getText().toString());

        if (fechaNac == null) {
            // The boolean returned here is ignored; this method returns false itself right after
            // the message call.
            UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), "La fecha de nacimiento no es valida", "");
            return false;
        } else {
            // Written as an integer yyyyMMdd, a later day always gives a larger number because
            // year, month and day descend in weight, so a plain integer comparison with today's
            // value finds a future birth date. A result of 0 is treated as a bad format.
            int valor = UtilSIM.getFechaInt_yyyyMMdd(fechaNac);

            if (valor == 0) {
                UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), "El formato de la fecha de nacimiento no es valida", "");
                return false;
            } else if (valor > UtilSIM.getFechaInt_yyyyMMdd(new Date())) {
                UtilSIM.getDialogoObligatorio(mContext, txtFechaNac.getEditText(), "La fecha de nacimiento no puede ser mayor a la fecha actual", "");
                return false;
            }
        }

        if (!UtilSIM.getDialogoObligatorio(mContext, txtAltura, "La altura es obligatoria", txtAltura.getText().toString())) {
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btnAceptar)) {

            // Nothing is written unless every field passes validaCampos.
            if (!validaCampos()) {
                return;
            }

            Conexion conexion = new Conexion(mContext);

            // In edit mode this is the loaded profile object itself, so the setters below change
            // it in place before the update.
            SimUsuario simUsuarioNew = simUsuario;

            if (simUsuarioNew == null) {
                simUsuarioNew = new SimUsuario();
            }

            simUsuarioNew.setNombre(txtUsuario.getText().toString());
            // The height is stored as an integer parsed by UtilSIM.getIntCadena.
            simUsuarioNew.setAltura(UtilSIM.getIntCadena(txtAltura.getText().toString()));
            // The sex is saved as the spinner position, which onCreateView passes back to
            // setSelection.
            simUsuarioNew.setSexo(spSeleccionSexo.getSelectedItemPosition());
            simUsuarioNew.setFechaNac(txtFechaNac.getFechayyyyMMdd());

            long resultado = 0;
            try {
                // Only when a new image was chosen, the previous stored file is deleted after the
                // copy. If the copy throws, a toast is shown and the record is still saved with
                // the name and the file it already holds. A copy made within the same second has
                // the old name and has already replaced that file, so it is not deleted.
                if (rutaImagenSeleccionada != null) {
                    String nombreImagen = getImagen(rutaImagenSeleccionada.getPath());
                    if (UtilSIM.esCadenaObligatoria(simUsuarioNew.getNombreImagen()) && !nombreImagen.equals(simUsuarioNew.getNombreImagen())) {
                        UtilSIM.borraArchivo(simUsuarioNew.getNombreImagen());
                    }
                    simUsuarioNew.setNombreImagen(nombreImagen);
                }
            }catch (IOException e){
                Toast.makeText(actividad, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            if (!esModifica) {
                resultado = conexion.insertaRegistro("sim_usuario", simUsuarioNew);
            } else {
                resultado = conexion.updateRegistroSIM("sim_usuario", simUsuarioNew, String.valueOf(simUsuario.getSimUsuarioId()));
            }

            // A new Conexion is opened for each save and closed here after the insert or update.
            conexion.closeDB();

            // Only a positive result leaves the screen; otherwise the form stays open with its
            // values.
            if (resultado > 0) {
                UtilSIM.editaUsuario = false;
                llamaFragmentoInicial();
            }

        } else if (v.equals(btnCancelar)) {
            if (simUsuario != null) {
                UtilSIM.editaUsuario = false;
                llamaFragmentoInicial();
            } else {
                // Cancelling the first registration, with no profile stored, finishes the activity
                // and ends the process instead of going to the start screen.
                getActivity().finish();
                System.exit(0);
            }

        } else if (v.equals(btnCargaImagen)) {
            // The flag is set before leaving for the gallery or camera and cleared again by a save
            // or a cancel through llamaFragmentoInicial.
            UtilSIM.editaUsuario = true;
            revisaPermisosGaleria();
        } else if (v.equals(btnTomaFoto)) {
           UtilSIM.editaUsuario = true;
            revisaPermisosCamara();
        }

    }


    /**
     * Requires the hosting activity to be a MenuLateral; any other host makes the cast throw
     * ClassCastException.
     */
    private void llamaFragmentoInicial() {
        UtilSIM.editaUsuario = false;
        UtilSIM.itemSeleccionado = R.id.menu_inicio;
        MenuLateral menuLateral = (MenuLateral) getActivity();
        menuLateral.llamaPantallaInicio();
    }

    /**
     * Loads the active sim_somatometria rows of the current profile ordered by edad_dia and writes
     * each one back through updateRegistroSIM by its own id. Needs a non-null simUsuario.
     */
    private void actualizaSomatometria(Conexion conexion) {
        String[] parametros = {String.valueOf(simUsuario.getSimUsuarioId())};

        List<SimSomatometria> listaSomatometria =
                (List<SimSomatometria>) conexion.getListaTablaQuery("select * from sim_somatometria where sim_usuario_id=? and activo=1 order by edad_dia", new SimSomatometria(), parametros);

        for (SimSomatometria simSomatometria : listaSomatometria) {
            conexion.updateRegistroSIM("sim_somatometria", simSomatometria, String.valueOf(simSomatometria.getSimSomatometriaId()));
        }

    }

    /**
     * List positions: 0 is FEMENINO and 1 is MASCULINO.
     */
    public static List<String> getSexo() {
        List<String> lista = new ArrayList<>();
        lista.add("FEMENINO");
        lista.add("MASCULINO");

        return lista;
    }

    /**
     * Clearing both selections first means a save after a cancelled photo copies no new file. The
     * new photo's path reaches rutaImagenSeleccionada later, in onActivityResult, through
     * UtilSIM.rutaImagen.
     */
    private void llamaTomaFoto() {
        rutaImagenSeleccionada = null;
        UtilSIM.rutaImagen = null;
        String nombreFoto = llamaCamara();

        if (UtilSIM.esCadenaObligatoria(nombreFoto)) {
            rutaImagenSeleccionada = Uri.parse(nombreFoto);
        }
    }

    //verifica los permisos para la galeria
    private void revisaPermisosGaleria() {
        // Granted permission opens the gallery at once. When Android says a rationale should be
        // shown, the method returns without asking, so the click does nothing; otherwise the
        // permission is requested and onRequestPermissionsResult continues.
        int permissionStatus = ContextCompat.checkSelfPermission(actividad, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(actividad, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                return;
            }
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, seleccionaImagen);
        } else {
            loadImagefromGallery(imgRegistro);
        }
    }

    //Verifica los permisos para la camara
    private void revisaPermisosCamara() {
        // Same flow as the gallery check, but for the CAMERA permission, and it continues with
        // llamaTomaFoto.
        int permissionStatus = ContextCompat.checkSelfPermission(actividad, Manifest.permission.CAMERA);

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(actividad, Manifest.permission.CAMERA)) {

                return;
            }
            requestPermissions(new String[]{Manifest.permission.CAMERA}, tomaFoto);
        } else {
            llamaTomaFoto();
        }
    }

    /**
     * requestPermissions is the fragment's own method, so the answer arrives here. A grant
     * continues the action the user started; a denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case seleccionaImagen:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadImagefromGallery(imgRegistro);
                }
                break;
            case tomaFoto:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    llamaTomaFoto();
                }
                break;
        }

    }

    // Load Image from Gallery
    public void loadImagefromGallery(View view) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Start the Intent
        startActivityForResult(galleryIntent, seleccionaImagen);
    }


    /**
     * The gallery case ignores resultCode and relies on data alone; the camera case needs
     * RESULT_OK and the temp path saved by llamaCamara.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled gallery pick arrives with null data and shows a toast. A cancelled photo
        // leaves the image chosen before, though UtilSIM.rutaImagen still points at the temp file.
        switch (requestCode) {
            case seleccionaImagen:
                seleccionaImagen(data);
                break;

            case tomaFoto:
                if (UtilSIM.rutaImagen != null && resultCode == Activity.RESULT_OK) {
                    rutaImagenSeleccionada = Uri.fromFile(new File(UtilSIM.rutaImagen));
                    if (rutaImagenSeleccionada != null) {
                        setImagen(rutaImagenSeleccionada.getPath(), false);
                    }
                }

                break;
        }

    }

    /**
     * Runs only when external storage is mounted. The temp file is named "Foto" plus the current
     * milliseconds, with extra characters added by createTempFile and a .jpg suffix. Its absolute
     * path goes into the static UtilSIM.rutaImagen before the camera starts, so onActivityResult
     * can find it.
     */
    private String llamaCamara() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            long fecha = System.currentTimeMillis();
            File carpeta = new File(getRutaImagenesStorage(getActivity()));
            carpeta.mkdirs(); //creamos las carpetas en caso de no existir

            String nombreFoto = "Foto" + fecha;

            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(actividad.getPackageManager()) != null) {
                    // Create the File where the photo should go

                    File photoFile = null;
                    try {
                        // A failure to create the file is swallowed and leaves photoFile null, so
                        // the camera is not started.
                        photoFile = File.createTempFile(nombreFoto, ".jpg", carpeta);	//creamos el archivo a guardar la foto
                    } catch (IOException ex) {

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        UtilSIM.rutaImagen = photoFile.getAbsolutePath();
                        // The authority string must match the FileProvider declared for the app;
                        // the camera app writes the full-size photo through this content Uri.
                        Uri photoURI = FileProvider.getUriForFile(actividad, "sim.dieta.posparto.fileprovider", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(Intent.createChooser(takePictureIntent, "Capture Image"), tomaFoto);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Turns the picked content Uri into a file path, shows the image without scaling and saves the
     * path in UtilSIM.rutaImagen for the next onCreateView. Any exception, such as a path that
     * cannot be resolved, is shown as a toast.
     */
    private void seleccionaImagen(Intent data) {
        try {
            if (data != null) {
                rutaImagenSeleccionada = Uri.parse(getRealPathFromURI(data.getData()));
                setImagen(rutaImagenSeleccionada.getPath(), true);
                UtilSIM.rutaImagen = rutaImagenSeleccionada.getPath();
            } else {
                Toast.makeText(actividad, "Selecciona una imagen", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(actividad, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the file path from the MediaStore DATA column of the first row. managedQuery leaves
     * the cursor's lifecycle to the activity, so it is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * A missing file shows nothing and changes nothing.
     */
    private void setImagen(String path, boolean esGaleria) {

        File imgFile = new File(path);

        if (imgFile.exists()) {
            // Only the camera's own temp file is scaled and rewritten in place. A gallery pick is
            // the user's file and is left as it is.
            if (!esGaleria) {
                // In the only camera call, path and rutaImagenSeleccionada refer to the same temp
                // file.
                escalarImagen(rutaImagenSeleccionada.getPath());
            }
            Uri uri = Uri.fromFile(imgFile);
            imgRegistro.setImageURI(uri);
        }

    }

    /**
     * Copies the chosen file into IMG_PATH under a new timestamped name and returns that full
     * path, which becomes the profile's stored image name. The extension keeps its dot, so
     * "Foto123.jpg" becomes IMG_PATH + "/foto" + 14 digits + ".jpg". A source that cannot be
     * opened throws IOException to onClick.
     */
    private String getImagen(String path) throws IOException {

        File imgFile = new File(path);

        InputStream in = new FileInputStream(imgFile);
        String extension = imgFile.getName().substring(imgFile.getName().lastIndexOf("."));

        String rutaFINAL = SqliteHelperSIM.IMG_PATH + "/" + getNombreImagen("foto") + extension;
        try {
            OutputStream out = new FileOutputStream(rutaFINAL);
            try {
                byte[] buf = new byte[1024];

                int len;
                // Copies in 1024-byte blocks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }

        return rutaFINAL;
    }

    private String getNombreImagen(String nombreBase) {
        // The name changes only once per second, e.g. "foto" followed by 14 digits.
        return nombreBase + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }


    public Uri getRutaImagenSeleccionada() {
        return rutaImagenSeleccionada;
    }

    /**
     * Changes only this field; neither the preview nor UtilSIM.rutaImagen is updated.
     */
    public void setRutaImagenSeleccionada(Uri rutaImagenSeleccionada) {
        this.rutaImagenSeleccionada = rutaImagenSeleccionada;
    }

    // reduce y comprime la imagen solo si ambas dimensiones son de al menos 1000 px
    private void escalarImagen(String path){

        // The whole image is decoded into memory before its size is checked.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        // el archivo puede estar vacio si se cancelo la camara
        if (bitmap == null) {
            return;
        }

        if(bitmap.getWidth() < 1000 || bitmap.getHeight() < 1000){
            return;
        }

        // Both sides shrink to 30 percent, e.g. 4000 by 3000 becomes 1200 by 900, and the result
        // is encoded as JPEG at quality 40.
        Bitmap mutableBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * .3), (int) (bitmap.getHeight() * .3), false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

        // The original file is deleted and rewritten at the same path, so the temp path in
        // UtilSIM.rutaImagen and rutaImagenSeleccionada stays valid. Write errors are only
        // printed.
        File f = new File(path);

        try{
            if(f.exists()){
                f.delete();
            }
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

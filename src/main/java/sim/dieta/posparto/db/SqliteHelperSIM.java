/*
 * Opens the app's SQLite file and creates its three tables the first time. It also ensures an
 * "imagenes" folder exists under the app's files directory. Each table's key is named <tabla>_id,
 * the convention Conexion relies on. Each table has an activo column that queries filter on.
 */
package sim.dieta.posparto.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Creates the app's database: the user, the weight and waist records and the licence.
 */
public class SqliteHelperSIM extends SQLiteOpenHelper {

    private static final String NOMBRE_BD = "sim_dieta_posparto.db";
    /**
     * SQLiteOpenHelper compares this number with the one stored in the file to decide whether
     * onUpgrade runs.
     */
    private static final int VERSION_BD = 1;

    /** Folder where the profile pictures are kept; it exists once a helper has been made. */
    public static String IMG_PATH;

    /**
     * Every new helper, including the one inside each Conexion, runs these steps again.
     */
    public SqliteHelperSIM(Context context) {
        super(context, NOMBRE_BD, null, VERSION_BD);
        File carpeta = new File(context.getFilesDir(), "imagenes");
        // mkdirs does nothing when the folder already exists, so repeated construction is
        // harmless.
        carpeta.mkdirs();
        // Static, so it holds the path of the last helper built; every helper computes the same
        // path from the same context files directory.
        IMG_PATH = carpeta.getAbsolutePath();
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no tables yet, on the first
     * getWritableDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table sim_usuario (sim_usuario_id integer primary key autoincrement, nombre text, "
                + "fecha_nac text, sexo integer, altura integer, activo integer, puntos integer, nivel integer, "
                + "nombre_imagen text, tipo_formula integer, nivel_actividad integer, proposito_peso integer, "
                + "dieta_seleccion integer, jugo_seleccion integer, recompensa_seleccion integer)");
        // fecha_captura holds yyyyMMdd as an integer. Ordering by it is chronological: 20240105
        // sorts before 20240210.
        db.execSQL("create table sim_somatometria (sim_somatometria_id integer primary key autoincrement, "
                + "sim_usuario_id integer, fecha_captura integer, peso real, cintura integer, activo integer, "
                + "edad_dia integer)");
        db.execSQL("create table sim_licencia (sim_licencia_id integer primary key autoincrement, licencia text, "
                + "activo integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

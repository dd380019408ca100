package sim.dieta.posparto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import sim.dieta.posparto.modelo.InterfaceObjetoSim;

/**
 * One open connection to the app's database. Each table's key is named <tabla>_id.
 */
public class Conexion {

    private final SqliteHelperSIM helper;
    private final SQLiteDatabase db;

    public Conexion(Context context) {
        helper = new SqliteHelperSIM(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Inserts the object's values and returns the new row's id. An id of 0 means a new object,
     * so the key is left for SQLite to assign.
     */
    public long insertaRegistro(String tabla, InterfaceObjetoSim objeto) {
        ContentValues valores = objeto.getMapperContentValues();
        Integer id = valores.getAsInteger(tabla + "_id");
        if (id != null && id == 0) {
            valores.remove(tabla + "_id");
        }
        return db.insert(tabla, null, valores);
    }

    /**
     * Writes the object's values over the row whose key is id; returns how many rows changed.
     */
    public int updateRegistroSIM(String tabla, InterfaceObjetoSim objeto, String id) {
        return db.update(tabla, objeto.getMapperContentValues(), tabla + "_id=?", new String[]{id});
    }

    /**
     * The rows with that activo, mapped by the object; id "-1" means any row.
     */
    public List<?> getListaRegistro(String tabla, InterfaceObjetoSim objeto, String id, String activo) {
        if ("-1".equals(id)) {
            return getListaTablaQuery("select * from " + tabla + " where activo=?", objeto, new String[]{activo});
        }
        return getListaTablaQuery("select * from " + tabla + " where activo=? and " + tabla + "_id=?", objeto,
                new String[]{activo, id});
    }

    /**
     * The query's rows, mapped by the object's getListaObjetoSIM.
     */
    public List<?> getListaTablaQuery(String sql, InterfaceObjetoSim objeto, String[] parametros) {
        return objeto.getListaObjetoSIM(db.rawQuery(sql, parametros));
    }

    public void closeDB() {
        helper.close();
    }
}

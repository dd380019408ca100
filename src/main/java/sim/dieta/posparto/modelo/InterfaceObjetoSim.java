package sim.dieta.posparto.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

/**
 * An object stored in one table: its column values, and its rows read back from a cursor.
 */
public interface InterfaceObjetoSim {

    ContentValues getMapperContentValues();

    List<Object> getListaObjetoSIM(Cursor cursor);
}

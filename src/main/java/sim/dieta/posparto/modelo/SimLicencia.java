/*
 * Maps rows of the sim_licencia table to and from objects. getMapperContentValues writes the
 * fields by column name, and getListaObjetoSIM builds one instance per cursor row. Two static
 * helpers each open a Conexion, either read the first license or update one by id, and then close
 * it.
 */
package sim.dieta.posparto.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sim.dieta.posparto.db.Conexion;

public class SimLicencia implements InterfaceObjetoSim, Serializable {

    /**
     * Fixed value, so serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = -3074358557775288832L;

    private int simLicenciaId = 0;
    private String licencia="";
    private int activo=1;
    public static final int SEXO_MASCULINO = 0;
    public static final int SEXO_FEMENINO = 1;

    @Override
    public ContentValues getMapperContentValues(){
        ContentValues regisLicencia = new ContentValues();
        regisLicencia.put("sim_licencia_id", simLicenciaId);
        regisLicencia.put("licencia", licencia);
        regisLicencia.put("activo", activo);
        return regisLicencia;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> listaRetorno = new ArrayList<Object>();
        if (cursor != null && cursor.getCount()>0) {

            // The cursor starts before the first row, so moveToNext runs before each read;
            // getCount passes visit every row once.
            for (int i = 0; i < cursor.getCount(); i++) {
                SimLicencia licencia = new SimLicencia();
                cursor.moveToNext();
                licencia.setSimLicenciaId(cursor.getInt(cursor.getColumnIndex("sim_licencia_id")));
                licencia.setLicencia(cursor.getString(cursor.getColumnIndex("licencia")));
                licencia.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                listaRetorno.add(licencia);
            }

        }
        // Closed here even when empty, so this method owns the cursor and the caller must not use
        // it afterwards.
        if (cursor != null) {
            cursor.close();
        }
        return listaRetorno;
    }

    public static SimLicencia getSimLicenciaActivo (Context context){
        SimLicencia simLicenciaDevolucion = null;
        Conexion dbconexion = new Conexion(context);
        List<Object> listaSimLicencia = (List<Object>)dbconexion.getListaRegistro("sim_licencia",new SimLicencia(), "-1"  , "1");
        // Takes the first row returned, or null when the list is empty; the connection is closed
        // in both cases.
        if ( listaSimLicencia.size() > 0 ){
            simLicenciaDevolucion = (SimLicencia) listaSimLicencia.get(0);
        }
        dbconexion.closeDB();
        return simLicenciaDevolucion;
    }

    public static void licenciaUpdate( Context context, SimLicencia simLicence){
        Conexion dbConexion = new Conexion(context);
        // The id, turned into a string, selects the row to update.
        dbConexion.updateRegistroSIM("sim_licencia", simLicence, String.valueOf(simLicence.getSimLicenciaId()));
        dbConexion.closeDB();
    }

    public int getSimLicenciaId() {
        return simLicenciaId;
    }

    public void setSimLicenciaId(int simLicenciaId) {
        this.simLicenciaId = simLicenciaId;
    }

    public String getLicencia() {
        return licencia;
    }

    public void setLicencia(String licencia) {
        this.licencia = licencia;
    }


    public int getActivo() {
        return activo;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}

/*
 * Maps one sim_somatometria record to and from the database. getMapperContentValues gives the
 * column values that Conexion inserts or updates. getListaObjetoSIM turns a query cursor into a
 * list of new instances. An instance made with new serves both as a fresh record and as the mapper
 * passed to Conexion queries.
 */
package sim.dieta.posparto.modelo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps sim_somatometria rows: one weight and waist record of a user on a capture date (yyyyMMdd).
 */
public class SimSomatometria implements InterfaceObjetoSim, Serializable {

    /**
     * 0 marks a record not yet stored; Conexion.insertaRegistro drops a 0 key so SQLite assigns
     * one.
     */
    private int simSomatometriaId = 0;
    private int simUsuarioId;
    /**
     * Capture date as the number yyyyMMdd, for example 20240315.
     */
    private int fechaCaptura;
    private float peso;
    private int cintura;
    /**
     * New records start as active, so they pass the activo=1 filters without being set.
     */
    private int activo = 1;

    @Override
    public ContentValues getMapperContentValues() {
        ContentValues registro = new ContentValues();
        // The key is written too: insertaRegistro removes it when it is 0, and updateRegistroSIM
        // writes it back as it stands.
        registro.put("sim_somatometria_id", simSomatometriaId);
        registro.put("sim_usuario_id", simUsuarioId);
        registro.put("fecha_captura", fechaCaptura);
        registro.put("peso", peso);
        registro.put("cintura", cintura);
        registro.put("activo", activo);
        return registro;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> listaRetorno = new ArrayList<Object>();
        while (cursor != null && cursor.moveToNext()) {
            SimSomatometria sim = new SimSomatometria();
            sim.setSimSomatometriaId(cursor.getInt(cursor.getColumnIndex("sim_somatometria_id")));
            sim.setSimUsuarioId(cursor.getInt(cursor.getColumnIndex("sim_usuario_id")));
            sim.setFechaCaptura(cursor.getInt(cursor.getColumnIndex("fecha_captura")));
            // peso is a real column, read as float; cintura and the date are read as int.
            sim.setPeso(cursor.getFloat(cursor.getColumnIndex("peso")));
            sim.setCintura(cursor.getInt(cursor.getColumnIndex("cintura")));
            sim.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
            listaRetorno.add(sim);
        }
        if (cursor != null) {
            // The cursor is closed here, so callers must not use it after this returns.
            cursor.close();
        }
        return listaRetorno;
    }

    public int getSimSomatometriaId() {
        return simSomatometriaId;
    }

    public void setSimSomatometriaId(int simSomatometriaId) {
        this.simSomatometriaId = simSomatometriaId;
    }

    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }

    public int getFechaCaptura() {
        return fechaCaptura;
    }

    public void setFechaCaptura(int fechaCaptura) {
        this.fechaCaptura = fechaCaptura;
    }

    public float getPeso() {
        return peso;
    }

    public void setPeso(float peso) {
        this.peso = peso;
    }

    public int getCintura() {
        return cintura;
    }

    public void setCintura(int cintura) {
        this.cintura = cintura;
    }

    public void setActivo(int activo) {
        this.activo = activo;
    }
}

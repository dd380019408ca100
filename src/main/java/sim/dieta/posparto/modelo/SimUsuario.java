/*
 * Stores the app user in the sim_usuario table and derives display values from the stored birth
 * date. getMapperContentValues and getListaObjetoSIM convert between an object and a row by column
 * name. getSimUsuarioActivo and usuarioUpdate each open a Conexion, read or write, and close it.
 * fechaNac is kept as a UtilSIM.formatoyyyyMMdd string and parsed again on every call that needs a
 * Date, an age or a display form.
 */
package sim.dieta.posparto.modelo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sim.dieta.posparto.RegistraUsuarioActivity;
import sim.dieta.posparto.db.Conexion;

public class SimUsuario implements InterfaceObjetoSim, Serializable {

    /**
     * Fixed value, so serialized users stay readable after the class changes.
     */
    private static final long serialVersionUID = 2503027972657991006L;
    /*
        Atributos
     */
    private int simUsuarioId=0;
    private String nombre;
    /**
     * Stored as yyyyMMdd text; the three date helpers below all parse it with that pattern, so a
     * value in any other pattern makes them return their failure result.
     */
    private String fechaNac;
    private int sexo;
    private int altura;
    /**
     * New users start active (1), at level 1 and with zero points; the formula, activity,
     * weight-goal and selection fields start at 0.
     */
    private int activo=1;
    /**
     * Defaults to an empty string rather than null, so nombre_imagen receives text even when no
     * image was chosen.
     */
    private String nombreImagen="";
    private int puntos = 0;
    private int nivel = 1;
    private int tipoFormula = 0;
    private int nivelActividad = 0;
    private int propositoPeso = 0;
    private int dietaSeleccion = 0;
    private int jugoSeleccion = 0;
    private int recompensaSeleccion = 0;

    @Override
    public ContentValues getMapperContentValues(){
        ContentValues regisUsuario = new ContentValues();
        regisUsuario.put("sim_usuario_id", simUsuarioId);
        regisUsuario.put("nombre", nombre);
        regisUsuario.put("fecha_nac", fechaNac);
        regisUsuario.put("sexo", sexo);
        regisUsuario.put("altura", altura);
        regisUsuario.put("activo", activo);
        regisUsuario.put("puntos", puntos);
        regisUsuario.put("nivel", nivel);
        regisUsuario.put("nombre_imagen", nombreImagen);
        regisUsuario.put("tipo_formula", tipoFormula);
        regisUsuario.put("nivel_actividad", nivelActividad);
        regisUsuario.put("proposito_peso", propositoPeso);
        regisUsuario.put("dieta_seleccion", dietaSeleccion);
        regisUsuario.put("jugo_seleccion", jugoSeleccion);
        regisUsuario.put("recompensa_seleccion", recompensaSeleccion);
        return regisUsuario;
    }

    @Override
    public List<Object> getListaObjetoSIM(Cursor cursor) {
        List<Object> listaRetorno = new ArrayList<Object>();
        if (cursor != null && cursor.getCount()>0) {

            // Each pass moves the cursor first because it starts before row 0, so getCount passes
            // read every row once. A null or empty cursor gives an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                // A new instance is created per row, so the list holds separate objects rather
                // than one reused object.
                SimUsuario usuario = new SimUsuario();
                cursor.moveToNext();
                usuario.setSimUsuarioId(cursor.getInt(cursor.getColumnIndex("sim_usuario_id")));
                usuario.setNombre(cursor.getString(cursor.getColumnIndex("nombre")));
                usuario.setFechaNac(cursor.getString(cursor.getColumnIndex("fecha_nac")));
                usuario.setSexo(cursor.getInt(cursor.getColumnIndex("sexo")));
                usuario.setAltura(cursor.getInt(cursor.getColumnIndex("altura")));
                usuario.setActivo(cursor.getInt(cursor.getColumnIndex("activo")));
                usuario.setPuntos(cursor.getInt(cursor.getColumnIndex("puntos")));
                usuario.setNivel(cursor.getInt(cursor.getColumnIndex("nivel")));
                usuario.setNombreImagen( cursor.getString(cursor.getColumnIndex("nombre_imagen")));
                usuario.setTipoFormula( cursor.getInt(cursor.getColumnIndex("tipo_formula")));
                usuario.setNivelActividad( cursor.getInt(cursor.getColumnIndex("nivel_actividad")));
                usuario.setPropositoPeso(cursor.getInt(cursor.getColumnIndex("proposito_peso")));
                usuario.setDietaSeleccion(cursor.getInt(cursor.getColumnIndex("dieta_seleccion")));
                usuario.setJugoSeleccion(cursor.getInt(cursor.getColumnIndex("jugo_seleccion")));
                usuario.setRecompensaSeleccion(cursor.getInt(cursor.getColumnIndex("recompensa_seleccion")));
                listaRetorno.add(usuario);
            }

        }
        // Closed here whenever it is non-null, so callers hand over the cursor and must not reuse
        // it.
        if (cursor != null) {
            cursor.close();
        }
        return listaRetorno;
    }

    /**
     * Measures age from fechaNac to the current moment, so the same user yields a different string
     * over time. A parse failure returns an empty string instead of throwing.
     */
    public String getEdadCadena (){
        SimpleDateFormat formatoEntrada = new SimpleDateFormat( UtilSIM.formatoyyyyMMdd);
        String edad = "";
        try {
            Date fecha = formatoEntrada.parse(fechaNac);
            // CalculaEdad.tipoEdadCadena asks for the age as a string.
            edad = CalculaEdad.getEdad( fecha, new  Date() ,  CalculaEdad.tipoEdadCadena);
        } catch (ParseException e) {
            edad = "";
            e.printStackTrace();
        }
        return edad;
    }

    /**
     * Converts the stored text to day/month/year, so YYYYMMDD becomes DD/MM/YYYY; returns null
     * when fechaNac does not parse.
     */
    public String getFechaNacDD_MM_YYYY (){
        SimpleDateFormat formatoSalida = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatoEntrada = new SimpleDateFormat( UtilSIM.formatoyyyyMMdd);
        String fechaNacimiento = null;
        try {
            Date fecha = formatoEntrada.parse(fechaNac);
            fechaNacimiento = formatoSalida.format(fecha);
        } catch (ParseException e) {
            fechaNacimiento = null;
            e.printStackTrace();
        }
        return fechaNacimiento;
    }

    /**
     * Returns fechaNac as a Date, or null on parse failure.
     */
    public Date getDateFechaNac (){
        SimpleDateFormat formatoEntrada = new SimpleDateFormat( UtilSIM.formatoyyyyMMdd);
        Date fecha = null;
        try {
            fecha = formatoEntrada.parse(fechaNac);
        } catch (ParseException e) {
            fecha = null;
            e.printStackTrace();
        }
        return fecha;
    }

    /**
     * The stored sexo value is passed unchanged as the lookup key, so it must be a key that
     * getSexo() holds.
     */
    public String getSexoCadena (){
        // sexo is looked up directly in getSexo().
        return RegistraUsuarioActivity.getSexo().get(sexo);
    }
    /*
        Setter Y Getter Methods
     */
    public int getActivo() {
        return activo;
    }
    public void setActivo(int activo) {
        this.activo = activo;
    }
    public String getFechaNac() {
        return fechaNac;
    }
    public void setFechaNac(String fechaNac) {
        this.fechaNac = fechaNac;
    }
    public String getNombre() {
        return nombre;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public int getSexo() {
        return sexo;
    }
    public void setSexo(int sexo) {
        this.sexo = sexo;
    }
    public int getSimUsuarioId() {
        return simUsuarioId;
    }
    public void setSimUsuarioId(int simUsuarioId) {
        this.simUsuarioId = simUsuarioId;
    }

    public String getNombreImagen() {
        return nombreImagen;
    }

    public void setNombreImagen(String nombreImagen) {
        this.nombreImagen = nombreImagen;
    }

    /**
     * Returns the first object that Conexion.getListaRegistro gives for sim_usuario, or null when
     * the list is empty; the connection is closed before returning.
     */
    public static SimUsuario getSimUsuarioActivo (Context context){
        SimUsuario simUsuarioDevolucion = null;
        Conexion dbconexion = new Conexion(context);
        List<Object> listaRegistroUsuario = (List<Object>)dbconexion.getListaRegistro("sim_usuario",new SimUsuario(), "-1"  , "1");
        if ( listaRegistroUsuario.size() > 0 ){
            simUsuarioDevolucion = (SimUsuario) listaRegistroUsuario.get(0);
        }
        dbconexion.closeDB();
        return simUsuarioDevolucion;
    }

    public static void usuarioUpdate( Context context, SimUsuario simUsuario){
        Conexion dbConexion = new Conexion(context);
        // The user's id, turned into a string, selects the row to update.
        dbConexion.updateRegistroSIM("sim_usuario", simUsuario, String.valueOf(simUsuario.getSimUsuarioId()));
        dbConexion.closeDB();
    }

    public int getAltura() {
        return altura;
    }

    public void setAltura(int altura) {
        this.altura = altura;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public int getTipoFormula() {
        return tipoFormula;
    }

    public void setTipoFormula(int tipoFormula) {
        this.tipoFormula = tipoFormula;
    }

    public int getNivelActividad() {
        return nivelActividad;
    }

    public void setNivelActividad(int nivelActividad) {
        this.nivelActividad = nivelActividad;
    }

    public int getPropositoPeso() {
        return propositoPeso;
    }

    public void setPropositoPeso(int propositoPeso) {
        this.propositoPeso = propositoPeso;
    }

    public int getDietaSeleccion() {
        return dietaSeleccion;
    }

    public void setDietaSeleccion(int dietaSeleccion) {
        this.dietaSeleccion = dietaSeleccion;
    }

    public int getJugoSeleccion() {
        return jugoSeleccion;
    }

    public void setJugoSeleccion(int jugoSeleccion) {
        this.jugoSeleccion = jugoSeleccion;
    }

    public int getRecompensaSeleccion() {
        return recompensaSeleccion;
    }

    public void setRecompensaSeleccion(int recompensaSeleccion) {
        this.recompensaSeleccion = recompensaSeleccion;
    }
}

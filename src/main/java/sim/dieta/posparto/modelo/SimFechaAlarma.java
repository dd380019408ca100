/*
 * Wraps an alarm time, parsed from a yyyyMMddHHmm string, in a Calendar, and offers static helpers
 * that convert between Date and four string patterns. All helpers share the public static
 * SimpleDateFormat fields, so replacing one through its setter changes the output of every helper
 * and every instance. The helpers catch conversion exceptions: the dd/MM/yyyy HH:mm formatters
 * then return an empty string, and the others return null.
 */
package sim.dieta.posparto.modelo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimFechaAlarma {
    private  Calendar calendario;

    public static SimpleDateFormat formatoyyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
    public static SimpleDateFormat formatoyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat formato_dd_MM_yyyy_HH_mm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    public static SimpleDateFormat formatodd_MM_yyyy = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * If the string does not parse, calendario stays null, so callers of getTimeInMillis or
     * getCalendario must not assume it holds a value.
     */
    public SimFechaAlarma(String fecha) {
        Date fecha_yyyyMMddHHmm = getFecha_yyyyMMddHHmm(fecha);
        if( fecha_yyyyMMddHHmm != null) {
            calendario = Calendar.getInstance();
            calendario.setTime(fecha_yyyyMMddHHmm);
        }
    }

    public static Date getFecha_yyyyMMddHHmm(String fechaString){
        Date fecha = null;
        try {
            fecha = formatoyyyyMMddHHmm.parse(fechaString);
        } catch (Exception e){
            fecha = null;
            e.printStackTrace();
        }

        return fecha;
    }

    /**
     * Any exception thrown by format is caught, and null is returned in its place.
     */
    public static String getFecha_yyyyMMdd(Date fecha){
        String fechaString = null;
        try {
            fechaString = formatoyyyyMMdd.format(fecha);
        } catch (Exception e){
            fechaString = null;
            e.printStackTrace();
        }

        return fechaString;
    }

    public static String getFecha_yyyyMMddHHmm(Date fecha){
        String fechaString = null;
        try {
            fechaString = formatoyyyyMMddHHmm.format(fecha);
        } catch (Exception e){
            fechaString = null;
            e.printStackTrace();
        }

        return fechaString;
    }


    public static String getFecha_dd_MM_yyyy(Date fecha){
        String fechaString = null;
        try {
            fechaString = formatodd_MM_yyyy.format(fecha);
        } catch (Exception e){
            fechaString = null;
            e.printStackTrace();
        }

        return fechaString;
    }

    public static Date getFechaDe_dd_MM_yyyy_HH_mm(String fechaString){
        Date fecha = null;
        try {
            fecha = formato_dd_MM_yyyy_HH_mm.parse(fechaString);
        } catch (Exception e){
            fecha = null;
            e.printStackTrace();
        }

        return fecha;
    }

    /**
     * Re-formats in two steps, turning YYYYMMDDhhmm into DD/MM/YYYY hh:mm, by parsing with
     * formatoyyyyMMddHHmm and then formatting with formato_dd_MM_yyyy_HH_mm.
     */
    public static String getFecha_dd_MM_yyyy_HH_mm(String fechaString){
        String fechaStringRetorno = "";
        try {
            Date fecha = getFecha_yyyyMMddHHmm(fechaString);
            fechaStringRetorno = getFecha_dd_MM_yyyy_HH_mm(fecha);
        } catch (Exception e){
            e.printStackTrace();
        }

        return fechaStringRetorno;
    }

    /**
     * Returns an empty string rather than null on failure, unlike the yyyyMMdd and dd/MM/yyyy
     * formatters.
     */
    public static String getFecha_dd_MM_yyyy_HH_mm(Date fecha){
        String fechaString = "";
        try {
            fechaString = formato_dd_MM_yyyy_HH_mm.format(fecha);
        } catch (Exception e){
            e.printStackTrace();
        }

        return fechaString;
    }

    /**
     * Reads calendario directly, so it needs the constructor's parse to have succeeded or
     * setCalendario to have supplied a Calendar.
     */
    public long getTimeInMillis(){
        return calendario.getTimeInMillis();
    }
    public Calendar getCalendario() {
        return calendario;
    }

    public void setCalendario(Calendar calendario) {
        this.calendario = calendario;
    }

    public SimpleDateFormat getFormatoyyyyMMddHHmm() {
        return formatoyyyyMMddHHmm;
    }

    /**
     * Assigns the static field, so the new format applies to every static helper and every
     * instance, not only this one.
     */
    public void setFormatoyyyyMMddHHmm(SimpleDateFormat formatoyyyyMMddHHmm) {
        SimFechaAlarma.formatoyyyyMMddHHmm = formatoyyyyMMddHHmm;
    }

    public SimpleDateFormat getFormato_dd_MM_yyyy_HH_mm() {
        return formato_dd_MM_yyyy_HH_mm;
    }

    public void setFormato_dd_MM_yyyy_HH_mm(SimpleDateFormat formato_dd_MM_yyyy_HH_mm) {
        SimFechaAlarma.formato_dd_MM_yyyy_HH_mm = formato_dd_MM_yyyy_HH_mm;
    }
}

package sim.dieta.posparto.modelo;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared state of the screens, and the checks, number and date helpers they use.
 */
public class UtilSIM {

    /** The id of the last drawer item chosen; 0 until the first choice. */
    public static int itemSeleccionado = 0;
    /** True while the profile picture is being picked or taken. */
    public static boolean editaUsuario = false;
    /** True once the start-up clean-up of this process has started. */
    public static boolean borroArchivosTemporales = false;
    /** Path of the picture picked or taken and not saved yet. */
    public static String rutaImagen;

    public static final String formatoyyyyMMdd = "yyyyMMdd";

    public static boolean esCadenaObligatoria(String cadena) {
        return cadena != null && !cadena.isEmpty();
    }

    /** The number in the text, 0 when it is not one. */
    public static int getIntCadena(String cadena) {
        try {
            return Integer.parseInt(cadena.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in the text, 0 when it is not one. */
    public static float getFloatCadena(String cadena) {
        try {
            return Float.parseFloat(cadena.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * When valor is empty, shows mensaje in a dialog, puts the focus on the field and answers false.
     */
    public static boolean getDialogoObligatorio(Context context, View vista, String mensaje, String valor) {
        if (esCadenaObligatoria(valor)) {
            return true;
        }
        vista.requestFocus();
        new AlertDialog.Builder(context).setMessage(mensaje).setPositiveButton("Aceptar", null).show();
        return false;
    }

    /** The dd/MM/yyyy date, or null when the text is not one. */
    public static Date getFechaDeCadenadd_MM_yyyy(String cadena) {
        return getFecha(cadena, "dd/MM/yyyy");
    }

    /** The yyyyMMdd date, or null when the text is not one. */
    public static Date getFechaDeCadena(String cadena) {
        return getFecha(cadena, formatoyyyyMMdd);
    }

    private static Date getFecha(String cadena, String formato) {
        SimpleDateFormat formateador = new SimpleDateFormat(formato);
        formateador.setLenient(false);
        try {
            return formateador.parse(cadena);
        } catch (Exception e) {
            return null;
        }
    }

    /** The date as the number yyyyMMdd, 0 when there is none. */
    public static int getFechaInt_yyyyMMdd(Date fecha) {
        try {
            return Integer.parseInt(SimFechaAlarma.getFecha_yyyyMMdd(fecha));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getFechaCadenadd_MM_yyyy(Date fecha) {
        return SimFechaAlarma.getFecha_dd_MM_yyyy(fecha);
    }

    /** The yyyyMMdd number as dd/MM/yyyy. */
    public static String getFechaCadenadd_MM_yyyy(int fechayyyyMMdd) {
        return getFechaCadenadd_MM_yyyy(getFechaDeCadena(String.valueOf(fechayyyyMMdd)));
    }

    public static double redondeaNumero(double numero, int decimales) {
        return BigDecimal.valueOf(numero).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean borraArchivo(String ruta) {
        return new File(ruta).delete();
    }
}

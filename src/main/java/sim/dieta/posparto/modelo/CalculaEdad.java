package sim.dieta.posparto.modelo;

import java.util.Calendar;
import java.util.Date;

/**
 * Age between a birth date and a given day, in whole years.
 */
public class CalculaEdad {

    /** The whole years as a number, e.g. "31". */
    public static final int tipoEdadYear = 1;
    /** The age as text for the screens, e.g. "31 años". */
    public static final int tipoEdadCadena = 2;

    public static String getEdad(Date nacimiento, Date hoy, int tipo) {
        Calendar desde = Calendar.getInstance();
        desde.setTime(nacimiento);
        Calendar hasta = Calendar.getInstance();
        hasta.setTime(hoy);
        int years = hasta.get(Calendar.YEAR) - desde.get(Calendar.YEAR);
        // One year less while this year's birthday is still to come.
        if (hasta.get(Calendar.MONTH) < desde.get(Calendar.MONTH)
                || (hasta.get(Calendar.MONTH) == desde.get(Calendar.MONTH)
                && hasta.get(Calendar.DAY_OF_MONTH) < desde.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return tipo == tipoEdadCadena ? years + " años" : String.valueOf(years);
    }
}

package sim.dieta.posparto;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks the user in a dialog for consent to show ads; only an accepted consent loads the banner.
 */
public class ConsentimientoEU {

    /** True once the user has accepted the ads in this process. */
    public static boolean muestraAnuncio = false;

    public ConsentimientoEU(final Activity actividad, final LayoutAnuncio layoutAnuncio) {
        new AlertDialog.Builder(actividad)
                .setMessage("Esta aplicación muestra anuncios. ¿Aceptas que se muestren anuncios mientras la usas?")
                .setCancelable(false)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        muestraAnuncio = true;
                        layoutAnuncio.cargaAnuncioBanner(actividad);
                    }
                })
                .setNegativeButton("Rechazar", null)
                .show();
    }
}

/*
 * Runs the app once under Robolectric as a manual driver. It restores saved app storage into the
 * data directory, starts the launcher activity the manifest declares and replays the input steps.
 * It then prints the title, the visible texts and any open dialog, and saves the storage back.
 * Because storage is copied in before start and out after, each run continues from the state the
 * previous run left, such as a registered user.
 */
package sim.dieta.posparto;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android starts the manifest's launcher, and prints what the
 * screen shows. The device's storage is kept in -Ddispositivo (target/dispositivo) between runs;
 * -Dentrada takes the user's input, steps split by ';': "id=text" types into a view, "id" taps a view
 * or a drawer item.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanzador {

    @Test
    public void inicia() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dispositivo = new File(System.getProperty("dispositivo", "target/dispositivo"));
        // Copied in before the activity starts, so its database and pictures are present at
        // start-up.
        copia(dispositivo, app.getDataDir());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the driver follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity actividad = (AppCompatActivity) Robolectric.buildActivity(clase, intent).setup().get();
        for (String paso : System.getProperty("entrada", "").split(";")) {
            if (paso.trim().isEmpty()) {
                continue;
            }
            // Split at the first '=' only, so typed text may itself contain '='.
            String[] partes = paso.split("=", 2);
            int id = app.getResources().getIdentifier(partes[0].trim(), "id", app.getPackageName());
            View vista = actividad.findViewById(id);
            // An id with no view on screen is treated as a drawer menu item.
            if (vista == null) {
                ((NavigationView) actividad.findViewById(R.id.navview)).getMenu().performIdentifierAction(id, 0);
            } else if (partes.length > 1) {
                ((TextView) vista).setText(partes[1]);
            } else {
                vista.performClick();
            }
            // Runs pending main-thread work after each step, so the next step sees the updated
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + actividad.getSupportActionBar().getTitle() + " ==");
        imprime(actividad.findViewById(R.id.content_frame));
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed; a dismissed one is skipped.
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("[diálogo] " + ((TextView) dialogo.findViewById(android.R.id.message)).getText());
        }
        copia(app.getDataDir(), dispositivo);
    }

    /**
     * Walks the tree depth-first. A view that is not visible hides its whole subtree, and any
     * TextView subclass, such as a button or a field, prints when non-empty.
     */
    private static void imprime(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println(((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprime(((ViewGroup) vista).getChildAt(i));
            }
        }
    }

    private static void copia(File desde, File hasta) throws Exception {
        File[] archivos = desde.listFiles();
        // A missing source gives null from listFiles, so a first run copies nothing.
        for (int i = 0; archivos != null && i < archivos.length; i++) {
            File destino = new File(hasta, archivos[i].getName());
            if (archivos[i].isDirectory()) {
                destino.mkdirs();
                copia(archivos[i], destino);
            } else {
                // Existing files are overwritten, but files absent from the source are left in
                // place.
                Files.copy(archivos[i].toPath(), destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}

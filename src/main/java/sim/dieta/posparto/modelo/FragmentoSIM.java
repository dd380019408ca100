package sim.dieta.posparto.modelo;

import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

/**
 * Base of every screen that MenuLateral places into content_frame.
 */
public class FragmentoSIM extends Fragment {

    private FragmentManager fragmentManager;
    private ActionBar actionBar;
    private int fragmentoId;

    /**
     * Keeps what MenuLateral hands each new screen.
     */
    public void Inicio(FragmentManager fragmentManager, ActionBar actionBar, int fragmentoId) {
        this.fragmentManager = fragmentManager;
        this.actionBar = actionBar;
        this.fragmentoId = fragmentoId;
    }

    /**
     * Undoes the landscape orientation that AlimentacionActivity forces.
     */
    public void cambiaPantallaDireccion() {
        if (getActivity() != null && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}

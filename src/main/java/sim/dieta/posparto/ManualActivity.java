/*
 * Shows the user manual in the text screen built by RecomendacionesActivity.
 */
package sim.dieta.posparto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the user manual in activity_contenido, the way RecomendacionesActivity shows its text.
 */
public class ManualActivity extends RecomendacionesActivity {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, and the manual string then replaces whatever text
        // lbContenido holds, so the order of these two steps matters.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.lbContenido)).setText(getResources().getString(R.string.strManual));
        return view;
    }
}

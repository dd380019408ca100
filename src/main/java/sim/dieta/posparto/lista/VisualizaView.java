/*
 * Wraps a single-choice ListView filled through ItemAdapter. setItems marks the initial selection
 * and forwards every tapped row's position to an I_EventoExterno. The caller maps that position
 * back to its own data.
 */
package sim.dieta.posparto.lista;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import sim.dieta.posparto.modelo.I_EventoExterno;

/**
 * A list of Items with one of them marked; picking one hands its position to the I_EventoExterno.
 */
public class VisualizaView extends LinearLayout {

    private final ListView listView;

    public VisualizaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // Single choice means checking one row clears the previous one, so only one row shows as
        // activated.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * seleccion is an adapter position; Item's id plays no part in selection or clicks.
     */
    public void setItems(List<Item> items, final I_EventoExterno evento, int seleccion, Activity actividad) {
        listView.setAdapter(new ItemAdapter(actividad, items));
        // This must come after setAdapter, because setting an adapter clears the ListView's
        // checked states.
        listView.setItemChecked(seleccion, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is forwarded. A tap also moves the single-choice check to that
                // row before this runs.
                evento.ejecutaEvento(position);
            }
        });
    }

    public ListView getListView() {
        return listView;
    }
}

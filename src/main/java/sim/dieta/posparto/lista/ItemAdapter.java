/*
 * Fills each row of Android's two-line activated layout with an Item's title and description. A
 * checked row is drawn as activated.
 */
package sim.dieta.posparto.lista;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each Item in two lines; the checked one shows as activated.
 */
public class ItemAdapter extends ArrayAdapter<Item> {

    public ItemAdapter(Context context, List<Item> items) {
        // text1 is the field ArrayAdapter fills on its own. The layout also has text2, which
        // getView fills.
        super(context, android.R.layout.simple_list_item_activated_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView when given one and writes the item's toString into
        // text1. The next lines overwrite text1 with the title and fill text2 with the
        // description.
        View vista = super.getView(position, convertView, parent);
        Item item = getItem(position);
        ((TextView) vista.findViewById(android.R.id.text1)).setText(item.getTitulo());
        ((TextView) vista.findViewById(android.R.id.text2)).setText(item.getDescripcion());
        return vista;
    }
}

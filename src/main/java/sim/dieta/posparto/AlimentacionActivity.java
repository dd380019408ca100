/*
 * Shows a four-week meal plan as a table of days by meals. A side table lists the diet names. A
 * list of week items lets the user pick a week; the fragment receives that choice through
 * ejecutaEvento, rebuilds the meal table and stores the new index in the user's dietaSeleccion
 * row. The table content comes from string-array resources looked up by a name built from the week
 * number. The host activity is switched to landscape orientation.
 */
package sim.dieta.posparto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.lista.Item;
import sim.dieta.posparto.lista.ItemAdapter;
import sim.dieta.posparto.lista.VisualizaView;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.I_EventoExterno;
import sim.dieta.posparto.modelo.SimAlimentacion;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

public class AlimentacionActivity extends FragmentoSIM implements I_EventoExterno {

    private VisualizaView visualizaAlimentacion;

    /**
     * Used only to size cells: every cell outside the first row of a table is screen_height / 7
     * pixels tall.
     */
    private int screen_height;
    private int screen_width;

    private ItemAdapter itemAdapter;

    private List<SimAlimentacion> lstAlimentacion;
    private Context mContext;
    private SimUsuario usuario;
    private TableLayout tabla;
    private TableLayout tablaDias;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_alimentacion, viewGroup, false);
        mContext = view.getContext();

        visualizaAlimentacion = (VisualizaView) view.findViewById(R.id.lista);
        tabla = (TableLayout) view.findViewById(R.id.tabla);
        tablaDias = (TableLayout) view.findViewById(R.id.tablaDias);

        // The metrics are read before the landscape request further down, so they reflect the
        // orientation at this moment.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screen_height = outMetrics.heightPixels;
        screen_width = outMetrics.widthPixels;

        usuario=SimUsuario.getSimUsuarioActivo(getActivity());

        List<Item> items = new ArrayList<Item>();
        items.add(new Item("Semana 1","1800kcal",1));
        items.add(new Item("Semana 2","1800kcal",2));
        items.add(new Item("Semana 3","1800kcal",3));
        items.add(new Item("Semana 4","1800kcal",4));

        // The stored diet selection is passed as the initially selected position, and this
        // fragment is passed as the event receiver.
        visualizaAlimentacion.setItems(items,this,usuario.getDietaSeleccion(),getActivity());
        itemAdapter=(ItemAdapter)visualizaAlimentacion.getListView().getAdapter();
        int posicion=usuario.getDietaSeleccion();

        addTipoDietaLateral(getResources().getStringArray(R.array.nombre_dieta),tablaDias);
        // Positions start at 0 but resource names start at week 1, so position 0 loads the
        // "semana1_*" arrays.
        creaSemana(getActivity(),posicion+1);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        return view;
    }

    /**
     * Returns the first entry whose id equals the integer parsed from nombre, only when
     * UtilSIM.esCadenaObligatoria accepts nombre; otherwise, or if nothing matches, it returns
     * null.
     */
    private SimAlimentacion getUbicaAlimentacion(String nombre){
        for(SimAlimentacion smalimentacion:lstAlimentacion){
            if(UtilSIM.esCadenaObligatoria(nombre)){
                if(smalimentacion.getSimAlimentacionId()==UtilSIM.getIntCadena(nombre))
                    return smalimentacion;
            }
        }
        return null;
    }



    @Override
    public void ejecutaEvento(int itemPosition) {
        // The table is rebuilt on every event, but the database write happens only for a
        // non-negative position that differs from the stored one. This avoids rewriting an
        // unchanged selection.
        creaSemana(getActivity(),itemPosition+1);
        if(itemPosition >= 0 && itemPosition!= usuario.getDietaSeleccion()){
            // A connection is opened for this single update and closed right after it.
            Conexion conexion=new Conexion(mContext);
            usuario.setDietaSeleccion(itemPosition);
            conexion.updateRegistroSIM("sim_usuario",usuario,String.valueOf(usuario.getSimUsuarioId()));
            conexion.closeDB();

        }
    }

    /**
     * Clears the table, then adds six rows in a fixed order: the day-name header, then breakfast,
     * mid-morning, lunch, mid-afternoon and dinner. For semana=2, the lunch row comes from the
     * array named "semana2_comida".
     */
    private void creaSemana(Activity activity,int semana) {
        tabla.removeAllViews();
        int idDia = activity.getResources().getIdentifier("nombre_dia","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idDia),tabla);
        int idDesayuno = activity.getResources().getIdentifier("semana"+semana+"_desayuno","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idDesayuno),tabla);
        int idMediaManana = activity.getResources().getIdentifier("semana"+semana+"_mediamanana","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idMediaManana),tabla);
        int idComida = activity.getResources().getIdentifier("semana"+semana+"_comida","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idComida),tabla);
        int idMediaTarde = activity.getResources().getIdentifier("semana"+semana+"_mtarde","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idMediaTarde),tabla);
        int idCena = activity.getResources().getIdentifier("semana"+semana+"_cena","array", activity.getPackageName());
        getFilaTabla(activity.getResources().getStringArray(idCena),tabla);
    }

    private void getFilaTabla(String[] arrayTabla,TableLayout table) {
        TableRow tr = new TableRow(getActivity());
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        for (String currenttext : arrayTabla) {
            // The row is added to the table only after this loop, so the child count is the same
            // for every cell of a row. block is true for all cells of the first (header) row and
            // false for every later row.
            boolean block = table.getChildCount() == 0;
            creaTextView(currenttext, getActivity(), tr,block);
        }
        table.addView(tr);
    }

    private void addTipoDietaLateral(String[] arrayTabla,TableLayout table) {
        for (String currenttext : arrayTabla) {
            TableRow tr = new TableRow(getActivity());
            tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            // Here each row is added inside the loop, so only the first diet name gets block=true
            // and keeps its natural height.
            boolean block = table.getChildCount() == 0;
            creaTextView(currenttext, getActivity(), tr,block);
            table.addView(tr);
        }
    }

    /**
     * The row must already contain the text view before its layout params are read.
     * TableRow.addView supplies default params, so getLayoutParams is non-null at the height line.
     */
    public void creaTextView(String currenttext, Activity activity, TableRow tr, boolean block) {
        TextView txt = new TextView (activity);
        // getDrawable(int, Theme) needs API level 21 or later.
        txt.setBackground(activity.getResources().getDrawable(R.drawable.border_tabla,null));
        txt.setText(currenttext);
        txt.setTypeface(null, Typeface.BOLD);
        txt.setTextColor(Color.WHITE);
        txt.setSingleLine(false);
        txt.setMaxLines(4);
        tr.addView(txt);
        // For example, with a screen_height of 1080 pixels every non-header cell becomes 154
        // pixels tall, and text beyond four lines is cut off.
        if(!block)
            txt.getLayoutParams().height = screen_height / 7;
        // The single-argument setTextSize uses sp units.
        txt.setTextSize(10);
    }

    /**
     * Re-joins words with a trailing space. Once the pending chunk reaches 60 characters, it is
     * appended to the view's current text followed by a newline. For example, words totalling 62
     * characters end the first line after the word that crossed 60. The leftover chunk is appended
     * at the end without a newline, and any text already in the view is kept.
     */
    private void divideCadena(String comidaCadena,TextView txtDescripcion) {
        String[] arrayDescripcion = comidaCadena.split(" ");
        String cadena="";
        for(int i=0;i<arrayDescripcion.length;i++){
            cadena+=arrayDescripcion[i]+" ";
            if(cadena.length()>=60){
                cadena=txtDescripcion.getText()+cadena+"\n";
                txtDescripcion.setText(cadena);
                cadena="";
            }
        }
        txtDescripcion.setText(txtDescripcion.getText()+cadena);
    }


}

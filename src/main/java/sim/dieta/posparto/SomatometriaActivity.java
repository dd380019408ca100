/*
 * Shows a form for entering a dated weight and waist measurement for the active user, stores it in
 * the sim_somatometria table through Conexion, and lists the user's active records in a table with
 * edit and delete icons on each row. onCreateView wires the views, loads the user and builds the
 * table; every later action arrives through onClick. The field simSomatometriaActualId decides
 * whether saving inserts or updates, and lstMedida, rebuilt by each creaTabla call, is the list
 * that icon clicks are resolved against. Each database action opens its own Conexion and closes it
 * when done.
 */
package sim.dieta.posparto;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.lista.ImagenDatoSim;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimEditText;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimTextView;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;
import sim.dieta.posparto.widget.ImageViewSim;

public class SomatometriaActivity extends FragmentoSIM implements View.OnClickListener {

	private Context mContext;
	private ImageView btnAceptar;
	private ImageView btnCancelar;
	private EditText txtPeso;
	private EditText txtCintura;
	private SimEditText txtFechaCaptura;
	
	private SimUsuario usuario;
	private TableLayout tablaMedidas;
	private List<SimSomatometria> lstMedida;
	
	/**
	 * Id of the record loaded for editing; 0 means the next save inserts a new row. It is set by
	 * the edit icon and reset to 0 after a successful save or on cancel.
	 */
	private int simSomatometriaActualId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_somatometria, container, false);
		mContext = view.getContext();
		btnAceptar = (ImageView) view.findViewById(R.id.btnAceptar);
		btnCancelar = (ImageView) view.findViewById(R.id.btnCancelar);
		txtPeso = (EditText) view.findViewById(R.id.txtPeso);
		txtCintura = (EditText) view.findViewById(R.id.txtCintura);
		txtFechaCaptura = (SimEditText) view.findViewById(R.id.txtFechaCaptura);
		
		btnAceptar.setOnClickListener(this);
		btnCancelar.setOnClickListener(this);
		
		usuario = SimUsuario.getSimUsuarioActivo(mContext);
		
		tablaMedidas = (TableLayout) view.findViewById(R.id.tablaMedidas);
		
		// A short-lived connection is used only to fill the table and is closed right away.
		Conexion conexion = new Conexion(mContext);
		creaTabla(conexion, usuario.getSimUsuarioId());
		conexion.closeDB();
		
		// Starts the form with today's date and empty weight and waist fields.
		limpiaCampos();
		cambiaPantallaDireccion();
        return view;
	}
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so the user sees one
	 * message at a time: date present, date not after today, date not already used by another
	 * active record, weight present, waist present.
	 */
	private boolean validaCampos() {
		
		if (!UtilSIM.getDialogoObligatorio(mContext, txtFechaCaptura.getEditText(), "La fecha de captura es obligatorio", txtFechaCaptura.getEditText().getText().toString())) {
			return false;
		}
		
		// Both dates are turned into ints by getFechaInt_yyyyMMdd and compared numerically, so a
		// capture date later than today gives the larger number and is rejected.
		if (UtilSIM.getFechaInt_yyyyMMdd(UtilSIM.getFechaDeCadenadd_MM_yyyy(txtFechaCaptura.getEditText().getText().toString())) > UtilSIM.getFechaInt_yyyyMMdd(new Date())) {
			UtilSIM.getDialogoObligatorio(mContext, txtFechaCaptura.getEditText(), "La fecha de captura no puede ser mayor a la fecha actual", "");
			return false;
		}

		if (getDuplicadaFechaRegistroMedida()) {
			if (!UtilSIM.getDialogoObligatorio(mContext, txtFechaCaptura, "La fecha de captura ya fue registrada anteriormente, cambia la fecha para continuar", "")) {
				return false;
			}
		}

		if (!UtilSIM.getDialogoObligatorio(mContext, txtPeso, "El peso es obligatorio", txtPeso.getText().toString())) {
			return false;
		}

		if (!UtilSIM.getDialogoObligatorio(mContext, txtCintura, "La medida de cintura es obligatoria", txtCintura.getText().toString())) {
			return false;
		}

		return true;
	}
	/**
	 * Returns true when another active record of the same user already has the entered capture
	 * date. Excluding simSomatometriaActualId lets a record being edited keep its own date; with 0
	 * (new record), only rows whose id differs from 0 are considered.
	 */
	private boolean getDuplicadaFechaRegistroMedida(){
		Conexion con = new Conexion(mContext);
		
		int fechaRegistro = UtilSIM.getFechaInt_yyyyMMdd(UtilSIM.getFechaDeCadenadd_MM_yyyy(txtFechaCaptura.getEditText().getText().toString()));
		String[] parametros = {String.valueOf(usuario.getSimUsuarioId()), String.valueOf(simSomatometriaActualId), String.valueOf(fechaRegistro)};
		List<SimSomatometria> lst = (List<SimSomatometria>) con.getListaTablaQuery("select * from sim_somatometria where sim_usuario_id=? and sim_somatometria_id<>? and fecha_captura=? and activo=1", new SimSomatometria(), parametros);
		
		con.closeDB();
		
		return (lst.size()>0); 
	}
	@Override
	public void onClick(View v) {
		// Clicks from the two form buttons and from every row icon built in creaTabla all arrive
		// here and are told apart by identity or by type.
		if (v.equals(btnAceptar)) {
			if (!validaCampos()) {
				return;
			}
			
			Conexion con = new Conexion(mContext);
			long id;
			SimSomatometria sim = new SimSomatometria();
			sim.setSimUsuarioId(usuario.getSimUsuarioId());
			// The date is read from the SimEditText as a yyyyMMdd string and stored as an int, the
			// same form that getDuplicadaFechaRegistroMedida queries against fecha_captura.
			sim.setFechaCaptura(UtilSIM.getIntCadena(txtFechaCaptura.getFechayyyyMMdd()));
			sim.setPeso(UtilSIM.getFloatCadena(txtPeso.getText().toString()));
			sim.setCintura(UtilSIM.getIntCadena(txtCintura.getText().toString()));
			
			if (simSomatometriaActualId==0) {
				id = con.insertaRegistro("sim_somatometria", sim);
			}else{
				sim.setSimSomatometriaId(simSomatometriaActualId);
				id = con.updateRegistroSIM("sim_somatometria", sim, String.valueOf(simSomatometriaActualId));
			}
			
			// Only a positive id counts as success; otherwise the form and the edit id are left as
			// they are, so the user can retry.
			if (id > 0) {
				simSomatometriaActualId = 0;
				// GUARDO CORRECTAMENTE
				System.out.println("Se guardo Correctamente");
				
				limpiaCampos();
				// Reuses the still-open connection to redraw the table before it is closed below.
				creaTabla(con, usuario.getSimUsuarioId());
			}
			
			con.closeDB();
		}
		else if(v.equals(btnCancelar)){
			// LIMPIAR DATOS
			simSomatometriaActualId = 0;
			limpiaCampos();
		}
		else if(v instanceof ImageViewSim)
		{
			ImageViewSim imagenSeleccionada = (ImageViewSim) v;
			// The icon carries the record id as a string, which is looked up in lstMedida, so it
			// only resolves ids present in the last table drawn.
			if (UtilSIM.esCadenaObligatoria(imagenSeleccionada.getImagenDatoSim().getVarCadena())) {
				final SimSomatometria sim = getUbicaSomatometria(imagenSeleccionada.getImagenDatoSim().getVarCadena());
				if (sim != null) {
					// The icon's stored image resource tells delete from edit; any other resource
					// is treated as edit.
					if (imagenSeleccionada.getImagenDatoSim().getImagenRecurso() == R.drawable.ic_borrar) {
						// BORRAR
						new AlertDialog.Builder(mContext)
						.setMessage("¿Desea eliminar las medidas de peso y cintura seleccionada?")
						.setCancelable(false)
						.setPositiveButton("Si", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Conexion conB = new Conexion(mContext);
								// Deletion is soft: activo is set to 0 and the row updated, and
								// since creaTabla only selects activo=1 the record drops out of
								// the table.
								sim.setActivo(0);
								conB.updateRegistroSIM("sim_somatometria", sim, String.valueOf(sim.getSimSomatometriaId()));
								creaTabla(conB, usuario.getSimUsuarioId());
								conB.closeDB();
							}
						})
						.setNegativeButton("No", null)
						.show();
					}
					else
					{
						// Loads the record into the form and remembers its id, so the next save
						// updates it instead of inserting.
						simSomatometriaActualId = sim.getSimSomatometriaId();
						txtPeso.setText(String.valueOf(sim.getPeso()));
						txtCintura.setText(String.valueOf(sim.getCintura()));
						txtFechaCaptura.setText(UtilSIM.getFechaCadenadd_MM_yyyy(sim.getFechaCaptura()));
						txtFechaCaptura.getFechaCalendario().setTime(UtilSIM.getFechaDeCadena(String.valueOf(sim.getFechaCaptura())));
						
					}
				}
			}
		}
		
	}
	/**
	 * Linear search of lstMedida for the record whose id equals the parsed string; returns null
	 * when the string fails esCadenaObligatoria or no record matches.
	 */
	private SimSomatometria getUbicaSomatometria(String cadena){

		for (SimSomatometria sim : lstMedida) {
			if (UtilSIM.esCadenaObligatoria(cadena) && (sim.getSimSomatometriaId()==UtilSIM.getIntCadena(cadena))) {
				return sim;
			}
		}
		return null;
		
		
	}
	private void limpiaCampos(){
		txtFechaCaptura.setText(UtilSIM.getFechaCadenadd_MM_yyyy(new Date()));
		txtPeso.setText("");
		txtCintura.setText("");
	}
	/**
	 * Rebuilds the table from scratch: clears all rows, adds the header, reloads the user's active
	 * records newest first into lstMedida and appends one row per record.
	 */
	private void creaTabla(Conexion con, int usuarioId){
		String[] parametros = {String.valueOf(usuarioId)};
		tablaMedidas.removeAllViews();
		tablaMedidas.addView(getTituloTabla());
		lstMedida = (List<SimSomatometria>)con.getListaTablaQuery("select * from sim_somatometria where sim_usuario_id=? and activo=1 order by fecha_captura desc", new SimSomatometria(), parametros);
		TableRow row;
		SimTextView txt;
		TextView txtP,txtC;
		for (SimSomatometria sim : lstMedida) {
			row = new TableRow(mContext);
			
			txt = new SimTextView(mContext);
			txt.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
			txt.setSimObject(sim);
			
			txt.setText(UtilSIM.getFechaCadenadd_MM_yyyy(sim.getFechaCaptura()));
			row.addView(txt);
			// The height is set after addView because a view has no layout params until it is
			// added to a parent; before that getLayoutParams returns null and this line would
			// throw NullPointerException.
			txt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			
			txtP = getTextViewTabla(String.valueOf(sim.getPeso()));
			row.addView(txtP);
			txtP.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			
			txtC = getTextViewTabla(String.valueOf(sim.getCintura()));
			row.addView(txtC);
			txtC.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			
			
			// The fourth cell holds the edit and delete icons; the header built by getTituloTabla
			// has only three cells.
			LinearLayout lLinea = new LinearLayout(mContext);
			lLinea.setOrientation(LinearLayout.HORIZONTAL);
			ImageViewSim imagen = new ImageViewSim(mContext, null);
			imagen.getImageView().setImageResource(R.drawable.ic_editar);
			// Each icon stores its drawable and the record id, which onClick reads back to choose
			// the action and the record.
			imagen.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_editar, String.valueOf(sim.getSimSomatometriaId())));
			imagen.setOnClickListener(this);
			lLinea.addView(imagen);
			
			ImageViewSim imagenB = new ImageViewSim(mContext, null);
			imagenB.getImageView().setImageResource(R.drawable.ic_borrar);
			imagenB.setImagenDatoSim(new ImagenDatoSim(R.drawable.ic_borrar, String.valueOf(sim.getSimSomatometriaId())));
			imagenB.setOnClickListener(this);
			lLinea.addView(imagenB);
			
			row.addView(lLinea);			
			tablaMedidas.addView(row);
		}
	}
	/**
	 * Header row with white text on the border_tabla background, built from the same cell style as
	 * the data rows.
	 */
	private TableRow getTituloTabla(){
		TableRow row = new TableRow(mContext);
		TextView txtTemp;
		
		txtTemp = getTextViewTabla("Fecha");
		txtTemp.setTextColor(Color.WHITE);
		txtTemp.setBackgroundResource(R.drawable.border_tabla);
		row.addView(txtTemp);
		
		txtTemp = getTextViewTabla("Peso");
		txtTemp.setTextColor(Color.WHITE);
		txtTemp.setBackgroundResource(R.drawable.border_tabla);
		row.addView(txtTemp);
		
		txtTemp = getTextViewTabla("Cintura");
		txtTemp.setTextColor(Color.WHITE);
		txtTemp.setBackgroundResource(R.drawable.border_tabla);
		row.addView(txtTemp);
		
		return row;
	}	
	/**
	 * Shared bold, size-14 cell with the borderbc background, used for header, weight and waist
	 * cells; the date cell uses SimTextView instead.
	 */
	private TextView getTextViewTabla(String texto){
		TextView txt = new TextView(mContext);
		txt.setTypeface(null, Typeface.BOLD);
		txt.setBackgroundResource(R.drawable.borderbc);		
		txt.setText(texto);
		txt.setTextSize(14);
		return txt;
	}	

}

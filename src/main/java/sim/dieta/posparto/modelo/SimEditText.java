/*
 * Compound date field that inflates R.layout.sim_edit_text into this LinearLayout, shows an
 * EditText that cannot be typed into, and opens a DatePickerDialog when that text is tapped. The
 * dialog starts at fechaCalendario. Its Aceptar button writes the chosen day back into both
 * fechaCalendario and the text, so reopening the dialog starts at the last accepted date. The text
 * holds dd/MM/yyyy, which getFechayyyyMMdd converts to yyyyMMdd. The host Activity, the action
 * type and the alarm ImageView are only stored and returned through accessors.
 */
package sim.dieta.posparto.modelo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sim.dieta.posparto.R;

public class SimEditText extends LinearLayout implements View.OnClickListener, DatePickerDialog.OnDateSetListener{
    private final View layout;
    /**
     * Set to tipoAccionRegistraVacuna (2) in the constructor; the other option,
     * tipoAccionFechaNormal, is 1.
     */
    private  int tipoAccionOk;
    public static int tipoAccionFechaNormal = 1;
    public static int tipoAccionRegistraVacuna = 2;
    private EditText editText ;
    private Context mcontext;
    private ImageView btnAlarma;

    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat formato;
    private Calendar fechaCalendario;
    private Activity actividad ;

    public void setText(String texto ){
        editText.setText(texto);
    }

    public SimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        // dateFormatter is the display pattern and formato is the output pattern; getFechayyyyMMdd
        // converts text from the first to the second.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        formato = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Passing this as the root attaches the inflated views to this layout, which is why
        // findViewById below can find R.id.simFecha.
        layout = LayoutInflater.from(context).inflate(R.layout.sim_edit_text, this);
        editText = (EditText)findViewById(R.id.simFecha);
        // TYPE_NULL keeps the keyboard from editing the field, so its text changes only through
        // the picker or setText.
        editText.setInputType(InputType.TYPE_NULL);

        editText.setTextSize(16);
        editText.setOnClickListener(this);
        tipoAccionOk = tipoAccionRegistraVacuna;
        fechaCalendario = Calendar.getInstance();
    }

    @Override
    public void onClick(View v) {
        setDateTimeField();
    }

    public Activity getActividad() {
        return actividad;
    }

    public void setActividad(Activity actividad) {
        this.actividad = actividad;
    }

    /**
     * Builds a new dialog on each tap, seeded with the year, month and day of fechaCalendario.
     * Month is zero-based in both Calendar and DatePicker, so it passes through unchanged.
     */
    public void setDateTimeField() {
        //Fecha para Asignar

        fromDatePickerDialog = new DatePickerDialog(mcontext, R.style.datepicker, this, fechaCalendario.get(Calendar.YEAR),
                fechaCalendario.get(Calendar.MONTH), fechaCalendario.get(Calendar.DAY_OF_MONTH));

        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE,
                "Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DatePickerDialog.BUTTON_POSITIVE){
                            // A fresh Calendar keeps the current time of day; only year, month and
                            // day are taken from the picker.
                            Calendar miCalendario = Calendar.getInstance();
                            miCalendario.set(Calendar.YEAR, fromDatePickerDialog.getDatePicker().getYear());
                            miCalendario.set(Calendar.MONTH, fromDatePickerDialog.getDatePicker().getMonth());
                            miCalendario.set(Calendar.DAY_OF_MONTH, fromDatePickerDialog.getDatePicker().getDayOfMonth());
                            // Copies the time into the existing fechaCalendario instead of
                            // replacing it, so a reference obtained earlier from
                            // getFechaCalendario also sees the new day.
                            getFechaCalendario().setTime( miCalendario.getTime());
                            editText.setText(UtilSIM.getFechaCadenadd_MM_yyyy(miCalendario.getTime()));
                        }
                    }
                });
        // Cancelar and Salir have empty listeners, so pressing either one only closes the dialog
        // and leaves the text and fechaCalendario as they were.
        fromDatePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        fromDatePickerDialog.setButton( DatePickerDialog.BUTTON_NEUTRAL ,  "Salir",     new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        } );
        fromDatePickerDialog.show();
    }

    /**
     * Parses the current text as dd/MM/yyyy and reformats it as yyyyMMdd, so DD/MM/YYYY becomes
     * YYYYMMDD. Returns null when the text is empty or does not match the pattern.
     */
    public String getFechayyyyMMdd (){
        String fechaRetorno = null;
        try {
            Date fecha = dateFormatter.parse(editText.getText().toString());
            fechaRetorno = formato.format(fecha);
        } catch (Exception e) {
            fechaRetorno = null;
            e.printStackTrace();
        }

        return fechaRetorno;

    }

    /**
     * Writes the text with dateFormatter but, unlike the Aceptar button, leaves fechaCalendario
     * unchanged.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        newDate.set(year, month, dayOfMonth);
        editText.setText(dateFormatter.format(newDate.getTime()));
    }

    public Calendar getFechaCalendario() {
        return fechaCalendario;
    }

    public void setFechaCalendario(Calendar fechaCalendario) {
        this.fechaCalendario = fechaCalendario;
    }

    public int getTipoAccionOk() {
        return tipoAccionOk;
    }

    public void setTipoAccionOk(int tipoAccionOk) {
        this.tipoAccionOk = tipoAccionOk;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public ImageView getBtnAlarma() {
        return btnAlarma;
    }

    public void setBtnAlarma(ImageView btnAlarma) {
        this.btnAlarma = btnAlarma;
    }
}

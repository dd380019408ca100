/*
 * Fills the patient summary screen for the active user: photo, name, sex, age, birth date and
 * height, plus weight, waist, BMI and BMI category from the newest active somatometry record.
 * onCreateView stores the measurement views in fields, then opens a Conexion for setIMC and closes
 * it afterwards. setIMC writes into those fields, so they must be assigned before it runs.
 * getIndiceMasaCorporal is static and maps a BMI value to a text description using fixed bands.
 */
package sim.dieta.posparto;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

public class PacienteInformacionActivity extends FragmentoSIM {
    private SimUsuario simUsuario;
    private Context  mContext;
    private ImageView perfil;
    /**
     * These views are assigned in onCreateView and written by setIMC, so they stay null if no
     * active user exists.
     */
    private TextView txtPeso;
    private TextView txtTalla;
    private TextView txtCintura;
    private TextView txtImc;
    private TextView txtImcDescripcion;
    /**
     * El oncreateView asigna valores a los campos ya existentes en la actividad_paciente
     * @param inflater El LayoutInflater se usa para "inflar" las vistas, lo que significa infundir nueva vida a sus contenidos.
     * @param container el conenedor del cual proviene
     * @param savedInstanceState Objeto requerido por el metodo padre
     * @return return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paciente, container, false);
        mContext = view.getContext();

        // The default JVM locale becomes Spanish (Mexico), while the resources get back the locale
        // read before the change, so their language is kept.
        Locale locale=mContext.getResources().getConfiguration().locale;
        Locale.setDefault(new Locale("es","MX"));
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        mContext.getResources().updateConfiguration(configuration, null);

        simUsuario=SimUsuario.getSimUsuarioActivo(mContext);

        perfil=(ImageView) view.findViewById(R.id.perfil);
        // The photo is loaded only when UtilSIM.esCadenaObligatoria accepts the stored image path.
        if(simUsuario!=null && UtilSIM.esCadenaObligatoria(simUsuario.getNombreImagen())){
            File imgFile = new File(simUsuario.getNombreImagen());
            // If the file is missing, the image from the layout is kept.
            if (imgFile.exists()) {
                perfil.setImageURI(Uri.fromFile(imgFile));
            }
        }

        // Without an active user the layout's own text stays.
        if(simUsuario==null){
            return view;
        }

        TextView txtPaciente= (TextView) view.findViewById(R.id.txtPaciente);
        txtPaciente.setText(simUsuario.getNombre());

        TextView txtSexo= (TextView) view.findViewById(R.id.txtSexo);
        txtSexo.setText(simUsuario.getSexoCadena());

        TextView txtEdad= (TextView) view.findViewById(R.id.txtEdad);
        txtEdad.setText(simUsuario.getEdadCadena());

        TextView txtFechaNac= (TextView) view.findViewById(R.id.txtFechaNac);
        txtFechaNac.setText(simUsuario.getFechaNacDD_MM_YYYY());

        txtPeso = (TextView) view.findViewById(R.id.txtPesoInfo);
        txtTalla = (TextView) view.findViewById(R.id.txtTallaInfo);
        txtCintura = (TextView) view.findViewById(R.id.txtCintura);
        txtImc=(TextView) view.findViewById(R.id.txtImc);
        txtImcDescripcion=(TextView) view.findViewById(R.id.txtImcDescripcion);
        txtTalla.setText(simUsuario.getAltura()+" cm");

        // The connection is closed in finally, so it is released even if the query or the BMI step
        // throws.
        Conexion conexion = new Conexion(mContext);
        try {
            setIMC(conexion);
        } finally {
            conexion.closeDB();
        }

        this.cambiaPantallaDireccion();

        return view;
    }

    private void setIMC(Conexion conexion){
        // Rows come newest first by fecha_captura, so only the first row is used. With no rows,
        // weight, waist and BMI keep the layout's text.
        List<SimSomatometria> simSomatometrias=(List<SimSomatometria>) conexion.getListaTablaQuery(
                "select * from sim_somatometria where activo=1 order by fecha_captura desc",
                new SimSomatometria(),null);
        Iterator<SimSomatometria> iterador = simSomatometrias.iterator();
        while (iterador.hasNext()) {
            SimSomatometria simSomatometria = iterador.next();
            txtPeso.setText(simSomatometria.getPeso()+" kg");
            txtCintura.setText(simSomatometria.getCintura()+" cm");
            //Calcula el imc
            BigDecimal altura = BigDecimal.valueOf(simUsuario.getAltura());
            // Height is converted from centimetres to metres and then squared. For example, 160
            // becomes 1.6, which squares to 2.56. Division by 100 always terminates, so divide
            // needs no rounding mode.
            altura = altura.divide(BigDecimal.valueOf(100L));
            altura=altura.pow(2);

            // A weight of 64 kg over 2.56 gives 25.0, shown as 25.00 and classed "Sobrepeso".
            // ROUND_UP rounds away from zero, so 24.991 is shown as 25.00. The category uses the
            // unrounded value.
            BigDecimal imc = new BigDecimal(simSomatometria.getPeso() / altura.doubleValue());
            txtImc.setText(String.valueOf(imc.setScale(2, BigDecimal.ROUND_UP)));
            txtImcDescripcion.setText(getIndiceMasaCorporal(imc));
            //Siempre se obtiene el primer atributo pues se encuentra ordenado de forma descendente
            break;
        }
    }

    /**
     * Objetivo: Obtiene indice de masa corporal de acuerdo al IMC o índice de Quetelet
     *
     * @param imcBigD El IMC
     * @return String
     */
    public static String getIndiceMasaCorporal(BigDecimal imcBigD) {
        // The bands are checked in order: below 18, 18 to under 25, 25 to under 27, 27 to under
        // 30, 30 to under 40, and 40 or more. A value that fits none of them returns an empty
        // string.
        String resultado="";
        if(imcBigD.doubleValue()<18){
            resultado="Peso bajo. Necesario valorar signos de desnutrición";
        }else if(imcBigD.doubleValue()>=18 && imcBigD.doubleValue()<25){
            resultado="Normal";
        }else if(imcBigD.doubleValue()>=25 && imcBigD.doubleValue() <27){
            resultado="Sobrepeso";
        }else if(imcBigD.doubleValue()>=27 && imcBigD.doubleValue() <30){
            resultado="Obesidad grado I. Riesgo relativo alto para desarrollar enfermedades cardiovasculares";
        }else if(imcBigD.doubleValue()>=30 && imcBigD.doubleValue() <40){
            resultado="Obesidad grado II. Riesgo relativo muy alto para el desarrollo de enfermedades cardiovasculares";
        }else if(imcBigD.doubleValue()>=40){
            resultado="Obesidad grado III Extrema o Mórbida. Riesgo relativo extremadamente alto para el desarrollo de enfermedades cardiovasculares";
        }
        return resultado;
    }
}

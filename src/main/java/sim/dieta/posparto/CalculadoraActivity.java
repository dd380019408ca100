/*
 * Calculator screen. It shows the user's height, age and latest recorded weight, plus the body
 * mass index drawn on MiCanvas with a text description. It computes basal metabolic rate and a
 * daily calorie target from the chosen formula, activity level and weight goal. The three spinners
 * start from the values stored on the user. Any selection recomputes the results and writes all
 * three positions back to sim_usuario. Weight always comes from the newest active sim_somatometria
 * row, and each database use opens a Conexion and closes it afterwards.
 */
package sim.dieta.posparto;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sim.dieta.posparto.db.Conexion;
import sim.dieta.posparto.modelo.CalculaEdad;
import sim.dieta.posparto.modelo.EcuacionHarrisBenedict;
import sim.dieta.posparto.modelo.EcuacionMifflinStJeor;
import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.I_Formula;
import sim.dieta.posparto.modelo.SimSomatometria;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;
import sim.dieta.posparto.widget.MiCanvas;

public class CalculadoraActivity extends FragmentoSIM implements AdapterView.OnItemSelectedListener {


    private TextView txtEdad;
    private TextView txtPeso;
    private TextView txtTalla;
    private ImageView perfil;

    private Spinner spNivelActividad;
    private Spinner spProposito;
    private Spinner spFormula;

    private TextView txtMetabolismoBasal;
    LinearLayout contenedorIMC;

    private MiCanvas miCanvas;

    //Resolución del dispositivo
    private int screen_height;
    private int screen_width;

    private Context mContext;
    private TextView txtCalorias;
    private TextView txtImcDescripcion;

    /**
     * Reference resolution for the canvas scale factors. On a 1080x1920 screen the widths give
     * 1080/480 = 2.25, which is halved to 1.125.
     */
    public final static int screenWidth480= 480;
    public final static int screenHeight854= 854;

    /**
     * Goal codes compared with the spProposito position. propositoBajarPeso has no initializer and
     * so is 0, which gives positions 0 to 3 for lose, lose slowly, maintain and gain. These fields
     * are static and not final, so they are shared by every instance.
     */
    public static int propositoBajarPesoLentamente=1;
    public static int propositoMantenerPeso=2;
    public static int propositoSubirPeso=3;
    public static int propositoBajarPeso;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_calculadora,viewGroup ,false);
        mContext=view.getContext();

        //Language
        Locale locale = mContext.getResources().getConfiguration().locale;
        // The locale is captured before setDefault changes it, so the resources are updated with
        // the previous locale. Only Locale.getDefault() for the process becomes es-MX.
        Locale.setDefault(new Locale("es", "MX"));
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        mContext.getResources().updateConfiguration(configuration, null);

        SimUsuario usuario=SimUsuario.getSimUsuarioActivo(mContext);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Resolución de pantalla.
        screen_height = outMetrics.heightPixels;
        screen_width = outMetrics.widthPixels;

        // Cargando contenidos.
        txtPeso=(TextView)view.findViewById(R.id.txtPesoInfo);
        txtTalla=(TextView)view.findViewById(R.id.txtTallaInfo);
        txtTalla.setText(usuario.getAltura() + " cm");

        spNivelActividad=(Spinner)view.findViewById(R.id.spNivelActividad);
        spNivelActividad.setOnItemSelectedListener(this);
        // Each listener is attached before the stored selection is applied, so onItemSelected
        // computes the results from the saved user values.
        spNivelActividad.setSelection(usuario.getNivelActividad());

        spProposito=(Spinner)view.findViewById(R.id.spProposito);
        spProposito.setOnItemSelectedListener(this);
        spProposito.setSelection(usuario.getPropositoPeso());

        spFormula=(Spinner)view.findViewById(R.id.spFormula);
        spFormula.setOnItemSelectedListener(this);
        spFormula.setSelection(usuario.getTipoFormula());

        txtMetabolismoBasal=(TextView) view.findViewById(R.id.txtMetabolismoBasal);

        contenedorIMC = (LinearLayout)view.findViewById(R.id.contenedorIMC);

        this.miCanvas = (MiCanvas) view.findViewById(R.id.miCanvas);
        txtCalorias=(TextView) view.findViewById(R.id.txtCalorias);

        txtImcDescripcion = (TextView)view.findViewById(R.id.txtImcDescripcion);


        txtEdad = (TextView) view.findViewById(R.id.txtEdad);


        // Ajustando las dimensiones y la escala del lienzo a la pantalla
        ViewGroup.LayoutParams layoutParams = miCanvas.getLayoutParams();
        // The canvas is 90% of the screen width wide and half the screen width tall. With a width
        // of 1080 pixels that is 972 by 540.
        layoutParams.width = (int)(screen_width*0.90);
        layoutParams.height = (int)(screen_width*0.50);
        float escalaWidth = (float)screen_width/(float)screenWidth480;
        float escalaHeight = (float)screen_height/(float)screenHeight854;
        escalaWidth*=0.5f;
        escalaHeight*=0.5f;
        miCanvas.escalaWidth = escalaWidth;
        miCanvas.escalaHeight = escalaHeight;

        Conexion conexion=new Conexion(mContext);

        // setIMC reuses this connection, which is closed right after it returns.
        setIMC(conexion);

        conexion.closeDB();

        if(usuario!=null)
            txtEdad.setText("Edad: "+usuario.getEdadCadena());
        cambiaPantallaDireccion();
        return view;
    }

    private void setIMC(Conexion conexion){

        SimUsuario usuario=SimUsuario.getSimUsuarioActivo(mContext);
        SimSomatometria somatometria=getUltimaSomatometria(conexion);

        BigDecimal imc=BigDecimal.ZERO;
        if(somatometria!=null){
            txtPeso.setText(String.valueOf(somatometria.getPeso())+ " kg");
            // BMI is weight in kg divided by the square of the height in metres. For 65 kg and 160
            // cm: 1.6² = 2.56 and 65 / 2.56 = 25.390625. Dividing by 100 is exact in BigDecimal,
            // so no rounding mode is needed there.
            double resultado = somatometria.getPeso()/BigDecimal.valueOf(usuario.getAltura()).divide(BigDecimal.valueOf(100)).pow(2).doubleValue();
            imc=new BigDecimal(resultado);
        }

        /* Tamaño de la pantalla */
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Width in pixels times densityDpi/160. For 1080 pixels at 480 dpi this gives 1080 × 3 =
        // 3240, which is passed to MiCanvas.init as its second argument.
        double widthDpi = metrics.widthPixels * (metrics.densityDpi / 160d);

        widthDpi = Math.ceil(widthDpi);

        int maximoDpi = (int)widthDpi;

        // ROUND_UP rounds away from zero, so 25.390625 becomes 25.40. With no measurement, 0 is
        // passed.
        miCanvas.init(imc.setScale(2,BigDecimal.ROUND_UP).floatValue(),maximoDpi);

        // The description is set only when a measurement produced a positive BMI. It comes from
        // PacienteInformacionActivity, not from this class's own method of the same name.
        // Otherwise the view keeps its layout text.
        if (imc.doubleValue()>0 )
        {
            txtImcDescripcion.setText(PacienteInformacionActivity.getIndiceMasaCorporal(imc));
        }

    }

    /**
     * Rows are ordered by fecha_captura descending, so the first element is the most recent active
     * record. An empty result returns null.
     */
    private SimSomatometria getUltimaSomatometria(Conexion conexion){
        List<SimSomatometria> lstSomatometria=(List<SimSomatometria>)conexion.getListaTablaQuery("select * from sim_somatometria where activo=1 order by fecha_captura desc",new SimSomatometria(),null);
        for(SimSomatometria obj:lstSomatometria){
            return obj;
        }
       return null;
    }

    /**
     * Bands: below 18, 18 to under 25, 25 to under 27, 27 to under 30, 30 to under 40, and 40 or
     * more. For example, 25.40 gives "Sobrepeso". A NaN value fails every comparison and returns
     * the empty string.
     */
    public static String getIndiceMasaCorporal(BigDecimal imc)
    {
        String mensaje = "";
        if ( imc.doubleValue() < 18 )
        {
            mensaje = "Peso bajo. Necesario valorar signos de desnutrición";
        }else if ( imc.doubleValue() >= 18 && imc.doubleValue() < 25  )
        {
            mensaje = "Normal";

        }else if ( imc.doubleValue() >= 25 && imc.doubleValue() < 27  )
        {
            mensaje = "Sobrepeso";
        }else if ( imc.doubleValue() >= 27 && imc.doubleValue() < 30  )
        {
            mensaje = "Obesidad grado I. Riesgo relativo alto para desarrollar enfermedades cardiovasculares";
        } else if ( imc.doubleValue() >= 30 && imc.doubleValue() < 40  )
        {
            mensaje = "Obesidad grado II. Riesgo relativo muy alto para el desarrollo de enfermedades cardiovasculares";

        }
        else if(imc.doubleValue() >= 40)
        {
            mensaje = "Obesidad grado III Extrema o Mórbida. Riesgo relativo extremadamente alto para el desarrollo de enfermedades cardiovasculares";
        }

        return mensaje;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // All three spinners share this listener, so it reads every spinner's current position
        // rather than using the position argument.
        SimUsuario usuario=SimUsuario.getSimUsuarioActivo(mContext);

        Conexion conexion=new Conexion(mContext);
            SimSomatometria somatometria=getUltimaSomatometria(conexion);
            int proposito=spProposito.getSelectedItemPosition();

            if(somatometria!=null && usuario!=null){
                char sex=' ';
                // A sexo of 0 maps to 'M'; any other value maps to 'H'.
                if(usuario.getSexo()==0){
                    sex='M';
                }
                else{
                    sex='H';
                }

                I_Formula formula=null;

                // Only position 1 selects Harris-Benedict; any other position, including 0, uses
                // Mifflin-St Jeor. Age is passed as whole years from the birth date to now.
                if(spFormula.getSelectedItemPosition()==1)
                {
                    /* Harris benedict ecuation */
                    formula=new EcuacionHarrisBenedict(sex,somatometria.getPeso(),usuario.getAltura(),Double.valueOf(CalculaEdad.getEdad(usuario.getDateFechaNac(),new Date(),CalculaEdad.tipoEdadYear)),spNivelActividad.getSelectedItemPosition());
                }
                else
                {
                    /* Mifflin St Jeor ecuation */
                    formula=new EcuacionMifflinStJeor(sex,somatometria.getPeso(),usuario.getAltura(),Double.valueOf(CalculaEdad.getEdad(usuario.getDateFechaNac(),new Date(),CalculaEdad.tipoEdadYear)),spNivelActividad.getSelectedItemPosition());
                }



                double calorias=formula.getCalorias();

                // The basal rate is rounded to zero decimals, then cast to int for display.
                txtMetabolismoBasal.setText(String.valueOf((int)UtilSIM.redondeaNumero(formula.getTMB(), 0)));

                // Goal multipliers applied to the formula's calories: 0.8, 0.9, 1.0 and 1.2. For
                // 2000 kcal these give 1600, 1800, 2000 and 2400. If the position matches no code,
                // txtCalorias is left unchanged.
                if(proposito==propositoBajarPeso) {
                    txtCalorias.setText(String.valueOf((int)UtilSIM.redondeaNumero(calorias * 0.8, 0)));
                }
                else if(proposito==propositoBajarPesoLentamente)
                {
                    txtCalorias.setText(String.valueOf((int)UtilSIM.redondeaNumero(calorias*0.9,0)));
                }
                else if(proposito==propositoMantenerPeso)
                {
                    txtCalorias.setText(String.valueOf((int)UtilSIM.redondeaNumero(calorias, 0)));
                }
                else if(proposito==propositoSubirPeso)
                {
                    txtCalorias.setText(String.valueOf((int)UtilSIM.redondeaNumero(calorias*1.2, 0)));
                }


                // Saved only when both a measurement and a user exist, so spinner changes are not
                // stored without a weight record.
                usuario.setTipoFormula(spFormula.getSelectedItemPosition());
                usuario.setNivelActividad(spNivelActividad.getSelectedItemPosition());
                usuario.setPropositoPeso(spProposito.getSelectedItemPosition());
                conexion.updateRegistroSIM("sim_usuario",usuario,String.valueOf(usuario.getSimUsuarioId()));
            }
            // The connection is closed whether or not anything was computed.
            conexion.closeDB();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}

package sim.dieta.posparto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimUsuario;
import sim.dieta.posparto.modelo.UtilSIM;

/**
 * Clase que genera el menú principal para navegar en el aplicativo una vez logeado el usuario
 */
public class MenuLateral extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private NavigationView navView;
    /**
     * Contiene el identificador del fragmento central actualmente en uso
     */
    private int fragmentoActualId;
    /**
     * En este objecto se almacena el usuario seleccionado activo por el cual se visualizan los distintos cuadros
     */
    private SimUsuario simUsuario;
    private LayoutAnuncio layoutAnuncio;
    /**
     * Must be assigned before any call to onNavigationItemSelected, which closes the drawer at its
     * end.
     */
    DrawerLayout drawerLayout;

    /**
     * Activa únicamente si hay un cambio de orientación de la pantalla para evitar que se llame a métodos no necesarios
     */
    public static boolean esCambioOrientacionPantalla=false;

    /**
     * Objecto para obtener la instancia del anuncio, esto se desea si ya se ha pasado el proceso de obtener el consentimiento por parte del usuario en
     * la cual el usuario da su aceptación para mostrar los anuncios
     * @return LayoutAnuncio
     */
    public LayoutAnuncio getAnuncio(){
        return layoutAnuncio;
    }

    /**
     * Metodo inicial para validar si se muestran anuncios por parte de Admob o no
     * Otra validación es si existe el usuario y a partir de eso bloquear todas las opcioenes a menos que se elija el "Actualizar perfil"
     * @param savedInstanceState Objeto requerido por el metodo padre
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        setContentView(R.layout.actividad_navigation_menu);
        layoutAnuncio=(LayoutAnuncio)findViewById(R.id.anuncio);

        //Si el consentimiento no ha sido aceptado muestra el cuadro para solicitar el permiso de mostrar los anuncios
        if (!ConsentimientoEU.muestraAnuncio) {
            new ConsentimientoEU(this, layoutAnuncio);
        } else if(!esCambioOrientacionPantalla) {
            // After a rotation the banner load is skipped.
            layoutAnuncio.cargaAnuncioBanner(this);
        }

        fragmentoActualId =0;
        Toolbar toolbar = findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        //Activar el botón para invocar al cuadro de navegacion
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_principal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // drawerLayout and navView must be set before the initial selection below, which reads the
        // menu and closes the drawer.
        drawerLayout=findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.navview);

       // May be null when there is no active user. The profile update screen is then the only
       // entry.
       this.simUsuario= SimUsuario.getSimUsuarioActivo(this);

        // The JVM default locale becomes es-MX, so default formatting uses it. The resource
        // configuration is rebuilt from the locale the resources already had.
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(new Locale("es","MX"));
        Configuration configuration=new Configuration();
        configuration.locale=locale;
        getApplicationContext().getResources().updateConfiguration(configuration, null);

        //La selección del menu tiene valor 0, lo que significa que no está activa
        if(UtilSIM.itemSeleccionado ==0){
            // itemSeleccionado is static, so it is 0 only until the first selection in this
            // process. Afterwards, for example after a rotation, no screen is chosen here and the
            // title comes from setNombreBarra. A user counts as registered only with a nonzero id.
            if(simUsuario!=null && simUsuario.getSimUsuarioId()!=0) {
                this.llamaPantallaInicio();
            }else{
                onNavigationItemSelected(navView.getMenu().findItem(R.id.menu_actualizar_perfil));
            }
        }
        // Registered after the initial selection, which calls the handler directly.
        navView.setNavigationItemSelectedListener(this);
        getSupportActionBar().setTitle(setNombreBarra());
        // The static flag limits the cleanup to once per process. It is set as soon as the thread
        // starts, not when the deletion finishes.
        if(!UtilSIM.borroArchivosTemporales){
            borraTemporales(this);
           UtilSIM.borroArchivosTemporales=true;
        }
    }

    /**
     * Borrar todos los archivos temporales en segundo plano, para ver el scrip de borrado los métodos se
     * basan en RegistraUsuarioActivity.borraTemporalesPerfil(simUsuario, actividad)
     * La variable static de UtilSIM.java evita que este método sea ejecutado en un cambio de selección
     */
    public void borraTemporales(final Activity actividad){
        // Runs off the UI thread. simUsuario is read when the thread runs and can be null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegistraUsuarioActivity.borraTemporalesPerfil(simUsuario,actividad);
            }
        }).start();
    }

    /**
     * Por si el usuario seleccioa otro ítem del menú y desea regresar a la pantalla princial de SIM "Información del usuario"
     */
    public void llamaPantallaInicio(){
        onNavigationItemSelected(navView.getMenu().findItem(R.id.menu_inicio));
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Al seleccionar el botón central del menu principal invoca al menu lateral drawerLayout
     * @param item de fragment
     * @return boolean
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar button given the menu icon in onCreate.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //kill the application when he press in the button home
    public void logout(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.exit(0);
    }

    /**
     * Al seleccionar una opción del menú lateral lo instancía de acuerdo al registro seleccionado
     * @param menuItem del opción seleccionada
     * @return booleano
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        boolean fragmentTransaction = true;
        FragmentoSIM fragmento=null;

        // A pending rotation flag is consumed and the selection proceeds. Otherwise a pending
        // editaUsuario flag is consumed and this one selection is ignored, leaving the drawer
        // open.
        if(esCambioOrientacionPantalla){
            esCambioOrientacionPantalla=false;
        }else if(UtilSIM.editaUsuario){
            UtilSIM.editaUsuario=false;
            return false;
        }
        // Without a user, every option except profile update first retries loading the active
        // user. It is refused if there is still none.
        if(simUsuario==null && menuItem.getItemId()!=R.id.menu_actualizar_perfil){
            //Sin usuario activo solo se permite la opción de actualizar perfil
            this.simUsuario= SimUsuario.getSimUsuarioActivo(this);
            if(simUsuario==null){
                return false;
            }
        }

        switch (menuItem.getItemId()) {
            case R.id.menu_actualizar_perfil:
                fragmento = new RegistraUsuarioActivity();
                break;
            case R.id.menu_registros:
                fragmento = new SomatometriaActivity();
                break;
            case R.id.menu_dietas:
                // Setting the flag makes the next selection skip the editaUsuario check and the
                // next onCreate skip the banner load.
                esCambioOrientacionPantalla=true;
                fragmento = new AlimentacionActivity();
                break;
            case R.id.menu_calculadora:
                fragmento = new CalculadoraActivity();
                break;
            case R.id.menu_resena:
                fragmento = new RecomendacionesActivity();
                break;
            case R.id.menu_condiciones:
                fragmento = new TerminosActivity();
                break;
            case R.id.menu_acercade:
                fragmento = new AcercaDeAboutActivity();
                break;
            case R.id.menu_inicio:
                fragmento = new PacienteInformacionActivity();
                break;
            case R.id.menu_manual:
                fragmento = new ManualActivity();
                break;
            case R.id.menu_progresos:
                fragmento=new GraficaActivity();
                break;
            case R.id.menu_salir:
                this.finish();
                System.exit(0);
            default:
                fragmentTransaction = false;
                break;
        }

        if (fragmentTransaction) {
            // Zero falls back to content_frame, so a getId() of 0 from the previous fragment still
            // targets that container.
            if(fragmentoActualId==0){
                fragmentoActualId=R.id.content_frame;
            }
            getSupportFragmentManager().beginTransaction().replace(fragmentoActualId, fragmento).commit();
            menuItem.setChecked(true);
            getSupportActionBar().setTitle(menuItem.getTitle());
            fragmento.Inicio(getSupportFragmentManager(), getSupportActionBar() ,fragmento.getId());
            fragmentoActualId=fragmento.getId();
            //Guarda en memoria el índice del último registro seleccionado y al rotar la pantalla preseleccione el répistro
            UtilSIM.itemSeleccionado=menuItem.getItemId();
        }
        //Oculta el cuadro de navegación para ver el contenido seleccionado
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Obttner el título de lenguaje español por default de acuerdo al ítem seleccionado
     * @return Nombre de la opción seleccionada
     */
    private String setNombreBarra(){
        // Any id without a case, including the initial 0, yields an empty title.
        String nombre="";
        switch (UtilSIM.itemSeleccionado){
            case R.id.menu_actualizar_perfil:
                nombre=getResources().getString(R.string.strActualizarPerfil);
                break;
            case R.id.menu_registros:
                nombre= getResources().getString(R.string.strRegistros);
                break;
            case R.id.menu_dietas:
                nombre= getResources().getString(R.string.strDietas);
                break;
            case R.id.menu_calculadora:
                nombre= getResources().getString(R.string.strCalculadora);
                break;
            case R.id.menu_resena:
                nombre= getResources().getString(R.string.strRecomendacion);
                break;
            case R.id.menu_condiciones:
                nombre= getResources().getString(R.string.strTituloTerminos);
                break;
            case R.id.menu_acercade:
                nombre= getResources().getString(R.string.strAcercade);
                break;
            case R.id.menu_inicio:
                nombre= getResources().getString(R.string.strInicio);
                break;
            case R.id.menu_manual:
                nombre= getResources().getString(R.string.strManualUsuario);
                break;
            case R.id.menu_progresos:
                nombre=getResources().getString(R.string.strProgresos);
                break;
            case R.id.menu_backup:
                nombre=getResources().getString(R.string.strCopia);
                break;
            case R.id.menu_salir:
                this.finish();
                System.exit(0);
        }

        return nombre;
    }
}

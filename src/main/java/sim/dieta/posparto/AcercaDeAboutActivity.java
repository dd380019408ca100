/*
 * Shows the about screen, in which two text views act as links. Clicking either one sends an
 * ACTION_VIEW intent for a fixed web address, and the system opens it in a browser app. The active
 * user is loaded when the view is created.
 */
package sim.dieta.posparto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sim.dieta.posparto.modelo.FragmentoSIM;
import sim.dieta.posparto.modelo.SimUsuario;

public class AcercaDeAboutActivity extends FragmentoSIM implements View.OnClickListener {


    private TextView iconSite2;
    private TextView iconSite;
    private SimUsuario usuario;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.activity_acerca, viewGroup, false);

        iconSite = (TextView) view.findViewById(R.id.iconSite);
        iconSite2 = (TextView) view.findViewById(R.id.iconSite2);

        iconSite.setOnClickListener(this);
        iconSite2.setOnClickListener(this);

        usuario = SimUsuario.getSimUsuarioActivo(getContext());


        cambiaPantallaDireccion();

        return view;
    }

    private void goToUrl (String url) {
        Uri uriUrl = Uri.parse(url);
        // An http Uri with ACTION_VIEW lets the system choose a browser; startActivity throws
        // ActivityNotFoundException if no installed app can handle it.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

    @Override
    public void onClick(View v) {
        // Only iconSite is tested, so any other clicked view, iconSite2 included, opens the second
        // address.
        if(v.equals(iconSite)) {
            goToUrl("http://www.flaticon.com/");
        } else {
            goToUrl("http://www.freepik.com/");
        }
    }
}

package sim.dieta.posparto;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner's place under the screens, in actividad_navigation_menu.
 */
public class LayoutAnuncio extends LinearLayout {

    public LayoutAnuncio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts a banner into this view and loads it.
     */
    public void cargaAnuncioBanner(Activity actividad) {
        removeAllViews();
        AdView adView = new AdView(actividad);
        addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

/*
 * A LinearLayout holding one ImageView, plus an ImagenDatoSim that click handlers can read back.
 */
package sim.dieta.posparto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sim.dieta.posparto.lista.ImagenDatoSim;

/**
 * A clickable icon that carries an ImagenDatoSim; a click on the image reaches this view's listener.
 */
public class ImageViewSim extends LinearLayout {

    private final ImageView imageView;
    /**
     * Null until setImagenDatoSim is called.
     */
    private ImagenDatoSim imagenDatoSim;

    public ImageViewSim(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView);
        // The inner ImageView is not made clickable, so its taps fall through to this layout and
        // its click listener.
        setClickable(true);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImagenDatoSim getImagenDatoSim() {
        return imagenDatoSim;
    }

    /**
     * Only stores the data; the picture itself is set through getImageView.
     */
    public void setImagenDatoSim(ImagenDatoSim imagenDatoSim) {
        this.imagenDatoSim = imagenDatoSim;
    }
}

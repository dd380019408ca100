/*
 * Text view that applies one fixed look in its constructor: a border background, the primary-dark
 * color, bold text and centered alignment. Through setSimObject it can carry any object for later
 * retrieval.
 */
package sim.dieta.posparto.modelo;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import sim.dieta.posparto.R;

public class SimTextView extends AppCompatTextView {

    private Object simObject;

    public SimTextView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.borderbc);
        setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
        setTypeface(null, Typeface.BOLD );
        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
    }

    public Object getSimObject() {
        return simObject;
    }

    public void setSimObject(Object simObject) {
        this.simObject = simObject;
    }
}

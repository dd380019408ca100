package sim.dieta.posparto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The BMI gauge: the bands of PacienteInformacionActivity.getIndiceMasaCorporal from 14 to 44,
 * each in its colour, with a mark and the value at the user's BMI.
 */
public class MiCanvas extends View {

    /** Scale of the drawing against a 480x854 screen. */
    public float escalaWidth = 1;
    public float escalaHeight = 1;

    private static final float[] LIMITES = {14, 18, 25, 27, 30, 40, 44};
    private static final int[] COLORES = {0xFF42A5F5, 0xFF66BB6A, 0xFFFFEE58, 0xFFFFA726, 0xFFEF5350, 0xFFB71C1C};

    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float imc;
    private int maximoDpi;

    public MiCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the BMI to mark; an imc of 0 draws the bands alone. maximoDpi bounds the drawing's width.
     */
    public void init(float imc, int maximoDpi) {
        this.imc = imc;
        this.maximoDpi = maximoDpi;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ancho = Math.min(getWidth(), maximoDpi);
        float texto = 24 * escalaHeight;
        float arriba = getHeight() / 3f;
        float abajo = getHeight() * 2 / 3f;
        pincel.setTextSize(texto);
        pincel.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < COLORES.length; i++) {
            pincel.setColor(COLORES[i]);
            canvas.drawRect(getX(LIMITES[i], ancho), arriba, getX(LIMITES[i + 1], ancho), abajo, pincel);
            pincel.setColor(Color.BLACK);
            canvas.drawText(String.valueOf((int) LIMITES[i + 1]), getX(LIMITES[i + 1], ancho) - texto, abajo + texto, pincel);
        }
        if (imc > 0) {
            float marca = getX(Math.max(LIMITES[0], Math.min(imc, LIMITES[LIMITES.length - 1])), ancho);
            pincel.setStrokeWidth(4 * escalaWidth);
            canvas.drawLine(marca, arriba - texto / 2, marca, abajo, pincel);
            canvas.drawText(String.valueOf(imc), marca, arriba - texto, pincel);
        }
    }

    private static float getX(float valor, float ancho) {
        return (valor - LIMITES[0]) / (LIMITES[LIMITES.length - 1] - LIMITES[0]) * ancho;
    }
}

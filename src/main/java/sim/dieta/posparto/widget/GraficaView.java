/*
 * Draws weight and waist from a SomatometriaUsuarioDatos as two polylines over the capture dates.
 * Each point carries a dot, its value above it and its date below. Both series share one vertical
 * scale, taken from the lowest and highest value of either. All sizes derive from a 12sp text
 * height.
 */
package sim.dieta.posparto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import sim.dieta.posparto.SomatometriaUsuarioDatos;
import sim.dieta.posparto.modelo.UtilSIM;

/**
 * The progress chart: weight and waist each a line over the capture dates, on one scale,
 * with the dates under it as dd/MM/yyyy.
 */
public class GraficaView extends View {

    /**
     * Weight is drawn in this colour and waist in COLOR_CINTURA, each matching its legend.
     */
    private static final int COLOR_PESO = 0xFF1565C0;
    private static final int COLOR_CINTURA = 0xFFD81B60;

    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so a draw before setDatos returns at once.
     */
    private SomatometriaUsuarioDatos datos = new SomatometriaUsuarioDatos();

    public GraficaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatos(SomatometriaUsuarioDatos datos) {
        this.datos = datos;
        // Asks for a redraw so the new data shows without waiting for another layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The loops run over the dates' size and index the weight and waist lists by the same i,
        // so all three lists must be the same length.
        List<Integer> fechas = datos.getLstFechaCaptura();
        if (fechas.isEmpty()) {
            return;
        }
        // Twelve scaled pixels, used as the unit for margins, dot size, line width and label
        // offsets.
        float texto = 12 * getResources().getDisplayMetrics().scaledDensity;
        float minimo = Float.MAX_VALUE;
        float maximo = -Float.MAX_VALUE;
        // One shared range: weights 70.5 and 69 with waists 85 and 83 give a minimum of 69 and a
        // maximum of 85.
        for (int i = 0; i < fechas.size(); i++) {
            minimo = Math.min(minimo, Math.min(datos.getLstPeso().get(i), datos.getLstCintura().get(i)));
            maximo = Math.max(maximo, Math.max(datos.getLstPeso().get(i), datos.getLstCintura().get(i)));
        }
        float izquierda = texto * 3;
        // Spreads the points across the width minus both margins. With width 1000, texto 36 and 5
        // points, that is (1000 − 216) / 4 = 196. A single point gets 0 and sits at the left
        // margin.
        float paso = fechas.size() > 1 ? (getWidth() - 2 * izquierda) / (fechas.size() - 1) : 0;
        float arriba = texto * 3;
        float alto = getHeight() - arriba - texto * 3;
        // Pixels per unit. Math.max keeps a range of 0, where all values are equal, from dividing
        // by zero.
        float escala = alto / Math.max(maximo - minimo, 1);
        pincel.setTextSize(texto);
        pincel.setTextAlign(Paint.Align.CENTER);
        pincel.setStrokeWidth(texto / 4);
        pincel.setColor(COLOR_PESO);
        canvas.drawText("Peso (kg)", getWidth() / 3f, texto * 1.5f, pincel);
        pincel.setColor(COLOR_CINTURA);
        canvas.drawText("Cintura (cm)", getWidth() * 2 / 3f, texto * 1.5f, pincel);
        for (int i = 0; i < fechas.size(); i++) {
            float x = izquierda + i * paso;
            // The maximum maps to the top margin and the minimum to arriba + alto. With escala 50,
            // a value 5 below the maximum lands 250 px below arriba.
            float yPeso = arriba + (maximo - datos.getLstPeso().get(i)) * escala;
            float yCintura = arriba + (maximo - datos.getLstCintura().get(i)) * escala;
            if (i > 0) {
                pincel.setColor(COLOR_PESO);
                // The previous point's y is recomputed rather than kept between rounds; the same
                // formula gives the same value.
                canvas.drawLine(x - paso, arriba + (maximo - datos.getLstPeso().get(i - 1)) * escala, x, yPeso, pincel);
                pincel.setColor(COLOR_CINTURA);
                canvas.drawLine(x - paso, arriba + (maximo - datos.getLstCintura().get(i - 1)) * escala, x, yCintura, pincel);
            }
            pincel.setColor(COLOR_PESO);
            canvas.drawCircle(x, yPeso, texto / 3, pincel);
            // Labels sit half a text height above their dots.
            canvas.drawText(String.valueOf(datos.getLstPeso().get(i)), x, yPeso - texto / 2, pincel);
            pincel.setColor(COLOR_CINTURA);
            canvas.drawCircle(x, yCintura, texto / 3, pincel);
            canvas.drawText(String.valueOf(datos.getLstCintura().get(i)), x, yCintura - texto / 2, pincel);
            pincel.setColor(Color.BLACK);
            // The yyyyMMdd integer is turned into dd/MM/yyyy text near the bottom edge.
            canvas.drawText(UtilSIM.getFechaCadenadd_MM_yyyy(fechas.get(i)), x, getHeight() - texto, pincel);
        }
    }
}

/*
 * Draws a 270-degree ring in two passes: first a light grey track, then a blue arc whose sweep is
 * the progress share of 270 degrees. The percentage is centred and bottomText sits near the bottom
 * edge. setProgress and setBottomText store the value and call invalidate, so onDraw runs again
 * with it.
 */
package co.zalbedex.cuidaelorden.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc of 270 degrees filled to its progress (0 to 100), with the percentage in the middle and
 * a text below it.
 */
public class ArcProgress extends View {

	private static final float ANGULO_ARCO = 270f;
	private int progress = 0;
	private String bottomText = "";
	private Paint paintArco = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint paintTexto = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintArco.setStyle(Paint.Style.STROKE);
		paintArco.setStrokeCap(Paint.Cap.ROUND);
		paintArco.setStrokeWidth(Utils.dp2px(getResources(), 8));
		paintTexto.setTextAlign(Paint.Align.CENTER);
		paintTexto.setColor(Color.DKGRAY);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Clamps the value to 0..100, so 150 stores 100 and -5 stores 0, which keeps the sweep in
		// onDraw within the track.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle is inset by half the stroke on every side, so the stroke's outer edge
		// stays inside the view; a 16-pixel stroke gives an inset of 8.
		float borde = paintArco.getStrokeWidth() / 2;
		rect.set(borde, borde, getWidth() - borde, getHeight() - borde);
		// Canvas angles run clockwise from 3 o'clock, so 270 is the top. Starting at 270 - 135 =
		// 135, the lower left, puts the 90-degree gap at the bottom.
		float inicio = 270 - ANGULO_ARCO / 2;

		paintArco.setColor(Color.LTGRAY);
		canvas.drawArc(rect, inicio, ANGULO_ARCO, false, paintArco);
		paintArco.setColor(Color.rgb(30, 90, 180));
		// The float angle keeps fractions: progress 22 gives 270 * 22 / 100 = 59.4 degrees.
		canvas.drawArc(rect, inicio, ANGULO_ARCO * progress / 100, false, paintArco);

		paintTexto.setTextSize(Utils.sp2px(getResources(), 28));
		// Moving the baseline down by a third of the text size brings the digits close to the
		// vertical centre.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paintTexto.getTextSize() / 3, paintTexto);
		paintTexto.setTextSize(Utils.sp2px(getResources(), 14));
		canvas.drawText(bottomText, getWidth() / 2f, getHeight() - borde, paintTexto);
	}
}

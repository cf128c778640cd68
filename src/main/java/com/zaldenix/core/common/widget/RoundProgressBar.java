/*
 * Custom view that draws a progress ring sized to its smaller side. Each setter stores a value and
 * calls invalidate so onDraw repaints.
 */
package com.zaldenix.core.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: a grey circle with an arc over it for progress / max, starting at the top.
 */
public class RoundProgressBar extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int cricleColor = 0xFFDDDDDD;
	private int cricleProgressColor = 0xFF1E88E5;
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setCricleProgressColor(int color) {
		cricleProgressColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// The stroke is a tenth of the side, and the oval is inset by half of it so the line stays
		// inside the view. Example: a 200 px side gives a stroke of 20 and an oval from 10 to 190.
		float stroke = size / 10;
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
		paint.setColor(cricleColor);
		canvas.drawArc(oval, 0, 360, false, paint);
		if (max > 0) {
			paint.setColor(cricleProgressColor);
			// The sweep runs clockwise from -90 degrees, the top; progress 25 of max 100 sweeps 90
			// degrees. A max of 0 or less draws no arc and avoids dividing by zero.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}
	}
}

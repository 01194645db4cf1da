/*
 * ImageView that, once drawRound has been called, paints one circle on top of its normal image on
 * every draw, using a single paint that is reused. Before that call it draws exactly like a plain
 * ImageView.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws a filled circle, as large as the view's shorter side allows, over its image once
 * drawRound has given the colour.
 */
public class RoundImageView extends ImageView {

	private Paint paint = null;
	private boolean isRoundSet = false;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isRoundSet) {
			float cx = getWidth() / 2.0f;
			float cy = getHeight() / 2.0f;
			// The radius is half the shorter side. Example: a 200x120 view gets a circle of radius
			// 60 centred at (100, 60).
			canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
		}
	}

	/**
	 * The alpha (0..255) replaces the colour's own alpha.
	 */
	public void drawRound(int color, int alpha) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		isRoundSet = true;
		// Asks for a redraw, so the circle or its new colour appears without waiting for any other
		// change.
		invalidate();
	}
}

/*
 * Draws a gray vertical line on top of the image, centred horizontally and covering the middle
 * half of the view's height.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 绘制一条竖线
 */
public class UiSwitchLine extends ImageView {
	private Paint paint;

	public UiSwitchLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		final int height = getMeasuredHeight() / 2;
		final int width = getMeasuredWidth() / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		// height holds half the measured height, so a 100-pixel view gets a line from y 25 to y
		// 75.
		canvas.drawLine(width, height / 2, width, (float) (1.5 * height), paint);
	}
}

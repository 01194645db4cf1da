/*
 * Draws a single translucent white line along the top edge, spanning the measured width; the width
 * field is the stroke thickness, not the line length.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButtonLineImageView extends View {

	private Paint paint;
	
	private float width;

	public SwitchButtonLineImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	public SwitchButtonLineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
	}

	public SwitchButtonLineImageView(Context context , float width) {
		super(context);
		paint = new Paint();	
		this.width = width;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int layoutWidth = this.getMeasuredWidth();
		
		// A thickness of zero or less, as left by the XML constructors, falls back to 3.
		this.width = this.width > 0 ? this.width : 3;

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(width);
		paint.setARGB(100, 255, 255, 255);
		paint.setAntiAlias(true);
		canvas.drawLine(0, 0, layoutWidth, 0, paint);
	}
	
	public void setWidth(float w)
	{
		this.width = w;
		// invalidate redraws with the new thickness; call this on the UI thread.
		this.invalidate();
	}
}

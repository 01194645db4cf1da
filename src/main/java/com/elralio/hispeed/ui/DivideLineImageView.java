/*
 * Draws a gray vertical line along the left edge, the full height of the view, on top of the
 * normal image content.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DivideLineImageView extends ImageView {
	private Paint paint = new Paint();
	private float width;
	
	public DivideLineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DivideLineImageView(Context context,float width) {
		super(context);
		this.width = width;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = getMeasuredHeight();
		// A width of 0, as left by the XML constructor, falls back to 2 px.
		width = width>0?width : 2;
	
	      paint.setStyle(Paint.Style.FILL);   
	      paint.setStrokeWidth(width);
	      paint.setColor(Color.GRAY);

	      paint.setAntiAlias(true);
	      canvas.drawLine(0, 0, 0, height, paint);
	      
    }
}

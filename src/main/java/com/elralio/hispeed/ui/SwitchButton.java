/*
 * Draws a switch as a translucent white line across the middle of the view, with a knob bitmap at
 * the right end when its own state flag is set and at the left end otherwise. The flag lives in
 * this class, apart from CompoundButton's checked state, and setState stores it without asking for
 * a redraw.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.elralio.hispeed.R;

public class SwitchButton extends CompoundButton{
	
	private Paint paint;
	
	private Bitmap bmp_yes;
	private Bitmap bmp_no;
	
	private int width;
	private int height;
	
	private boolean isChecked = false;
	
	private Context mContext = null;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(DensityUtil.px41080p(context, 3));
		paint.setColor(0xFFFFFFFF);
		
		if(bmp_yes == null)
		{
			Matrix matrix = new Matrix();
			int size = DensityUtil.px41080p(mContext , 60);
			bmp_yes = BitmapFactory.decodeResource(getResources(), R.drawable.iv_switch_yes, null);
			// Both bitmaps use the scale that makes the yes image's width equal the target size:
			// 120 px wide at size 60 gives 0.5. The source region is width by width, so each
			// result is a square taken from the top of the image.
			float sx = ((float) size) / bmp_yes.getWidth();
			matrix.setScale(sx, sx);
			bmp_yes = Bitmap.createBitmap(bmp_yes, 0, 0, bmp_yes.getWidth(), bmp_yes.getWidth(), matrix, true);
			bmp_no = BitmapFactory.decodeResource(getResources(), R.drawable.iv_switch_no, null);
			bmp_no = Bitmap.createBitmap(bmp_no, 0, 0, bmp_no.getWidth(), bmp_no.getWidth(), matrix, true);
		}
	}
	
	protected void onDraw (Canvas canvas)
	{
		if(height == 0)
		{
			height = getHeight();
			width = getWidth();
			
		}

		if(height != 0 && bmp_yes != null){
			
			// The line is drawn at alpha 150, then alpha goes back to 255 so the knob is drawn
			// opaque.
			paint.setAlpha(150);
			canvas.drawLine(0, height / 2, width, height / 2, paint);
			paint.setAlpha(255);
			if(isChecked)
			{
				canvas.drawBitmap(bmp_yes, width - bmp_yes.getWidth(), (height - bmp_yes.getHeight()) / 2, paint);
			}else{
				canvas.drawBitmap(bmp_no, 0, (height - bmp_yes.getHeight()) / 2, paint);
			}
			
		}
		
		super.onDraw(canvas);
	}
	
	public void setState(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	public boolean getState(){
		return isChecked;
	}
}

/*
 * Checkbox view animated from a sprite strip of 12 equal frames, drawn over a background that
 * follows the checked state. onCheck flips the state. onDraw then steps the frame index toward 11
 * when checked or down when unchecked, invalidating itself each frame. The checked background has
 * its shape_bacground layer tinted with backgroundColor.
 */
package com.elralio.hispeed.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.elralio.hispeed.R;

public class MCheckBox extends View{

	private Bitmap sprite;
	private int h;
	private int w;
	private int backgroundColor = Color.parseColor("#4CAF50");
	private int step = 0;
	private boolean isChecked = false;
	
	public MCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	    // isChecked is still false here, so only the unchecked background is applied.
	    setAttributes(attrs);
	
	       
		if(sprite==null){
			sprite = BitmapFactory.decodeResource(context.getResources(), R.drawable.mview_sprite_check);
		}
		
		// Read once; each frame is w/12 wide.
		h = sprite.getHeight();
		w = sprite.getWidth();
	}
	
	
	protected void setAttributes(AttributeSet attrs) {
		setBackgroundResource(R.drawable.mview_checkbox);
		if(isChecked){
			setBackgroundResource(R.drawable.mview_checkbox_check);
	    
			GradientDrawable myGrad = (GradientDrawable) ((LayerDrawable) this.getBackground()).findDrawableByLayerId(R.id.shape_bacground);  
	        myGrad.setColor(backgroundColor);
		}else{
		   setBackgroundResource(R.drawable.mview_checkbox_uncheck);
		}
	}
	

	public void changeBackground(){
		setBackgroundResource(R.drawable.mview_checkbox);
		if(isChecked){
			setBackgroundResource(R.drawable.mview_checkbox_check);
	    
			// The checked drawable must be a LayerDrawable holding a GradientDrawable under
			// shape_bacground, or a cast fails.
			GradientDrawable myGrad = (GradientDrawable) ((LayerDrawable) this.getBackground()).findDrawableByLayerId(R.id.shape_bacground);  
	        myGrad.setColor(backgroundColor);
		}else{
		   setBackgroundResource(R.drawable.mview_checkbox_uncheck);
		}
	}
	
	
	public void onCheck(){
		isChecked=!isChecked;
		if(isChecked){
			// Checking restarts at frame 0; unchecking keeps the current frame so the animation
			// runs backwards from it.
			step = 0;
		}
		changeBackground();
	}


	public boolean isCheck() {
		return isChecked;
	}
	
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isChecked){
			if(step<11){
				step++;
				invalidate();
			}
			
		}else{
			if(step>=0) {
				step--;
				invalidate();
			}
			if(step==-1){
			   changeBackground();
			   invalidate();
			}
		}
		
		// E.g. a 1200 px wide sprite gives 100 px frames, so step 3 copies x 300 to 400, stretched
		// to the view less 2 px of width.
		Rect src = new Rect(w/12*step, 0, w/12*(step+1), h);
		
		Rect dst = new Rect(0, 0, getWidth()-2, getHeight());
	
		//绘制当前帧
        canvas.drawBitmap(sprite, src, dst, null);
    

	}


	
	/**设置是否选中*/
	public void setChecked(boolean checked) {
		// Unlike onCheck, step is not reset, so the animation continues from the current frame.
		this.isChecked = checked;
		
		changeBackground();
	}
}

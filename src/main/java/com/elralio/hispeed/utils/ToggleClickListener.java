/*
 * Drives a switch made of a ball ImageButton that slides over a background view. Each onClick call
 * reports the current state to a Handler, flips it, moves the ball to the other side and swaps its
 * image. The class implements no click interface, so callers must invoke onClick themselves.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.elralio.hispeed.R;

public class ToggleClickListener  {
	private ImageButton b_check_ball;
	private int resouceId_bg;
	private Context context;
	private boolean isChecked = false;
	private Handler handler;
	private int MessageCode = 0;
	
	public ToggleClickListener(Context context, ImageButton b_check_ball,
			int resouceId_bg, boolean isChecked, Handler handler,int MessageCode) {
		this.resouceId_bg = resouceId_bg;
		this.b_check_ball = b_check_ball;
		this.context = context;
		this.isChecked = isChecked;
		this.handler = handler;
		this.MessageCode = MessageCode;
	}

	public void onClick() {
		
		Message msg = new Message();
		// obj holds the state before the flip, autoboxed to Boolean, so a switch that was on sends
		// true and then turns off.
		msg.obj = isChecked;
		msg.what = MessageCode;
		handler.sendMessage(msg);
		if(isChecked){
			isChecked = false;
			TranslateAnimation animation;
			// The layout params below move the ball to the left edge at once. The animation starts
			// the ball dip2px(context, 32) pixels to the right of that spot, so it appears to
			// slide left from where it was.
			animation = new TranslateAnimation(
					ToggleDisplayUtils.dip2px(context, 32), 0, 0, 0); //move to left
			animation.setDuration(600);
			b_check_ball.startAnimation(animation);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_LEFT, resouceId_bg);
			param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			b_check_ball.setLayoutParams(param);
			b_check_ball.setImageResource(R.drawable.switch_no);
			
		}else{
			isChecked = true;
			TranslateAnimation animation;
			// In the mirror case the ball is aligned to the right edge and starts offset by
			// dip2px(context, -30), which places it to the left.
			animation = new TranslateAnimation(
					ToggleDisplayUtils.dip2px(context, -30), 0, 0, 0); //move back to 0 position
			animation.setDuration(600);
			b_check_ball.startAnimation(animation);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_RIGHT, resouceId_bg);
			param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			b_check_ball.setLayoutParams(param);
			b_check_ball.setImageResource(R.drawable.switch_yes);
		}		
		
	}
}

/*
 * Draws a circular countdown: the current number in the middle and a translucent wedge that sweeps
 * once per count. startCountDown sets the count and posts to the inner handler. The handler starts
 * a thread that steps arcStep from 0 to 36 with a redraw every 30 ms, then lowers current and
 * posts the next message. When current reaches 0, onDraw sends the callback's MsgCode.
 * pauseCountDown and resumeCountDown hold and restart that message chain between counts.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CountDownView extends View{
	
	private int width;
	private int height;
	private float radius;
	private Paint paintNum;
	private Paint paintPoint;
	private int current = 0;
	private RectF oval = null;
	private float fontTotalHeight=0;
	private boolean isPaused = false;
	private boolean isDropped = false;
	private UICallBack callback;
	
	private boolean isIncreasedArc = true;
	private int arcStep=0;
	public CountDownView(Context context) {
		super(context);
		init();
		
        
	}
	
	public CountDownView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
		
        
	}
	/**
	 * radius is still 0 here; onDraw sets the real text size once the view is measured.
	 */
	private void init(){
		paintNum = new Paint();
		paintNum.setStyle(Paint.Style.STROKE);  
		paintNum.setTextSize(radius);
		paintNum.setColor(Color.WHITE);
		

		
		paintPoint = new Paint();
		paintPoint.setColor(Color.WHITE);
		paintPoint.setStrokeWidth(radius/5);
        paintPoint.setAlpha(60);
        paintPoint.setAntiAlias(true); //消除锯齿  
        paintPoint.setDither(true); //获取跟清晰的图像采样  
	}
	protected void onDraw(android.graphics.Canvas canvas) {
		super.onDraw(canvas);
		// Size and radius are read once, on the first draw, and reused afterwards.
		if(width==0){
			width = getWidth();
			height = getHeight();
			radius = Math.min(height, width) / 2.0f;
			
			paintNum.setTextSize(radius);
		}
		
		if(current>0){
			if(oval==null){
				// The arc bounds use 90% of the radius and are built once.
				oval=new RectF(width/2-radius*0.9f,height/2-radius*0.9f,width/2+radius*0.9f,height/2+radius*0.9f);
			}
			
			if(isIncreasedArc){
				// One count grows the arc clockwise from the top, the next shrinks it; arcStep from 0 to
				// 36 covers 0 to 360 degrees.
				canvas.drawArc(oval, -90, arcStep*10, true, paintPoint);
			}else{
				if(arcStep<=36)
				canvas.drawArc(oval, arcStep*10-90, 360-arcStep*10, true, paintPoint);
			}
			
			if(fontTotalHeight==0){
				Paint.FontMetrics   fm   =   paintNum.getFontMetrics(); 
				fontTotalHeight = fm.bottom - fm.top;
			}
			
			
			// Shifting by a quarter of the font height left and down roughly centers a short
			// number.
			canvas.drawText(current+"", width/2-fontTotalHeight/4, height/2+fontTotalHeight/4, paintNum);
		}else{
			// At zero the callback gets MsgCode once.
			if(callback!=null){
				callback.handler.sendEmptyMessage(callback.MsgCode);
				callback = null;
			}
		}
	};
	
	private Handler handler = new Handler(){
		  @Override
		public void handleMessage(Message msg) {
			  // Messages are dropped while paused; resumeCountDown sends one in place of a dropped one.
			  if(!isPaused){
				  if(current>0) {
					  new Thread(new Runnable() {
						
						@Override
						public void run() {
							// 37 frames at 30 ms each make one count last about 1.1 s; arcStep is
							// written here and read by onDraw on the UI thread.
							for (arcStep=0; arcStep <= 36; arcStep++) { 
								postInvalidate();
								
								try {
									Thread.sleep(30);
								} catch (InterruptedException e) {
									e.printStackTrace();
								} 
							  }
							// A growing sweep ends as a full circle and a shrinking one starts
							// from a full circle, so the wedge alternates without a jump.
							isIncreasedArc=!isIncreasedArc;
							current=current-1;
							handler.sendEmptyMessage(0);
						}
					}).start();
				  }else{
					  // The redraw with current at 0 is what lets onDraw notify the callback.
					  postInvalidate();
				  }
			  }else{
				  isDropped = true;
			  }
			  
			}
	};
	
	/**
	 * A total of 0 or less makes the first message go straight to the zero case.
	 */
	public void startCountDown(int total,UICallBack uiCallBack){
		this.callback = uiCallBack;
		this.current = total;
		if(handler!=null){
			handler.obtainMessage(0).sendToTarget();
		}
		
	}
	
	/**
	 * Takes effect only at the next count boundary; the running sweep still finishes.
	 */
	public void pauseCountDown(){
		this.isPaused = true;
	}
	
	public void resumeCountDown(){
		this.isPaused = false;
		if(handler!=null && isDropped){
			isDropped = false;
			handler.obtainMessage(0).sendToTarget();
		}
	
	}
	
}

/*
 * Progress bar drawn as a row of 50 dots, one lit per 2 percent. setProgress turns a percentage
 * into litDots and requests a redraw. growProgress raises the value from a background thread by 1
 * or 2 percent every 100 ms. isGowing gates that growth: reachFullProgress clears it and jumps to
 * 100, and resetProgress sets it again and zeroes the count.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressLine extends ImageView{

	
	private int height ;//getMeasuredHeight的一半
	private float radius;//通过 getMeasuredWidth/(dropNum*4-2)求得
	private int dropNum = 50;//需要绘制的点数目，则长宽需要按dropNum*4-2来进行计算
	private int width;//通过 getMeasuredWidth获取
	private int litDots = 0;//已点亮的点数,默认为0
	private int i_progress = 0;//当前进度正在增长时使用，默认为0
	private int lightColor = Color.GREEN;
	private int lightOriginalColor = Color.argb(0, 245, 245, 245);
	private boolean isGowing = true;
	
	/**
	 * The last value applied; setProgress ignores a repeat of it.
	 */
	int lastProgress = -1;
	
	
	private Paint paint = new Paint();
	
	public ProgressLine(Context context, AttributeSet attrs) {
	
		super(context, attrs, 0);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    paint.setStyle(Paint.Style.FILL);   
        paint.setAntiAlias(true); //消除锯齿  
        paint.setDither(true); //获取跟清晰的图像采样  
       
        width = getMeasuredWidth();
        // Dots of diameter 2r spaced 4r apart fill 50*4-2 = 198 radii, e.g. 396 px wide gives r =
        // 2 and centers at 2, 10, 18 and so on.
        radius = (float) (1.0*width/(dropNum*4-2));
        height = getMeasuredHeight()/2;
        
	      
	    paint.setColor(lightOriginalColor);  

	    // Unlit dots use the base color, fully transparent by default, then the lit ones are drawn
	    // from the left.
	    for(int m=litDots;m<dropNum;m++){
	    	canvas.drawCircle(radius+m*radius*4,height,radius,paint);
	    }
	    
	    paint.setColor(lightColor);  
	    
	    for(int n=0;n<litDots;n++){
	    	canvas.drawCircle(radius+n*radius*4,height,radius,paint);
	    }
	}
	
	public void reachFullProgress(){
		isGowing = false;
		setProgress(100);
	}
	


	public void setProgress(int progress){

		if(progress>=0&&progress<=100&&lastProgress!=progress){
		   // E.g. 37 percent lights 18 dots and 100 lights all 50; values outside 0 to 100 are
		   // ignored.
		   litDots=progress/2;
		   i_progress = progress;
		   lastProgress = progress;
		   postInvalidate();
		}
		
	}
	
	public void resetProgress(){
		this.litDots=0;
		this.i_progress = 0;
		lastProgress = -1;
		// Resetting lastProgress lets the same value redraw again.
		isGowing = true;
	}
	
	/**
	 * growPercent counts steps, not percent: in fast mode 10 steps add 20 percent. Both loops
	 * continue from i_progress and cap at 100, and the colors apply from the next redraw.
	 */
	public void growProgress(final int growPercent,int originalColor,int lightColor,final boolean isFast){
		this.lightOriginalColor = originalColor;
		this.lightColor = lightColor;
		
		new Thread(new Runnable(){

			@Override
			public void run() {
			
				if(isFast){
					for(int j=1;j<=growPercent&&isGowing;j++){
						// One line's steps run one at a time; other lines do not wait.
						synchronized (ProgressLine.this) {
							
							// After 100 is reached, later steps pass 100 again, which setProgress
							// skips as unchanged, but each still waits 100 ms.
							i_progress = i_progress+2<=100?i_progress+2:100;
							
							if(i_progress<=100) {
								
								setProgress(i_progress);
								
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}else break;
							
						}
					}
				}else{
					for(int j=1;j<=growPercent&&isGowing;j++){
						synchronized (ProgressLine.this) {
							
							i_progress = i_progress+1<=100?i_progress+1:100;
							
							if(i_progress<=150) {
								
								setProgress(i_progress);
								
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}else break;
							
						}
					}
				}
				
				
			}
			
	    }).start();
		
	}
}

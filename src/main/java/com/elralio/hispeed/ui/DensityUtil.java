/*
 * Scales pixel sizes designed for a 1080-pixel screen height to the real display, reading the real
 * metrics once into static fields.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DensityUtil {
	
	public static int dpi = 0; 
	public static int Width = 0;
	public static int Height = 0;
	
	/** 
     * 获取px对应的dip
     */  
    public static float px2dip41080p(Context context, float pxValue) { 
    	if(Height==0){
    		initWindowInfo(context);
    	}
    	
    	float dip;
    	
    	// E.g. a 2160 px high screen at 480 dpi turns 30 design px into 160*2160*30/(480*1080) =
    	// 20 dip.
    	if(Height==1080){
    		dip = 160*pxValue/dpi;
    	}else{
    		dip = 160*Height*pxValue/(dpi*1080);
    	}
    	
    	return dip;
    } 
    
    public static int px41080p(Context context, float pxValue) { 
    	if(Height==0){
    		initWindowInfo(context);
    	}
    	
    	// E.g. 30 on a 2160 px high screen gives 60; the cast truncates toward zero.
    	return (int)(Height==1080?pxValue:(pxValue*Height/1080.0f)); 
    } 
    
    public static void initWindowInfo(Context context)
    {
        // 取得窗口属性
    	WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);    
        Display mDisplay = wm.getDefaultDisplay();  
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();  
        // getRealMetrics includes system bar areas, so Height is the full panel height.
        mDisplay.getRealMetrics(mDisplayMetrics);           //获取真实屏幕参数  
  
        dpi = mDisplayMetrics.densityDpi;   //屏幕密度  
        Width=mDisplayMetrics.widthPixels;  //宽  
        Height=mDisplayMetrics.heightPixels;  //高  
    }
}

package com.elralio.hispeed.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elralio.hispeed.ui.DensityUtil;

/**
 * Builds layout params matching the parent's type, with sizes given in design units or as raw
 * values.
 */
public class LayoutUtils {
	/**
	 * Every call overwrites these, so they hold only the most recently built params.
	 */
	private static RelativeLayout.LayoutParams rl_params;
	private static LinearLayout.LayoutParams ll_params;
	private static FrameLayout.LayoutParams fl_params;
	
	/**
	 * set ViewNewParams
	 *
	 * @param context context
	 * @param view View
	 * @param isSystemWidth Need System Width
	 * @param width width setting
	 * @param isSystemHeight Need System Height
	 * @param height height setting
	 * @param paramsSetter behavior after setting
	 */
	public static void setViewNewParams(Context context,View view,boolean isSystemWidth,int width,boolean isSystemHeight,int height,final LayoutParamsSetter paramsSetter) {
		// With the flag set, the value passes through unchanged, for example MATCH_PARENT.
		// Otherwise it goes through DensityUtil.px41080p.
		int width_px = isSystemWidth ? width : DensityUtil.px41080p(context, width);
		int height_px = isSystemHeight ? height : DensityUtil.px41080p(context, height);
		
		// The checks are separate ifs. A parent of none of these types, or no parent at all,
		// leaves the view's params untouched. Subclasses such as ScrollView match FrameLayout.
		if (view.getParent() instanceof RelativeLayout) {
			rl_params = null;
			rl_params = new RelativeLayout.LayoutParams(width_px,height_px);
			// The setter runs before the params are applied, so rules or margins it adds take
			// effect in this same call.
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(rl_params);
			view.setLayoutParams(rl_params);
			
		}
		
		if (view.getParent() instanceof LinearLayout) {
			ll_params = null;
			ll_params = new LinearLayout.LayoutParams(width_px,height_px);
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(ll_params);
			view.setLayoutParams(ll_params);
			
		}
		
		if (view.getParent() instanceof FrameLayout) {
			fl_params = null;
			fl_params = new FrameLayout.LayoutParams(width_px,height_px);
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(fl_params);
			view.setLayoutParams(fl_params);
		}
	
	}

	/**
	 * set ViewGetParams
	 *
	 * @param context context
	 * @param view View
	 * @param isSystemWidth Need System Width
	 * @param width width setting
	 * @param isSystemHeight Need System Height
	 * @param height height setting
	 * @param paramsSetter behavior after setting
	 */
	public static void setViewGetParams(Context context,View view,boolean isSystemWidth,int width,boolean isSystemHeight,int height,final LayoutParamsSetter paramsSetter) {
		int width_px = isSystemWidth ? width : DensityUtil.px41080p(context, width);
		int height_px = isSystemHeight ? height : DensityUtil.px41080p(context, height);
		
		// Reuses the view's existing params and keeps their margins and rules. The view must
		// already have params, or this dereferences null.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width_px;
		params.height = height_px;

		if(paramsSetter!=null)
			paramsSetter.setLayoutParams(params);
		
		view.setLayoutParams(params);

	}

	/**
	 * add ParentView
	 *
	 * @param context context
	 * @param parent parent View
	 * @param view View
	 * @param isSystemWidth Need System Width
	 * @param width width setting
	 * @param isSystemHeight Need System Height
	 * @param height height setting
	 * @param paramsSetter behavior after setting
	 */
	public static void addView(Context context,View parent,View view,boolean isSystemWidth,int width,boolean isSystemHeight,int height,final LayoutParamsSetter paramsSetter) {
		int width_px = isSystemWidth ? width : DensityUtil.px41080p(context, width);
		int height_px = isSystemHeight ? height : DensityUtil.px41080p(context, height);
		
		// If the parent is none of the three types, the view is not added at all.
		if (parent instanceof RelativeLayout) {
			rl_params = null;
			rl_params = new RelativeLayout.LayoutParams(width_px,height_px);
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(rl_params);
			((RelativeLayout) parent).addView(view,rl_params);
			
				
		}
		
		if (parent instanceof LinearLayout) {
			ll_params = null;
			ll_params = new LinearLayout.LayoutParams(width_px,height_px);
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(ll_params);
			((LinearLayout) parent).addView(view,ll_params);
			
			
		}
		
		if (parent instanceof FrameLayout) {
			fl_params = null;
			fl_params = new FrameLayout.LayoutParams(width_px,height_px);
			if(paramsSetter!=null)
				paramsSetter.setLayoutParams(fl_params);
			((FrameLayout) parent).addView(view,fl_params);
			
		}
	
	}
}

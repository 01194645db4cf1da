/*
 * A two-state switch view drawn as a horizontal line with a ball image on top of it. The ball is
 * placed at the right edge when the initial state is on and at the left edge when it is off, and
 * its layout never changes after that. Each click flips the state, swaps the ball image and plays
 * a 500 ms translate animation that stays applied, so the ball is shown at the opposite end.
 */
package com.elralio.hispeed.ui;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elralio.hispeed.R;
import com.umeng.analytics.MobclickAgent;

public class SwithButton extends RelativeLayout {
	private RelativeLayout.LayoutParams layoutParams;
	/** 初始状态，决定动画的滑动方向 */
	private boolean isAnimation4True = false;
	private ImageView iv_Ball = null;
	private SwitchButtonLineImageView iv_line = null;
	private boolean isChecked = false;
	private float width = 0f;
	private TranslateAnimation anim2T = null;     //开
	private TranslateAnimation anim2F = null;	   //关
	private String name;

	public SwithButton(Activity context, AttributeSet attrs) {
		super(context, attrs);
		UiInit(context, true);// 开启默认状态
	}

	public SwithButton(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		UiInit(context, true);// 开启默认状态
	}

	public SwithButton(Activity context, boolean state, String name) {
		super(context);
		UiInit(context, state);
		this.name=name;
	}

	/**
	 * Both child views use the one layoutParams field in turn. The ball's edge alignment is fixed
	 * here from the initial state, and the animations later move the ball relative to that edge.
	 */
	private void UiInit(Activity context, boolean state) {
		this.isChecked = state;
		isAnimation4True = isChecked;		// 开/关动画位置以初始化状态为标准
		// LINE
		iv_line = new SwitchButtonLineImageView(context, 10f);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.px41080p(context,3));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(iv_line, layoutParams);
		iv_line.setWidth(DensityUtil.px2dip41080p(context, 10f));
		// BALL
		iv_Ball = new ImageView(context);
		layoutParams = new LayoutParams(DensityUtil.px41080p(context,60),DensityUtil.px41080p(context,60));
		if (isChecked) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iv_Ball.setImageResource(R.drawable.iv_switch_yes);
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iv_Ball.setImageResource(R.drawable.iv_switch_no);
		}
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(iv_Ball, layoutParams);

	}

	/* 获取控件宽度，用于设置位移距离 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth() is 0 until the first layout, so the animations are built on the first measure
		// pass after the view has a width, and only once.
		if(getWidth()>0 && width==0){
			width=getWidth();
			animationInit();
		}
	}

	private void animationInit(){
			float paddingTop = iv_Ball.getPaddingTop();
			// Translate deltas are offsets from the ball's laid-out edge. With a width of 300 and
			// a 60-wide ball starting on, anim2F goes from 0 to -240 and anim2T goes from -240 to
			// 0. Starting off, anim2T goes from 0 to 240.
			if(isAnimation4True) {
				anim2T = new TranslateAnimation(iv_Ball.getWidth()-width, 0, paddingTop, paddingTop);
				anim2F = new TranslateAnimation(0, iv_Ball.getWidth() - width, paddingTop, paddingTop);
			}else {   // false，关
				anim2T = new TranslateAnimation(0, width - iv_Ball.getWidth(), paddingTop, paddingTop);
				anim2F = new TranslateAnimation(width - iv_Ball.getWidth(), 0, paddingTop, paddingTop);
			}
			anim2F.setDuration(500);
			anim2T.setDuration(500);
			anim2F.setFillEnabled(true);
			anim2F.setFillAfter(true);
			anim2T.setFillEnabled(true);
			anim2T.setFillAfter(true);
	}

	public boolean getState() {
		return isChecked;
	}
	public void onClick() {
			this.isChecked = !this.isChecked;	// 先改为现在的状态
			if (isChecked) {
				iv_Ball.setImageResource(R.drawable.iv_switch_yes);
				// If no measure pass has built the animations yet, they are built now from
				// whatever width holds.
				if (anim2T == null){
					animationInit();
				}
				iv_Ball.startAnimation(anim2T);
			} else {
				iv_Ball.setImageResource(R.drawable.iv_switch_no);
				if (anim2F == null) {
					animationInit();
				}
				iv_Ball.startAnimation(anim2F);
			}
			// Only the three-argument constructor sets name, so only switches made that way with
			// one of these names log an analytics event through MobclickAgent.
			if ("sb_autoAccelerate".equals(name)) {
				MobclickAgent.onEvent(getContext(), "setting_autoAccelerate");
			}else if ("sb_autoCleanApk".equals(name)) {
				MobclickAgent.onEvent(getContext(), "setting_autoCleanApk");
			}else if ("sb_autoDeepClean".equals(name)) {
				MobclickAgent.onEvent(getContext(), "setting_autoDeepClean");
			}
	}
}

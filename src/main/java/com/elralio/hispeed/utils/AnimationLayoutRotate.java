/*
 * Flips from one LinearLayout to another in two chained rotation stages and reports completion
 * through a Handler. startRotate stores the handler and message code, then animates layout1 with
 * this object as listener. When that animation ends, onAnimationEnd calls layout2Rotate, which
 * hides layout1, shows layout2 and animates it. When the second stage ends, the stored code is
 * sent as an empty message, so startRotate must run before either animation ends.
 */
package com.elralio.hispeed.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class AnimationLayoutRotate implements Animation.AnimationListener {
	LinearLayout layout1;
	LinearLayout layout2;
	AnimationRotate3d rotation;
	AnimationRotate3d rotation2;
	Handler handler;
	/**
	 * Duration in milliseconds of each stage, so the whole flip takes about 800 ms.
	 */
	int drution = 400;
	int Code = 0;

	public AnimationLayoutRotate(LinearLayout l1, LinearLayout l2) {
		layout1 = l1;
		layout2 = l2;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * First, rotate the layout that want to be disappeared, then,rotate the
	 * layout that want to appeared
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Tells the stages apart by comparing against the fields holding the two animations from
		// the latest run.
		if (animation.equals(rotation)) {
			layout2Rotate();
		} else if (animation.equals(rotation2)) {
			handler.sendEmptyMessage(Code);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Rotate the layout that want to be disappeared, then start rotating the
	 * second.
	 */
	public void startRotate(Handler handler, int Code) {
		this.handler = handler;
		this.Code = Code;

		// The pivot is the layout's centre; getWidth and getHeight are 0 before layout, which
		// would put the pivot at the top-left corner.
		final float centerX = layout1.getWidth() / 2.0f;
		final float centerY = layout1.getHeight() / 2.0f;
		rotation = new AnimationRotate3d(0, 90, centerX, centerY, 1000.0f, true);
		rotation.setDuration(drution);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(this);
		layout1.startAnimation(rotation);
	}

	/**
	 * Rotate the layout that want to appear
	 */
	private void layout2Rotate() {
		final float centerX = layout2.getWidth() / 2.0f;
		final float centerY = layout2.getHeight() / 2.0f;

		layout1.setVisibility(View.GONE);
		layout2.setVisibility(View.VISIBLE);

		rotation2 = new AnimationRotate3d(270, 360, centerX, centerY, 1000.0f,
				false);
		rotation2.setDuration(drution);
		rotation2.setFillAfter(true);
		rotation2.setInterpolator(new AccelerateInterpolator());

		rotation2.setAnimationListener(this);

		layout2.startAnimation(rotation2);
	}
}

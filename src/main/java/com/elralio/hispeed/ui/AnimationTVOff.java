/*
 * Animation that writes a fresh scale matrix, pivoted on the view's centre, for every frame. The
 * pivot comes from initialize, which stores half the view's size before the frames run. The phase
 * is chosen by comparing the interpolated time with LINE_PHASE.
 */
package com.elralio.hispeed.ui;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * The picture of a switched-off tube television: the view is squeezed vertically into a thin
 * horizontal line through its centre, then the line shrinks horizontally to a point. The view
 * stays collapsed afterwards, so the callers can end the process in onAnimationEnd.
 */
public class AnimationTVOff extends Animation {

	/** Time for the whole effect, both phases together. */
	private static final long DURATION = 500;
	/** Share of the time spent squeezing to a line; the rest shrinks the line to a point. */
	private static final float LINE_PHASE = 0.5f;
	/** Height of the line as a share of the view's height. */
	private static final float LINE_SCALE = 0.01f;

	private float halfWidth;
	private float halfHeight;

	public AnimationTVOff() {
		setDuration(DURATION);
		// Keeps the final transform, which has zero width, after the end instead of letting the
		// view spring back to full size.
		setFillAfter(true);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		halfWidth = width / 2.0f;
		halfHeight = height / 2.0f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// The accelerate-decelerate curve passes 0.5 at exactly half time, so each phase lasts 250
		// ms even though the split is made on the interpolated value.
		if (interpolatedTime < LINE_PHASE) {
			// First phase: full height down to a line, full width kept.
			float scaleY = 1 - (1 - LINE_SCALE) * (interpolatedTime / LINE_PHASE);
			// Example: at 0.25, scaleY = 1 - 0.99 * 0.5 = 0.505. The first phase ends with scaleY
			// just above 0.01, which the second phase then holds.
			matrix.setScale(1, scaleY, halfWidth, halfHeight);
		} else {
			// Second phase: the line keeps its height and shrinks from both ends to the centre.
			float scaleX = 1 - (interpolatedTime - LINE_PHASE) / (1 - LINE_PHASE);
			// Example: at 0.75, scaleX = 1 - 0.25 / 0.5 = 0.5. At 1 it reaches 0, so the line
			// vanishes into the centre point.
			matrix.setScale(scaleX, LINE_SCALE, halfWidth, halfHeight);
		}
	}
}

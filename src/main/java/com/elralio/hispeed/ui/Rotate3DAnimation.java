/*
 * Animation that builds each frame's matrix from a Camera rotation about the Y axis, then shifts
 * that matrix so the turn happens around the given pivot instead of the view's top-left corner.
 * The listener is called first, with the same interpolated time that sets the angle, so whatever
 * it changes matches the frame being drawn. The camera is shared by all frames and is reset after
 * each one.
 */
package com.elralio.hispeed.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view half a turn around the vertical axis through (centerX, centerY), like a card
 * turned over. Past the halfway point the view is turned back by 180 degrees, so the face that
 * comes into sight is not mirrored. Each frame's interpolated time goes to the listener, which can
 * fade the view and change its content while it stands edge-on.
 */
public class Rotate3DAnimation extends Animation {

	/** Receives every frame's interpolated time, 0 at the start and 1 at the end. */
	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime, Animation anim);
	}

	private static final long DURATION = 1000;

	private final float centerX;
	private final float centerY;
	/** The turning direction: true from 0 to 180 degrees, false from 0 to -180. */
	private final boolean forward;
	/**
	 * Reused for every frame. The save and restore around the rotation below return it to zero, so
	 * rotations never add up from frame to frame.
	 */
	private final Camera camera = new Camera();
	private InterpolatedTimeListener listener;

	/**
	 * @param centerX pivot x in the animated view's own coordinates
	 * @param centerY pivot y in the animated view's own coordinates
	 * @param forward the turning direction: true from 0 to 180 degrees, false from 0 to -180
	 */
	public Rotate3DAnimation(float centerX, float centerY, boolean forward) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.forward = forward;
		setDuration(DURATION);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime, this);
		}

		// Example: time 0.25 gives 45 degrees, and time 0.75 gives 135 - 180 = -45. In backward
		// mode these become -45 and 45.
		float degrees = 180 * interpolatedTime;
		// From edge-on onwards show the front again: 90..180 becomes -90..0.
		if (interpolatedTime > 0.5f) {
			degrees -= 180;
		}
		if (!forward) {
			degrees = -degrees;
		}

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin before the rotation, and back again afterwards, makes the
		// view turn about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}

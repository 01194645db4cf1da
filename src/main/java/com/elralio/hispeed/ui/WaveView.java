/*
 * While the view is attached, a Runnable reposts itself every frame. Each time it advances both
 * wave phases, moves progress one step toward targetProgress, and requests a redraw. onDraw then
 * rebuilds both closed wave paths from the current phases and level and fills them back to front.
 * growProgress and dropProgress change only the target. setProgress moves both values at once. The
 * attach and detach callbacks start and stop the loop.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.elralio.hispeed.R;

/**
 * Water filled up to progress percent of the view's height, its surface drawn as two moving
 * waves: the blow wave behind, the above wave in front. growProgress and dropProgress raise and
 * lower the water one percent per frame until it reaches the new level.
 * 
 * XML attributes (R.styleable.WaveView): above_wave_color, blow_wave_color, progress; a theme may
 * give their defaults through a style in waveViewStyle.
 */
public class WaveView extends View {

	private static final int DEFAULT_ABOVE_WAVE_COLOR = 0x80FFFFFF;
	private static final int DEFAULT_BLOW_WAVE_COLOR = 0x40FFFFFF;
	/** Time between two frames: 25 frames a second. */
	private static final long FRAME_DELAY = 40;
	/** Horizontal distance in px between two points of a wave's outline. */
	private static final int STEP_X = 4;
	private static final float TWO_PI = (float) (2 * Math.PI);

	private Paint abovePaint;
	private Paint blowPaint;
	private Path abovePath = new Path();
	private Path blowPath = new Path();

	/** The level drawn, 0..100. */
	private int progress = 0;
	/** The level the water is moving to, 0..100; growProgress and dropProgress add to it. */
	private int targetProgress = 0;

	private float abovePhase = 0;
	private float blowPhase = TWO_PI / 4;
	private boolean isRunning = false;

	private Runnable frame = new Runnable() {

		@Override
		public void run() {
			// The two waves drift at different speeds, so their crests keep passing each other.
			abovePhase = (abovePhase + 0.15f) % TWO_PI;
			blowPhase = (blowPhase + 0.1f) % TWO_PI;
			// One unit per frame, so a change of 40 percent takes 40 frames, about 1.6 s at 40 ms
			// each.
			if (progress < targetProgress) {
				progress++;
			} else if (progress > targetProgress) {
				progress--;
			}
			invalidate();
			// After detaching, isRunning is false and the runnable stops reposting itself.
			if (isRunning) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public WaveView(Context context, AttributeSet attrs) {
		// Passing waveViewStyle as the default style attribute lets a theme's style supply the
		// attribute values.
		super(context, attrs, R.attr.waveViewStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView, R.attr.waveViewStyle, 0);
		int aboveWaveColor = a.getColor(R.styleable.WaveView_above_wave_color, DEFAULT_ABOVE_WAVE_COLOR);
		int blowWaveColor = a.getColor(R.styleable.WaveView_blow_wave_color, DEFAULT_BLOW_WAVE_COLOR);
		// An XML progress outside 0..100 is clamped. Making the target equal to it means the water
		// does not move at first.
		progress = limit(a.getInt(R.styleable.WaveView_progress, 0));
		targetProgress = progress;
		a.recycle();

		abovePaint = new Paint();
		abovePaint.setStyle(Paint.Style.FILL);
		abovePaint.setAntiAlias(true);
		abovePaint.setColor(aboveWaveColor);

		blowPaint = new Paint();
		blowPaint.setStyle(Paint.Style.FILL);
		blowPaint.setAntiAlias(true);
		blowPaint.setColor(blowWaveColor);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Keeps at most one frame loop posted, even if this callback runs again while the loop is
		// active.
		if (!isRunning) {
			isRunning = true;
			postDelayed(frame, FRAME_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isRunning = false;
		// Also drops a frame that is already queued, so no frame runs after the view is detached.
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn at 0 percent, or before layout has given the view a size.
		if (progress <= 0 || width == 0 || height == 0) {
			return;
		}

		// 0 percent is the bottom edge, 100 the top edge.
		float level = height * (100 - progress) / 100.0f;
		float amplitude = height / 30.0f;
		// Two whole waves across the view.
		float omega = TWO_PI * 2 / width;

		buildWave(blowPath, width, height, level, amplitude, omega, blowPhase);
		buildWave(abovePath, width, height, level, amplitude, omega, abovePhase);
		canvas.drawPath(blowPath, blowPaint);
		canvas.drawPath(abovePath, abovePaint);
	}

	/**
	 * The outline of the water below a sine surface at the given level.
	 */
	private void buildWave(Path path, int width, int height, float level, float amplitude, float omega, float phase) {
		// The same Path object is cleared and rebuilt on every frame.
		path.reset();
		// Starts at the bottom-left corner, rises to the surface, follows it in STEP_X steps, then
		// runs down the right edge and closes along the bottom.
		path.moveTo(0, height);
		for (int x = 0; x < width; x += STEP_X) {
			path.lineTo(x, level + amplitude * (float) Math.sin(omega * x + phase));
		}
		// Adds a final point exactly at width, because the loop stops short of it when width is
		// not a multiple of STEP_X.
		path.lineTo(width, level + amplitude * (float) Math.sin(omega * width + phase));
		path.lineTo(width, height);
		path.close();
	}

	private int limit(int percent) {
		// Clamps to 0..100, so -5 gives 0 and 130 gives 100.
		return Math.max(0, Math.min(100, percent));
	}

	/**
	 * Sets the level at once, without moving the water there.
	 */
	public void setProgress(int progress) {
		this.progress = limit(progress);
		targetProgress = this.progress;
		invalidate();
	}

	/**
	 * Raises the water by percent, up to 100, one percent per frame.
	 */
	public void growProgress(int percent) {
		// Adds to the target rather than to the level shown. From 0, two quick calls of 20 head
		// for 40, and the level shown moves only while the frame loop runs.
		targetProgress = limit(targetProgress + percent);
	}

	/**
	 * Lowers the water by percent, down to 0, one percent per frame.
	 */
	public void dropProgress(int percent) {
		targetProgress = limit(targetProgress - percent);
	}
}

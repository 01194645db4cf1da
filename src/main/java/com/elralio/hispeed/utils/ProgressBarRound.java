/*
 * A circular ProgressBar that draws its own ring, progress arc and optional percentage text, and
 * eases each new value in steps on a background thread. setProgress clamps the value and, when it
 * changed, stops any running AnimationThread and starts a new one. That thread writes intermediate
 * values through ProgressBarRound.super.setProgress and calls postInvalidate, and onDraw reads
 * getProgress on each pass. outlookChange also turns on the outer ring and bottom disc.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.elralio.hispeed.R;

/**
 * 自定义进度条。风格：圆环状、实心球、底部实心半球(指扫描动画时 0<n<360)
 * 基于ProgressBar实现
 */
public class ProgressBarRound extends ProgressBar {
	// 总体风格
	private int startAngle = 0;// 绘制时的起始位置角度
	private float sweepAngle = 360;// 绘制圆弧扫过的角度
	private boolean isAnimation = false;// 设置是否显示为动画效果
	private AnimationThread animationThread;
	private RectF oval = null;
	private RectF oval_bottom = null;

	// 外观风格样式
	/**
	 * 圆形颜色
	 */
	private int roundColor;

	/**
	 * 圆形进度条颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间进度百分比的字符串的字体大小
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 是否显示中间的进度
	 */
	private boolean showProgressText;

	/**
	 * Holds the last target passed to setProgress, not the value on screen; repeating a target
	 * starts no new thread.
	 */
	private volatile int last = 0;

	private Paint paint;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	/**
	 * 设置ProgressBar的水球风格(进度条矢量风格)
	 * STROKE为空心圆环
	 * FILL为实心圆球
	 * 默认是空心圆环
	 */
	private int arcStyle;


	public ProgressBarRound(Context context) {
		this(context, null);
	}

	public ProgressBarRound(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBarRound(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		// The numeric indexes are positions in the RoundProgressBar1 attribute array and must
		// follow its declared order; each second argument is the default used when the attribute
		// is unset.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar1);

		roundColor = mTypedArray.getColor(1,
				0xFFFFFFFF);
		roundProgressColor = mTypedArray.getColor(2,
				0xFF00FF00);
		textColor = mTypedArray.getColor(4,
				0xFF000000);
		textSize = mTypedArray.getDimension(5, 50);
		roundWidth = mTypedArray.getDimension(3,
				5);
		showProgressText = mTypedArray.getBoolean(6, false);

		arcStyle = mTypedArray.getInt(9, 0);
		startAngle = mTypedArray.getInt(7, 0);
		sweepAngle = mTypedArray.getInt(8, 360);

		mTypedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The same value is used as both x and y of the centre, so the ring sits in the square at
		// the top of the view whose side equals the width.
		float centre = getMeasuredWidth() / 2.0f; // 获取圆心的x坐标

		// The rectangles are built on the first draw only, so later changes to roundWidth or to
		// the width leave them unchanged. Width 200 and roundWidth 5 give rectRadius 97.5, an oval
		// from 2.5 to 197.5 whose stroke just reaches the edges, and a 5-by-5 bottom box centred
		// on (100, 197.5).
		if (oval == null) {
			float r = roundWidth / 2;// 圆环宽度的一半
			float rectRadius = centre - r;// 矩形半径（矩形用来绘制圆弧）

			//绘制圆环
			oval = new RectF(centre - rectRadius, centre - rectRadius,
					centre + rectRadius, centre + rectRadius);
			//底部实心球
			oval_bottom = new RectF(centre - r, centre + rectRadius - r,
					centre + r, centre + rectRadius + r);
		}

		/* 画进度圆环 */
		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setAntiAlias(true); // 设置消除锯齿
		paint.setDither(true); // 设置抖动
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度


		// The ring and the bottom disc are drawn once outlookChange sets isAnimation, the progress
		// always. super.onDraw is not called, so ProgressBar's own drawing never appears.
		if (isAnimation) {
			canvas.drawArc(oval, startAngle, sweepAngle, false, paint); // 根据起始角度和扫过角度画圆弧
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(oval_bottom, 250, 280, true, paint);
		}

		/* 画进度 */
		paint.setColor(roundProgressColor);
		paint.setStyle(arcStyle == FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		// The arc starts at the top (-90) and sweeps clockwise in proportion to progress, so 25 of
		// 100 gives 90 degrees. With FILL the centre is included, which makes a pie wedge; any
		// other arcStyle gives a stroked arc.
		canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), arcStyle == FILL, paint);
		if (showProgressText) {
			String percent = (int) (100f * getProgress() / getMax()) + "%";
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			// The text is centred horizontally by its measured width, and its baseline sits half
			// the text size below the centre.
			canvas.drawText(percent, centre - paint.measureText(percent) / 2, centre + textSize / 2, paint);
		}
	}

	@Override
	public synchronized void setProgress(int progress) {
		// The value is clamped to [0, max]: with max 100, 150 becomes 100 and -3 becomes 0.
		if (progress < 0) {
			progress = 0;
		}
		int max = getMax();
		if (progress > max) {
			progress = max;
		}

		if (progress != last) {
			last = progress;
			if (animationThread != null) {
				animationThread.setStop(true);
			}
			animationThread = new AnimationThread(progress);
			animationThread.start();
		}
	}

	private class AnimationThread extends Thread {
		private volatile boolean stop = false;

		/**
		 * The start point is the value currently shown, which may be a midway value written by the
		 * thread that was just stopped.
		 */
		private final int from = ProgressBarRound.super.getProgress();
		private final int to;

		public AnimationThread(final int to) {
			this.to = to;
		}

		public void run() {
			// The thread moves 5 units every 50 ms and stops stepping once it is within 5 of the
			// target, then writes the exact target. From 0 to 23 it writes 5, 10, 15, then 23.
			// From 20 to 18 the loop never runs and 18 is written at once.
			int patch = to > from ? 5 : -5;
			int x = from + patch;
			while (!stop && Math.abs(to - x) > 5) {
				// super.setProgress skips this class's override, which would otherwise start yet
				// another thread. Under the lock of setProgress, so a stopped thread writes no more.
				synchronized (ProgressBarRound.this) {
					if (stop) {
						break;
					}
					ProgressBarRound.super.setProgress(x);
				}
				postInvalidate();
				x += patch;
				try {
					if (!stop) {
						Thread.sleep(50);
					}
				} catch (Throwable e) {
				}
			}
			synchronized (ProgressBarRound.this) {
				if (!stop) {
					ProgressBarRound.super.setProgress(to);
					postInvalidate();
				}
			}
		}

		public void setStop(boolean stop) {
			this.stop = stop;
		}
	}

	public int getRoundColor() {
		return roundColor;
	}

	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public int getRoundProgressColor() {
		return roundProgressColor;
	}

	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public boolean isShowProgressText() {
		return showProgressText;
	}

	public void setShowProgressText(boolean showProgressText) {
		this.showProgressText = showProgressText;
	}

	public int getArcStyle() {
		return arcStyle;
	}

	/**
	 * 激活外观变化（不足以实现动画）
	 */
	public void outlookChange(int startAngle, float sweepAngle) {
		// Sets the ring angles and redraws. The plain setters change the same fields without
		// redrawing, and no shown code sets isAnimation back to false.
		isAnimation = true;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;

		invalidate();       //重新绘制
	}

	public void setArcStyle(int arcStyle) {
		this.arcStyle = arcStyle;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	public float getSweepAngle() {
		return sweepAngle;
	}

	public void setSweepAngle(int sweepAngle) {
		this.sweepAngle = sweepAngle;
	}
}

/*
 * Animates a ring that fills clockwise. drawRing stores the color, alpha and stroke width, then a
 * background thread grows the sweep angle and asks for redraws through postInvalidate, while
 * onDraw paints the arc at whatever angle is current. When the sweep is done, a message with the
 * callback's code goes to its handler.
 */
package com.elralio.hispeed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RingImageView extends View {

	private Paint paint = null;
	private int color = 0;
	private int alpha = 0;
	private int sweepAngle = 0;
	private float ringWidth = 0;
	private RectF oval = null;
	private float height = 0;

	public RingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RingImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is built at the first draw after drawRing, and only the view height is used, so
		// the ring is square. The inset uses the ring width that drawRing set.
		if (height == 0) {
			height = getHeight();
			float space = ringWidth / 2;
			oval = new RectF(space, space, height - space, height - space);
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.STROKE);
		}

		paint.setStrokeWidth(ringWidth);
		paint.setColor(color);
		paint.setAlpha(alpha);
		// A start angle of -90 puts the start of the arc at twelve o'clock, and a positive sweep
		// runs clockwise.
		canvas.drawArc(oval, -90, sweepAngle, false, paint);
	}

	public void drawRing(final int color, int alpha, float ringWidth, final long drawMilliseconds, final UICallBack callback) {

		sweepAngle = 0;
		height = 0;

		this.color = color;
		this.alpha = alpha;
		this.ringWidth = ringWidth;

		new Thread(new Runnable() {
			public void run() {
				int perAngle = 10;
				// Each step adds 10 degrees, so the duration is split into 36 steps: 3600 ms gives
				// a 100 ms sleep per step.
				int stepTime = (int) (drawMilliseconds / (360 / perAngle));
				while (sweepAngle <= 360) {
					try {
						Thread.sleep(stepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sweepAngle += perAngle;
					postInvalidate();
				}
				// A null callback skips the message; otherwise the message is sent from this
				// worker thread to the handler's thread.
				if (callback != null) {
					callback.handler.obtainMessage(callback.MsgCode).sendToTarget();
				}
			}
		}).start();
	}
}

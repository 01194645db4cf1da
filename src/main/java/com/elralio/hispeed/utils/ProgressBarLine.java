/*
 * Draws a row of 60 dots and lights them one by one from the left. startProgress runs a background
 * thread that advances the lit count i every 83 ms and asks the handler to redraw. onDraw paints
 * the unlit dots translucent blue and the first i dots in lightColor.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressBarLine extends ImageView {
	private int dropNum = 60;// 共界面绘制几个点
	private int i = 0;// i是前景的进度
	private int lightColor = 0xFF00FF00;// 前景的颜色
	/**
	 * 60 steps at 83 ms each take about 5 seconds.
	 */
	private int waitTime = 83;// 定义前景圆点的变化速度
	private int width, height;// 需要现实进度条的长与高
	private float radius;// 半径，由于设置圆的间隔，需要将半径乘以4，所以画圆中心的（圆心X）是radius*4*n

	/**
	 * The handler is created on the thread that builds the view, so invalidate runs there and not
	 * on the counter thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressBarLine.this.invalidate();// 不能新建线程，将这句话写在Runnable中，只能通过handler。接受到消息时刷新
		};
	};

	private Paint paint;

	public ProgressBarLine(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		paint = new Paint();
	}

	/**
	 * 绘制界面
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setDither(true);

		width = getMeasuredWidth();
		// Dots have radius r with centres 4r apart, so 60 dots span 238r: the first starts at 0
		// and the last is centred at 237r. A width of 238 gives r = 1.
		radius = (float) (1.0 * width / (4 * dropNum - 2));
		height = getMeasuredHeight() / 2;

		// 设置背景圆点的颜色和透明度
		paint.setARGB(100, 89, 139, 231);
		for (int m = i; m < dropNum; m++) {
			// 每个点的半径是radius，两点之间的间隔是2*radius
			canvas.drawCircle(radius + m * radius * 4, height, radius, paint);
		}

		// 画前景的圆
		paint.setColor(lightColor);
		for (int n = 0; n < i; n++) {
			// 每个点的半径是radius，两点之间的间隔是2*radius
			canvas.drawCircle(radius + n * radius * 4, height, radius, paint);
		}
	}

	public void startProgress() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int j = 0; j < dropNum; j++) {
					try {
						handler.obtainMessage().sendToTarget();
						i++;
						Thread.sleep(waitTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}

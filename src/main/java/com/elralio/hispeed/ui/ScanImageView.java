/*
 * Sweeps a horizontal line down and then back up over an image, shading the part already passed
 * with a vertical gradient. startScanning launches a worker thread that moves the line position Y
 * and the mask rectangle, then calls postInvalidate. onDraw only paints the current rect, shader
 * and line. The worker's loop ends when isScanning is cleared or when a newer thread replaces
 * scanner.
 */
package com.elralio.hispeed.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScanImageView extends ImageView implements Runnable {

	private Paint paintMask = null;
	private Paint paintLine = null;

	private float height = 0;
	private float width = 0;
	private int Y = -1;
	private Rect rect = null;
	private Shader shaderUp = null;
	private Shader shaderDown = null;
	private Shader shader = null;

	private boolean isScanning = false;
	private boolean isDown = true;
	/**
	 * Volatile so the worker sees a newer thread assigned by a later startScanning call and stops.
	 */
	private volatile Thread scanner = null;

	private int MaskColor = 0xFFFFFFFF;
	private int MaskColor0 = 0xFFFFFFFF;

	public ScanImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paintMask = new Paint();
		paintLine = new Paint();
		paintLine.setColor(0xFFFFFFFF);
		paintMask.setColor(0xFFFFFFFF);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (height == 0)
		{
			height = this.getHeight();
			width = this.getWidth();

			// Each gradient fades from color0 at its edge to color1 100 px inward; CLAMP keeps
			// color1 for the rest of the mask.
			shaderUp = new LinearGradient(0, height, 0, height - 100, new int[] { MaskColor0, MaskColor }, null, Shader.TileMode.CLAMP);
			shaderDown = new LinearGradient(0, 0, 0, 100, new int[] { MaskColor0, MaskColor }, null, Shader.TileMode.CLAMP);
			shader = shaderDown;
		}

		paintMask.setShader(shader);

		if (rect != null)
		{
			canvas.drawRect(rect, paintMask);
		}

		canvas.drawLine(0, Y, width, Y, paintLine);
	}

	public void run()
	{
		while (isScanning && scanner == Thread.currentThread())
		{

			if (isDown && Y <= height && Y >= 0)
			{
				rect = new Rect(0, 0, (int) width, Y);
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				// The line moves two pixels every 50 ms, so a 400 px tall view takes about 10 s
				// per pass.
				Y += 2;

				postInvalidate();
			} else if (!isDown && Y <= height && Y >= 0)
			{
				rect = new Rect(0, Y, (int) width, (int) height);
				try
				{
					Thread.sleep(50);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				Y -= 2;

				postInvalidate();
			} else
			{
				// Past either edge, Y jumps to the start of the next pass, and the shader is
				// swapped so its color0 end sits at the edge that pass starts from.
				if (isDown)
				{
					Y = (int) height;
					isDown = false;
					shader = shaderUp;
				} else
				{
					Y = 0;
					isDown = true;
					shader = shaderDown;
				}
			}
		}
	}

	private void removeMask() {
		postInvalidate();
	}

	public void startScanning(int color0, int color1) {
		height = 0;
		MaskColor0 = color0;
		MaskColor = color1;
		isDown = true;
		isScanning = true;
		Y = 0;
		scanner = new Thread(this);
		scanner.start();
	}

	public void stopScanning() {
		isScanning = false;
		// A Y of -10 draws the line above the view, and the zero-height rect hides the mask on the
		// redraw.
		Y = -10;
		rect = new Rect(0, 0, (int) width, 0);
		removeMask();
	}
}

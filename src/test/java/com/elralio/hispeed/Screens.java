/*
 * run steps a screen through looper time in 100 ms slices. Each slice sleeps briefly in real time,
 * idles the main looper, sets the drawing time in the decor view's attach info and draws into an
 * off-screen bitmap. close walks the activity's own declared fields, mutes every Handler it finds
 * through the handler's callback, clears animations down the view tree and finishes the activity.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper: lets time pass on a screen as a device would. Each step idles the main looper, lets
 * worker threads have real time (a short sleep), sets the drawing clock of the window's attach info
 * and draws the window once, so that what moves on drawing moves too.
 */
public class Screens {

	/**
	 * Looper time per slice.
	 */
	private static final long STEP = 100;

	/** Runs the screen for about ms milliseconds of its clock. */
	public static void run(Activity activity, long ms) {
		View root = activity.getWindow().getDecorView();
		// Falls back to 960x540 when the window has not been laid out.
		int w = root.getWidth() > 0 ? root.getWidth() : 960;
		int h = root.getHeight() > 0 ? root.getHeight() : 540;
		Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
		// The time is rounded up to whole slices: 250 ms gives three slices, or 300 ms.
		for (long passed = 0; passed < ms; passed += STEP) {
			try {
				// 20 ms of real time per 100 ms slice, so run(activity, 500) sleeps 100 ms in all.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// run declares no checked exceptions, so an interruption is rethrown unchecked.
				throw new RuntimeException(e);
			}
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
			// Before attach or after detach there is no attach info. The slice then only idles and
			// draws nothing.
			Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
			if (attachInfo != null) {
				// Drawing-driven animations read this time, so setting it to the advanced uptime
				// makes them move with the looper.
				ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
				root.draw(canvas);
			}
		}
	}

	/**
	 * Finishes the screen for good. Its countdown threads go on in real time and post to its
	 * handlers; let through in a later test, they would start the switch-off animation, whose end
	 * exits the JVM. So its handlers drop every message from now on, and its animations stop.
	 */
	public static void close(Activity activity) {
		// Stops before Activity, so only fields declared by the app's classes are visited.
		for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Matches fields typed as Handler or as any subclass of it.
				if (Handler.class.isAssignableFrom(field.getType())) {
					Handler handler = ReflectionHelpers.getField(activity, field.getName());
					if (handler != null) {
						// Handler.dispatchMessage offers a message to mCallback first, and a true
						// return keeps it from handleMessage.
						ReflectionHelpers.setField(handler, "mCallback", (Handler.Callback) message -> true);
					}
				}
			}
		}
		clearAnimations(activity.getWindow().getDecorView());
		// finish() comes last, after the handlers are muted and the animations cleared.
		activity.finish();
	}

	private static void clearAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clearAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

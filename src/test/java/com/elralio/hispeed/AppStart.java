/*
 * Drives the launch by hand: it starts ActivityLoading with a launcher intent, pulls the intents
 * the splash started until it finds the one for ActivityMain, and builds that screen from the same
 * intent. It then advances the main screen in Screens steps until a marker view becomes visible.
 * Each stop is captured by show, which walks the view tree for texts and draws the decor view into
 * a bitmap. The second marker is awaited on the same activity, so the result page is a later state
 * of the main screen, not a new activity.
 */
package com.elralio.hispeed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part in starting the app (README: "Start"): launches the manifest's launcher activity
 * as a TV launcher would, lets the splash run into the main screen, and for each screen prints its
 * visible texts and writes a PNG of it under target/screens/: the splash, the main screen with its
 * scan's figures, and its result page. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// a TV box's own storage, where the scan looks for APK files and leftovers
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Uses the same action and category a launcher sends, with the class set explicitly so
		// Robolectric can resolve it without a real intent resolver.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityLoading.class);
		// setup() takes the splash through create, start, resume and visible, so its layout is
		// attached before it is drawn.
		Activity splash = Robolectric.buildActivity(ActivityLoading.class, launch).setup().get();
		show("splash", splash);
		// Robolectric queues every startActivity call, and each call here takes one from that
		// queue.
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		// Skips any intents started before ActivityMain's. The loop also stops on an intent
		// without a component, which is then used as is.
		while (next != null && next.getComponent() != null
				&& !next.getComponent().getClassName().equals(ActivityMain.class.getName())) {
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		// The splash has not started the main screen yet, so its delayed step is run by moving the
		// main looper's clock forward 6 s.
		if (next == null) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		// Building from the splash's own intent keeps any extras it put on the launch.
		Activity main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
		// the scan and its animations run on the main looper's clock and on worker threads
		runUntilVisible(main, R.id.iv_tips_returns);
		show("main", main);
		// the cleaning, then the result page with its 8 s exit countdown: the run stops there, as
		// the TV-off animation at its end would end the JVM
		runUntilVisible(main, R.id.iv_tips_setting);
		show("result", main);
	}

	/**
	 * Polls at most 120 times 500 ms, which is 60 s of looper time. If the view never shows, it
	 * returns quietly and the caller captures the screen anyway.
	 */
	private static void runUntilVisible(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The view is looked up once. The loop relies on the same instance changing its
		// visibility.
		for (int i = 0; i < 120 && view.getVisibility() != View.VISIBLE; i++) {
			Screens.run(activity, 500);
		}
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ") ==");
		System.out.print(texts);
		// Falls back to 960x540 when the window has not been laid out. At mdpi, one dp is one
		// pixel, so this matches the configured w960dp-h540dp.
		int w = root.getWidth() > 0 ? root.getWidth() : 960;
		int h = root.getHeight() > 0 ? root.getHeight() : 540;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory of the test JVM.
		File out = new File("target/screens/" + name + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("picture: " + out.getAbsolutePath());
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// INVISIBLE and GONE views are skipped together with their whole subtree, so texts on
		// hidden pages are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. The rest appear depth-first in child order, each indented by
		// two spaces.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}

/*
 * Starts SettingActivity with touch mode off and window focus given, then sends D-pad keys through
 * the window's ViewRootImpl so focus moves as it would with a remote. Back saves the settings. The
 * test then checks the stored switches and language, and the refresh broadcast. It finally opens
 * MainActivity and compares its logo text with the app name from the manager-side LanguageManager
 * switched to the chosen language.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

/** The other version's settings screen, started directly and worked with the remote's keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		MainActivityTest.resetStatics();
	}

	/** A key through the window, as the remote sends it; D-pad up/down move the focus. */
	private static void key(Activity activity, int code) {
		// Going through ViewRootImpl, rather than the activity, lets the focus search handle D-pad
		// keys.
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		// Runs whatever the key posted to the main looper before the next key is sent.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keysTurnBothSwitchesOffAndChangeLanguageSavedOnBack() {
		// a TV: no touch mode, and the window has the focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// The language before any key is read from the utils LanguageManager. chosen below is
		// derived from it.
		int language = new com.elralio.hispeed.utils.LanguageManager(setting).language;

		// Left on the first two rows and right on the third. The assertions expect both switches
		// off and the language moved one step.
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT);
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN);
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT);
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN);
		key(setting, KeyEvent.KEYCODE_DPAD_RIGHT);
		// Back saves and starts the TV-off animation, whose end would exit the JVM: take it off
		setting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The listener is removed before clearing, so the animation's end callback never runs.
		setting.findViewById(R.id.rl_setting).getAnimation().setAnimationListener(null);
		setting.findViewById(R.id.rl_setting).clearAnimation();
		setting.finish();

		SharedPreferences prefs = setting.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE);
		// The defaults are the opposite of the expected values, so a missing key fails the check.
		assertFalse(prefs.getBoolean("IsAutoAcceletateEnable", true));
		assertFalse(prefs.getBoolean("IsAutoCleanApkEnable", true));
		// right cycles 0 -> 2 -> 1 -> 0
		int chosen = (language + 2) % 3;
		assertEquals(chosen, prefs.getInt("DefaultLanguage", -1));
		// The first broadcast the application sent must be the refresh carrying the switched-off
		// setting.
		Intent refresh = Shadows.shadowOf(setting.getApplication()).getBroadcastIntents().get(0);
		assertEquals("SETTING_REFRESH", refresh.getAction());
		assertFalse(refresh.getBooleanExtra("IsAutoAcceletateEnable", true));

		// the main screen, opened next, speaks the chosen language
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A different LanguageManager, from the manager package. switchText fills its text fields
		// for the given language.
		com.elralio.hispeed.manager.LanguageManager texts = new com.elralio.hispeed.manager.LanguageManager(main);
		texts.switchText(chosen);
		assertEquals(texts.text_appName, ((TextView) main.findViewById(R.id.tv_logo_name)).getText().toString());
		// Mutes the main screen's handlers and animations before the test ends.
		Screens.close(main);
	}
}

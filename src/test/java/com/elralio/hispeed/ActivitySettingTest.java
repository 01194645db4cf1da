/*
 * Walks the settings screen with D-pad keys and list clicks, reading its rows from the mDataList
 * field and its popups from pw_ignore and pw_feedback. Each test opens fresh screens on one
 * application, so what back saves in one screen is read by the next screen, service or helper.
 * back unhooks the switch-off animation before the looper runs, because that animation's end would
 * exit the process.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elralio.hispeed.bean.SettingBean;
import com.elralio.hispeed.bean.UserIgnoreAppBean;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.utils.SharedPrefreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The settings screen (ActivitySetting) on a Simplified Chinese TV: its keys and clicks, the save
 * on Back and the places that read what it saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w960dp-h540dp-land-mdpi")
public class ActivitySettingTest {

	/**
	 * Every screen, service and helper here reads the same stored settings through this
	 * application.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// kept from the previous test's application
		ReflectionHelpers.setStaticField(SharedPrefreUtils.class, "sp", null);
		// a TV starts out of touch mode, so the settings list has the focus and the D-pad
		ReflectionHelpers.callStaticMethod(ShadowWindowManagerGlobal.class, "setInTouchMode",
				ClassParameter.from(boolean.class, false));
	}

	@Test
	public void keysAndBackSaveSettingsThatReachTheirReaders() {
		install("com.example.one", "com.example.two");
		// Created before the changes, so the assertion below shows the running service is told of
		// them.
		Service service = Robolectric.buildService(MainService.class).create().get();
		Activity setting = open();
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT); // auto-accelerate off
		// Three downs reach the fourth row, the APK row.
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT); // APK cleaning off
		// To the language row; two rights move from 简体中文 through 繁體中文 to English, as the next test
		// shows.
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The row below opens the white-list popup.
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		GridView apps = (GridView) ((PopupWindow) ReflectionHelpers.getField(setting, "pw_ignore"))
				.getContentView().findViewById(R.id.ignorelist_lv);
		// White-lists both installed apps.
		apps.performItemClick(null, 0, 0);
		apps.performItemClick(null, 1, 1);
		back(setting);

		// The running service already sees auto-accelerate off.
		assertFalse((Boolean) ReflectionHelpers.getField(service, "isAcceleateEnable"));
		service.onDestroy();
		// Back ends the process: the service that starts again reads the saved setting
		service = Robolectric.buildService(MainService.class).create().get();
		assertFalse((Boolean) ReflectionHelpers.getField(service, "isAcceleateEnable"));
		service.onDestroy();
		// Both white-listed packages join the ignore list used when finding processes.
		assertTrue(FindProcessAction.getAppDefaultIgnoreList(app.getPackageManager(), app)
				.containsAll(Arrays.asList("com.example.one", "com.example.two")));
		// the next start
		Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		Screens.run(main, 2000);
		// English text, and the title that the APK-off setting selects, on the next main screen.
		assertEquals("Obsolete APKs", text(main, R.id.tv_function_apk_title));
		assertEquals("Rabbit Jack Booster", text(main, R.id.tv_logo_name));
		// Keeps this screen's threads from posting into later tests.
		Screens.close(main);
	}

	@Test
	public void keysToggleSwitchRowsAndCycleTheLanguage() {
		Activity setting = open();
		// The list the rows are built from; the assertions read its items directly.
		List<SettingBean> rows = ReflectionHelpers.getField(setting, "mDataList");
		// LEFT sets off rather than toggling, so two lefts leave it off; RIGHT sets on and CENTER
		// toggles.
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(rows.get(0).isChecked());
		key(setting, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(rows.get(0).isChecked());
		key(setting, KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(rows.get(0).isChecked());
		// the APK row: on cleans all APKs, off only those of installed apps, as the main screen does
		LanguageManager cn = new LanguageManager(app);
		// On by default, with the subtitle for cleaning all APKs.
		assertEquals(cn.text_subtitleCleanApk1, rows.get(3).getSubtitle());
		key(setting, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(rows.get(3).isChecked());
		assertEquals(cn.text_subtitleCleanApk0, rows.get(3).getSubtitle());
		key(setting, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(cn.text_subtitleCleanApk1, rows.get(3).getSubtitle());
		// LEFT turns it off, then CENTER toggles it back on.
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(rows.get(3).isChecked());
		assertEquals(cn.text_subtitleCleanApk1, rows.get(3).getSubtitle());

		key(setting, KeyEvent.KEYCODE_DPAD_DOWN);
		// Each RIGHT moves to the next language and the exit tip follows at once; three steps come
		// back to Simplified Chinese.
		String[] right = new String[3];
		for (int i = 0; i < 3; i++) {
			key(setting, KeyEvent.KEYCODE_DPAD_RIGHT);
			right[i] = rows.get(4).getText() + "/" + text(setting, R.id.tv_setting_tips_exit);
		}
		assertEquals("[繁體中文/退出, English/Exit, 简体中文/退出]", Arrays.toString(right));
		// LEFT goes the other way, from 简体中文 back to English, which also changes the APK row's
		// texts.
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("English", rows.get(4).getText());
		assertEquals("Delete APKs", rows.get(3).getTitle());
		assertEquals("Clean all APKs ", rows.get(3).getSubtitle());
		// Once more back, to 繁體中文, the language then saved.
		key(setting, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("繁體中文", rows.get(4).getText());
		back(setting);

		// Saved as 2 and read by a new LanguageManager.
		assertEquals(2, new LanguageManager(app).language);
		// The CENTER above left auto-accelerate off, and back saved it; the default true would
		// show otherwise.
		assertFalse(SharedPrefreUtils.getBoolean(app, "IsAutoAcceletateEnable", true));
	}

	@Test
	public void whiteListIsSavedAndReadBack() {
		Activity setting = open();
		GridView list = (GridView) setting.findViewById(R.id.lv_setting);
		// Row 5 with no other app installed: a toast says there is nothing to white-list and the
		// popup is never made.
		list.performItemClick(null, 5, 5);
		assertEquals("暂时没有可以添加到白名单的应用哦！", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(setting, "pw_ignore"));
		// Row 6 opens the feedback popup.
		list.performItemClick(null, 6, 6);
		assertTrue(((PopupWindow) ReflectionHelpers.getField(setting, "pw_feedback")).isShowing());

		install("com.example.one", "com.example.two");
		// A new screen, so the white-list row sees the installed apps.
		setting = open();
		list = (GridView) setting.findViewById(R.id.lv_setting);
		list.performItemClick(null, 5, 5);
		GridView apps = (GridView) ((PopupWindow) ReflectionHelpers.getField(setting, "pw_ignore"))
				.getContentView().findViewById(R.id.ignorelist_lv);
		String second = ((UserIgnoreAppBean) apps.getAdapter().getItem(1)).getPackageName();
		apps.performItemClick(null, 1, 1);
		back(setting);
		// Only the clicked package is stored.
		assertEquals(Collections.singletonList(second), DBOperateUtils.findAllUserIgnoreListInfo(app));

		// read back: the white-listed app comes first, ticked
		setting = open();
		((GridView) setting.findViewById(R.id.lv_setting)).performItemClick(null, 5, 5);
		apps = (GridView) ((PopupWindow) ReflectionHelpers.getField(setting, "pw_ignore"))
				.getContentView().findViewById(R.id.ignorelist_lv);
		// Lets the list fill before it is read.
		Screens.run(setting, 200);
		// Both apps, the stored one first and ticked.
		assertEquals(2, apps.getAdapter().getCount());
		UserIgnoreAppBean first = (UserIgnoreAppBean) apps.getAdapter().getItem(0);
		assertEquals(second, first.getPackageName());
		assertTrue(first.isIgnored());
		// The click unticks it; back then stores an empty list.
		apps.performItemClick(null, 0, 0);
		back(setting);
		assertEquals(Collections.emptyList(), DBOperateUtils.findAllUserIgnoreListInfo(app));
	}

	private Activity open() {
		// setup runs create, start and resume; then 200 ms go through Screens.run.
		Activity setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		Screens.run(setting, 200);
		return setting;
	}

	private void install(String... packages) {
		for (String p : packages) {
			// Just enough package info for the package manager to list the app.
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = p;
			Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
		}
	}

	private static void key(Activity activity, int... codes) {
		for (int code : codes) {
			// Down and up, as a remote sends them; the looper then runs what the key posted.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Back saves and starts the switch-off animation, whose end would exit the JVM: unhook it. */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cleared before the looper can end the animation; the looper then runs the save and the
		// screen is finished.
		activity.findViewById(R.id.rl_setting_parent).getAnimation().setAnimationListener(null);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		activity.finish();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * Drives ActivityMain, the scan-then-clean screen, and the managers and helpers behind it, against
 * files written to the shadow external storage and shadowed system services. The app keeps
 * preferences, a database helper, a storage path and package lists in statics, so setUp clears
 * them, and a ProxyServer answers every request with null. Screens run worker threads that post to
 * the main looper, so the helpers advance real and looper time together and wait on what views or
 * callbacks show. Every screen a test opens is ended through close, and its TV-off animation is
 * unhooked by quiet, since that animation's end exits the process.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.ResidualInfo;
import com.elralio.hispeed.manager.CacheManager;
import com.elralio.hispeed.manager.FileManager;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.ui.AnimationTVOff;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.DeviceInfoHelper;
import com.elralio.hispeed.utils.FileUtils;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.elralio.hispeed.utils.SharedPrefreUtils;
import com.elralio.hispeed.utils.TimeManager;
import com.elralio.hispeed.utils.UiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The qualifiers give a 960 by 540 landscape mdpi screen, so the layouts picked are those of a TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ActivityMainTest {

	/** Lets DeviceInfoHelper find su, as on a rooted box. */
	@Implements(DeviceInfoHelper.class)
	public static class ShadowRootedDevice {
		/**
		 * Every call answers true, so each start finds root; it only takes effect where the helper
		 * class is instrumented, as the root test's Config asks.
		 */
		@Implementation
		protected static boolean isRootExists() {
			return true;
		}
	}

	/** A 1024 MB box: free RAM in MB, and background apps that give their MB back when ended. */
	@Implements(ActivityManager.class)
	public static class ShadowBox extends ShadowActivityManager {
		/**
		 * volatile so a value the test sets is seen by the screen's worker threads.
		 */
		static volatile long freeMb;
		/**
		 * Megabytes each package gives back when ended; a concurrent map since kills may come from
		 * any thread.
		 */
		static final Map<String, Integer> heldMb = new ConcurrentHashMap<String, Integer>();

		@Implementation
		protected void getMemoryInfo(ActivityManager.MemoryInfo info) {
			// MB to bytes: 300 MB reads as 314,572,800 bytes available.
			info.availMem = freeMb * 1024 * 1024;
		}

		@Implementation
		protected void killBackgroundProcesses(String pkg) {
			// remove, not get, so a second kill of the same package frees nothing more; an unknown
			// package adds 0.
			Integer mb = heldMb.remove(pkg);
			freeMb += mb == null ? 0 : mb;
		}
	}

	/** A box that lets no ordinary app free storage (android.permission.CLEAR_APP_CACHE). */
	@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
	public static class ShadowNoClearRight extends ShadowApplicationPackageManager {
		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			// Every call fails, so the cache test can check that both cleaners still report their
			// end.
			throw new SecurityException("no CLEAR_APP_CACHE");
		}
	}

	/**
	 * The five figure rows; their megabytes summed give this clean's total on the result page.
	 */
	private static final int[] ROWS = { R.id.tv_function_num, R.id.tv_function_cache_num, R.id.tv_function_apk_num,
			R.id.tv_function_residue_num, R.id.tv_function_deepclean_num };

	private Context context;
	private File sd;
	private ProxyServer server;
	/**
	 * Animations whose end quiet recorded instead of letting it exit.
	 */
	private final List<Animation> ended = new ArrayList<Animation>();

	@Before
	public void setUp() throws Exception {
		// statics the app keeps across the tests of one JVM
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "sp", null);
		ReflectionHelpers.setStaticField(SharedPreUtils.class, "spFileName", null);
		ReflectionHelpers.setStaticField(SharedPrefreUtils.class, "sp", null);
		ReflectionHelpers.setStaticField(DBOperateUtils.class, "helper", null);
		ReflectionHelpers.setStaticField(FileUtils.class, "STORAGE_PATH", null);
		// Public statics, so set directly rather than through reflection.
		MemoryManager.installedPackageList = null;
		MemoryManager.installedAppList = null;
		server = new ProxyServer((method, url, body) -> null);
		context = RuntimeEnvironment.getApplication();
		// File scans find nothing without mounted storage; one test later unmounts it to check
		// that case.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	@Test
	@Config(shadows = ShadowBox.class)
	public void scanAndCleanRemoveTheFilesAndAddToTheHistory() throws Exception {
		SharedPreUtils.updateInt(context, "SETTING_INFO", "RamTotalSize", 1024);
		// 300 MB free before the scan; ending the two background apps below adds 40 and 25 MB.
		ShadowBox.freeMb = 300;
		List<RunningAppProcessInfo> processes = new ArrayList<RunningAppProcessInfo>();
		for (String pkg : new String[] { "com.bg.forty", "com.bg.twentyfive" }) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pkg;
			pi.applicationInfo.nonLocalizedLabel = new SpannableString(pkg);
			Shadows.shadowOf(context.getPackageManager()).installPackage(pi);
			RunningAppProcessInfo info = new RunningAppProcessInfo(pkg, 1, new String[] { pkg });
			// Cached importance makes them background processes, which the memory scan ends below
			// to free their 65 MB.
			info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
			processes.add(info);
		}
		ShadowBox.heldMb.put("com.bg.forty", 40);
		ShadowBox.heldMb.put("com.bg.twentyfive", 25);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		((ShadowActivityManager) Shadows.shadowOf(am)).setProcesses(processes);
		// Two APKs of 1,500,000 bytes, 3,000,000 in all or about 2.86 MB, which the APK row shows
		// as 2M, cut down to whole megabytes.
		write("Download/a.apk", 1500000);
		write("b.apk", 1500000);
		// x.dat lies in a folder the residual table names for an uninstalled package; y.dat lies
		// in one named for this app itself, which must stay.
		write("leftover/x.dat", 2200000);
		write("kept/y.dat", 10);
		// Data folder of an uninstalled package; this app's own data folder next to it must stay.
		write("Android/data/com.gone.app/files/z.dat", 1300000);
		write("Android/data/com.elralio.hispeed/files/own.dat", 10);
		DBOperateUtils.saveAllResidualInfo(context, Arrays.asList(residual("leftover", "com.gone.app"),
				residual("kept", "com.elralio.hispeed")));

		// setup runs create, start and resume, so the scan begins at once.
		ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain main = first.get();
		View cancelTip = main.findViewById(R.id.iv_tips_returns);
		// The cancel tip shows once the scan's figures are up and the countdown to cleaning runs.
		runUntil(main, 30000, () -> cancelTip.getVisibility() == View.VISIBLE);
		// the scan's figures, before the 3 s countdown cleans: RAM freed 65 M plus a tenth of 1024 M
		assertEquals("167M", text(main, R.id.tv_function_num));
		assertEquals("2M/2APKs", text(main, R.id.tv_function_apk_num));
		assertEquals("3M", text(main, R.id.tv_function_residue_num));
		assertEquals("2M", text(main, R.id.tv_function_deepclean_num));
		// nothing is deleted before the clean step, which the user may still cancel
		assertTrue(new File(sd, "leftover/x.dat").exists());

		runUntilResult(main);
		// The APKs, the leftover folder and the gone package's data folder are all removed; the
		// kept folder and this app's data stay.
		for (String gone : new String[] { "Download/a.apk", "b.apk", "leftover", "Android/data/com.gone.app" }) {
			assertFalse(gone, new File(sd, gone).exists());
		}
		assertTrue(new File(sd, "kept/y.dat").exists());
		assertTrue(new File(sd, "Android/data/com.elralio.hispeed/files/own.dat").exists());
		int total = 0;
		// On a first run both the result's this-clean figure and its history figure equal the sum
		// of the five rows.
		for (int row : ROWS) {
			total += size(text(main, row));
		}
		List<TextView> result = resultTexts(main);
		assertEquals(total + "M", result.get(0).getText().toString());
		assertEquals(total + "M", result.get(1).getText().toString());

		// Right on the result page opens the settings
		main.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The key starts ActivitySetting and finishes this screen.
		assertEquals(ActivitySetting.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Ended before the second screen is built, so its threads cannot post into it.
		close(first);

		// a second start adds its figure to the history; the 8 s countdown then switches the TV off
		ActivityController<ActivityMain> second = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain again = second.get();
		runUntilResult(again);
		// The history now adds this start's clean, so it is larger than the first total.
		assertTrue(size(resultTexts(again).get(1).getText().toString()) > total);
		// Hooked before the countdown starts the animation, so its end is recorded instead of
		// exiting.
		quiet(again);
		View screen = again.findViewById(R.id.rl_bg_shadow);
		// Up to 90 s of screen time for the countdown to start AnimationTVOff and for that
		// animation to end.
		runUntil(again, 90000, () -> screen.getAnimation() instanceof AnimationTVOff
				&& ended.contains(screen.getAnimation()));
		close(second);
	}

	/**
	 * instrumentedPackages lets Robolectric apply ShadowRootedDevice, since shadows only reach
	 * classes it instruments.
	 */
	@Test
	@Config(shadows = ShadowRootedDevice.class, instrumentedPackages = "com.elralio.hispeed.utils")
	public void rootFoundWithNoChoiceAsksFirstAndCancelStoresZero() {
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain main = controller.get();
		// With root found and no stored choice, the screen asks in a dialog and waits.
		runUntil(main, 5000, () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The RAM row shows the unknown state while the question is open.
		assertEquals(new LanguageManager(context).text_functionStateUnknown, text(main, R.id.tv_function_num));

		// Cancel stores 0 for IsRootAccepted and lets the scan go on, which shows the checking
		// state.
		dialog.findViewById(R.id.btn_root_cancel).performClick();
		Screens.run(main, 200);
		assertFalse(dialog.isShowing());
		// The default of -1 would show if nothing had been stored.
		assertEquals(0, SharedPreUtils.getInt(context, "SETTING_INFO", "IsRootAccepted", -1));
		assertEquals(new LanguageManager(context).text_functionStateChecking, text(main, R.id.tv_function_num));
		close(controller);

		// with the choice stored the next start scans without asking
		ShadowDialog.reset();
		ActivityController<ActivityMain> again = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain next = again.get();
		runUntil(next, 5000, () -> !new LanguageManager(context).text_functionStateUnknown
				.equals(text(next, R.id.tv_function_num)));
		// Null because reset cleared the first screen's dialog and this start showed none.
		assertNull(ShadowDialog.getLatestDialog());
		close(again);
	}

	@Test
	public void apkSettingOffLeavesApksOfNoInstalledPackageAndBackSwitchesOff() throws Exception {
		// An APK that belongs to no installed package.
		write("c.apk", 1500000);
		// With the setting off only APKs of installed apps count, so c.apk is left and the row
		// shows zero.
		SharedPrefreUtils.putBoolean(context, "IsAutoCleanApkEnable", false);
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain main = controller.get();
		View cancelTip = main.findViewById(R.id.iv_tips_returns);
		runUntil(main, 30000, () -> cancelTip.getVisibility() == View.VISIBLE);
		LanguageManager lm = new LanguageManager(context);
		// The off setting also selects the row's other title.
		assertEquals(lm.text_functionApksName1, text(main, R.id.tv_function_apk_title));
		assertEquals("0M/0" + lm.text_functionApksUnit, text(main, R.id.tv_function_apk_num));

		// Back starts the TV-off animation at once; an idle looper would run it to System.exit
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.findViewById(R.id.rl_bg_shadow).getAnimation() instanceof AnimationTVOff);
		// close unhooks the animation before the looper can run it to its end.
		close(controller);
	}

	@Test
	public void fileScansReportWhatTheyFindEachTimeAndCleanDeletesIt() throws Exception {
		List<Message> got = new CopyOnWriteArrayList<Message>();
		UICallBack report = new UICallBack(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Keeps only what 1, the value the callback below is given.
				if (msg.what == 1) got.add(Message.obtain(msg));
			}
		}, 1);
		FileManager fm = new FileManager(context);
		write("d.apk", 1500000);
		for (int run = 1; run <= 2; run++) {
			// One FileManager run twice: each run reports the same 1/1 for the single d.apk, so
			// nothing carries over between runs.
			fm.getUnusedApkSize(context, report, 15, true);
			Message apks = await(got);
			assertEquals("1/1", apks.arg1 + "/" + apks.arg2);
		}
		fm.getDeepTrash(report, context);
		// No data folder of an uninstalled package exists yet, so the deep scan finds 0.
		assertEquals(0, await(got).arg1);
		// A file of 1,047,552 bytes, just under 1 MB, in such a folder makes the figure 1.
		write("Android/data/com.gone.app/c.bin", 1023 * 1024);
		fm.getDeepTrash(report, context);
		assertEquals(1, await(got).arg1);

		// a leftover folder of 2.5 GB
		DBOperateUtils.saveAllResidualInfo(context, Arrays.asList(residual("big", "com.gone.app")));
		new File(sd, "big").mkdirs();
		try (RandomAccessFile a = new RandomAccessFile(new File(sd, "big/a.bin"), "rw");
				RandomAccessFile b = new RandomAccessFile(new File(sd, "big/b.bin"), "rw")) {
			// setLength makes sparse files, so 2.5 GB needs no writing; the two total
			// 2,684,354,560 bytes, more than an int holds, and the scan must report 2560 MB.
			a.setLength(1536L << 20);
			b.setLength(1024L << 20);
		}
		fm.getResidual(report, context);
		assertEquals(2560, await(got).arg1);
		// The scan leaves the folder; only cleanResidal removes it.
		assertTrue(new File(sd, "big").exists());
		fm.cleanResidal(report, 2560);
		await(got);
		assertFalse(new File(sd, "big").exists());

		// storage taken away: nothing is found
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		fm.getUnusedApkSize(context, report, 15, true);
		await(got);
		fm.getResidual(report, context);
		assertEquals(0, await(got).arg1);
	}

	@Test
	public void memoryScanReportsEachRunOfTheSameManager() throws Exception {
		List<Message> got = new CopyOnWriteArrayList<Message>();
		UICallBack report = new UICallBack(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		}, 1);
		MemoryManager mm = new MemoryManager(context, false);
		for (int run = 1; run <= 2; run++) {
			// The same manager twice: each call posts exactly one reply, so got grows to 1, then
			// 2.
			mm.getPurgeableProcess(report, "com.elralio.hispeed");
			await(got);
			assertEquals(run, got.size());
		}
	}

	@Test
	@Config(shadows = ShadowNoClearRight.class)
	public void cacheCleanThatTheBoxRefusesStillEnds() {
		List<Integer> got = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		};
		// The manager and utils packages each have a CacheManager; each gets its own what, 1 and
		// 2, to tell their ends apart.
		new CacheManager().clearCache(context, new UICallBack(handler, 1), 5);
		new com.elralio.hispeed.utils.CacheManager().clearCache(context, new UICallBack(handler, 2), 5);
		// 3 s of looper time for both to report despite the SecurityException.
		idle(3000);
		// Exactly one message each, in call order.
		assertEquals(Arrays.asList(1, 2), got);
	}

	@Test
	public void timeSpansCountFromThePreviousStart() {
		LanguageManager lm = new LanguageManager(context);
		// Each case gives seconds since the stored start (-1 for none, stored as 0), whether the
		// start counts as a repeat, and the text shown; 30 and 180 s are repeats but 600 s is not,
		// 10800 s reads as 3 hours and 3456000 s, 40 days, as months.
		String[][] cases = { { "-1", "false", lm.text_timeSpanUnknown }, { "30", "true", lm.text_timeSpanJustNow },
				{ "180", "true", "3 " + lm.text_timeSpanSeveralMinAgo },
				{ "600", "false", "10 " + lm.text_timeSpanSeveralMinAgo },
				{ "10800", "false", "3 " + lm.text_timeSpanSeveralHourAgo },
				{ "3456000", "false", lm.text_timeSpanSeveralMonAgo } };
		for (String[] c : cases) {
			long ago = Long.parseLong(c[0]) * 1000;
			SharedPreUtils.updateLong(context, "SETTING_INFO", "LastAppStartTime",
					ago < 0 ? 0 : System.currentTimeMillis() - ago);
			TimeManager tm = new TimeManager();
			assertEquals(c[0], Boolean.parseBoolean(c[1]), tm.isRepeatStarted(context));
			assertEquals(c[0], c[2], tm.getTimeSpan(context, lm));
			// Asking rewrites LastAppStartTime to the present, so the next start measures from
			// this one.
			assertTrue(System.currentTimeMillis()
					- SharedPreUtils.getLong(context, "SETTING_INFO", "LastAppStartTime", 0) < 5000);
		}

		TimeManager tm = new TimeManager();
		// Never stored counts as reached; 2 lies past 36 hours and short of 49, as two days would.
		assertTrue(tm.isTimeSpanReaching(context, 2, "LastDeepCleanResultShowedTime"));
		SharedPreUtils.updateLong(context, "SETTING_INFO", "LastDeepCleanResultShowedTime",
				System.currentTimeMillis() - 36 * 3600 * 1000L);
		assertFalse(tm.isTimeSpanReaching(context, 2, "LastDeepCleanResultShowedTime"));
		SharedPreUtils.updateLong(context, "SETTING_INFO", "LastDeepCleanResultShowedTime",
				System.currentTimeMillis() - 49 * 3600 * 1000L);
		assertTrue(tm.isTimeSpanReaching(context, 2, "LastDeepCleanResultShowedTime"));
	}

	@Test
	public void uiManagerSendsOneMessagePerStepThenTheLast() {
		final List<String> got = new ArrayList<String>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + ":" + msg.arg2 + (msg.obj != null ? ":path" : ""));
			}
		};
		UiManager ui = new UiManager(Robolectric.buildActivity(Activity.class).get());
		// Three steps 100 ms apart with a closing message, and two steps without one, sharing the
		// looper.
		ui.growTotalNumber(3, 100, new UICallBack(handler, 1), true);
		ui.growTotalNumber(2, 100, new UICallBack(handler, 2), false);
		idle(250);
		// After 250 ms two steps of each have come, alternating, all with arg2 0.
		assertEquals(Arrays.asList("1:0", "2:0", "1:0", "2:0"), got);
		idle(100);
		// By 350 ms the first's third step comes, then its closing message with arg2 1; the
		// second, asked for no end, sends nothing more.
		assertEquals(Arrays.asList("1:0", "2:0", "1:0", "2:0", "1:0", "1:1"), got);
		idle(1000);
		assertEquals(6, got.size());
		// With zero steps only the closing message is sent, at once.
		ui.growTotalNumber(0, 0, new UICallBack(handler, 3), true);
		idle(0);
		assertEquals("3:1", got.get(6));

		got.clear();
		// Posts the scanned path in obj about every 100 ms: three within 250 ms.
		ui.showScanningPath(new UICallBack(handler, 4));
		idle(250);
		assertEquals(Arrays.asList("4:0:path", "4:0:path", "4:0:path"), got);
		ui.stopShowingScanningPath();
		idle(1000);
		// Stopping ends the posts: none come in the next second.
		assertEquals(3, got.size());
	}

	/**
	 * From now on the screen's TV-off animation, whose end calls System.exit, reports its end to the
	 * test instead.
	 */
	private void quiet(ActivityMain activity) {
		AnimationListener record = new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ended.add(animation);
			}

			public void onAnimationRepeat(Animation animation) {
			}
		};
		// The field the screen gives its later animations; the one already running, if any, is
		// switched below.
		ReflectionHelpers.setField(activity, "mAnimationListener", record);
		Animation running = activity.findViewById(R.id.rl_bg_shadow).getAnimation();
		if (running != null) {
			running.setAnimationListener(record);
		}
	}

	/**
	 * Ends a screen for good: its worker and countdown threads go on posting to its handler, which
	 * now drops their messages, so that its flow does not go on in a later test.
	 */
	private void close(ActivityController<ActivityMain> controller) {
		quiet(controller.get());
		Screens.close(controller.get());
		// Then the normal lifecycle end, destroying the controller's activity.
		controller.pause().stop().destroy();
	}

	private static void idle(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits (in real time for worker threads, in looper time for delays) for one more message, the last. */
	private static Message await(List<Message> got) throws InterruptedException {
		// Up to 150 rounds of 20 ms real time and 100 ms looper time, about 3 s and 15 s, until
		// got grows; exactly one new message must have come.
		int had = got.size();
		for (int i = 0; i < 150 && got.size() == had; i++) {
			Thread.sleep(20);
			idle(100);
		}
		assertEquals(had + 1, got.size());
		return got.get(had);
	}

	private void write(String path, int size) throws Exception {
		File file = new File(sd, path);
		// Makes the parent folders, so deep paths can be written into the fresh storage.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Zero-filled, so the file's length is exactly size bytes.
			out.write(new byte[size]);
		}
	}

	private static ResidualInfo residual(String folder, String pkg) {
		ResidualInfo info = new ResidualInfo();
		info.setFileName(folder);
		info.setPackageName(pkg);
		return info;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The number of megabytes in a row's text such as "2M cleaned". */
	private static int size(String text) {
		// Takes the first digits followed by M; fails the test if the text has none.
		Matcher m = Pattern.compile("(\\d+)M").matcher(text);
		assertTrue(text, m.find());
		return Integer.parseInt(m.group(1));
	}

	private static void runUntil(Activity activity, long maxMs, BooleanSupplier done) {
		// Steps of 500 ms of screen time; maxMs caps the total, so 30000 allows 60 steps.
		for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 500) {
			Screens.run(activity, 500);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Runs to the result page: the setting tip shows once its details have slid in. */
	private static void runUntilResult(Activity activity) {
		View settingTip = activity.findViewById(R.id.iv_tips_setting);
		runUntil(activity, 60000, () -> settingTip.getVisibility() == View.VISIBLE);
	}

	/** This clean's and the history's figures of the result page. */
	private static List<TextView> resultTexts(Activity activity) {
		// The parent of the view with id 100; assertNotNull fails if it has none.
		ViewGroup details = (ViewGroup) activity.findViewById(100).getParent();
		assertNotNull(details);
		return Arrays.asList((TextView) details.getChildAt(3), (TextView) details.getChildAt(4));
	}
}

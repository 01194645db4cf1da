/*
 * Runs MainService against shadows that fake root access, record force-stops and single kills, and
 * count each read of the running processes. setUp installs eight packages, puts GAME in the game
 * list and KEEP in the user ignore list. switchTo changes the foreground process and waits in real
 * time until the service's timer thread has polled and acted. The first test walks one timeline
 * through game switches, plain-app switches around the 200 s window, a switch to the app itself
 * and the setting turned off. advance moves the shared clock. The second test calls
 * FindProcessAction directly to see which background processes it ends.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.DefaultIgnoreListInfo;
import com.elralio.hispeed.database.GameListInfo;
import com.elralio.hispeed.database.UserIgnoreListInfo;
import com.elralio.hispeed.utils.DeviceInfoHelper;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.elralio.hispeed.utils.StartServiceUtils;
import com.mo8.andashi.utils.AppUtils;
import com.mo8.andashi.utils.ShellUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MainService's Timer polls on a real thread each second; its clock (System.currentTimeMillis)
 * is Robolectric's controllable one because the app's package is instrumented.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainServiceTest.Device.class, MainServiceTest.Root.class, MainServiceTest.Su.class,
		MainServiceTest.ForceStop.class}, instrumentedPackages = {"com.elralio.hispeed", "com.mo8"})
public class MainServiceTest {

	/**
	 * Records FindProcessAction's kills (not ForceStopAppsAction's, which hands on the whole list)
	 * and counts the looks at the running processes (one per poll).
	 */
	@Implements(ActivityManager.class)
	public static class Device extends ShadowActivityManager {
		/**
		 * Written by the service's timer thread and read by the test thread, so the list is
		 * copy-on-write.
		 */
		static final List<String> killed = new CopyOnWriteArrayList<String>();
		/**
		 * Never reset, so switchTo only compares against the count it reads at its own start.
		 */
		static final AtomicInteger looks = new AtomicInteger();

		@Implementation
		protected List<RunningAppProcessInfo> getRunningAppProcesses() {
			looks.incrementAndGet();
			// Falls through to the shadow so the list given by processes() is returned.
			return super.getRunningAppProcesses();
		}

		@Implementation
		protected void killBackgroundProcesses(String pkg) {
			// A name containing a space is a joined list, such as "com.plain.one com.plain.two
			// com.bg.a ". Skipping it keeps only single package names in killed.
			if (!pkg.contains(" ")) killed.add(pkg);
		}
	}

	/** A rooted device: su is there and force-stops are recorded. */
	@Implements(DeviceInfoHelper.class)
	public static class Root {
		@Implementation
		public static boolean isRootExists() { return true; }
	}

	@Implements(ShellUtils.class)
	public static class Su {
		@Implementation
		public static boolean hasRooted() { return true; }
	}

	@Implements(AppUtils.class)
	public static class ForceStop {
		/**
		 * Each entry is the argument string exactly as passed, so one force-stop of several apps
		 * is one entry.
		 */
		static final List<String> stopped = new CopyOnWriteArrayList<String>();

		@Implementation
		public static void forceStopPackage(String names) { stopped.add(names); }
	}

	// HISPEED is the app's own package. The others are installed in setUp.
	private static final String HISPEED = "com.elralio.hispeed", GAME = "com.game.racer",
			P1 = "com.plain.one", P2 = "com.plain.two", BG = "com.bg.a", KEEP = "com.bg.keep";
	private Application app;
	private ServiceController<MainService> service;

	@Before
	public void setUp() {
		// Both lists are static, so they are cleared before each test to start empty.
		Device.killed.clear();
		ForceStop.stopped.clear();
		app = RuntimeEnvironment.getApplication();
		// Eight packages are installed. com.sys gets FLAG_SYSTEM, and GAME gets the label "Racer"
		// that the toast assertion looks for.
		for (String pkg : new String[] {GAME, P1, P2, BG, KEEP, "com.sys", "com.home", "com.ignored"}) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = pkg;
			pi.applicationInfo.nonLocalizedLabel = pkg.equals(GAME) ? "Racer" : pkg;
			pi.applicationInfo.flags = pkg.equals("com.sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
			Shadows.shadowOf(app.getPackageManager()).installPackage(pi);
		}
		// Putting GAME in the game list is what makes a switch to it be handled at once.
		GameListInfo game = new GameListInfo();
		game.setPackageName(GAME);
		DBOperateUtils.saveAllGameListInfo(app, Arrays.asList(game));
		// KEEP is in the user ignore list, so it must never be killed.
		UserIgnoreListInfo white = new UserIgnoreListInfo();
		white.setPackageName(KEEP);
		DBOperateUtils.saveAllUserIgnoreListInfo(app, Arrays.asList(white));
	}

	@After
	public void stopService() {
		// Destroying the service ends its timer, so it cannot poll into the next test.
		if (service != null) service.destroy();
	}

	// Replaces the shadow's running processes. Each name becomes its own process with pid 1, and
	// only the process named front is FOREGROUND while the rest are CACHED. With front null,
	// everything is CACHED.
	private List<RunningAppProcessInfo> processes(String front, String... others) {
		List<RunningAppProcessInfo> list = new ArrayList<RunningAppProcessInfo>();
		for (String name : others) {
			RunningAppProcessInfo info = new RunningAppProcessInfo(name, 1, new String[] {name});
			info.importance = name.equals(front) ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					: RunningAppProcessInfo.IMPORTANCE_CACHED;
			list.add(info);
		}
		Shadows.shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setProcesses(list);
		return list;
	}

	/** Brings pkg to front and lets the service poll twice; a handled switch ends in a force-stop. */
	private void switchTo(String pkg, int forceStops) throws InterruptedException {
		// All six processes run, with pkg in front.
		processes(pkg, HISPEED, GAME, P1, P2, BG, KEEP);
		int start = Device.looks.get();
		// The 20 s deadline is in real time, since the timer thread runs in real time.
		long until = System.nanoTime() + 20_000_000_000L;
		// Waiting for two polls means the later one started after the new list was set. The second
		// condition then waits until the force-stop count reaches the expected total.
		while (Device.looks.get() < start + 2 || ForceStop.stopped.size() < forceStops) {
			assertTrue("service did not poll or handle " + pkg, System.nanoTime() < until);
			step(50);
		}
	}

	// Gives the timer thread real time, then moves the main looper by the same amount so anything
	// it posted runs.
	private static void step(long ms) throws InterruptedException {
		Thread.sleep(ms);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// Moves only the controllable clock, with no real sleep. Per the class comment,
	// System.currentTimeMillis in the app follows it.
	private static void advance(long seconds) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void gameSwitchSpeedsUpAtOncePlainAppsAfter200sHiSpeedAndSettingOffNot() throws Exception {
		// Marks root as accepted in SETTING_INFO. The shadows supply the rooted device.
		SharedPreUtils.updateInt(app, "SETTING_INFO", "IsRootAccepted", 1);
		processes(HISPEED, HISPEED, GAME, P1, P2, BG, KEEP);
		// startOtherService only sends an intent. The test takes it back from the shadow and
		// builds the service from it, with flags 0 and start id 1.
		StartServiceUtils.startOtherService(app);
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);

		switchTo(P1, 0);			// a plain app within 200 s of the start
		switchTo(GAME, 1);			// a game: at once, sparing the front app and the white list
		// HISPEED and GAME are absent as well as KEEP, so neither the app itself nor the front app
		// is killed.
		assertEquals(new HashSet<String>(Arrays.asList(P1, P2, BG)), new HashSet<String>(Device.killed));
		// The force-stop argument lists the killed packages in process-list order, each followed
		// by a space.
		assertEquals(P1 + " " + P2 + " " + BG + " ", ForceStop.stopped.get(0));
		// The toast uses a custom view, and its tv_toast text must name the game by its label.
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
		assertTrue(text.getText().toString(), text.getText().toString().contains("Racer"));

		// Cleared so the next list assertion sees only the second handled switch.
		Device.killed.clear();
		switchTo(P2, 1);			// a plain app within 200 s
		// 201 s moves past the 200 s window counted from the last handled switch.
		advance(201);
		switchTo(P1, 2);			// a plain app after 200 s
		// P1 is in front and KEEP is spared, so GAME, P2 and BG are killed in process-list order.
		// The P2 switch before the advance added nothing.
		assertEquals(Arrays.asList(GAME, P2, BG), Device.killed);
		assertEquals(GAME + " " + P2 + " " + BG + " ", ForceStop.stopped.get(1));

		advance(150);
		// 150 + 100 = 250 s after the last handled switch, the P2 switch is still not handled. It
		// is only 100 s after the HiSpeed switch.
		switchTo(HISPEED, 2);		// a switch to HiSpeed is not handled and restarts the clock
		advance(100);
		switchTo(P2, 2);
		// Turns automatic speed-up off through the same broadcast the settings screen sends.
		// idle() delivers it to the receiver on the main looper.
		app.sendBroadcast(new Intent("SETTING_REFRESH").putExtra("IsAutoAcceletateEnable", false));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		processes(GAME, HISPEED, GAME, P1, P2, BG, KEEP);
		// 40 steps of 50 ms give the timer two seconds with GAME in front. The counts must stay at
		// 3 kills and 2 force-stops.
		for (int i = 0; i < 40; i++) step(50);
		assertEquals(3, Device.killed.size());
		assertEquals(2, ForceStop.stopped.size());
	}

	@Test
	public void findProcessActionEndsBackgroundAppsButTheFrontAndIgnoredOnes() {
		// Only this test puts com.ignored in the default ignore list.
		DefaultIgnoreListInfo ignored = new DefaultIgnoreListInfo();
		ignored.setPackageName("com.ignored");
		DBOperateUtils.saveAllDefaultIgnoreListInfo(app, Arrays.asList(ignored));
		// Registers com.home as the activity for the HOME intent, so it resolves as the launcher.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = "com.home";
		home.activityInfo.name = "Home";
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		// front is null, so every process starts CACHED. BG runs under a ":remote" process name,
		// com.sys is a system app and com.gone is not installed.
		List<RunningAppProcessInfo> list = processes(null, HISPEED, GAME, P2, BG + ":remote", KEEP,
				"com.sys:remote", "com.home", "com.ignored", "com.gone");
		// Index 2 is P2, made VISIBLE. Index 3 is BG's remote process, kept as a SERVICE process.
		list.get(2).importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
		list.get(3).importance = RunningAppProcessInfo.IMPORTANCE_SERVICE;

		// doBackground is called on the test thread, so its kills are recorded before the
		// assertion.
		new FindProcessAction(app, new Handler(Looper.getMainLooper()), GAME).doBackground();

		// Only BG is killed, under its package name without the ":remote" suffix. Every other
		// process is expected to be spared.
		assertEquals(Arrays.asList(BG), Device.killed);
	}
}

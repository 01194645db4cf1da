/*
 * Robolectric tests of how the app takes its lists from the update server and how the splash
 * screen shows a stored ad. Each network test runs a ProxyServer that answers with serve(). The
 * test counts what it was asked through its requests list. The first test drives the whole main
 * screen until all four lists are in the database, then checks what was stored. The second calls
 * the JsonUtils parsers directly to see which later answers leave stored rows alone. The splash
 * tests write one ad row with storeAd, build ActivityLoading, advance it with drawFor, and count
 * ActivityMain starts with mainScreensStarted.
 */
package com.elralio.hispeed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.elralio.hispeed.database.AdInfo;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.database.GameListInfo;
import com.elralio.hispeed.database.ResidualInfo;
import com.elralio.hispeed.https.JsonUtils;
import com.elralio.hispeed.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The update server's lists (ActivityMain.updateData -> JsonUtils -> DBOperateUtils), the ad image
 * download, and the splash (ActivityLoading) showing the ad until its countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest {

	/**
	 * Served for any URL ending in .png, and the saved ad image must match it byte for byte.
	 */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	private static final String LINK = "http://ad.example/page";
	/**
	 * In seconds, like the end_time the server sends: an hour after the class loads, so the ad is
	 * still running for every test. storeAd's expired case uses the same unit.
	 */
	private static final long LATER = System.currentTimeMillis() / 1000 + 3600;

	/**
	 * Two positions. Position 0 carries the given image id and LINK; position 1 always has image
	 * id 2 and link "x". For example, adList(5, 1, LATER) is a list with timestamp 5 whose first
	 * image has id 1.
	 */
	private static String adList(long timestamp, int id, long endTime) {
		return "{\"timestamp\":" + timestamp + ",\"list\":[{\"pos\":0,\"end_time\":" + endTime
				+ ",\"images\":[{\"id\":" + id + ",\"suffix\":\"png\",\"url\":\"http://cdn.example/a.png\",\"link\":\""
				+ LINK + "\"}]},{\"pos\":1,\"end_time\":" + endTime
				+ ",\"images\":[{\"id\":2,\"suffix\":\"png\",\"url\":\"http://cdn.example/b.png\",\"link\":\"x\"}]}]}";
	}

	/**
	 * Routes on parts of the URL only; method and body are ignored. Each list has its own
	 * timestamp (ads 5, ignore list 6, residuals 7, games 8), and a URL no branch knows gets null.
	 */
	private static byte[] serve(String method, String url, String body) {
		String answer = null;
		if (url.contains("act=adlist")) {
			answer = adList(5, 1, LATER);
		} else if (url.contains("act=mempkg")) {
			answer = "{\"timestamp\":6,\"pkg\":[\"com.a\",\"com.b\"]}";
		} else if (url.contains("act=wastelist")) {
			answer = "{\"timestamp\":7,\"list\":[{\"file\":\"dirA\",\"pkg\":\"com.x\"},{\"file\":\"dirB\",\"pkg\":\"com.y\"}]}";
		} else if (url.contains("act=gamepkg")) {
			answer = "{\"timestamp\":8,\"pkg\":[\"com.g1\",\"com.g2\"]}";
		} else if (url.endsWith(".png")) {
			return PNG;
		}
		return answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Image path of the first stored ad at position 0, or null while no row is there. The tests
	 * poll it to know when the download has finished.
	 */
	private static String adPath(Context context) {
		List<AdInfo> ads = DBOperateUtils.findAdInfoByPosition(context, 0);
		return ads.isEmpty() ? null : ads.get(0).getAdImgPath();
	}

	/** Lets worker threads answer and runs what they post, without moving the clock. */
	private static void settle(long ms) throws InterruptedException {
		// Runs in 50 ms passes, so ms is rounded up to a multiple of 50. For example, settle(120)
		// makes three passes (t = 0, 50, 100), and settle(500) makes ten.
		for (long t = 0; t < ms; t += 50) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void mainScreenStoresServerListsAndAdImage() throws Exception {
		try (ProxyServer server = new ProxyServer(UpdateDataTest::serve)) {
			// setup() takes the activity through create, start and resume.
			ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
			// the scan asks the server when it is done; from then on the clock stands, so the main
			// screen's closing countdown (which ends the process) never runs out
			for (int i = 0; i < 300 && (adPath(main) == null || !DBOperateUtils.isGame(main, "com.g2")
					|| DBOperateUtils.findAllResidualInfo(main).size() < 2
					|| DBOperateUtils.findAllDefaultIgnoreListInfo(main).size() < 2); i++) {
				// Four requests means one per list (adlist, mempkg, wastelist, gamepkg). After
				// that only real time is let pass.
				if (server.requests.size() >= 4) {
					settle(50);
				} else {
					Screens.run(main, 200);
				}
			}
			// Exactly one row at position 0, with the server's link and its end_time stored
			// unchanged as seconds.
			List<AdInfo> ads = DBOperateUtils.findAdInfoByPosition(main, 0);
			assertEquals(1, ads.size());
			assertEquals(LINK, ads.get(0).getAdLinkUrl());
			assertEquals(LATER, ads.get(0).getExpirationDate());
			assertEquals(1, DBOperateUtils.findAdInfoByPosition(main, 1).size());
			// The position 1 row is kept, but without an image path.
			assertNull(DBOperateUtils.findAdInfoByPosition(main, 1).get(0).getAdImgPath());
			assertArrayEquals(PNG, Files.readAllBytes(new File(adPath(main)).toPath()));
			// The ignore list keeps the server's order, and the waste list is stored as a
			// file-to-package map.
			assertEquals(Arrays.asList("com.a", "com.b"), DBOperateUtils.findAllDefaultIgnoreListInfo(main));
			assertEquals("com.y", DBOperateUtils.findAllResidualInfo(main).get("dirB"));
			assertTrue(DBOperateUtils.isGame(main, "com.g1"));

			// the next scan's end asks nothing: no list's check interval has passed
			int asked = server.requests.size();
			// The activity's private handler, read by reflection. Message 10 is sent straight to
			// it, outside any screen flow.
			Handler handler = ReflectionHelpers.getField(main, "handler");
			handler.obtainMessage(10).sendToTarget();
			settle(500);
			assertEquals(asked, server.requests.size());
			// the game list is asked for again once its 8 days are over
			DBOperateUtils.saveCheckTime(main, GameListInfo.class,
					System.currentTimeMillis() - 8 * 24 * 3600 * 1000L - 60000);
			handler.obtainMessage(10).sendToTarget();
			settle(500);
			assertEquals(asked + 1, server.requests.size());
			// The one new request is for the game list alone; the other three lists are still
			// inside their intervals.
			assertEquals("http://update-info.example?act=gamepkg", server.requests.get(asked).url);
			Screens.close(main);
		}
	}

	@Test
	public void unchangedEmptyOrBrokenListsKeepStoredRows() throws Exception {
		// No activity here: the parsers are called with the application context.
		Context context = RuntimeEnvironment.getApplication();
		try (ProxyServer server = new ProxyServer(UpdateDataTest::serve)) {
			JsonUtils.parseAdInfo(context, adList(5, 1, LATER));
			// Waits up to 100 passes of 50 ms (about 5 s) for the image download started by the
			// parse.
			for (int i = 0; i < 100 && adPath(context) == null; i++) {
				settle(50);
			}
			String path = adPath(context);
			assertNotNull(path);
			// Same timestamp 5 but another image id; the check below expects ad id 1 to stay.
			JsonUtils.parseAdInfo(context, adList(5, 9, LATER));
			// A newer timestamp with an empty list.
			JsonUtils.parseAdInfo(context, "{\"timestamp\":6,\"list\":[]}");
			// A newer timestamp, but "link" is renamed so no image has a link. The stored row, its
			// path and its file must all survive all three calls.
			JsonUtils.parseAdInfo(context, adList(7, 9, LATER).replace("\"link\"", "\"lnk\""));
			settle(300);
			assertEquals(1, DBOperateUtils.findAdInfoByPosition(context, 0).get(0).getAd_Id());
			assertEquals(path, adPath(context));
			assertTrue(new File(path).exists());
		}
		// Timestamp 3 is stored first. The same timestamp with other content, an empty list at 4,
		// and an entry without pkg at 5 all leave {d=p} in place. No server is needed, because
		// these parses fetch nothing.
		JsonUtils.parseResidualInfo(context, "{\"timestamp\":3,\"list\":[{\"file\":\"d\",\"pkg\":\"p\"}]}");
		JsonUtils.parseResidualInfo(context, "{\"timestamp\":3,\"list\":[{\"file\":\"e\",\"pkg\":\"q\"}]}");
		JsonUtils.parseResidualInfo(context, "{\"timestamp\":4,\"list\":[]}");
		JsonUtils.parseResidualInfo(context, "{\"timestamp\":5,\"list\":[{\"file\":\"e\"}]}");
		assertEquals(Collections.singletonMap("d", "p"), DBOperateUtils.findAllResidualInfo(context));
		assertTrue(DBOperateUtils.findLastCheckTime(context, ResidualInfo.class) > 0);
	}

	/**
	 * Replaces every stored ad with one row, id 1. When withFile is false, the row points at
	 * gone.png, which this method never writes.
	 */
	private static void storeAd(Context context, long endTime, boolean withFile) throws Exception {
		File image = new File(FileUtils.getFolderAd(context), withFile ? "ad1.png" : "gone.png");
		if (withFile) {
			Files.write(image.toPath(), PNG);
		}
		AdInfo ad = new AdInfo();
		ad.setAd_Id(1);
		ad.setAdImgPath(image.getAbsolutePath());
		ad.setAdLinkUrl(LINK);
		ad.setExpirationDate(endTime);
		DBOperateUtils.removeAllAdInfo(context);
		DBOperateUtils.saveAllAdInfo(context, Arrays.asList(ad));
	}

	/**
	 * Drains the shadow's queue of started intents, so a second call counts only the starts made
	 * since the first. Only ActivityMain intents are counted.
	 */
	private static int mainScreensStarted(Activity activity) {
		int count = 0;
		for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(ActivityMain.class.getName())) {
				count++;
			}
		}
		return count;
	}

	/** Draws the screen for ms of real time: the countdown's steps run on a worker thread. */
	private static void drawFor(Activity activity, long ms) {
		// Bounded by wall-clock time, not by a number of passes, because the countdown's steps run
		// on real time.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			Screens.run(activity, 100);
		}
	}

	@Test
	public void splashShowsAdPausesForItsPageAndOpensMainOnce() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		storeAd(context, LATER, true);
		ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
		// With a running ad that has its image, the splash stays open instead of going to the main
		// screen.
		assertFalse(splash.isFinishing());
		// The centre key opens the ad page with startActivityForResult; the lines after this check
		// the intent and the page's loaded URL.
		splash.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Intent web = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(ActivityWebView.class.getName(), web.getComponent().getClassName());
		ActivityWebView page = Robolectric.buildActivity(ActivityWebView.class, web).setup().get();
		assertEquals(LINK, Shadows.shadowOf((WebView) page.findViewById(R.id.webview_wv)).getLastLoadedUrl());

		// while the page is open the count stands (the step under way when Enter came ends)
		drawFor(splash, 2000);
		// Reads the countdown view's private current field. It is sampled after 2 s so the step
		// under way has finished. The 1.3 s that follows is longer than one count of about 1.1 s,
		// so any step that ran would show.
		Object count = ReflectionHelpers.getField(splash.findViewById(R.id.loading_cdv), "current");
		drawFor(splash, 1300);
		assertEquals(count, ReflectionHelpers.getField(splash.findViewById(R.id.loading_cdv), "current"));
		assertEquals(0, mainScreensStarted(splash));

		page.onBackPressed();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
		// Robolectric does not pass the page's result back to the splash by itself, so the page's
		// RESULT_OK is handed over here.
		Shadows.shadowOf(splash).receiveResult(web, Shadows.shadowOf(page).getResultCode(), null);
		// Up to 150 waits of about 100 ms (about 15 s) for the countdown to finish the splash. The
		// extra 500 ms after the loop lets any second start of the main screen show up.
		for (int i = 0; i < 150 && !splash.isFinishing(); i++) {
			drawFor(splash, 100);
		}
		drawFor(splash, 500);
		assertTrue(splash.isFinishing());
		assertEquals(1, mainScreensStarted(splash));
	}

	@Test
	public void splashAdPageClosedAtOnceKeepsTheCountdownsPace() throws Exception {
		storeAd(RuntimeEnvironment.getApplication(), LATER, true);
		ActivityLoading splash = Robolectric.buildActivity(ActivityLoading.class).setup().get();
		// 300 ms in, the first count's step is under way.
		drawFor(splash, 300);
		// the page opens and comes back while the first count's step is under way
		splash.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent web = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
		// The result comes back at once, without the page activity ever being built.
		Shadows.shadowOf(splash).receiveResult(web, Activity.RESULT_OK, null);
		// five counts of about 1.1 s each, one after the other
		drawFor(splash, 3500);
		// Five counts of about 1.1 s take about 5.5 s. No main screen at 3.5 s shows that
		// reopening the page did not cut the count short.
		assertEquals(0, mainScreensStarted(splash));
		// At most 4 s more, up to about 7.5 s in all, for the single start of the main screen.
		for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
			drawFor(splash, 100);
		}
		assertEquals(1, mainScreensStarted(splash));
	}

	@Test
	public void splashGoesStraightToMainWithExpiredAdOrMissingImage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An end time 10 s in the past, in seconds. The splash finishes during setup and starts
		// the main screen once.
		storeAd(context, System.currentTimeMillis() / 1000 - 10, true);
		Activity expired = Robolectric.buildActivity(ActivityLoading.class).setup().get();
		assertTrue(expired.isFinishing());
		assertEquals(1, mainScreensStarted(expired));

		// The end time is valid, but the image file is missing; this must also skip the ad.
		storeAd(context, LATER, false);
		Activity missing = Robolectric.buildActivity(ActivityLoading.class).setup().get();
		assertTrue(missing.isFinishing());
		assertEquals(1, mainScreensStarted(missing));
	}
}

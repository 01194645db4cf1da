/*
 * Drives the analytics agent through the splash screen against a local ProxyServer, and checks
 * DataProvider's storage rules on their own. Before each test, resetStatics nulls the static
 * instances that the agent, controller, upload handler and data provider keep between tests in one
 * JVM, so every test starts from new objects. Uploads run on worker threads after a countdown kept
 * in looper time, so pass moves real time and the shadow clock forward together. The server's
 * requests list and the retry table then show what was sent and what is kept.
 */
package com.elralio.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elralio.analysis.agent.ElralioAnalysisAgent;
import com.elralio.analysis.agent.MainController;
import com.elralio.analysis.data.DataProvider;
import com.elralio.analysis.form.Mcallback;
import com.elralio.hispeed.ActivityLoading;
import com.elralio.hispeed.ProxyServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	/**
	 * Without this, a singleton made in an earlier test would keep objects bound to that test's
	 * application.
	 */
	@Before
	public void resetStatics() throws Exception {
		clear(ElralioAnalysisAgent.class, "controller");
		clear(MainController.class, "dp");
		// The nested handler is reached by its binary name, Outer$Inner, since the test cannot
		// name it in source.
		clear(Class.forName(MainController.class.getName() + "$UploadHandler"), "instance");
		clear(Class.forName(MainController.class.getName() + "$UploadHandler"), "httpUtils");
		clear(DataProvider.class, "instance");
		clear(DataProvider.DBOpenHelper.class, "instance");
	}

	/**
	 * Sets a static field to null whatever its access; a non-static name would throw, since the
	 * target object given is null.
	 */
	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Lets up to ms pass, in real time and on the clock, until done holds; says whether it does. */
	private static boolean pass(BooleanSupplier done, long ms) throws InterruptedException {
		// Each 20 ms round sleeps so worker threads can run, moves the shadow clock by the same 20
		// ms so delayed posts come due, and runs what is due on the main looper; 300 ms gives 15
		// rounds unless done holds sooner.
		for (long n = 0; n < ms && !done.getAsBoolean(); n += 20) {
			Thread.sleep(20);
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop, so a condition met in the last round still counts.
		return done.getAsBoolean();
	}

	/**
	 * Fails unless done holds within 10 s, which is 500 rounds of pass.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue(pass(done, 10000));
	}

	/**
	 * Uploads that fail stay as rows of table_retry and a success deletes its row, so this count
	 * shows what is still waiting; the cursor is closed so repeated calls leave none open.
	 */
	private static int retryRows() {
		Cursor c = DataProvider.DBOpenHelper.getInstance(RuntimeEnvironment.getApplication())
				.query("table_retry", new String[] { "id" }, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void splashRecordsAndUploadsAfterPause() throws Exception {
		AtomicBoolean up = new AtomicBoolean(false);
		// Answers null until up is set, so uploads fail (the 404 below) until then; every request
		// is recorded in server.requests whatever the answer.
		try (ProxyServer server = new ProxyServer((m, url, body) -> up.get() ? "ok".getBytes() : null)) {
			ActivityController<ActivityLoading> splash = Robolectric.buildActivity(ActivityLoading.class).setup();
			ElralioAnalysisAgent.onEvent("open");
			ElralioAnalysisAgent.onEvent("play", "level1");
			ElralioAnalysisAgent.onEvent("bad|key", "x"); // EventException: not stored
			// back within the five one-second ticks: nothing is sent
			splash.pause();
			// 300 ms is well inside the five one-second ticks, so the resume that follows comes
			// before any upload starts.
			pass(() -> false, 300);
			splash.resume();
			// Six seconds with no request shows the resume stopped the first pause's countdown,
			// which would otherwise have sent within about five.
			assertFalse(pass(() -> !server.requests.isEmpty(), 6000));
			splash.pause();
			// server down (404): the row stays
			await(() -> server.requests.size() == 1);
			assertEquals(1, retryRows());

			up.set(true);
			// Resume then pause at once starts a new countdown, which sends the kept row before
			// the new one.
			splash.resume();
			splash.pause();
			// the kept row goes first, then the new one; each success deletes its row
			await(() -> server.requests.size() == 3 && retryRows() == 0);
			ProxyServer.Request first = server.requests.get(0);
			assertEquals("POST", first.method);
			assertEquals("http://click.example", first.url);
			// The retry sends the stored body unchanged, so the failed request and its retry carry
			// the same JSON.
			assertEquals(first.body, server.requests.get(1).body);

			JSONObject body = new JSONObject(first.body);
			JSONObject header = body.getJSONObject("header");
			assertFalse(header.getString("uid").isEmpty());
			assertEquals("1", header.getString("aid"));
			assertEquals("1", header.getString("vid"));
			assertTrue(body.getJSONObject("device").has("manu"));
			assertTrue(body.getJSONObject("run").has("run_time"));
			JSONArray events = body.getJSONArray("events");
			// Two events, not three: the one whose key holds a '|' was refused.
			assertEquals(2, events.length());
			assertEquals("open", events.getJSONObject(0).getString("event"));
			assertEquals(1, events.getJSONObject(0).getInt("count"));
			assertEquals("level1", events.getJSONObject(1).getString("value"));
			// the second pause's body holds only what came after the first
			assertEquals(0, new JSONObject(server.requests.get(2).body).getJSONArray("events").length());
		}
	}

	@Test
	public void dataProviderRules() {
		// The first argument picks the merge rule: with 1, equal events are counted into one
		// entry; with 0, each call adds its own.
		DataProvider dp = DataProvider.getInstance(RuntimeEnvironment.getApplication());
		dp.saveEvent(1, "open");
		dp.saveEvent(0, "play=a");
		dp.saveEvent(1, "open");
		dp.saveEvent(0, "play=a");
		assertEquals("open[]=2|play=a|play=a", dp.getEventInfo());
		// Reading removes what was read, so a second read right away finds no events.
		assertEquals("", dp.getEventInfo());

		// Each call gives a start and a length in ms; start_time keeps the first call's start, and
		// the last length, just over 48 hours, adds nothing.
		dp.saveOnceUsingInterval(1000, 4500);
		dp.saveOnceUsingInterval(12001, 10000);
		dp.saveOnceUsingInterval(0, 172800001); // over 48 h: counts 0
		assertEquals("start_time=1000|run_time=6.0", dp.getRunningTimeInfo());
		// The running-time record is removed on reading too; with nothing stored the read gives
		// null.
		assertNull(dp.getRunningTimeInfo());

		final List<Message> got = new ArrayList<Message>();
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the original once handleMessage returns.
				got.add(Message.obtain(msg));
			}
		};
		dp.saveRetryData("r1");
		dp.saveRetryData("r2");
		// Starting from -100, both calls get the first row, r1; a reply's arg1 is then passed back
		// to get the row after it.
		dp.getRetryInfo(new Mcallback(h, 9), -100);
		dp.getRetryInfo(new Mcallback(h, 9), -100);
		// Replies come through the handler, so they reach got only once the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("r1", got.get(1).obj);
		dp.getRetryInfo(new Mcallback(h, 9), got.get(1).arg1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("r2", got.get(2).obj);
		dp.getRetryInfo(new Mcallback(h, 9), got.get(2).arg1);
		shadowOf(Looper.getMainLooper()).idle();
		// Past the last row the reply's obj is null, which is how the end of the table shows.
		assertNull(got.get(3).obj);
	}
}

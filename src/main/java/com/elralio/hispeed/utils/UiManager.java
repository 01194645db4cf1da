/*
 * Schedules messages on a callback's Handler. growTotalNumber queues a fixed series of messages at
 * absolute times. showScanningPath runs a Runnable that reposts itself and cycles through paths
 * gathered once from PackageManager. Only one path loop is kept, tracked by pathHandler and
 * pathRunnable, and it keeps posting until stopShowingScanningPath runs.
 */
package com.elralio.hispeed.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.SystemClock;

import com.elralio.hispeed.ui.UICallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Timed messages that drive the main screen's counter and scan-path line. All messages go to the
 * callback's handler, so they are handled on that handler's thread.
 */
public class UiManager {

	/**
	 * Milliseconds between two scan paths.
	 */
	private static final long SCAN_PATH_INTERVAL = 100;

	private Activity activity;
	/**
	 * Built on the first showScanningPath call and reused afterwards, so apps installed later are
	 * not listed.
	 */
	private ArrayList<String> scanPaths = null;
	private Handler pathHandler = null;
	private Runnable pathRunnable = null;

	public UiManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sends count messages MsgCode with arg2 0, one every delay ms (arg1 is the step, 1 to count),
	 * then, when isLast, one more with arg2 1 at the time of the last step. Each call runs on its
	 * own, so calls made close together count at the same time.
	 */
	public void growTotalNumber(int count, long delay, UICallBack callback, boolean isLast) {
		Handler handler = callback.handler;
		// Every time is taken from this one reading, so step i fires at start + i * delay however
		// long the loop takes. Example: count 3 and delay 50 gives steps at +50, +100 and +150 ms.
		long start = SystemClock.uptimeMillis();
		for (int i = 1; i <= count; i++) {
			handler.sendMessageAtTime(handler.obtainMessage(callback.MsgCode, i, 0),
					start + i * delay);
		}
		if (isLast) {
			// Shares the last step's time but is queued after it, so the handler sees the final
			// step before this arg2 1 message. With count 0, only this message is sent, with arg1
			// 0 and due at once.
			handler.sendMessageAtTime(handler.obtainMessage(callback.MsgCode, count, 1),
					start + count * delay);
		}
	}

	/**
	 * Sends MsgCode every SCAN_PATH_INTERVAL ms with a path as obj: the package file and the
	 * cache folder of each installed application in turn, starting again after the last, until
	 * stopShowingScanningPath. A call while paths are shown restarts them for the new callback.
	 */
	public void showScanningPath(final UICallBack callback) {
		// Cancelling first keeps a single loop, so an earlier callback stops receiving paths.
		stopShowingScanningPath();
		if (scanPaths == null) {
			scanPaths = getScanPaths();
		}
		if (scanPaths.isEmpty()) {
			return;
		}
		pathHandler = callback.handler;
		pathRunnable = new Runnable() {
			// Each loop has its own cursor, so a restart begins again at the first path.
			private int index = 0;

			@Override
			public void run() {
				// Posts to callback.handler, the same handler kept in pathHandler, so
				// removeCallbacks there finds the reposted runnable.
				callback.handler.obtainMessage(callback.MsgCode, scanPaths.get(index))
						.sendToTarget();
				index = (index + 1) % scanPaths.size();
				callback.handler.postDelayed(this, SCAN_PATH_INTERVAL);
			}
		};
		pathHandler.post(pathRunnable);
	}

	/**
	 * Ends the paths started by showScanningPath; does nothing when none are shown. Path messages
	 * already sent stay in the queue.
	 */
	public void stopShowingScanningPath() {
		if (pathHandler != null && pathRunnable != null) {
			pathHandler.removeCallbacks(pathRunnable);
		}
		pathHandler = null;
		pathRunnable = null;
	}

	private ArrayList<String> getScanPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		PackageManager pm = activity.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		for (ApplicationInfo ai : apps) {
			// Each app adds up to two entries, its package file and then dataDir plus /cache. The
			// cache path is built as text and is not checked on disk.
			if (ai.sourceDir != null) {
				paths.add(ai.sourceDir);
			}
			if (ai.dataDir != null) {
				paths.add(ai.dataDir + "/cache");
			}
		}
		return paths;
	}
}

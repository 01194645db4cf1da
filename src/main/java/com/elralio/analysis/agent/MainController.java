/*
 * Runs collection and upload on one background HandlerThread. SessionHandler stores pauses and
 * events, and runs the install check, through DataProvider. UploadHandler counts ticks after a
 * pause and then sends the stored batches. onPause stores the interval and starts the count, and
 * onResume cancels it, so a batch is built only when the app stays paused for five ticks. Both
 * handlers share the static dp, isInstalled, tickCount and isCounting fields. Stored batches go
 * out one at a time: each success deletes its row and fetches the next.
 */
package com.elralio.analysis.agent;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.elralio.analysis.Internet.HttpException;
import com.elralio.analysis.Internet.HttpRequest;
import com.elralio.analysis.Internet.HttpUtils;
import com.elralio.analysis.Internet.RequestCallBack;
import com.elralio.analysis.Internet.RequestParams;
import com.elralio.analysis.Internet.ResponseInfo;
import com.elralio.analysis.data.DataProvider;
import com.elralio.analysis.form.EventException;
import com.elralio.analysis.form.Format;
import com.elralio.analysis.form.Mcallback;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class MainController {
	static DataProvider dp;

	public static final int MSG_COUNTING = 5;
	public static final int MSG_START_COUNT = 6;
	public static final int MSG_END_COUNT = 7;
	public static final int MSG_START_UPLOAD = 8;
	public static final int MSG_UPLOADING = 9;
	/** Time between two MSG_COUNTING ticks, so the upload starts five seconds after a pause. */
	private static final long TICK_DELAY = 1000;

	private static final int MSG_ONPAUSE = 1;
	private static final int MSG_ONEVENT = 2;
	private static final int MSG_ONINSTALL = 3;
	private static final int MSG_INSTALL_CHECKOVER = 4;

	/**
	 * Set by the install check reply. When true, the next batch also carries the device info.
	 */
	private static boolean isInstalled = false;
	private static int tickCount = 0;
	private static boolean isCounting = false;

	private HandlerThread handler_t;
	private SessionHandler session_h;
	private UploadHandler upload_h;

	/**
	 * Both handlers run on the same looper, so session writes and upload steps are handled in
	 * order on one thread.
	 */
	public MainController(Context context) {
		handler_t = getThread("datadigger");
		session_h = new SessionHandler(handler_t.getLooper());
		upload_h = UploadHandler.getInstance(context, handler_t.getLooper());
		dp = DataProvider.getInstance(context);
	}

	private HandlerThread getThread(String name) {
		// The current time is appended to the name, so each controller's thread gets a distinct
		// name.
		HandlerThread t = new HandlerThread(name + System.currentTimeMillis(),
				Process.THREAD_PRIORITY_BACKGROUND);
		t.start();
		return t;
	}

	public void checkInstallStart() {
		if (session_h != null) {
			session_h.obtainMessage(MSG_ONINSTALL).sendToTarget();
		}
	}

	/**
	 * Runs when the install check gets no identity. It drops queued messages on both handlers and
	 * stops the looper, after which nothing handles later messages.
	 */
	private void endAll() {
		Log.e("", "END ALL");
		if (handler_t != null && handler_t.isAlive()) {
			session_h.quit();
			upload_h.quit();
			handler_t.quit();
		}
	}

	public void onEvent(String key, String value) {
		try {
			String msg = Format.formatEventEvent(key, value);
			if (session_h != null) {
				// arg1 0 marks a formatted key/value event, which DataProvider.saveEvent stores as
				// its own row.
				session_h.obtainMessage(MSG_ONEVENT, 0, 0, msg).sendToTarget();
			}
		} catch (EventException e) {
			e.printStackTrace();
		}
	}

	public void onEvent(String key) {
		if (session_h != null) {
			// arg1 1 marks a bare key, which saveEvent counts by name.
			session_h.obtainMessage(MSG_ONEVENT, 1, 0, key).sendToTarget();
		}
	}

	public void onPause(long resumeTime, long pauseTime) {
		if (session_h != null) {
			long[] interval = { resumeTime, pauseTime };
			session_h.obtainMessage(MSG_ONPAUSE, interval).sendToTarget();
		}
		if (upload_h != null) {
			upload_h.obtainMessage(MSG_START_COUNT).sendToTarget();
		}
	}

	public void onResume() {
		if (upload_h != null) {
			upload_h.obtainMessage(MSG_END_COUNT).sendToTarget();
		}
	}

	class SessionHandler extends Handler {

		public SessionHandler(Looper lp) {
			super(lp);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ONPAUSE:
				Log.e("", "计时事件" + msg.obj);
				if (dp != null) {
					long[] interval = (long[]) msg.obj;
					dp.saveOnceUsingInterval(interval[0], interval[1]);
				}
				break;
			case MSG_ONEVENT:
				Log.e("", "自定义事件" + msg.obj);
				if (dp != null && msg.obj instanceof String) {
					dp.saveEvent(msg.arg1, (String) msg.obj);
				}
				break;
			case MSG_ONINSTALL:
				Log.e("", "安装启动监测");
				if (dp != null) {
					dp.checkInstallingStart(new Mcallback(this,
							MSG_INSTALL_CHECKOVER));
				}
				break;
			case MSG_INSTALL_CHECKOVER:
				// A null obj means checkInstallingStart could not read a user id or an app/channel
				// string. Tracking then stops entirely.
				if (msg.obj == null) {
					Log.e("", "安装启动信息获取错误");
					endAll();
				} else if (msg.obj instanceof Boolean) {
					if ((Boolean) msg.obj) {
						Log.e("", "安装启动");
						isInstalled = true;
					} else {
						Log.e("", "非安装启动");
						isInstalled = false;
					}
				}
				break;
			}
		}

		public void quit() {
			removeCallbacksAndMessages(null);
		}
	}

	static class UploadHandler extends Handler {
		public static UploadHandler instance;
		private static HttpUtils httpUtils;

		private UploadHandler(Looper lp) {
			super(lp);
		}

		/**
		 * Creates the single handler on the first looper it is given. Later calls return that same
		 * handler even if they pass another looper, and they fill dp and httpUtils only if these
		 * are still unset.
		 */
		public static UploadHandler getInstance(Context context, Looper lp) {
			if (instance == null) {
				instance = new UploadHandler(lp);
			}
			if (dp == null) {
				dp = DataProvider.getInstance(context);
			}
			if (httpUtils == null) {
				httpUtils = new HttpUtils();
			}
			return instance;
		}

		/**
		 * The header, run-time and event getters empty their tables as they read. After this call
		 * the data lives only in the new retry row, which MSG_START_UPLOAD then sends.
		 */
		public void startUpload(boolean isInstall) {
			String installInfo = null;
			if (isInstall) {
				installInfo = dp.getDeviceInfo();
			}
			String headInfo = dp.getHeaderInfo();
			String runningTimeInfo = dp.getRunningTimeInfo();
			String eventInfo = dp.getEventInfo();
			String data = Format.getEncodedData(headInfo, installInfo,
					runningTimeInfo, eventInfo);

			if (dp != null) {
				dp.saveRetryData(data);
			}

			obtainMessage(MSG_START_UPLOAD).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNTING:
				tickCount++;
				Log.e("", "计时==>" + tickCount);
				// Trace: a pause posts a tick at 1 s, and ticks 1 to 4 post the next one. The
				// fifth, at about 5 s, builds the batch and posts no further tick.
				if (tickCount >= 5) {
					startUpload(isInstalled);
				} else {
					if (isCounting) {
						postDelayed(timeCounter, TICK_DELAY);
					}
				}
				break;
			case MSG_START_COUNT:
				tickCount = 0;
				postDelayed(timeCounter, TICK_DELAY);
				isCounting = true;
				Log.e("", "启动计时");
				break;
			case MSG_END_COUNT:
				tickCount = 0;
				// Removing timeCounter cancels the pending tick. A MSG_COUNTING already queued
				// still runs, but with tickCount back at zero and isCounting false it only reaches
				// one and stops.
				removeCallbacks(timeCounter);
				isCounting = false;
				Log.e("", "终止计时");
				break;
			case MSG_START_UPLOAD:
				Log.e("", "开始上传");
				if (dp != null) {
					// An id of -100 makes getRetryInfo delete nothing and just post the first
					// stored row.
					dp.getRetryInfo(new Mcallback(this, MSG_UPLOADING), -100);
				}
				break;
			case MSG_UPLOADING:
				Log.e("", "上传====>>ID=" + msg.arg1);
				if (msg.obj != null && msg.obj instanceof String) {
					// arg1 carries the retry row id, so a success can delete exactly that row.
					upload((String) msg.obj, msg.arg1);
				}
				break;
			}
		}

		/**
		 * On success, getRetryInfo deletes row id and posts the next row back as MSG_UPLOADING.
		 * Rows therefore go out one after another until the table is empty, and an empty table
		 * yields a null obj that ends the chain. On failure the row stays stored, and the chain
		 * stops until the next batch restarts it.
		 */
		public void upload(String data, final int id) {
			String url = "http://click.example";
			RequestParams params = new RequestParams();
			try {
				params.setBodyEntity(new StringEntity(data));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (httpUtils != null) {
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String message) {
								Log.e("", "上传失败" + message);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo,
									String result) {
								Log.e("", "上传成功" + result);
								dp.getRetryInfo(new Mcallback(UploadHandler.this,
										MSG_UPLOADING), id);
							}
						});
				Log.e("", "开始上传数据");
			}
		}

		Runnable timeCounter = new Runnable() {

			@Override
			public void run() {
				obtainMessage(MSG_COUNTING).sendToTarget();
			}
		};

		/**
		 * Clears pending ticks and upload steps. The static instance stays set, so a later
		 * getInstance returns this same handler.
		 */
		public void quit() {
			removeCallbacksAndMessages(null);
		}

	}

}

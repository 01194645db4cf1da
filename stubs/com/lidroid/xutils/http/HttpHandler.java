/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. One request run by HttpUtils on a thread of its own; cancel() stops it.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request on a new thread over HttpURLConnection and passes every callback to the main
 * thread through post, which drops it once cancel has set the flag; real xUtils 2 runs requests on
 * a shared pool over Apache HttpClient. A status outside 200–299, or any thrown error, ends in
 * onFailure. Downloads report progress at most every 500 ms, plus the final chunk when its length
 * matches.
 */
public class HttpHandler<T> {

	private static final int TIMEOUT = 15 * 1000;
	/** Least time between two onLoading calls; the last chunk is always reported. */
	private static final long LOADING_INTERVAL = 500;

	private final HttpMethod method;
	private final String url;
	/** File to download into, or null when the body is the result. */
	private final String target;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled = false;
	private volatile HttpURLConnection connection;

	public HttpHandler(HttpMethod method, String url, String target, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.target = target;
		this.callBack = callBack;
	}

	public void start() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				request();
			}
		}).start();
	}

	/** Stops the transfer; no callback is called after this. */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@SuppressWarnings("unchecked")
	private void request() {
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			if (cancelled) {
				conn.disconnect();
				return;
			}
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(0);
				conn.getOutputStream().close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			in = conn.getInputStream();
			byte[] buf = new byte[8 * 1024];
			int len;
			final T result;
			if (target == null) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				while ((len = in.read(buf)) != -1) {
					body.write(buf, 0, len);
				}
				result = (T) new String(body.toByteArray(), "UTF-8");
			} else {
				File file = new File(target);
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				out = new FileOutputStream(file);
				final long total = conn.getContentLength();
				long current = 0;
				long lastReport = 0;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					current += len;
					long now = SystemClock.uptimeMillis();
					if (current == total || now - lastReport >= LOADING_INTERVAL) {
						lastReport = now;
						final long loaded = current;
						post(new Runnable() {
							public void run() {
								callBack.onLoading(total, loaded, false);
							}
						});
					}
				}
				out.flush();
				result = (T) file;
			}
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			});
		} catch (Exception e) {
			final HttpException error = e instanceof HttpException ? (HttpException) e
					: new HttpException(e.getMessage(), e);
			post(new Runnable() {
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		} finally {
			IOUtils.closeQuietly(in);
			IOUtils.closeQuietly(out);
			HttpURLConnection conn = connection;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Runs r on the main thread unless the request has been cancelled by then. */
	private void post(final Runnable r) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}

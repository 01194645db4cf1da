/*
 * Runs one request per send call on a new Thread. The thread opens the connection, writes the
 * optional body entity, reads the status and then the body, and posts every outcome through
 * mainHandler, so the callback runs on the main looper. Calls share nothing but that handler.
 */
package com.elralio.analysis.Internet;

import android.os.Handler;
import android.os.Looper;

import com.elralio.analysis.Internet.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Sends one request per call on its own worker thread through HttpURLConnection (so the JVM's
 * proxy settings apply) and reports the outcome on the main thread: onSuccess with the reply body
 * read as UTF-8 for a status below 300, onFailure otherwise or when the request cannot be made.
 */
public class HttpUtils {
	/**
	 * Bound to the main looper, so the callbacks posted to it run on the UI thread whichever
	 * thread calls send.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void send(final HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					// With no params, or params without a body entity, the request goes without a
					// body and without setDoOutput.
					HttpEntity entity = params != null ? params.getBodyEntity() : null;
					if (entity != null) {
						// Must come before getOutputStream, which HttpURLConnection refuses while
						// doOutput is false.
						conn.setDoOutput(true);
						Header type = entity.getContentType();
						if (type != null) {
							// The entity's own content type becomes the request header; when it
							// has none, no Content-Type is sent.
							conn.setRequestProperty("Content-Type", type.getValue());
						}
						OutputStream out = conn.getOutputStream();
						entity.writeTo(out);
						out.close();
					}
					// Sends the request if it has not been sent yet and blocks until the status
					// line arrives; e.g. status 404 with reason "Not Found" gives the message "404
					// Not Found".
					int code = conn.getResponseCode();
					if (code >= 300) {
						final String message = code + " " + conn.getResponseMessage();
						mainHandler.post(new Runnable() {

							@Override
							public void run() {
								callBack.onFailure(new HttpException(message, null), message);
							}
						});
						return;
					}
					// Only a status below 300 gets here; the whole body is buffered before
					// decoding, so a multi-byte UTF-8 character split across two reads still
					// decodes whole.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					final String body = bytes.toString("UTF-8");
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(body), body);
						}
					});
				} catch (final IOException e) {
					// Covers a malformed URL, a failed connection and a failed read or write; the
					// message passed on is the exception's and may be null.
					mainHandler.post(new Runnable() {

						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						// Runs on every path, including the early return for a bad status.
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}

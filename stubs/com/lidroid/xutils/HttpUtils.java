/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. Each request runs on its own thread over java.net.HttpURLConnection; the callback is
 * called on the main thread.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;

public class HttpUtils {

	public HttpUtils() {
	}

	/** Requests url; on success the body, read as UTF-8, is the result. */
	public HttpHandler<String> send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(method, url, null, callBack);
		handler.start();
		return handler;
	}

	/**
	 * Downloads url with GET into target (replacing any file there, creating its folders); on
	 * success the saved File is the result.
	 */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, target, callBack);
		handler.start();
		return handler;
	}
}

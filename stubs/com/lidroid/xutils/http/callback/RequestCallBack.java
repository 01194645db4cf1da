/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. Every method is called on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Before the connection is opened. */
	public void onStart() {
	}

	/** While a download is written: total is the length the server gave (-1 if none). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}

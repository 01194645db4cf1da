/*
 * HttpUtils.send calls onSuccess with result equal to responseInfo.result, or onFailure with the
 * failure's message.
 */
package com.elralio.analysis.Internet;

/**
 * Told the outcome of a request, on the main thread.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo, T result);

	public abstract void onFailure(HttpException error, String message);
}

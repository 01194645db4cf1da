/*
 * Callbacks of HttpHelper.getUpdateInfo: raw response on success, nothing on failure.
 */
package com.elralio.hispeed.library;

import com.lidroid.xutils.http.ResponseInfo;

/**
 * 功能：Http请求监听器
 */
public interface IHttpRequestListener {
	public void onHttpRequestSuccess(ResponseInfo<String> responseInfo);
	public void onHttpRequestFailure();
}

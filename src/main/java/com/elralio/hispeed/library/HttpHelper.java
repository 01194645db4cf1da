/*
 * Wraps the xUtils HttpUtils client for the two network steps of a library update: fetching update
 * info and downloading the update archive. It forwards the client's callbacks to this package's
 * listener interfaces. It also pulls element texts out of an XML response with a regular
 * expression.
 */
package com.elralio.hispeed.library;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能：使用Http操作类
 */
public class HttpHelper {

	private HttpUtils httpUtils = null;
	
	public HttpHelper() {
		httpUtils = new HttpUtils();
	}
	
	/**
	 * 功能：使用HTTP更新用户数据库（下载更新包）
	 * @param httpURL - 下载地址
	 * @param targetPath - 下载到SD卡地址
	 * @param listener - 下载Handler
	 */
	public void getUpdateZIPFile(final String httpURL, final String targetPath, final IhttpDownloadListener listener) {
		// With a null targetPath no download starts and the listener is never called. The file is
		// always saved as hispeedUpdate.zip in that folder.
		if(targetPath != null) {
			httpUtils.download(httpURL, targetPath + "/hispeedUpdate.zip", new RequestCallBack<File>() {

				@Override
				public void onStart() {
					super.onStart();
					if(listener != null) {
						listener.onDownloadStart();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					if(listener != null) {
						// The percent is computed in long before the cast, so 500 of 2000 bytes
						// gives 25. An unknown total reports 0.
						listener.onDownloadLoading(total, total > 0 ? (int) (100 * current / total) : 0);
					}
				}
				
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					if(listener != null) {
						listener.onDownloadFinish(true, responseInfo.result.getAbsolutePath());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					//下载失败
					if(listener != null) {
						listener.onDownloadFinish(false, null);
					}
				}
			});
		}
	}
	
	/**
	 * 进行网络请求服务器更新信息
	 * @param httpURL - 服务器地址
	 * @param listener - 服务器回调
	 */
	public void getUpdateInfo(final String httpURL, final IHttpRequestListener listener){
		httpUtils.send(HttpRequest.HttpMethod.POST, httpURL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(listener != null) {
					listener.onHttpRequestSuccess(responseInfo);
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				if(listener != null) {
					listener.onHttpRequestFailure();
				}
			}
		});
	}
	
	/**
	 * 利用JAVA下的正则表达式解析取得XML中指定节点下的数据
	 * @param s - 需要解析的数据源
	 * @param tagName - 需要取得的标签名
	 * @return 获得需要标签集合
	 */
	public String[] getElementsByTag(String s, String tagName) {
		// tagName goes into the pattern unescaped, and "." does not cross line breaks, so an
		// element's content must sit on one line. "<versioncode>5</versioncode>" yields "5", while
		// an opening tag with attributes is left in the result.
		Pattern p = Pattern.compile("<" + tagName +"[^>]*?((>.*?</" + tagName +">)|(/>))");
		Matcher m = p.matcher(s);
		ArrayList<String> al = new ArrayList<String>();
		while (m.find()) {
			String element = m.group();
			element = element.replace("<" + tagName + ">", "");
			element = element.replace("</" + tagName +">", "");
			al.add(element);
		}
		String[] arr= al.toArray(new String[al.size()]);
		al.clear();
		return arr;
	}
}

/*
 * Mutable task record filled in by the caller and read by DownloadManager. Only downloadUrl and
 * fileSavePath feed the transfer, and the handler field is how a running transfer is later
 * cancelled.
 */
package com.elralio.hispeed.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One download task of DownloadManager: where from, where to, and the handler of the running
 * transfer (null until DownloadManager starts it). fileName, autoResume and autoRename are kept
 * as given: the transfer always writes a whole new file at fileSavePath.
 */
public class DownloadInfo {
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	private boolean autoResume;
	private boolean autoRename;
	/**
	 * Written by addNewDownload once the transfer has begun. removeDownload and stopAllDownload
	 * call cancel on it, and they skip the task while it is still null.
	 */
	private HttpHandler<File> handler;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}
}

/*
 * Starts a file transfer for each DownloadInfo task, records the task in a list, and cancels
 * transfers through the handler stored back on the task. All three methods are synchronized on the
 * manager, so adding, removing and stopping never interleave on the list.
 */
package com.elralio.hispeed.download;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs download tasks over HttpUtils and keeps the running ones in memory until they are removed.
 * The callback of each task is handed straight to the transfer. Nothing is written to a database,
 * so no method throws DbException, but the callers catch it.
 */
public class DownloadManager {

	/**
	 * Tasks in the order they were added. A task stays here after its transfer finishes or is
	 * stopped, and leaves only through removeDownload.
	 */
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();

	public DownloadManager(Context context) {
	}

	/**
	 * Starts downloading info's url to info's save path and keeps the task.
	 */
	public synchronized void addNewDownload(DownloadInfo info, RequestCallBack<File> callback) throws DbException {
		downloadInfoList.add(info);
		HttpUtils http = new HttpUtils();
		// Each task gets its own HttpUtils. The handler is stored on the task so that later calls
		// can cancel this particular transfer.
		HttpHandler<File> handler = http.download(info.getDownloadUrl(), info.getFileSavePath(), callback);
		info.setHandler(handler);
	}

	/**
	 * Cancels the task's transfer if it is still running and drops the task.
	 */
	public synchronized void removeDownload(DownloadInfo info) throws DbException {
		HttpHandler<File> handler = info.getHandler();
		if (handler != null) {
			handler.cancel();
		}
		downloadInfoList.remove(info);
	}

	/**
	 * Cancels the transfers of all tasks.
	 */
	public synchronized void stopAllDownload() throws DbException {
		// Iterates over a copy and changes nothing in the list, so stopped tasks remain listed
		// until removeDownload drops them.
		for (DownloadInfo info : new ArrayList<DownloadInfo>(downloadInfoList)) {
			HttpHandler<File> handler = info.getHandler();
			if (handler != null) {
				handler.cancel();
			}
		}
	}
}

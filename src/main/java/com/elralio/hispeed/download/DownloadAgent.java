/*
 * Wraps one shared DownloadManager in a process-wide singleton so callers can start a file
 * download from a DownloadBean and follow it through a DownloadCallback. doDownload turns the bean
 * into a DownloadInfo and registers it with the manager. The manager's RequestCallBack then
 * forwards the saved path, percent progress or failure message to the callback, and removes the
 * entry from the manager once it ends. stopDownload halts all downloads and swaps in a fresh
 * manager.
 */
package com.elralio.hispeed.download;

import android.content.Context;

import com.elralio.hispeed.bean.DownloadBean;
import com.elralio.hispeed.utils.LogUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadAgent {
	/**
	 * Volatile so the double-checked lock in getInstance hands other threads a fully built agent.
	 */
	private static volatile DownloadAgent instance;
	private DownloadManager manager;
	private Context mContext;
	
	private DownloadAgent(Context context){
		this.mContext = context;
		manager = new DownloadManager(mContext);
	}
	
	/**
	 * Only the context from the first call is kept; later calls ignore their argument.
	 */
	public static DownloadAgent getInstance(Context context){
		if(instance == null){
			synchronized (DownloadAgent.class) {
				if(instance == null){
					instance = new DownloadAgent(context);
				}
			}
		}
		return instance;
	}
	
	public void stopDownload(){
		try {
			manager.stopAllDownload();
			manager = null;
			manager = new DownloadManager(mContext);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void doDownload(DownloadBean paramsBean,final DownloadCallback callback){
		String name = paramsBean.getName();
		final DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setDownloadUrl(paramsBean.getUrl());
		downloadInfo.setAutoRename(false);//不自动重命名，使用给定的文件名
		downloadInfo.setAutoResume(true); //设置自动继续
		downloadInfo.setFileName(name);
		// The save path joins parent and name with a slash, e.g. parent /sdcard/ad and name
		// ad7.png give /sdcard/ad/ad7.png.
		downloadInfo.setFileSavePath(paramsBean.getParent() +"/"+ name);
		LogUtils.e(downloadInfo.getDownloadUrl());
		try {
			manager.addNewDownload(downloadInfo, new RequestCallBack<File>() {
				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					if(callback != null){
						callback.onSucceed(responseInfo.result.getAbsolutePath());
					}
					try {
						// The entry is removed after success and after failure alike, so a
						// finished download does not stay registered.
						manager.removeDownload(downloadInfo);
					} catch (DbException e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {
					if (callback != null) {
						// Percent is current*100/total with integer division, e.g. 50 of 200 bytes
						// gives 25; a zero or negative total reports 0 instead of dividing.
						callback.onLoading(total, current,
								 total > 0 ? (int) ((current * 100) / total) : 0);
					}
					
					super.onLoading(total, current, isUploading);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if(callback != null){
						callback.onFailed(msg);
					}
					try {
						manager.removeDownload(downloadInfo);
					} catch (DbException e){
						e.printStackTrace();
					}
				}
			});
		} catch (DbException e1) {
			e1.printStackTrace();
			// When registering the download throws, the callback receives the exception message as
			// a failure.
			if(callback != null){
				callback.onFailed(e1.getMessage());
			}
		}
	}
}

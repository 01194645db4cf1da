/*
 * Entry point for the two ways the residue library is filled. checkAndUpdate asks the server for a
 * newer version and, if one exists, downloads it to external storage. updateExternalDB imports the
 * bundled asset database on a new background thread and returns at once, without signalling
 * completion.
 */
package com.elralio.hispeed.library;

import android.content.Context;
import android.os.Environment;

public class ResidualUpdateUtil {

	private DBHelper dbHelper = null;
	private UpdateUtils updateUtil = null;
	public ResidualUpdateUtil(Context context) {
		dbHelper = DBHelper.getInstance(context);
		updateUtil = new UpdateUtils(context);
	}

	/**
	 * 提供用于判断外部残留文件库是否需要更新的函数，有更新时下载并更新
	 */
	public void checkAndUpdate() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断SD卡是否挂载
			final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			updateUtil.checkUpdate(new ICheckUpdateListener() {
				@Override
				public void onUpdate(boolean isUpdate, String targetUrl, int targetVersion) {
					if(isUpdate) {//有新的更新可用
						updateUtil.updateLibrary(targetUrl, targetPath);
					}
				}
			});
		}
	}
	
	
	public void updateExternalDB() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				dbHelper.insert2ExternalDB();
			}
		}).start();
		
	}
}

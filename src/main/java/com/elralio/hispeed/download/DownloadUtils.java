/*
 * Downloads one ad image into the app's ad folder and, on success, stores the saved file path on
 * the ad record in the database. It builds a time-stamped file name, checks that the name stays
 * directly inside the folder, fetches the shared DownloadAgent on first use and hands it a
 * DownloadBean.
 */
package com.elralio.hispeed.download;

import android.content.Context;

import com.elralio.hispeed.bean.DownloadBean;
import com.elralio.hispeed.database.AdInfo;
import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.utils.FileUtils;
import com.elralio.hispeed.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class DownloadUtils {

	/**
	 * Set on the first downloadAd call; that first fetch also stops any downloads already running
	 * in the agent.
	 */
	public static DownloadAgent agent = null;
	
	/**
	 * 下载广告图片，完成后保存图片路径
	 */
	public static void downloadAd(final Context context,final AdInfo adInfo){
		File folder = FileUtils.getFolderAd(context);
		if (folder == null || adInfo == null) {
			LogUtils.e("文件夹为null");
			return;
		} 
		 String url = adInfo.getAdImgUrl();
		 if(url == null){
			 LogUtils.e("屏保URL为null");
			 return;
		 }
		final int id = adInfo.getAd_Id();
		final String adImgSuffix = adInfo.getAdImgSuffix();
		// Id and current millis keep names apart, e.g. id 7 and suffix png give ad7 followed by
		// the millis and .png.
		final String name = "ad"+id+System.currentTimeMillis()+"."+adImgSuffix;
		// Rejects a suffix that carries path parts such as a separator or .., which would put the
		// file outside the folder or in a subfolder.
		if (!isDirectChild(folder, new File(folder, name))) {
			LogUtils.e("屏保文件名无效");
			return;
		}
		LogUtils.e("屏保下载中-");
		if(agent == null ){
			LogUtils.e("屏保下载中--");
			agent  =  DownloadAgent.getInstance(context);
			agent.stopDownload();
		}
		LogUtils.e("屏保下载中---");
        DownloadBean paramsBean = new DownloadBean(0,url,name,folder.getAbsolutePath());
        agent.doDownload(paramsBean, new DownloadCallback() {

					@Override
					public void onSucceed(String filePatch) {
						// Only a non-empty path is written back to the record and the database.
						if(filePatch != null && !filePatch.isEmpty()){
							adInfo.setAdImgPath(filePatch);
							DBOperateUtils.updateImagePath(context, adInfo);
							LogUtils.e("下载完毕存储");
						}
					}

					@Override
					public void onLoading(long total, long current, int progress) {
						LogUtils.e("屏保下载中");

					}

					

					@Override
					public void onFailed(String str) {

					}
				});
	
	}

	/**
	 * Compares canonical forms, so .. and links are resolved first; an IOException counts as not a
	 * child.
	 */
	private static boolean isDirectChild(File folder, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(folder.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
}

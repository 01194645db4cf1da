/*
 * Runs the online update of the residue library. checkUpdate sends the local library version to
 * the server and reports whether a newer version and a download URL came back. updateLibrary then
 * downloads the archive, and upZipAndRead extracts update.csv, parses it and replaces the table's
 * rows. The downloaded zip and the extracted CSV are deleted afterwards.
 */
package com.elralio.hispeed.library;

import android.content.Context;
import android.util.Log;

import com.elralio.id.AppId;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class UpdateUtils {

	private HttpHelper httpHelper = null;
	private DBHelper dbHelper = null;
	/**
	 * Given to ZIPParser, which applies it only when the archive is encrypted.
	 */
	private final String zipPW = "ZIP_PASSWORD_PLACEHOLDER";
	private final String targetFileName = "update.csv";
	public UpdateUtils(Context context) {
		httpHelper = new HttpHelper();
		dbHelper = DBHelper.getInstance(context);
	}
	
	public void updateLibrary(String url, final String targetPath) {
		httpHelper.getUpdateZIPFile(url, targetPath, new IhttpDownloadListener() {
			@Override
			public void onDownloadStart() {
				
			}
			
			@Override
			public void onDownloadLoading(long total, int currentPercent) {
				
			}
			
			@Override
			public void onDownloadFinish(boolean isSuccessful, String downloadPath) {
				//解析zip进行更新
				if(isSuccessful) {
					Log.e("", "下载成功");
					upZipAndRead(downloadPath, targetPath);
				}else {
					Log.e("", "下载失败");
				}
			}
		});
	}
	
	/**
	 * 解析zip包并立即更新数据库
	 * @param zipPath zip文件地址
	 * @param targetPath 解压csv文件所要放的位置
	 */
	private void upZipAndRead(String zipPath, String targetPath) {
		try {//解压出csv文件到targetPath路径下，文件名为update.csv
			ZIPParser.upZip(zipPath, targetPath, zipPW, targetFileName);
		} catch (ZipException e1) {
			e1.printStackTrace();
			new File(zipPath).delete();// a failed unzip imports no update.csv, not even an old one
			return;
		}
		// If update.csv is absent after extraction, nothing is imported and the zip is kept.
		String csvPath = targetPath + "/" + targetFileName;
		File csvFile = new File(csvPath);
		if(csvFile.exists()) {
			CSVParser csvParser;
			try {
				csvParser = new CSVParser(csvPath);
				// readCSVFile calls the listener before it returns, so the import is done before
				// the files below are deleted. An empty list still clears the table through
				// insert2Library.
				csvParser.readCSVFile(new IReadFileListener() {
					
					@Override
					public void onFinish(List<ResidueInfo> listFile) {
						if(listFile != null) {
							Log.e("", "更新包解析完毕" + listFile.size());
							dbHelper.insert2Library(listFile);
						}
						Log.e("@@", "更新完毕！！！！！！！！！！！！！！！");
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
			}
			csvFile.delete();//删除update.csv文件
			File f = new File(targetPath + "/hispeedUpdate.zip");
			if(f.exists()) {
				f.delete();//删除hispeedUpdate.zip文件
			}
		}
	}
	
	/**
	 * 判断是否需要更新残留文件库
	 * @param listener 检测结果监听
	 */
	public void checkUpdate(final ICheckUpdateListener listener) {
		// The version of the first stored row, or 0 for an empty table, is sent in the query
		// string together with the app and channel ids.
		final int vid = dbHelper.getLastestLibarayVersion();
		AppId app = new AppId();
		int aid = app.APP_ID;
		int cid = app.CHANNEL_ID;
		String checkURL = "http://update-info.example/?aid=" + aid + "&vid=" + vid + "&cid=" + cid;

		httpHelper.getUpdateInfo(checkURL, new IHttpRequestListener() {
			@Override
			public void onHttpRequestSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				String[] v = httpHelper.getElementsByTag(result, "versioncode");
				if(v != null && v.length > 0) {
					// Only the first versioncode element counts, and it must be a plain integer.
					// With local 3 and server 5 the download URL is reported; with server 3, no
					// update is reported.
					int version = Integer.parseInt(v[0]);
					if(version > vid) {//服务器数据库版本比现有的高，需要更新
						if(listener != null) {
							String[] d = httpHelper.getElementsByTag(result, "downloadurl");
							if(d != null && d.length > 0) {
								listener.onUpdate(true, d[0], version);
							}else {
								if(listener != null) {
									listener.onUpdate(false, null, 0);
								}
							}
						}
					}else if(listener != null) {
						listener.onUpdate(false, null, 0);
					}
				}else if(listener != null) {
					listener.onUpdate(false, null, 0);
				}
			}
			
			@Override
			public void onHttpRequestFailure() {
				if(listener != null) {
					listener.onUpdate(false, null, 0);
				}
			}
		});
	}
}

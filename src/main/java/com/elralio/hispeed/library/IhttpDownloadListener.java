package com.elralio.hispeed.library;

/**
 * 功能：Http下载监听器
 */
public interface IhttpDownloadListener {
	
	/**
	 * 开始下载更新包
	 */
	public void onDownloadStart();
	
	/**
	 * 下载更新包进度
	 * @param total - 总数据量
	 * @param currentPercent - 到达进度
	 */
	public void onDownloadLoading(long total, int currentPercent);
	
	/**
	 * 下载更新包结束
	 * @param isSuccessful - 是否下载成功
	 * @param downloadPath - 下载下来文件在本地存储的地方
	 */
	public void onDownloadFinish(boolean isSuccessful, String downloadPath);
}

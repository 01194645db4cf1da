package com.elralio.hispeed.library;

/**
 * 功能：更新数据库的监听器
 */
public interface IUpdateLibraryListener {
	/**
	 * 开始下载更新包
	 */
	public void onStart();
	
	/**
	 * 下载更新包进度
	 * @param total - 总数据量
	 * @param currentPercent - 到达进度
	 */
	public void onLoading(long total, int currentPercent);
	
	/**
	 * 更新成功
	 */
	public void updateSucceed();
	
	/**
	 * 更新失败
	 * @param errorCode - 失败错误码
	 */
	public void updateFailed(int errorCode);
}

/*
 * Receives the update check result; on no update the URL is null.
 */
package com.elralio.hispeed.library;

/**
 * 功能：检测服务器是否有更新
 */
public interface ICheckUpdateListener {
	public void onUpdate(boolean isUpdate, String targetUrl, int targetVersion);
}

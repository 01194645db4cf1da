/*
 * Reports one download's failure message, saved file path or percent progress.
 */
package com.elralio.hispeed.download;

public interface DownloadCallback {
	public void onFailed(String message);

	public void onSucceed(String filePath);

	public void onLoading(long total, long current, int progress);
}

/*
 * Mutable bean with no checks: packageName stays null and timeStamp 0 until their setters run, and
 * each getter returns exactly what was last set.
 */
package com.elralio.hispeed.database;

/**
 * One package of the default ignore list from the update server (processes never to end).
 * timeStamp is the list's timestamp from the server.
 */
public class DefaultIgnoreListInfo {
	private String packageName;
	private long timeStamp;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}

/*
 * Mutable bean with no checks: packageName stays null and timeStamp 0 until set, and the getters
 * return exactly what was last set.
 */
package com.elralio.hispeed.database;

/**
 * One game package from the update server's game list. timeStamp is the list's timestamp from
 * the server.
 */
public class GameListInfo {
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

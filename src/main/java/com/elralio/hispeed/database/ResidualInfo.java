/*
 * Mutable bean that pairs a folder name with a package name and a timestamp. Nothing links or
 * checks the three values, and fields that were never set stay null or 0.
 */
package com.elralio.hispeed.database;

/**
 * One leftover entry from the update server: a folder name under the storage root and the package
 * that leaves it behind. timeStamp is the list's timestamp from the server.
 */
public class ResidualInfo {
	private String fileName;
	private String packageName;
	private long timeStamp;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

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

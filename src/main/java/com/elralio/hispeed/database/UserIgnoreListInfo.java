/*
 * Mutable bean around a single package name, which is null until setPackageName runs and is never
 * checked.
 */
package com.elralio.hispeed.database;

/**
 * One package of the user's own white list, chosen in the settings.
 */
public class UserIgnoreListInfo {
	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

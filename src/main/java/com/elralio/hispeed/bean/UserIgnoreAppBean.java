/*
 * Plain mutable holder filled through setters; every field starts null or false, so an app never
 * looked up has no icon or name and shows unticked.
 */
package com.elralio.hispeed.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the white-list popup: its package, label, icon and whether the user keeps
 * it from being stopped.
 */
public class UserIgnoreAppBean {

	private String packageName;
	private String appName;
	private Drawable appIcon;
	private boolean ignored;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public boolean isIgnored() {
		return ignored;
	}

	/**
	 * UserIgnoreAdapter brings the check box to this value at the next bind.
	 */
	public void setIgnored(boolean ignored) {
		this.ignored = ignored;
	}
}

/*
 * Static helpers over PackageManager and ActivityManager. Each call asks the system again and
 * keeps no state between calls.
 */
package com.elralio.hispeed.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up installed packages, the package in front and application labels.
 */
public class PackageUtils {

	/**
	 * Package names of the installed packages. With includeSystem false, system packages and
	 * updated system packages are left out. The list is a new ArrayList the caller may change.
	 */
	public static List<String> getInstalledApps(Context context, boolean includeSystem) {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			// Example: with includeSystem false, a preinstalled app that was later updated carries
			// FLAG_UPDATED_SYSTEM_APP and is dropped just like a plain system app.
			if (includeSystem
					|| ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
				list.add(pi.packageName);
			}
		}
		return list;
	}

	/**
	 * The package of the first running process whose importance is IMPORTANCE_FOREGROUND, or
	 * null when there is none.
	 */
	public static String getTopApp(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses may return null, and that case ends in a null result.
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				// Returns at the first foreground process in list order, so any later foreground
				// process is never looked at.
				if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// Prefers the first package listed for the process, and falls back to the
					// process name when the process has no package list.
					if (info.pkgList != null && info.pkgList.length > 0) {
						return info.pkgList[0];
					}
					return info.processName;
				}
			}
		}
		return null;
	}

	/**
	 * The application's label, or the package name itself when the package is not installed.
	 */
	public static String getAppName(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			// The trace is only printed; the caller still gets a string it can show.
			e.printStackTrace();
			return pkg;
		}
	}
}

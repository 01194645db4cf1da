/*
 * Reads the installed packages through the context's PackageManager and returns either their
 * display labels or the package names of system apps.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class ProviderRunningApp {
	
	private Context context;
	public ProviderRunningApp(Context context){
		this.context = context;
	}

	/**
	 * Returns the label of every installed package, system or not. Labels can repeat, so the list
	 * may hold duplicates.
	 */
	public ArrayList<String> ServiceGetter() {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			list.add(pi.applicationInfo.loadLabel(pm).toString());
		}

		return list;
	}

	/**
	 * Returns package names, not labels, of packages that carry either the system flag or the
	 * updated-system-app flag.
	 */
	public ArrayList<String> SystemAppGetter() {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		for (PackageInfo pi : packs) {
			if (((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| (pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {

				list.add(pi.applicationInfo.packageName);
			}
		}

		return list;
	}
}

/*
 * Stand-in for the com.mo8.andashi utilities, which nothing serves: only what this app calls.
 */
package com.mo8.andashi.utils;

import android.util.Log;

public class AppUtils {

	private static final String TAG = "AppUtils";

	/**
	 * Force-stops each package of names, a list separated by spaces, with "am force-stop" run as
	 * root through su, one package after another. A package that cannot be stopped is logged and
	 * skipped.
	 */
	public static void forceStopPackage(String names) {
		for (String pkg : names.trim().split("\\s+")) {
			if (pkg.length() == 0) {
				continue;
			}
			try {
				Process process = Runtime.getRuntime().exec(
						new String[] { "su", "-c", "am force-stop " + pkg });
				process.waitFor();
			} catch (Exception e) {
				Log.w(TAG, "force-stop " + pkg + " failed", e);
			}
		}
	}
}

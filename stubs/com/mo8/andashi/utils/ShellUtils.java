/*
 * Stand-in for the com.mo8.andashi utilities, which nothing serves: only what this app calls.
 */
package com.mo8.andashi.utils;

import java.io.File;

public class ShellUtils {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sbin/su", "/vendor/bin/su", "/su/bin/su" };

	/** Whether the device is rooted: an su binary is in one of the usual places. */
	public static boolean hasRooted() {
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}

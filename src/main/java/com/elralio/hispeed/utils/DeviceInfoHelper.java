/*
 * Static helpers: two of them hand straight off to DataReader, and the root check only tests
 * whether files exist at fixed paths, without running anything.
 */
package com.elralio.hispeed.utils;

import android.content.Context;

import com.elralio.hispeed.updateutils.DataReader;

import java.io.File;
import java.io.IOException;

/**
 * Device facts for the first-use analytics event and the root check of MemoryManager.
 */
public class DeviceInfoHelper {

	/**
	 * Folders where an su binary is usually installed on a rooted device.
	 */
	private static final String[] SU_PATHS = { "/system/bin/", "/system/xbin/",
			"/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/",
			"/data/local/xbin/", "/data/local/bin/", "/data/local/",
			"/system/bin/failsafe/" };

	/**
	 * Screen density in dots per inch, as DataReader reads it from the default display.
	 */
	public static int getDpi(Context context) {
		// Relies on DataReader putting the dpi at index 2 of the array it returns.
		return DataReader.DisplayInfo(context)[2];
	}

	/**
	 * The ro.build.description line of /system/build.prop, or null when it is missing.
	 */
	public static String getRomVersion() throws IOException {
		return DataReader.RomVersion();
	}

	/**
	 * True when an su binary exists in one of the usual folders.
	 */
	public static boolean isRootExists() {
		for (String path : SU_PATHS) {
			// Returns at the first folder that holds a file named su; existence alone is enough.
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}

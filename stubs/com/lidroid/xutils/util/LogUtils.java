/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls. Writes to the Android log under the tag "xUtils".
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	/**
	 * The real xUtils LogUtils builds each tag from the calling class, method and line; this stub
	 * always logs under this one fixed tag.
	 */
	private static final String TAG = "xUtils";

	public static void e(String content, Throwable tr) {
		Log.e(TAG, content, tr);
	}
}

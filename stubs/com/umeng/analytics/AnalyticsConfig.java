/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), an analytics service that no
 * registry serves and that is not rebuilt here: the settings are only written to the Android log.
 */
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

	private static final String TAG = "AnalyticsConfig";

	public static void setAppkey(String appkey) {
		Log.d(TAG, "appkey " + appkey);
	}

	public static void setChannel(String channel) {
		Log.d(TAG, "channel " + channel);
	}
}

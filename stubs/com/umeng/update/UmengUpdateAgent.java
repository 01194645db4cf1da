/*
 * Stand-in for the Umeng update SDK (com.umeng.update), an app-update service that no registry
 * serves and that is not rebuilt here: the update check finds no update, so no update dialog is
 * shown and the dialog listener is never called.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	/**
	 * Here this flag only appears in the log text. In the real agent, true stops the update check
	 * from running off wifi, but this stub never checks at all.
	 */
	private static boolean updateOnlyWifi = true;

	public static void update(Context context) {
		Log.d(TAG, "update check (only on wifi: " + updateOnlyWifi + "): no update");
	}

	public static void silentUpdate(Context context) {
		Log.d(TAG, "silent update check (only on wifi: " + updateOnlyWifi + "): no update");
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		Log.d(TAG, "dialog listener set; no update dialog is ever shown");
	}
}

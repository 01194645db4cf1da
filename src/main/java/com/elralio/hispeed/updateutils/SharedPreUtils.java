package com.elralio.hispeed.updateutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreUtils {
	
	private static SharedPreferences sp = null;
	private static String spFileName = null;
	
	public static int getInt(Context c, String spName, String key, int defaultValue) {
		initSharedPreference(spName, c);
		return sp.getInt(key, defaultValue);
	}
	
	public static String getString(Context c, String spName, String key, String defaultValue) {
		initSharedPreference(spName, c);
		return sp.getString(key, defaultValue);
	}
	
	public static Boolean getBoolean(Context c, String spName, String key, Boolean defaultValue) {
		initSharedPreference(spName, c);
		return sp.getBoolean(key, defaultValue);
	}
	
	public static Boolean updateInt(Context c, String spName, String key, int value) {
		initSharedPreference(spName, c);
		return sp.edit().putInt(key, value).commit();
	}
	
	public static Boolean updateString(Context c, String spName, String key, String value) {
		initSharedPreference(spName, c);
		return sp.edit().putString(key, value).commit();
	}
	
	public static Boolean updateBoolean(Context c, String spName, String key, Boolean value) {
		initSharedPreference(spName, c);
		return sp.edit().putBoolean(key, value).commit();
	}
	
	private static void initSharedPreference(String spName, Context c) {
		if (null==sp || !TextUtils.equals(spName, spFileName)) {
			sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE); 
			spFileName = spName;
		}
	}
}

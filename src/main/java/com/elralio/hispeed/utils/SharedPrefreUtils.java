package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Data Store System in the SETTING_INFO preferences
 *
 */
public class SharedPrefreUtils {
	/**
	 * Opened once from the first context passed and never replaced.
	 */
	private static SharedPreferences sp = null;
	private static final String WHERE = "SETTING_INFO";// name of the preferences file

	/**
	 * PUT String
	 * @param context context
	 * @param key K
	 * @param value V
	 */
	public static void putString(Context context, String key, String value) {
		// Null or empty keys are ignored silently. Keys are lowercased, so "IsAutoDeepCleanEnable"
		// and "isautodeepcleanenable" are the same entry.
		if (key != null && !"".equals(key)) {
			getSharedPreferences(context);
			try {
				sp.edit().putString(key.toLowerCase(), value).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Put Boolean
	 * @param context context
	 * @param key K
	 * @param value V
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		if (key != null && !"".equals(key)) {
			getSharedPreferences(context);
			try {
				// A null value throws on unboxing; the exception is caught and printed, and
				// nothing is written. The same holds for the Float, Integer and Long puts.
				sp.edit().putBoolean(key.toLowerCase(), value).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PUT Float
	 * @param context context
	 * @param key K
	 * @param value V
	 */
	public static void putFloat(Context context, String key, Float value) {
		if (key != null && !"".equals(key)) {
			getSharedPreferences(context);
			try {
				sp.edit().putFloat(key.toLowerCase(), value).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PUT Int
	 *
	 * @param context context
	 * @param key K
	 * @param value V
	 */
	public static void putInt(Context context, String key, Integer value) {
		if (key != null && !"".equals(key)) {
			getSharedPreferences(context);
			try {
				sp.edit().putInt(key.toLowerCase(), value).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PUT Long
	 * @param context context
	 * @param key K
	 * @param value V
	 */
	public static void putLong(Context context, String key, Long value) {
		if (key != null && !"".equals(key)) {
			getSharedPreferences(context);
			try {
				sp.edit().putLong(key.toLowerCase(), value).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * PUT All
	 * @param context context
	 * @param map HashMap
	 */
	public static void putAll(Context context, Map<String, Object> map) {
		if (map != null && map.size() > 0) {
			getSharedPreferences(context);
			SharedPreferences.Editor edit = sp.edit();
			for (String key : map.keySet()) {
				if (key != null && !"".equals(key)) {
					try {
						// Every value is stored as a String, so null becomes "null" and numbers
						// must be read back with getString. Reading them with getInt throws
						// ClassCastException.
						edit.putString(key.toLowerCase(), String.valueOf(map.get(key)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// All entries go in one commit, so a map with only empty keys commits no changes.
			edit.commit();
		}
	}

	/**
	 * Get String
	 * @param context context
	 * @param key K
	 * @return value V
	 */
	public static String getString(Context context, String key) {
		getSharedPreferences(context);
		// The key is not null-checked here, unlike the puts, so a null key throws. A missing key
		// gives "".
		return sp.contains(key.toLowerCase()) ? sp.getString(key.toLowerCase(), "") : "";
	}

	/**
	 * Get String
	 * @param context context
	 * @param key K
	 * @param defValue default
	 * @return value V
	 */
	public static String getString(Context context, String key, String defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getString(key.toLowerCase(), defValue) : defValue;
	}

	/**
	 * Get Boolean
	 * @param context context
	 * @param key K
	 * @return value V
	 */
	public static Boolean getBoolean(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getBoolean(key.toLowerCase(), false) : false;
	}

	/**
	 * Get Boolean
	 * @param context context
	 * @param key K
	 * @param defValue default
	 * @return value V
	 */
	public static Boolean getBoolean(Context context, String key, boolean defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getBoolean(key.toLowerCase(), defValue) : defValue;
	}

	/**
	 * Get Float
	 * @param context context
	 * @param key K
	 * @return value V
	 */
	public static Float getFloat(Context context, String key) {
		getSharedPreferences(context);
		// A missing key gives -1f, which cannot be told apart from a stored -1. getInt and getLong
		// behave the same way.
		return sp.contains(key.toLowerCase()) ? sp.getFloat(key.toLowerCase(), -1f) : -1f;
	}

	/**
	 * Get Float
	 * @param context context
	 * @param key K
	 * @param defValue default
	 * @return value V
	 */
	public static Float getFloat(Context context, String key, Float defValue) {
		getSharedPreferences(context);
		// A null defValue is returned when the key is absent. When the key is present, it is
		// unboxed for getFloat and throws.
		return sp.contains(key.toLowerCase()) ? Float.valueOf(sp.getFloat(key.toLowerCase(), defValue)) : defValue;
	}

	/**
	 * Get Int
	 * @param context context
	 * @param key K
	 * @return value V
	 */
	public static Integer getInt(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getInt(key.toLowerCase(), -1) : -1;
	}

	/**
	 * Get Int
	 * @param context context
	 * @param key K
	 * @param defValue default
	 * @return value V
	 */
	public static Integer getInt(Context context, String key, Integer defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? Integer.valueOf(sp.getInt(key.toLowerCase(), defValue)) : defValue;
	}

	/**
	 * Get Long
	 * @param context context
	 * @param key K
	 * @return value V
	 */
	public static Long getLong(Context context, String key) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? sp.getLong(key.toLowerCase(), -1) : -1;
	}

	/**
	 * Get Long
	 * @param context context
	 * @param key K
	 * @param defValue default
	 * @return value V
	 */
	public static Long getLong(Context context, String key, Long defValue) {
		getSharedPreferences(context);
		return sp.contains(key.toLowerCase()) ? Long.valueOf(sp.getLong(key.toLowerCase(), defValue)) : defValue;
	}

	/**
	 * Get All
	 * @param context context
	 * @return Map
	 */
	public static Map<String, ?> getAll(Context context) {
		getSharedPreferences(context);
		// Entries written through this class appear with lowercased keys.
		return sp.getAll();
	}
	
	/**
	 * Delete Data
	 * @param context context
	 * @param key K
	 */
	public static void remove(Context context,String key) {
		getSharedPreferences(context);
		sp.edit().remove(key.toLowerCase()).commit();
	}

	/**
	 * get SharedPreferences
	 * @param context context
	 */
	private static void getSharedPreferences(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(WHERE, Context.MODE_PRIVATE);
		}
	}
}

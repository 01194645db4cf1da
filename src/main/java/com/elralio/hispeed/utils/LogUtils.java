package com.elralio.hispeed.utils;

import android.content.Context;

/**
 * LogUtils
 *
 */
public class LogUtils {
	
	/**
	 * Every method below has an empty body, so no log output is ever produced. Arguments built at
	 * call sites are still evaluated.
	 */
	private final static boolean isDebug = false;
	
	/**
	 * show I(String)
	 *
	 * @param str str
	 */
	public static void i(String str) {
	}

	/**
	 * show I(String)
	 *
	 * @param tag tag
	 * @param str str
	 */
	public static void i(Context tag , String str) {
	}

	/**
	 * show E(String)
	 *
	 * @param str str
	 */
	public static void e(String str) {
	}

	/**
	 * show E(String)
	 *
	 * @param tag tag
	 * @param str str
	 */
	public static void e(Context tag, String str) {
	}
	
	/**
	 * show W(String)
	 *
	 * @param str str
	 */
	public static void w(String str) {
	}

	/**
	 * show W(String)
	 *@param tag tag
	 *@param str str
	 */
	public static void w(Context tag, String str) {
	}
	/**
	 * show V(String)
	 *
	 * @param str str
	 */
	public static void v(String str) {
	}

	/**
	 * show V(String)
	 *
	 * @param tag tag
	 * @param str str
	 */
	public static void v(Context tag, String str) {
	}
	/**
	 * show D(String)
	 *
	 * @param str str
	 */
	public static void d(String str) {
	}

	/**
	 * show D(String)
	 *
	 * @param tag tag
	 * @param str str
	 */
	public static void d(Context tag, String str) {
	}


	/**
	 * print system info
	 *
	 * @param str str
	 */
	public static void p(String str) {
	}

}

/*
 * Keeps one start time per instance, read lazily from preferences, and compares it with the clock.
 * The first call of isRepeatStarted or getTimeSpan on an instance reads the previous start and
 * also overwrites it with now. Later calls on that instance therefore still see the earlier start,
 * while a new instance sees this one.
 */
package com.elralio.hispeed.utils;

import android.content.Context;

import com.elralio.hispeed.manager.LanguageManager;

/**
 * Time spans measured from System.currentTimeMillis() values kept in the SETTING_INFO
 * preferences.
 */
public class TimeManager {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * A start less than this long after the previous one counts as a repeat start.
	 */
	private static final long REPEAT_START_SPAN = 5 * MINUTE;

	/**
	 * The previous start time as it was before this instance stored the current one; -1 until
	 * read, 0 when no start was ever stored.
	 */
	private long lastStartTime = -1;

	/**
	 * On its first call on this instance, reads the previous start time under LastAppStartTime
	 * and stores now in its place; later calls give the same previous time.
	 */
	private long getLastStartTime(Context context) {
		if (lastStartTime < 0) {
			lastStartTime = SharedPreUtils.getLong(context, Constant.SharedPre_Name,
					Constant.LastStartTime, 0);
			// The overwrite has to come after the read, or the previous start would be lost before
			// it could be compared.
			SharedPreUtils.updateLong(context, Constant.SharedPre_Name,
					Constant.LastStartTime, System.currentTimeMillis());
		}
		return lastStartTime;
	}

	/**
	 * True when the app was started before, less than REPEAT_START_SPAN ago.
	 */
	public boolean isRepeatStarted(Context context) {
		long last = getLastStartTime(context);
		// Example: a start stored 3 minutes ago gives true. A first run reads 0 and fails the last
		// > 0 test.
		return last > 0 && System.currentTimeMillis() - last < REPEAT_START_SPAN;
	}

	/**
	 * The time since the previous start as text: unknown before any start, just now under a
	 * minute, minutes under two hours, hours under thirty days, several months beyond.
	 */
	public String getTimeSpan(Context context, LanguageManager lm) {
		long last = getLastStartTime(context);
		if (last <= 0) {
			return lm.text_timeSpanUnknown;
		}
		long span = System.currentTimeMillis() - last;
		// English puts a space between the number and its unit; the Chinese texts do not.
		String space = lm.language == 1 ? " " : "";
		if (span < MINUTE) {
			return lm.text_timeSpanJustNow;
		} else if (span < 2 * HOUR) {
			// Example: 95 minutes gives 95 followed by the minute text, and 5 h 40 min gives 5
			// followed by the hour text, because the integer division drops the remainder.
			return span / MINUTE + space + lm.text_timeSpanSeveralMinAgo;
		} else if (span < 30 * DAY) {
			return span / HOUR + space + lm.text_timeSpanSeveralHourAgo;
		} else {
			return lm.text_timeSpanSeveralMonAgo;
		}
	}

	/**
	 * True when at least the given number of days have passed since the time stored under key;
	 * a key never stored counts as reached.
	 */
	public boolean isTimeSpanReaching(Context context, int days, String key) {
		long last = SharedPreUtils.getLong(context, Constant.SharedPre_Name, key, 0);
		// DAY is a long, so days * DAY is computed as a long. Example: 3 days needs at least
		// 259200000 ms since the stored time.
		return System.currentTimeMillis() - last >= days * DAY;
	}
}

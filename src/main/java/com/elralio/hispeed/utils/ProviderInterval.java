package com.elralio.hispeed.utils;

import android.content.Context;

import com.elralio.hispeed.updateutils.SharedPreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProviderInterval {

	/**
	 * Judge the interval since the last accelerating and store the current time
	 * 
	 * @return [0]: interval type (1 to 5), [1]: elapsed hours (type 4) or
	 *         minutes (type 3)
	 */
	public int[] getLastestAccelerateInterval(Context c) {
		// Types 1, 2 and 5 leave [1] at 0. If parsing fails, both entries stay 0.
		int[] result = new int[2];

		String lasttime = SharedPreUtils.getString(c, "SETTING_INFO",
				"interval_last_time", null);

		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String thistime = dfs.format(new Date(System.currentTimeMillis()));
		// Now is stored before comparing, so every call restarts the interval, even one that fails
		// to parse.
		SharedPreUtils.updateString(c, "SETTING_INFO", "interval_last_time",
				thistime);
		if (lasttime == null) {// First run
			result[0] = 1;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date d1 = df.parse(thistime);// Now
				Date d2 = df.parse(lasttime);// Last time of accelerating
				long diff = d1.getTime() - d2.getTime();// This method return
														// the millisecond
														// diffs. of d1 and d2.
				long days = diff / (1000 * 60 * 60 * 24);
				// Hours and minutes are remainders. For example, 1 day 3 h 20 min gives days 1,
				// hours 3, minutes 20, which is type 4 with [1] = 27.
				long hours = (diff / (1000 * 60 * 60)) - (days * 24);
				long minutes = (diff / (1000 * 60)) - (days * 24 * 60)
						- (hours * 60);

				if (days >= 30) {// 30 days or more
					result[0] = 5;
				} else if (days < 30 && (days >= 1 || hours >= 2)) {// 2 hours or more
					result[0] = 4;
					result[1] = (int) (days * 24 + hours);
				} else if (days < 1 && hours < 2) {
					// Both remainders are zero only when the gap is under one minute.
					if (hours < 1 && minutes < 1) {// within 1 minute
						result[0] = 2;
					} else {
						result[0] = 3;// less than 2 hours
						result[1] = (int) (hours * 60 + minutes);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}

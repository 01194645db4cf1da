/*
 * Returns the current time in epoch milliseconds, reading System.currentTimeMillis again while the
 * reading is not positive.
 */
package com.elralio.analysis.form;

/**
 * 这是一个工具类用来得到当前的时间戳
 */
public class TimeUtils {

	/**
	 * 得到当前时间的时间戳
	 * @return 当前时间戳
	 */
	public static long getTimeStamp(){
		
		long timeStamp=0;

		int count=0;
		while(timeStamp<=0){
			if(count>=5){
				break;
			}
			timeStamp=System.currentTimeMillis();
		}
		
		return timeStamp;
	}
	
}

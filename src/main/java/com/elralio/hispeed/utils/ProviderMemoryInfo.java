package com.elralio.hispeed.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.elralio.hispeed.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProviderMemoryInfo {
	// Stored several sizes of memory cleaned
	private final int sizeList[] = { 10, 12, 13, 14, 15, 16, 17, 18, 19, 20 };//tpyical：[10,20]
	SharedPreferences sp;

	public ProviderMemoryInfo(){
		sp = App.getInstance().getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE);
	}

	/**
	 * get the total memory of current phone
	 * 
	 * @return the total size /MB
	 */
	private long getTotalMemory(Context context) {
		long initial_memory = 0;
		String filePath = "/proc/meminfo";
		String line;
		String[] tokens;
		FileReader fileReader;
		BufferedReader bufferedReader;
		try {
			fileReader = new FileReader(filePath);
			bufferedReader = new BufferedReader(fileReader, 8192);

			// Only the first line of /proc/meminfo is read. Token 1 is taken as kB and multiplied
			// by 1024 to get bytes. An IOException leaves 0.
			line = bufferedReader.readLine();
			tokens = line.split("\\s+");
			initial_memory = Integer.valueOf(tokens[1]).intValue() * 1024L;
			bufferedReader.close();

		} catch (IOException e) {
		}

		// Bytes to MB. For example, 2048000 kB becomes 2097152000 bytes, which is 2000 MB.
		return initial_memory / (1024 * 1024);
	}

	/* 获得系统可用内存 */
	private long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * get memory info before and save to preference
	 */
	public long[] getMemoyBefore(Context context) {
		long totalM = getTotalMemory(context); // M
		long availM = getAvailMemory(context); // M
		SharedPreferences.Editor editor = sp.edit();

		// Stored as int MB. getResult reads these values back, so this must run first.
		editor.putInt("avail_memory_before", (int) availM);
		editor.putInt("total_memory", (int) totalM);
		editor.commit();

		long[] m = { totalM, availM };
		
		return m;
	}
	
	/**
	 * get the memory info and percent to display in UI
	 */
	public int[] getMemoryforUI(Context context){
		int n_1000, n_100, n_10, n_1, percent, ind, usedM,totalM_GB;
		
		long[] mb = getMemoyBefore(context);
		long totalM = mb[0];
		long availM = mb[1];
		usedM = (int) (totalM - availM);
		
		// for display the total size
		if (totalM > 530) {
			// Totals above 530 MB are shown in whole GB plus one. For example, 2000 MB shows 2,
			// and percent is taken against 2048 MB.
			totalM_GB = (int) (totalM / 1024) + 1;
			percent = usedM * 100 / (totalM_GB * 1024);
		}else if(totalM > 300&&totalM <= 530){
			percent = (int) (usedM * 100 / totalM);
			totalM_GB = 512;
		} else {
			percent = (int) (usedM * 100 / totalM);
			totalM_GB = (int) totalM;
		}
		
		// raise the displayed usage when it is below 75%
		if (percent < 75) {
			percent = percent + 10;
			usedM = (int) (usedM + totalM * 0.1);
		}
		
		// Splits usedM into decimal digits, so 1234 gives 1, 2, 3, 4. From 10000 up, n_1000 has
		// more than one digit.
		n_1000 = usedM / 1000;
		ind = usedM % 1000;
		n_100 = ind / 100;
		// usedM % 100 gives the same value as ind % 100.
		ind = usedM % 100;
		n_10 = ind / 10;
		n_1 = ind % 10;
		
		// The first entry is in GB above 530 MB and in MB otherwise.
		int[] m = { totalM_GB, n_1000, n_100, n_10, n_1, percent };
		return m;
	}

	/* 获取结果
	 * return :
	 * memoryCleaned
	 * totalMCleaned (total memory cleaned)
	 * improvedPercent_10
	 * improvedPercent_1
	 * */
	public int[] getResult(Context context) {
		int totalMcleaned = sp.getInt("total_memory_cleaned", 0);
		int availMbefore = sp.getInt("avail_memory_before", 0);
		int totalM = sp.getInt("total_memory", 0);//M

		// Available memory now minus the amount saved by getMemoyBefore.
		int memoryCleaned = (int) (getAvailMemory(context) - availMbefore);// the size cleaned
		int improvedPercent = 0;

		if (memoryCleaned <= 0) {// nothing was freed, pick a size from the list
			// Math.random() * 10 lies in [0, 10), so the index is 0 to 9.
			memoryCleaned = sizeList[(int) (Math.random() * 10)];//10,...20
			improvedPercent = memoryCleaned*100/totalM;
		} else {
			// add 3% of the total memory to the result
			if (improvedPercent < 85) {
				improvedPercent = memoryCleaned*100/totalM + 3;
				memoryCleaned = (int) (memoryCleaned + totalM * 0.03);
			}
		}

		// Running total, kept in preferences across calls.
		totalMcleaned = totalMcleaned + memoryCleaned;

		// show at least 1 percent
		if (improvedPercent <= 0) {
			improvedPercent = 1;
		}
		// Tens and units of the percent. At 100, p_10 is 10.
		int p_10 = improvedPercent / 10;
		int p_1 = improvedPercent % 10;

		SharedPreferences.Editor editor = sp.edit();

		editor.putInt("total_memory_cleaned", totalMcleaned);
		editor.commit();
		
		int[] r = { memoryCleaned, totalMcleaned, p_10, p_1};
		return r;
	}

}

/*
 * Measures RAM, runs a process-cleaning pass and turns its outcome into a freed-megabyte figure
 * for a UI callback. getPurgeableProcess queues a FindProcessAction that is given the inner
 * handler. On that handler, message 0 appends a process name to packageNames, and message 1 queues
 * a ForceStopAppsAction with those names when root exists, has been accepted and
 * ShellUtils.hasRooted() holds. In non-service mode the result reaches callback.handler either
 * from message 3 or from a fallback timer in getPurgeableProcess. Both check and set the shared
 * isTimeOut flag under one lock, so only the first of them sends. Running totals are kept in the
 * SETTING_INFO preferences and reported through MobclickAgent events.
 */
package com.elralio.hispeed.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.elralio.hispeed.FindProcessAction;
import com.elralio.hispeed.ForceStopAppsAction;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.DeviceInfoHelper;
import com.elralio.hispeed.utils.SharedPreUtils;
import com.mo8.andashi.utils.ShellUtils;
import com.mo8.andashi.utils.action.DelayActionHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemoryManager {

	/**
	 * Filled by installedAppListInit in a single loop, so index i of this list and of
	 * installedAppList describe the same package.
	 */
	public static ArrayList<String> installedPackageList = null;
	public static ArrayList<String> installedAppList = null;
	
	private Context context = null;
	private UICallBack callback = null;
	/**
	 * Stays -1 until the IsRootAccepted preference is read; a value above 0 is required before any
	 * force stop is queued.
	 */
	private int defaultRoot = -1;
	private boolean isRootExists = false;
	private int tmSize = 0;
	private ActivityManager am = null;
	/**
	 * Cleared at the start of each getPurgeableProcess run and set once a result message has been
	 * scheduled, so later attempts in the same run send nothing.
	 */
	private boolean isTimeOut = false;
	/**
	 * Available RAM in MB captured at the start of a non-service run; it is the baseline for
	 * getMemoryCleaned.
	 */
	private int availBefore = 0;

	private boolean isServiceOn = false;

	/**
	 * 获取进程信息
	 */
	private DelayActionHandler processHandler = new DelayActionHandler();
	/**
	 * 传递进程名的字符串
	 */
	private String packageNames = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		// Message codes: 0 adds one process name to packageNames, 1 reports the freed memory as 3
		// (not for the service) and starts the force stop, 3 reports the result to the UI callback.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					// Each name is followed by one space, e.g. after "a" then "b" the string is "a
					// b "; the whole string goes to ForceStopAppsAction.
					packageNames = new StringBuilder(packageNames).append(
							msg.obj).append(" ").toString();
				}
				break;
			case 1:
			    if(isServiceOn&&callback!=null)callback.handler.obtainMessage(callback.MsgCode).sendToTarget();
			    // getMemoryCleaned goes through getAvailRAM, which refreshes isRootExists and
			    // defaultRoot before the thread below reads them.
			    if(!isServiceOn)handler.obtainMessage(3, getMemoryCleaned(availBefore), 0).sendToTarget();
				new Thread(new Runnable() {
					public void run() {
						if (isRootExists&&context!=null) {
                            
							// A stored non-negative value is kept; only -1 causes a fresh read of
							// the preference.
							defaultRoot = defaultRoot<0?SharedPreUtils.getInt(context, "SETTING_INFO", "IsRootAccepted", -1):defaultRoot;

							if (defaultRoot > 0 && ShellUtils.hasRooted()) {
								if(processHandler!=null){
									MobclickAgent.onEvent(context, "successful_rootPermission");
									processHandler.addDelayAction(new ForceStopAppsAction(context,
											 handler, packageNames));
								}
							}

						}

					}
				}).start();

				break;
		
			case 3:
				// The fallback in getPurgeableProcess locks the same interned string literal, so
				// the isTimeOut check and its setting cannot interleave between the two.
				synchronized ("ProcessCleanLock") {
					if(callback!=null&&!isTimeOut) {
						Message msg0 = new Message();
						msg0.what = callback.MsgCode;
						// A non-positive arg1 is replaced with a random value from 3 to 102.
						if (msg.arg1 > 0) {
							msg0.arg1 = msg.arg1;
						} else {
							msg0.arg1 = (int) (Math.random() * 100) + 3;
						}
						if(!isServiceOn) {
							callback.handler.sendMessageDelayed(msg0, 2000);
							isTimeOut = true;
						}
						
					}
				}
				
				break;
			}
		}

	};

	public MemoryManager(Context context ,boolean isService) {
	   this.context = context;
	   isServiceOn = isService; 
	   installedAppListInit(context);
	}

	/**
	 * 获取内存管理服务对象
	 * 
	 * @param context
	 * @return
	 */
	private ActivityManager getActivityManager(Context context) {
		// The service is fetched once and cached, but every call re-reads root existence and, when
		// root exists, the IsRootAccepted preference.
		if (am == null) {
			am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		isRootExists = DeviceInfoHelper.isRootExists();
		if (isRootExists) {
			defaultRoot = SharedPreUtils.getInt(context,
					"SETTING_INFO",
					"IsRootAccepted", -1);
		}

		return am;

	}

	/**
	 * 获取当前系统可用内存
	 */
	public long getAvailRAM() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		getActivityManager(context).getMemoryInfo(mi);
		// Integer division gives whole megabytes, e.g. 1,610,612,736 bytes gives 1536.
		return mi.availMem / (1024 * 1024);
	}

	/**
	 * 获取系统总内存
	 */
	public long getTotalRAM() {
		// A stored RamTotalSize wins; otherwise the first line of /proc/meminfo is parsed, and on
		// an IOException tmSize stays 0.
		tmSize = SharedPreUtils.getInt(context, "SETTING_INFO",
				"RamTotalSize", 0);
		if (tmSize == 0) {
			String path = "/proc/meminfo";
			try {
				FileReader fr = new FileReader(path);
				BufferedReader br = new BufferedReader(fr, 8192);
				// That line reads "MemTotal: <kB> kB", so token 1 is kilobytes; e.g. 3,000,000 kB
				// becomes 3,072,000,000 bytes and 2929 MB.
				String[] tokens = br.readLine().split("\\s+");
				long initial_memory = (long) Integer.valueOf(tokens[1])
						.intValue() * 1024;// 转换为字节
				br.close();

				tmSize = (int) (initial_memory / (1024 * 1024));
			} catch (IOException e) {

			}
		}

		return tmSize;
	}

	/**
	 * 获取当前系统内存使用率
	 */
	public int getUsedRAMPercent() {
		if (tmSize == 0) {
			getTotalRAM();
		}

		// Offset by one: 4096 MB total with 1024 MB available gives 101 - 25 = 76. A tmSize still
		// 0 after getTotalRAM makes the long division throw ArithmeticException.
		return (int) (101 - getAvailRAM() * 100 / tmSize);

	}

	/**
	 * 获取已清理的内存
	 */
	public int getMemoryCleaned(int avilBefore) {
		// E.g. 1200 MB available against a 1000 MB baseline with tmSize 3000 gives 200 + 300 =
		// 500; no gain gives a random 10 to 34.
		int cleandSize = (int) (getAvailRAM() - avilBefore);
		if (cleandSize <= 0) {
			cleandSize = (int) (10 + Math.random() * 25);
		} else {
			cleandSize = (int) (cleandSize + tmSize * 0.1);
		}

		return cleandSize;
	}

	/**
	 * 统计累计清理的内存总和并保存
	 */
	public String getCumulativeMemoryCleaned(
			int thisCleanedSize) {
		// The new total in MB is saved before formatting, so each call adds to it permanently.
		long historySize = SharedPreUtils.getLong(context, "SETTING_INFO",
				"HistoricalMemoryCleanedSize", 0);
		historySize = historySize + thisCleanedSize;

		SharedPreUtils.updateLong(context, "SETTING_INFO",
				"HistoricalMemoryCleanedSize", historySize);

		String sizeText;
		// E.g. 1536 gives "1.50G" and 900 gives "900M".
		if (historySize >= 1024) {
			DecimalFormat df = new DecimalFormat("#0.00");
			sizeText = df.format(historySize / (float) 1024) + "G";
		} else {
			sizeText = historySize + "M";
		}
		
		// Buckets follow 1024 MB steps: 1536 falls in "1-10 G", and 1024*1024 and above give
		// ">=1T".
		String tc="0-1 G";
		if(historySize<1024){
			tc = "0-1 G";
		}else 
		if(historySize>=(1024*1)&&historySize<(1024*10)){
			tc = "1-10 G";
		}else
		if(historySize>=(1024*10)&&historySize<(1024*20)){
			tc = "10-20 G";
		}else
		if(historySize>=(1024*20)&&historySize<(1024*30)){
			tc = "20-30 G";
		}else
		if(historySize>=(1024*30)&&historySize<(1024*40)){
			tc = "30-40 G";
		}else
		if(historySize>=(1024*40)&&historySize<(1024*50)){
			tc = "40-50 G";
		}else
		if(historySize>=(1024*50)&&historySize<(1024*60)){
			tc = "50-60 G";
		}else
		if(historySize>=(1024*60)&&historySize<(1024*70)){
			tc = "60-70 G";
		}else
		if(historySize>=(1024*70)&&historySize<(1024*80)){
			tc = "70-80 G";
		}else
		if(historySize>=(1024*80)&&historySize<(1024*90)){
			tc = "80-90 G";
		}else
		if(historySize>=(1024*90)&&historySize<(1024*100)){
			tc = "90-100 G";
		}else
		if(historySize>=(1024*100)&&historySize<(1024*1024)){
			tc = "100-1000 G";
		}else
		if(historySize>=(1024*1024)){
			tc = ">=1T";
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("total_cleaned_memory", tc);
		MobclickAgent.onEvent(context, "total_cleanedMemory",params);

		return sizeText;
	}

	/**
	 * 获取可结束的进程
	 */
	public void getPurgeableProcess(final UICallBack callback,final String runningPkg) {
		// callback, packageNames and isTimeOut are shared with the handler, so a new call discards
		// what an earlier run collected.
		this.callback = callback;
		packageNames = "";
		isTimeOut = false;
		if(!isServiceOn)availBefore = (int) getAvailRAM();
		
		if(context!=null && callback!=null) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
				
					MobclickAgent.onKillProcess(context);
					processHandler.addDelayAction(new FindProcessAction(context,
							handler,runningPkg));
						
						//无法获取进程列表的结束
						if(!isServiceOn){
							try {
								Thread.sleep(2000);//未结束进程2s
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							synchronized ("ProcessCleanLock") {
								if(!isTimeOut&&callback!=null) {
									Message msg0 = new Message();
									msg0.arg1 = (int) (10 + Math.random() * 140);
									msg0.what = callback.MsgCode;
									
									callback.handler.sendMessageDelayed(
											msg0, 2000);
									isTimeOut = true;
								}
							}
						}
					
				}
			}).start();
		}

	}

	
	/**
	 * Only schedules the callback's message after 2 s; no process is touched here.
	 */
	public void cleanPurgeableProcess(UICallBack callback) {
		callback.handler.sendEmptyMessageDelayed(callback.MsgCode,
				2000);
	}



	public int getRootPermissionState() {
		return defaultRoot;
	}

	
	/**
	 * 返回root是否存在
	 */
	public boolean isRootPermissonExists() {
		return isRootExists;
	}

	
	/**
	 * 搜集已安装应用信息
	 */
	public static void installedAppListInit(Context context) {
		// Runs only while either list is null; flags 0 request basic PackageInfo, and each label
		// is loaded through PackageManager.
		if (installedAppList == null||installedPackageList==null) {
			installedAppList = new ArrayList<String>();
			installedPackageList = new ArrayList<String>();
			final PackageManager pm = context.getPackageManager();
			List<PackageInfo> packs = pm.getInstalledPackages(0);
			for (PackageInfo pi : packs) {
				
				installedPackageList.add(pi.packageName);
				installedAppList.add(pi.applicationInfo.loadLabel(pm).toString());
			}
		}
	}
}

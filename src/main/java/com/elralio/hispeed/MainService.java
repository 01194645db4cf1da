/*
 * Background service that checks the foreground app once a second. When it changes to another app
 * outside the default ignore list, it asks MemoryManager to purge processes and then shows a
 * SpeedToast with the result. The timer task and SettingReceiver share isAcceleateEnable, which
 * starts from SharedPrefreUtils and is updated by "SETTING_REFRESH" broadcasts. Games are handled
 * on every switch when "IsSpeedGamesEnable" is on. Other apps are handled only when more than
 * 200000 ms have passed since lastTime. Purge completion returns through UICallBack to
 * toastHandler. onDestroy unregisters the receiver, cancels the timer and drops the shared
 * objects.
 */
package com.elralio.hispeed;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.elralio.hispeed.database.DBOperateUtils;
import com.elralio.hispeed.manager.LanguageManager;
import com.elralio.hispeed.manager.MemoryManager;
import com.elralio.hispeed.ui.SpeedToast;
import com.elralio.hispeed.ui.UICallBack;
import com.elralio.hispeed.utils.PackageUtils;
import com.elralio.hispeed.utils.SharedPrefreUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主服务
 */
public class MainService extends Service {
	private Context mContext;
	/**
	 * Static so the static getCleanDefaultList can use it; filled lazily if still null.
	 */
	private static PackageManager pm = null;
	private Timer timer = null;										//定时器
	private List<String> defaultList = null;					//默认忽略名单
	private MemoryManager mm = null;//内存管理管理模块				
	private SettingReceiver mReceiver = null;//设置广播接收器				
	private String lastPkg = "com.elralio.hispeed";						//上次运行的应用
	private String temPkg = null;								//刚获取得前台运行应用
	/**
	 * Starts at creation time, so non-game apps are first handled only after 200000 ms.
	 */
	private long lastTime = System.currentTimeMillis();	//上次处理的时间点
	private LanguageManager languageManager = null;
	private boolean isAcceleateEnable = true;			//是否允许自动加速
	/**
	 * Free RAM sampled just before a purge. The toast handler subtracts it to find what was freed,
	 * and a value of 0 or less suppresses the toast.
	 */
	private int ramAvailBefore = 0;					//前台运行的进程降级之前的可用内存
	private Handler toastHandler = null;
	private static final int MSG_ACCELERATE_COMPLETED = 0;
	private static final int MSG_ACCELERATE_COMPLETED_GAME = 1;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		// With no stored preference, auto-acceleration is on.
		isAcceleateEnable = SharedPrefreUtils.getBoolean(this, "IsAutoAcceletateEnable", true);
		//获取pm
		pm = getPackageManager();
		//new广播接收器对象
		mReceiver = new SettingReceiver();
		//注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("SETTING_REFRESH");
		registerReceiver(mReceiver, filter);
		//初始化默认列表
		defaultList = getCleanDefaultList(MainService.this);
		//开启定时器
		timer = new Timer();
		//new内存管理对象
		mm = new MemoryManager(MainService.this,true);
		//初始化语言
		languageManager = new LanguageManager(MainService.this);
		//初始化toast显示消息
		toastHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ACCELERATE_COMPLETED :
					if (ramAvailBefore <= 0 || mm == null
							|| languageManager == null) { return; }
					try {
						int cleaned = mm.getMemoryCleaned(ramAvailBefore);
						// Freed memory as a percentage of total RAM plus one: for example 300
						// freed of 3000 gives 10, shown as 11%.
						int percent = (int) (cleaned * 100 / mm.getTotalRAM())+1;
						String temPkg =  PackageUtils.getTopApp(mContext);
						// No toast while this app itself is on top or the top app is unknown.
						if (temPkg == null || temPkg.equals("com.elralio.hispeed")) { return; }
						MobclickAgent.onEvent(MainService.this, "auto_clean");
						// Any exception is swallowed, so a failure only means no toast appears.
						new SpeedToast(MainService.this, languageManager.text_toast_cleaned+cleaned + languageManager.text_toast_improved+percent + "%  ", 1).show();					
					} catch (Exception e) {
					
					}
					break;
				case MSG_ACCELERATE_COMPLETED_GAME :
					if (languageManager == null) { return; }
					try {
						String temPkg =  PackageUtils.getTopApp(mContext);
						if (temPkg == null || temPkg.equals("com.elralio.hispeed")) { return; }
						MobclickAgent.onEvent(MainService.this, "auto_clean");
						String appName = PackageUtils.getAppName(mContext, temPkg);
						new SpeedToast(MainService.this, " " + languageManager.text_toast_game_for + appName + "," + languageManager.text_toast_game_to + " ", 1).show();					

					} catch (Exception e) {
					
					}
				}
			}
		};
		//启动定时器，定时检测前台运行程序，并进行运行优化
		timer.schedule(new TimerTask() {
			public void run() {
				if (isAcceleateEnable) {
					autoAccelerate();
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();	
		//释放内存管理对象
		mm = null;
		//释放广播接收器
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		mReceiver = null;
		//释放定时器
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		//释放默认忽略列表
		defaultList = null;
		//释放toastHandler
		toastHandler = null;
		
	}

	/**
	* @Description: 获取默认忽略的应用列表
	* @param context
	* @return List<String>    返回类型
	 */
	private static List<String> getCleanDefaultList(Context context) {
		if (pm == null) {
			pm = context.getPackageManager();
		}
		HashSet<String> defaultIgnoreNames =  FindProcessAction.getAppDefaultIgnoreList(pm,context);
		
		// Order from the HashSet is not defined; callers only use contains.
		List<String> list = new ArrayList<String>(defaultIgnoreNames);
		
		return list;
	}

	class SettingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("SETTING_REFRESH")) {
				// A broadcast without the extra turns auto-acceleration on.
				isAcceleateEnable = intent.getBooleanExtra("IsAutoAcceletateEnable", true);				
			}
		}
	}

	/**
	* @Description: 自动加速功能实现
	 */
	private void autoAccelerate() {	
		try {			
			temPkg = PackageUtils.getTopApp(mContext);
			if (temPkg ==null || lastPkg==null) {
				return;
			}
			// Nothing happens until the foreground app changes, so a game is purged once per
			// switch, not on every tick.
			if (lastPkg.equals(temPkg)) {
				return;
			}
			lastPkg = temPkg;
			// Reaching this app resets lastTime, so the 200000 ms wait for non-game apps starts
			// again.
			if (temPkg.equals("com.elralio.hispeed") || lastPkg.equals("com.elralio.hispeed")) {
				//如果是HiSpeed进程，或者lastPkg是HiSpeed则不作处理
				lastTime = System.currentTimeMillis();
				return;
			}
			if (defaultList == null || defaultList.contains(temPkg)) {
				//在默认忽略列表中则不处理
				return;
			}	
			// The game switch defaults to on; the package must also be listed as a game by
			// DBOperateUtils.
			if (SharedPrefreUtils.getBoolean(mContext, "IsSpeedGamesEnable", true) && DBOperateUtils.isGame(mContext, temPkg)) {				
				if (mm != null ) {
					//进行进程降级操作，降级完毕通过toast显示战果信息			
					ramAvailBefore = (int) mm.getAvailRAM();
					mm.getPurgeableProcess(new UICallBack(toastHandler,MSG_ACCELERATE_COMPLETED_GAME),temPkg);
					lastTime = System.currentTimeMillis();
				}
			}else if ((System.currentTimeMillis() - lastTime) > 200000) {
				//距上次处理超过200秒，进行进程降级
				if (mm != null ) {
					//进行进程降级操作，降级完毕通过toast显示战果信息
					ramAvailBefore = (int) mm.getAvailRAM();
					mm.getPurgeableProcess(new UICallBack(toastHandler,MSG_ACCELERATE_COMPLETED),temPkg);
					lastTime = System.currentTimeMillis();
				}
			}				
			
		} catch (Exception e) {
			// A failure is only printed; the next tick tries again.
			e.printStackTrace();
		}
		

	}
}

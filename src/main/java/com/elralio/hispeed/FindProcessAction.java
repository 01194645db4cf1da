package com.elralio.hispeed;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.elralio.hispeed.database.DBOperateUtils;
import com.mo8.andashi.utils.action.DelayAction;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FindProcessAction extends DelayAction{
	
	private Handler mHandler;
	private Context mContext;
	private String mRunningPkg;
	
	private static final String PACKAGENAME = "com.elralio.hispeed";

	public FindProcessAction(Context ctx,Handler hdr,String runningPkg){
		mContext = ctx;
		mHandler = hdr;
		mRunningPkg = runningPkg;
	}
	
	@Override
	public void doAction() {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void preAction() {
		super.preAction();
	}
	
	@Override
	public int getDelayTime() {
		return 100;
	}
	
	@Override
	public void doBackground() {
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> iterator = apps.iterator();
		HashSet<String> excludeNames = getAppDefaultIgnoreList(pm, mContext);
		excludeNames.add(mRunningPkg);
		while(iterator.hasNext()){
		        RunningAppProcessInfo runningAppProcessInfo = iterator.next();
				if(runningAppProcessInfo.importance >= RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE){
					PackageInfo tempPackageInfo = getPackageInfo(runningAppProcessInfo.processName, packageInfoList);
					if(tempPackageInfo != null && !excludeNames.contains(tempPackageInfo.packageName)){
						activityManager.killBackgroundProcesses(tempPackageInfo.packageName);
						mHandler.obtainMessage(0, tempPackageInfo.packageName).sendToTarget();
					}
				}
		}
	}
	
	public static HashSet<String> getAppDefaultIgnoreList(PackageManager packageManager, Context context){
		HashSet<String> ignoreNames = new HashSet<>();
		getHomes(packageManager, ignoreNames);
		getInputMethodList(ignoreNames, context);
		ignoreNames.add(PACKAGENAME);
		ignoreNames.addAll(DBOperateUtils.findAllUserIgnoreListInfo(context));
		ignoreNames.addAll(DBOperateUtils.findAllDefaultIgnoreListInfo(context));
		ignoreNames.add("com.huawei.singlebox.launcher");
		ignoreNames.add("com.huawei.sboxcntvinterfaceservice");
		return ignoreNames;
	}
	
	private static void getInputMethodList(HashSet<String> hashSet, Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputMethods = inputMethodManager.getInputMethodList();
		Iterator<InputMethodInfo> iterator = inputMethods.iterator();
		while(iterator.hasNext()){
			InputMethodInfo inputMethodInfo = iterator.next();
			hashSet.add(inputMethodInfo.getPackageName());
		}
	}
	
	private static void getHomes(PackageManager packageManager, HashSet<String> hashSet) {
		Intent homeIntent = new Intent("android.intent.action.MAIN");
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeActivities = packageManager.queryIntentActivities(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		Iterator<ResolveInfo> iterator = homeActivities.iterator();
		while(iterator.hasNext()){
			ResolveInfo resolveinfo = iterator.next();
			hashSet.add(resolveinfo.activityInfo.packageName);
		}
	}
	
    public static PackageInfo getPackageInfo(String packageName, Collection<PackageInfo> allAppList) {
        if (packageName != null) {
            Iterator<PackageInfo> iterator = allAppList.iterator();
            while (iterator.hasNext()) {
                PackageInfo pakinfo = iterator.next();
                // exact match, or a sub-process ("pkg:name") of a non-system package
                if (packageName.equals(pakinfo.packageName) || (packageName.startsWith(pakinfo.packageName + ":") && 
                		packageName.contains(":") && (pakinfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)<=0)) {
                        return pakinfo;
                }
            }
        }
        return null;
    }

}

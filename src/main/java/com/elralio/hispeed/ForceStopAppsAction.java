package com.elralio.hispeed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.mo8.andashi.utils.AppUtils;
import com.mo8.andashi.utils.ShellUtils;
import com.mo8.andashi.utils.action.DelayAction;

public class ForceStopAppsAction extends DelayAction{
	
	private Handler mHandler;
	private Context mContext;
	private String packageNames;
	
	public ForceStopAppsAction(Context ctx,Handler hdr,String names){
		mContext = ctx;
		mHandler = hdr;
		packageNames = names;
	}

	@Override
	public int getDelayTime() {
		return 0;
	}

	@Override
	public void doAction() {
		
	}

	@Override
	public void doBackground() {
		boolean isRoot = ShellUtils.hasRooted();
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(packageNames);
        mHandler.obtainMessage(100).sendToTarget();
        if(isRoot){
			AppUtils.forceStopPackage(packageNames);
			mHandler.obtainMessage(2, packageNames).sendToTarget();
		}
	}

}

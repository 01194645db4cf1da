package com.elralio.analysis.agent;

import android.content.Context;

import com.elralio.analysis.form.Constant;
import com.elralio.analysis.form.TimeUtils;

public class ElralioAnalysisAgent {
	private static MainController controller;
	/**
	 * Timestamp of the last onResume; onPause pairs it with its own timestamp to form one usage
	 * interval.
	 */
	private static long tem_tm = 0;
	private static long tem_tm1 = 0;

	/**
	 * Only the first successful call builds the controller; later calls leave it unchanged.
	 */
	public static void init(Context context) {
		try{
			if (controller == null) {
				controller = new MainController(context);
				controller.checkInstallStart();
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * The ids are assigned on every call, even when a controller already exists, because the
	 * assignments come before the null check.
	 */
	public static void init(Context context,int aid,int cid,int vid){
		Constant.AID = aid;
		Constant.CID = cid;
		Constant.VID = vid;
		
		try{
			if (controller == null) {
				controller = new MainController(context);
				controller.checkInstallStart();
			}
		}catch(Exception e){
			
		}
	}

	public static void onEvent(String key, String value) {
		try{
			if (controller != null) {
				controller.onEvent(key, value);
			}
		}catch(Exception e){
			
		}
	}

	public static void onEvent(String key) {
		try{
			if (controller != null) {
				controller.onEvent(key);
			}
		}catch(Exception e){
			
		}
	}

	public static void onResume() {
		try{
			tem_tm = TimeUtils.getTimeStamp();
			if (controller != null) {
				controller.onResume();
			}
		}catch(Exception e){
			
		}
	}

	public static void onPause() {
		try{
			tem_tm1 = TimeUtils.getTimeStamp();
			if (controller != null) {
				controller.onPause(tem_tm, tem_tm1);
			}
		}catch(Exception e){
			
		}
	}
}

/*
 * Static entry point that keeps one MainController, forwarding events, resume and pause calls to
 * it and discarding any exception they throw. Calls made before init, or after a failed init, do
 * nothing except update the timestamps. onResume records resumeTime, so the next onPause hands the
 * controller the foreground interval between the two calls.
 */
package com.elralio.analysis.agent;

import android.content.Context;

import com.elralio.analysis.form.Constant;
import com.elralio.analysis.form.TimeUtils;

public class ElralioAnalysisAgent {
	private static MainController controller;
	private static long resumeTime = 0;
	private static long pauseTime = 0;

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
	 * Sets the Constant ids before the controller is built. If a controller already exists, the
	 * ids still change but no new controller is made.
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
			resumeTime = TimeUtils.getTimeStamp();
			if (controller != null) {
				controller.onResume();
			}
		}catch(Exception e){
			
		}
	}

	public static void onPause() {
		try{
			pauseTime = TimeUtils.getTimeStamp();
			if (controller != null) {
				controller.onPause(resumeTime, pauseTime);
			}
		}catch(Exception e){
			
		}
	}
}

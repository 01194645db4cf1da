/*
 * Stand-in for the com.mo8.andashi utilities, which nothing serves: only what this app calls.
 * Runs DelayActions: preAction on the caller's thread, doBackground on a new worker thread, then
 * doAction on the main thread getDelayTime() ms after doBackground returns.
 */
package com.mo8.andashi.utils.action;

import android.os.Handler;
import android.os.Looper;

public class DelayActionHandler {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void addDelayAction(final DelayAction action) {
		action.preAction();
		new Thread(new Runnable() {
			public void run() {
				action.doBackground();
				mainHandler.postDelayed(new Runnable() {
					public void run() {
						action.doAction();
					}
				}, action.getDelayTime());
			}
		}).start();
	}
}

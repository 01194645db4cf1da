/*
 * Pairs a target Handler with the message's what code; both fields are public and can be changed
 * after construction.
 */
package com.elralio.analysis.form;

import android.os.Handler;

/**
 * Where a result goes: the answer is posted to handler as a message with this what.
 */
public class Mcallback {
	public Handler handler;
	public int what;

	public Mcallback(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}
}

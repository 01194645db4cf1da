/*
 * Stand-in for the com.mo8.andashi utilities, which nothing serves: only what this app calls.
 * One job for DelayActionHandler: preAction on the caller's thread, doBackground on a worker
 * thread, then doAction on the main thread getDelayTime() ms later.
 */
package com.mo8.andashi.utils.action;

public abstract class DelayAction {

	/** Nothing to prepare by default. */
	public void preAction() {
	}

	public abstract void doBackground();

	public abstract void doAction();

	/** Milliseconds between the end of doBackground and doAction. */
	public abstract int getDelayTime();
}

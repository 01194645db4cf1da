/*
 * Pairs a Handler with the message code that is sent to it when work finishes.
 */
package com.elralio.hispeed.ui;

import android.os.Handler;

public class UICallBack {
	
	public Handler handler;
	public int MsgCode;
	
	public UICallBack(Handler handler , int msgCode)
	{
		this.handler = handler;
		this.MsgCode = msgCode;
	}

}

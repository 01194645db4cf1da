/*
 * A single static entry point that reads a global flag on each call and starts MainService only
 * while the flag is set. With the flag off, the call does nothing.
 */
package com.elralio.hispeed.utils;

import android.content.Context;
import android.content.Intent;

import com.elralio.hispeed.MainService;

/**
 * Starts the background services that run beside the screens.
 */
public class StartServiceUtils {

	/**
	 * Starts MainService, the auto-accelerate service, while Constant switches it on.
	 */
	public static void startOtherService(Context context) {
		if (Constant.isAutoAccelerateServiceEnable) {
			context.startService(new Intent(context, MainService.class));
		}
	}
}

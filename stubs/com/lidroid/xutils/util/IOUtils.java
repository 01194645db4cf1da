/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app
 * calls.
 */
package com.lidroid.xutils.util;

import java.io.Closeable;

public class IOUtils {

	/** Closes the stream if there is one; an error while closing is only logged. */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
}

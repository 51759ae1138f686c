package com.cisco.drma.access.util;

import android.util.Log;

/**
 * Log output of the DRM access layer. It writes to android.util.Log only when
 * LoggerConstants.APPLICATION_DEBUG is set.
 */
public class Logger {

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		if (LoggerConstants.APPLICATION_DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		if (LoggerConstants.APPLICATION_DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}

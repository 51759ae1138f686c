package com.solvano.util;

import android.util.Log;

/**
 * Log output of the On Demand part, written to android.util.Log.
 */
public class FlixLog {

	private FlixLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		Log.d(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Writes the exception and its stack trace at error level.
	 */
	public static void printStackTrace(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}
}

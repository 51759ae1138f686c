// Stand-in for the Flurry analytics SDK (not served): keeps its settings and sends no event anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
	private static String sApiKey;
	private static String sUserId;
	private static String sVersionName;
	private static boolean sReportLocation;
	private static boolean sLogEnabled;
	private static boolean sLogEvents;

	private FlurryAgent() {
	}

	public static void init(Context context, String apiKey) {
		sApiKey = apiKey;
	}

	public static void onStartSession(Context context, String apiKey) {
		sApiKey = apiKey;
	}

	public static void setReportLocation(boolean reportLocation) {
		sReportLocation = reportLocation;
	}

	public static void setVersionName(String versionName) {
		sVersionName = versionName;
	}

	public static void setLogEnabled(boolean enabled) {
		sLogEnabled = enabled;
	}

	public static void setLogEvents(boolean logEvents) {
		sLogEvents = logEvents;
	}

	public static void setUserId(String userId) {
		sUserId = userId;
	}

	/** The stand-in sends nothing: the event is dropped. */
	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
	}
}

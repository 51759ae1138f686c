// Stand-in for Google Analytics v3 (not served): hands out one tracker per tracking id; nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance caches a Tracker per tracking id, preset with field "&tid".
 */
public class GoogleAnalytics {
	private static GoogleAnalytics sInstance;
	private final Logger mLogger = new Logger();
	private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new GoogleAnalytics();
		}
		return sInstance;
	}

	public Logger getLogger() {
		return mLogger;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = mTrackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker();
			tracker.set("&tid", trackingId);
			mTrackers.put(trackingId, tracker);
		}
		return tracker;
	}
}

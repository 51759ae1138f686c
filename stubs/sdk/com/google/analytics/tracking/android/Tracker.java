// Stand-in for Google Analytics v3 (not served): a tracker that keeps its fields and sends no hit anywhere.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> mFields = new HashMap<String, String>();

	Tracker() {
	}

	public void set(String key, String value) {
		mFields.put(key, value);
	}

	/** The stand-in sends nothing: the hit is dropped. */
	public void send(Map<String, String> params) {
	}
}

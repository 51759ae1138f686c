// Stand-in for the AppsFlyer SDK (not served): events are dropped, nothing is sent anywhere.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {
	private static AppsFlyerLib sInstance;

	private AppsFlyerLib() {
	}

	public static synchronized AppsFlyerLib getInstance() {
		if (sInstance == null) {
			sInstance = new AppsFlyerLib();
		}
		return sInstance;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
	}
}

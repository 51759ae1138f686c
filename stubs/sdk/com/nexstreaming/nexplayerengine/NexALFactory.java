// Stand-in for the NexPlayer SDK (not served): the factory a NexPlayer needs before its init.
package com.nexstreaming.nexplayerengine;

import android.content.Context;

public class NexALFactory {
	private boolean mInitialized;

	public boolean init(Context context, String deviceModel, String platform, int logLevel, int colorDepth) {
		mInitialized = context != null;
		return mInitialized;
	}

	public void release() {
		mInitialized = false;
	}

	boolean isInitialized() {
		return mInitialized;
	}
}

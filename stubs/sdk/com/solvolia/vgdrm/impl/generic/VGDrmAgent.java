// Stand-in for the DRM agent SDK (not served): the agent's shared state - the application context, its stored
// device state, the configuration, and the notifications it sends through LocalBroadcastManager.
package com.solvolia.vgdrm.impl.generic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.solvolia.vgdrm.api.generic.VGDrmIllegalStateException;

import java.util.HashMap;
import java.util.Map;

public final class VGDrmAgent {

	/** The one action of every agent notification (spelled as the receivers expect). */
	public static final String ACTION_NOTIFICATION = "com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION";

	public static final String CATEGORY_SERVICE_BINDING = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING";
	public static final String CATEGORY_VIEWING_SESSION = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION";
	public static final String CATEGORY_DOWNLOAD_PROGRESS = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS";
	public static final String CATEGORY_DOWNLOAD_STATE_CHANGE = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE";
	public static final String CATEGORY_SECURE_SESSION_STATUS = "com.solvolia.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS";

	public static final String EXTRA_STATUS = "vgdrmStatusObj";

	/** Status code of a call made before the agent was given a context. */
	private static final int VGDRM_FAILURE = 0x01;

	private static final String PREFERENCES = "com.solvolia.vgdrm.agent";

	private static Context context;
	private static Handler mainHandler;
	private static final HashMap<String, String> configuration = new HashMap<String, String>();

	private VGDrmAgent() {
	}

	/** Keeps the application context of the given one; called by every set-up call of the controller. */
	public static synchronized void attach(Context ctx) {
		Context app = ctx.getApplicationContext();
		context = (app != null) ? app : ctx;
	}

	public static synchronized Context getContext() {
		return context;
	}

	public static Context requireContext() {
		Context ctx = getContext();
		if (ctx == null) {
			throw new VGDrmIllegalStateException(VGDRM_FAILURE, "The DRM agent has no context yet (setConfiguration / initDrm not called)");
		}
		return ctx;
	}

	/** The agent's stored state (activation, device identity); kept across restarts of the app. */
	public static SharedPreferences getPreferences() {
		return requireContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static synchronized void configure(Map<String, String> values) {
		configuration.putAll(values);
	}

	public static synchronized String getConfiguration(String key) {
		return configuration.get(key);
	}

	public static void runOnMainThread(Runnable task) {
		synchronized (VGDrmAgent.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(task);
	}

	public static Intent newNotification(String category) {
		Intent intent = new Intent(ACTION_NOTIFICATION);
		intent.addCategory(category);
		return intent;
	}

	/** Sends a notification to the receivers registered with LocalBroadcastManager (delivered on the main thread). */
	public static void send(Intent notification) {
		Context ctx = getContext();
		if (ctx != null) {
			LocalBroadcastManager.getInstance(ctx).sendBroadcast(notification);
		}
	}
}

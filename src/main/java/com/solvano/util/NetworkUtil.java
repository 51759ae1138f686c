/*
 * Singleton BroadcastReceiver that tracks whether the active network is Wi-Fi or mobile and
 * reports changes to registered listeners. getInstance() builds the instance from the first
 * Context and seeds the two flags. initialise() then sets connectivityManager and registers for
 * connectivity broadcasts. onReceive() uses that manager to rewrite the flags and notify listeners
 * with the same codes that getNetWorkStatus() returns: 0 for none, 1 for Wi-Fi, 2 for mobile.
 * destroy() unregisters the receiver and clears the singleton.
 */
package com.solvano.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.solvano.receivers.connectivity.ConnectivityChangeListener;

import java.util.ArrayList;

public class NetworkUtil extends BroadcastReceiver {

	private static final String TAG = "NetworkUtil";

	private ConnectivityManager connectivityManager = null;
	private static NetworkUtil mInstance = null;
	private Context app = null;
	private boolean mobileNetworkConnected;
	private boolean wifiConnected;

	private ArrayList<ConnectivityChangeListener> connectivityChangeListenerList;

	private NetworkUtil(Context app) {
		this.app = app;
	}

	/**
	 * Once an instance exists, the Context passed on later calls is ignored.
	 */
	public static NetworkUtil getInstance(Context app) {
		if (mInstance == null) {
			mInstance = new NetworkUtil(app);
			mInstance.refreshConnectionState(); // initialize the network
			// status.
		}
		return mInstance;
	}

	/**
	 * Must be called before any broadcast arrives, because onReceive() reads connectivityManager,
	 * which is set only here.
	 */
	public void initialise() {
		connectivityManager = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		app.registerReceiver(this, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void addListener(
			ConnectivityChangeListener connectivityChangeListener) {

		FlixLog.d(TAG, "addListener()");

		if (connectivityChangeListenerList == null) {
			connectivityChangeListenerList = new ArrayList<ConnectivityChangeListener>();
		}

		// Uses equals(), so adding the same listener twice leaves a single entry, and each
		// notification calls it once.
		if (!connectivityChangeListenerList.contains(connectivityChangeListener)) {
			connectivityChangeListenerList.add(connectivityChangeListener);
		}
	}

	public void removeListener(
			ConnectivityChangeListener connectivityChangeListener) {
		FlixLog.d(TAG, "removeListener()");

		if (connectivityChangeListenerList != null) {
			connectivityChangeListenerList.remove(connectivityChangeListener);
		}
	}

	/**
	 * 0 : Network is Unavailable 1 : Wifi Connected 2: Mobile Data Connected
	 * 
	 * @param networkConStatus
	 */
	private void notifyListener(int networkConStatus) {

		FlixLog.d(TAG, "notifyListener() networkConStatus: " + networkConStatus);
		if (connectivityChangeListenerList != null) {
			for (ConnectivityChangeListener connectivityChangeListener : connectivityChangeListenerList) {
				connectivityChangeListener.notifyStatus(networkConStatus);
			}
		}
	}

	public void destroy() {
		FlixLog.d(TAG, "destroy()");
		try {
			// Throws IllegalArgumentException when the receiver was never registered, for example
			// when destroy() follows getInstance() without initialise(). The exception is caught
			// so the clearing below still happens.
			app.unregisterReceiver(this);
		} catch (IllegalArgumentException e) {
			FlixLog.e("Network BroadCast Receiver",
					"try to unregister which is not registered");
		}
		connectivityChangeListenerList = null;
		connectivityManager = null;
		app = null;
		// The next getInstance() creates a fresh instance, which needs initialise() again before
		// it receives broadcasts.
		mInstance = null;
	}

	/*
	 * Refreshes the mobile and wifi connection flags from the active network.
	 */
	public void refreshConnectionState() {

		// Both flags are reset first, so with no active network, or with one that is neither type,
		// both stay false and the status is 0.
		mobileNetworkConnected = false;
		wifiConnected = false;

		checkMobileNetworkState();
		checkWifiNetworkState();

	}

	private void checkMobileNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork1 = cm.getActiveNetworkInfo();
		if (activeNetwork1 != null) {
			// Mobile is accepted on its type alone. The Wi-Fi check below also requires the
			// CONNECTED detailed state.
			if (activeNetwork1.getType() == ConnectivityManager.TYPE_MOBILE) {
				mobileNetworkConnected = true;
				wifiConnected = false;
			}
		}
	}

	private void checkWifiNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) app
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
					&& activeNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
				wifiConnected = true;
				mobileNetworkConnected = false;
			}
		}
	}

	public boolean isNetworkAvailable() {

		return wifiConnected || mobileNetworkConnected;

	}

	public boolean isWifiConnected() {
		return wifiConnected;
	}

	public boolean isMobileNetworkConnected() {
		return mobileNetworkConnected;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		final Bundle bundle = intent.getExtras();
		boolean noConnectivityFlag = false;
		FlixLog.d(TAG, "onReceive() action: " + intent.getAction());
		// An intent without extras changes no flag and notifies no listener.
		if (bundle != null) {
			noConnectivityFlag = bundle.getBoolean(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			NetworkInfo aNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			FlixLog.d(TAG, "onReceive() connectivitystatus: " + noConnectivityFlag
					+ " Active network info: " + aNetworkInfo);

			// Either the broadcast's no-connectivity extra or the absence of an active network is
			// treated as offline, giving status 0.
			if ((noConnectivityFlag) || (aNetworkInfo == null)) {
				wifiConnected = false;
				mobileNetworkConnected = false;
				notifyListener(0); // notify the listeners, Network is
				// unavailable.

			} else {
				if (aNetworkInfo != null) {
					// Any active type other than Wi-Fi is recorded as mobile and reported as 2; no
					// detailed-state check is made here.
					if (aNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						wifiConnected = true;
						mobileNetworkConnected = false;
						notifyListener(1); // Notify the listeners WIFI
						// Connected.
					} else {
						wifiConnected = false;
						mobileNetworkConnected = true;
						notifyListener(2); // Notify the listeners Mobile Data
						// Connected.
					}
				}

			}
		}
	}

	public int getNetWorkStatus() {
		// Wi-Fi is tested first, so if both flags were true the result would be 1. Example:
		// wifiConnected false and mobileNetworkConnected true gives 2.
		if (wifiConnected) {
			return 1;
		} else if (mobileNetworkConnected) {
			return 2;
		} else {
			return 0;
		}
	}

}

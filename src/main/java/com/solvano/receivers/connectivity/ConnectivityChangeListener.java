/*
 * Callback contract for network changes. notifyStatus receives one of the three connection codes
 * declared here.
 */
package com.solvano.receivers.connectivity;

public interface ConnectivityChangeListener {

	public static final int NETWORK_NO_CONNECTION = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	
	public void notifyStatus(int networConStatus);
}

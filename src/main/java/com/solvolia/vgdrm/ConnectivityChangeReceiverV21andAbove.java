/*
 * Watches networks through ConnectivityManager's NetworkCallback API, available from Lollipop, and
 * reports changes to a ConnectivityChangeListener as ApplicationConstants network codes. init
 * builds a request for networks with internet capability over Wi-Fi or cellular and registers
 * NetworkCallbackListener for it. destroy unregisters that callback and drops the listener and the
 * manager. The callbacks read the outer object's manager and listener fields, so init must have
 * run first and destroy should be the last call.
 */
package com.solvolia.vgdrm;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

public class ConnectivityChangeReceiverV21andAbove {
	private ConnectivityChangeListener connectivtyChangeListener;
	
	/**
	 * Kept so destroy can unregister the same callback object that init registered.
	 */
	private ConnectivityManager.NetworkCallback networkCallback;
	
	private ConnectivityManager connectivityManager;
	
	AlertDialog dialog = null;
	
	/**
	 * Initialized the ConnectvityChangeReceiver instance
	 * 
	 * @param context
	 *            Application context
	 * @param connectivtyChangeListener
	 *            connectivity listener interface
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void init(Context context, ConnectivityChangeListener connectivtyChangeListener) {
		System.out.println("RANJ ConnectivityChangeReceiverV21andAbove init of connectivity change listener");
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		this.connectivtyChangeListener = connectivtyChangeListener;

		networkCallback = new NetworkCallbackListener();
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		// Adding several transport types makes the request match a network with any of them, so
		// either Wi-Fi or cellular qualifies.
		builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
		// Registering also triggers onAvailable for a matching network that is already connected,
		// so a report can arrive soon after init.
		connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
	}

	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void destroy(){
		// Needs a prior init; because the manager is set to null below, a second destroy call
		// would throw NullPointerException.
		connectivityManager.unregisterNetworkCallback(networkCallback);
		connectivtyChangeListener = null;
		connectivityManager = null;
	}

	/**
	 * Network call back listener CallBack invoked when the network interface
	 * status changes. Notifies the connectivity listener of the new
	 * connection type
	 */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {

        public NetworkCallbackListener() {
            super();
            System.out.println("RANJ ConnectivityChangeReceiverV21andAbove Listener initialised");
        }

        @Override
        public void onAvailable(Network network) {
            // Reports the type of the currently active network, not of the network passed in,
            // which may differ. The network passed in is used only when none is active.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                activeNetworkInfo = connectivityManager.getNetworkInfo(network);
            }
            // If neither the active network nor the passed network has info, nothing is reported.
            if (activeNetworkInfo != null) {
                int networktype = activeNetworkInfo.getType();
                System.out.println("RANJ ConnectivityChangeReceiverV21andAbove.NetworkCallbackListener.onAvailable() "+networktype);
                sendActiveConnectionState(networktype);
            }
            super.onAvailable(network);
        }

        @Override
        public void onLost(Network network) {
            System.out.println("RANJ ConnectivityChangeReceiverV21andAbove.NetworkCallbackListener.onLost() ");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // When getActiveNetworkInfo still reports a connected network, its type is reported
            // instead of no connection; for example, a connected TYPE_MOBILE gives Network_Mobile
            // (2).
            if (networkInfo != null && networkInfo.isConnected()) {
                System.out.println("RANJ ConnectivityChangeReceiverV21andAbove.NetworkCallbackListener.onLost() with connection ");
                sendActiveConnectionState(networkInfo.getType());
            } else {
                System.out.println("RANJ ConnectivityChangeReceiverV21andAbove.NetworkCallbackListener.onLost() actual offline");
                connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_NoConnection);
            }

            super.onLost(network);
        }

        private void sendActiveConnectionState(int networkType){
            System.out.println("RANJ ConnectivityChangeReceiverV21andAbove.sendActiveConnectionState networkType "+networkType);
            // Types outside Wi-Fi, WiMAX and the mobile variants, such as Ethernet, produce no
            // callback here, whereas ConnectivityChangeReceiver reports Network_Mobile for them.
            if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_WIMAX) {
                connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_Wifi);
            } else if (networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_MOBILE_DUN || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || networkType == ConnectivityManager.TYPE_MOBILE_MMS || networkType == ConnectivityManager.TYPE_MOBILE_SUPL) {
                connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_Mobile);
            }
        }
    }

}

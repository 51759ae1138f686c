/*
 * Turns system connectivity broadcasts into one of the three ApplicationConstants network codes
 * for a ConnectivityChangeListener. init must run first: it stores the ConnectivityManager and the
 * listener that onReceive uses, and registers this receiver for CONNECTIVITY_ACTION on the given
 * context. onReceive reports Network_Wifi for Wi-Fi or WiMAX, Network_Mobile for any other active
 * network type, and Network_NoConnection otherwise.
 */
package com.solvolia.vgdrm;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * Broadcast receiver invoked when the network status changes
 *
 */

public class ConnectivityChangeReceiver extends BroadcastReceiver {
    private ConnectivityChangeListener connectivtyChangeListener;
    private ConnectivityManager connectivityManager = null;

    /**
     * Initialized the ConnectvityChangeReceiver instance
     *
     * @param context                 Application context
     * @param connectivtyChangeListener connectivity listener interface
     */
    public void init(Context context, ConnectivityChangeListener connectivtyChangeListener) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.connectivtyChangeListener = connectivtyChangeListener;
    }

    /**
     * Broadcast receiver callback invoked when the network interface status changes. Notifies the
     * connectivity listener of the new connection type
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NativeLog.log("ConnectivityChangeReceiver.onReceive()");
        Bundle extras = intent.getExtras();
        // An intent without extras is ignored, and the listener is not called.
        if (extras != null) {
            // The extra is read as false when absent, which leaves the decision to the active
            // network info.
            boolean connectivitystatus = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false);
            // The active network is queried at this moment, so the result reflects the current
            // default network.
            NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
            NativeLog.log("ConnectivityChangeReceiver","onReceive() connectivitystatus: " + connectivitystatus + " Active network info: "+  networkInfo);
            // No connection is reported when the broadcast says so or when there is no active
            // network. For example, the extra false with getActiveNetworkInfo() null gives
            // Network_NoConnection (0).
            if (!connectivitystatus && (networkInfo!=null)) {
                if (networkInfo != null) {
                    NativeLog.log("ConnectivityChangeReceiver: Internet connected");
                    // WiMAX is reported as Wi-Fi, and every other type, such as Ethernet, falls
                    // through to Network_Mobile (2).
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                        NativeLog.log("ConnectivityChangeReceiver: Internet Wifi");
                        this.connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_Wifi);
                    } else {
                       NativeLog.log("ConnectivityChangeReceiver: Internet 3G");
                        this.connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_Mobile);
                    }
                }
            } else {
                NativeLog.log("ConnectivityChangeReceiver: Internet No Coonection");
                this.connectivtyChangeListener.onConnectionStateChanged(ApplicationConstants.Network_NoConnection);
            }
        }
    }

    /**
     * Method used to build a connection error dialog with an OK button
     *
     * @param context
     */
    protected void showConnectionErrorDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(context.getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
    }
}

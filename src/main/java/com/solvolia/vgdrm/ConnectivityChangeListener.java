package com.solvolia.vgdrm;

/**
 * Interface invoked when WiFi/Network are available/lost so that the interface UI
 * gets notified
 * each time the network changes state
 */
public interface ConnectivityChangeListener {
    /**
     * @param connectionType type state of the network connection. Possible values are:
     *                       0 - no connection
     *                       1- Wifi
     *                       2- Mobile
     */
    void onConnectionStateChanged(int connectionType);
}

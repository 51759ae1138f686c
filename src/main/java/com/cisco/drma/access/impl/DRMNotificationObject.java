package com.cisco.drma.access.impl;

import android.util.Log;

import com.cisco.drma.access.NotificationObject;

/**
 * Receives DRM notifications.
 */
public class DRMNotificationObject implements NotificationObject {

    private String TAG = "DRMNotificationObject";

    /**
     * Notification of initialization result.
     */
    @Override
    public void onInitializationResult(int status) {
        // Only logs the status; no state is kept.
        Log.d(TAG , "DRMNotificationObject.onInitializationResult ( "+ status + " )");
        return;
    }


    /**
     * Notification of activation result.
     */
    @Override
    public void onActivationResult(int status, int subResult) {
        // Only logs both values; no state is kept.
        Log.d(TAG , "DRMNotificationObject.onInitializationResult ( "+ status + ", "+subResult +" )");
        return;
    }

    /**
     * Notification of DRM shut down routine.
     */
    @Override
    public void drmShutDownFinished(int status) {
        // The shutdown status is ignored.
        return;
    }

    /**
     * Notification of EUDID.
     */
    @Override
    public String eudidReceived(String eudid) {
        // Always returns null, and the received value is not kept.
        return null;
    }

}

/*
 * A broadcast receiver that, on each broadcast, subscribes its own PhoneStateListener to
 * call-state changes through TelephonyManager.
 */
package com.solvolia.vgdrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateHandler extends BroadcastReceiver {
    TelephonyManager telManager;
    Context context;
    /**
     * Static, so the listener registered by one receiver instance can be found by the next one.
     */
    private static PhoneStateListener activeListener;

    private final PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                default:
                    return;
            }

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unsubscribes the earlier listener first, so repeated broadcasts replace the subscription
        // rather than stacking a new one on top.
        if (activeListener != null) {
            telManager.listen(activeListener, PhoneStateListener.LISTEN_NONE);
        }
        activeListener = phoneListener;
        telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

}

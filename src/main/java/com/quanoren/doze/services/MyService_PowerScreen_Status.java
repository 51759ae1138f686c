/*
 * Polls every 5 seconds on a Handler while the service runs. Each poll checks whether the screen
 * is non-interactive and Utilities.mFlagPowerConnected is false. The shared Utilities.mflagInitDes
 * flag records whether doze was last reported, so DozeModenotifier is told only on changes.
 * START_STICKY asks the system to restart the service if it is killed.
 */
package com.quanoren.doze.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.quanoren.utils.Utilities;

public class MyService_PowerScreen_Status extends Service {

    private Handler mHandler;
    private PowerManager screenStateManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The Handler binds to the thread running onCreate, the service's main thread, so every
        // poll runs there.
        mHandler = new Handler();
    }


    /**
     * Any exception from the check is logged, and the next poll is still scheduled.
     */
    private void pingIt() {

        try {

            isOffAndDisconnected();
        } catch (Exception e) {
            Utilities.showLogCat("In onStartCommand:: " + e.toString());
        }
        startScheduleNext();
    }

    private void startScheduleNext() {

        // Each run schedules the next, forming a chain that only onDestroy breaks.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pingIt();
            }
        }, 5000);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This must be set before pingIt, because isOffAndDisconnected reads it on the first poll.
        screenStateManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        pingIt();
        return START_STICKY;
    }


    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, ending the polling chain.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    private void isOffAndDisconnected() {
        boolean isScreenOn = screenStateManager.isInteractive();
        if (!Utilities.mFlagPowerConnected && !isScreenOn) {
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::not connected and off......." + isScreenOn);
            setDRMShutdown();
        } else {
            setDRMInit();
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::connected and on......." + isScreenOn);
        }

    }

    /**
     * Example: two polls with the screen off and unplugged. The first sets mflagInitDes and sends
     * MA_DOZE_DETECTED; the second only logs.
     */
    private void setDRMShutdown() {
        if (Utilities.mflagInitDes) {
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::setDRMShutdown...if....");
        } else {
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::setDRMShutdown....else...");
            Utilities.mflagInitDes = true;
            DozeModenotifier.getInstance().notify(DozeModenotifier.MA_DOZE_DETECTED);
        }
    }

    /**
     * This mirrors setDRMShutdown: MA_DOZE_REMOVED is sent once, on the first poll after doze had
     * been reported.
     */
    private void setDRMInit() {
        if (Utilities.mflagInitDes) {
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::setDRMInit...if....");
            Utilities.mflagInitDes = false;
            DozeModenotifier.getInstance().notify(DozeModenotifier.MA_DOZE_REMOVED);
        } else {
            Utilities.showLogCat(Utilities.mFlagPowerConnected + " ::setDRMInit...else....");
        }

    }
}

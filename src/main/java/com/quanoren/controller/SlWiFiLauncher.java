/*
 * Opens the device browser screen for a chosen flow and, for the Wi-Fi remote flow only, waits for
 * the chosen result through the CustomNotifier singleton. The flow is passed to BrowseActivity as
 * a "LAUNCH_ACTIVITY_FOR" extra ("SL" or "WR"). When an event arrives, eventNotify first
 * unregisters this listener, then dismisses the UI helper's dialog. Event type 6 opens the quick
 * remote if a device has been chosen. Event type 20 re-broadcasts event 5 or 6 depending on
 * whether the event's object reads "SL" or "WR".
 */
package com.quanoren.controller;

import android.content.Context;
import android.content.Intent;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;

public class SlWiFiLauncher implements CustomListener{
    public static final int FLOW_WIFI_REMOTE = 0;
    public static final int FLOW_SIDE_LOADING = 1;
    public static final int FLOW_STB_INIT = 2;
    public static final int FLOW_WATCH_NOW = 3;
    public static final int FLOW_SL_XPS_LOGIN = 4;
    /**
     * Stays -1 until startBrowseDevicesForResult records the first flag.
     */
    protected int currentFlag = -1;
    private String TAG = SlWiFiLauncher.class.getSimpleName();
    Context context;
    ReferenceWraper refrenceWraper;

    public SlWiFiLauncher(Context _context) {
        this.context = _context;
        refrenceWraper = ReferenceWraper.getRefrenceWraper(context);
    }


    /**
     * Only FLOW_SIDE_LOADING, FLOW_WIFI_REMOTE and FLOW_SL_XPS_LOGIN add the extra. FLOW_STB_INIT,
     * FLOW_WATCH_NOW and any other value start BrowseActivity without it.
     */
    public void startBrowseDevicesForResult(int flag, Context ctxt) {

        this.currentFlag = flag;


        Intent it = new Intent(ctxt, BrowseActivity.class);

        switch (flag) {
            case FLOW_SIDE_LOADING:

                it.putExtra("LAUNCH_ACTIVITY_FOR", "SL");
                break;

            case FLOW_STB_INIT:
                break;

            case FLOW_WIFI_REMOTE:

                // This is the only place in this class that registers the listener, so eventNotify
                // runs only after a Wi-Fi remote launch from this object.
                CustomNotifier.getInstance().registerListener(this);
                it.putExtra("LAUNCH_ACTIVITY_FOR", "WR");
                break;

            case FLOW_SL_XPS_LOGIN:

                it.putExtra("LAUNCH_ACTIVITY_FOR", "SL");
                break;
        }

        // NEW_TASK lets ctxt be a non-activity context. REORDER_TO_FRONT brings an existing
        // BrowseActivity forward instead of stacking a new one.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctxt.startActivity(it);

    }


    @Override
    public void eventNotify(CustomEvent e) {
        // Unregistering first makes one registration handle one event. It also keeps the event 6
        // that case 20 may re-broadcast from being delivered back into case 6 here.
        CustomNotifier.getInstance().unRegisterListener(this);

        CustomEvent event;
        switch (e.eventType) {
            case 6:
                refrenceWraper.getuiHelperClass(context).dismiss();

                // A non-null device display means the user picked a device in the browser.
                if (BuntiChintu.getInstance().getWifiRemoteDeviceDisplay() != null) {

                    //launch WIFI Remote
                    MainActivityHds.getInstance().quickRemote(null);

                } else {
                    refrenceWraper.getuiHelperClass(context).showToast(context, "Please select a device.");
                }

                break;

            case 20:

                //dismiss the dialog first....
                refrenceWraper.getuiHelperClass(context).dismiss();

                // e.obj must be non-null here. The match ignores case, so "wr" raises event 6 with
                // value 1. Any value other than SL or WR only dismisses the dialog.
                if (e.obj.toString().equalsIgnoreCase("SL")) {
                    event = new CustomEvent(CustomNotifier.getInstance(), 5, 1);
                    CustomNotifier.getInstance().notifyListenters(event);

                } else if (e.obj.toString().equalsIgnoreCase("WR")) {

                    event = new CustomEvent(CustomNotifier.getInstance(), 6, 1);
                    CustomNotifier.getInstance().notifyListenters(event);

                }


                break;

        }
    }
}

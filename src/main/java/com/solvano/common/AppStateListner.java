package com.solvano.common;

import android.content.Context;
import android.os.Bundle;

import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.util.FlixLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder that starts or stops DRM on certain state notifications and then forwards
 * every notification to the registered module listeners.
 */
public class AppStateListner {


    public static final int INIT_SUCCESS       = 0;
    public static final int BIND_SUCCESS       = 1;
    public static final int MA_DOZE_DETECTED   = 2;
    public static final int MA_DOZE_REMOVED    = 3;
    public static final int APP_SHUTDOWN       = 9;
    public static final int UNBIND_NOTIFICATION    = 10;



    public interface AppStateModuleListener {
        /**
         * @param notifyType: Type of notification transmitted by Module Aggregator.
         * @param bundle: Data container for any inputs to be received along with notification transmitted
         *                by Module Aggregator.
         */
        void notify_MA_StateChanges(int notifyType, Bundle bundle);
    }
    private Context appContext = null;
    private static AppStateListner appStateListner = null;
    /**
     * The listener list is created here, so it is never null once an instance exists.
     */
    private AppStateListner(Context context) {
        appContext = context;
        appStateModuleListenerList = new ArrayList<AppStateModuleListener>();
    }
    /**
     * Only the context from the first call is kept. Later calls ignore their argument.
     */
    public static AppStateListner getInstance(Context context) {
        return appStateListner = (appStateListner == null) ? new AppStateListner(context) : appStateListner;
    }

    /**
     * Registration API.
     * @param appStateModuleListener : Represents the object which implements {@link AppStateModuleListener}.
     *                               Receives the state notifications forwarded by {@link #notify(int, Bundle)}.
     */
    public void registerModuleListener(AppStateModuleListener appStateModuleListener) {

        // Null and already registered listeners are ignored, so each listener is called at most
        // once per notification.
        if (appStateModuleListenerList != null && appStateModuleListener != null
            && !appStateModuleListenerList.contains(appStateModuleListener)) {

            appStateModuleListenerList.add(appStateModuleListener);
        }
    }

    /**
     * UnRegistration API.
     * @param appStateModuleListener : Represents the object which implements {@link AppStateModuleListener}.
     *                               Stops receiving the state notifications forwarded by {@link #notify(int, Bundle)}.
     */
    public void unRegisterModuleListener(AppStateModuleListener appStateModuleListener) {

        if (appStateModuleListenerList != null && appStateModuleListener != null
            && appStateModuleListenerList.contains(appStateModuleListener)) {
            appStateModuleListenerList.remove(appStateModuleListener);
        }
    }

    public void notify(int notifyType, Bundle bundle) {
        FlixLog.d("AppStateListner", "notify Type = "+notifyType);
        // DRM is initialized before listeners hear INIT_SUCCESS or BIND_SUCCESS, and destroyed
        // before they hear APP_SHUTDOWN or UNBIND_NOTIFICATION. Other types are only forwarded.
        switch(notifyType) {

            case INIT_SUCCESS:
            case BIND_SUCCESS:
                VGDRMCommandImpl.getInstance().initialize(appContext);
                break;

            case APP_SHUTDOWN:
            case UNBIND_NOTIFICATION:
                VGDRMCommandImpl.getInstance().destroy();
                break;
        }
        notifyModules(notifyType, bundle);
    }

    /**
     * List of {@link AppStateModuleListener}
     */
    private List<AppStateModuleListener> appStateModuleListenerList = null;
    private void notifyModules(int notifyType, Bundle bundle)
    {
        // This iterates a copy of the ArrayList. A listener may register or unregister inside its
        // callback; the change applies from the next notification.
        for(AppStateModuleListener appStateModuleListener : new ArrayList<AppStateModuleListener>(appStateModuleListenerList))
            appStateModuleListener.notify_MA_StateChanges(notifyType, bundle);
    }
}

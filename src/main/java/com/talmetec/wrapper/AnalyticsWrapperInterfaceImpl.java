/*
 * Process-wide analytics front end that forwards events to Google Analytics, Flurry, or both. One
 * shared instance, created on the first getInstance, keeps per-engine started flags in a map. The
 * setters start an engine once and record its ID, and the send methods forward only to engines
 * whose flag is set, so events sent before start-up are skipped. Google events map module, type
 * and description to category, action and label. Flurry events are named module_type, with the
 * description under a Data parameter.
 */
package com.talmetec.wrapper;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;

public class AnalyticsWrapperInterfaceImpl implements AnalyticsWrapperInterface {
    private static final String TAG = "AnalyticsWrapperInterfaceImpl";

    private static final String INIT_GA_ENGINE = "Is_Google_Engine_Init";
    private static final String INIT_FA_ENGINE = "Is_Flurry_Engine_Init";

    private Context mContext = null;
    private Tracker mTracker = null;
    private String mGA_TrackId = null;
    private String mFlurry_APIKey = null;
    private String mUserID = null;
    /**
     * Keys are INIT_GA_ENGINE and INIT_FA_ENGINE; both start false, and only the setters change
     * them, always to true.
     */
    private HashMap<String, Boolean> initEngine = null;

    private static AnalyticsWrapperInterfaceImpl instance = null;

    private AnalyticsWrapperInterfaceImpl(){
    }

    private AnalyticsWrapperInterfaceImpl(Context ctx, String subID){
        mContext = ctx;
        mUserID = subID;
        initEngine = new HashMap<String, Boolean> ();
        initEngine.put(INIT_GA_ENGINE, false);
        initEngine.put(INIT_FA_ENGINE, false);
    }

    /**
     * Later calls return the first instance and ignore their context and subID arguments.
     */
    public static AnalyticsWrapperInterfaceImpl getInstance(Context ctx, String subID){
        if (instance == null){
            instance = new AnalyticsWrapperInterfaceImpl(ctx, subID);
        }
        return instance;
    }

    public void initAnalytics(){
        // Starts both engines with these fixed identifiers; an engine already started keeps its
        // tracker or session, and only its stored ID changes.
        setGoogleTrackerID("YOUR_GA_TRACKING_ID");
        setFlurryAPIKey("YOUR_FLURRY_API_KEY");
    }

    public void initAnalytics(EngineType engine){
        switch(engine){
        case GoogleEngine:
            // Re-applies the ID stored by an earlier setter call. With none stored nothing
            // happens, so this method cannot start an engine whose setter has never run.
            if (mGA_TrackId != null) {
                setGoogleTrackerID(mGA_TrackId);
            }
            break;
        case FlurryEngine:
            if (mFlurry_APIKey != null) {
                setFlurryAPIKey(mFlurry_APIKey);
            }
            break;
        default:
            break;
        }
    }

    public void sendAnalytics(EngineType engineType, String ModuleName, String EventType, String Description){
        switch(engineType){
        case GoogleEngine:
            // The setter assigns mTracker before raising this flag, so the flag being true means a
            // tracker was already fetched.
            if (initEngine.get(INIT_GA_ENGINE)) {
                // createEvent takes category, action, label and value; the value is null, so no
                // numeric value is attached.
                mTracker.send(MapBuilder.createEvent(ModuleName,   /* Category */    
                        EventType,      /* event name */
                        Description,   /* user/eventID */
                        null)
                        .build());
            }
            break;
        case FlurryEngine:
            if (initEngine.get(INIT_FA_ENGINE)) {
                HashMap<String, String> eventParams = new HashMap<String, String>(1);
                eventParams.put("Data", Description);
                // For example, module Player and type Play give the event name Player_Play, with
                // the description under the key Data.
                FlurryAgent.logEvent(ModuleName+ DELIMITER +EventType, eventParams);
            }
            break;
        default:
            break;
        }
    }

    public void sendAnalytics(String ModuleName,  String EventType, String Description) {
        // Each started engine is checked independently, so with neither engine started this call
        // sends nothing.
        if (initEngine.get(INIT_GA_ENGINE)) {
            mTracker.send(MapBuilder.createEvent(ModuleName,   /* Category */    
                    EventType,      /* event name */
                    Description,   /* user/eventID */
                    null)
                    .build());
        }

        if (initEngine.get(INIT_FA_ENGINE)) {
            HashMap<String, String> eventParams = new HashMap<String, String>(1);
            eventParams.put("Data", Description);
            FlurryAgent.logEvent(ModuleName+ DELIMITER +EventType, eventParams);
        }
    }

    public EngineType[] getSupportedEngineList() {
        EngineType[] engineList = null;
        // values() returns a fresh array of every constant, whether or not that engine has been
        // started.
        engineList = EngineType.values();
        return engineList;
    }

    public void setGoogleTrackerID(String googleTrackId){
        // Start-up runs once. A later call with another ID keeps the first tracker and only
        // updates mGA_TrackId.
        if (!initEngine.get(INIT_GA_ENGINE)) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(mContext);
            ga.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            mTracker = ga.getTracker(googleTrackId);
            // &cid is the Google Analytics client-ID parameter, so every hit from this tracker is
            // attributed to the subscriber ID.
            mTracker.set("&cid", mUserID);
            initEngine.put(INIT_GA_ENGINE, true);
        }
        mGA_TrackId = googleTrackId;
    }

    public void setFlurryAPIKey(String flurryAPIKey){
        if (!initEngine.get(INIT_FA_ENGINE)) {
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogEvents(true);
            // The flag is set only after init, session start and user ID all run, so an exception
            // here leaves the engine marked as not started.
            FlurryAgent.init(mContext, flurryAPIKey);
            FlurryAgent.onStartSession(mContext, flurryAPIKey);
            FlurryAgent.setUserId(mUserID);
            initEngine.put(INIT_FA_ENGINE, true);
        }
        mFlurry_APIKey = flurryAPIKey;
    }
}

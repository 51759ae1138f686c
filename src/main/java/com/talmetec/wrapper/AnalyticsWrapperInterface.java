package com.talmetec.wrapper;

public interface AnalyticsWrapperInterface {

    /**
     * Joins the module name and event type into one Flurry event name. For example, "LIVETV" and
     * "Play" give "LIVETV_Play".
     */
    public final String DELIMITER = "_";

    public enum ServiceType{

        LIVETV("LIVETV"),
        ONDEMAND("ONDEMAND"),
        REMOTE_RECORD("REMOTE_RECORD"),
        TRANSFER("TRANSFER");

        private String serviceType;

        private ServiceType(String serviceType){
            this.serviceType=serviceType;
        }

        /**
         * Returns the text passed to the constructor, which is the same as the constant's name.
         */
        public String toString(){
            return this.serviceType;
        }
    }    

    /**
     * These constant names are the switch cases in the implementation's initAnalytics and
     * sendAnalytics.
     */
    public enum EngineType {
        GoogleEngine, FlurryEngine;
    }

    /** Initialize GoogleEngine or FlurryEngine
     * Eg. AnalyticsWrapperInterface analytics = AnalyticsWrapperInterfaceImpl.getInstance(Context, UserID);
     *     analytics.initAnalytics(EngineType.GoogleEngine);
     */
    public void initAnalytics(EngineType engine);
    /** Initialize both GoogleEngine and FlurryEngine
     * Eg. AnalyticsWrapperInterface analytics = AnalyticsWrapperInterfaceImpl.getInstance(Context, UserID);
     *     analytics.initAnalytics();
     */
    public void initAnalytics();

    /** Send analytics event info to particular Engine
     * Eg. AnalyticsWrapperInterface analytics = AnalyticsWrapperInterfaceImpl.getInstance(Context, UserID);
     *     analytics.sendAnalytics(EngineType.GoogleEngine, ModuleName:Event, EventType:Description, EventInfo:User ID or Request ID);
     */
    public void sendAnalytics(EngineType engine, String ModuleName, String EventType, String EventInfo);
    /** Send analytics event info to both Engine
     * Eg. AnalyticsWrapperInterface analytics = AnalyticsWrapperInterfaceImpl.getInstance(Context, UserID);
     *     analytics.sendAnalytics(ModuleName:Event, EventType:Description, EventInfo:User ID or Request ID);
     */
    public void sendAnalytics(String ModuleName, String EventType, String EventInfo);

    /*Returns supported analytics engines */
    public EngineType[] getSupportedEngineList();

    /* To set analytics engine with the given analytics tracker ID */
    public void setGoogleTrackerID(String googleTrackId); 
    /* To set analytics engine with the given API key*/
    public void setFlurryAPIKey(String flurryAPIKey);
}

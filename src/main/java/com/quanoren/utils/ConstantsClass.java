/*
 * Gathers the integer codes, addresses and fixed names that other classes share: request and
 * response codes, tab positions, flow ids and viewing modes. Most members are static final and
 * fixed when the class loads. A few are static but not final, so any caller can reassign them and
 * every later reader sees the new value. Several URLs are built by joining a host constant with an
 * API path.
 */
package com.quanoren.utils;

public class ConstantsClass {
	
    /**
     * These asynchronous-call codes run in sequence from 1001, apart from the 2000, 3000 and 500
     * ranges used by the codes below.
     */
    public static final int ASYNC_APP_UPDATE_FOR_VIRSION_CHECK =1001;
    public static final int ASYNC_DEVICEINFO_DIFF =1002;
    public static final int ASYNC_SILIENT_LOGIN = 1003;
    
    public static final int CHECK_SL_SESSION=2002;
    
    public static final int CHECK_2Go_SUPPORT_ONCLICK=3052;
    /**
     * Not static and package-private, so it can only be reached through an instance, from within
     * com.quanoren.utils.
     */
    final int CHECK_ETV_SUPPORT_ONCLICK=3051;
    
	 public static final int CHECK_UPDATE_TOKENS_RESPONSE = 550;
	 public static final int GENRE_LOGO_DOWNLOAD_RESPONSE = 560;
	 public static  final int WHOS_WATCHING_API   = 5012;
	 
	 
	 
	/**
	 * Not final, so it can be reassigned at run time and all readers then share the changed
	 * address.
	 */
	public static String SELF_CARE = "https://www.selfcare.example/";
	
	public static String appURL = "http://app.provider.example/NewGuideCD/AppConfig/LiveTVConfig.json";	
	
	
					/**
					 * Mutable static flag; since it is shared process-wide, a value set from one
					 * screen stays visible to every other class until reset.
					 */
					public static boolean IS_SL_VISIBLE = false;
	/**
	 * Computed in int arithmetic before widening: 24*60*60*1000 = 86,400,000, which fits in an
	 * int, so the long holds the exact number of milliseconds in a day.
	 */
	public static final long MILLI_SECOND_IN_DAY = 24*60*60*1000;
	

	 public static final int PERMISSION_PHONE_STATE = 1;
	 public static final int PERMISSION_EXTERNAL_STORAGE = 2;
	 public static final int LAUNCH_SIDELOADING = 1500;

	public static final int LAUNCH_EVERYWHERETV = 1501;

	public static final int REQUEST_ETV_ADD_PACK = 580;
	public static final int REQUEST_SL_ADD_PACK = 581;
	public static final int REQUEST_FLIX_ADD_PACK = 582;
	public static final int REQUEST_EVENT_REC = 4002;
	
	
	
	 public static int CHECK_APP_UPDATE_FLAG = 200;
     public static boolean MY_TIME_CHANGE_RECEIVER = false;  
     
     /**
      * The query string fixes one device model, OS version and make; the field is not final, so
      * other code may swap in another URL.
      */
     public static String CHECK_ETV_SUPPORT_URL  = "http://evtv.vendor.example/EVTVCheck/ValidateDevice?dev_model=GT-I9300&os_version=4.3&dev_make=samsung";

	 public static final String HOST_NAME_HTTPS = "https://mobileapp.provider.example"; 
	 public static final String HOST_NAME_HTTP = "http://mobileapp.provider.example";
	 public static final String HOST_NAME_HTTP_CONTACTUS = "http://cms.mobileapp.provider.example";
	 /**
	  * Concatenation of two constants, so it is itself a compile-time constant; changing
	  * HOST_NAME_HTTP moves this and every other URL below that is built from it.
	  */
	 public static final String UPDATE_TOKEN_API_URL = (HOST_NAME_HTTP+"/hma/api/1.0a/epg/updated.json");

	 public static final String CHANNEL_LOGOs = (HOST_NAME_HTTP+"/images/app/channel_logos/channel_logos.zip");
	 public static final String HOME_IMAGE_API_URL = (HOST_NAME_HTTP+"/hma/api/1.0a/epg/homepage/5/6.json");
	 public static final String HOME_IMAGE_LOCAL_PATH = "MediaBox";
	 public static final String HOME_IMAGE_NAME = "Home_";
	 public static final String GA_TRACKING_ID = "UA-00000000-0" ;

	 public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
	 
	 
	public static final int APP_ID = 5;
	/**
	 * APP_ID is spliced into the path, so with APP_ID 5 the path segment reads epg/5/genres.json.
	 */
	public static final String FETCH_GENRE_API_URL = HOST_NAME_HTTP+"/hma/api/1.0a/epg/"+APP_ID+"/genres.json";

	public static final String HEADEND_FLIX_LIVE="FLIXLIVE";
	public static final String HEADEND_FLIX_BLR="BLR";
	public static final String HEADEND_FLIX_DEL="TATA_TEST";
	
	public static final String ESP_DIR_XPS_LOGIN = "XPLOG000";
	
    
	 /*****************TABS/NAVBAR POSITION*****************/
	 public static final int IS_HOME_FRG = 0;
	 /**
	  * Tab positions run from 0 to 8 in the order declared here.
	  */
	 public static final int IS_EVERY_WHERE_TV = 1;
	 public static final int IS_FLIX = 2;
	 public static final int IS_REMOTE_RECORD = 3;
	 public static final int IS_WI_FI_REMOTE = 4;
	 public static final int IS_MY_TATA_SKY = 5;
	 public static final int IS_SEARCH = 6;
	 public static final int IS_CONTACT_US = 7;
	 public static final int IS_SETTING = 8;
	 
	 
	 public static final int REQUEST_GCM_REG = 600;
	 
	 //@TODO move this to defaults access modifier after verification
     public static final int FLOW_SIDE_LOADING = 1;
     
     // @TODO move this to defaults access modifier after verification
     public static final int FLOW_STB_INIT = 2;
     
     
     // @TODO move this to defaults access modifier after verification
     public static final int FLOW_WATCH_NOW = 3;
     
     // @TODO move this to defaults access modifier after verification
     public static final int FLOW_WIFI_REMOTE = 0;
     
     /**
      * Flow ids run from 0 to 4, with FLOW_WIFI_REMOTE taking 0 and this one the highest value.
      */
     public static final int FLOW_SL_XPS_LOGIN = 4;
     
     
     
     
    /*****************Every WHERE TV modes*****************/
	 //@TODO move this to defaults access modifier after verification
    public static final int EVERY_WHERE = 0; 
    /**
     * Mode values are declared out of numeric order: EVERY_WHERE 0, FLIX 1, REMOTE_RECORD 2,
     * SIDE_LOADING 3.
     */
    public static final int REMOTE_RECORD = 2;
    public static final int SIDE_LOADING = 3;
    public static final int FLIX = 1; 

    
    
	public static final int GET_LOGIN_RESPONSE = 500;
	public static final int CREATE_SESSION = 501;
	public static final int GET_FRIENDLY_NAME_RESPONSE = 510;
	public static final int GET_MYTATA_SKY_DIRECT_LOGIN_RESPONSE = 515;
	public static final int GET_SPLASH_RESPONSE = 520;
	public static final int FETCH_GENRE_RESPONSE = 520;
	public static final int BASE_FETCH_GENRE_RESPONSE = 5011;
	public static final int SET_SEARCH_BUTTON = 5000;
	public static final int SET_SETTING_BUTTON = 5001;

	public static final int REQUEST_SERIES_EVENT_REC = 4001;
    
    public static final int BOTTOM_MARGIN = 10;
    
    public static final String APP_ROOT_DIR = "/MediaBox";
    /**
     * Not final, so the shared key name can be changed at run time by any caller.
     */
    public static String CLASS_EXTRAS_CONTANTS = "CALLING_ACTIVITY";
    
}

/*
 * Shared constants for the player app: file paths and JSON keys for the version and config files,
 * display and update enums, playback, network, call and screen state codes, and user-facing texts.
 * Fields in an interface are implicitly public static final, so classes such as the connectivity
 * receivers read them as ApplicationConstants.Network_Wifi and similar.
 */
package com.solvolia.vgdrm;

public interface ApplicationConstants {

    String INITIAL_APP_VERSION_FILE_PATH = "LiveTV/configs/applicationVersion.json";
    String APP_VERSION_FILE_PATH = "configs/applicationVersion.json";
    String GLOBAL_PREFS_NAME = "app_pref";

    String VERSION_KEY = "appUIVersion";
    String APPNAME_KEY = "application";
    String APPNAME = "liveTV";
    String APP_VERSION_KEY = "appVersion";
    String APP_URL_KEY = "location";
    String BASELINE_VERSION_KEY = "baselineVersion";

    /**
     * Maps each aspect mode to the integer code returned by getValue, from FULL_SCREEN 0 to
     * ORIGINAL 3.
     */
    enum ASPECT_MODE {
        FULL_SCREEN(0),
        ASPECT_FIT(1),
        ZOOM(2),
        ORIGINAL(3);
        private final int value;

        private ASPECT_MODE(int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each state carries the message text returned by getValue. Several failure states share the
     * text "Live TV Update Failed", so the text alone does not identify the state.
     */
    enum BUNDLING_STATE {


        JSON_READ_FAILED("Unable to fetch data from server. Please try again later."),
        INVALID_APP_UI_VERSION("Invalid App UI Version"),
        DOWNLOADING("Downloading"),
        DOWNLOAD_SUCCESS("DownLoad Success"),
        DOWNLOAD_FAILED("Live TV Update Failed"),
        OFFLINE_MODE("Offline Mode"),
        UNZIP_SUCCESS("Unzip Success"),
        UNZIP_FAILED("Live TV Update Failed"),
        MEMORY_NOT_AVAILABLE("Live TV Update Failed. Insufficient Memory."),
        WEBVIEW_LOADURL_FAILED("Live TV Update Failed"),
        OPTIONAL_UPDATE_FUTURE_IMPLEMENTATION("Optional Update need to implement later"),
        NO_UPDATE("No Update Available");

        private final String value;

        private BUNDLING_STATE(String newValue) {
            value = newValue;
        }

        public String getValue() {
            return value;
        }
    }

    String LATEST_VERSION_KEY = "latestVersion";
    String NAVUI_File_DIR_PATH = "navui";
    /**
     * The three update decisions use the distinct codes 1001 to 1003.
     */
    int NO_UI_UPDATE = 1001;
    int OPTIONAL_UI_UPDATE = 1002;
    int FORCEFULL_UI_UPDATE = 1003;
    String CONFIG_ARRAY_KEY = "config";
    String BITRATE_MIN_KEY = "minBitrate";
    String BITRATE_MAX_KEY = "maxBitrate";
    String BITRATE_TYPE_KEY = "bitrateType";
    String ASPECT_MODE_KEY = "aspectMode";
    String BITRATE_TYPE_DEFAULT_VALUE = "High";
    //Default values for BITRATE.
    int BITRATE_MIN_DEFAULT_VALUE = 200;
    int BITRATE_MAX_DEFAULT_VALUE = 0;
    /**
     * Lists ASPECT_MODE values joined by underscores: FULL_SCREEN 0, ASPECT_FIT 1 and ZOOM 2,
     * leaving out ORIGINAL 3.
     */
    String Android_supporedAspectRatios = "0_1_2";

    int MAX_BITRATE_PREVIEW_MODE = 1500000;
    //Default -1
    int MAX_BITRATE_FSV_MODE = -1;
    int REQUEST_VIDEO_PLAY = 0;
    //Int to stop the video.
    int REQUEST_VIDEO_STOP = -1;
    //callback status
    int INCALL = 21;
    /**
     * NOTINCALL is the value CustomPhoneStateListener stores when a call goes idle.
     */
    int NOTINCALL = 22;
    int UNLOCKED = 13;
    int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;

    //Screen on and Off status variables

    int LOCKED_SCREEN_ON = 11;


    int LOCKED_SCREEN_OFF = 12;
    int CONNECTION_TIMEOUT = 10000;
    int DEALY_TIME = 2000;
    String WALK_THROUGH_FILE_PATH_TAB = "file:///android_asset/walkThrough/Tab/";
    String WALK_THROUGH_FILE_PATH_PHONE = "file:///android_asset/walkThrough/Phone/";

    String Device_Type_Tablet = "tablet";
    String Device_Type_Phone = "phone";
    String TAG = "TOTT";

    //NETWORK consatants
    int Network_NoConnection = 0;
    /**
     * Both connectivity receivers pass these three codes to ConnectivityChangeListener, matching
     * its 0, 1, 2 contract.
     */
    int Network_Wifi = 1;
    int Network_Mobile = 2;

    // constants for video preview
    int VIDEO_PREVIEW_Y_POS = 79;
    int VIDEO_PREVIEW_HEIGHT = 170;
    int VIDEO_PREVIEW_WIDTH = 304;
    int VIDEO_PREVIEW_X_POS = 29;
    int SD_CARD_ERROR = -17336457;
    String Message_Title = "Error";
    String Message_Body = "Please connect to the internet";
    String Message_Clear = "Touch to retry launching the application";

    String LOADING_TEXT = "Loading...";
    String UPDATING_TEXT = "Updating...";
    String INDEX_HTML_FILE_NAME = "/index.html";
    String Library_Version = "20170511";
    String INDEX_URL = "file:///android_asset/LiveTV/index.html";
    //Video style
    int VideoStyle_QuarterScreenVideo = 0x0;
    int VideoStyle_FullScrenVideo = 0x1;
}

/*
 * Collects the app's shared constants in one class: URL templates for the content requests, JSON
 * and config tag names, preference, intent and fragment keys, analytics labels, and integer codes
 * for screens, player actions and error types. Every field is public static final with a literal
 * value, so each is a compile-time constant that Java copies into the code using it, and a changed
 * value takes effect there only once that code is rebuilt. The class has no methods or instance
 * state and computes nothing at run time.
 */
package com.solvano.util;

public class AppConstants {

	/**
	 * Held as text, so any comparison against it is a string comparison, not a numeric one.
	 */
	public static final String APP_VERSION_NUMBER = "20170511";

	public static final float DISPLAY_DENSITY_FACTOR = 0.5f;

	// URL

	public static final String IP_REQUEST_URL = "http://config.example/OnDemandConfig.json";

	/**
	 * Each %NAME% token is replaced before the request is made, and %CAT%, %REG% and %CAS% recur
	 * across these templates. %CMDC% leads every template, so its replacement forms the start of
	 * the address that the resource path follows.
	 */
	public static final String CATALOGUE_REQUEST_URL = "%CMDC%classification?expanded=4&lang=eng&catalogueId=%CAT%&region=%REG%";

	/**
	 * %d% takes an id inside the path, between content/ and /offers.
	 */
	public static final String OFFERS_REQUEST_URL = "%CMDC%content/%d%/offers?caSystemId=%CAS%&catalogueId=%CAT%&region=%REG%";

	/**
	 * Three positional tokens: %1% and %2% are joined by a tilde into one path segment, and %3%
	 * forms the next segment, before uri.
	 */
	public static final String FECM_REQUEST_URL = "%CMDC%content/%1%~%2%/%3%/uri?region=%REG%&caSystemId=%CAS%&catalogueId=%CAT%";

	/**
	 * Passes sort twice, groupOrder then title. isPurchasable is a bare flag with no value. %d%
	 * comes last, as the value of parentGroupId.
	 */
	public static final String CATALOGUE_GROUP_URL = "%CMDC%content?region=%REG%&count=255&sort=groupOrder&sort=title&isPurchasable&catalogueId=%CAT%&lang=eng&parentGroupId=%d%";

	/**
	 * Ends with an empty classificationId=, so whatever text is appended becomes that parameter's
	 * value exactly as written.
	 */
	public static final String CATALOGUE_ASSETS_REQUEST_URL = "%CMDC%content?count=255&sort=seq&isPurchasable&lang=eng&region=%REG%&catalogueId=%CAT%&classificationId=";

	public static final String CATALOGUE_ITEM_URL = "%CMDC%content/%d%/content?&region=%REG%&catalogueId=%CAT%";

	/**
	 * Also ends open, after q=title~, so the search text is appended directly to the end of the
	 * string.
	 */
	public static final String SEARCH_URL = "%CMDC%content?region=%REG%&catalogueId=%CAT%&lang=eng&count=255&q=title~";

	// Response String

	public static final String CATALOGUE_RESPONSE_FILE_NAME = "CatalogResponse.json";

	// Constant Keys
	public static final String PROVIDER_INFO = "urn:tatasky.com:kw:providerId:";
	public static final String TRAILER_KEY = "urn:nnds:Metro:metadata:MediaTypeCS:2007:1.1";

	// Strings
	public final static String CATALOGUE_HEADER = "CATALOGUE";
	public final static String MYVIDEOS_HEADER = "MYVIDEOS";
	/**
	 * Same value as FLIX_ANALYTICS_SEARCH, so equals() cannot tell the two apart if both reach the
	 * same comparison.
	 */
	public final static String SEARCH_HEADER = "SEARCH";
	public final static String FSV_HEADER = "FSV";

	// Tags
	public static final String TAG_SELECTED_PLATFORM = "CD";

	public final static String BITRATE = "bitRate";

	/**
	 * AssetInfoDownloader passes GET_REQUEST to createNewHttpURLConnection as the request method.
	 */
	public static final String GET_REQUEST = "GET";
	public static final String POST_REQUEST = "POST";
	public static final String UTF_8 = "UTF-8";
	// Response Transfer

	public static final String CATALOGUE_RESPONSE_TRANSFER = "catalog_response_transfer";
	public static final String MYVIDEOS_RESPONSE_TRANSFER = "myvideos_response_transfer";
	public static final String SUBCATALOGUE_RESPONSE_TRANSFER = "subcatalog_response_transfer";
	public static final String SUBCATALOGUE_RESPONSE_STATUS = "subcatalog_response_status";
	public static final String SUBCATALOGUE_HTTP_CODE = "subcatalog_http_code";

	// Config Tags

	public final static String TAG_SELECTED_HTYPE_EVO12 = "EVO12";
	public final static String TAG_SELECTED_HTYPE_OTT = "OTT";

	/**
	 * Each value is the field name without its TAG_ prefix, so the field name shows the exact key
	 * text.
	 */
	public final static String TAG_caSystemId = "caSystemId";
	public final static String TAG_regionId = "regionId";
	public final static String TAG_catId = "catId";
	public final static String TAG_headendType = "headendType";
	public final static String TAG_rootClassificationKey = "rootClassificationKey";
	public final static String TAG_ipAddress = "ipAddress";
	public final static String TAG_targetPlatform = "targetPlatform";

	// Common
	public final static String CATALOGUE_TRAILER_URL = "trailerUrl";
	public final static String CATALOGUE_ITEM_TITLE = "pi_title";
	public final static String CATALOGUE_ASSET_EXPIRY = "pi_asset_expiry";
	public final static String CATALOGUE_ASSET_STREAM_INFO = "pi_asset_stream_info";
	public final static String CATALOGUE_ASSET_PROVIDER_CODE = "pi_asset_providercode";
	public final static String CATALOGUE_ASSET_PRICE = "pi_asset_price";
	public final static String CATALOGUE_ASSET_ID = "pi_asset_id";

	public final static String TAG_URLS = "urls";
	public final static String TAG_CMDCS = "cmdcs";
	public final static String TAG_CMDCIP_VERSION = "version";

	public final static String TAG_APPLICATION = "application";
	public final static String TAG_CONFIG = "config";
	public final static String TAG_REPORTBACK_URL = "reportBackURL";
	/**
	 * The key text is reportBackTimeOut, which differs from the field name, so lookups match on
	 * this value.
	 */
	public final static String TAG_REPORT_BACK_DURATION = "reportBackTimeOut";
	public final static String TAG_HEADENDNAME = "headendName";

	// **************************** Flix Analytics ***********************************

	public final static String FLIX_ANALYTICS_SESSIONEXIT = "SESSIONEXIT";

	public final static String FLIX_ANALYTICS_EXIT = "EXIT";

	public final static String FLIX_ANALYTICS_SEARCH = "SEARCH";
	public final static String FLIX_ANALYTICS_BROWSE = "BROWSE";
	public final static String FLIX_ANALYTICS_VIEWED = "VIEWED";

	public final static String FLIX_ANALYTICS_EXIT_BACK = "BACKKEY";
	public final static String FLIX_ANALYTICS_EXIT_HOME = "HOME";
	public final static String FLIX_ANALYTICS_EXIT_APP = "APP";

	public final static String FLIX_ANALYTICS_DOWNLOAD = "DOWNLOAD";
	public final static String FLIX_ANALYTICS_DOWNLOAD_INITIATED = "INITIATED";
	public final static String FLIX_ANALYTICS_DOWNLOAD_COMPLETED = "COMPLETED";
	public final static String FLIX_ANALYTICS_DOWNLOAD_FAILED = "FAILED";

	/**
	 * Lower case, unlike the other analytics labels, so a case-sensitive comparison against
	 * DOWNLOAD or an upper-case form fails.
	 */
	public final static String FLIX_ANALYTICS_CDN_DOWNLOAD = "download";
	public final static String FLIX_ANALYTICS_CDN_STREAMING = "streaming";

	// ********************************** Handled Error Code

	public final static String HE_ERROR_CMDCIP = "cmdcip_fetch_error";
	public final static String HE_ERROR_CATALOG = "catalogue_fetch_error";
	public final static String HE_ERROR_Group = "group_fetch_error";
	public final static String HE_ERROR_PI = "pi_error";

	// Trackers Flix Activity
	public static final int FLIX_MA_LAUNCH = 5000;
	/**
	 * Screen codes run consecutively from 5000 to 5006, each distinct, so every screen has its own
	 * value.
	 */
	public static final int FLIX_SPLASH_SCREEN = 5001;
	public static final int FLIX_INTRO_SCREEN = 5002;
	public static final int FLIX_HOME_SCREEN = 5003;
	public static final int FLIX_FULLSCREENVIDEO = 5004;
	public static final int FLIX_SETTINGS_SCREEN = 5005;
	public static final int FLIX_TUTORIAL_SCREEN = 5006;

	// SharedPrefence keys
	public static final String ONLINE_ACTION = "online_action";

	public static final String OFFLINE_ALERT_ACTION = "offline_alert";
	public static final String ONLINE_ALERT_ACTION = "online_alert";
	public static final String PLAYBACK_ALERT_ACTION = "playback_error_alert";
	public static final String ONLINE_3G_SETTINGS = "online_3G_settingsCheck";
	public static final String TUTORIAL_FRAGMENT_NAME = "walkthrough_fragment_name";
	public static final String LOLLIPOP_NETWORK_STATUS = "lollipop_network_status";
	public static final String LOLLIPOP_NETWORK_LISTENER = "lollipop_network_listener";

	/**
	 * Unlike the other keys it ends with an underscore, so it can serve as a prefix joined to
	 * further text.
	 */
	public static final String STREAM_ONLY = "sideload_restrictions_";

	public static final String MOBILE_DATA_ALERT_ACTION = "online_Mobile_Data_Check";

	public static final String NETWORK_LAUNCH_3G = "launch_3g";
	public static final String NETWORK_LAUNCH_WIFI = "launch_wifi";

	public static final String DOWNLOAD_RETRY_TEXT = "downloadRetryCount";
	public static final String LAST_VIEWED_POSITION = "lastViewedPosition";
	// Video Player Intent
	public static final int VIDOE_TYPE_LIVE = 0;
	public static final int VIDOE_TYPE_LOCAL_ASSET = 3;
	/**
	 * Values 21 through 30 are split without overlap between these two action codes and the error
	 * types below. Keep new codes distinct from both groups wherever they may be compared
	 * together.
	 */
	public static final int LAUNCH_VIDEO_PLAY_ACTION = 26;
	public static final int LAUNCH_SETTINGS = 1027;
	public static final int NETWORK_SWITCH_ACTION = 27;
	public static final int DELETE_ASSET_FROM_PLAYER = 1028;
	public static final int WIFI_TO_3G_SETTINGS = 1030;
	public static final int VIDEO_QUALITY_ACTION = 1031;
	public static final int STREAM_TRAILER_IN_3G = 1032;

	// Error Type
	public final static int ERROR_TYPE_HE_ERROR = 28;
	public final static int ERROR_TYPE_OFFLINE = 21;
	public final static int ERROR_TYPE_DELETE = 22;
	public final static int ERROR_TYPE_SUBSCRIBE = 23;
	public final static int ERROR_TYPE_SL_TRANSFER = 24;
	public final static int ERROR_TYPE_PLAYBACK_ERROR = 25;
	public final static int ERROR_TYPE_SUBSCRIPTION_STATUS = 29;
	public final static int ERROR_TYPE_MOBILE_DATA = 30;
	/**
	 * A count limit rather than an error type, despite sitting in this group. It sits beside
	 * DOWNLOAD_RETRY_TEXT, the key named for a retry count.
	 */
	public final static int DOWNLOAD_RETRY_LIMIT = 1;

	// Network Status
	public static final String NETWORK_SWITCH_TO_3G = "wifi_to_3g";
	public static final String NETWORK_SWITCH_TO_WIFI = "3g_to_wifi";

	// Alert Type keys
	public static final String ALERT_TITLE = "alert_title";
	public static final String ALERT_MESSAGE = "alert_message";
	public static final String ALERT_TYPE = "alert_type";
	public static final String ALERT_ERROR_PAYLOAD = "alert_payload";
	public static final String ALERT_YES = "alert_yes";
	public static final String ALERT_NO = "alert_no";
	// Fragments TAGS
	public static final String BLUR_ALERT_VIEW = "blurred_alert";
	public static final String TOUCH_ALERT_VIEW = "touch_alert";

	public static final String PLAYABLE_ASSET = "asset";

	public static final String CATALOGUE_DETAIL_VIEW = "catalog_detail_screen";
	public static final String SETTINGS_VIEW = "settings_view";
	public static final String SUBSCRIBE_TTC = "touch_to_clear_subscribe";

	/**
	 * Uses a full dotted form rather than the short keys above, which by Android convention keeps
	 * the action apart from other apps' action strings.
	 */
	public static final String SETTINGS_BROADCAST_ACTION = "com.ryzmedia.tatasky.flix.settings";

}

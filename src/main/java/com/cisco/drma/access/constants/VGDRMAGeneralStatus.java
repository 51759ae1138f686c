/*
 * Holds integer status codes for general, streaming, download, viewing, activation and
 * initialization results. Success is 0 in each group: VGDRM_SUCCESS, ACTIVATION_STATUS_OK and
 * INITIALIZATION_STATUS_SUCCESS. Many codes are hex literals with the top bit set, which Java
 * stores as negative ints. Several names share one value, so an equality test against either name
 * matches both, and a switch cannot list two of those names as separate case labels.
 */
package com.cisco.drma.access.constants;

public class VGDRMAGeneralStatus {
    public static final int  VGDRM_SUCCESS                         =  0x00;
    /**
     * No other constant in this class equals 1, so a test for == VGDRM_FAILURE matches only this
     * exact value and none of the specific codes below.
     */
    public static final int  VGDRM_FAILURE                         =  0x01;
    /**
     * Equal to ACTIVATION_STATUS_INVALID_USERNAME_OR_PASSWORD, so the two cannot be told apart by
     * value.
     */
    public static final int VGDRM_STATUS_INVALID_JSON_FORMAT            = 0xFE1001FA;
    public static final int VGDRM_STATUS_ERROR_WRONG_PARAMS             = 0xFE100207;
    /**
     * Differs from VGDRM_STATUS_EVENT_INFO_UNAVAILABLE only in the top hex digit, so these two
     * similarly named codes do not compare equal.
     */
    public static final int VGDRM_EVENT_INFO_UNAVAILABLE                = 0xFE100208;
    /**
     * Shares 0xFE10020C with VGDRM_STATUS_PROXIMITY_INVALID_SESSION.
     */
    public static final int VGDRM_STATUS_ASSET_PAUSE_FAILED             = 0xFE10020C;
    public static final int VGDRM_STATUS_ASSET_NOT_PLAYABLE             = 0xFE10020B;
    /**
     * Same value as ACTIVATION_STATUS_THIRD_PARTY_SERVER_ERROR.
     */
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_ERROR   = 0xFDE00007;
    /**
     * This and VGDRM_CATALOG_LOCAL_CATALOG_NOT_AVAILABLE hold the same value 0xFDC00001, so one
     * equality test matches both.
     */
    public static final int VGDRM_STATUS_NO_STORAGE_OR_STORAGE_FULL     = 0xFDC00001;
    public static final int VGDRM_CATALOG_LOCAL_CATALOG_NOT_AVAILABLE  =  0xFDC00001;
    /**
     * 0xFFFFFFFE is -2 as an int. Apart from ACTIVATION_STATUS_GENERAL_ERROR at -1, it is the only
     * small negative number in this class.
     */
    public static final int VGDRM_INITIALIZATION_COMMUNICATION_ERROR   =  0xFFFFFFFE;


    /**
     * Hex literals above 0x7FFFFFFF become negative ints, and widening one to long sign-extends
     * it: (long) 0xFDE00008 is not equal to 0xFDE00008L, so compare these codes as ints.
     */
    public static final int VGDRM_STATUS_CRED_UNKNOWN				    = 0xBDE00032;
    /**
     * CONNECTED and REQUIRED share their low seven hex digits and differ only in the first. The
     * concurrency alert raised and cleared codes and the download buffer has-data and is-empty
     * codes pair up the same way. Test the whole value, since masking off the first digit would
     * merge each pair.
     */
    public static final int VGDRM_STATUS_NETWORK_CONNECTION_CONNECTED 	= 0x3DE00017;
    public static final int VGDRM_STATUS_NETWORK_CONNECTION_REQUIRED 	= 0xBDE00017;
    /**
     * Same value as VGDRM_STATUS_NETWORK_CONNECTION_REQUIRED.
     */
    public static final int VGDRM_STATUS_CONNECTION_REQUIRED 			= 0xBDE00017;
    public static final int VGDRM_STATUS_EVENT_INFO_UNAVAILABLE 		= 0xBE100208;
    public static final int VGDRM_STATUS_EXTERNAL_OUTPUT_BLOCKED 		= 0xBD8000C5;
    public static final int VGDRM_STATUS_CONCURRENCY_ALERT_RAISED 		= 0xBD800098;
    public static final int VGDRM_STATUS_CONCURRENCY_ALERT_CLEARED 		= 0x3D800098;
    public static final int VGDRM_STATUS_NEW_EVENT_INFO_READY 			= 0x7D8000BD;
    public static final int VGDRM_STATUS_CONTENT_INFO_READY 			    = 0x3D800094;
    public static final int VGDRM_STATUS_WARNING_CONTENT_DISCONTINUITY 	= 0xBD8000D0;
    public static final int VGDRM_STATUS_PLAYBACK_READY 					= 0x3D8C0090;
    /**
     * This is a positive int, as are the connected, alert cleared, new event info, content info
     * and playback ready codes, unlike most codes in this class, so a sign test does not group
     * them with the rest.
     */
    public static final int VGDRM_STATUS_BITRATE_CHANGE 					= 0x7FA00001;
    public static final int VGDRM_STATUS_SESSION_ERROR 					= 0xFD800069;
    public static final int VGDRM_STATUS_LOCALIZATION_FAILED 			= 0xFD800079;
    public static final int VGDRM_STATUS_CONNECTIVITY_UNAUTHORIZED 		= 0xFD8000BA;
    public static final int VGDRM_STATUS_GEO_UNAUTHORIZED 	            = 0xFD8000C1;
    public static final int VGDRM_STATUS_AUDIO_INFO_ERROR 	            = 0xFD8000D4;
    public static final int VGDRM_STATUS_EMPTY_ASSET_ID                  = 0xFD800077;
    public static final int VGDRM_STATUS_WRONG_URL_FORMAT                 = 0xFD800084;
    /**
     * Same value as VGDRM_STATUS_WRONG_URL_FORMAT.
     */
    public static final int VGDRM_STATUS_CONTENT_SERVER_WRONG_URL_FORMAT  = 0xFD800084;
    public static final int VGDRM_STATUS_DRM_SERVER_CONNECTION_PROBLEM 	= 0xFD80007D;
    public static final int VGDRM_STATUS_DRM_SERVER_INTERNAL_ERROR 	    = 0xFD8000DC;
    public static final int VGDRM_STATUS_USER_NOT_ACTIVATED                     = 0xFD80007F;
    public static final int VGDRM_STATUS_ASSET_NOT_FOUND                        = 0xFD8000D7;
    public static final int VGDRM_STATUS_BOOKING_INTERRUPTED	            = 0xFD8000D6;
    public static final int VGDRM_STATUS_CONTENT_ACCESS_PERMISSION_ERROR	    = 0xFD8000DF;
    public static final int VGDRM_STATUS_STORAGE_PERMISSION_ERROR	    = 0xFE100211;
    public static final int VGDRM_STATUS_CONTENT_TRANSFER_INTERRUPTED	= 0xFD8000D8;
    public static final int VGDRM_STATUS_SUBTITLE_ERROR	                = 0xFD8000D5;
    public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_DEVICE_TYPE_ERROR    = 0xFD8000D3;
    public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_DEVICE_ERROR         = 0xFD8000D2;
    public static final int VGDRM_STATUS_CONTENT_REDISTRIBUTION_ERROR	            = 0xFD8000D1;
    public static final int VGDRM_STATUS_DOWNLOAD_SUSPENDED	                        = 0xFD8000DD;
    public static final int VGDRM_STATUS_DEVICE_NOT_AUTHORIZED 	                    = 0xFD8000DA;
    public static final int VGDRM_STATUS_OUTPUT_PROTECTION_HDCP_ERROR	            = 0xFD8000C4;
    public static final int VGDRM_STATUS_CONCURRENCY_GLOBAL_ERROR	                = 0xFD8000B3;
    public static final int VGDRM_STATUS_CONCURRENCY_ASSET_ERROR	                = 0xFD8000B4;
    public static final int VGDRM_STATUS_CONCURRENCY_PROVIDER_ERROR                 = 0xFD8000B5;
    public static final int VGDRM_STATUS_CONCURRENCY_ERROR                          = 0xFD800093;
    public static final int VGDRM_STATUS_DRM_AGENT_INTERNAL_ERROR                   = 0xFD800081;
    public static final int VGDRM_STATUS_WRONG_CLIENT_VERSION                       = 0xFD80007E;
    public static final int VGDRM_STATUS_EMPTY_DRM_OFFER_PACKET                     = 0xFD800078;
    public static final int VGDRM_STATUS_ENTITLEMENT_EXPIRED                        = 0xFD80007C;
    public static final int VGDRM_STATUS_USER_NOT_ENTITLED                          = 0xFD80007B;
    public static final int VGDRM_STATUS_ACTIVATION_REQUIRED                        = 0xFDE00008;
    /**
     * The DRMS, DRMS edge, DCCS and CDN manager blocks give their timed-out, HTTP, failure and
     * not-available cases separate values, none shared across the blocks, so each case can be
     * checked on its own.
     */
    public static final int VGDRM_STATUS_DRMS_CONNECTION_TIMED_OUT              	= 0xFD8000A5;
    public static final int VGDRM_STATUS_DRMS_FAILURE                               = 0xFD8000A7;
    public static final int VGDRM_STATUS_DRMS_HTTP_ERROR                            = 0xFD8000A6;
    public static final int VGDRM_STATUS_DRMS_SERVICE_NOT_AVAILABLE                 = 0xFD8000A4;
    public static final int VGDRM_STATUS_DRMS_EDGE_FAILURE                          = 0xFD8000AB;
    public static final int VGDRM_STATUS_DRMS_EDGE_HTTP_ERROR                       = 0xFD8000AA;
    public static final int VGDRM_STATUS_DRMS_EDGE_CONNECTION_TIMED_OUT             = 0xFD8000A9;
    public static final int VGDRM_STATUS_DRMS_EDGE_SERVICE_NOT_AVAILABLE            = 0xFD8000A8;
    public static final int VGDRM_STATUS_DCCS_CONNECTION_TIMED_OUT                  = 0xFD8000AD;
    public static final int VGDRM_STATUS_DCCS_FAILURE                               = 0xFD8000AF;
    public static final int VGDRM_STATUS_DCCS_HTTP_ERROR                            = 0xFD8000AE;
    public static final int VGDRM_STATUS_DCCS_SERVICE_NOT_AVAILABLE                 = 0xFD8000AC;
    public static final int VGDRM_STATUS_CDN_MANAGER_CONNECTION_TIMED_OUT	         = 0xFD8000A0;
    public static final int VGDRM_STATUS_CDN_MANAGER_SERVICE_NOT_AVAILABLE	         = 0xFD80009F;
    public static final int VGDRM_STATUS_CDN_MANAGER_HTTP_ERROR	             = 0xFD8000A1;
    public static final int VGDRM_STATUS_CDN_MANAGER_FAILURE	                     = 0xFD8000A3;
    public static final int VGDRM_STATUS_NO_CDN_SERVER_AVAILABLE	                 = 0xFD80009C;
    public static final int VGDRM_STATUS_COULD_NOT_VERIFY_ENTITLEMENTS              = 0xFD8000BC;
    public static final int VGDRM_STATUS_PROXIMITY_SECURITY_FAILURE                 = 0xFD8000B8;
    public static final int VGDRM_STATUS_PROXIMITY_COMMUNICATION_ERROR              = 0xFD8000B6;
    public static final int VGDRM_STATUS_PROXIMITY_CHECK_ERROR       	             = 0xFD8000B7;
    /**
     * Equal to VGDRM_STATUS_ASSET_PAUSE_FAILED above.
     */
    public static final int VGDRM_STATUS_PROXIMITY_INVALID_SESSION                  = 0xFE10020C;
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_FAILURE             = 0xFD8000CA;
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_CLIENT_ERROR               = 0xFD8000CB;
    /**
     * Same value as ACTIVATION_STATUS_3RDPARTY_SERVER_HTTP_ERROR below.
     */
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_HTTP_ERROR	         = 0xFD8000C7;
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_CONNECTION_TIMED_OUT= 0xFD8000C9;
    public static final int VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_SERVICE_NOT_AVAILABLE = 0xFD8000C8;
    /**
     * Same value as VGDRM_STATUS_CONTENT_SERVER_TIMED_OUT further down.
     */
    public static final int VGDRM_STATUS_DOWNLOAD_CONNECTION_ERROR		            = 0xFD800083;
    public static final int VGDRM_STATUS_DOWNLOAD_HTTP_ERROR                        = 0xFD80006B;
    /**
     * Same value as VGDRM_STATUS_DOWNLOAD_HTTP_ERROR.
     */
    public static final int VGDRM_STATUS_CONTENT_SERVER_HTTP_ERROR                  = 0xFD80006B;
    public static final int VGDRM_STATUS_DEVICE_IS_ROOTED                           = 0xFD800095;
    public static final int VGDRM_STATUS_LICENSE_ACQUISTION_TIMED_OUT	             = 0xFD80009E;
    public static final int VGDRM_STATUS_THIRD_PARTY_SERVER_ERROR                   = 0xFD800092;
    public static final int VGDRM_STATUS_LICENSE_TIMED_OUT                               = 0xFD800096;
    public static final int VGDRM_STATUS_LOCALIZATION_NOT_ALLOWED                 = 0xFD800097;
    public static final int VGDRM_STATUS_DEVICE_TYPE_UNAUTHORIZED                = 0xFD8000BB;
    public static final int VGDRM_STATUS_PROXIMITY_DOMAIN_MISMATCH             = 0xFD8000BF;
    public static final int VGDRM_STATUS_PROXIMITY_PEER_DEVICE_NOT_ACTIVATED    = 0xFD8000BE;
    public static final int VGDRM_STATUS_INCORRECT_ENCRYPTION                   = 0xFD8000DB;
    /**
     * Shares 0xFD800083 with VGDRM_STATUS_DOWNLOAD_CONNECTION_ERROR, so a content server timeout
     * and a download connection error report the same number.
     */
    public static final int VGDRM_STATUS_CONTENT_SERVER_TIMED_OUT       = 0xFD800083;
    public static final int VGDRM_STATUS_DOWNLOAD_BUFFER_HAS_DATA	                = 0x7D80008C;
    public static final int VGDRM_STATUS_CDN_CHANGE_NOT_SUPPORTED                = 0xFD8000CD;
    /**
     * The four SGW codes are repeated with identical values as the ACTIVATION_STATUS_SGW_
     * constants below, so either name matches in a comparison.
     */
    public static final int VGDRM_STATUS_SGW_FAILURE                             = 0xFDE0001D;
    public static final int VGDRM_STATUS_SGW_HTTP_ERROR                          = 0xFDE0001C;
    public static final int VGDRM_STATUS_SGW_CONNECTION_TIMED_OUT                = 0xFDE0001B;
    public static final int VGDRM_STATUS_SGW_SERVICE_NOT_AVAILABLE               = 0xFDE0001A;

    public static final int VGDRM_STATUS_DOWNLOAD_BUFFER_IS_EMPTY = 0xBD80008C;

    /**
     * DISK_FULL and WRITE_FAILED differ from VGDRM_STATUS_NO_STORAGE_OR_STORAGE_FULL, so a test
     * against one of them does not match the others.
     */
    public static final int VGDRM_DOWNLOAD_ERROR 	             = 0xFD800068;
    public static final int VGDRM_DOWNLOAD_DISK_FULL 	             = 0xFD80008B;
    public static final int VGDRM_DOWNLOAD_WRITE_FAILED 	             = 0xFD80008A;

    /**
     * None of these six viewing codes equals any other constant in this class.
     */
    public static final int VGDRM_VIEWING_ENTITLED_EXPIRED               = 0xFEE00005;
    public static final int VGDRM_VIEWING_IS_NOT_ALLOWED                 = 0xFD8000A2;
    public static final int VGDRM_VIEWING_SERVER_CONNECTION_PROBLEM      = 0xFEE00006;
    public static final int VGDRM_VIEWING_USER_NOT_ACTIVATED             = 0xFEE00008;
    public static final int VGDRM_VIEWING_USER_NOT_ENTITLED              = 0xFEE00004;
    public static final int VGDRM_VIEWING_WRONG_CLIENT_VERSION                  = 0xFEE00007;





    /**
     * Activation results are 0 for success, hex codes that are negative ints, and -1 for a general
     * error; several reuse values from above, as noted on those lines.
     */
    public static final int ACTIVATION_STATUS_OK                         =  0x0000;
    /**
     * Same value as VGDRM_STATUS_INVALID_JSON_FORMAT, so an invalid-credentials result and a JSON
     * format error compare equal.
     */
    public static final int ACTIVATION_STATUS_INVALID_USERNAME_OR_PASSWORD      =  0xFE1001FA;
    public static final int ACTIVATION_STATUS_USER_ALREADY_ACTIVATED     =  0xFDEF000C;
    public static final int ACTIVATION_STATUS_NETWORK_DISCONNECTED 	     =  0xFDEF0001;
    public static final int ACTIVATION_STATUS_DEVICE_PROBLEM 		     =  0xFDE00003;
    public static final int ACTIVATION_STATUS_THIRD_PARTY_SERVER_ERROR 	 =  0xFDE00007;
    public static final int ACTIVATION_STATUS_INTERNAL_ERROR 		     =  0xFDE00005;
    public static final int ACTIVATION_STATUS_COMMUNICATION_ERROR        =  0xFDE00006;
    public static final int ACTIVATION_STATUS_NUM_OF_DEVICES_EXCEEDED 	 =  0xFDE00004;
    /**
     * Same value as VGDRM_STATUS_THIRD_PARTY_DRM_SERVER_HTTP_ERROR.
     */
    public static final int ACTIVATION_STATUS_3RDPARTY_SERVER_HTTP_ERROR=  0xFD8000C7;
    public static final int ACTIVATION_STATUS_WRONG_USERNAME_OR_SECURITY_PARAMETER		=  0xFDE00002;
    public static final int ACTIVATION_STATUS_DEVICE_SUSPENDED           =   0xFDE00016;
    public static final int ACTIVATION_STATUS_DRM_SERVER_ERROR           =   0xFDE0000E;
    public static final int ACTIVATION_STATUS_SGW_FAILURE                 =   0xFDE0001D;
    public static final int ACTIVATION_STATUS_SGW_HTTP_ERROR =  0xFDE0001C;
    public static final int ACTIVATION_STATUS_SGW_CONNECTION_TIMED_OUT =0xFDE0001B;
    public static final int ACTIVATION_STATUS_SGW_SERVICE_NOT_AVAILABLE =0xFDE0001A;
    /**
     * -1 is the int 0xFFFFFFFF, which no hex code in this class uses, so it never collides with
     * them.
     */
    public static final int ACTIVATION_STATUS_GENERAL_ERROR			 =  -1;


    public static final int INITIALIZATION_STATUS_SUCCESS             = 0x0000;
    /**
     * ALREADY_INITIALIZED is a positive int and RESOURCE_ALLOCATION_FAILED a negative one. Neither
     * equals INITIALIZATION_STATUS_SUCCESS, so a test for == INITIALIZATION_STATUS_SUCCESS is
     * false for a repeated initialization reported with this code.
     */
    public static final int INITIALIZATION_STATUS_ALREADY_INITIALIZED              = 0x7E1001FE;
    public static final int INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED		 = 0xFE100201;

}

/*
 * Collects string keys, enums and integer codes for payload tags, modules, payload kinds, video
 * request kinds, URL and download types, and protection types. The video request and protection
 * type codes are each numbered from 0 upward with no gaps.
 */
package com.cisco.drma.access.constants;

public class Requests {
    /**
     * The tag strings are not final, so any code can reassign them for all readers.
     */
    public static String TAG_PAYLOAD = "payload";
    public static String TAG_MESSAGE = "message";
    public static String TAG_STATUS = "status";
    public static String TAG_URL = "viewingurl";

    public enum ACTIONS
    {
        ;
    }


    public enum MODULE
    {
        DRMA_DOWNLOADER,
        DRMA_PLAYER

    }

    public enum PAYLOAD_TYPES
    {
        DRM_STATUS_PAYLOAD,
        SECURE_SESSION_PAYLOAD,
        DOWNLOAD_PAYLOAD,
        PLAYBACK_PAYLOAD

    }

    public static final int VIDEO_REQUEST_VOD_STREAM = 0;
    public static final int VIDEO_REQUEST_LIVE_STREAM = 1;
    public static final int VIDEO_REQUEST_LIVE_EVENT = 2;
    public static final int VIDEO_REQUEST_LOCAL_ASSET = 3;
    public static final int VIDEO_REQUEST_PROGRESSIVE_DOWNLOAD = 4;
    
    public static final String URL_TYPE_BASE = "base_url";
    public static final String URL_TYPE_FULL = "full_url";
    public static final String URL_TYPE_HEADEND_DEFINED = "he_url";
    public static final String URL_TYPE_HEADEND_COMBINED_WITH_CLIENT = "combined";
    public static final String URL_TYPE_CUSTOM = "custom";

    public static final String DOWNLOAD_TYPE_ALL = "ALL";
    public static final String DOWNLOAD_TYPE_OTT_HLS_SVOD = "OTT_SVOD";
    public static final String DOWNLOAD_TYPE_OTT_HLS = "OTT";
    /**
     * Direct and DLNA home-network downloads share the string "SL", so a download type of "SL"
     * matches both and the two cannot be told apart by this value.
     */
    public static final String DOWNLOAD_TYPE_HN_DIRECT = "SL";
    public static final String DOWNLOAD_TYPE_HN_DLNA = "SL";

    public static final int PROTECTION_TYPE_NONE = 0;
    public static final int PROTECTION_TYPE_CISCO_DRM = 1;
    public static final int PROTECTION_TYPE_DTCP = 2;
    public static final int PROTECTION_TYPE_RESERVED = 3;

}

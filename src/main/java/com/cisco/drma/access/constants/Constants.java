/*
 * Gathers shared constant values: version and timing numbers, integer codes for session and video
 * requests, string keys, and enums for asset, request, activation and token kinds. Nothing here
 * runs. Other code reads these fields and compares against them, so each value must match whatever
 * the other side of that comparison uses. Several fields are static but not final and can be
 * reassigned at run time.
 */
package com.cisco.drma.access.constants;

public class Constants {

    public static final String WRAPPER_VERSION = "20161108";
    /**
     * In milliseconds, so 5000 is five seconds; the field is a long, so arithmetic with other
     * millisecond longs needs no cast.
     */
    public static final long DOWNLOAD_PROGRESS_EVENT_IGNORE_TIME_IN_MS = 5000;

    public static final int SESSIONREQUEST = 1;
    public static final int SESSIONRESPONSE = 2;
    public static final int REQUEST_VIDEO_STOP = -1;
    public static final int REQUEST_VIDEO_PLAY = 0;

    /**
     * The action and category strings must match character for character wherever they are
     * compared, so a change to their spelling on one side only stops the match.
     */
    public static final String DRMA_ACTION_NOTIFICATION = "com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION";
    public static final String DRMA_CATEGORY_SOFTWARE_UPGRADE = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SOFTWARE_UPGRADE";
    public static final String DRMA_CATEGORY_SERVICE_BINDING = "com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING";

    public static final String DRMA_EXTRA_SOFTWARE_UPGRADE_STATUS = "softwareUpgradeStatus";
    public static final String DRMA_EXTRA_SERVICE_INIT_EXTENDED_STATUS = "serviceInitExtendedStatus";
    public static final String DRMA_EXTRA_SERVICE_INIT_STATUS = "serviceInitStatus";
    public static final String DRMA_EXTRA_SERVICE_SD_MOUNT_STATE_DURING_INIT = "sdMountStateDuringInit";

    public static final String VGDRM_CATALOG_ASSET_NOT_FOUND_MESSAGE = "VGDRM_CATALOG_ASSET_NOT_FOUND";

    public static final String OTT_QUEUE_SYSTEM_STATUS = "ottSystemStatus";
    public static final String OTT_QUEUE_USER_STATUS = "ottUserStatus";

    public static final String ALLOW_MOBILE_DATA_DOWNLOADS = "mobile_data_downloads";
    public static final String DOWNLOAD_COMPLETION_TIME = "downloadCompletionTime";
	
    /**
     * Not final, so it is not a compile-time constant and cannot be a switch case label, and an
     * assignment anywhere changes it for every reader; the same holds for the other non-final
     * fields below.
     */
    public static String SOURCE_TYPE = "SourceType";

    public static String DRMA_SETTINGS_DOWNLOAD_PATH = "SDK_CONTENT_DOWNLOAD_PATH";


    /**
     * These hold 0 and 1, the same numbers as the ordinals of the same-named ActivationMode
     * members; nothing in the code ties them together, so reordering that enum leaves these
     * unchanged.
     */
    public static int VGCN_ACTIVATION_USER_PASSWD = 0;
    public static int VGCN_ACTIVATION_TOKEN = 1;


    public static String DRMA_SETTINGS_SHUTDOWN_DELAY = "WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS";
    public static final int KILLINSTANCE = 3;

    /**
     * Each enum's ordinal() follows declaration order from 0, so inserting or reordering members
     * shifts the numbers of those after them, while appending keeps the existing ones.
     */
    public enum AssetTypes{
        ASSET_TYPE_LIVE_STREAM,
        ASSET_TYPE_LIVE_EVENT,
        ASSET_TYPE_SVOD,
        ASSET_TYPE_DVOD,
        ASSET_TYPE_PDL,
        ASSET_TYPE_HOMENETWORK_DIRECT,
        ASSET_TYPE_HOMENETWORK_DLNA
    }



    public enum SecureHttpCategory
    {
        CMDC_REQUEST,
        UPM_REQUEST
    }


    public static String ACTIVATION_RESULT = "DRMA Activation Result";
    public static String INITIALIZATION_RESULT = "DRMA Initialization Result";

    public enum ActReasonTypes
    {
        NDS_VGCN_REASON_NEW_DEVICE,
        NDS_VGCN_REASON_REPAIR_DEVICE
    }


    public enum ActivationTypes
    {
        NDS_VGCN_ACTIVATION_TYPE_NORMAL,
        NDS_VGCN_ACTIVATION_TYPE_GUEST
    }

    public enum TokenTypes
    {
        TOKEN_ACTIVATION_TYPE_NUM,
        TOKEN_LIVE_TYPE_NUM,
        TOKEN_SVOD_TYPE_NUM,
        TOKEN_DVOD_TYPE_NUM

    }

    public enum ActivationMode
    {
        VGCN_ACTIVATION_USER_PASSWD,
        VGCN_ACTIVATION_TOKEN
    }

    /**
     * The popup types take 0, 1 and 2, one distinct value each.
     */
    public final static int POPUP_TYPE_NETWORK_STATUS = 0;
    public final static int POPUP_TYPE_DELETE_CONFIRMATION = 1;
    public final static int POPUP_TYPE_OTHER = 2;


}

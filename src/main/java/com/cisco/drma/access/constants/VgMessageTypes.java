/*
 * Holds integer identifiers numbered 1 through 42, plus three static lookups that turn numeric
 * status codes into fixed upper-case text labels. The class keeps no state: each lookup is a plain
 * switch table, so calls need no setup and no particular order. The three lookups handle codes
 * missing from their tables differently. The general status lookup returns an empty string for
 * such a code, while the initialization and activation lookups return a placeholder label.
 */
package com.cisco.drma.access.constants;

/**
 * Declared final so it cannot be subclassed, and every member is static, so nothing here depends
 * on an instance.
 */
public final class VgMessageTypes {

	/**
	 * The identifiers run consecutively from 1 to 42 with no gaps or repeats, so a new one should
	 * take 43 to stay distinct from all the others.
	 */
	public static final int VgServiceBinderBindResult = 1;

	// The following lines define callback result for the init call:
	public static final int VgDrmSettingsInitResult = 2;

	public static final int VgDrmSettingsActivateResult = 3;
	
	public static final int VgDrmSettingsisDeviceActivatedResult = 4;

	public static final int VgDrmSettingsdeactivateDeviceResult = 5;	

	public static final int VgDrmSettingsactivateDeviceNeedsNetwork = 6;
	
	public static final int VgDrmSettingsactivateDeviceAlreadyActivated = 7;
	
	public static final int VgDrmSettingsactivateDeviceWait = 8;

	public static final int VgDrmSettingsactivateDeviceTokenFailed = 9;

	// Play download callbacks
	public static final int VgDrmPlayPlayPickAsset = 10;
	public static final int VgDrmPlayPlaybackReady = 11;
	public static final int VgDrmPlayDownloadProgress = 12;
	public static final int VgDrmPlayDownloadComplete = 13;
	public static final int VgDrmPlayDownloadFailure = 14;
	public static final int VgDrmPlayDownloadPaused = 15;
	public static final int VgDrmPlayDownloadQueued = 16;
	public static final int VgDrmPlayDownloadConnectionRequired = 17;
	public static final int VgDrmPlayDownloadDeviceNotActivated = 18;
	public static final int VgDrmPlayDownloadDownloadStarted = 19;
	public static final int VgDrmPlayDownloadDownloadException = 20;

	public static final int VgDrmPlayDownloadPauseDownload = 21;
	public static final int VgDrmPlayDownloadAssetNull = 22;		
	public static final int VgDrmPlayDownloadResumeDownload = 23;
	public static final int VgDrmPlayDownloadAllDeleted = 24;

	public static final int VgDrmPlayDownloadDownloadEnabled = 25;
	public static final int VgDrmPlayDownloadDownAssetPriority = 26;
	public static final int VgDrmPlayDownloadUpAssetPriority = 27;
	public static final int VgDrmPlayDownloadStatus = 28;
	public static final int VgDrmSettingsActivationRequired = 29;
	public static final int VgDrmSecureSessionResult = 30;
	public static final int VgDrmEventInfo = 31;
	public static final int VgDrmTokenUpdatedWithNewUserName = 32;
	public static final int VgDrmOctoshapeIdReady = 33;
	public static final int VgDrmCDNInfo = 34;
	public static final int VgDrmPlayStatus = 35;
	public static final int VgDrmSubtitleArrived = 36;
	public static final int VgDrmSecureCMDCResponse = 37;
	public static final int VgDrmSecureUPMResponse = 38;
	public static final int VgDrmPlayDownloadInitialization = 39;
	public static final int VgDrmAssetNotFound = 40;
	public static final int VgDrmAssetDeleted = 41;
	public static final int VgDrmPlayDownloadHighestAssetPriority = 42;
	
	/**
	 * Matches the code exactly against the table; any code not listed, including 0, reaches the
	 * default, and an empty result therefore means the code is unknown. For example,
	 * statusToText(-41942901) returns VGDRM_DOWNLOAD_DISK_FULL.
	 */
	final static public String statusToText(int stat){
		// This initial value is overwritten on every path, including the default branch.
		String statusText = "";
		switch(stat) {
		case 2105540748:	                statusText = "VGDRM_STATUS_DOWNLOAD_BUFFER_HAS_DATA"; break;
		case -1115684724:                   statusText = "VGDRM_STATUS_DOWNLOAD_BUFFER_IS_EMPTY"; break;
		case 1032585360:                    statusText = "VGDRM_STATUS_PLAYBACK_READY"; break;		
		case -41942936:                     statusText ="VGDRM_DOWNLOAD_ERROR"; break;
		case -41942901:                     statusText ="VGDRM_DOWNLOAD_DISK_FULL"; break;
		case -41942902:                     statusText ="VGDRM_DOWNLOAD_WRITE_FAILED"; break;
		// The VIEWING labels and the STATUS labels use separate numeric ranges, so a similar
		// meaning can have two codes, e.g. -18874361 and -41942914 give the two distinct
		// wrong-client-version labels.
		case -18874362:	statusText="VGDRM_VIEWING_SERVER_CONNECTION_PROBLEM"; break;
		case -18874363:	statusText="VGDRM_VIEWING_ENTITLED_EXPIRED"; break;
		case -18874364:	statusText="VGDRM_VIEWING_USER_NOT_ENTITLED"; break;
		case -18874360:	statusText="VGDRM_VIEWING_USER_NOT_ACTIVATED"; break;
		case -41942919:                     statusText="VGDRM_STATUS_LOCALIZATION_FAILED"; break;
		case -41942909:                     statusText ="VGDRM_STATUS_DOWNLOAD_CONNECTION_ERROR"; break;
		case -41942917:                     statusText="VGDRM_STATUS_USER_NOT_ENTITLED"; break;
		case -41942916:                     statusText="VGDRM_STATUS_ENTITLEMENT_EXPIRED"; break;
		case -41942915:                     statusText="VGDRM_STATUS_DRM_SERVER_CONNECTION_PROBLEM"; break;
		case -41942913:                     statusText="VGDRM_STATUS_USER_NOT_ACTIVATED"; break;
		case -41942914:                     statusText="VGDRM_STATUS_WRONG_CLIENT_VERSION"; break;
		case -41942891:                     statusText="VGDRM_STATUS_DEVICE_IS_ROOTED"; break;
		case -41942911:                     statusText ="VGDRM_STATUS_DRM_AGENT_INTERNAL_ERROR"; break;
		case -41942908:                     statusText ="VGDRM_STATUS_WRONG_URL_FORMAT"; break;
		case -41942920:                     statusText ="VGDRM_STATUS_EMPTY_DRM_OFFER_PACKET"; break;
		case -41942921:                     statusText ="VGDRM_STATUS_EMPTY_ASSET_ID"; break;
		case -41942935:                     statusText ="VGDRM_STATUS_SESSION_ERROR"; break;
		case -41942893:                     statusText ="VGDRM_STATUS_CONCURRENCY_ERROR"; break;
		case -41942890:                     statusText="VGDRM_STATUS_LICENSE_TIMED_OUT"; break;
		case -41942894:                     statusText="VGDRM_STATUS_THIRD_PARTY_SERVER_ERROR"; break;
		case -41942878:                     statusText="VGDRM_VIEWING_IS_NOT_ALLOWED"; break;		
		case -18874361:                     statusText="VGDRM_VIEWING_WRONG_CLIENT_VERSION"; break;		
		case -1109393385:					statusText="VGDRM_STATUS_CONNECTION_REQUIRED"; break;
		// Reassigns the empty string, so an unmatched code yields the same result as the initial
		// value.
		default:
			statusText = "";
		}
		return statusText;
	}

	/**
	 * Returns INITIALIZATION_STATUS_SUCCESS for 0, and UNKNOW_INIT_STATUS for any code other than
	 * the three listed, so the result is never empty.
	 */
	final static public String  initStatusToText(int initStat){
		String statusText="";
		switch(initStat)
		{
			case 0:                        statusText="INITIALIZATION_STATUS_SUCCESS"; break;	
			case -32505343:                statusText="INITIALIZATION_STATUS_RESOURCE_ALLOCATION_FAILED"; break;	
			case 2114978302:               statusText="INITIALIZATION_STATUS_ALREADY_INITIALIZED"; break;
			default: statusText = "UNKNOW_INIT_STATUS";
		}
		return statusText;
	}


	/**
	 * Follows the same pattern for activation results: 0 maps to ACTIVATION_STATUS_OK and any
	 * unlisted code to UNKNOW_ACTIVATION_STATUS. For instance, actStatusToText(-35651580) gives
	 * ACTIVATION_STATUS_NUM_OF_DEVICES_EXCEEDED.
	 */
	final static public String  actStatusToText(int actStat)
	{
		String statusText="";
		switch(actStat)
		{
			case 0:                            statusText="ACTIVATION_STATUS_OK"; break;	
			case -34668532:                    statusText="ACTIVATION_STATUS_USER_ALREADY_ACTIVATED"; break;	
			case -35651577:                    statusText="ACTIVATION_STATUS_THIRD_PARTY_SERVER_ERROR"; break;	
			case -35651579:                    statusText="ACTIVATION_STATUS_INTERNAL_ERROR"; break;	
			case -35651580:                    statusText="ACTIVATION_STATUS_NUM_OF_DEVICES_EXCEEDED"; break;	
			case -35651570:                    statusText="ACTIVATION_STATUS_DRM_SERVER_ERROR"; break;	
			case -35651562:                    statusText="ACTIVATION_STATUS_3RDPARTY_DEVICE_SUSPENDED"; break;	
			case -35651578:                    statusText="ACTIVATION_STATUS_COMMUNICATION_ERROR"; break;	
			// -3 is matched literally, so it is the only small negative value with a label here;
			// other small codes such as -1 fall to the default.
			case -3:                           statusText="ACTIVATION_STATUS_3RDPARTY_GENERAL_ERROR"; break;	
			case -35651581:                    statusText="ACTIVATION_STATUS_3RDPARTY_DEVICE_PROBLEM"; break;	
			case -35651582:                    statusText="ACTIVATION_STATUS_WRONG_USERNAME_OR_SECURITY_PARAMETER"; break;	
			default: statusText = "UNKNOW_ACTIVATION_STATUS";
		}
		return statusText;
	}
}

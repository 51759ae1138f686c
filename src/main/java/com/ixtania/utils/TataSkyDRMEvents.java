/*
 * Integer result codes for DRM initialisation and device activation: 101 to 104 cover
 * initialisation, 105 to 120 cover activation outcomes, and 200 covers any other activation error.
 * They are plain constants compared by number, so each value must stay distinct.
 */
package com.ixtania.utils;

public class TataSkyDRMEvents {
	//==============================================================================
	// interface for DRM and Onitha Authentication filddback
	//==============================================================================
	public static final int TATA_DRM_INIT_SUCCESS = 101;
	public static final int TATA_DRM_INIT_ALLREADY = 102;
	public static final int TATA_DRM_INIT_RESOURCE_ALLOCATION_FAILED = 103;
	public static final int TATA_DRM_INIT_COMMUNICATION_ERROR = 104;
	
	// TataSky Third Party device Activation Feddback 
	public static final int TATA_DEVICE_ACTI_SUCCESS = 105;
	public static final int TATA_DEVICE_ACTI_ALLREADY = 106;
	public static final int TATA_DEVICE_ACTI_3RDPARTY_SERVER_HTTP_ERROR = 107;
	public static final int TATA_DEVICE_ACTI_WRONG_USERNAME_PARAM = 108;
	public static final int TATA_DEVICE_ACTI_DEVICE_PROBLEM = 109;
	public static final int TATA_DEVICE_ACTI_MAX_DEVICES_EXCEEDED = 110;
	public static final int TATA_DEVICE_ACTI_INTERNAL_ERROR = 111;
	public static final int TATA_DEVICE_ACTI_COMMUNICATION_ERROR = 112;
	public static final int TATA_DEVICE_ACTI_SGW_SERVICE_NOT_AVAILABLE = 113;
	public static final int TATA_DEVICE_ACTI_SGW_CONNECTION_TIMED_OUT = 114;
	public static final int TATA_DEVICE_ACTI_SGW_HTTP_ERROR = 115;
	public static final int TATA_DEVICE_ACTI_SGW_FAILURE = 116;
	public static final int TATA_DEVICE_ACTI_NETWORK_DISCONNECTED = 117;
	public static final int TATA_DEVICE_ACTI_DRM_SERVER_ERROR = 118;
	public static final int TATA_DEVICE_ACTI_VGDRM_STATUS_ACTIVATION_REQUIRED = 119;
	/**
	 * By value, 120, this belongs to the activation run, although its name lacks the
	 * TATA_DEVICE_ACTI prefix.
	 */
	public static final int ACTIVATION_STATUS_SGW_SERVICE_NOT_AVAILABLE = 120;
	/**
	 * Set apart at 200 rather than continuing the run, so a new activation code can take 121
	 * without clashing.
	 */
	public static final int TATA_DEVICE_ACTI_OTHER_ERROR = 200;
}

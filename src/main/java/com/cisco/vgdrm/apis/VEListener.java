package com.cisco.vgdrm.apis;

/**
 * Callbacks from the VE component back to its host.
 */
public interface VEListener {

	/** On OSD app notifies that it is stopped*/
	void onVEStopped();
	/** VE asks analytics manager to trigger event*/
	void triggerAnalytics(String event, String logMsg);
}

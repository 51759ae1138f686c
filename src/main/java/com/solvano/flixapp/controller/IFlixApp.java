package com.solvano.flixapp.controller;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lifecycle contract. initialise must come first, because the other calls use the activity it
 * stores.
 */
public interface IFlixApp {


	void initialise(Activity activity ,Bundle params, String headendType);
	
	public void destroy();

	/**
	 * Sets the FLIX Application to pause state.
	 *
	 * @param listenerToBeLaunched whether listener must be sent or not
	 */
	public void pauseApplication(boolean listenerToBeLaunched, String exitPoint);

	/**
	 * Sets the FLIX Application to resume state.
	 */
	public void resumeApplication();

	/**
	 * Sets the FLIX Application to stop state.
	 */
	public void stopApplication();


	/**
	 * Sets the FLIX Application to start state. 
	 */
	public void startApplication(int flixSubscriptionState);

	/**
	 * Gets the version number of the FLIX application.
	 */
	public String getVersionNumber();

	/**
	 * Gets the SubscriberId and deviceId of the subscriber.
	 */
	public void getDeviceDetails(String deviceid,String hhid, String subscriberId);


	/**
	 * pauseApplication calls this when it is given an exit point. It reports foreground time since
	 * initialise as HHMMSS.
	 */
	public void sendExitAnalytics(String exitPoint);
}

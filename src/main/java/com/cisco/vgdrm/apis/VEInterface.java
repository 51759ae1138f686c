/*
 * Calls a host makes on an embedded component: launch it from an Activity with a URL string,
 * forward configuration, back-key and intent events, stop, pause, restore or destroy it, get its
 * View and set a user name.
 */
package com.cisco.vgdrm.apis;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

public interface VEInterface {

	public void						onConfigurationChanged(Configuration newConfig);
	public void						launchVE(Activity homeAct, String osdurl);
	public void						onBackKeyPressed();
	public void						onNewIntent( Intent intent);
	public void						destroyApplication();
	public void						stopApplication();
	public void						pauseApplication();
	public void						restoreApplication();
	public View						getComponenet();
	public void						setUserCredentials(String userName);
}

/*
 * Singleton controller through which a host activity drives the Flix part of the app. initialise
 * keeps the activity and sets up shared utilities, network and call-state monitoring, the
 * walkthrough flag and the storage-permission flag. startApplication and resumeApplication then
 * open SplashScreen with a computed progress margin, so initialise must run before them and before
 * pauseApplication, which all use the kept activity. One IFlixAppListener receives lifecycle and
 * analytics callbacks, while any number of MAToFlixNotifier objects receive MA status maps.
 * Session timing is shared state: initialise sets the launch time, updateappBackgroundTime adds
 * background time, and sendExitAnalytics reports the difference as HHMMSS.
 */
package com.solvano.flixapp.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.flixapp.SplashScreen;
import com.solvano.preference.PreferenceManager;
import com.solvano.receivers.call.CallStateManager;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FlixApp implements IFlixApp {

	/**
	 * Created lazily by getInstance and never cleared, so every caller shares the same activity,
	 * listener and timing fields.
	 */
	private static FlixApp mInstance;
	private Activity mActivity ;
	/**
	 * Static, so it is shared process-wide; initialise updates it only on API 23 and above, and
	 * below that it keeps its last value, false by default.
	 */
	private static boolean isPermissionEnabled = false;
	public static boolean isPermissionEnabled() {
		return isPermissionEnabled;
	}
	
	private IFlixAppListener listener;
	/**
	 * Stays null until the first registration; the register, deregister and notify methods all
	 * check for null before touching it.
	 */
	private List<MAToFlixNotifier> maNotificationListenerList = null;


	public static void setPermissionEnabled(boolean isPermissionEnabled) {
		FlixApp.isPermissionEnabled = isPermissionEnabled;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private FlixApp() {

	}

	/**
	 * 
	 * @return the single FlixApp instance
	 */
	public static synchronized FlixApp getInstance() {

		// getInstance is synchronized, so concurrent first calls still create a single instance.
		if (mInstance == null) {
			mInstance = new FlixApp();
		}

		return mInstance;
	}
	
	
	/** 
	 * Initialises the function. 
	 * Fetches the context object.
	 * 
	 * @param activity The activity.
	 */
	@Override
	@SuppressLint("NewApi")
	public void initialise(Activity activity ,Bundle mBundle, String headendType) {
		Log.e("FlixApp", "initialise() flixapp version: " + getVersionNumber());
		// Kept for later calls: the start, resume and pause methods build intents and look up
		// services from this activity.
		mActivity = activity ;
		FlixApplicationUtility.getInstance().startQueue();
		FlixApplicationUtility.getInstance().setTablet(mActivity.getResources().getBoolean(R.bool.isTablet));
		
		FlixApplicationUtility.getInstance().setTenInchTablet(mActivity.getResources().getBoolean(R.bool.isTenInchTablet));
		
		FlixApplicationUtility.getInstance().setSelectedHeadEnd(headendType);

		FlixApplicationUtility.getInstance().initialiseData();

		FlixApplicationUtility.getInstance().setDebug(false);

		FlixApplicationUtility.getInstance().setAppContext(mActivity.getApplicationContext());

		NetworkUtil.getInstance(mActivity.getApplicationContext()).initialise();

		FlixApplicationUtility.getInstance().initializeFSVHierarchy();
		
		VGDRMCommandImpl.getInstance().createDownloadCompletedAssetMap();

		CallStateManager.getInstance().initialise(mActivity.getApplicationContext());

		// Defaults to true when the key_tutorial preference has never been stored.
		boolean isWalkThroughtoShow = PreferenceManager.getBoolean(activity.getApplicationContext(), "key_tutorial", true);
		FlixApplicationUtility.getInstance().initialiseWalkThrough(isWalkThroughtoShow);
		// WRITE_EXTERNAL_STORAGE is checked at runtime only from API 23; older devices skip the
		// check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				isPermissionEnabled = true;
			} else {
				isPermissionEnabled = false;
			}
		}
		// Resets session timing, so exit analytics measure from the latest initialise, minus
		// background time added later.
		launchTime = System.currentTimeMillis();
		appBackGroundTime = 0;

		// initAllAnalytics reaches only a listener already set through addListener, so addListener
		// must come before initialise for analytics to start.
		if(listener!=null){
			listener.initAllAnalytics();
		}

	}

	@Override
	public void destroy() {
		FlixLog.d("FlixApp", "destroy()");
	}

	public static final String FLIXAPP_SPLASH_PROGRESS_MARGINBOTTOM = "flixapp_splash_progress_marginbottom";


	@Override
	public void pauseApplication(boolean listenerToBeLaunched, String exitPoint) {
		// Network and call-state monitoring are torn down on every pause, whether or not the
		// listener is told.
		NetworkUtil.getInstance(mActivity).destroy() ;
		CallStateManager.getInstance().destroy() ;
		// The listener is told, and exit analytics are sent, only when the caller asks and a
		// listener is set; a null or empty exitPoint sends no exit event.
		if(listener!=null && listenerToBeLaunched){
			listener.onFlixAppStopped();
			if (!TextUtils.isEmpty(exitPoint)) {
				sendExitAnalytics(exitPoint);
			}
		}
	}

	@Override
	public void resumeApplication() {
		setCachedOnStopTime(5000);
		// Margin is a quarter of the screen height plus 10 dp in pixels, rounded: a 1920 px screen
		// at density 3.0 gives 480 + (int)(30 + 0.5) = 510.
		int marginBottom = mActivity.getResources().getDisplayMetrics().heightPixels/4;
		int paddup=(int)(10 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
		marginBottom = marginBottom + paddup;
		// Resume for flix will be resuming through the splash screen
		Intent splashintent = new Intent(mActivity,SplashScreen.class);
		// SplashScreen reads the margin under this key.
		splashintent.putExtra(FLIXAPP_SPLASH_PROGRESS_MARGINBOTTOM, marginBottom);
		mActivity.startActivity(splashintent);
	}

	@Override
	public void stopApplication() {
	}

	@Override
	public void startApplication(int flixSubscriptionState) {
		// Records now as the stop time with screen info 5000, the same value resumeApplication
		// uses, so a later updateappBackgroundTime(5000) counts the time since this call.
		setCachedOnStopTime(5000);
		//Store the subscription state
		FlixApplicationUtility.getInstance().setSubscriptionState(flixSubscriptionState);
		int marginBottom = mActivity.getResources().getDisplayMetrics().heightPixels/4;
		int paddup=(int)(10 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
		marginBottom = marginBottom + paddup;
		Intent splashintent = new Intent(mActivity,SplashScreen.class);
		splashintent.putExtra(FLIXAPP_SPLASH_PROGRESS_MARGINBOTTOM, marginBottom);
		mActivity.startActivity(splashintent);
	}


	public IFlixAppListener getListener(){
		return listener;
	}

	/** 
	 * Add the listener object 
	 * to the flixapp. 
	 * 
	 * @param listener the listener.
	 */
	public void addListener(IFlixAppListener listener){
		// Only one listener is held; a second call replaces the first.
		this.listener = listener ;
	}

	/*
	 * Ma-FLIX call with MA
	 */
	public interface MaFlixInterface { 
		/**
		 * Receives the response details as a string map; IFlixAppListener's service methods take
		 * this type as their callback.
		 */
		void onResponseReceived(HashMap<String,String> responseDetails);
	}


	@Override
	public String getVersionNumber() {
		return "20170511";
	}


	@Override
	public void getDeviceDetails(String deviceid,String hhid, String subscriberId) {
		/*
		 * Saving the SubscriberId and deviceid in the Preference Manager
		 */
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), "subscriberid", subscriberId	);
		// Both values go to preferences through the app context stored during initialise, so this
		// needs initialise to have run.
		PreferenceManager.put(FlixApplicationUtility.getInstance().getAppContext(), "deviceid", deviceid);
	}



	/**
	 * Register the Services to be invoked when there is any change in MA, 
	 * updating the Service with the updated values. 
	 * @param maListener the listener to register.
	 */

	//This listener will be used to perform the @notifyMAStatus call back function
	public void registerMAListener(MAToFlixNotifier maListener) {
		// either if it is the first time or the list is removed
		if (maNotificationListenerList == null) {
			// Created on the first registration or after the list has been dropped.
			maNotificationListenerList = new ArrayList<MAToFlixNotifier>();
		}
		// Duplicates are not filtered, so a notifier added twice is called twice per notification.
		maNotificationListenerList.add(maListener);

	}//end of registerMAListener

	public void deRegisterMAListener(MAToFlixNotifier maListener) {

		if (maNotificationListenerList != null) {
			// List.remove drops only the first matching entry, so a notifier added twice stays
			// registered once.
			maNotificationListenerList.remove(maListener);
		}

	}//end of deRegisterMAListener

	public void notifyFlixListener(HashMap<String, String> maInfo) {
		if (maNotificationListenerList != null) {
			// Notifiers are called in registration order on the caller's thread, each with the
			// same map.
			for (int i = 0; i < maNotificationListenerList.size(); i++) {
				maNotificationListenerList.get(i).notifyMAStatus(maInfo);
			}
		}
		return;
	}//end of notifyFlixListener

	/**
	 * launchTime is set by initialise; appBackGroundTime is time in milliseconds that
	 * updateappBackgroundTime adds up.
	 */
	private long launchTime = 0, appBackGroundTime = 0;
	/**
	 * Stop time and screen info are written together by setCachedOnStopTime and read by
	 * updateappBackgroundTime.
	 */
	private long cachedOnStopTime = 0;
	/**
	 * -1 until setCachedOnStopTime is called, so updateappBackgroundTime adds nothing for a screen
	 * value that was never cached.
	 */
	private int flixActivityInfo = -1;

	@Override
	public void sendExitAnalytics(String exitPoint) {
		// Whole seconds of foreground time, then split into two-digit fields: 3725 s gives sec 05,
		// t = 62, min 02, t = 1, hour 01, so the action is exitPoint + "_010205"; hours above 99
		// give more digits.
		int t = (int)((System.currentTimeMillis() - launchTime - appBackGroundTime)/1000);
		String sec = String.format(new Locale("en"), "%02d", (t % 60));
		t = t/60;
		String min = String.format(new Locale("en"), "%02d", (t % 60));
		t = t/60;
		String hour = String.format(new Locale("en"), "%02d", (t));
		String exitTimeInfo = hour+min+sec;
		listener.sendAnalytics("EXIT", exitPoint + "_" + exitTimeInfo);
	}

	public void setCachedOnStopTime(int flixScreenInfo) {
		// Each call overwrites the previous stop time and screen info.
		cachedOnStopTime = System.currentTimeMillis();
		flixActivityInfo = flixScreenInfo;
	}

	public void updateappBackgroundTime(int flixScreenInfo) {
		// Background time is added only when the caller's screen info matches the cached one; the
		// elapsed time is then deducted from the exit duration.
		if (flixActivityInfo == flixScreenInfo) {
			long diffTime = System.currentTimeMillis() - cachedOnStopTime;
			appBackGroundTime += diffTime;
		}
	}
}

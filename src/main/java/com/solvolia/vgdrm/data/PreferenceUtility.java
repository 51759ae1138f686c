/*
 * Wraps the app's default SharedPreferences in static getters and setters keyed by the public key
 * constants. Each read and write fetches the preferences through the shared ownerContext, so
 * initialize or setOwnerContext must run before any of them. Missing strings read as "" and
 * missing booleans read as false. The setters use apply, which updates the in-memory values at
 * once and writes to disk in the background.
 */
package com.solvolia.vgdrm.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solvolia.vgdrm.NativeLog;

public class PreferenceUtility {

	// static data member
	private static String TAG = "PreferenceUtility";

	/**
	 * No typed getter in this class reads these two keys, so the generic getters and setters below
	 * are the way to use them here.
	 */
	public static final String Pref_key_offline = "offline";
	public static final String Pref_key_UserName = "username";

	/**
	 * These keys are non-final statics; reassigning one changes which entry every later call of
	 * the matching getter reads.
	 */
	public static String KEY_WEB_URL = "pref_key_web_app_url";
	public static String KEY_HH_ID = "pref_key_hh_id";
	public static String KEY_HH_PASSWORD = "pref_key_hh_passwd";
	public static String KEY_LAUNCH_MODE = "pref_key_launch_mode";
	public static String KEY_DEVICE_NAME = "pref_key_device_name";
	public static String KEY_AUTO_LOGIN = "pref_key_auto_login";
	public static String KEY_DOWNLOAD_PATH = "pref_key_download_path";
	public static String KEY_SHUTDOWN_DELAY = "pref_key_shutdown_delay";

	// ----------------------------------------------------------------------------------------------

	private static Context ownerContext;

	/**
	 * Only getInstance reads or assigns this field; the static methods do not use it.
	 */
	private static PreferenceUtility preferenceUtility;

	// ----------------------------------------------------------------------------------------------

	private PreferenceUtility() {

	}

	// initialize context

	public static void initialize(Context context) {
		NativeLog.log(TAG, "PreferenceUtility.initialize()");
		// Replaces any earlier context and keeps the given object until it is replaced again.
		ownerContext = context;
	}

	/**
	 * returns the singleton instance, creating it on first use
	 */
	@SuppressWarnings("static-access")
	public PreferenceUtility getInstance() {
		NativeLog.log(TAG, "PreferenceUtility.getInstance()");
		/** if instance == null then create object */
		if(preferenceUtility==null){
			preferenceUtility=new PreferenceUtility();
		}
		return preferenceUtility;
	}

	public static String getWebURL() {
		NativeLog.log(TAG, "PreferenceUtility.getWebURL()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		// A missing key and a stored empty string both come back as "".
		String webURL = sharedPref.getString(KEY_WEB_URL, "");
		NativeLog.log(TAG, "return webURL >> " + webURL);

		return webURL;
	}

	public static String getHHId() {
		NativeLog.log(TAG, "PreferenceUtility.getHHId()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		String hhId = sharedPref.getString(KEY_HH_ID, "");
		NativeLog.log(TAG, "return hhId >> " + hhId);

		return hhId;
	}

	public static String getHHPassword() {
		NativeLog.log(TAG, "PreferenceUtility.getHHPassword()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		String hhPasword = sharedPref.getString(KEY_HH_PASSWORD, "");
		// This log line records only the call, leaving out the password value that the other
		// getters would log.
		NativeLog.log(TAG, "return hhPasword");

		return hhPasword;
	}

	public static String getLaunchMode() {
		NativeLog.log(TAG, "PreferenceUtility.getLaunchMode()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		String launchMode = sharedPref.getString(KEY_LAUNCH_MODE, "");
		NativeLog.log(TAG, "return launchMode >> " + launchMode);

		return launchMode;
	}

	public static boolean getAutoLogin() {
		NativeLog.log(TAG, "PreferenceUtility.getAutoLogin()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		boolean autoLogin = sharedPref.getBoolean(KEY_AUTO_LOGIN, false);
		NativeLog.log(TAG, "return autoLogin >> " + autoLogin);

		return autoLogin;
	}

	public static String getDeviceName() {
		NativeLog.log(TAG, "PreferenceUtility.getDeviceName()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		String deviceName = sharedPref.getString(KEY_DEVICE_NAME, "");
		NativeLog.log(TAG, "return deviceName >> " + deviceName);

		return deviceName;
	}

	public static String getDefaultDownloadPath() {
		NativeLog.log(TAG, "PreferenceUtility.getDefaultDownloadPath()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		String downloadPath = sharedPref.getString(KEY_DOWNLOAD_PATH, "");
		NativeLog.log(TAG, "return download path >> " + downloadPath);

		return downloadPath;
	}

	public static String getDefaultShutDownTime() {
		NativeLog.log(TAG, "PreferenceUtility.getDefaultShutDownTime()");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		// The delay is stored as text and returned unparsed; it is "" when unset.
		String shutDownDelay = sharedPref.getString(KEY_SHUTDOWN_DELAY, "");
		NativeLog.log(TAG, "return deviceName >> " + shutDownDelay);

		return shutDownDelay;
	}

	public static Context getOwnerContext() {
		return ownerContext;
	}

	public static void setOwnerContext(Context ownerContext) {
		// Does the same as initialize, but without the log line.
		PreferenceUtility.ownerContext = ownerContext;
	}

	public static void setStringPreferences(String prefKey, String prefValue) {
		NativeLog.log("preferenceUtility.setStringPreferences");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(prefKey, prefValue);
		// apply returns at once with no success result. Later reads in this process see the new
		// value, while the disk write finishes in the background.
		editor.apply();
	}

	public static void setBooleanPreferences(String prefKey, boolean prefvalue) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(prefKey, prefvalue);
		// Like the string setter, this commits in memory immediately and writes to disk
		// asynchronously.
		editor.apply();
	}

	public static boolean getBooleanPreference(String prefKey) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ownerContext);
		// If the key holds a value of another type, getBoolean throws ClassCastException instead
		// of returning the false default.
		boolean prefvalue = settings.getBoolean(prefKey, false);
		return prefvalue;
	}

	public static String getStringPreference(String prefKey) {
		NativeLog.log("preferenceUtility.getStringPreference");
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ownerContext);
		// An unset key yields "", and a key holding a non-string value makes getString throw
		// ClassCastException.
		String prefvalue = settings.getString(prefKey, "");
		return prefvalue;
	}
}

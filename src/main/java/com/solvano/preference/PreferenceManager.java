package com.solvano.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the On Demand part (keys in Keys.PreferenceKeys), kept in a preferences file of their
 * own. getValFromDefaultPreferences reads the application's default preferences instead.
 */
public class PreferenceManager {

	private static final String PREF_FILE = "flix_preferences";

	private PreferenceManager() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * A null value removes the key, so a later getString answers its default.
	 */
	public static void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}

	public static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void put(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/**
	 * @return the stored value, or null when there is none
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/**
	 * @return the stored value, or false when there is none
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	/**
	 * Reads a string from the application's default preferences (those a preference screen
	 * writes).
	 *
	 * @return the value, or null when there is none
	 */
	public static String getValFromDefaultPreferences(String key, Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}
}

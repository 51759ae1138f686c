package com.ixtania.Model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application class. It keeps the application context for the classes that have none, and the
 * first-run flag.
 */
public class Main extends Application {

	/**
	 * The first-run flag lives in a preferences file of its own: logging out clears the
	 * package-named file, and a log-out must not make the next start a first run.
	 */
	private static final String PREF_FILE = "app_first_run";
	private static final String KEY_FIRST_RUN = "FIRST_RUN";

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}

	/**
	 * @return true until setRunned has been called once on this install
	 */
	public boolean getFirstRun() {
		return getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_RUN, true);
	}

	/**
	 * Marks the app as launched, so getFirstRun answers false from now on.
	 */
	public void setRunned() {
		SharedPreferences.Editor editor = getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_FIRST_RUN, false);
		editor.commit();
	}
}

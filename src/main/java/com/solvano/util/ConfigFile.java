/*
 * Reads the database name and version from string resources, and returns the version as text.
 */
package com.solvano.util;

import android.content.Context;

import com.solvano.flixapp.R;

public class ConfigFile {

	private ConfigFile() {
		
	}

	public static String getDatabaseName(Context context){
		return context.getString(R.string.db_name);
	}
	public static String getDatabaseVersion(Context context){
		return context.getString(R.string.db_version);
	}

}

package com.solvolia.vgdrm.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.solvolia.vgdrm.NativeLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class Utility {

	@SuppressWarnings("unused")
	private Activity activity= null;
	private HashMap<String, String> localeMap;
	private static final AtomicInteger layoutId = new AtomicInteger(1);


	/**
	 * Lazily created; the first Activity passed is kept, and later calls return the same instance
	 * whatever they pass.
	 */
	private static Utility util = null;
	public Utility(Activity act){
		this.activity = act;
		createLanguageISOConversiontable();
	}
	public static Utility getUtility(Activity act){
		if(util == null){
			util = new  Utility(act);
		}
		return util;
	}

	
	/**
	 * Maps three-letter language codes to two-letter ones, e.g. "eng" to "en".
	 */
	public void createLanguageISOConversiontable(){
		String[] languages = Locale.getISOLanguages();
		localeMap= new HashMap<>(languages.length);
		for (String language : languages) {
			Locale locale= new Locale( language );
			localeMap.put(locale.getISO3Language(), locale.getLanguage());
		}    
	}

	/**
	 * Unknown or null codes give "" rather than null.
	 */
	public String getISO2Language(String data){
		String s = localeMap.get(data);
		Log.e("locale","ISO2"+s); 
		if(s == null){
			s = "";
		}
		return s; 
	}

	public static boolean checkDirectoryWritePermission(){
		NativeLog.log("Jsclient checkDirectoryWritePermission");
		String state = Environment.getExternalStorageState();
		boolean mExternalStorageWriteable = false;


		NativeLog.log("Jsclient checkDirectoryWritePermission state "+state);
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}

		NativeLog.log("Jsclient checkDirectoryWritePermission mExternalStorageWriteable "+mExternalStorageWriteable);

		return mExternalStorageWriteable;
	}

	public static String getExternalRootDirectory(){

		String mydir = null;
		String directoryPath = Environment.getExternalStorageDirectory().getPath();
		NativeLog.log("Jsclient getExternalRootDirectory directoryPath "+directoryPath);
		
		  mydir="";
		 // The path after its last "mnt": "/mnt/sdcard" gives "/sdcard"; a path without "mnt" is
		 // returned whole, an empty path gives "".
		 String[] strTokens = directoryPath.split("mnt");
		 
		 // Keep the last token of the path
		 for (String token : strTokens) {
			 if (token.length() > 0) {
				 mydir = token;
			 }
		 } 
		return mydir;
	}

	@SuppressLint("NewApi")
	public static long getAvailableSpaceInMB() {
		NativeLog.log("Environment.getExternalStorageDirectory().getPath() = " + Environment.getExternalStorageDirectory().getPath());
		final long SIZE_MB = 1024 * 1024;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long availableSpace = 0L;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableSpace = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		} else {
			// Cast before multiplying so the product is computed in long; 1,000,000 blocks of 4096
			// bytes is 4,096,000,000, beyond int range.
			availableSpace = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		}
		NativeLog.log("getAvailableSpaceInMB " + availableSpace / SIZE_MB);
		// Integer division truncates, so 1.5 MB free reports 1.
		return availableSpace / SIZE_MB;
	}


	public static  int generateViewId() {
		for (;;) {
			// Retries until no other thread changed the counter in between; returns the
			// pre-increment value, so ids run from 1 to 0x00FFFFFF.
			final int result = layoutId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (layoutId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}

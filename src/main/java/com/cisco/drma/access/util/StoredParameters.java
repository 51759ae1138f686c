/*
 * Reads and writes string and boolean values in one private SharedPreferences file named
 * "StoredParameters". Every method reopens the file from the given Context and stores it in the
 * static sharedPrefs field before use, so no setup call is needed. Writes use commit(), which
 * saves to disk synchronously before returning.
 */
package com.cisco.drma.access.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class StoredParameters {

    private static final String CLASS_NAME = "StoredParameters";

    private static SharedPreferences sharedPrefs;

    // The user provided values. Any user provided value should be handled
    // through this object
    public static String getParam(final Context ctx, final String key) {

        // Returns an empty string, not null, when the key is absent; the value is read twice, once
        // for the log line and once for the result.
        sharedPrefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        Log.i(CLASS_NAME, "getParam: " + key + "   returned:" + sharedPrefs.getString(key, ""));
        return sharedPrefs.getString(key, "");

    }

    public static void setParam(final Context ctx, final String key, final String value) {

        sharedPrefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
        Log.i(CLASS_NAME, "setParam: key=" + key + "    value=" + value);

    }

    /**
     * Absent keys read as false.
     */
    public static Boolean getBooleanParam(final Context ctx, final String key) {

        sharedPrefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        Log.i(CLASS_NAME, "getParam: " + key + "   returned:" + sharedPrefs.getBoolean(key, false));
        return sharedPrefs.getBoolean(key, false);

    }

    public static Boolean getBooleanParam(final Context ctx, final String key, final boolean defValue) {

        sharedPrefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        Log.i(CLASS_NAME,
                "getParam: " + key + "   returned:" + sharedPrefs.getBoolean(key, defValue));
        return sharedPrefs.getBoolean(key, defValue);

    }

    /**
     * The Boolean is unboxed by putBoolean, so a null value throws NullPointerException.
     */
    public static void setParam(final Context ctx, final String key, final Boolean value) {

        sharedPrefs = ctx.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
        Log.i(CLASS_NAME, "setParam: key=" + key + "    value=" + value);

    }

}

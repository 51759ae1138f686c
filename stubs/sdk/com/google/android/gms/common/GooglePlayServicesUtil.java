// Stand-in for Play services (not served): the stand-in services are always there.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** The stand-in answers no error, so none is one the user could fix. */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}

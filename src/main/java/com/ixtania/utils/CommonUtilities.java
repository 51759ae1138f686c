package com.ixtania.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shared constants and a toast helper for the GCM messaging code.
 */
public final class CommonUtilities {

	static final String TAG = "MARD GCM";
	static final String SERVER_URL = "http://app-server.example/MARD_APP/register.php";
	public static final String MSG_LAT_LNG = "LAT_LNG";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.ryzmedia.tatasky.DISPLAY_MESSAGE";

	/**
	 * Displays a message as a toast.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(final Context context,
			final String message, final String info) {
		final Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		// Only the toast is shown, and info is not read. Toasts need a thread with a Looper,
		// usually the UI thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}

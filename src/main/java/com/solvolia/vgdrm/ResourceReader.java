package com.solvolia.vgdrm;

import android.content.Context;

/**
 * Looks up resource ids by resource name, in the application's package.
 */
public class ResourceReader {

	private ResourceReader() {
	}

	/**
	 * @return the id of the drawable of that name, or 0 when there is none
	 */
	public static int getDrawableResIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * @return the id of the string of that name, or 0 when there is none
	 */
	public static int getStringIdByResourceName(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}

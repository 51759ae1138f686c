/*
 * Checks connectivity by asking ReferenceWraper's UiHelperClass with the stored context; nothing
 * is cached in this class, so each call asks afresh.
 */
package com.quanoren.utils;

import android.content.Context;

/**
 * Tells whether a network is connected, through UiHelperClass.isNetworkAvailable.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		return ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context)
				.isNetworkAvailable(_context);
	}
}

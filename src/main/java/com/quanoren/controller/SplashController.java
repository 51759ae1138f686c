package com.quanoren.controller;

import android.content.Context;

/**
 * Controller of the splash screen, created and cached by ReferenceWraper.getSplashController. It
 * holds the context it was made with.
 */
public class SplashController {

	private Context _context;

	public SplashController(Context context) {
		this._context = context;
	}
}

/*
 * Receives the MA status map that FlixApp.notifyFlixListener passes to each registered notifier.
 */
package com.solvano.flixapp.controller;

import java.util.HashMap;

public interface MAToFlixNotifier {
	
	void notifyMAStatus(HashMap<String, String> maInfo);
}

package com.solvano.flixapp;

import com.nexstreaming.nexplayerengine.NexPlayer;

/** The stand-in player the app's wrapper drives, for the tests of other packages. */
public final class F7Access {
	private F7Access() {
	}

	public static NexPlayer player() {
		return F7PlaybackTest.player();
	}
}

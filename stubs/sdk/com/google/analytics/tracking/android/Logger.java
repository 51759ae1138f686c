// Stand-in for Google Analytics v3 (not served): the analytics logger; it keeps its level and logs nothing.
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		VERBOSE
	}

	private LogLevel mLevel;

	Logger() {
	}

	public void setLogLevel(LogLevel level) {
		mLevel = level;
	}
}

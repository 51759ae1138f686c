/*
 * Callback contract through which a player reports status changes, errors, buffering, position and
 * state to the app, with shared int event codes.
 */
package com.solvano.viewmanager.player;

public interface IVideoPlayerListener {

	/**
	 * The ten codes run from 0 to 9 in a single numbering, so buffer, playback and error codes
	 * never share a value.
	 */
	public static final int BUFFER_BEGIN = 0;
	public static final int BUFFER_PROGRESS = 1;
	public static final int BUFFER_END = 2;
	public static final int NEXPLAYER_START = 3;
	public static final int NEXPLAYER_END_OF_FILE = 4;
	public static final int NEXPLAYER_STOPPED = 5;
	public static final int NEXPLAYER_PREPARED = 6;
	public static final int SEEK_COMPLETED = 7;
	public static final int DRM_SESSION_ERROR = 8;
	public static final int NEXSTREAM_ERROR = 9;

	public void notify_onStatusChanged(int type, int statuscode);

	public void notify_onErrorOccured(int type, int errorcode);

	public void notify_onBufferStatus(int status, int percentage);

	public void notify_onPositionChanged(int positiontime);

	public void notify_onPlayerStateChanged(int state);

}

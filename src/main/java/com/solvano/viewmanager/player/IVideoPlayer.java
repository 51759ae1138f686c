/*
 * Declares what a video player offers the app: setup with an activity and licence key, attaching a
 * NexVideoRenderer, playback control, bitrate limits and state queries, with listeners registered
 * for callbacks.
 */
package com.solvano.viewmanager.player;

import android.app.Activity;

import com.nexstreaming.nexplayerengine.NexVideoRenderer;

public interface IVideoPlayer {

	public void initialisePlayer(Activity activity, String playerLicenseKey);

	public void addIVideoPlayerListener(IVideoPlayerListener iLiveTVPlayerListener);

	public void removeIVideoPlayerListener(IVideoPlayerListener iLiveTVPlayerListener);

	public void initialiseRenderer(NexVideoRenderer videoRenderer);

	/**
	 * startTimeMsec gives the position at which playback of the content path begins.
	 */
	public void startPlayback(String currentContentPath, int startTimeMsec);

	public void stopPlayback();

	public void destroyPlayer();

	public void togglePause();

	public void seek(int xpos);

	public int getPlayDuration();

	public int setMinMaxBitrate(int mMin, int mMax);

	public String getPlayerversion();

	public void resume();

	public int getState();

	public void setVideoScreenMode(int num);
}

/*
 * Declares the operations the app calls on a video player: setup through initPlayer and prepare,
 * playback control, seeking, track selection, alternate content, placement and stacking of the
 * video surface, and HTTP request and response hooks that receive a NexPlayer. Only signatures are
 * declared, so behaviour and call order belong to each implementation. initPlayer is handed the
 * activity, surface view, layout, an IVideoPlayerListener for events back to the caller, and a
 * data string. prepare then takes the stream path, start position and initial audio, subtitle and
 * alternate-content choices.
 */
package com.solvolia.vgdrm.videoplayer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvolia.vgdrm.SurfaceViewEx;
import com.nexstreaming.nexplayerengine.NexPlayer;

import java.io.IOException;

public interface IVideoPlayer {

	public abstract void removeSubTitleView();

	/**
	 * Overloaded: this form takes an explicit position and size, while the no-argument form below
	 * takes none.
	 */
	public abstract void setVideoDimensions(int x, int y, int width,
			int height);

	public abstract void setVideoDimensions();

	public abstract void onHTTPRequest(NexPlayer arg0,
			String arg1);
	
	public abstract void onHTTPResponse(NexPlayer arg0,
			String arg1);

	public abstract void addSubTitleView();

	public abstract void setVisibility(boolean visible);

	public abstract boolean isPlaying(); 

	/**
	 * The user-selected subtitle is passed as a String index, whereas changeSubtitle takes an int
	 * position.
	 */
	public abstract void setUserSelectedSub(String subTrackIndex);

	public abstract void changeSubtitle(int position);

	public abstract void switchToLivePlay(int position); 

	public abstract void setUserSelectedAudio(String audioTrackIndex);  

	public abstract void changeAudioTrack(int position);

	public abstract void destroy();

	public abstract void enableAlternateContents(boolean enable); 

	public abstract boolean isAlternateContentEnabled();

	public abstract boolean isVideoInFront();

	public abstract void setVideoInFront(boolean bVideoInFront);

	public abstract String getAlternateContent();

	public abstract void initPlayer(Activity activity, SurfaceViewEx surfacecView, RelativeLayout layout, IVideoPlayerListener listener,
			String data);

	/**
	 * The three declared exceptions are part of the contract. IOException is checked, so every
	 * caller must catch or declare it.
	 */
	public abstract void prepare(boolean bIndexingEnabled, 
			String pathName, int startPos, String audioIndex, String subTrackIndex,
			String alternateContents) throws IllegalArgumentException,
			IllegalStateException, IOException;

	public abstract void setAudioStreamType(int streamMusic);

	public abstract void setVolume(float leftVolume, float rightVolume);

	/**
	 * Unlike the other setters, this returns an int, whose meaning is left to the implementation.
	 */
	public abstract int setMaxBitRate(int bitrate);

	public abstract void pause();

	public abstract void resume();

	public abstract int getLeft();

	public abstract int getTop();

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract String getDataSource();

	public abstract void setPosition(int startPos);

	public abstract void seekForward(int startPos);

	public abstract void seekBackward(int startPos);

	/**
	 * Returns the layout as a single Rect, next to the separate getLeft, getTop, getWidth and
	 * getHeight accessors.
	 */
	public abstract Rect getDimensions();

	public abstract void invalidateSurface();

	public abstract void togglePause();

	public abstract void stopPlayback();

	public abstract View getVttView();

	public abstract int getPlayerState();

	public abstract String getPlayerversion();

	public abstract void play();

	public abstract void reset();

	public abstract void bringVideoToFront(boolean bVideoInFront);

}

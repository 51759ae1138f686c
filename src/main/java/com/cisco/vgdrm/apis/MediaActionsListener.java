package com.cisco.vgdrm.apis;

/**
 * Callbacks from the player to the app. Every position and duration passed here is a whole number
 * of seconds.
 */
public interface MediaActionsListener {

	/** MPD sends buffering start */
	void Player_onBufferStart();

	/** MPD completed buffering */
	void Player_onBufferEnd();

	/** MPD reports buffering progress */
	void Player_onBufferingUpdate(int percentage);


	/** MPD playback starts */
	void Player_onStarted();

	/** Player state changed */
	void Player_onStateChanged( int oldState, int newState );

	/** Media playback completed and reached EOF */
	void Player_onCompletion();

	/** Player initiated seek successful */
	void Player_onSeekCompleted();

	/** Called when some error occurs during playback */
	void Player_onErrorOccured( int errorCode );

	/** Called when the player is ready to start playback */
	void Player_onPrepared();

	/** Called when the Player position is changed */
	void Player_onPositionChanged( int positionInSeconds, int durationInSeconds );

	/** MPD reports media policy information. App should perform media policy enforcement and stop playback as appropriate */
	void Player_onSessionErrorOccured( int enforcementEvent );

	/** Custome control service reports media silent switch to play announcement */
	void Player_onAlternateContentAvailable();

	/** Called when the player is loaded. Now, java player is ready to get messages */
	void Player_onPlayerLoad();

	/**
	 * Reports a touch on the player as a single boolean flag.
	 */
	void Player_onTouch(boolean touch);

	/** Called after the video has been paused */
	void Player_onPostVideoPaused();

	/**
	 * Playback stopped. This differs from Player_onCompletion, which signals that the media
	 * reached its end.
	 */
	void Player_onPlayBackStopped();

    /**
     * ( Called to update the native UI duration and current position values )
	 * @param positionInSeconds current position in seconds
     * @param durationInSeconds total duration in seconds
     */
	void Player_onPlayerPositionChanged(int positionInSeconds, int durationInSeconds);

	/** Called to Hide the NATIVE progress bar */
	void hideProgressbar();
	
	/** Called to Show the NATIVE progress bar */
	void showProgressbar();
	
	/**Called to show native pop up*/
	void showNativePopUp(String msg);

}

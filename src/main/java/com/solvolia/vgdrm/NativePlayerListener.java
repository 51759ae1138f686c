package com.solvolia.vgdrm;

/**
 * The interface that will be used to get the
 * player callbacks at the activity level
 * Activity needs to implement this interface
 */
public interface NativePlayerListener{
    /**
     * The method will be called when player is prepared
     */
	void Player_onPrepared();

    /**
     * The method will be called on changes in player position
     * @param pos The new player position
     */
	void Player_onPositionChanged(float pos);

    /**
     * The method will be called when a touch motion is detected over the player
     * @param videoIsInFront True if the player is displayed in front
     */
	void Player_onTouch(boolean videoIsInFront);

    /**
     * The method will be called in case error occurs with player
     * @param what The error code
     */
	void Player_onErrorOccured(int what);

    /**
     * The method will be called when player playback is started
     */
	void Player_onStarted();

    /**
     * The method will be called when player playback is completed
     */
	void Player_onCompletion();

    /**
     * The method will be called when player buffer status is changed
     * @param percentage The percentage of buffering completed currently.
     */
	void Player_onBufferingUpdate(int percentage);
}

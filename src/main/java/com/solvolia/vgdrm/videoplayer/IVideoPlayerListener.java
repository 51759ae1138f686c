/*
 * Callbacks that a video player reports to its owner: prepare, start, completion and stop events,
 * seek completion, position and buffering progress, integer error codes, old and new state on each
 * change, touches and alternate-content availability.
 */
package com.solvolia.vgdrm.videoplayer;

public interface IVideoPlayerListener {


	public void Player_onSeekCompleted();
		 
	public void Player_onTouch(boolean clearVtt);
		 
	public void Player_onStarted();
		 
	public void Player_onPositionChanged(int timeMs, int max);
		 
	public void Player_onErrorOccured(int iErrorCode);
		 
	public void Player_onCompletion();
		 
	public void Player_onBufferingUpdate(int percent);
		 
	public void Player_onBufferStart();
		 
	public void Player_onBufferEnd();
				 
	public void Player_onAlternateContentAvailable();
		 			 
	public void Player_onPlayBackStopped();
		 
	public void Player_onStateChanged(int old_state, int new_state);
		 
	public void Player_onPrepared();
	
	
	
}

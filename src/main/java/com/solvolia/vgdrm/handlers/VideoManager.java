/*
 * Coordinates one video player with a video request queue. streamVideo stops any current playback,
 * stores the asset and posts a request to the queue. The queue's reply arrives on
 * VideoRequestCallbackHandler, which starts the player once the session is ready and the previous
 * stop has finished. Player events from IVideoPlayerListener are forwarded to the
 * MediaActionsListener. Audio focus is requested when frames start and abandoned on stop or
 * destroy. Most state lives in static fields shared by the instance, the static handler and
 * startStreaming, so initialize must run before any playback call.
 */
package com.solvolia.vgdrm.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.cisco.drma.access.impl.VideoRequest;
import com.cisco.drma.access.impl.VideoRequestQueueManager;
import com.cisco.vgdrm.apis.MediaActionsListener;
import com.solvolia.vgdrm.NativeLog;
import com.solvolia.vgdrm.SurfaceViewEx;
import com.solvolia.vgdrm.videoplayer.IVideoPlayerListener;
import com.solvolia.vgdrm.videoplayer.NexPlayerWrapper;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VideoManager implements IVideoPlayerListener, AudioManager.OnAudioFocusChangeListener {
	private static final String TAG = "VideoManager";

	/**
	 * Shared with the static handler and startStreaming. Only the renderer overload of initialize
	 * creates it. Many public methods below dereference it without a null check, so they require
	 * that initialize has run.
	 */
	private static NexPlayerWrapper mediaPlayer;
	/**
	 * Lazily created by getInstance; every caller shares this one object.
	 */
	private static VideoManager videoController = null;
	private static Context context;
	private static MediaActionsListener mediaListener;
	private static int playerPosition;
	private static boolean isSessionBeingCreated = false;
	/**
	 * Together with isDRMPlayBackReady this forms a two-sided handshake: streaming starts only
	 * after the player has reported a stop and the queue has reported a ready session, and
	 * whichever arrives second starts it. It starts true so the very first session can begin at
	 * once.
	 */
	private static boolean isPlayerStopCompleted = true;
	private static boolean isDRMPlayBackReady = false;
	/**
	 * Holds the URL of a ready session while waiting for the player to stop. The empty string
	 * means nothing is parked, and every path that starts streaming clears it.
	 */
	private static String player_url = "";
	/**
	 * Fetched again from the queue manager before every send rather than kept from initialize.
	 */
	private Handler videoReqQueueManagerHandler;
	private AudioManager audioManager = null;
	private VideoRequestCallbackHandler videoRequestCallbackHandler;

	private VideoRequestQueueManager videoRequestQueueManagerInstance;
	private static ArrayList<VideoRequest> REQUEST_QUEUE;
	private static Asset playingAsset;
	/**
	 * Paused-state hint set through setLastPlayedState. The initial -3 and the consumed marker -1
	 * never trigger the restore in Player_onPositionChanged; only 2 does.
	 */
	private int lastPlayedState = -3;
	/**
	 * Only stored and returned by this class; defaults to 1.
	 */
	private int currentVideoStyle = 1;
	private VideoManager() {
	}

	/**
	 * Creates the instance on the first call only. initialize must then run on it, because
	 * playback methods rely on the player and queue manager that initialize sets.
	 */
	public static VideoManager getInstance() {
		NativeLog.log(TAG, "VideoController.getInstance()");

		if (videoController == null) {
			videoController = new VideoManager();
		}

		return videoController;
	}

	/**
	 * This overload does not create the player and does not fetch the AudioManager. It configures
	 * whatever player a prior renderer initialize left in the static field, and skips that step
	 * when there is none. Without audioManager, getAudioFocus does nothing.
	 */
	public void initialize(Context ctx, SurfaceViewEx surfaceView,
			RelativeLayout glContainer, String userAgent,
			MediaActionsListener listener) {
		NativeLog.log(TAG, "initialize(" + ctx.toString() + surfaceView
				+ " , " + glContainer + " , " + userAgent + ")");
		context = ctx;
		NativeLog.log(TAG, "mediaPlayer instantiated >> " + mediaPlayer);
		if(mediaPlayer != null) {
		mediaPlayer.initPlayer((Activity) context, surfaceView, glContainer,
				this, userAgent);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}


		mediaListener = listener;
		// The default Handler constructor binds this handler to the looper of the thread calling
		// initialize, so queue replies are handled on that thread. handleApplicationResume
		// re-registers this same object.
		this.videoRequestCallbackHandler = new VideoRequestCallbackHandler(this);
		videoRequestQueueManagerInstance = VGDRMAAccessProvider.getVideoRequestQueueManagerInstance(ctx);
		videoRequestQueueManagerInstance.registerVideoManagerCallback(this.videoRequestCallbackHandler);
		videoRequestQueueManagerInstance.start();

	}

	public void initialize(Context ctx, NexVideoRenderer renderer,
			String userAgent, MediaActionsListener listener) {
		context = ctx;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Each call builds a new player and overwrites the static field, replacing any earlier
		// player reference.
		mediaPlayer = new NexPlayerWrapper((Activity) ctx);
		NativeLog.log(TAG, "mediaPlayer instantiated >> " + mediaPlayer);
		if(mediaPlayer != null) {
			mediaPlayer.initPlayer((Activity) context, this, renderer,
			userAgent);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}


		mediaListener = listener;
		this.videoRequestCallbackHandler = new VideoRequestCallbackHandler(this);
		videoRequestQueueManagerInstance = VGDRMAAccessProvider.getVideoRequestQueueManagerInstance(ctx);
		videoRequestQueueManagerInstance.registerVideoManagerCallback(this.videoRequestCallbackHandler);
		videoRequestQueueManagerInstance.start();

	}

	
	/**
	 * Static nested class that keeps an explicit manager reference. The reply type is in arg1; the
	 * message text, URL and status are in the data bundle, and status reads as 0 when absent.
	 */
	private static class VideoRequestCallbackHandler extends  Handler {
		VideoManager manager;
		public VideoRequestCallbackHandler(VideoManager mgr) {
			manager = mgr;
		}
		@Override
		public void handleMessage(Message msg) {
			NativeLog.log(TAG, "VideoController.PlayerCallbackHandler.handleMessage() >>>> "+ msg.toString());
			Bundle data = msg.getData();
			int msg_type = msg.arg1;
			NativeLog.log(TAG, "msg_type >>> "+ msg_type);
			String textToDisplay = data.getString(Requests.TAG_MESSAGE);
			final String url = data.getString(Requests.TAG_URL);
			Log.e("temp", "@@@URL@@@"+url);
			NativeLog.log(TAG, "textToDisplay >>> "+ textToDisplay);
			int status = data.getInt(Requests.TAG_STATUS,0);
			NativeLog.log(TAG, "status >>> "+ status);
			Log.d(TAG, "VideoController.PlayerCallbackHandler.handleMessage() >>>> "+ msg_type + " , " + status);
			NativeLog.log(TAG, "VideoController.PlayerCallbackHandler.handleMessage() :::: "+ textToDisplay);
			// Cleared on every reply, whatever its type or status.
			isSessionBeingCreated = false;

			// MANAGER_REQ_QUEUE_CREATE_VIEW_SESSION = 0xB
			if (msg_type == 11) {
				switch (status) {
				// The code treats this status as a ready session and records the URL first. That
				// way Player_onPlayBackStopped can start streaming if the player has not yet
				// stopped.
				case 1032585360:
					Log.d(TAG, "Time to initialize the MediaPlayer");
					isDRMPlayBackReady = true;
					player_url = url;
					// On the first stream the flag is still true, so playback starts here. On a
					// later stream, if the player's stop is still pending, the URL stays parked
					// and Player_onPlayBackStopped starts it.
					if (true == isPlayerStopCompleted) {
						NativeLog.log(TAG, "VideoController.PlayerCallbackHandler.handleMessage() about to stream video");

						// Both flags and the parked URL are reset before starting, so a later stop
						// callback cannot start the same URL a second time.
						isDRMPlayBackReady = false;
						isPlayerStopCompleted = false;
						player_url = "";
						 startStreaming(url);
					}
					break;
					
				// Stops the player, which also posts a stop request to the queue. The status is
				// reported through the plain error callback, not the session error callback.
				case -41942935:
					Log.d(TAG, "Error in creating the view session");
					manager.stopPlayback();
					mediaListener.Player_onErrorOccured(status);
					break;
					
				default:
					break;
				}
				
			} else if (msg_type == 35 && status == 2105540785) {
				Log.d(TAG, "Received Information message. status = " + status);

			} else {
				NativeLog.log(TAG, "Session creation failed >>> "+ status);
				manager.stopPlayback();
				mediaListener.Player_onSessionErrorOccured(status);
			}
		}
		
	}

	/**
	 * Reads the start position and track languages from playingAsset, so streamVideo must set it
	 * before queuing the request. A null URL, a missing player or a null playingAsset returns
	 * without notifying the listener.
	 */
	private static void startStreaming(String url) {
		NativeLog.log(TAG, "VideoController.startStreaming()");
		String viewingUrl = url;
		Log.d(TAG, "viewingUrl="+viewingUrl);

		// Both callers reset the handshake flags before calling, so a null URL, a missing player
		// or a missing asset is not retried until streamVideo runs again.
		if (null == viewingUrl) {
			NativeLog.log(TAG,"Error: viewingUrl is null.");
		} else {
			NativeLog.log(TAG,"Final viewingUrl=" + viewingUrl);

			if (mediaPlayer == null) {
				NativeLog.log("JSClient.UI_OnPlayVideo() VideoPlayer is null");
				return;
			}

			NativeLog.log("Media Player--> Playing ::" + viewingUrl);

			NativeLog.log("playingAsset >>> " + playingAsset);
			if (playingAsset == null) {
				NativeLog.log(TAG, "startStreaming() playingAsset is null");
				return;
			}
			
			// The listener hears onPlayerLoad before prepare. If prepare throws either exception,
			// the player is reset and the same listener then gets onErrorOccured with -1.
			mediaListener.Player_onPlayerLoad();
			try {
				// Start position and track languages all come from the stored asset. Playback
				// itself begins in Player_onPrepared.
				mediaPlayer.prepare(true, viewingUrl, playingAsset.getStartPosition(), playingAsset.getAudioLanguage(),playingAsset.getSubtitlesLaguage(),playingAsset.getClosedCaptionLanguage());

				
			} catch (IllegalStateException e) {
				NativeLog.error("Media Player-->MEDIA ERR::"
						+ e.getMessage());
				mediaPlayer.reset();
				mediaListener.Player_onErrorOccured(-1);
			} catch (IOException e) {
				NativeLog.error("Media Player-->MEDIA ERR::"
						+ e.getMessage());
				mediaPlayer.reset();
				mediaListener.Player_onErrorOccured(-1);
			}
		}
	}

	@Override
	public void Player_onPrepared() {
		NativeLog.log("Player_onPrepared");
		if (mediaPlayer == null) {
			NativeLog
					.log("NavUIComponent.Player_onPrepared() VideoPlayer is null");
			return;
		}
		NativeLog.log("Media Player-->Play prepared");

		// Playback starts as soon as the player is prepared, and only then is the listener told.
		mediaPlayer.play();
		mediaListener.Player_onPrepared();


	}

	@Override
	public void Player_onStarted() {
		NativeLog.log(TAG, "Player_onStarted removed videoplayer");
		if (mediaPlayer == null) {
			NativeLog
					.log("JSAndroidTestActivity.Player_onStarted() VideoPlayer is null");
			return;
		}

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS",
				Locale.getDefault());
		NativeLog
		.log(":::Media Player-->Actual Play started - Remove loading bar:::--"
				+ sdf.format(date));
		mediaListener.Player_onStarted();
		// Focus is requested once frames actually play, and again on resume in togglePause.
		// stopPlayback and handleApplicationDestroy abandon it.
		getAudioFocus();


	}

	@Override
	public void Player_onCompletion() {
		NativeLog.log(TAG, "Player_onCompletion");
		if (mediaPlayer == null) {
			NativeLog
					.log("NavUiComponent.Player_onCompletion() VideoPlayer is null");
			return;
		}

		// Unlike stopPlayback, completion neither posts a stop request to the queue nor abandons
		// audio focus.
		mediaListener.Player_onCompletion();
		mediaPlayer.reset();
	}

	@Override
	public void Player_onBufferingUpdate(int percent) {
		
		NativeLog.log(TAG, "Player_onBufferingUpdate (" + percent + ")");
		
	}

	@Override
	public void Player_onTouch(boolean isFullScreen) {
		NativeLog.log(TAG, "Player_onTouch (" + isFullScreen + ")");
		mediaListener.Player_onTouch(isFullScreen);
		
	}

	@Override
	public void Player_onPositionChanged(int pos, int duration) {
		if (mediaPlayer == null) {
			NativeLog
					.log("JSClient.Player_onPositionChanged() VideoPlayer is null");
			return;
		}

		NativeLog.log(TAG, "Player_onPositionChanged ( " + pos + " , "
				+ duration + " ) ");
		// Kept in the static field; this is its only writer in the class.
		playerPosition = pos;
		mediaListener.Player_onPlayerPositionChanged(playerPosition, duration);
		NativeLog.log("Current mediaPlayer.getPlayerState() >>> "+mediaPlayer.getPlayerState());
		NativeLog.log(" Player_onPositionChanged lastPlayedState>>> "+lastPlayedState);
		// 2 = paused before the application went away; restore the paused state once
		if(lastPlayedState==2)
		{
			// Calls the wrapper's togglePause directly, not this class's state-checked version.
			mediaPlayer.togglePause();
			// Setting -1 means the re-pause happens only on the first position update after
			// setLastPlayedState(2).
			lastPlayedState = -1;
			mediaListener.Player_onPostVideoPaused();
		}

	}

	@Override
	public void Player_onErrorOccured(int what) {
		NativeLog.log("Player_onErrorOccured");
		if (mediaPlayer == null) {
			NativeLog.log(TAG, "Player_onErrorOccured() VideoPlayer is null");
			return;
		}

		// With the asset cleared, a later startStreaming from a parked URL returns early until
		// streamVideo supplies a new asset.
		playingAsset = null;
		try {
			NativeLog.log(TAG, "Player_onErrorOccured() errorcode = " + what);
			// Exceptions thrown by the listener are caught and printed, so they never propagate
			// back into the player's callback.
			mediaListener.Player_onErrorOccured(what);
		} catch (Exception e) {
			e.printStackTrace();
		}	

		return;
	}

	@Override
	public void Player_onStateChanged(int previousState, int curState) {
		NativeLog.log(TAG, "VideoManager.Player_onStateChanged ( " + previousState
				+ " , " + curState + " )");
	}

	@Override
	public void Player_onAlternateContentAvailable() {

	}

	@Override
	public void Player_onPlayBackStopped() {
		NativeLog.log(TAG, "Player_onPlayBackStopped changed "); 
		// Second half of the handshake. For example, if the queue reported a ready session while
		// the player was still stopping, isDRMPlayBackReady is true here and the parked URL is
		// started.
		isPlayerStopCompleted = true;

        if ((true == isDRMPlayBackReady))
        {
            // Both the DRM session and the player stop are done. We can proceed to stream video
            NativeLog.log(TAG, "VideoManager.Player_onPlayBackStopped() about to stream video");

            isDRMPlayBackReady = false;
            isPlayerStopCompleted = false;
	    // An empty parked URL skips starting but still clears the ready flag.
	    if(!player_url.equals("")) {	
            	startStreaming(player_url);
	    }		
            player_url = "";
        }
		// The listener is told of the stop in every case, after any restart has been started.
		mediaListener.Player_onPlayBackStopped();

	}
	
	@Override
	public void Player_onSeekCompleted() {
		NativeLog.log(TAG, "VideoManager.Player_onSeekCompleted()");
		mediaListener.Player_onSeekCompleted();

	}

	@Override
	public void Player_onBufferStart() {
		NativeLog.log(TAG, "Player_onBufferStart");
		mediaListener.Player_onBufferStart();
		

	}


	@Override
	public void Player_onBufferEnd() {
		NativeLog.log(TAG, "Player_onBufferEnd");
		mediaListener.Player_onBufferEnd();
	}

	public void getAudioFocus() {
		NativeLog.log(TAG, "VideoManager.getAudioFocus()");
		// audioManager is set only by the renderer overload of initialize. A refused request is
		// only logged, and playback continues without focus.
		if (this.audioManager != null) {
			// Request audio focus for playback
			int result = this.audioManager.requestAudioFocus(this,
			// Use the music stream.
					AudioManager.STREAM_MUSIC,
					// Request permanent focus.
					AudioManager.AUDIOFOCUS_GAIN);
			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				NativeLog.log(TAG, "Could NOT get the audio focus)");
			}
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		NativeLog.log(TAG, "VideoManager.onAudioFocusChange() focusChange "+ focusChange);
		switch (focusChange) {

		// Only a permanent loss pauses. Transient losses and gains fall to default, so nothing
		// resumes playback when focus comes back.
		case AudioManager.AUDIOFOCUS_LOSS:
			// 1 = playing
			if (mediaPlayer.getPlayerState() == 1) {
				pauseVideo();
				mediaListener.Player_onPostVideoPaused();

			}
			break;
		default:
			break;
		}
	
	}

	/*************************************************************************************************************
	 * Public methods START
	 ************************************************************************************************************/
	// Start Video
	public void streamVideo(Asset asset) {
		// asset must be non-null, since toString runs before the try block.
		NativeLog.log(TAG, "VideoManager.streamVideo("+ asset.toString() + ")");
	
		if (mediaPlayer == null) {
			NativeLog.log("JSClient.streamVideo() VideoPlayer is null");
			return;
		}
		try {
		NativeLog.log(TAG, "VideoManager.streamVideo player state "+ mediaPlayer.getPlayerState());
		// For example, in state -3 only the wrapper is stopped: focus is not abandoned and no stop
		// request is posted. Any other state goes through the full stopPlayback.
		if (mediaPlayer.getPlayerState() != -3){
			stopPlayback();
		} else {
			mediaPlayer.stopPlayback();
		}
		NativeLog.log(TAG,"before streaming  context >> "+ context.toString() + " , playingAsset >> "	+ VideoManager.playingAsset);

		// Set after the stop and before the request is posted, because startStreaming reads it
		// when the session reply arrives.
		playingAsset = asset;

		Message msg = Message.obtain();
		Bundle data = msg.getData();
		// streamVideo posts Type 1 with PlayerOperation 0; stopPlayback posts the same type with
		// -1.
		data.putInt("Type", 1);
		data.putInt("PlayerOperation", 0);
		// The asset is handed to the queue manager before the message is posted.
		videoRequestQueueManagerInstance.setAssetInformation(playingAsset);
		videoReqQueueManagerHandler = videoRequestQueueManagerInstance.getVideoReqQueueManagerHandler();
		videoReqQueueManagerHandler.sendMessage(msg);

		} catch (Exception e) {

			// Any exception here, including a missing queue manager when initialize has not run,
			// is logged and swallowed. Neither the caller nor the listener is told.
			NativeLog.log(TAG,"Error in VideoManager while streaming");
			e.printStackTrace();
		}
	}

	// Stop Video
	public void stopPlayback() {
		NativeLog.log(TAG, "VideoManager.stopPlayback()");
		if (mediaPlayer == null) {
			NativeLog.log("JSClient.stopPlayback() VideoPlayer is null");
			return;
		}
		
		if (audioManager != null) {
			// Focus is abandoned before the player stops and before the queue is told.
			audioManager.abandonAudioFocus(this);

		}
		mediaPlayer.stopPlayback();
		// Posted on every call, including calls from the callback handler's error branches.
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		data.putInt("Type", 1);
		data.putInt("PlayerOperation", -1);
		videoReqQueueManagerHandler = videoRequestQueueManagerInstance.getVideoReqQueueManagerHandler();
		videoReqQueueManagerHandler.sendMessage(msg);
	}

	// Pause / Resume Video
	public void togglePause() {
		NativeLog.log(TAG, "VideoManager.togglePause()");
		// State 1 pauses. State 2 resumes and re-requests audio focus. Any other state does
		// nothing.
		if (mediaPlayer.getPlayerState() == 1) {
			mediaPlayer.pause();

		} else if (mediaPlayer.getPlayerState() == 2) {
			mediaPlayer.resume();
			getAudioFocus();
		}


	}

	public void seekVideo(int position) {
		NativeLog.log(TAG, "VideoManager.seekVideo( " + position + " )");
		mediaPlayer.setPosition(position);
	}

	public void switchVideoToLive(int position) {
		
		NativeLog.log(TAG, "VideoManager.switchVideoToLive( " + position + " )");
		 mediaPlayer.switchToLivePlay(position); 
	}
	
	public void changeAudioTrack(int trackLanguage) {
		NativeLog.log(TAG, "VideoManager.changeAudioTrack( " + trackLanguage + " )");
		mediaPlayer.changeAudioTrack(trackLanguage);
		
	}
	public void changeSubtitlesTrack(int trackLanguage) {
		NativeLog.log(TAG, "VideoManager.changeAudioTrack( " + trackLanguage + " )");		
		mediaPlayer.changeSubtitle(trackLanguage);
		
	}
	
	public void changeClosedCaptionsTrack(String trackLanguage) {
		NativeLog.log(TAG, "VideoManager.changeAudioTrack( " + trackLanguage + " )");		
		
	}

	public void seekVideoForward(int newPosition) {
		NativeLog.log(TAG, "VideoManager.seekVideoForward( " + newPosition + " )");
		mediaPlayer.seekForward(newPosition);
	}

	public void seekVideoBackwards(int newPosition) {
		NativeLog.log(TAG, "VideoManager.seekVideoBackwards( " + newPosition + " )");
		mediaPlayer.seekBackward(newPosition);
	}

	public void enableAlternateContents()
	{
		NativeLog.log(TAG, "VideoManager.enableAlternateContents()");
		mediaPlayer.enableAlternateContents(true);
	}

	public void setVideoBitRate(int bitRate)
	{
	    	NativeLog.log(TAG, "VideoManager.setVideoBitRate( " + bitRate + " )");
	     	mediaPlayer.setMaxBitRate(bitRate);
	}

	public void setVideoPlayStyle(int playStyle) {
		NativeLog.log(TAG, "VideoManager.setVideoPlayStyle( " + playStyle + " )");
		// Stored only; this class never passes it to the player.
		currentVideoStyle = playStyle;
		
	}

	public int getVideoPlayStyle() {
		NativeLog.log(TAG, "VideoManager.getVideoPlayStyle( )");
		NativeLog.log(TAG, "this.currentVideoStyle  >>> "+this.currentVideoStyle);
		return this.currentVideoStyle;
	}

	public void moveMediaPlayerBack() {
		NativeLog.log(TAG, "VideoManager.moveMediaPlayerBack()");
		mediaPlayer.bringVideoToFront(false);
		mediaPlayer.invalidateSurface();
		
	}

	public void moveMediaPlayerFront() {
		NativeLog.log(TAG, "VideoManager.moveMediaPlayerFront()");
		mediaPlayer.bringVideoToFront(true);
		mediaPlayer.invalidateSurface();
	}

	public Rect getVideoDimensions() {
		NativeLog.log(TAG, "VideoManager.getVideoDimensions()");
		NativeLog.log(TAG, "Individual values >>> "+ mediaPlayer.getTop() + " ,  " + mediaPlayer.getHeight() + ", " + mediaPlayer.getLeft() + " , " + mediaPlayer.getWidth());
		
		return mediaPlayer.getDimensions();
		
	}

	public void setVideoDimensions(int posX, int posY, int width,  int height) {
		NativeLog.log(TAG, "VideoManager.setVideoDimensions( " + posX + " , " + posY + " , " +width + " , "+height+ " )");
		mediaPlayer.setVideoDimensions(posX, posY, width, height);
		
	}


	public boolean isAlternateContentEnabled() {
		NativeLog.log(TAG, "VideoManager.setVideoDimensions( " + mediaPlayer.isAlternateContentEnabled()+ " )");
		return mediaPlayer.isAlternateContentEnabled();
	
	}

	public void enableSubTitleView() {
		NativeLog.log(TAG, "VideoManager.enableSubTitleView()");
		mediaPlayer.addSubTitleView();
		
	}

	public void disableSubTitleView() {
		NativeLog.log(TAG, "VideoManager.disableSubTitleView()");
		mediaPlayer.removeSubTitleView();		
	}
	
	 public String  getVideoPlayerVersion() {
		 NativeLog.log(TAG, "VideoManager.getVideoPlayerVersion()");
		 return mediaPlayer.getPlayerversion();
	 }
	 
	 public void hideVideoPlayer() {
		 NativeLog.log(TAG, "VideoManager.hideVideoPlayer()");
		if (mediaPlayer == null) {
			NativeLog.log("JSClient.hideVideoPlayer() VideoPlayer is null");
			return;
		}
		mediaPlayer.setVisibility(false);
	}
	 
	 public void showVideoPlayer() {
		 NativeLog.log(TAG, "VideoManager.showVideoPlayer()");
		if (mediaPlayer == null) {
			NativeLog.log("JSClient.showVideoPlayer() VideoPlayer is null");
			return;
		}
		mediaPlayer.setVisibility(true);
	}
	
	public void handleApplicationPause() {
		NativeLog.log(TAG, "VideoManager.handleApplicationPause()");
		// While deregistered, queue replies are not delivered to this handler.
		videoRequestQueueManagerInstance.deRegisterVideoManagerCallback();
	}
	
	public void handleApplicationResume() {
		NativeLog.log(TAG, "VideoManager.handleApplicationResume()");
		// Re-registers the same handler object created in initialize.
		videoRequestQueueManagerInstance.registerVideoManagerCallback(videoRequestCallbackHandler);
	}

	public void handleApplicationStop() {
		NativeLog.log(TAG, "VideoManager.handleApplicationStop()");
	}
	
	public void handleApplicationDestroy(){
		NativeLog.log(TAG, "VideoManager.handleApplicationDestroy()");
		if (audioManager != null) {
			audioManager.abandonAudioFocus(this);
		}
		// Runs in this order: abandon focus, stop, destroy the player, then tear down the queue
		// manager. Afterwards the static field still refers to the destroyed player until the
		// renderer initialize replaces it.
		mediaPlayer.stopPlayback();	
		mediaPlayer.destroy();
		videoRequestQueueManagerInstance.handleDesstroy();
	}

	public int getPlayerState() {
		NativeLog.log(TAG, "VideoManager.getPlayerState() >>> "+mediaPlayer.getPlayerState());
		return mediaPlayer.getPlayerState();
	
	}

	public void setLastPlayedState(int lastPlayedState) {
		// A value of 2 makes the next position update pause playback again and fire
		// onPostVideoPaused.
		this.lastPlayedState = lastPlayedState;
		
	}

	public String getAlternateContent()
	{
		NativeLog.log(TAG, "VideoManager.getAlternateContents() >>> "+mediaPlayer.getAlternateContent());
		return mediaPlayer.getAlternateContent();
	
	}
	public String getPlayerVersion() {
		NativeLog.log(TAG, "VideoManager.getPlayerVersion() >>> "+mediaPlayer.getPlayerversion());
		return mediaPlayer.getPlayerversion();
	}

	public void pauseVideo() {
		NativeLog.log(TAG, "VideoManager.pauseVideo()");
		mediaPlayer.pause();
		
	}

	public void setPlayerVolume(float leftValue, float rightValue) {
		NativeLog.log(TAG, "VideoManager.setPlayerVolume( " + leftValue + " , " + rightValue + ")");
		mediaPlayer.setVolume(leftValue, rightValue);
		
	}

	public void setMinMaxBitRate(int minBitRate, int maxBitrate) {
		NativeLog.log(TAG, "VideoManager.setMinMaxBitRate() minrate "+minBitRate +" maxBitrate "+ maxBitrate);
		mediaPlayer.setMinMaxBitrate(minBitRate, maxBitrate);
	}
	

	public void setAspectRatioToVideo(int scaleMode)
	{
	    NativeLog.log("VideoManager.setAspectRatioToVideo( ScaleMode: " + scaleMode + ")");
	    // scaleMode is passed straight to the wrapper as its output position mode.
	    mediaPlayer.setPlayerOutputPosition(scaleMode);
	}

	public String getAspectRatio() {
		NativeLog.log("VideoManager.getAspectRatio()");
		int scaleMode =  mediaPlayer.getScaleMode();
		// Returns the scale mode as a decimal string; for example, 2 becomes "2".
		return ""+scaleMode;
	}
	
	
}

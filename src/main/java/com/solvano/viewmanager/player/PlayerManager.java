/*
 * Coordinates video playback between callers, the NexPlayer wrapper singleton, a DRM video request
 * queue and the call-state service. A stream request goes from streamVideo as a message to the
 * queue manager's handler. The answer comes back through VideoRequestCallbackHandler, which either
 * starts the wrapper on the returned URL or stops and reports an error. Player events from the
 * wrapper arrive through the notify_ methods, where lastPlayedState and the call state decide
 * whether to pause, reset or hide them before they go to the one registered listener. The
 * constructor and then initialisePlayer must run before streaming, stopping or call handling,
 * because those use the queue manager and activity stored there.
 */
package com.solvano.viewmanager.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.cisco.drma.access.impl.VideoRequestQueueManager;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.solvano.receivers.call.CallStateChangeListener;
import com.solvano.receivers.call.CallStateManager;
import com.solvano.util.FlixLog;

public class PlayerManager implements IVideoPlayerListener, IVideoPlayer,CallStateChangeListener {

    private static String TAG = "PlayerManager";
    /**
     * Static, so it is shared by every PlayerManager. streamVideo sets it, an error clears it to
     * null, and the callback handler reads its start position when a URL arrives.
     */
    private static Asset playingAsset = null;
    /**
     * Set true by a headset unplug. Nothing in this class sets it back to false, so every later
     * start is told to pause after prepare.
     */
    private boolean pauseAfterPrepare = false;
    /**
     * One-shot flag: onAppMinimize sets it, the next startPlayback ORs it into the wrapper setting
     * and then clears it.
     */
    private boolean pauseNextPrepare = false;
    private NexPlayerWrapper nexPlayerWrapperInstance = null;
    private NexVideoRenderer mVideoRendererView = null;
    private VideoRequestQueueManager videoRequestQueueManagerInstance = null;
    /**
     * Re-read from the queue manager before each send, since it can still be null after
     * initialisePlayer; that is why streamVideo polls for it.
     */
    private Handler videoReqQueueManagerHandler = null;

    private VideoRequestCallbackHandler videoRequestCallbackHandler = null;
    /**
     * Holds a single listener; registering another replaces it.
     */
    private IVideoPlayerListener videoPlayerStatusListener;
    /**
     * Compared with 4 by the event callbacks. App pause or headset unplug set it to 4, and the
     * first position update or destroyPlayer set it to -1. It starts at 1.
     */
    private int lastPlayedState = 1;
    private Activity mActivity;

    /**
     * Registers with the shared wrapper at construction, so wrapper events reach the notify_
     * methods even before initialisePlayer runs. pauseAfterPrepare is still false at this point.
     */
    public PlayerManager() {

        nexPlayerWrapperInstance = NexPlayerWrapper.getInstance();
        nexPlayerWrapperInstance.addIVideoPlayerListener(this);
        nexPlayerWrapperInstance.setPauseAfterVideoPrepared(pauseAfterPrepare);
    }

    /**
     * Creates the callback handler, starts the request queue manager and begins call-state
     * listening. streamVideo, stopPlayback and notifyCallStatus rely on the queue manager and
     * activity stored here.
     */
    public void initialisePlayer(Activity context, String userAgent) {
        FlixLog.d(TAG, "initialisePlayer");
        mActivity = context;

        nexPlayerWrapperInstance.initialize(mActivity, userAgent);
        videoRequestCallbackHandler = new VideoRequestCallbackHandler();
        videoRequestQueueManagerInstance = VGDRMAAccessProvider.getVideoRequestQueueManagerInstance(context);
        videoRequestQueueManagerInstance.start();

        CallStateManager.getInstance().initialise(context);
        CallStateManager.getInstance().addListener(this);
    }

    public void initialiseRenderer(NexVideoRenderer videoRendererView) {
        mVideoRendererView = videoRendererView;
        mVideoRendererView.setSurfaceSecure(true);
        nexPlayerWrapperInstance.setVideoRenderer(mVideoRendererView);
    }

    /**
     * Tears down in order: stop, unhook call state and the wrapper listener, destroy the wrapper,
     * then the queue manager. Setting lastPlayedState to -1 cancels any pending toggle in
     * notify_onPositionChanged.
     */
    public void destroyPlayer() {
        FlixLog.d(TAG, "destroyPlayer");
        nexPlayerWrapperInstance.stopPlayback();
        lastPlayedState = -1;

        CallStateManager.getInstance().removeListener();


        nexPlayerWrapperInstance.removeIVideoPlayerListener(this);
        nexPlayerWrapperInstance.destroy();

        videoRequestQueueManagerInstance.handleDesstroy();

    }

    public void startPlayback(String uri, int resumePositionInSec) {
        FlixLog.d(TAG, "startPlayback uri: " + uri + " position " + resumePositionInSec);
        // For example, with pauseAfterPrepare false after onAppMinimize, the wrapper gets true for
        // this start, and the cleared flag makes the following start get false.
        nexPlayerWrapperInstance.setPauseAfterVideoPrepared(pauseAfterPrepare || pauseNextPrepare);
        pauseNextPrepare = false;
        nexPlayerWrapperInstance.startPlay(uri, resumePositionInSec);
    }


    /**
     * Stops playback and releases the player and the request queue.
     */
    public void handleApplicationDestroy() {
        FlixLog.d(TAG, "VideoManager.handleApplicationDestroy()");
        nexPlayerWrapperInstance.stopPlayback();
        destroyPlayer();
        videoRequestQueueManagerInstance.handleDesstroy();
    }

    /**
     * Method to handle application pause.
     */
    public void handleApplicationPause() {
        FlixLog.d(TAG, "VideoManager.handleApplicationPause()");
        // State 1 is left alone. Any other state marks lastPlayedState 4, so the first position
        // update after resume toggles the wrapper.
        if (nexPlayerWrapperInstance != null && nexPlayerWrapperInstance.getState() != 1) {
            lastPlayedState = 4;
            FlixLog.d(TAG, " handleApplicationPause lastPlayedState>>> " + lastPlayedState);
        }
        
        // Queue responses stop reaching VideoRequestCallbackHandler until streamVideo registers it
        // again.
        videoRequestQueueManagerInstance.deRegisterVideoManagerCallback();
    }

    /**
     * Method to handle application resume.
     */
    public void handleApplicationResume(Asset asset) {
        FlixLog.d(TAG, "VideoManager.handleApplicationResume()");
        if (nexPlayerWrapperInstance != null) {
            // Restreams the asset through the queue unless the wrapper reports state 4. A player
            // in state 4 is left for the resume calls.
            if ((nexPlayerWrapperInstance.getState() != 4)) {
                streamVideo(asset);
            }

        }
    }

    @Override
    public void stopPlayback() {
        FlixLog.d(TAG, "VideoManager.stopPlayback()");
        if (nexPlayerWrapperInstance == null) {
            FlixLog.d(TAG, "stopPlayback() VideoPlayer is null");
        } else {
            nexPlayerWrapperInstance.stopPlayback();

            // Tells the queue manager that playback stopped, as a Type 1 message with
            // PlayerOperation -1. streamVideo sends the same type with operation 0 to request a
            // stream.
            Message msg = Message.obtain();
            Bundle data = msg.getData();
            data.putInt("Type", 1);
            data.putInt("PlayerOperation", -1);

            videoReqQueueManagerHandler = videoRequestQueueManagerInstance
                    .getVideoReqQueueManagerHandler();
            videoReqQueueManagerHandler.sendMessage(msg);
        }
    }

    /**
     * Toggles between paused and playing.
     */

    @Override
    public void togglePause() {
        FlixLog.d(TAG, "togglePause() getState : " + getState());
        // State 4 resumes and state 3 pauses; any other state does nothing.
        if (getState() == 4) {
            nexPlayerWrapperInstance.resume();
        } else if (getState() == 3) {
            nexPlayerWrapperInstance.pause();
        }
    }

    public void pause() {
        FlixLog.d(TAG, "pause() getState : " + getState());
        if (getState() == 3 || getState() == 4) {
            nexPlayerWrapperInstance.pause();
        }
    }

    public void goesToBackground() {
        FlixLog.d(TAG,"goesToBackground");
        // States 3 and 4 are paused in place, and any other state is stopped outright.
        if(getState() == 3 || getState() == 4) {
            FlixLog.d(TAG,"goesToBackground pause the video");
            nexPlayerWrapperInstance.pause();
        }else{
            stopPlayback();
        }
    }

    /**
     * Stops playback and keeps the next prepared video paused.
     */
    public void onAppMinimize() {
        FlixLog.d(TAG,"onAppMinimize");
        // Only the field is set here. The wrapper receives it at the next startPlayback, which
        // then clears it.
        pauseNextPrepare = true;
        stopPlayback();
    }

    public void resumeToForeground(){
        // Only state 4 resumes; other states are left as they are.
        if (getState() == 4) {
            nexPlayerWrapperInstance.resume();
        }
    }

    @Override
    public void resume() {
        nexPlayerWrapperInstance.resume();
    }

    @Override
    public void seek(int newPos) {
        nexPlayerWrapperInstance.seek(newPos);
    }

    @Override
    public void addIVideoPlayerListener(IVideoPlayerListener playerListener) {
        videoPlayerStatusListener = playerListener;
    }

    @Override
    public void removeIVideoPlayerListener(IVideoPlayerListener playerListener) {
        // Clears the listener whatever argument is passed.
        videoPlayerStatusListener = null;
    }

    @Override
    public void notify_onPositionChanged(int seconds) {
        // Consumes the marker on the first position update. The wrapper is toggled once, then the
        // marker becomes -1, so later updates only forward the position.
        if (lastPlayedState == 4) {
            nexPlayerWrapperInstance.togglePause();
        }
        lastPlayedState = -1;
        if(videoPlayerStatusListener != null) {
            videoPlayerStatusListener.notify_onPositionChanged(seconds);
        }
    }

    @Override
    public void notify_onStatusChanged(int previous, int newStatus) {

        // Forwards every status change except a change to 3 while lastPlayedState is 4. For
        // example, after an app pause, previous 2 and new 3 is hidden until a position update
        // clears the marker.
        if (newStatus != 3 || lastPlayedState != 4) {
            if(videoPlayerStatusListener != null) {
                videoPlayerStatusListener.notify_onStatusChanged(previous, newStatus);
            }
        }

    }

    @Override
    public void notify_onErrorOccured(int errorCode, int errorType) {
        FlixLog.d(TAG, "notify_onErrorOccured " + errorCode + " type " + errorType);
        // Clears the shared asset before forwarding, then stops playback, which also sends the
        // stop message to the queue.
        playingAsset = null;
        if(videoPlayerStatusListener != null) {
            videoPlayerStatusListener.notify_onErrorOccured(errorCode, errorType);
        }
        stopPlayback();
    }

    @Override
    public void notify_onBufferStatus(int bufferStatus, int percentage) {
        if(videoPlayerStatusListener != null) {
            videoPlayerStatusListener.notify_onBufferStatus(bufferStatus, percentage);
        }
    }

    @Override
    public void notify_onPlayerStateChanged(int state) {
        FlixLog.d(TAG, "notify_onPlayerStateChanged " + state +" call state " + CallStateManager.getInstance().getCurrentcallState());
        switch(state){
            case 3:
                // Reaching state 3 during call state 1 or 2 pauses at once, so playback that
                // starts during a call does not run.
                if(CallStateManager.getInstance().getCurrentcallState() == 1 || CallStateManager.getInstance().getCurrentcallState() == 2 ){
                    FlixLog.d(TAG,"notify_onPlayerStateChanged pausing for future");
                    nexPlayerWrapperInstance.pause();
                }
                break;
            case 4:
                // State 4 resets the wrapper; in every case the state is still forwarded below.
                nexPlayerWrapperInstance.resetPlayer();
                break;
        }
        if(videoPlayerStatusListener != null) {
            videoPlayerStatusListener.notify_onPlayerStateChanged(state);
        }
    }

    @Override
    public int getState() {
        return nexPlayerWrapperInstance.getState();
    }

    @Override
    public int getPlayDuration() {
        return nexPlayerWrapperInstance.getPlayDuration();
    }

    public void headsetPlugStateChanged(int headSetState) {
        FlixLog.d(TAG,"headsetPlugStateChanged " +headSetState);
        // Only state 0 acts. Later prepares pause, and lastPlayedState 4 hides the next change to
        // status 3 and makes the next position update toggle the wrapper.
        if(headSetState == 0) {
            pauseAfterPrepare = true;
            nexPlayerWrapperInstance.setPauseAfterVideoPrepared(pauseAfterPrepare);
            lastPlayedState = 4;
        }
    }

    public void streamVideo(Asset playableAsset) {
        FlixLog.d(TAG, "VideoManager.streamVideo(" + playableAsset.toString() + ")");
        if (nexPlayerWrapperInstance == null) {
            FlixLog.d(TAG, "streamVideo() VideoPlayer is null");
        } else {
            try {
                // A player in state 3 or 4 is stopped first, so the queue receives the stop
                // message before this start message.
                if (nexPlayerWrapperInstance.getState() == 4
                        || nexPlayerWrapperInstance.getState() == 3) {
                    stopPlayback();
                }


                // The asset is stored here and handed to the queue manager before the request is
                // sent, so the callback can read its start position.
                playingAsset = playableAsset;

                Message msg = Message.obtain();
                Bundle data = msg.getData();
                data.putInt("Type", 1);

                data.putInt("PlayerOperation", 0);

                videoRequestQueueManagerInstance.setAssetInformation(playingAsset);

                videoReqQueueManagerHandler = videoRequestQueueManagerInstance
                        .getVideoReqQueueManagerHandler();

                FlixLog.d(TAG, "streamVideo() videoReqQueueManagerHandler = " + videoReqQueueManagerHandler);

                // The callback must be registered before the message goes out, or the queue's
                // answer has no handler to reach.
                if (videoReqQueueManagerHandler != null) {
                    videoRequestQueueManagerInstance
                            .registerVideoManagerCallback(videoRequestCallbackHandler);

                }else {
                    // Wait until the request queue manager has created its handler
                    while (videoReqQueueManagerHandler == null) {

                        FlixLog.d(TAG , "streamVideo() videoReqQueueManagerHandler1111***** before wait ");
                        // Blocks the calling thread in 100 ms steps until the handler exists,
                        // registering the callback again on each pass. An interrupt during the
                        // sleep lands in the catch below.
                        Thread.sleep(100);
                        FlixLog.d(TAG , "streamVideo() videoReqQueueManagerHandler1111***** while is null");
                        videoReqQueueManagerHandler = videoRequestQueueManagerInstance
                                .getVideoReqQueueManagerHandler();
                        videoRequestQueueManagerInstance
                                .registerVideoManagerCallback(videoRequestCallbackHandler);
                    }
                }

                videoReqQueueManagerHandler.sendMessage(msg);
            } catch (Exception e) {
                FlixLog.d(TAG , "Error in VideoManager while streaming");
                // Any exception, including an interrupted wait, is reported as code -1 with type
                // 8, the same type used for queue failures.
                notify_onErrorOccured(-1, 8);
            }

        }
    }

    /**
     * Handles the callback events coming from the video request queue manager.
     */
    private class VideoRequestCallbackHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            FlixLog.d(TAG, "PlayerManager.VideoRequestCallbackHandler.handleMessage() : "
                    + msg.toString());

            Bundle data = msg.getData();
            // The response kind comes in arg1 and the outcome in the bundle's status. A missing
            // status reads as 0 and so takes a failure path.
            int msg_type = msg.arg1;

            FlixLog.d(TAG,"msg_type "+msg_type);
            String textToDisplay = data.getString(Requests.TAG_MESSAGE);
            String url = data.getString(Requests.TAG_URL);
            FlixLog.d(TAG,"TAG URL: "+url);
            FlixLog.d(TAG,"textToDisplay >>> "+textToDisplay);
            int status = data.getInt(Requests.TAG_STATUS, 0);
            FlixLog.d(TAG,"status >>> "+status);

            Log.d(TAG, "PlayerManager.VideoRequestCallbackHandler.handleMessage() >>>> "
                    + msg_type + " , " + status);

            FlixLog.d(TAG, "PlayerManager.VideoRequestCallbackHandler.handleMessage() :::: "
                    + textToDisplay);

            // Type 11 answers the stream request. Only the single success status starts playback
            // with the returned URL and the asset's start position; every other status stops and
            // reports that status with type 8.
            if (msg_type == 11) {
                switch (status) {

                    case 1032585360:
                        Log.d(TAG, "Time to initialize the MediaPlayer");
                        // Start the player with the URL from the response.

                        startPlayback(url, playingAsset.getStartPosition());

                        break;


                    default:
                        Log.d(TAG, "Error in creating the view session");
                        stopPlayback();
                        notify_onErrorOccured(status, 8);
                        break;
                }
            } else if (msg_type == 35 && status == 2105540785) {
                Log.d(TAG, "Received Information message. status = " + status);
            } else {
                FlixLog.d(TAG, "Session creation failed >>> "+status);
                stopPlayback();
                notify_onErrorOccured(status, 8);
            }

        }
    }

    @Override
    public String getPlayerversion() {
        return nexPlayerWrapperInstance.getPlayerversion();
    }

    public void setPlayerVolume(float leftgain, float rightgain) {
        FlixLog.d(TAG, "VideoManager.setPlayerVolume( " + leftgain + " , " + rightgain + ")");
        nexPlayerWrapperInstance.setVolume(leftgain, rightgain);
    }

    @Override
    public void notifyCallStatus(int callState) {
        FlixLog.d(TAG,"notifyCallStatus()" + callState );

        // Call state 0 unmutes the music stream, 1 or 2 mutes it and pauses a player in state 3,
        // and other values do nothing. mActivity must already be set by initialisePlayer.
        switch(callState){
            case 0:
                ((AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC,false);
                break;
            case 1:
            case 2:
                FlixLog.d(TAG,"notifyCallStatus() inside state "+getState() );
                ((AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC,true);
                if(getState() == 3){
                    FlixLog.d(TAG,"notifyCallStatus() inside pausing");
                    nexPlayerWrapperInstance.pause();
                }
                break;
        }

    }

    @Override
    public int setMinMaxBitrate(int min, int max) {
        // Returns the wrapper's result unchanged.
        return nexPlayerWrapperInstance.setMinMaxBitrate(min,max);
    }

    @Override
    public void setVideoScreenMode(int scale) {
        // The scale value is passed straight to the wrapper as its output position setting.
        nexPlayerWrapperInstance.setPlayerOutputPosition(scale);
    }


}

/*
 * Wraps a NexPlayer instance and its NexVideoRenderer view behind the IVideoPlayer interface, and
 * forwards the player's callbacks to an IVideoPlayerListener. The NexVideoRenderer overload of
 * initPlayer must run before any playback call, because it creates and initializes the player, its
 * AL factory and the renderer binding that every other method dereferences. App commands such as
 * prepare, play, pause, seeks and stopPlayback call the player directly, while results come back
 * asynchronously through onAsyncCmdComplete, onStateChanged and the other IListener callbacks,
 * which map player states with convertPlayerStatus before notifying the listener. Layout state
 * (xPos, yPos, mVideoWidth, mVideoHeight and the stream size) is shared by setVideoDimensions and
 * setPlayerOutputPosition, and the scale mode and bitrate limits are read from the "app_pref"
 * shared preferences. destroy closes and releases the player and then the factory.
 */
package com.solvolia.vgdrm.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solvolia.vgdrm.ApplicationConstants;
import com.solvolia.vgdrm.JSClient;
import com.solvolia.vgdrm.NativeLog;
import com.solvolia.vgdrm.SurfaceViewEx;
import com.nexstreaming.nexplayerengine.GLRenderer;
import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexContentInformation;
import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.nexstreaming.nexplayerengine.NexPictureTimingInfo;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;

import java.io.IOException;

public class NexPlayerWrapper implements  IVideoPlayer, SurfaceHolder.Callback,
										NexPlayer.IListener, GLRenderer.IListener, NexPlayer.IVideoRendererListener, View.OnTouchListener {
	
	private static final String TAG = "NexPlayerWrapper";
	/**
	 * mVideoWidth and mVideoHeight first hold the layout size from setVideoDimensions and are
	 * overwritten with the stream size by onVideoSizeChanged; xPos and yPos are the layout
	 * margins; mPosition is the start position saved by prepare and consumed when open completes;
	 * mScaleMode selects the branch in setPlayerOutputPosition.
	 */
	private int  mDevicePixelFormat, mScreenPixelFormat, mVideoWidth = 0, mVideoHeight = 0,
    xPos = 0,yPos = 0, mPosition, mScaleMode;
	private NexPlayer mNexPlayer;
	private NexALFactory  mNexALFactory;
	private Activity mWebViewActivity = null;
	private IVideoPlayerListener mVideoPlayerListener = null;
	private NexVideoRenderer mVideoRendererView = null;
	private boolean mAudioInitEnd = false;
	/**
	 * Shared by all instances; the no-argument constructor binds it to the looper of the thread
	 * that first loads this class, so the runnables posted by resetPlayer, handleError and
	 * onStatusReport run on that thread.
	 */
	private static final Handler mHandler = new Handler();
	/**
	 * Filled by onStatusReport when msg is 9 and cleared again by resetPlayer.
	 */
	private NexContentInformation mContentInfo = null;
	/**
	 * Only stored and reported here: it is passed to Player_onTouch and returned by
	 * isVideoInFront, and nothing in this class changes view order from it.
	 */
	private boolean videoIsInFront = false;
	/**
	 * Stays -1 until setMaxBitRate is first called.
	 */
	private int video_Style = -1;
	private Context ctx;
	/**
	 * Zero until onVideoSizeChanged runs; once positive they take precedence over mVideoWidth and
	 * mVideoHeight in setPlayerOutputPosition.
	 */
	private int mStreamWidth = 0, mStreamHeight = 0;
	
	/**
	 * Reads the scale mode from preferences through the activity, so the activity must be non-null
	 * here; the player itself is not created until initPlayer.
	 */
	public NexPlayerWrapper(Activity webViewActivity){		
		mWebViewActivity = webViewActivity;
		mScaleMode = getScaleMode();
		NativeLog.log(TAG, "NexPlayerWrapper constructor Default ScaleMode: "+ mScaleMode);
	}
	
	/**
	 * This overload does nothing; the overload that takes a NexVideoRenderer performs the whole
	 * setup.
	 */
	@Override
	public void initPlayer(Activity activity,SurfaceViewEx surfaceView ,RelativeLayout container , IVideoPlayerListener nativePlayerListener, String userAgent) {
			
	}	
	
	/**
	 * Creates and initializes the player, then binds it to the renderer view. The renderer field
	 * is dereferenced before any check, so nexVideoRenderer must be non-null. If either init call
	 * fails, the failure is only logged and the player object stays uninitialized.
	 */
	public void initPlayer(Activity activity			
							,IVideoPlayerListener nativePlayerListener
							,NexVideoRenderer nexVideoRenderer,
							String userAgent) {
		
		NativeLog.log(TAG,"initPlayer Called");
		mWebViewActivity = activity;
		mVideoPlayerListener =  nativePlayerListener;
		mVideoRendererView = nexVideoRenderer;
		// Only registers listeners on the view, so it can run before the player exists; the view
		// is bound to the player later, at init(mNexPlayer).
		setVideoRendererView();
		mNexPlayer = new NexPlayer(); 
		mNexALFactory =  new NexALFactory();
		Display display = ((WindowManager) mWebViewActivity.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		                mDevicePixelFormat = display.getPixelFormat();
		
		            // Device pixel formats 1, 2, 3 and 5 use screen format 1, all others use 4
		            if (mDevicePixelFormat == 1 
		            		||  mDevicePixelFormat == 2 ||  mDevicePixelFormat == 3 ||
		                mDevicePixelFormat == 5) {
		
		                mScreenPixelFormat = 1;
		            }
		            else {
		                mScreenPixelFormat = 4;
		           }
		            
		        // Because of the mapping above this always equals mScreenPixelFormat: 1 when the
		        // screen format is 1, otherwise 4.
		        int colorDepth = mScreenPixelFormat == 1 ? 1 : 4;
		        if(!mNexALFactory.init(mWebViewActivity, Build.MODEL, Build.MODEL, -1, colorDepth)){
		        	
		        		    	  NativeLog.log(TAG,"NexPlayerSDK Initiaize Fail.");
		        		}
			    else {
			    		mNexPlayer.setNexALFactory(mNexALFactory);
			    		if(!mNexPlayer.init(mWebViewActivity, 0) ){
			    			NativeLog.log(TAG, "NexPlayerSDK Initiaize Fail.");}
			    		else{			
			    			// These properties are set after a successful init and before any
			    			// open, so they apply to the first content that prepare opens.
			    			mNexPlayer.setProperty(NexPlayer.NexProperty.PREFER_AV, 1);
			    			mNexPlayer.setProperty(NexPlayer.NexProperty.START_NEARESTBW, 900000);
			    			mNexPlayer.setProperty(NexPlayer.NexProperty.START_WITH_AV, 1);
			    			mNexPlayer.setProperty(NexPlayer.NexProperty.USERAGENT_STRING, userAgent); 
			    			// Without this registration none of the IListener callbacks below
			    			// would reach this object.
			    			mNexPlayer.setListener(this);
			    			mVideoRendererView.init(mNexPlayer);
			    			mVideoRendererView.setVisibility(View.VISIBLE);
			    			mVideoRendererView.setOnTouchListener(this);
			    			mVideoRendererView.setClickable(true);
			    			// Gives the view a fixed initial position and size; this also seeds
			    			// mVideoWidth and mVideoHeight, which setPlayerOutputPosition uses
			    			// until the stream size is known.
			    			setVideoDimensions(29, 79, 304, 170);
			    		}
		        }
	}
	private void setVideoRendererView() {
		NativeLog.log(TAG," setVideoRendererView Called");
		mVideoRendererView.setWillNotCacheDrawing(true);
		// On first render, on view size change and on video size change, the scale mode is re-read
		// from preferences and the output rectangle is recomputed, so a changed "aspectMode" takes
		// effect at the next such event.
		mVideoRendererView.setListener(new NexVideoRenderer.IListener()
		
		{

		@Override
		public void onFirstVideoRenderCreate() 
		{
			NativeLog.log(TAG, " onFirstVideoRenderCreate is called.. ");
			mScaleMode = getScaleMode();
			setPlayerOutputPosition(mScaleMode);

		}

		@Override
		public void onDisplayedRectChanged() 
		{
			NativeLog.log(TAG," onDisplayedRectChanged is called.. ");
		}

		@Override
		public void onSizeChanged() 
		{
			NativeLog.log(TAG, " onSizeChanged is called.. ");
			mScaleMode = getScaleMode();
			setPlayerOutputPosition(mScaleMode);

		
		}

		@Override
		public void onVideoSizeChanged() 
		{
			NativeLog.log(TAG," onVideoSizeChanged is called.. ");
			Point videoSize = new Point();
			
			mVideoRendererView.getVideoSize(videoSize);
			mVideoWidth = videoSize.x;
			mVideoHeight = videoSize.y;
			// The stream size is kept apart from mVideoWidth and mVideoHeight because a later
			// setVideoDimensions call overwrites those two with the layout size.
			mStreamWidth = videoSize.x;
			mStreamHeight = videoSize.y;
			NativeLog.log(TAG," onVideoSizeChanged() videoSize.x : "+videoSize.x+ "  videoSize.y : "+videoSize.y);
			mScaleMode = getScaleMode();
			setPlayerOutputPosition(mScaleMode);
		}
		});
		// This object also implements NexPlayer.IVideoRendererListener and is registered with the
		// view here.
		mVideoRendererView.setPostNexPlayerVideoRendererListener(this);

}

/**
 * Computes where the picture is drawn inside the renderer view. Mode 0 stretches to the whole
 * view, mode 1 fits the whole picture and centres it with bars, and mode 2 fills the view and
 * centres it while the excess overflows the edges. Any other mode leaves all four values at 0, so
 * the output rectangle becomes empty.
 */
public void setPlayerOutputPosition(int varScaleMode) 
{
	NativeLog.log(TAG, "setPlayerOutputPosition"+varScaleMode);
	int dspWidth = 0;

	int dspHeight = 0;

	int dspLeft = 0;

	int dspTop = 0;

	mScaleMode = varScaleMode;

	int winW = mVideoRendererView.getWidth();

	int winH = mVideoRendererView.getHeight();

	// Uses the stream size once it is known, and otherwise the layout size stored by
	// setVideoDimensions.
	int vidW = mStreamWidth > 0 ? mStreamWidth : mVideoWidth;

	int vidH = mStreamHeight > 0 ? mStreamHeight : mVideoHeight;

	if( mScaleMode == 0 )// full mScaleMode

	{

		dspWidth = winW;

		dspHeight = winH;

		dspTop = 0;

		dspLeft    = 0;

	}

	else if( mScaleMode == 1 )

	{

		// Example: a 1280x720 view and a 640x480 stream give wFactor 2.0 and hFactor 1.5, so min
		// is 1.5; the output is 960x720 at left 160 and top 0.
		float wFactor = (float)winW / (float)vidW;

		float hFactor =  (float)winH /(float)vidH;

		float factor = Math.min(wFactor, hFactor);

		dspWidth = (int) ( vidW * factor );

		dspHeight = (int) ( vidH * factor );

		dspTop = ( winH - dspHeight ) / 2;

		dspLeft = ( winW - dspWidth ) / 2;

	}

	else if( mScaleMode == 2 )

	{

		// Same 1280x720 view and 640x480 stream: max is 2.0, giving 1280x960 at left 0 and top
		// -120, so the picture overflows the top and bottom edges equally.
		float wFactor = (float)winW / (float)vidW;

		float hFactor = (float)winH / (float)vidH;

		float factor = Math.max(wFactor, hFactor);

		dspWidth = (int) (vidW * factor );

		dspHeight = (int) ( vidH * factor );

		dspTop = ( winH - dspHeight ) / 2;

		dspLeft = ( winW - dspWidth ) / 2;
	}

	if(mVideoRendererView != null)
	{
		mVideoRendererView.setOutputPos(dspLeft, dspTop, dspWidth,dspHeight);
	}
}
	/**
	 * Posted to mHandler. It clears the content info and the audio-ready flag so the next
	 * onStatusReport starts fresh, then clears the picture while leaving the view visible. Called
	 * when a stop completes.
	 */
	private void resetPlayer() {
		mHandler.post(new Runnable() {
			public void run()
			{
	        	mContentInfo = null;           
	        	mAudioInitEnd = false;
	        	// Clear Screen
	        	mVideoRendererView.setVisibility(View.VISIBLE);
	        	mVideoRendererView.clearCanvas();
				
			}
			});
	
		}
	@Override
	public String getDataSource() {
		return null;
	}

	/**
	 * Runs on the UI thread. In states 0 and 1 the player is closed and the stop is reported at
	 * once. In any other state stop() is issued, and the stopped report comes later from
	 * onAsyncCmdComplete command 8, which also closes the player. In both cases the view is then
	 * hidden with GONE.
	 */
	@Override
	public void stopPlayback()
	{
		NativeLog.log(TAG, "stopPlayback() Called");
		// When this is called on the UI thread, runOnUiThread runs the block immediately, so
		// exceptions from the block are also caught here; otherwise only errors from posting it
		// are caught.
		try {
			mWebViewActivity.runOnUiThread(new Runnable() {
	            public void run() {
	            	
	                if(mNexPlayer.isInitialized()) {
	                	
	            		NativeLog.log(TAG, "stopPlayback start "+mNexPlayer.getState());
	            		// states 0 and 1: nothing is opened, just close
	        			if(mNexPlayer.getState() == 0 || mNexPlayer.getState() == 1)
	        			{
	        				NativeLog.log(TAG, "stopPlayback start end"+mNexPlayer.getState());
	        				mNexPlayer.close();
	        				mVideoPlayerListener.Player_onPlayBackStopped();
	        				
	        			}
	        			
	        			else
	        			{
	        				
	        				mNexPlayer.stop();
	        				
	        			}
	                  }
	            	mVideoRendererView.setVisibility( View.GONE );
	        		mVideoRendererView.invalidate();
	            }
	        });
		} catch (Exception e) {
			NativeLog.log(TAG, "error: " +e.getMessage());
	    }
	}

	@Override
	public void play() {
		NativeLog.log(TAG,"play() is called::mNexPlayer.getState()++"+mNexPlayer.getState());
		try {
			// Starts from position 0, and only when the player is initialized and in state 2; in
			// any other state the call does nothing, and exceptions are swallowed.
			if (mNexPlayer.isInitialized() && mNexPlayer.getState() == 2) {
				NativeLog.log(TAG, "play start "+mNexPlayer.getState());
                mNexPlayer.start(0);
			}
		} catch (Exception e) {
		}
	}	

	/**
	 * In state 3 (playing) this pauses; in state 0 it calls stop instead, logging the result under
	 * the pause label; in every other state it does nothing.
	 */
	@Override
	public void pause() {
		NativeLog.log(TAG,"pause() Called");
		// state 3: playing
		if(mNexPlayer.getState() == 3)
		{
			int nexplayerPauseStatus = mNexPlayer.pause();
        	NativeLog.log(TAG,"pause() nexplayerPauseStatus:"+nexplayerPauseStatus);
		} else if (mNexPlayer.getState() == 0)
			{
				int nexplayerStopStatus = mNexPlayer.stop();
				NativeLog.log(TAG,"pause() nexplayerPauseStatus:"+nexplayerStopStatus);
			}
    }

	@Override
	public void togglePause() {
		NativeLog.log(TAG,"togglePause() Called");
		// state 4: paused, state 3: playing
		if(mNexPlayer.getState() == 4){
	            resume();
	        }
	        else if (mNexPlayer.getState() == 3)
	        {
	            pause();
	        }
	}

	/**
	 * Decides between ending playback and seeking. The duration and the target are both divided by
	 * 1000 before being compared, but the seek itself uses the raw seekPosition. Example: duration
	 * 120000 and seekPosition 125000 give 120 <= 125, so completion is reported and playback
	 * stops; seekPosition 119999 gives 119 and seeks. A duration below 1000 becomes 0 and skips
	 * the end check.
	 */
	@Override
	public void setPosition(int seekPosition) {
		NativeLog.log(TAG, "setPosition Called - seekPosition = "+seekPosition);
        
		int duration = mNexPlayer.getContentInfoInt(1);
        NativeLog.log(TAG, "setPosition() duration:"+ duration);
        int targetPos = seekPosition / 1000;
        NativeLog.log(TAG, "setPosition() targetPos:"+ targetPos);
        
        duration = duration / 1000;
        if( (duration >0 ) && ( duration <= targetPos) )
        {
        	 mVideoPlayerListener.Player_onCompletion();
        	 mNexPlayer.stop();
        }
        else 
        {
        	// A seek to 0 also calls resume, which only acts when the player is in state 4
        	// (paused).
        	if(seekPosition == 0)
            {
        	NativeLog.log(TAG, "setPosition() if part seekPosition:"+seekPosition);
            mNexPlayer.seek(seekPosition, true);
            resume();
            }
            else
            {
            	NativeLog.log(TAG, "setPosition() else part seekPosition:"+seekPosition);
            	mNexPlayer.seek(seekPosition, true);
            }
        }
        
	}

	/**
	 * The argument is only logged. Clearing mPosition drops any pending start offset that
	 * onStateChanged would otherwise apply. The seek goes to the end of the seekable range
	 * (element 1) when a range exists, and resume is called in both cases.
	 */
	@Override
	public void switchToLivePlay(int seekPosition) {
		NativeLog.log(TAG, "NexPlayer switchToLivePlay = "+ seekPosition);
		mPosition = 0;
        long[] seekablerange = mNexPlayer.getSeekableRangeInfo();
        if(seekablerange != null) {
        NativeLog.log("switchToLivePlay "+ "(int)seekablerange[0] " + (int)seekablerange[0] +" "+ "(int)seekablerange[1] "+(int)seekablerange[1]);
        mNexPlayer.seek((int)seekablerange[1]);
         }
        else {
        	NativeLog.log("switchToLivePlay "+ "seekablerange is null ");
        }
	            
        resume();
				
	}

	/**
	 * Reports prepared as soon as open is issued, before the open completes. The stored position
	 * is applied later, either by start(mPosition) when open completes or, for JSClient.videoType
	 * 2, as an offset from the live edge in onStateChanged.
	 */
	@Override
	public void prepare(boolean async, String url, int position,
			String defAud, String defSub, String urlType)
			throws IllegalArgumentException, IllegalStateException, IOException 
	{
		NativeLog.log(TAG,"prepare Called" + "mNexPlayer.getState()" + mNexPlayer.getState());
		mNexPlayer.open(url,null, null,1,0,0);
		mPosition = position;
		mVideoPlayerListener.Player_onPrepared();
	}

	@Override
	public void reset() {
		
	}

	/**
	 * The player is closed unless it is in state 1 and is then released; exceptions from either
	 * call are logged. The factory release sits outside the try, so it runs even when closing the
	 * player throws.
	 */
	@Override
	public void destroy() {
		
		NativeLog.log(TAG,"Destroy Called");
		try {
			if(mNexPlayer != null) 
			{
				if(mNexPlayer.getState() != 1)
				{
					mNexPlayer.close();
				}
				mNexPlayer.release();
			}
		} catch (Exception e) {
			NativeLog.log("NEX_PlAYER", "NexPlayer close error: " + e.getMessage());
		}
		mNexALFactory.release();
	}

	@Override
	public void setVideoDimensions(int x, int y, int width, int height) {
		
		NativeLog.log(TAG,"NexVideoPlayer setVideoDimensions  "+ x + " , " + y +  " , " + width +  " , " + height);
        // The view must already have RelativeLayout parameters, because the cast would fail on any
        // other type.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mVideoRendererView.getLayoutParams();
        mLayoutParams.setMargins( x, y, 0, 0 );
        // The layout size is also written into mVideoWidth and mVideoHeight.
        // setPlayerOutputPosition treats these as the video size until onVideoSizeChanged reports
        // the stream's own size.
        mVideoWidth = width;
        mLayoutParams.width = width;
        mVideoHeight = height;
        mLayoutParams.height = height;
        xPos =x;
        yPos =y;
        mVideoRendererView.setLayoutParams( mLayoutParams );
        // Resets drawing to the full view size at the origin; the next renderer size callback
        // recomputes the rectangle from the scale mode.
        mVideoRendererView.setOutputPos( 0, 0, mVideoWidth, mVideoHeight );
	}

	@Override
	public Rect getDimensions() {
		// Built from the stored margins and size; with the initial values from initPlayer this
		// gives left 29, top 79, right 333 and bottom 249. After onVideoSizeChanged, the width and
		// height are the stream size rather than the layout size.
		Rect rect = new Rect( getLeft(), getTop(), (getLeft()) + getWidth(), getTop() + getHeight());
        return rect;
	}

	@Override
	public int getWidth() {
		return mVideoWidth;
	}

	@Override
	public int getHeight() {
		return mVideoHeight;
	}

	@Override
	public int getLeft() {
		return xPos;
	}

	@Override
	public int getTop() {
		return yPos;
	}

	@Override
	public int getPlayerState() {
		NativeLog.log(TAG, "Original getPlayerState Called : "+mNexPlayer.getState());
		// Player states 2, 3 and 4 map to 0, 1 and 2; every other state maps to -3.
		return convertPlayerStatus(mNexPlayer.getState());
	}

	@Override
	public void bringVideoToFront(boolean bringToFront ) {
		NativeLog.log(TAG,"bringVideoToFront "+ bringToFront);
		// Always makes the view visible, whatever the argument; the argument only sets the flag.
		mVideoRendererView.setVisibility( View.VISIBLE );
		if( bringToFront )
			videoIsInFront = true;
			
         else 
        	videoIsInFront = false;
	}

	@Override
	public boolean isVideoInFront() {
		return videoIsInFront;

	}

	@Override
	public boolean isPlaying() {
		// True only in state 3.
		return mNexPlayer.getState() == 3;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		// Only leftVolume is passed to the player, which takes a single volume value.
		mNexPlayer.setVolume(leftVolume);
	}	
	
	@Override
    public void resume() {
    	NativeLog.log(TAG,"resume() Called NexplayerState:"+mNexPlayer.getState());
        // Acts only in state 4 (paused); in any other state the call does nothing.
        if (mNexPlayer.getState() == 4)
        {
       	mNexPlayer.resume();
        }
    }

	/**
	 * The stop issued after the completion report leads to onAsyncCmdComplete command 8, which
	 * resets the view and closes the player.
	 */
	@Override
	public void onEndOfContent(NexPlayer mp) {
		NativeLog.log(TAG,"onEndOfContent Method calling");
    	mVideoPlayerListener.Player_onCompletion();
    	mNexPlayer.stop();
	}

	@Override
	public void onStartVideoTask(NexPlayer mp) {
		NativeLog.log(TAG,"onStartVideoTask Called");

	}

	@Override
	public void onStartAudioTask(NexPlayer mp) {
	NativeLog.log(TAG, "onStartAudioTask called");

	}

	@Override
	public void onTime(NexPlayer mp, int sec) {
		NativeLog.log(TAG, "onTime called");
		// The reported time is divided by 1000 and truncated, so 61500 becomes 61; the duration is
		// scaled the same way before both reach the listener.
		sec =sec/1000;
		int duration = mNexPlayer.getContentInfoInt(1);
        duration = duration / 1000;
	    mVideoPlayerListener.Player_onPositionChanged(sec, duration);
		
	}

	@Override
	public void onError(NexPlayer mp, NexPlayer.NexErrorCode errorCode) 
	{
		if (errorCode == null) 
		{
			NativeLog.log(TAG, "onError: Unknown");
		}
		else 
		{
			NativeLog.log(TAG, "onError: 0x" + Integer.toHexString(errorCode.getIntegerCode()) + " (" + errorCode.getCategory() + "/" + errorCode.name() + ")");
		}
		handleError();
		mVideoPlayerListener.Player_onErrorOccured(errorCode != null ? errorCode.getIntegerCode() : -1);
	}

	/**
	 * Maps player transitions to listener calls. Entering state 3 reports started and reapplies
	 * the bitrate limits stored in preferences, with defaults of 200 minimum and 0 maximum.
	 */
	@Override
	public void onStateChanged(NexPlayer mp, int pre, int now) 
	{
		NativeLog.log("NexVideoPlayer.onStateChanged() Current Player Status: "+now+" previous Player Status: "+pre);
		switch(now)
		{
			case 3:
				mVideoPlayerListener.Player_onStarted();
				NativeLog.log("Alex NexVideoPlayer.onStateChanged() NexPlayer.NEXPLAYER_STATE_PLAY: 3");
				NativeLog.log("NexVideoPlayer.onStateChanged maxBitrate :"+getMaxBitrate() + "-- minBitrate : "+getMinBitrate());
				// Applies the stored minimum and maximum bitrates to the player
				setMinMaxBitrate(getMinBitrate(), getMaxBitrate());
				break;
			case 2:
				// Handles the first entry into state 2 from state 1 for JSClient.videoType 2 when
				// a start offset is pending: it seeks to the end of the seekable range plus
				// mPosition. For example, a range end of 600000 and an mPosition of -30000 give
				// setPosition(570000).
				if(((JSClient.videoType == 2) && (pre == 1) ) && (mPosition!= 0) )
	            {
	            	NativeLog.log("NexVideoPlayer.onStateChanged()  mPosition "+ mPosition);
	            	
	            	long[] seekablerange = mNexPlayer.getSeekableRangeInfo();
	            	
					NativeLog.log("NexVideoPlayer.onStateChanged()  seekablerange[0] " + seekablerange +" "+"seekablerange[1]"+ (seekablerange != null ? seekablerange[1] : "null") );
	                if(seekablerange != null)
	                {
	                	NativeLog.log("NexVideoPlayer.onStateChanged()  setPosition " + (int) seekablerange[1] + mPosition );
	                	setPosition((int)seekablerange[1] + mPosition);
	                	// Clearing the offset means it is applied only once; the early return also
	                	// skips Player_onStateChanged for this transition.
	                	mPosition = 0;
	                	return;
	                }
	              
	               else
	              {
	                	NativeLog.log(" change position "+"NexVideoPlayer.onStateChanged()Seekable Range is NULL ");
	              }
	            }
				
				break;
			default: break;
		}
		mVideoPlayerListener.Player_onStateChanged(convertPlayerStatus(pre), convertPlayerStatus(now));
	}
	
	/**
	 * Translates raw player states into the codes sent to the listener; -3 is used for every state
	 * outside 2, 3 and 4.
	 */
	private int convertPlayerStatus(int status) {
		
		int retVal = -3;
		switch(status) {
			case 2:
				retVal = 0;
				break;
				
			case 3:
				retVal = 1;
				break;
				
			case 4:
				retVal = 2;
				break;
				
			default:
				break;
						
		}
		NativeLog.log(TAG, "convertPlayerStatus: "+retVal);
		return retVal;
		
	}

	@Override
	public void onSignalStatusChanged(NexPlayer mp, int pre, int now) {
		NativeLog.log(TAG, "onSignalStatusChanged called before: " + pre + ", after : "+ now);
		
	}

	@Override
	public void onRecordingErr(NexPlayer mp, int err) {
		NativeLog.log(TAG, "onRecordingErr called "+err);		
	}

	@Override
	public void onRecording(NexPlayer mp, int recDuration, int recSize) {
		NativeLog.log(TAG, "onRecording called Duratoin: " + recDuration +", Size: " + recSize);
	}

	@Override
	public void onRecordingEnd(NexPlayer mp, int success) {
		NativeLog.log(TAG, "onRecordingEnd called "+success);
	}

	@Override
	public void onTimeshiftErr(NexPlayer mp, int err) {
		
		NativeLog.log(TAG, "onTimeshiftErr called "+err);
	}

	@Override
	public void onTimeshift(NexPlayer mp, int currTime, int TotalTime) {

		NativeLog.log(TAG, "onTimeshift called curTime: " + currTime + ", TotalTime: " + TotalTime);
	}	

	@Override
	public void onAudioRenderPrepared(NexPlayer mp) {
		NativeLog.log(TAG, "onAudioRenderPrepared called ");
	}

	@Override
	public void onAudioRenderCreate(NexPlayer mp, int samplingRate,
			int channelNum) {
		NativeLog.log(TAG, "onAudioRenderCreate called (SamplingRate:"+samplingRate+" ChannelNum"+" : "+channelNum);
		 // Read by onStatusReport to decide whether content info can be acted on; it is cleared
		 // again by resetPlayer.
		 mAudioInitEnd = true;
		 
	}

	@Override
	public void onAudioRenderDelete(NexPlayer mp) {
		NativeLog.log(TAG, "mAudioTrack.release() Done");
		
	}
	
	@Override
	public void onVideoRenderPrepared(NexPlayer mp) {
		NativeLog.log(TAG, "onVideoRenderPrepared");
	
	}

	@Override
	public void onVideoRenderCreate(NexPlayer mp, int width, int height, Object rgbBuffer) {
		NativeLog.log(TAG, "onVideoRenderCreate called ( Width:"+width+" Height : " +height+")");		
	}

	@Override
	public void onVideoRenderDelete(NexPlayer mp) {
		NativeLog.log(TAG, "onVideoRenderDelete called");
		
	}
	
	@Override
	public void onVideoRenderRender(NexPlayer mp) {}

	@Override
	public void onVideoRenderCapture(NexPlayer mp, int width, int height, int pixelbyte, Object bitmap) {}

	// subtitle rendering and timed meta data rendering not supported right now.
	@Override
	public void onTextRenderInit(NexPlayer mp, int numTracks) {}

	@Override
	public void onTextRenderRender(NexPlayer mp, int trackIndex, NexClosedCaption textInfo) {}

	@Override
	public void onTimedMetaRenderRender(NexPlayer mp, NexID3TagInformation TimedMeta) {}
	
	/**
	 * For msg 9 it fetches the content info and branches on mMediaType. Only type 1 with audio
	 * ready does work, clearing the picture on mHandler; types 3 and 2 only log once their
	 * renderers report as initialized.
	 */
	@Override
	public void onStatusReport(NexPlayer mp, int msg, int param1) {
		
		NativeLog.log(TAG, "onStatusReport Called - msg = "+msg+" param1 = "+param1);
		
		if( msg == 9 ) 
		{
			mContentInfo = mNexPlayer.getContentInfo(); 
            if(mContentInfo.mMediaType == 1 && mAudioInitEnd) 
            { 
            	NativeLog.log(TAG,"---> onStatusReport: mMediaType="+mContentInfo.mMediaType+". AUDIO ONLY.");
    			mHandler.post(new Runnable() {
    	            public void run(){
    	            	// Clear Screen
    	            	mVideoRendererView.clearCanvas();
    	            }
    			});        
           
            } 
            else if(mContentInfo.mMediaType ==3 && mAudioInitEnd) 
            { 
            	boolean videoInitEnd = false;
    			if(mVideoRendererView != null) 
    			{
    				videoInitEnd = mVideoRendererView.isInitialized();
    			}
    			if(mAudioInitEnd && videoInitEnd) 
    			{
    				NativeLog.log(TAG,"---> onStatusReport: mMediaType="+mContentInfo.mMediaType+". AV.");
				 
    			}
            }
           else if(mContentInfo.mMediaType ==2) 
           { 
        	   boolean videoInitEnd = false;
	    			if(mVideoRendererView != null) 
	    			{
	    				videoInitEnd = mVideoRendererView.isInitialized();
	    			}
	    			if(videoInitEnd ) 
	    			{
	    				NativeLog.log(TAG,"---> onStatusReport: mMediaType="+mContentInfo.mMediaType+". Video Only.");
	    			    
	    			}
           } 
      }
		if(msg == 33)
		{
			NativeLog.log(TAG, "onStatusReport Called - msg = NEXPLAYER_STATUS_REPORT_MINMAX_BANDWIDTH_CHANGED");
		}
		
		// The listener receives msg itself (11) as the error code, not param1.
		if(msg == 11 && param1!=502) 
		{
			// param1 502 is not reported as an error
			mVideoPlayerListener.Player_onErrorOccured(msg);
		}
	}	

	/**
	 * The downloader error code is converted and routed through onError, which stops or closes the
	 * player and notifies the listener, and then the downloader is closed.
	 */
	@Override
	
	public void onDownloaderError(NexPlayer mp, int msg, int param1) {
		NativeLog.log(TAG,"onDownloaderError MSG : "+msg + " param1 : "+param1);
		onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(msg));
		mNexPlayer.DownloaderClose();	
	}

	@Override
	public void onDownloaderAsyncCmdComplete(NexPlayer mp, int msg, int param1, int param2) {
		NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete Called");
		// Open success starts the download, and an already-downloaded result is only logged; a
		// failed start is only logged, and stop completion closes the downloader.
		switch(msg) {
			
			case 2097153:
				
				NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete NEXDOWNLOADER_ASYNC_CMD_OPEN");			
				NexPlayer.NexErrorCode errorCode = NexPlayer.NexErrorCode.fromIntegerValue(param1);			
				
				if ( param1 == 0 ) {				
					mNexPlayer.DownloaderStart(); 			
				} else if (NexPlayer.NexErrorCode.HTTPDOWNLOADER_ERROR_ALREADY_DOWNLOADED  == errorCode) {									
					NativeLog.log(TAG,"Already Download. complete.");					
				} else {
					NativeLog.log(TAG,"DownlaoderOpen Fail!");															
				}				
				break;
			case 2097154:				
				NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete NEXDOWNLOADER_ASYNC_CMD_CLOSE");								
				break;
			case 2097155: 
				NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete NEXDOWNLOADER_ASYNC_CMD_START");
				if( param1 != 0) {
					NativeLog.log(TAG,"DownlaoderStart Fail!");						
				}
				break;
			case 2097156:				
				NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete NEXDOWNLOADER_ASYNC_CMD_STOP");				
				mNexPlayer.DownloaderClose(); 
				break;
			default:
				NativeLog.log(TAG,"onDownlaoderAsyncCmdComplete unknown command");
				break;				
		}
		
	}

	@Override
	public void onDownloaderEventBegin(NexPlayer mp, int param1, int param2) {
		NativeLog.log(TAG,"onDownloaderEventComplete ");
		
	}

	@Override
	public void onDownloaderEventProgress(NexPlayer mp, int param1, int param2,long param3, long param4) {
		
	}

	/**
	 * Every completed download closes the downloader immediately.
	 */
	@Override
	public void onDownloaderEventComplete(NexPlayer mp, int param1) {
		NativeLog.log(TAG,"onDownloaderEventComplete Called ");		
		mNexPlayer.DownloaderClose();
	}

	@Override
	public void onDownloaderEventState(NexPlayer mp, int param1, int param2) {
	}

	@Override
	public void onPictureTimingInfo(NexPlayer mp,
			NexPictureTimingInfo[] arrPictureTimingInfo) {

	}

	@Override
	public String onModifyHttpRequest(NexPlayer mp, int param1, Object input_obj) {

		return null;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w,
			int h) {
		NativeLog.log(TAG,"surfaceChanged called width : "+w+"   height : "+h);
		
	}	

	@Override
	
	public void surfaceCreated(SurfaceHolder holder) {
		NativeLog.log(TAG,"surfaceCreated called");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		NativeLog.log(TAG,"surfaceDestroyed called");
	}

	@Override
	public void onGLChangeSurfaceSize(int width, int height) {
	}
	
	/**
	 * Drives the player through its asynchronous life cycle. For commands 1 and 2, success starts
	 * playback at mPosition, which prepare saved, and failure goes through onError. For 5 and 6
	 * only a non-zero result matters. Command 8 finishes a stop by resetting the view, closing the
	 * player and reporting playback stopped. Command 11 resumes after a seek, but only when
	 * paused.
	 */
	@Override
	public void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2) {
		
		NativeLog.log(TAG,"onAsyncCmdComplete playerID: " + mp + ", called " + command  + " " +  result );
		
		switch(command)
		{
		case 1:
		case 2:	// NEXPLAYER_ASYNC_CMD_OPEN
			
			NativeLog.log(TAG,"onAsyncCmdComplete called mp: "+ mp + " cmd: " + command + " result: " + result);			
			if(result == 0) {	
				int duration = mNexPlayer.getContentInfoInt(1);
				NativeLog.log(TAG,"Content Info duration is"+duration);
				mNexPlayer.start(mPosition);				 
			} 
			else 
			{
				onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(result));
			}
			break;

		case 5:	// NEXPLAYER_ASYNC_CMD_START
		case 6:		        
			if(result != 0) {						
				NativeLog.log(TAG, "onAsyncCmdComplete Start Fail : " +result);							
				onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(result));			
			}			
			
			break;	

		case 8:	// NEXPLAYER_ASYNC_CMD_STOP
            NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete STOP. mp:"+mp);
            // resetPlayer runs on mHandler while the close below runs on the UI thread, so each is
            // posted separately.
            resetPlayer();
            mWebViewActivity.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
				
				 
	     	 		try
			    	 {
	     	 			 NativeLog.log(TAG, "[MAIN] run NexPlayerClose()");
	     	 			 
	     	 			 // Every Throwable from close or from the listener is printed and
	     	 			 // swallowed, so a failing close still ends the stop sequence without
	     	 			 // crashing.
	     	 			 int ststus = mNexPlayer.close();
						 NativeLog.log(TAG, "[MAIN] run NexPlayerClose() "+ststus);
						 mVideoPlayerListener.Player_onPlayBackStopped();
						 
	     	 			
			    	 }	     	 			    	 
			     	 catch( Throwable e )
			     	 {
			     		 e.printStackTrace();
			     	 }			    	
				}				
			 });	     	 			
		   break;	   
	

		case 11:		// NEXPLAYER_ASYNC_CMD_SEEK
			 // Player_onSeekCompleted is sent only when the player is in state 4 after the seek;
			 // in other states nothing is reported.
			 if(mNexPlayer.getState() == 4)
			 {
				mNexPlayer.resume();
				mVideoPlayerListener.Player_onSeekCompleted();
			 }
			 
			 break;
			 
		case 26:		// NEXPLAYER_ASYNC_CMD_RECORDING_START
		    NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete RecordingStart :"+result);
			break;
		case 33:
			NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete Timeshift start:"+result);
			// After a completion the log labels as a timeshift start, the time is paused; the
			// forward and backward cases below resume both the time and playback.
			mNexPlayer.timePause();
			break;
		case 34:		// NEXPLAYER_ASYNC_CMD_TIMESHIFT_DESTORY
			NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete Timeshift Destroy:"+result);
			mNexPlayer.resume();
			break;
		case 37:		// NEXPLAYER_ASYNC_CMD_TIMESHIFT_FORWARD
			NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete Timeshift Forward:"+result);
			mNexPlayer.timeResume();
			mNexPlayer.resume();
			break;
		case 38:		// NEXPLAYER_ASYNC_CMD_TIMESHIFT_BACKWARD
			NativeLog.log(TAG, "[MAIN] onAsyncCmdComplete Timeshift Backward:"+result);
			mNexPlayer.timeResume();
			mNexPlayer.resume();
			break;
		
		case 49:
			 
			{		
			mNexPlayer.resume();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Each of the three timeouts follows the error path with the fixed code -4 for the listener.
	 */
	@Override
	public void onRTSPCommandTimeOut(NexPlayer mp) 
	{
		NativeLog.log(TAG, "onRTSPCommandTimeOut Called");
		handleError();
		mVideoPlayerListener.Player_onErrorOccured(-4);
		
	}

	@Override
	public void onPauseSupervisionTimeOut(NexPlayer mp)
	{
		NativeLog.log(TAG, "onPauseSupervisionTimeOut Called");
		handleError();
		mVideoPlayerListener.Player_onErrorOccured(-4);
		
	}

	@Override
	public void onDataInactivityTimeOut(NexPlayer mp) 
	{
		NativeLog.log(TAG, "onDataInactivityTimeOut Called");	
		
		handleError();
		mVideoPlayerListener.Player_onErrorOccured(-4);
		
	}
	
	/**
	 * Posted to mHandler. States 3 and 4 (playing or paused) are stopped, and the stop completion
	 * later closes the player; any other state is closed directly.
	 */
	private void handleError() 
	{
		mHandler.post(new Runnable() 
		{
			public void run() 
			{
				int state = mNexPlayer.getState();
				// playing or paused: stop, otherwise close
				if(state == 3 || state == 4)
				{
					mNexPlayer.stop();
				}
				else
				{
					mNexPlayer.close();
				}
			}
			});
		
	}

	@Override
	public void onBufferingBegin(NexPlayer mp) 
	{
		NativeLog.log(TAG, "onBufferingBegin Called");
		mVideoPlayerListener.Player_onBufferStart();
		
	}

	@Override
	public void onBufferingEnd(NexPlayer mp) 
	{
		NativeLog.log(TAG, "onBufferingEnd Called");
		mVideoPlayerListener.Player_onBufferEnd();
		
	}

	@Override
	public void onBuffering(NexPlayer mp, int progress_in_percent) 
	{
		NativeLog.log(TAG, "onBuffering Called");	
		
	}

	@Override
	public void setVideoDimensions() {

		// Reapplies the stored margins and size. After onVideoSizeChanged, mVideoWidth and
		// mVideoHeight hold the stream size, so the view is resized to it.
		setVideoDimensions(xPos , yPos , mVideoWidth , mVideoHeight);	
	}
	
	@Override
	public void setAudioStreamType(int audioStream) {
		
	}

	@Override
	public void setVideoInFront(boolean value) {
		videoIsInFront =  value;
		
	}

	@Override
	public void invalidateSurface() {
		NativeLog.log(TAG, "invalidateSurface");
		mVideoRendererView.invalidate();
		mVideoRendererView.refreshDrawableState();
		
	}
	
	@Override
	public void setUserSelectedAudio(String aud) {
		
	}

	@Override
	public void setUserSelectedSub(String sub) {
		
	}
	

	@Override
	public String getAlternateContent()
	{
		return null;
	}

	@Override
	public void seekForward(int seekPosition)
	{
		try
		{
			// If the range is null, the dereference throws and is swallowed, so neither the seek
			// nor the resume happens.
			long[] mSeekableRange	=	mNexPlayer.getSeekableRangeInfo();
	 		int startSeekPos	= (int)mSeekableRange[0];
	 		int endSeekPos		= (int)mSeekableRange[1];
	 		 int curSeekPos	=	mNexPlayer.getCurrentPosition();
	 		
	 		// Clamps to the end of the seekable range: with current 50000, an offset of 10000 and
	 		// an end of 55000, the seek goes to 55000.
	 		if(curSeekPos + seekPosition <= endSeekPos)
	 		{
	 			mNexPlayer.seek(curSeekPos + seekPosition);
	 		}
	 		else
	 		{
	 			mNexPlayer.seek(endSeekPos);
	 		}
			
			resume();
			
	 		}
	 	catch(Exception e )
	 	{
	 		
	 	}
		
	}

	@Override
	public void seekBackward(int seekPosition)
	{
		try
		{
	 		long[] mSeekableRange	=	mNexPlayer.getSeekableRangeInfo();
	 		int startSeekPos	= (int)mSeekableRange[0];
	 		int endSeekPos		= (int)mSeekableRange[1];
	 		 int curSeekPos	=	mNexPlayer.getCurrentPosition();
	 		
			
	 		// Only a negative offset moves the position; a zero or positive one just calls resume.
	 		// Example: current 20000, offset -30000 and start 5000 give -10000, below 5000, so the
	 		// seek goes to 5000.
	 		if(seekPosition < 0)
	 		{
	 			// clamp to the start of the seekable range
	 			if(( curSeekPos+seekPosition) >= startSeekPos)
	 			{
	 				mNexPlayer.seek(curSeekPos+ seekPosition);
	 			}
	 			else
	 			{
	 				mNexPlayer.seek(startSeekPos);
	 			}
	 		}
	 		
	 		resume();
	 		}
	 	catch(Exception e )
	 	{
	 		
	 	}
		
	}

	@Override
	public void setVisibility(boolean value) {
		NativeLog.log("NexVideoPlayer.setVisibility( "+value+" )");		
        // INVISIBLE keeps the view's layout space, unlike the GONE used by stopPlayback.
        if( value )
        	mVideoRendererView.setVisibility( View.VISIBLE );
        else
        	mVideoRendererView.setVisibility( View.INVISIBLE );		
	}

	

	/**
	 * Style 1 maps to -1 and any other style to 1500000. The property is always set, and the live
	 * bandwidth change is made only when the state is not 1. The returned status comes from the
	 * last call made.
	 */
	@Override
	public int setMaxBitRate(int video_Style) {
		int status;
		NativeLog.log("setMaxBitRate "+ video_Style);
		this.video_Style = video_Style;
		int bitRate;
		if(video_Style ==1)
			bitRate = -1;
		else bitRate = 1500000;
		status = mNexPlayer.setProperty(NexPlayer.NexProperty.MAX_BW, bitRate); 				
		if(mNexPlayer.getState() != 1) 
		{
			status =  mNexPlayer.changeMaxBandWidth(bitRate);
			NativeLog.log("setMaxBitRate changeMaxBandWidth status="+ status);
		}	
        NativeLog.log("setMaxBitRate status "+ status);		
		return status;
	}
	
	/**
	 * Both limits are stored as properties, but only the status of the last call is returned: the
	 * live change when the state is not 1, otherwise the MIN_BW property call.
	 */
	public int setMinMaxBitrate(int minBitRate, int maxBitRate) 
	{
		int status;
		NativeLog.log("setBitrates " + "minBitRate: " + minBitRate + " maxBitRate: " + maxBitRate);
		
		status = mNexPlayer.setProperty(NexPlayer.NexProperty.MAX_BW, maxBitRate);
		status = mNexPlayer.setProperty(NexPlayer.NexProperty.MIN_BW, minBitRate);
		 
		if(mNexPlayer.getState() != 1) {
			status =  mNexPlayer.changeMinMaxBandWidth(minBitRate, maxBitRate);
			NativeLog.log("setMaxBitRate setBitrates status="+ status);
		}		
		NativeLog.log("setMinMaxBitrate status "+ status);
		return status;
	}

	@Override
	public void changeAudioTrack(int id) 
	{
	}

	@Override
	public void changeSubtitle(int id) {
	}

	@Override
	public View getVttView() {
		return null;
	}

	@Override
	public void onHTTPResponse(NexPlayer mp, String strResponse) {
		NativeLog.log(TAG, "onHTTPResponse -  strResponse = "+strResponse);		
	}

	@Override
	public void onHTTPRequest(NexPlayer mp, String strRequest) {
		
	}

	@Override
	public void onProgramTime(NexPlayer mp, String strTag, int offset) {
		
	}

	@Override
	public void enableAlternateContents(boolean enable) {
		
	}

	@Override
	public boolean isAlternateContentEnabled() {
		return false;
	}
	
	@Override
	public String getPlayerversion() {
	// Joins four version parts with dots, queried by index 0 to 3.
	String ver =mNexPlayer.getVersion(0)+"."+mNexPlayer.getVersion(1)+"."+mNexPlayer.getVersion(2)+"."+mNexPlayer.getVersion(3);
	return ver;
	
	}

	public int getContentDuration()
	{
		if(mNexPlayer != null)
		{
			// Divided by 1000 and truncated, as in onTime; 0 is returned when no player exists.
			int iDuration = mNexPlayer.getContentInfoInt(1)/1000;
			return iDuration;
		}
		else 
	   {
		   return 0;
       }
		
	}

	/**
	 * Only ACTION_DOWN on the renderer view notifies the listener, with the current front flag.
	 * Returning true marks every event as handled, so the view's own touch handling does not run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NativeLog.log(TAG, "NexPlayerWrapper.onTouch( "+v.toString()+" , "+event +" )");
		System.out.println("NexPlayerWrapper.onTouch()"+mVideoRendererView.getWidth()+mVideoRendererView.getHeight());
		if(v == mVideoRendererView)
		{
			NativeLog.log(TAG, "event.getAction() >>> "+event.getAction());			
			
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				NativeLog.log(TAG, "notify callbacks");
				mVideoPlayerListener.Player_onTouch(videoIsInFront);
			} 
		}
		return true;
	}
	
	@Override
	public void addSubTitleView() {
	}

	@Override
	public void removeSubTitleView() {
	}

	/**
	 * Each call also stores the application context in ctx. Without a saved "aspectMode" it
	 * returns the FULL_SCREEN constant's value.
	 */
	public int getScaleMode() {
		ctx = mWebViewActivity.getApplicationContext();
		SharedPreferences prefs = ctx.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		
		return prefs.getInt("aspectMode", ApplicationConstants.ASPECT_MODE.FULL_SCREEN.getValue());
	}
	
	public int getMaxBitrate() {
		ctx = mWebViewActivity.getApplicationContext();
		SharedPreferences prefs = ctx.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		
		// Returns 0 when no maximum is stored.
		return prefs.getInt("maxBitrate", 0);
		
	}
	
	public int getMinBitrate() {
		ctx = mWebViewActivity.getApplicationContext();
		SharedPreferences prefs = ctx.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		
		// Returns 200 when no minimum is stored.
		return prefs.getInt("minBitrate", 200);
		
	}

}

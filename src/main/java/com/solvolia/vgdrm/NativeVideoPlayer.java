package com.solvolia.vgdrm;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvolia.vgdrm.videoplayer.IVideoPlayer;
import com.solvolia.vgdrm.videoplayer.IVideoPlayerListener;
import com.nexstreaming.nexplayerengine.NexPlayer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Ths class extends the android core Media Player class
 * The class implemens the IVideoPlayer interface
 */
public class	NativeVideoPlayer extends MediaPlayer implements IVideoPlayer,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnTouchListener,  MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * The handle to the surface view on which the player is displayed
	 */
	private SurfaceViewEx mSurfaceView;
	/**
	 * The surface holder handle
	 */
	private SurfaceHolder holder;
	/**
	 * The listener that will be used to get the
	 * player status updates
	 *
	 */
	IVideoPlayerListener 	 	mNativePlayerListener;

	/**
	 * The boolean to check if the player is currently in front
	 */
	private boolean videoIsInFront = false;
	/**
	 * The current video width
	 */
	private int		videoWidth = 0;
	/**
	 * The current video height
	 */
	private int 	videoHeight = 0;
	/**
	 * The x-position of the player
	 */
	private int 	xPos= 0;
	/**
	 * The y-position of the player
	 */
	private int 	yPos = 0;

	/**
	 * The timer instance
	 */
	private Timer timer = new Timer();
	/**
	 * Shared by the play-status and progress tasks, which run on one Timer. While this is true,
	 * neither start method schedules a new task.
	 */
	private boolean isTimerRunning = false;
	/**
	 * String to hold the current playing url
	 */
	private String currentPlayingURL = "";
	
	/**
	 * Seek target in whole seconds, because setPosition divides its milliseconds by 1000. It is
	 * compared with the position read on each progress tick.
	 */
	private int targetPosition = 0;
	
	/**
	 * While true, isValidPosition suppresses progress reports until the player lands near
	 * targetPosition.
	 */
	private boolean seekInProgress = false;
	/**
	 * Set after the first setPosition. From then on, even a seek to 0 arms seek suppression.
	 * Cleared by stopPlay.
	 */
	private boolean hasToBlock = false;
	
	/**
	 * Cached duration in seconds. 0 means not yet read, so getVideoDuration asks the player.
	 */
	private int duration=0;
	
	/**
	 * The task start() posts. stopPlay removes it, so it does not act on the stopped player.
	 */
	private Runnable postPlayTask;
	
	/**
	 * Initialize the native player instance
	 * @param activity - The activity using the player
	 * @param surfaceView - The surface view on which the player is displayed
	 * @param videoContainer - The view container
	 * @param listener - the listener used to get the callbacks for player position, etc
	 * @param userAgent The user agent
	 */
	public void initPlayer(Activity activity, SurfaceViewEx surfaceView, RelativeLayout videoContainer, IVideoPlayerListener listener, String userAgent)
	{
		mNativePlayerListener = listener;
		mSurfaceView = surfaceView;
		holder = mSurfaceView.getHolder();
        holder.setFormat(PixelFormat.RGBA_8888);
        
        // mNativePlayerListener is assigned above, before any of these callbacks can fire.
        super.setOnBufferingUpdateListener(this);
        super.setOnCompletionListener(this);
        super.setOnErrorListener(this);
        super.setOnPreparedListener(this);
        super.setOnInfoListener(this);
        super.setOnVideoSizeChangedListener(this);
        
        mSurfaceView.setClickable(true);
		mSurfaceView.setOnTouchListener(this);
		mSurfaceView.setWillNotCacheDrawing(true);

	}

	public void setVideoInFront(boolean value)
	{ 
		videoIsInFront = value;
	}

	/**
	 * Sets the player layout
	 * @param x
	 * @param y
	 * @param videoWidth
	 * @param videoHeight
	 */
	private void setLayout (int x, int y, int videoWidth, int videoHeight)  
	{  
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams  (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		layoutParams.leftMargin = x;  
		layoutParams.topMargin = y;  
		mSurfaceView.setLayoutParams (layoutParams);  
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		holder.setFixedSize(this.videoWidth, this.videoHeight);
		
	}

	/**
	 * Set the data source for the player
	 * @param aPath The path to the video that shall be played
	 * @throws IOException If error occurs in getting the video
	 */
	public void setDataSource(String aPath) throws IOException
	{
		currentPlayingURL = aPath;
		// The surface is attached before prepareAsync. prepareAsync returns at once, and readiness
		// arrives later through onPrepared.
		super.setDataSource(aPath);
		super.setDisplay(holder);
		prepareAsync();
	}

	public String getDataSource() {
		return currentPlayingURL;
	}

	/**
	 * Get the position of the player
	 * @return The position as a float value
	 */
	private float getPosition()
    {
		NativeLog.log("getPosition getCurrentPosition = "	+ getCurrentPosition());
        // Integer division truncates to whole seconds; for example, 12999 ms gives 12.
        return super.getCurrentPosition() / 1000;
    }

	/**
	 * Get the video duratioon
	 * @return the total video duration
	 */
	 private float getVideoDuration()
    {
        // Once duration is cached as non-zero, the player is not queried again until stopPlay
        // resets it to 0.
        return duration == 0 ? super.getDuration() / 1000 : duration;
    }

    @Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(v == mSurfaceView)
		{
			mNativePlayerListener.Player_onTouch(videoIsInFront);
		}
		// Returning true consumes every touch event on the view, not only those on mSurfaceView.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percentage)
	{
		mNativePlayerListener.Player_onBufferingUpdate(percentage);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		stopProgressTimer();
		NativeLog.log("Native media player-->Media completed");
		mNativePlayerListener.Player_onCompletion();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		mNativePlayerListener.Player_onErrorOccured(what);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		NativeLog.log("Native media player-->onPrepared");
		mNativePlayerListener.Player_onPrepared();
	}

	/**
	 * Set the player dimensions
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setVideoDimensions(int x, int y, int width, int height)
	{
		videoWidth = width;
		videoHeight = height;
		xPos = x;
		yPos = y;
		NativeLog.log("setVideoDimensions(int "+x+" "+y+" "+width+" "+height);
		setLayout(xPos, yPos, videoWidth, videoHeight);
		mSurfaceView.layout(xPos, yPos, videoWidth, videoHeight);
	}

    /**
     * Get the player width
     * @return The player width as a int
     */
	public int getWidth()
	{
		return videoWidth;
	}

    /**
     * Get the player height
     * @return The player height as a int
     */
	public int getHeight()
	{
		return videoHeight;
	}

    /**
     * Get the player left position
     * @return The player left position as a int
     */
	public int getLeft()
	{
		return xPos;
	}

    /**
     * Get the player top position
     * @return The player top position as a int
     */
	public int getTop()
	{
		return yPos;
	}

    /**
     * Method to bring the player to front
     */
	public void bringVideoToFront()
	{
		mSurfaceView.bringToFront();
		videoIsInFront = true;
	}
	
	public void invalidate(){ 
		mSurfaceView.invalidate();
	}
	
	/**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused. If playback had
     * been stopped, or never started before, playback will start at the
     * beginning.
     *
     * @throws IllegalStateException if it is called in an invalid state
     */
	public void start()
	{
		NativeLog.log("NativeVideoPlayer start");
		
		// This task runs 2000 ms later on the view's thread, after super.start() below has begun
		// playback, unless stopPlay removes it first. It applies the resume position from prepare()
		// and starts status polling.
		this.postPlay(postPlayTask = new Runnable() {
			public void run() {
				NativeLog.log("NativeVideoPlayer start postPlay ");
				
				// mPosition is in milliseconds. At 0, playback starts without a seek.
				if (mPosition > 0){ 
					setPosition(mPosition);
				}
				
				startPlayStatusTimer();
				invalidateSurface();
				 
			}
		}, 2000);
		
		super.start();
	}

	/**
	 * Polls every 100 ms until the player reports a position above 0. It then reports
	 * Player_onStarted and replaces itself with the progress task.
	 */
	private void startPlayStatusTimer() {
		NativeLog.log("startPlayStatusTimer ");
		if (!isTimerRunning) {
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					int pos = getCurrentPosition();
					boolean isPlaying = isPlaying();
					
					if (pos > 0) {
						NativeLog.log("scheduleAtFixedRate  = " + isPlaying + " pos =" + pos );
						mNativePlayerListener.Player_onStarted();
						// Stopping first clears isTimerRunning and replaces the timer, so
						// startProgressTimer is able to schedule. The cancel also ends this
						// polling task.
						stopProgressTimer();
						startProgressTimer();
					}
				}
			}, 0, 100);
			isTimerRunning = true;
		}

	}

	/**
	 * Reports position and duration in seconds every 1000 ms, with the first report after 100 ms.
	 * Ticks are skipped while a seek has not landed.
	 */
	private void startProgressTimer() {
		NativeLog.log("startProgressTimer ");
		if (!isTimerRunning) {
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					int pos = (int)getPosition();
					if(isValidPosition(pos)){
						duration = (int) getVideoDuration();
		                mNativePlayerListener.Player_onPositionChanged(pos, duration);
					}
				}
			}, 100, 1000);
			isTimerRunning = true;
		}

	}

	private void stopProgressTimer() {
		NativeLog.log("stopProgressTimer ");
		if (isTimerRunning) {
			// A cancelled Timer cannot be scheduled again, so a new one replaces it.
			timer.cancel();
			timer.purge();
			isTimerRunning = false;
			timer = new Timer();
		}

	}
	
	/**
	 * Accepts a position only when it is within 4 seconds of targetPosition but not equal to it.
	 * For example, target 60 accepts 56 to 59 and 61 to 64; that clears seekInProgress, and later
	 * positions all pass.
	 */
	private boolean isValidPosition(int aPlayerPoisition){
		if(seekInProgress){
			if(aPlayerPoisition <(targetPosition+5) && aPlayerPoisition >(targetPosition-5) && !(aPlayerPoisition==targetPosition) ){
				seekInProgress = false;
			}else{
				return false;
			}
		}
		return true;
	}
	
	public void stopPlay()
	{
		NativeLog.log("From Native ------> stopPlay");
		hasToBlock =false;
		targetPosition = 0;	
		duration=0;
		mSurfaceView.removeCallbacks(postPlayTask);
		stopProgressTimer();
		NativeLog.log("From Native ------> stopPlay1");
		// pause and stop are issued only while playing. reset() below runs in every case and
		// returns the player to idle.
		if( isPlaying()){
			pause();
			stop();
		}
		NativeLog.log("From Native ------> stopPlay2");
		reset();
		NativeLog.log("From Native ------> stopPlay3");
		invalidateSurface();
		NativeLog.log("From Native ------> stopPlay end");
	}


	public void postPlay(Runnable runnable, int time) {
		mSurfaceView.postDelayed(runnable, time);
	}

	/**
	 * Method to invalidate the player
	 * The method clears the current content
	 */
	public void invalidateSurface(){
		mSurfaceView.clearContent();
		mSurfaceView.invalidate();
		mSurfaceView.refreshDrawableState();
	}

	public boolean isVideoInFront()
	{
		return videoIsInFront;
	}

	public void backToPreviewMode(){
		mSurfaceView.invalidate();
		videoIsInFront = true;
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		 // Uses the stored layout size minus one pixel, not the width and height reported here.
		 holder.setFixedSize(videoWidth-1, videoHeight-1);
		
	}

	@Override
	public void setVideoDimensions() {
		  NativeLog.log("xPos, yPos, videoWidth, videoHeight" +  xPos +" "+ yPos+" "+videoWidth + " "+ videoHeight);
		  setVideoDimensions(xPos, yPos, videoWidth, videoHeight);
		  
	}
	 
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	} 

	@Override
	public void stopPlayback() {
		stopPlay();
		
	}  

	@Override
	public void play() {
		start();  
		 
	}

	@Override
	public void setVisibility(boolean visible) { 
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void bringVideoToFront(boolean bringToFront) {
		if(bringToFront){
			bringVideoToFront();
		}
		
	}

	@Override
	public void switchToLivePlay(int aPosition) {
		 
		// Unlike setPosition, this seek does not arm progress suppression.
		seekTo(aPosition);
		super.start();
		
	}

	@Override
	public Rect getDimensions() {
		// right = left + width and bottom = top + height; for example, 10, 20, 300, 200 gives
		// Rect(10, 20, 310, 220).
		Rect dim= new Rect(this.getLeft(), this.getTop(), this.getLeft()+this.getWidth(), this.getTop()+this.getHeight()) ;
		return dim;
	}  

	@Override
	public String getAlternateContent() {
		return null;
	} 

	@Override
	public void changeSubtitle(int index) {
		  
	}  
 
	@Override
	public void changeAudioTrack(int index) {
		
	} 
 
	@Override 
	public void setPosition(int pos) { 
		// pos is in milliseconds. A seek to 0 arms suppression only after an earlier setPosition
		// has set hasToBlock.
		if(pos>0 || hasToBlock ){
			targetPosition =pos/1000;
			seekInProgress = true;
		}
		
		// Playback is restarted after every seek, even when paused before.
		super.seekTo(pos);
		super.start();
		hasToBlock = true;
		
	}

	@Override
	public View getVttView() {
		return null;
	}

	@Override
	public void addSubTitleView() { 
		
	} 
 
	@Override
	public void removeSubTitleView() {
		
	}
 
	@Override 
	public void togglePause() {
		NativeLog.log("webview--> togglePause super.isPlaying() =" + super.isPlaying());
		if(super.isPlaying()){
			super.pause();
		}else{
			super.start();
		}
		
	}

	@Override
	public void prepare(boolean isFullScreenMode, String contentId, int positionInMsec, String defAudioTrack, String defSubtitleTrack, String cconoff)
			throws IllegalArgumentException, IllegalStateException, IOException {
		
		// reset() returns the player to idle so setDataSource can be called again. The resume
		// position is kept in milliseconds for the deferred task in start().
		reset();
		mPosition = positionInMsec;
		 
		setDataSource(contentId);
		
	}  
	
	private int mPosition ;

	@Override
	public void destroy() {
		timer.cancel();
		release();
	}

	@Override
	public int getPlayerState() {
		
		return 0;
	}

	@Override
	public void seekForward(int aPosition) {
		
	}

	@Override
	public void seekBackward(int aPosition) {
		
	}

	@Override
	public void setUserSelectedAudio(String audio) {
		
	}

	@Override
	public void setUserSelectedSub(String sub) {
		
	}

	@Override
	public void enableAlternateContents(boolean enable) {
		
	}

	@Override
	public boolean isAlternateContentEnabled() {
		return false;
	}

	@Override
	public int setMaxBitRate(int val) {
		return 0;
	}
 
	@Override
	public String getPlayerversion() {
		return null;
	}

	@Override
	public void onHTTPRequest(NexPlayer mp, String strRequest) {
		
	}

	@Override
	public void onHTTPResponse(NexPlayer mp, String strResponse) {
		
	}

	  
}

/*
 * Wraps one engine player and its video renderer as a process-wide singleton that screens drive
 * through start, seek, pause, resume, stop and bitrate calls. initialize must run first, because
 * it builds the player and the abstraction-layer factory and sets this object as their listener.
 * setVideoRenderer must follow it, since the renderer is bound to that player. Engine callbacks
 * are turned into calls on a single registered IVideoPlayerListener, with numeric state, buffer
 * and error codes. Work that touches the renderer or reacts to errors is posted to the shared
 * Handler instead of running inline in the callback.
 */
package com.solvano.viewmanager.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.nexstreaming.nexplayerengine.NexPictureTimingInfo;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

public class NexPlayerWrapper implements NexPlayer.IListener,
		NexPlayer.IVideoRendererListener {

	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * and every Runnable posted through it runs on that thread.
	 */
	public static final Handler mHandler = new Handler();
	private static NexPlayerWrapper mInstance;
	private Activity mActivity;
	private NexPlayer mNexPlayer;
	private NexVideoRenderer mVideoRendererView;
	private NexALFactory mNexALFactory;
	/**
	 * Seek target in milliseconds, stored by startPlay and read when the open completes in
	 * onAsyncCmdComplete.
	 */
	private int mPosition;
	/**
	 * Both dimensions stay 0 until the renderer reports a size through onVideoSizeChanged, and the
	 * fit and fill modes of setPlayerOutputPosition divide by them.
	 */
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	private int mScreenPixelFormat;
	/**
	 * Scale mode 0, 1 or 2, read by the renderer's size callbacks and overwritten by every call to
	 * setPlayerOutputPosition.
	 */
	private int mScaleMode = 0;
	private String userAgent;
	/**
	 * Passed as the second argument of start when an open completes, so it must be set before
	 * startPlay to affect that start.
	 */
	private boolean pauseAfterPrepared;

	private String TAG = NexPlayerWrapper.class.getSimpleName();

	private NexPlayerWrapper() {
	}

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized NexPlayerWrapper getInstance() {
		if (mInstance == null) {
			mInstance = new NexPlayerWrapper();
		}
		return mInstance;
	}

	/**
	 * userAgent is stored before setPlayer because setProperties reads it while the player is
	 * being initialized.
	 */
	public void initialize(Activity context, String userAgent) {
		mActivity = context;
		this.userAgent = userAgent;
		setPlayer();
		// Reads the saved aspect mode, defaulting to the value of the video_full_size_tag integer
		// resource.
		mScaleMode = PreferenceManager
				.getInt(mActivity, "aspectMode",
						mActivity.getResources().getInteger(
								R.integer.video_full_size_tag));

	}

	/**
	 * Stops playback before releasing, so the player is closed or stopped before release runs.
	 */
	public void destroy() {
		stopPlayback();
		releasePlayer();
	}

	private void releasePlayer() {
		try {
			if (mNexPlayer != null) {

				// close runs only when the state is greater than 1; any exception is logged and
				// swallowed, so a failed release never propagates.
				if (mNexPlayer.getState() > 1) {
					mNexPlayer.close();
				}
				mNexPlayer.release();
				mNexALFactory.release();
			}
		} catch (Exception e) {
			FlixLog.d("NexPlayerWrapper", "releasePlayer() exception");
		}
	}

	/**
	 * Holds at most one listener; adding replaces the previous one.
	 */
	private IVideoPlayerListener videoPlayerStatusListener;

	public void addIVideoPlayerListener(IVideoPlayerListener playerListener) {
		videoPlayerStatusListener = playerListener;

	}

	/**
	 * Clears whatever listener is set, whichever argument is passed.
	 */
	public void removeIVideoPlayerListener(IVideoPlayerListener playerListener) {
		videoPlayerStatusListener = null;

	}

	public void setVideoRenderer(NexVideoRenderer mRendererView) {

		this.mVideoRendererView = mRendererView;
		// init uses mNexPlayer, so this needs initialize to have run first; the renderer is shown
		// right away.
		this.mVideoRendererView.init(mNexPlayer);
		setVideoRendererViewproperties();
		setRendererVisibility(true);

	}

	/**
	 * Needs setVideoRenderer to have run, since mVideoRendererView is dereferenced without a
	 * check.
	 */
	public void setRendererVisibility(boolean visible) {
		FlixLog.d(TAG, "setRendererVisibility " + visible);
		if (visible) {
			mVideoRendererView.setVisibility(View.VISIBLE);
		} else {
			mVideoRendererView.setVisibility(View.GONE);
		}
	}

	public int getState() {
		int playerState = mNexPlayer.getState();
		FlixLog.d(TAG, "get Nexplayer State" + playerState);
		return playerState;
	}

	public int getPlayDuration() {
		// get the current duration of the asset being played in milliseconds
		int duration = mNexPlayer.getContentInfoInt(1);
		FlixLog.d(TAG, "player duration in milliseconds: " + duration);
		return duration;
	}

	/**
	 * Creates the player and factory and wires them together; each failure is only logged, leaving
	 * the player without its properties and without this listener.
	 */
	private void setPlayer() {

		FlixLog.d(TAG, "Initialising player");
		mNexPlayer = new NexPlayer();
		mNexALFactory = new NexALFactory();
		Display display;
		display = ((WindowManager) mActivity
				.getSystemService(android.app.Activity.WINDOW_SERVICE))
				.getDefaultDisplay();
		int pixelFormat;
		// From API 17 on, the display format is not read and 1 is assumed.
		if (Build.VERSION.SDK_INT < 17)
			pixelFormat = display.getPixelFormat();
		else
			pixelFormat = 1;
		// Formats 1, 2, 3 and 5 map to 1, and any other value maps to 4; the result goes to the
		// factory here and to the renderer in setVideoRendererViewproperties.
		if ((pixelFormat == 1) || (pixelFormat == 2) || (pixelFormat == 3)
				|| (pixelFormat == 5)) {
			mScreenPixelFormat = 1;
		} else {
			mScreenPixelFormat = 4;
		}

		int bytesPerPixels = mScreenPixelFormat == 1 ? 1 : 4;

		if (!mNexALFactory.init(mActivity, Build.MODEL, "Auto",
				FlixApplicationUtility.getInstance().getNexLogLevel(),
				bytesPerPixels)) {
			FlixLog.d("NexPlayerWrapper",
					"setPlayer() NexPlayerFactory Initialisation failed");
		} else {
			mNexPlayer.setNexALFactory(mNexALFactory);
			// The player gets the factory before its own init, and properties and the listener are
			// set only when both inits succeed.
			if (!mNexPlayer.init(mActivity, 4)) {
				FlixLog.d("NexPlayerWrapper",
						"setPlayer() NexPlayer Initialisation failed");
			} else {
				setProperties();
				mNexPlayer.setListener(this);
			}
		}

	}

	private void setProperties() {

		// These numbered properties and log levels are applied only in debug mode.
		if (FlixApplicationUtility.getInstance().isNex_debug()) {
			mNexPlayer.setProperties(35, 11);
			mNexPlayer.setProperties(36, 18);
			mNexPlayer.setDebugLogs(5, -1, 11);
			mNexPlayer.setProperties(37, "/sdcard/");
		}

		mNexPlayer.setProperty(NexPlayer.NexProperty.PREFER_AV, 1);
		mNexPlayer.setProperty(NexPlayer.NexProperty.SEGMENT_TS_RELIABLE, 0);
		mNexPlayer.setProperty(NexPlayer.NexProperty.USERAGENT_STRING,
				userAgent);
		mNexPlayer.setProperty(NexPlayer.NexProperty.START_WITH_AV, 1);

	}

	/**
	 * The renderer callbacks re-run setPlayerOutputPosition with the current mode whenever the
	 * view size changes or the first render surface is created.
	 */
	private void setVideoRendererViewproperties() {
		FlixLog.d(TAG, "setVideoRendererViewproperties");
		mVideoRendererView.setScreenPixelFormat(mScreenPixelFormat);
		mVideoRendererView.setWillNotCacheDrawing(true);
		mVideoRendererView
				.setListener(new NexVideoRenderer.IListener() {

					@Override
					public void onSizeChanged() {
						setPlayerOutputPosition(mScaleMode);
					}

					@Override
					public void onFirstVideoRenderCreate() {
						setPlayerOutputPosition(mScaleMode);
					}

					@Override
					public void onDisplayedRectChanged() {
					}

					// Only records the new video size and does not reposition; the next
					// onSizeChanged or explicit call uses it.
					@Override
					public void onVideoSizeChanged() {
						Point opSize = new Point();
						mVideoRendererView.getVideoSize(opSize);
						mVideoWidth = opSize.x;
						mVideoHeight = opSize.y;
						FlixLog.d(TAG,
								"setVideoRendererViewproperties.onVideoSizeChanged111");
					}
				});

		mVideoRendererView.setPostNexPlayerVideoRendererListener(this);
	}

	/**
	 * Sets the rectangle into which the renderer draws, in view pixels. Example for a 1080x1920
	 * view and a 1280x720 video: mode 1 gives scale min(0.84375, 2.667) = 0.84375, so 1080x607 at
	 * left 0, top 656. Mode 2 gives scale 2.667, so 3413x1920 at left -1166, top 0.
	 */
	void setPlayerOutputPosition(int mode) {
		FlixLog.d(TAG, "setPlayerOutputPosition" + mode);
		int opLeft = 0, opTop = 0, opWidth = 0, opHeight = 0;
		mScaleMode = mode;
		// The view is read before the null check further down, so that check does not guard this
		// line.
		int canvasWidth = mVideoRendererView.getWidth(), canvasHeight = mVideoRendererView
				.getHeight();

		// 0: stretch to canvas, 1: fit inside canvas, 2: fill canvas
		if (mScaleMode == 0) {
			opLeft = 0;
			opTop = 0;
			opWidth = canvasWidth;
			opHeight = canvasHeight;
		} else if (mScaleMode == 1) {
			final float multiplyer = Math.min(canvasWidth
					/ (float) mVideoWidth, canvasHeight
					/ (float) mVideoHeight);
			opWidth = (int) (mVideoWidth * multiplyer);
			opHeight = (int) (mVideoHeight * multiplyer);
			// Integer division centres the picture, and in mode 2 the offsets go negative to crop
			// the overflow evenly on both sides.
			opTop = (canvasHeight - opHeight) / 2;
			opLeft = (canvasWidth - opWidth) / 2;
		} else if (mScaleMode == 2) {
			final float multiplyer = Math.max(canvasWidth
					/ (float) mVideoWidth, canvasHeight
					/ (float) mVideoHeight);
			opWidth = (int) (mVideoWidth * multiplyer);
			opHeight = (int) (mVideoHeight * multiplyer);
			opTop = (canvasHeight - opHeight) / 2;
			opLeft = (canvasWidth - opWidth) / 2;
		}
		if (mVideoRendererView != null) {
			mVideoRendererView.setOutputPos(opLeft, opTop, opWidth,
					opHeight);
		}

	}

	@SuppressWarnings("unused")
	private int getOrientation() {
		int orientation = Configuration.ORIENTATION_LANDSCAPE;
		if (mActivity != null) {
			orientation = mActivity.getResources().getConfiguration().orientation;
		}
		return orientation;
	}

	/**
	 * When the state is 2, the current content is closed first, and the canvas is cleared on the
	 * handler thread.
	 */
	public void startPlay(String contentUri, int playerSeekTime) {
		FlixLog.d(TAG, "startPlay()" + contentUri + " position "
				+ playerSeekTime);
		if (mNexPlayer.getState() == 2) {
			mNexPlayer.close();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mVideoRendererView.clearCanvas();
				}
			});
		}
		int result = mNexPlayer.open(contentUri, null, null,
				((contentUri.startsWith("http://") || contentUri
						.startsWith("https://")) ? 1 : 0), 0);
		// Saved for the start issued when the open completes asynchronously.
		mPosition = playerSeekTime;
		if (result != 0) {
			onError(mNexPlayer, NexPlayer.NexErrorCode.fromIntegerValue(result));
		} else {
			// A nonzero result from open goes through onError; otherwise the listener gets state
			// 6.
			notifyOnPlayerStateChange(6);
		}
	}

	/**
	 * Takes seconds. Example: duration 125400 ms and seek 125 give 125 <= 125, so playback stops
	 * and state 5 is reported; a seek of 124 seeks to 124000 ms. When the duration is under 1000
	 * ms the stop branch is never taken.
	 */
	public void seek(int seekPosition) {

		final int playerDuration = getPlayDuration();
		// Seconds beyond about 2147483 overflow int here.
		seekPosition = seekPosition * 1000;
		FlixLog.d(TAG, "seek() seekPosition in milli seconds: " + seekPosition);
		if ((playerDuration / 1000) > 0
				&& (playerDuration / 1000) <= (seekPosition / 1000)) {
			mNexPlayer.stop();

			notifyOnPlayerStateChange(5);
		} else {
			// A seek to 0 also resumes, which has effect only in state 4.
			if (seekPosition == 0) {
				mNexPlayer.seek(seekPosition);
				resume();
			} else {
				mNexPlayer.seek(seekPosition);
			}
		}
	}

	/**
	 * Acts only in state 4; every other state is ignored.
	 */
	public void resume() {

		FlixLog.d(TAG, "resume() mNexPlayer.getState(): "
				+ mNexPlayer.getState());

		if (mNexPlayer.getState() == 4)
			mNexPlayer.resume();

	}

	public void setPauseAfterVideoPrepared(boolean isVideoPause) {
		this.pauseAfterPrepared = isVideoPause;
	}

	/**
	 * Reacts to finished asynchronous commands by number; the log text names each case.
	 */
	@Override
	public void onAsyncCmdComplete(NexPlayer nexPlayer, int command,
			int result, int arg2, int arg3) {
		FlixLog.d(TAG, "onAsyncCmdComplete : command : " + command
				+ ", result : " + result);
		switch (command) {

		case 1:
		case 2:

			FlixLog.d(TAG, "onAsyncCmdComplete : OPEN mPosition: " + mPosition);
			if (result == 0) {
				// Example: mPosition 90000 and duration 60000 start at 0 instead of 90000.
				if (mPosition < getPlayDuration()) {
					mNexPlayer.start(mPosition, pauseAfterPrepared);
				} else {
					mNexPlayer.start(0, pauseAfterPrepared);
				}
			} else {
				onError(nexPlayer, NexPlayer.NexErrorCode.fromIntegerValue(result));
			}

			break;

		case 5:
		case 6:
			FlixLog.d(TAG, "onAsyncCmdComplete : START");
			// State 3 is reported before the result is checked, so a failed start still reports it
			// and then reports the error.
			notifyOnPlayerStateChange(3);
			if (result != 0) {
				onError(nexPlayer, NexPlayer.NexErrorCode.fromIntegerValue(result));
			}
			break;

		case 8:
			FlixLog.d(TAG, "onAsyncCmdComplete : STOP");
			// The canvas reset is posted to the handler, and close is deferred to the activity's
			// UI thread, where its exceptions are logged.
			resetPlayer();
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mNexPlayer.close();
					} catch (Exception e) {
						FlixLog.e(TAG, "onAsyncCmdComplete : Exception: " + e.getMessage());
					}
				}
			});
			break;

		case 11:
			FlixLog.d(TAG, "onAsyncCmdComplete : SEEK");
			// Reports state 7 once a seek has completed.
			notifyOnPlayerStateChange(7);
			break;

		case 49:
			FlixLog.d(TAG, "onAsyncCmdComplete : SET_MEDIA_STREAM");
			// Resumes unconditionally after this command completes, unlike resume(), which checks
			// the state.
			mNexPlayer.resume();
			break;

		}
	}

	/**
	 * Runs asynchronously on the handler thread: the renderer is made visible again and its canvas
	 * cleared.
	 */
	public void resetPlayer() {

		FlixLog.d(TAG, "resetPlayer()");

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				setRendererVisibility(true); // makes renderer visible

				mVideoRendererView.clearCanvas();

			}
		});

	}

	@Override
	public void onAudioRenderCreate(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onAudioRenderCreate : arg1" + arg1);
	}

	@Override
	public void onAudioRenderDelete(NexPlayer arg0) {
		FlixLog.d(TAG, "onAudioRenderDelete :");

	}

	@Override
	public void onAudioRenderPrepared(NexPlayer arg0) {
		FlixLog.d(TAG, "onAudioRenderPrepared :");

	}

	@Override
	public void onBuffering(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onBuffering : arg1" + arg1);
		if (null != videoPlayerStatusListener) {
			// Buffer status codes sent: 0 on begin, 1 with the progress value here, 2 on end.
			videoPlayerStatusListener.notify_onBufferStatus(1, arg1);
		}
	}

	@Override
	public void onBufferingBegin(NexPlayer arg0) {
		FlixLog.d(TAG, "onBufferingBegin : ");

		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onBufferStatus(0, 0);
		}
	}

	@Override
	public void onBufferingEnd(NexPlayer arg0) {
		FlixLog.d(TAG, "onBufferingEnd : ");
		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onBufferStatus(2, 0);
		}
	}

	/**
	 * States 3 and 4 pause, state 0 stops, and any other state is ignored.
	 */
	public void pause() {

		FlixLog.d("NexPlayerWrapper", "pause()");

		if (mNexPlayer.getState() == 3 || mNexPlayer.getState() == 4)

			mNexPlayer.pause();
		else if (mNexPlayer.getState() == 0) {
			mNexPlayer.stop();
		}
	}

	/**
	 * Routes by state, so calls in any state other than 3 or 4 do nothing.
	 */
	public void togglePause() {
		FlixLog.d(TAG, "togglePause() Called");
		if (mNexPlayer.getState() == 4) {
			resume();

		} else if (mNexPlayer.getState() == 3) {
			pause();
		}
	}

	@Override
	public void onDataInactivityTimeOut(NexPlayer arg0) {
		FlixLog.d(TAG, "onDataInactivityTimeOut : ");
	}

	/**
	 * State 0 or 1 closes, any other initialized state stops. State 5 is reported even when the
	 * player is not initialized. Any exception skips the remaining steps.
	 */
	public void stopPlayback() {
		// stop the playback process
		FlixLog.d(TAG, "stopPlayback() mNexPlayer.isInitialized(): "
				+ mNexPlayer.isInitialized());
		try {

			if (mNexPlayer.isInitialized()) {
				if (mNexPlayer.getState() == 0
						|| mNexPlayer.getState() == 1) {

					mNexPlayer.close();
				} else {
					mNexPlayer.stop();
				}
			}
			notifyOnPlayerStateChange(5);

			setRendererVisibility(false);

			// Redraws the hidden view after its visibility change.
			mVideoRendererView.invalidate();
		} catch (Exception e) {

			FlixLog.d(TAG, "error: " + e.getMessage());

		}

	}

	/**
	 * Drops the notification when no listener is registered.
	 */
	private void notifyOnPlayerStateChange(int state) {
		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onPlayerStateChanged(state);
		}
	}

	@Override
	public void onDownloaderAsyncCmdComplete(NexPlayer arg0, int arg1,
			int arg2, int arg3) {
		FlixLog.d(TAG, "onDownloaderAsyncCmdComplete()");
	}

	@Override
	public void onDownloaderError(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onDownloaderError() arg1: " + arg1);

	}

	@Override
	public void onDownloaderEventBegin(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onDownloaderEventBegin()");
	}

	@Override
	public void onDownloaderEventComplete(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onDownloaderEventComplete() arg1: " + arg1);

	}

	@Override
	public void onDownloaderEventProgress(NexPlayer arg0, int arg1, int arg2,
			long arg3, long arg4) {
		FlixLog.d(TAG, "onDownloaderEventProgress()");
	}

	@Override
	public void onDownloaderEventState(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onDownloaderEventState()");
	}

	/**
	 * Reports state 4 at the end of content.
	 */
	@Override
	public void onEndOfContent(NexPlayer arg0) {
		notifyOnPlayerStateChange(4);

	}

	/**
	 * Error codes reach the listener as the code's integer value, or -1 when the code is null,
	 * always paired with 9.
	 */
	@Override
	public void onError(NexPlayer arg0, NexPlayer.NexErrorCode arg1) {

		FlixLog.d(TAG, "onError() arg1: " + arg1);
		handleError();
		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onErrorOccured(
					arg1 != null ? arg1.getIntegerCode() : -1, 9);
		}
	}

	/**
	 * The state is read when the Runnable runs, not when the error is reported, so a change in
	 * between decides whether stop or close is used.
	 */
	private void handleError() {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				int state = mNexPlayer.getState();
				if (state == 3 || state == 4) {
					mNexPlayer.stop();
				} else {
					mNexPlayer.close();
				}
			}
		});

	}

	@Override
	public void onHTTPRequest(NexPlayer arg0, String arg1) {
		FlixLog.d(TAG, "onHTTPRequest() arg1" + arg1);

	}

	@Override
	public void onHTTPResponse(NexPlayer arg0, String arg1) {
		FlixLog.d(TAG, "onHTTPResponse() arg1" + arg1);
	}

	/**
	 * Returns null for every request.
	 */
	@Override
	public String onModifyHttpRequest(NexPlayer arg0, int arg1, Object arg2) {
		FlixLog.d(TAG, "onModifyHttpRequest() arg1" + arg1);
		return null;
	}

	@Override
	public void onPauseSupervisionTimeOut(NexPlayer arg0) {
		FlixLog.d(TAG, "onPauseSupervisionTimeOut()");
	}

	@Override
	public void onPictureTimingInfo(NexPlayer arg0,
			NexPictureTimingInfo[] arg1) {
		FlixLog.d(TAG, "onPictureTimingInfo()");
	}

	@Override
	public void onProgramTime(NexPlayer arg0, String arg1, int arg2) {
		FlixLog.d(TAG, "onProgramTime()");
	}

	@Override
	public void onRTSPCommandTimeOut(NexPlayer arg0) {
		FlixLog.d(TAG, "onRTSPCommandTimeOut()");
	}

	@Override
	public void onRecording(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onRecording()");
	}

	@Override
	public void onRecordingEnd(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onRecordingEnd()");

	}

	@Override
	public void onRecordingErr(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onRecordingErr()");

	}

	@Override
	public void onSignalStatusChanged(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onSignalStatusChanged()");
	}

	@Override
	public void onStartAudioTask(NexPlayer arg0) {
		FlixLog.d(TAG, "onStartAudioTask()");
	}

	@Override
	public void onStartVideoTask(NexPlayer arg0) {
		FlixLog.d(TAG, "onStartVideoTask()");
	}

	/**
	 * Forwards the engine's raw old and new states unchanged.
	 */
	@Override
	public void onStateChanged(NexPlayer arg0, int old_state, int new_state) {
		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onStatusChanged(old_state,
					new_state);
		}
	}

	@Override
	public void onStatusReport(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onStatusReport() arg1: " + arg1 + " arg2: " + arg2);
		// Only report type 11 is handled; any value except 502 is treated like an error and passed
		// on as the error code.
		if (arg1 == 11) {
			if (arg2 != 502) {
				handleError();
				if (null != videoPlayerStatusListener) {
					videoPlayerStatusListener.notify_onErrorOccured(arg2, 9);
				}
			}
		}
	}

	@Override
	public void onTextRenderInit(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onTextRenderInit() arg1: " + arg1);
	}

	@Override
	public void onTextRenderRender(NexPlayer arg0, int arg1,
			NexClosedCaption arg2) {
		FlixLog.d(TAG, "onTextRenderRender() arg1: " + arg1);
	}

	/**
	 * Forwards each playback time report to the listener as a position change.
	 */
	@Override
	public void onTime(NexPlayer arg0, int arg1) {
		if (null != videoPlayerStatusListener) {
			videoPlayerStatusListener.notify_onPositionChanged(arg1);
		}
	}

	@Override
	public void onTimedMetaRenderRender(NexPlayer arg0,
			NexID3TagInformation arg1) {
		FlixLog.d(TAG, "onTimedMetaRenderRender() arg1: " + arg1);
	}

	@Override
	public void onTimeshift(NexPlayer arg0, int arg1, int arg2) {
		FlixLog.d(TAG, "onTimeshift() arg1: " + arg1);
	}

	@Override
	public void onTimeshiftErr(NexPlayer arg0, int arg1) {
		FlixLog.d(TAG, "onTimeshiftErr() arg1: " + arg1);
	}

	@Override
	public void onVideoRenderCapture(NexPlayer arg0, int arg1, int arg2,
			int arg3, Object arg4) {
		FlixLog.d(TAG, "onVideoRenderCapture() arg1: " + arg1);
	}

	@Override
	public void onVideoRenderCreate(NexPlayer arg0, int arg1, int arg2,
			Object arg3) {
		FlixLog.d(TAG, "onVideoRenderCreate() arg1: " + arg1);
	}

	@Override
	public void onVideoRenderDelete(NexPlayer arg0) {

		FlixLog.d(TAG, "onVideoRenderDelete() : ");

	}

	@Override
	public void onVideoRenderPrepared(NexPlayer arg0) {
		FlixLog.d(TAG, "onVideoRenderPrepared(): ");
	}

	@Override
	public void onVideoRenderRender(final NexPlayer arg0) {

		FlixLog.d(TAG, "onVideoRenderRender()  ");

	}

	/**
	 * Joins the four version components with dots, as in a.b.c.d.
	 */
	public String getPlayerversion() {
		return mNexPlayer.getVersion(0) + "." + mNexPlayer.getVersion(1) + "."
				+ mNexPlayer.getVersion(2) + "." + mNexPlayer.getVersion(3);

	}

	/**
	 * Only the first argument reaches the player.
	 */
	public void setVolume(float arg0, float arg1) {
		mNexPlayer.setVolume(arg0);
	}

	public void notifyHeadsetState(int onOff) {
		mNexPlayer.notifyHeadsetState(onOff);
	}

	/**
	 * Both limits are stored as properties first; the returned code is that of the MIN_BW property
	 * unless the bandwidth change below runs.
	 */
	public int setMinMaxBitrate(int minBitRate, int maxBitRate) {
		int rc;
		FlixLog.d(TAG, "setBitrates minBitRate: " + minBitRate + " maxBitRate: "
				+ maxBitRate);
		// set bitrate property
		mNexPlayer.setProperty(NexPlayer.NexProperty.MAX_BW, maxBitRate);
		rc = mNexPlayer.setProperty(NexPlayer.NexProperty.MIN_BW, minBitRate);

		// Outside state 1, the limits are also applied live, and that call's result replaces rc.
		if (mNexPlayer.getState() != 1) {
			rc = mNexPlayer.changeMinMaxBandWidth(minBitRate, maxBitRate);
			FlixLog.d(TAG, "setMaxBitRate setBitrates status=" + rc);
		}
		FlixLog.d(TAG, "setMinMaxBitrate status " + rc);
		return rc;
	}

}

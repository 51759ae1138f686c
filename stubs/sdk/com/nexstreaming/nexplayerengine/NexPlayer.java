// Stand-in for the NexPlayer SDK (not served): a player that decodes nothing. It keeps the content it is given,
// walks the states (0 none, 1 closed, 2 stopped, 3 play, 4 pause) and reports each command through
// IListener on the main Looper: onAsyncCmdComplete (open 1 stream / 2 local, start 5, stop 8, pause 9,
// resume 10, seek 11), then onStateChanged; while playing, onTime every second with the position in ms.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class NexPlayer {

	public interface IListener {
		void onEndOfContent(NexPlayer mp);

		void onStartVideoTask(NexPlayer mp);

		void onStartAudioTask(NexPlayer mp);

		void onTime(NexPlayer mp, int millisec);

		void onError(NexPlayer mp, NexErrorCode errorCode);

		void onSignalStatusChanged(NexPlayer mp, int pre, int now);

		void onStateChanged(NexPlayer mp, int pre, int now);

		void onRecordingErr(NexPlayer mp, int err);

		void onRecording(NexPlayer mp, int recDuration, int recSize);

		void onRecordingEnd(NexPlayer mp, int success);

		void onTimeshiftErr(NexPlayer mp, int err);

		void onTimeshift(NexPlayer mp, int currTime, int totalTime);

		void onAsyncCmdComplete(NexPlayer mp, int command, int result, int param1, int param2);

		void onRTSPCommandTimeOut(NexPlayer mp);

		void onPauseSupervisionTimeOut(NexPlayer mp);

		void onDataInactivityTimeOut(NexPlayer mp);

		void onBufferingBegin(NexPlayer mp);

		void onBufferingEnd(NexPlayer mp);

		void onBuffering(NexPlayer mp, int progressInPercent);

		void onAudioRenderPrepared(NexPlayer mp);

		void onAudioRenderCreate(NexPlayer mp, int samplingRate, int channelNum);

		void onAudioRenderDelete(NexPlayer mp);

		void onTextRenderInit(NexPlayer mp, int numTracks);

		void onTextRenderRender(NexPlayer mp, int trackIndex, NexClosedCaption textInfo);

		void onTimedMetaRenderRender(NexPlayer mp, NexID3TagInformation timedMeta);

		void onStatusReport(NexPlayer mp, int msg, int param1);

		void onDownloaderError(NexPlayer mp, int msg, int param1);

		void onDownloaderAsyncCmdComplete(NexPlayer mp, int msg, int param1, int param2);

		void onDownloaderEventBegin(NexPlayer mp, int param1, int param2);

		void onDownloaderEventProgress(NexPlayer mp, int param1, int param2, long param3, long param4);

		void onDownloaderEventComplete(NexPlayer mp, int param1);

		void onDownloaderEventState(NexPlayer mp, int param1, int param2);

		void onPictureTimingInfo(NexPlayer mp, NexPictureTimingInfo[] arrPictureTimingInfo);

		String onModifyHttpRequest(NexPlayer mp, int param1, Object inputObj);

		void onHTTPResponse(NexPlayer mp, String strResponse);

		void onHTTPRequest(NexPlayer mp, String strRequest);

		void onProgramTime(NexPlayer mp, String strTag, int offset);
	}

	public interface IVideoRendererListener {
		void onVideoRenderPrepared(NexPlayer mp);

		void onVideoRenderCreate(NexPlayer mp, int width, int height, Object rgbBuffer);

		void onVideoRenderDelete(NexPlayer mp);

		void onVideoRenderRender(NexPlayer mp);

		void onVideoRenderCapture(NexPlayer mp, int width, int height, int pixelbyte, Object bitmap);
	}

	public enum NexProperty {
		PREFER_AV, START_NEARESTBW, START_WITH_AV, USERAGENT_STRING, MAX_BW, MIN_BW, SEGMENT_TS_RELIABLE
	}

	public enum NexErrorCategory {
		NO_ERROR, API, CONTENT, DOWNLOADER
	}

	public enum NexErrorCode {
		NONE(0, NexErrorCategory.NO_ERROR),
		INVALID_PARAMETER(1, NexErrorCategory.API),
		INVALID_STATE(2, NexErrorCategory.API),
		HTTPDOWNLOADER_ERROR_ALREADY_DOWNLOADED(0x200001, NexErrorCategory.DOWNLOADER);

		private final int mCode;
		private final NexErrorCategory mCategory;

		NexErrorCode(int code, NexErrorCategory category) {
			mCode = code;
			mCategory = category;
		}

		public int getIntegerCode() {
			return mCode;
		}

		public NexErrorCategory getCategory() {
			return mCategory;
		}

		/** The constant with this code, or null for a code the stand-in does not know. */
		public static NexErrorCode fromIntegerValue(int code) {
			for (NexErrorCode c : values()) {
				if (c.mCode == code) {
					return c;
				}
			}
			return null;
		}
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_CLOSED = 1;
	private static final int STATE_STOP = 2;
	private static final int STATE_PLAY = 3;
	private static final int STATE_PAUSE = 4;

	private static final int CMD_OPEN_STREAM = 1;
	private static final int CMD_OPEN_LOCAL = 2;
	private static final int CMD_START = 5;
	private static final int CMD_STOP = 8;
	private static final int CMD_PAUSE = 9;
	private static final int CMD_RESUME = 10;
	private static final int CMD_SEEK = 11;

	private static final int TIME_TICK_MS = 1000;
	private static final int[] VERSION = {1, 0, 0, 0};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<NexProperty, Object> mProperties = new EnumMap<NexProperty, Object>(NexProperty.class);
	/** Properties set by number through setProperties. */
	private final Map<Integer, Object> mNumberedProperties = new HashMap<Integer, Object>();
	private NexALFactory mFactory;
	private IListener mListener;
	private int mState = STATE_NONE;
	/** Raised by open, close and release, so that work queued for earlier content is dropped. */
	private int mSession;
	private NexContentInformation mContentInfo;
	/** Position at mPlaySince (or the position itself when not playing), in ms. */
	private int mPosition;
	private long mPlaySince;
	/** Furthest position reached (started at, sought to or played to); the end of the seekable range. */
	private int mReached;
	private int mMinBandWidth;
	private int mMaxBandWidth;
	private float mVolume = 1f;
	private int mHeadsetState;

	private final Runnable mTimeTick = new Runnable() {
		public void run() {
			if (mState == STATE_PLAY) {
				if (mListener != null) {
					mListener.onTime(NexPlayer.this, getCurrentPosition());
				}
				mHandler.postDelayed(this, TIME_TICK_MS);
			}
		}
	};

	public void setNexALFactory(NexALFactory factory) {
		mFactory = factory;
	}

	public boolean init(Context context, int logLevel) {
		if (context == null || mFactory == null || !mFactory.isInitialized()) {
			return false;
		}
		if (mState == STATE_NONE) {
			mState = STATE_CLOSED;
		}
		return true;
	}

	public boolean isInitialized() {
		return mState != STATE_NONE;
	}

	public void setListener(IListener listener) {
		mListener = listener;
	}

	public int setProperty(NexProperty property, int value) {
		mProperties.put(property, value);
		return 0;
	}

	public int setProperty(NexProperty property, String value) {
		mProperties.put(property, value);
		return 0;
	}

	public int setProperties(int property, int value) {
		mNumberedProperties.put(property, value);
		return 0;
	}

	public int setProperties(int property, String value) {
		mNumberedProperties.put(property, value);
		return 0;
	}

	public int setDebugLogs(int codecLog, int rendererLog, int protocolLog) {
		return 0;
	}

	public int getState() {
		return mState;
	}

	public int getVersion(int part) {
		return VERSION[part];
	}

	public int open(String path, String smiPath, String externalPDPath, int type, int transportType) {
		return open(path, smiPath, externalPDPath, type, transportType, 0);
	}

	/** type 1 is a stream (answered with cmd 1), 0 a local file (cmd 2). */
	public int open(String path, String smiPath, String externalPDPath, int type, int transportType, int bufferingTime) {
		if (mState != STATE_CLOSED) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		if (path == null || path.length() == 0) {
			return NexErrorCode.INVALID_PARAMETER.getIntegerCode();
		}
		final NexContentInformation info = new NexContentInformation();
		info.mUrl = path;
		mSession++;
		post(type == 0 ? CMD_OPEN_LOCAL : CMD_OPEN_STREAM, new Runnable() {
			public void run() {
				mContentInfo = info;
				mPosition = 0;
				mReached = 0;
				setState(STATE_STOP);
			}
		});
		return 0;
	}

	public int start(int msec) {
		return start(msec, false);
	}

	/** With pauseAfterReady the content is made ready at msec and left paused. */
	public int start(final int msec, final boolean pauseAfterReady) {
		if (mState != STATE_STOP) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		post(CMD_START, new Runnable() {
			public void run() {
				moveTo(msec);
				setState(pauseAfterReady ? STATE_PAUSE : STATE_PLAY);
			}
		});
		return 0;
	}

	public int pause() {
		if (mState != STATE_PLAY) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		post(CMD_PAUSE, new Runnable() {
			public void run() {
				setState(STATE_PAUSE);
			}
		});
		return 0;
	}

	public int resume() {
		if (mState != STATE_PAUSE) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		post(CMD_RESUME, new Runnable() {
			public void run() {
				setState(STATE_PLAY);
			}
		});
		return 0;
	}

	public int stop() {
		if (mState < STATE_STOP) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		post(CMD_STOP, new Runnable() {
			public void run() {
				setState(STATE_STOP);
				mPosition = 0;
			}
		});
		return 0;
	}

	public int seek(int msec) {
		return seek(msec, false);
	}

	/** The duration is unknown, so any target from 0 on is taken. */
	public int seek(final int msec, boolean exact) {
		if (mState < STATE_STOP) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		post(CMD_SEEK, new Runnable() {
			public void run() {
				moveTo(msec);
			}
		});
		return 0;
	}

	/** Closes the content at once; commands still queued for it are dropped. */
	public int close() {
		if (mState == STATE_NONE) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		mSession++;
		mContentInfo = null;
		mPosition = 0;
		mReached = 0;
		if (mState != STATE_CLOSED) {
			final int pre = mState;
			mState = STATE_CLOSED;
			mHandler.removeCallbacks(mTimeTick);
			mHandler.post(new Runnable() {
				public void run() {
					if (mListener != null) {
						mListener.onStateChanged(NexPlayer.this, pre, STATE_CLOSED);
					}
				}
			});
		}
		return 0;
	}

	public void release() {
		mSession++;
		mHandler.removeCallbacks(mTimeTick);
		mState = STATE_NONE;
		mContentInfo = null;
		mListener = null;
	}

	public int getCurrentPosition() {
		if (mState == STATE_PLAY) {
			return mPosition + (int) (SystemClock.uptimeMillis() - mPlaySince);
		}
		return mPosition;
	}

	/** Duration (index 1) and every other figure are 0: nothing is decoded, so nothing is known. */
	public int getContentInfoInt(int index) {
		return 0;
	}

	public NexContentInformation getContentInfo() {
		return mContentInfo;
	}

	/** {start, end} in ms: from 0 to the furthest position reached; null while nothing is open. */
	public long[] getSeekableRangeInfo() {
		if (mState < STATE_STOP) {
			return null;
		}
		return new long[] {0, Math.max(mReached, getCurrentPosition())};
	}

	public int changeMaxBandWidth(int maxBandWidth) {
		if (mState < STATE_STOP) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		mMaxBandWidth = maxBandWidth;
		return 0;
	}

	public int changeMinMaxBandWidth(int minBandWidth, int maxBandWidth) {
		if (mState < STATE_STOP) {
			return NexErrorCode.INVALID_STATE.getIntegerCode();
		}
		mMinBandWidth = minBandWidth;
		mMaxBandWidth = maxBandWidth;
		return 0;
	}

	public int setVolume(float volume) {
		mVolume = volume;
		return 0;
	}

	public void notifyHeadsetState(int state) {
		mHeadsetState = state;
	}

	/** Time-shift is not kept by the stand-in: the position simply carries on. */
	public int timePause() {
		return 0;
	}

	public int timeResume() {
		return 0;
	}

	/** The stand-in has no downloader; nothing is ever opened for it. */
	public int DownloaderStart() {
		return NexErrorCode.INVALID_STATE.getIntegerCode();
	}

	public int DownloaderClose() {
		return 0;
	}

	/** Runs the command's change, then reports it, for the current content only. */
	private void post(final int command, final Runnable change) {
		final int session = mSession;
		mHandler.post(new Runnable() {
			public void run() {
				if (session != mSession || mState == STATE_NONE) {
					return;
				}
				int pre = mState;
				change.run();
				int now = mState;
				if (mListener != null) {
					mListener.onAsyncCmdComplete(NexPlayer.this, command, 0, 0, 0);
				}
				// The change happened even if the listener closed the content meanwhile.
				if (pre != now && mListener != null) {
					mListener.onStateChanged(NexPlayer.this, pre, now);
				}
			}
		});
	}

	private void setState(int state) {
		if (mState == state) {
			return;
		}
		mPosition = getCurrentPosition();
		mReached = Math.max(mReached, mPosition);
		mState = state;
		mHandler.removeCallbacks(mTimeTick);
		if (state == STATE_PLAY) {
			mPlaySince = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTimeTick, TIME_TICK_MS);
		}
	}

	private void moveTo(int msec) {
		mReached = Math.max(mReached, getCurrentPosition());
		mPosition = Math.max(0, msec);
		mReached = Math.max(mReached, mPosition);
		mPlaySince = SystemClock.uptimeMillis();
	}
}

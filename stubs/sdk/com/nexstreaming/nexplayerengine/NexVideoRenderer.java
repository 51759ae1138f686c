// Stand-in for the NexPlayer SDK (not served): the view a NexPlayer draws into. The stand-in decodes no frames,
// so it shows its background only; it keeps the output rectangle it is given and reports its own size changes
// and the frame size it is given.
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class NexVideoRenderer extends View {

	public interface IListener {
		void onFirstVideoRenderCreate();

		void onDisplayedRectChanged();

		void onSizeChanged();

		void onVideoSizeChanged();
	}

	private NexPlayer mPlayer;
	private IListener mListener;
	private NexPlayer.IVideoRendererListener mPostListener;
	private final Rect mOutputRect = new Rect();
	private int mScreenPixelFormat;
	private boolean mSurfaceSecure;
	private int mVideoWidth;
	private int mVideoHeight;

	public NexVideoRenderer(Context context) {
		super(context);
	}

	public NexVideoRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(NexPlayer player) {
		mPlayer = player;
	}

	public boolean isInitialized() {
		return mPlayer != null;
	}

	public void setListener(IListener listener) {
		mListener = listener;
	}

	public void setPostNexPlayerVideoRendererListener(NexPlayer.IVideoRendererListener listener) {
		mPostListener = listener;
	}

	public void setScreenPixelFormat(int format) {
		mScreenPixelFormat = format;
	}

	public void setSurfaceSecure(boolean secure) {
		mSurfaceSecure = secure;
	}

	/** 0 x 0 until a frame size is given (setVideoSize). */
	public void getVideoSize(Point outSize) {
		outSize.set(mVideoWidth, mVideoHeight);
	}

	/** The stand-in decodes no frames: whoever plays the decoder gives the frame size, which the listener hears of. */
	public void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		if (mListener != null) {
			mListener.onVideoSizeChanged();
		}
	}

	public void setOutputPos(int left, int top, int width, int height) {
		mOutputRect.set(left, top, left + width, top + height);
		if (mListener != null) {
			mListener.onDisplayedRectChanged();
		}
		invalidate();
	}

	public void clearCanvas() {
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.onSizeChanged();
		}
	}
}

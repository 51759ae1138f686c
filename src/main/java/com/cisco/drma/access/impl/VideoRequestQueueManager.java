/*
 * Serialises play and stop requests to the DRM player on its own looper thread so that only one
 * session request is outstanding at a time. Callers post to the handler made in run(): Type 1
 * carries a request, Type 2 a session response, and Type 3 ends the loop. While a request is
 * outstanding, new ones are stacked; when its response arrives, only the newest stacked one is
 * sent. With none stacked, the response goes on to the video manager handler. The stack and
 * requestSent are shared with deRegisterVideoManagerCallback under this object's monitor.
 */
package com.cisco.drma.access.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cisco.drma.access.DRMAPlayerAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.util.Logger;

import java.util.Stack;

public class VideoRequestQueueManager extends Thread {
	private static int num = 1;

	private DRMAPlayerAccessor drmPlayerAccessor;
	private volatile Handler videoReqQueueManagerHandler;
	private volatile Handler videoManagerHandler = null;
	private static VideoRequestQueueManager videoRequestQueueManager = null;
	private Stack<VideoRequest> stack = new Stack<VideoRequest>();
	private Context context;
	/**
	 * 1 from sending a request to the player until its response is handled or a stop is sent, 0
	 * otherwise.
	 */
	private int requestSent = 0;
	private Asset asset;

	public VideoRequestQueueManager(Context ctx) {
		super("Thread" + num);
		Log.e("VideoRequestQueueManager", "Thread Created num::" + num);
		num++;
		this.context = ctx;
		drmPlayerAccessor = VGDRMAAccessProvider.getPlayerController(this.context);

	}

	/**
	 * Creates a new instance on every call and overwrites the static field, so callers must keep
	 * the returned object and call start() on it before using its handler.
	 */
	public static VideoRequestQueueManager getInstance(Context context) {
		videoRequestQueueManager = new VideoRequestQueueManager(context);
		Log.e("VideoRequestQueueManager", "VideoRequestQueueManager::drmAccessor ::"+ videoRequestQueueManager);
		return videoRequestQueueManager;
	}

	public void setAssetInformation(Asset ass) {
		Log.e("VideoRequestQueueManager", "Aseet:ChannelID-->" + ass.getChannel_id());
		this.asset = ass;
	}

	/**
	 * Callbacks are registered here if run() has already created the handler; otherwise run()
	 * registers them once it has.
	 */
	public void registerVideoManagerCallback(Handler mHandler) {
		Logger.debug("VideoRequestQueueManager",
				"registerVideoManagerCallback( )");

		videoManagerHandler = mHandler;
		if (this.videoReqQueueManagerHandler != null) {
			drmPlayerAccessor.registerForCallbacks(this.videoReqQueueManagerHandler);
		}
		if (this.videoReqQueueManagerHandler == null)
			Log.e("VideoRequestQueueManager", "Message:--->videoReqQueueManagerHandler is null");

	}

	public void deRegisterVideoManagerCallback() {
		Logger.debug("VideoRequestQueueManager",
				"deRegisterVideoManagerCallback( )");

		// Cleared under the monitor the handler also takes, so a message in progress never sees a
		// half-reset queue.
		synchronized (this) {
			stack.clear();
			requestSent = 0;
		}

		drmPlayerAccessor.deRegisterFromCallbacks();
	}

	private VideoRequest getObject(Message msg) {
		// Bundle.getInt gives 0 for a missing key, so a message without PlayerOperation becomes a
		// play request; the asset is whatever setAssetInformation last stored.
		int type = msg.getData().getInt("Type");
		int playerOp = msg.getData().getInt("PlayerOperation");
		VideoRequest videoRequest = new VideoRequest(type, playerOp,
				this.asset);
		return videoRequest;
	}

	public Handler getVideoReqQueueManagerHandler() {
		Log.e("VideoRequestQueueManager",
				"Message:--->getVideoReqQueueManagerHandler videoReqQueueManagerHandler is ::"
						+ videoReqQueueManagerHandler);
		return videoReqQueueManagerHandler;
	}

	private void sendRequestToDRMAPlayerAccessor(VideoRequest req) {
		Log.e("VideoRequestQueueManager",
				"sendRequestToDRMAPlayerAccessor::req.getPlayerOperation()"
						+ req.getPlayerOperation());
		switch (req.getPlayerOperation()) {
		// Operation 0 stops current playback before starting anew; a DVOD asset is played by
		// channel number, so its channel id must parse as an int or NumberFormatException is
		// thrown.
		case 0:
			drmPlayerAccessor.stop(this.context);
			if(req.getAsset().getAsset_type() == Constants.AssetTypes.ASSET_TYPE_DVOD) {
				drmPlayerAccessor.playDVOD(this.context, Integer.parseInt(req.getAsset().getChannel_id()));
			} else {
				drmPlayerAccessor.streamVideo(this.context, req.getAsset(), null);
			}
			break;

		// A stop clears requestSent, so the next Type 1 request is sent at once.
		case -1:
			drmPlayerAccessor.stop(this.context);
			requestSent = 0;
			break;
		}
	}

	public void handleDesstroy() {
		Log.e("VideoRequestQueueManager", "handleDestroy()");
		drmPlayerAccessor.stop(this.context);
		// The Type 3 message quits the looper; the handler exists only once run() has begun, so
		// calling this before then throws NullPointerException.
		Message msg = Message.obtain();
		msg.getData().putInt("Type", 3);
		this.videoReqQueueManagerHandler.sendMessage(msg);
	}

	private void sendStatusCallbacktoVideoManager(Message msg) {
		Logger.debug("VideoRequestQueueManager",
				"Message::sendStatusCallbacktoVideoManager( )");
		if (videoManagerHandler != null) {
			videoManagerHandler.sendMessage(msg);
		}
	}

	private Message prepareMessagetoVideoManager(Message msg) {
		// A fresh Message is built instead of resending the one still being dispatched; only arg1
		// and the message, URL and status entries are copied.
		Message newmsg = Message.obtain();
		newmsg.arg1 = msg.arg1;
		Bundle data = newmsg.getData();
		data.clear();
		data.putString(Requests.TAG_MESSAGE, msg.getData().getString(
				Requests.TAG_MESSAGE));
		data.putString(Requests.TAG_URL,
				msg.getData().getString(Requests.TAG_URL));
		data.putInt(Requests.TAG_STATUS,
				msg.getData().getInt(Requests.TAG_STATUS));
		newmsg.setData(data);

		return newmsg;
	}

	public void run() {
		// Must precede building the Handler, whose no-argument constructor binds to the current
		// thread's looper.
		Looper.prepare();
		Log.e("VideoRequestQueueManager", "Message:--->start of thread");
		videoReqQueueManagerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				Log.e("VideoRequestQueueManager", "-----------MessageTYPE---------------------- "
								+ msg.getData().getInt("Type"));
				synchronized (VideoRequestQueueManager.this) {
				switch (msg.getData().getInt("Type")) {
				case 1: {
					Log.e("VideoRequestQueueManager",
							"#########SESSIONREQUEST########## " + stack.size());
					VideoRequest req = getObject(msg);
					if (requestSent == 1) {
						Log
								.e("VideoRequestQueueManager",
										"Message::New Request Came : Adding to Queue");
						stack.push(req);
					} else {
						requestSent = 1;
						Log
								.e("VideoRequestQueueManager",
										"Message::Sending the Session Request to DRM");
						sendRequestToDRMAPlayerAccessor(req);
					}
				}
					break;
				case 2:
					Log.e("VideoRequestQueueManager",
							"#########SESSIONRESPONSE########## " + stack.size());
					if (stack.isEmpty()) {
						Log
								.e("VideoRequestQueueManager",
										"Stack is empty....Sending the response back to VideoManager");
						sendStatusCallbacktoVideoManager(prepareMessagetoVideoManager(msg));
						requestSent = 0;
					} else {
						Log
								.e("VideoRequestQueueManager",
										"Clearing the stack and Sending the Session Request to DRM ");
						// With A outstanding and B then C stacked, C is popped and sent and B is
						// dropped by clear().
						VideoRequest req = stack.pop();
						stack.clear();
						requestSent = 1;
						sendRequestToDRMAPlayerAccessor(req);
					}
					break;
				case 3:
					Looper.myLooper().quit();
				default:
				}
				Log.e("VideoRequestQueueManager", "Message:--->requestSent"
						+ requestSent);
				Log.e("VideoRequestQueueManager", "Message:--->QueueSize::"
						+ stack.size());
				}
				super.handleMessage(msg);
			}
		};
		// Registers here when registerVideoManagerCallback ran before this handler existed.
		if (videoManagerHandler != null) {
			drmPlayerAccessor.registerForCallbacks(videoReqQueueManagerHandler);
		}
		Log.e("VideoRequestQueueManager", "Message:--->End of thread");
		Looper.loop();
		super.run();
	}
}

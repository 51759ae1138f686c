/*
 * Connects the app's download interface to the VGDrm OTT and home-network downloaders and their
 * shared local catalog, through one lazily created instance. Download, priority, pause and delete
 * requests look assets up by record id in the catalog and act on them, then report results to
 * registered Android Handlers as Messages whose arg1 marks either a text status message or a
 * serialized payload. A local broadcast receiver, registered in initialize, turns the SDK's
 * progress and state-change intents into DownloadStatusPayload objects. Those payloads go to the
 * OTT or home-network handler list according to the asset's SourceType metadata. Two persisted
 * flags, user pause and system pause, together decide whether OTT downloading is switched on.
 */
package com.cisco.drma.access.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.Payload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.constants.VgMessageTypes;
import com.cisco.drma.access.util.Logger;
import com.cisco.drma.access.util.StoredParameters;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset.VGDrmDownloadState;
import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmLocalCatalog;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.generic.VGDrmStatus;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class VGDRMADownloaderAccessor implements DRMADownloaderAccessor {
	
	private String TAG = "VGDRMADownloaderAccessor";
	
	/**
	 * The downloaders and catalog are fetched from the factory once in the constructor; most
	 * catalog methods below fetch the catalog again before each use and overwrite this field.
	 */
	private VGDrmOTTDownloader ottDownloader;
	private VGDrmLocalCatalog localCatalog;
	private VGDrmHomeNetworkDownloader hnDownloader;
	
	private static VGDRMADownloaderAccessor downloaderAccessorInstance = null;
	
	/**
	 * Receives each asset returned by the OTT and home-network download paths; the methods here
	 * only append to it.
	 */
	private Vector<VGDrmDownloadAsset> downloadAssets = new Vector<VGDrmDownloadAsset>();
	
	/**
	 * Static, so the five-second progress throttle in the download receiver is shared by all
	 * assets: a progress event for one asset can suppress the next event of another asset.
	 */
	private static long lastProgressEventTime_TimeMillis = 0L;
	
	/**
	 * Written into Message.arg1 so a handler can tell a serialized payload (0) from a text status
	 * message (1) before reading the Bundle.
	 */
	public static final int VGDRMA_STATUS_TYPE_PAYLOAD = 0;
	
	public static final int VGDRMA_STATUS_TYPE_MESSAGE = 1;
	
	/**
	 * Set while the user has paused OTT downloads; persisted under ottUserStatus so initialize can
	 * reload it after a restart.
	 */
	private boolean userPauseStatus = false;
	
	/**
	 * Set while the system has paused OTT downloads; persisted under ottSystemStatus. OTT
	 * downloading is switched back on only when both this and userPauseStatus are false.
	 */
	private boolean ottPausedByTransferStatus = false;
	
	
	/**
	 * Receivers of payload messages for home-network (SL) assets; registration refuses duplicates.
	 */
	private List<Handler> homeNWCallbackHandler = new ArrayList<Handler>();
	
	/**
	 * Receivers of every text status message and of payload messages for OTT and OTT_SVOD assets.
	 */
	private List<Handler> ottCallbackHandler = new ArrayList<Handler>();
	
	private Context context;
	
	/**
	 * Null until initialize builds and registers it, and again after destroy; initialize checks
	 * for null so the receiver is registered only once per initialize/destroy cycle.
	 */
	private BroadcastReceiver downloadNotificationReceiver = null;
	
	// Forwards general VGDRM status notifications to the OTT handlers
	BroadcastReceiver generalStatusReceiver = new BroadcastReceiver() {
		private static final String TAG = "generalStatusReceiver";

		// Accepts only the SDK notification action with the status category; other intents are
		// logged and dropped. An initial sticky broadcast is removed so it is not delivered again
		// to receivers registered later.
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.debug(TAG, "onReceive: " + intent.getAction());
			if (!intent.getAction().equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
				Logger.debug(TAG, "onReceive: Non DRM intent. Ignoring...");
			} else {
				if (isInitialStickyBroadcast()) {
					Logger.debug(TAG, "onReceive: Initial Sticky Brodcast!!!. Removing stickyBroadcast");
					context.removeStickyBroadcast(intent);
				}
				if (!intent.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_STATUS")) {
					Logger.debug(TAG, "onReceive: Not a status intent.");
				} else {
					VGDrmStatus status = (VGDrmStatus) intent.getSerializableExtra("vgdrmStatusObj");
					String textToDisplay = "";
					// A non-zero code gets a hex prefix: code 255 gives "0xff: ", then " " and the
					// text, while code 0 gives only a leading space and the text.
					if (status.getStatusCode() != 0) {
						textToDisplay = "0x" + Integer.toHexString(status.getStatusCode()) + ": ";
					}
					textToDisplay = textToDisplay + " " + VgMessageTypes.statusToText(status.getStatusCode());
					// Goes out as message type 28 to the OTT handlers only, with the raw status
					// code as the status value.
					sendStatusCallback(28, textToDisplay, status.getStatusCode());
				}
			}
		}
	};
	
	/**
	 * Fetches the three SDK components before calling initialize, which needs ottDownloader to
	 * apply the stored pause state.
	 */
	private VGDRMADownloaderAccessor(Context context) {
		this.context = context;
		ottDownloader = VGDrmFactory.getInstance().getVGDrmOTTDownloader();
		hnDownloader = VGDrmFactory.getInstance().getVGDrmHomeNetworkDownloader();
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		initialize(context);
	}
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context,
	 * so the first context passed is the one kept for persisting settings.
	 */
	static VGDRMADownloaderAccessor getInstance(Context context) {
		if(downloaderAccessorInstance == null) {
			downloaderAccessorInstance = new VGDRMADownloaderAccessor(context);
		}
		return downloaderAccessorInstance;
	}
	
	/**
	 * Adds the handler unless it is already present, so registering twice still yields one
	 * delivery per message. Handlers stay referenced until they are deregistered.
	 */
	@Override
	public void registerForHomeNWCallBacks(Handler mHandler){
		Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForHomeNWCallBacks before  " + homeNWCallbackHandler.size());
		if (!homeNWCallbackHandler.contains(mHandler)) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForHomeNWCallBacks before inside adding new " );
			homeNWCallbackHandler.add(mHandler);
		}
		Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForHomeNWCallBacks before  " + homeNWCallbackHandler.size());
	}
	
	
	/**
	 * Removing a handler that was never registered does nothing.
	 */
	@Override
	public void deRegisterForHomeNWCallBacks(Handler mHandler){
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForHomeNWCallBacks before  " + homeNWCallbackHandler.size());
		if (homeNWCallbackHandler.contains(mHandler)) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForHomeNWCallBacks  inside removing old  ");
			homeNWCallbackHandler.remove(mHandler);
		} 
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForHomeNWCallBacks before  " + homeNWCallbackHandler.size());
	}
	
	/**
	 * Same duplicate rule as the home-network list; OTT handlers also receive every text status
	 * message.
	 */
	@Override
	public void registerForOTTCallBacks(Handler mHandler){
		Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForOTTCallBacks before  " + ottCallbackHandler.size());
		if (!ottCallbackHandler.contains(mHandler)) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForOTTCallBacks adding  new " );
			ottCallbackHandler.add(mHandler);
		}
		Logger.debug(TAG, "VGDRMADownloaderAccessor.registerForOTTCallBacks before  " + ottCallbackHandler.size());
	}
	
	@Override
	public void deRegisterForOTTCallBacks(Handler mHandler){
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForOTTCallBacks before  " + ottCallbackHandler.size());
		if (ottCallbackHandler.contains(mHandler)) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForOTTCallBacks  inside removing old  ");
			ottCallbackHandler.remove(mHandler);
		}
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deRegisterForOTTCallBacks before  " + ottCallbackHandler.size());
	}
	
	/**
	 * Builds one template Message and sends each OTT handler its own copy from
	 * Message.obtain(msg), because a single Message instance cannot be queued more than once. The
	 * template itself is never sent, and home-network handlers receive none of these text
	 * messages.
	 */
	private void sendStatusCallback(int msg_type, String message, int status) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( " + msg_type + " , " + message + " , " + status);
		Message msg = Message.obtain();
		msg.arg1 = VGDRMA_STATUS_TYPE_MESSAGE;
		msg.arg2 = msg_type;
		Bundle data = msg.getData();
		data.clear();
		data.putString(Requests.TAG_MESSAGE, message);
		data.putInt(Requests.TAG_STATUS, status);
		msg.setData(data);
		
		for (Handler ottHandler : ottCallbackHandler) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) inside ott loop ");
			ottHandler.sendMessage(Message.obtain(msg));
		}
	}

	/**
	 * The caller must pass a DownloadStatusPayload, because its record id is read through a cast.
	 * The asset's SourceType metadata chooses the audience: OTT or OTT_SVOD in any case go to the
	 * OTT handlers, SL goes to the home-network handlers, and an empty or unknown type reaches no
	 * handler.
	 */
	private void sendStatusCallback(Payload payload) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( )");
		Message msg = Message.obtain();
		msg.arg1 = VGDRMA_STATUS_TYPE_PAYLOAD;
		Bundle data = msg.getData();
		data.clear();
		data.putSerializable(Requests.TAG_PAYLOAD, payload);
		msg.setData(data);
		
		String assetType = getSourceTypeByRecordId(((DownloadStatusPayload)payload).getRecordId());
		if (assetType.equals("")) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) assetType is empty" );
		} else {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) assetType " + assetType);
			Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) ottCallbackHandler " + ottCallbackHandler.size() + "   homeNWCallbackHandler " + homeNWCallbackHandler.size());
			if (assetType.equalsIgnoreCase("OTT") || assetType.equalsIgnoreCase("OTT_SVOD")) {
				Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) inside assetType " + ottCallbackHandler.size());
				for (Handler ottHandler : ottCallbackHandler) {
					Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) inside ott loop " + ottHandler);
					ottHandler.sendMessage(Message.obtain(msg));
				}
			} else if (assetType.equalsIgnoreCase("SL") || assetType.equalsIgnoreCase("SL")) {
				Logger.debug(TAG, "VGDRMADownloaderAccessor.sendStatusCallback( ) inside homeNWCallbackHandler " + homeNWCallbackHandler.size());
				for (Handler homeNWHandler : homeNWCallbackHandler) {
					homeNWHandler.sendMessage(Message.obtain(msg));
				}
			}
		}

		
	}

	/**
	 * Restores both pause flags from storage. If the user had not paused, downloading is switched
	 * on and the system flag is cleared, so a system pause alone does not survive a restart; if
	 * the user had paused, the downloader is left in whatever state the SDK reports.
	 */
	@Override
	public void initialize(Context context) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.initialize( " + context.toString() + " )");
		
		userPauseStatus = StoredParameters.getBooleanParam(context, "ottUserStatus");
		ottPausedByTransferStatus = StoredParameters.getBooleanParam(context, "ottSystemStatus");
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.initialize() ottPausedByTransferStatus = " + ottPausedByTransferStatus + "userPauseStatus= "
				+ userPauseStatus);
		
		if (!userPauseStatus) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.initialize() ottPausedByTransferStatus = " + ottPausedByTransferStatus);
			ottDownloader.enableDownload();
			StoredParameters.setParam(context, "ottSystemStatus", false);
			ottPausedByTransferStatus = false;
		}
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.initialize()"
				+ " userPauseStatus " + userPauseStatus + " systemPauseStatus " + ottPausedByTransferStatus);
		// An intent matches this filter only if it has the notification action and each of its
		// categories is among these three. Because the receiver goes through
		// LocalBroadcastManager, only broadcasts from inside this process reach it.
		if (downloadNotificationReceiver == null) {
			initalizeBroadcastReceiver();
			IntentFilter iFilter = new IntentFilter("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
			
			iFilter.addCategory("downloadState");
			iFilter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS");
			iFilter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE");
			LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(context);
			bManager.registerReceiver(downloadNotificationReceiver, iFilter);
		}
	}

	/**
	 * Unregisters the receiver and sets it to null so a later initialize registers a new one; a
	 * second call does nothing because of the null check.
	 */
	@Override
	public void destroy(Context c) {
		
		Logger.debug(TAG, "unbind...unregister downloadNotificationReceiver...");
		if (downloadNotificationReceiver != null) {
			LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(c);
			bManager.unregisterReceiver(downloadNotificationReceiver);
			downloadNotificationReceiver = null;
		}
		
	}

	
	/**
	 * Only OTT HLS assets are reprioritized. For home-network assets the branch does nothing, yet
	 * success message 42 is still sent. A missing record sends 22, and any failure sends 14 with
	 * the error code or message.
	 */
	@Override
	public void setHighestDownloadPriority(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.setHighestDownloadPriority( " + recordId + " )");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmDownloadAsset asset = (VGDrmDownloadAsset)localCatalog.getAssetByRecordId(recordId);
		Logger.debug(TAG, "VGDRMADownloaderAccessor.setHighestDownloadPriority(" + asset + ")");
		
		if(asset != null) {
			try {
				VGDrmSourceType sourceType = asset.getSourceType();
				if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS) {
					ottDownloader.setHighestDownloadPriority(asset);
				} else if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT
						|| sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA) {
				}	
				sendStatusCallback(42, "down asset..." + asset.getAssetId(), 0);
			} catch(VGDrmDownloadException ee) {
				ee.printStackTrace();
				sendStatusCallback(14, "exception setHighestDownloadPriority..." + ee.getErrorCode(), 0);
			} catch(Exception e) {
				e.printStackTrace();
				sendStatusCallback(14, "exception setHighestDownloadPriority..." + e.getMessage(), 0);
			}
		} else {
			sendStatusCallback(22, "no asset selected...", 0);
		}
		
	}

	
	/**
	 * Same flow as setHighestDownloadPriority, but success is reported as 27 and every exception
	 * type shares the single 14 path.
	 */
	@Override
	public void increaseDownloadPriority(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.increaseDownloadPriority( " + recordId + " )");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmDownloadAsset asset = (VGDrmDownloadAsset)localCatalog.getAssetByRecordId(recordId);
		
		Logger.debug(TAG, "Fetched local download asset  >>> " + asset + " )");
		Logger.debug(TAG, "VGDRMADownloaderAccessor.increaseDownloadPriority(" + asset + ")");
		
		if(asset != null) {
			try {
				VGDrmSourceType sourceType = asset.getSourceType();
				if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS) {
					ottDownloader.increaseDownloadPriority(asset);
				} else if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT
						|| sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA) {
				}		
				sendStatusCallback(27, "down asset..." + asset.getAssetId(), 0);
			} catch(Exception e) {
				e.printStackTrace();
				sendStatusCallback(14, "exception..." + e.getMessage(), 0);
			}
		} else {
			sendStatusCallback(22, "no asset selected...", 0);
		}
	}

	/**
	 * Mirror of increaseDownloadPriority, with success code 26.
	 */
	@Override
	public void decreaseDownloadPriority(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.increaseDownloadPriority( " + recordId + " )");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmDownloadAsset asset = (VGDrmDownloadAsset)localCatalog.getAssetByRecordId(recordId);
		
		Logger.debug(TAG, "Fetched local download asset  >>> " + asset + " )");
		
		if(asset != null) {
			try {
				VGDrmSourceType sourceType = asset.getSourceType();
				if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS) {
					ottDownloader.decreaseDownloadPriority(asset);
				} else if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT
						|| sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA) {
				}		
				sendStatusCallback(26, "down asset..." + asset.getAssetId(), 0);
			} catch(Exception e) {
				e.printStackTrace();
				sendStatusCallback(14, "exception..." + e.getMessage(), 0);
			}
		} else {
			sendStatusCallback(22, "no asset selected...", 0);
		}
		
	}

	/**
	 * A USER request sets and persists the user flag. A SYSTEM request sets and persists the
	 * system flag and, when the user has not paused, notifies the OTT handlers with message 25 and
	 * status 2. The downloader is then disabled only if it is still enabled, so repeated calls do
	 * not disable it again.
	 */
	@Override
	public void disableOTTDownload(OTT_Request_Type requestType) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.disableDownload() " + requestType);
		Logger.debug(TAG, "VGDRMADownloaderAccessor.disableDownload() before"
				+ " userPauseStatus " + userPauseStatus + " systemPauseStatus " + ottPausedByTransferStatus);
		if (requestType == OTT_Request_Type.REQUEST_TYPE_USER) {
			userPauseStatus = true;
			StoredParameters.setParam(context, "ottUserStatus", userPauseStatus);
		} else if (requestType == OTT_Request_Type.REQUEST_TYPE_SYSTEM) {
			ottPausedByTransferStatus = true;
			StoredParameters.setParam(context, "ottSystemStatus", ottPausedByTransferStatus);
			if (!userPauseStatus) {
				sendStatusCallback(25, "system", 2);
			}
		}
		
		if (isOTTDownloadEnabled()) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.disableDownload() after"
					+ " userPauseStatus " + userPauseStatus + " systemPauseStatus " + ottPausedByTransferStatus);
			ottDownloader.disableDownload();
		}
	}

	@Override
	public void enableOTTDownload(OTT_Request_Type requestType) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.enableDownload() " + requestType);
		Logger.debug(TAG, "VGDRMADownloaderAccessor.enableOTTDownload() before"
				+ " userPauseStatus " + userPauseStatus + " systemPauseStatus " + ottPausedByTransferStatus);
		if (requestType == OTT_Request_Type.REQUEST_TYPE_USER) {
			userPauseStatus = false;
			StoredParameters.setParam(context, "ottUserStatus", userPauseStatus);
			if (ottPausedByTransferStatus) {
				sendStatusCallback(25, "system", 2);
			}
		} else {
			ottPausedByTransferStatus = false;
			StoredParameters.setParam(context, "ottSystemStatus", ottPausedByTransferStatus);
			if (!userPauseStatus) {
				sendStatusCallback(25, "system", 0);
			}
		}
		// Downloading restarts only when both flags are false and the downloader is currently off.
		if (!isOTTDownloadEnabled() && !userPauseStatus && !ottPausedByTransferStatus) {
			Logger.debug(TAG, "VGDRMADownloaderAccessor.enableOTTDownload() after"
					+ " userPauseStatus " + userPauseStatus + " systemPauseStatus " + ottPausedByTransferStatus);
			ottDownloader.enableDownload();
		}
	}

	/**
	 * The parameterless forms always act as SYSTEM requests.
	 */
	@Override
	public void disableOTTDownload() {
		disableOTTDownload(OTT_Request_Type.REQUEST_TYPE_SYSTEM);
	}

	@Override
	public void enableOTTDownload() {
		enableOTTDownload(OTT_Request_Type.REQUEST_TYPE_SYSTEM);
	}

	/**
	 * Reads the live downloader state, not the stored flags.
	 */
	@Override
	public boolean isOTTDownloadEnabled() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.isDownloadEnabled()");
		return ottDownloader.isDownloadEnabled();
	}

	/**
	 * Returns 0 while enabled. When disabled it returns 1 if the user paused, else 2 if the system
	 * paused, else 3 for a downloader that is off with neither flag set. Example: with both flags
	 * set the result is 1, because the user flag is checked first.
	 */
	@Override
	public int getOTTQueueStatus() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getOTTQueueStatus isOTTDownloadEnabled " + isOTTDownloadEnabled());
		return !isOTTDownloadEnabled() ? (userPauseStatus ? 1 : (ottPausedByTransferStatus ? 2 : 3)) : 0;
	}

	/**
	 * Always goes through the OTT downloader, whatever the asset's source type. Missing records
	 * are ignored and every exception is only printed, so the caller gets no result.
	 */
	@Override
	public void pauseAssetDownload(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.pauseAssetDownload( " + recordId + " )");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmDownloadAsset asset = (VGDrmDownloadAsset)localCatalog.getAssetByRecordId(recordId);
		
		Logger.debug(TAG, "Fetched local download asset  >>> " + asset + " )");
		
		if(asset != null) {
			try {
				ottDownloader.pauseAssetDownload(asset);	
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 on success and also when no asset has that record id; it returns -1 only when the
	 * downloader throws VGDrmDownloadException.
	 */
	@Override
	public int resumeAssetDownload(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.resumeAssetDownload( " + recordId + " )");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmDownloadAsset asset = (VGDrmDownloadAsset)localCatalog.getAssetByRecordId(recordId);
		
		Logger.debug(TAG, "Fetched local download asset  >>> " + asset + " )");
		int status = 0;
		if(asset != null) {
			try {
				ottDownloader.resumeAssetDownload(asset);
				status = 0;	
			} catch(VGDrmDownloadException e) {
				Logger.debug(TAG, "VGDRMADownloaderAccessor.resumeAssetDownload( " + recordId + " ) exception error code " + e.getErrorCode()
						+ " error message " + e.getLocalizedMessage() + " to string " + e.toString());
				e.printStackTrace();
				status = -1;
			}
		}
		return status;
	}

	/**
	 * Builds an OTT request from the Asset and queues it. Returns the new record id narrowed to
	 * int, or -1 when the downloader returns no asset.
	 */
	private int downloadOTTVideos(Context context, Asset asset, String downloadBitrate) {
		int retVal = -1;
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.downloadOTTVideos()");
		// A null bitrate falls back to the first advertised bitrate, so getAvailableBitrates must
		// have at least one entry here. If that entry is also null, "32" is used. The chosen
		// string must parse as an int, or Integer.parseInt throws NumberFormatException.
		if (downloadBitrate == null) {
			downloadBitrate = asset.getAvailableBitrates()[0];
		}
		
		String url = asset.getUrl();
		VGDrmURLType urlType = asset.getUrlType();
		String metadata = asset.getMetadata();
		String contentQuality = (downloadBitrate != null ? downloadBitrate : "32");
		VGDrmProtectionType protectionType = asset.getProtectionType();
		String cdnParameter = asset.getCDNParameter();
		
		Logger.debug(TAG, "download...setURL\t\t\t\t=<"+url+">");
		Logger.debug(TAG, "download...setURLType\t\t\t=<"+urlType+">");
		Logger.debug(TAG, "download...metadata\t\t\t\t=<"+metadata+">");
		Logger.debug(TAG, "download...contentQuality\t\t=<"+contentQuality+">");
		Logger.debug(TAG, "download...protectionType\t\t=<"+protectionType+">");
		Logger.debug(TAG, "download...cdnParameter\t\t=<"+cdnParameter+">");
				
		VGDrmOTTDownloadRequest request = VGDrmFactory.getInstance().createVGDrmOTTDownloadRequest();
		// The channel id becomes the SDK asset id; secParam is only logged and is never set on the
		// request.
		String assetId = asset.getChannel_id();
		String drmOfferPacket = asset.getDrm_offer_packet();
		String secParam = null;
		
		Logger.debug(TAG, "download...assetId\t\t\t=<"+assetId+">");
		Logger.debug(TAG, "download...drmOfferPacket\t=<"+drmOfferPacket+">");
		Logger.debug(TAG, "download...secParam\t\t\t=<"+secParam+">");
		Logger.debug(TAG, "download...contentQuality\t\t\t=<"+contentQuality+">");
		
		request.setUrl(url);
		request.setUrlType(urlType);
		request.setMetadata(metadata);
		request.setContentBitrate(Integer.parseInt(contentQuality));
		request.setProtectionType(protectionType);
		request.setCDNParameter(cdnParameter);
		
		
		request.setAssetId(assetId);
		request.setDrmOfferPacket(drmOfferPacket);
		
		VGDrmDownloadAsset newDownloadAsset = ottDownloader.addDownloadAssetRequest(request);
		
		Logger.debug(TAG, "newDownloadAsset >>>> " + newDownloadAsset);
		
		if (newDownloadAsset != null) {
			downloadAssets.add(newDownloadAsset);
			Logger.debug(TAG, "newDownloadAsset.getRecordId() >>>> " + newDownloadAsset.getRecordId());
			
			retVal = (int)newDownloadAsset.getRecordId();
		}
		return retVal;
	}

	/**
	 * Uses the same bitrate fallback as the OTT path. In place of the asset id, offer packet and
	 * CDN parameter, the request carries the secure session from VGDRMASecureSessionController.
	 * The returned asset is used directly, so this path has no -1 result, and its record id is
	 * narrowed to int.
	 */
	private int downloadHomeNetworkVideos(Context context, Asset asset, String downloadBitrate) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.downloadHNVideos() >> " + asset.toString());
		
		if (downloadBitrate == null) {
			downloadBitrate = asset.getAvailableBitrates()[0];
		}
		
		String url = asset.getUrl();
		VGDrmURLType urlType = asset.getUrlType();
		String metadata = asset.getMetadata();
		String contentQuality = (downloadBitrate != null ? downloadBitrate : "32");
		asset.getSecureSession();
		VGDrmProtectionType protectionType = asset.getProtectionType();
		
		Logger.debug(TAG, "download...setURL\t\t\t\t=<"+url+">");
		Logger.debug(TAG, "download...setURLType\t\t\t=<"+urlType+">");
		Logger.debug(TAG, "download...metadata\t\t\t\t=<"+metadata+">");
		Logger.debug(TAG, "download...contentQuality\t\t=<"+contentQuality+">");
		Logger.debug(TAG, "download...protectionType\t\t=<"+protectionType+">");
		
		VGDrmHomeNetworkDownloadRequest request = VGDrmFactory.getInstance().createVGDrmHomeNetworkDownloadRequest();
		
		request.setUrl(url);
		request.setUrlType(urlType);
		request.setMetadata(metadata);
		request.setContentBitrate(Integer.parseInt(contentQuality));
		request.setProtectionType(protectionType);
		
		Logger.debug(TAG, "download...setSecureSession...");
		request.setSecureSession(VGDRMASecureSessionController.getInstance(this.context).getSecureSession());
		
		VGDrmDownloadAsset newDownloadAsset = hnDownloader.addDownloadAssetRequest(request);
		downloadAssets.add(newDownloadAsset);
		Logger.debug(TAG, "newDownloadAsset.getRecordId() >>>> " + newDownloadAsset.getRecordId());
		
		return (int)newDownloadAsset.getRecordId();
	}
	
	/**
	 * Dispatches on source type. OTT HLS and the two home-network types each have their own path,
	 * and any other type returns -1 without contacting the SDK. A VGDrmDownloadException is logged
	 * and then rethrown unchanged.
	 */
	@Override
	public int download(Context context, Asset asset, String downloadBitrate) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.download( " + context.toString() + " , " + asset.toString() + " , " + downloadBitrate + " )");
		try {
			VGDrmSourceType sourceType = asset.getSourceType();
			if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS) {
				return downloadOTTVideos(context, asset, downloadBitrate);
			} else if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT || 
					sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA) {
				return downloadHomeNetworkVideos(context, asset, downloadBitrate);
			} else {
				return -1;
			}
		} catch (VGDrmDownloadException ex) {
			Log.e(TAG, "DownloadException..." + ex.getMessage());
			Log.e(TAG, "DownloadException..." + ex.toString());
			Log.e(TAG, "DownloadException..." + ex.getErrorCode());
			throw ex;
		}
	}

	/**
	 * Fixed at false; it does not read the downloader's setting.
	 */
	@Override
	public boolean isDownloadAllowedWhileStreaming() {
		return false;
	}

	/**
	 * Only true reaches the downloader; passing false makes no call.
	 */
	@Override
	public void setDownloadAllowedWhileStreaming(boolean allow) {
		if (allow)
			ottDownloader.allowDownloadWhileStreaming();
	}

	/**
	 * Walks every catalog entry and reads each one again by record id through the catalog
	 * implementation singleton, which yields the implementation type the wrapper takes. Returns
	 * null only if the failure happens before the list is created; a failure partway through
	 * returns the assets gathered so far.
	 */
	@Override
	public ArrayList<VGDRMADownloadAsset> getCompleteCatalog() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getCompleteCatalog()");
		
		ArrayList<VGDRMADownloadAsset> downloadAssets = null; 
		try {
			// Get all assets from the local catalog
			localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
			// createList(0, total) requests the whole catalog; next() returns null after the last
			// entry, which ends the loop.
			VGDrmAssetList drmAssetList = localCatalog.createList(0, localCatalog.getTotalOfAssets());
			
			Logger.debug(TAG, "drmAssetList >> " + drmAssetList);
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			
			downloadAssets = new ArrayList<VGDRMADownloadAsset>();
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			VGDrmAsset asset = drmAssetList.next();
			while(asset != null) {
				Logger.debug(TAG, "assets looping >>> " + asset.toString());
				VGDrmDownloadAssetImpl downloadAsset = 
						(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId());
				Logger.debug(TAG, "fetched download asset >> " + downloadAsset);
				VGDRMADownloadAsset tempAsset = new VGDRMADownloadAsset();
				tempAsset.setDownloadAsset(downloadAsset);
				downloadAssets.add(tempAsset);
				asset = drmAssetList.next();
			}
		} catch (Exception e) {
			Logger.debug(TAG, "Error while fetching the local catalog");
			e.printStackTrace();
		}
		
		Logger.debug(TAG, "returning >>> ");
		return downloadAssets;
	}

	/**
	 * Always reports message 41 with the record id as text: status 0 on success, or 1 if the
	 * lookup or the deletion threw.
	 */
	@Override
	public void deleteAsset(int recordId) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteAsset( " + recordId + " )");
		try {
			localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
			VGDrmAsset asset = localCatalog.getAssetByRecordId(recordId);
			Logger.debug(TAG, " Fetched asset from catalog >> " + asset);
			localCatalog.deleteAsset(asset);
			sendStatusCallback(41, "" + recordId, 0);
		} catch(Exception e) {
			e.printStackTrace();
			sendStatusCallback(41, "" + recordId, 1);
		}
	}

	/**
	 * Sends no status message, unlike deleteAsset.
	 */
	@Override
	public void deleteAllAssets() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteAllAssets()");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		localCatalog.deleteAllAssets();
		
	}
	
	/**
	 * Returns the record ids it deleted, in catalog order. A failure ends the walk early but keeps
	 * the ids already gathered.
	 */
	@Override
	public List<Long> deleteExpiredAssets() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteExpiredAssets()");
		
		List<Long> deletedAssests = new ArrayList<Long>();
		try {
			// Get all assets from the local catalog
			localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
			VGDrmAssetList drmAssetList = localCatalog.createList(0, localCatalog.getTotalOfAssets());
			
			Logger.debug(TAG, "drmAssetList >> " + drmAssetList);
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			VGDrmAsset asset = drmAssetList.next();
			while(asset != null) {
				Logger.debug(TAG, "assets looping >>> " + asset.toString());
				VGDrmDownloadAssetImpl downloadAsset =
						(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId());
				Logger.debug(TAG, "fetched download asset >> " + downloadAsset);
				Logger.debug(TAG, "downloadAsset.getTimeLeftToExpirationMinutes() >> " + downloadAsset.getTimeLeftToExpirationMinutes());
		
				
				// Two expiry rules apply. An asset with a non-empty expiration date is deleted
				// once its minutes left drop below 0. Otherwise the subscriptionExpirationTime
				// metadata, read as epoch milliseconds, deletes the asset once that instant is at
				// or before now. Example: a metadata value of "1000" is long past, so the asset is
				// deleted.
				String subsAssetExpTime = getExpiryDateOfAsset((int) downloadAsset.getRecordId());
				if(subsAssetExpTime != null &&  subsAssetExpTime.length() != 0) {
					if (downloadAsset.getTimeLeftToExpirationMinutes() < 0) {
						Logger.debug(TAG, "Deleteing the expired content with record id  >> " + downloadAsset.getRecordId());
						deletedAssests.add(downloadAsset.getRecordId());
						localCatalog.deleteAsset(downloadAsset);
					}					
				} else {
					subsAssetExpTime = downloadAsset.getCustomMetadataByPropertyName("subscriptionExpirationTime");
					if(!subsAssetExpTime.equals("")) {
						// A non-numeric value throws NumberFormatException, which the outer catch
						// turns into an early end of the walk.
						long expDate = Long.parseLong(subsAssetExpTime);
						if(expDate <= System.currentTimeMillis()) {
							Logger.debug(TAG, "Deleteing the subscription expired content with record id  >> " + downloadAsset.getRecordId());
							deletedAssests.add(downloadAsset.getRecordId());
							localCatalog.deleteAsset(downloadAsset);
						}
					}
					
				}	
				asset = drmAssetList.next();
			}
		} catch (Exception ex) {
			Logger.debug(TAG, "Error while fetching the local catalog");
			ex.printStackTrace();
		}
		
		Logger.debug(TAG, "returning >>> ");
		return deletedAssests;
	}
	
	/**
	 * Reads the SourceType custom metadata. Returns "" when the catalog singleton is null or the
	 * lookup throws VGDrmCatalogException.
	 */
	private String getSourceTypeByRecordId(long recordId) {
		String sourceType = "";
		
		try {
			if (VGDrmLocalCatalogImpl.getInstance() != null) {
				VGDrmDownloadAssetImpl downloadAsset = 
						(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(recordId);
			
				Logger.debug(TAG, "fetched download asset >> " + downloadAsset);
				
				sourceType = downloadAsset.getCustomMetadataByPropertyName("SourceType");
			}
		} catch (VGDrmCatalogException e) {
			e.printStackTrace();
		}
		return sourceType;
	}

	/**
	 * Always 0; no instance-level record id is kept.
	 */
	@Override
	public long getRecordId() {
		return 0;
	}

	/**
	 * Counts the requests held by the OTT downloader, not the catalog entries.
	 */
	@Override
	public int getTotalOfOTTDownloadAssets() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getTotalOfOTTDownloadAssets()");
		return  ottDownloader.getTotalOfDownloadRequests();
	}
	
	/**
	 * Returns null only if the lookup or the cast throws; otherwise it returns a new wrapper
	 * around whatever the catalog returned.
	 */
	@Override
	public VGDRMADownloadAsset getAssetByRecordID(long recordId) {
		VGDRMADownloadAsset asset = null;
		try {
			VGDrmDownloadAssetImpl assetImpl = (VGDrmDownloadAssetImpl) VGDrmLocalCatalogImpl.getInstance()
					.getAssetByRecordId(recordId);
			asset = new VGDRMADownloadAsset();
			asset.setDownloadAsset(assetImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return asset;
	}
	/**
	 * Source names match in any case: OTT or OTT_SVOD delete the OTT assets, SL deletes the
	 * home-network assets, and any other name does nothing.
	 */
	@Override
	public void deleteSourceSpecificAssets(String source) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteSourceSpecificAssets( " + source + ")");
		if (source.equalsIgnoreCase("OTT") || source.equalsIgnoreCase("OTT_SVOD")) {
			countorDeleteOTTAssets(true);
		} else if (source.equalsIgnoreCase("SL") || source.equalsIgnoreCase("SL")) {
			countOrDeleteHomeNetworkAssets(true);
		}
	}
	
	/**
	 * Counts catalog entries whose SourceType is SL in any case and, when toBeDeleted is true,
	 * deletes each one as it is counted. Counting stops at the first exception, and the result
	 * includes the assets matched before it.
	 */
	private int countOrDeleteHomeNetworkAssets(boolean toBeDeleted) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteHomeNetworkAssets()");
		int size = 0;
		try {
			// Get all assets from the local catalog
			localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
			VGDrmAssetList drmAssetList = localCatalog.createList(0, localCatalog.getTotalOfAssets());
			
			Logger.debug(TAG, "drmAssetList >> " + drmAssetList);
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			VGDrmAsset asset = drmAssetList.next();
			while(asset != null) {
				Logger.debug(TAG, "assets looping >>> " + asset.toString());
				VGDrmDownloadAssetImpl downloadAsset = 
						(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId());
				Logger.debug(TAG, "fetched download asset >> " + downloadAsset);
				Logger.debug(TAG, "downloadAsset.getTimeLeftToExpirationMinutes() >> " + downloadAsset.getTimeLeftToExpirationMinutes());
				String sourceType = downloadAsset.getCustomMetadataByPropertyName("SourceType");
				Logger.debug(TAG, "downloadAsset.getSourceType() >> " + sourceType);
				if (sourceType.equalsIgnoreCase("SL") || sourceType.equalsIgnoreCase("SL")) {
					Logger.debug(TAG, "Deleteing the HomeNetwrok content with record id  >> " + downloadAsset.getRecordId());
					size++;
					if(toBeDeleted == true) { 
						localCatalog.deleteAsset(downloadAsset);
					}
				}	
				asset = drmAssetList.next();
			}
		} catch (Exception ex) {
			Logger.debug(TAG, "Error while fetching the local catalog");
			ex.printStackTrace();
		}
		
		Logger.debug(TAG, "returning after deleting the needed assets ");
		return size;
	}
	
	/**
	 * Same walk as countOrDeleteHomeNetworkAssets, matching OTT or OTT_SVOD instead of SL.
	 */
	private int countorDeleteOTTAssets(boolean toBeDeleted) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteOTTAssets()");
		
		int size = 0;
		try {
			// Get all assets from the local catalog
			localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
			VGDrmAssetList drmAssetList = localCatalog.createList(0, localCatalog.getTotalOfAssets());
			
			Logger.debug(TAG, "drmAssetList >> " + drmAssetList);
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
			VGDrmAsset asset = drmAssetList.next();
			while(asset != null) {
				Logger.debug(TAG, "assets looping >>> " + asset.toString());
				VGDrmDownloadAssetImpl downloadAsset = 
						(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId());
				Logger.debug(TAG, "fetched download asset >> " + downloadAsset);
				Logger.debug(TAG, "downloadAsset.getTimeLeftToExpirationMinutes() >> " + downloadAsset.getTimeLeftToExpirationMinutes());
				String sourceType = downloadAsset.getCustomMetadataByPropertyName("SourceType");
				Logger.debug(TAG, "downloadAsset.getSourceType() >> " + sourceType);
				if (sourceType.equalsIgnoreCase("OTT") || sourceType.equalsIgnoreCase("OTT_SVOD")) {
					Logger.debug(TAG, "Deleteing the OTT content with record id  >> " + downloadAsset.getRecordId());
					size++;
					if(toBeDeleted == true) { 
						localCatalog.deleteAsset(downloadAsset);
					}
				}	
				asset = drmAssetList.next();
			}
		} catch (Exception ex) {
			Logger.debug(TAG, "Error while fetching the local catalog");
			ex.printStackTrace();
		}
		
		Logger.debug(TAG, "returning after deleting the needed assets ");
		
		return size;
	}
	
	/**
	 * Counts the requests held by the home-network downloader, not the catalog entries.
	 */
	@Override
	public int getTotalOfHNDownloadAssets() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getTotalOfHNDownloadAssets()");
		return  hnDownloader.getTotalOfDownloadRequests();
	}
	
	@Override
	public int getTotalOfAssets() {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getTotalOfAssets()");
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		return localCatalog.getTotalOfAssets();
	}
	
	
	/**
	 * Empty: request types are accepted and ignored.
	 */
	@Override
	public void handleRequests(int requestType) {
	}
	
	/**
	 * Lists every current OTT download request, from index 0 up to the downloader's request total.
	 */
	@Override
	public VGDrmAssetList getOttDownloadingList(){
		return ottDownloader.createAssetList(0, ottDownloader.getTotalOfDownloadRequests());
	}
	
	/**
	 * Builds the receiver that initialize registers. Each accepted intent becomes one
	 * DownloadStatusPayload carrying the asset's record id and metadata, and is then routed by
	 * sendStatusCallback(Payload).
	 */
	private void initalizeBroadcastReceiver() {
		Logger.debug(TAG, "initalizeBroadcastReceiver");
		
		downloadNotificationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				Logger.debug(TAG, "downloadNotificationReceiver.onReceive() >>> " + intent.toString());
				
				Logger.debug(TAG, "iNTENT STAINRG >>> " + intent.getCategories().toString());
				
				if (!intent.getAction().equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
					Logger.debug(TAG, "onReceive: Non DRM intent. Ignoring...");
				}
				else {
				
					DownloadStatusPayload downloadPayload = new DownloadStatusPayload();
					
					if (isInitialStickyBroadcast()) {
						Logger.debug(TAG, "onReceive: Initial Sticky Brodcast!!!. Removing stickyBroadcast");
						context.removeStickyBroadcast(intent);
					}
					
					// Every accepted notification must carry the asset under downloadAssetObj; its
					// record id is narrowed to int for the payload.
					VGDrmDownloadAsset downloadAsset = (VGDrmDownloadAsset)intent.getSerializableExtra("downloadAssetObj");
					downloadPayload.setRecordId((int) downloadAsset.getRecordId());
					downloadPayload.setMetadata(downloadAsset.getCustomMetadataJSON());
					
					// Progress events carry size, available kilobytes, available milliseconds and
					// duration, and are sent as message type 12 with state 0.
					if(intent.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_PROGRESS")) {
						Logger.debug(TAG, "downloadNotificationReceiver.onReceive() DOWNLOAD_PROGRESS >>> ");
						
						// Forward progress at most once every 5 seconds
						long CurrentTime_millis = System.currentTimeMillis();
						// Drops any progress event that arrives within 5000 ms of the last one
						// forwarded. Example: events at 10000, 13000 and 16000 forward the first,
						// drop the second (3000 ms later) and forward the third (6000 ms after
						// 10000). A dropped event sends nothing at all.
						if (CurrentTime_millis - lastProgressEventTime_TimeMillis <= 5000L) {			
							return;
						}
						lastProgressEventTime_TimeMillis = System.currentTimeMillis();
						
						downloadPayload.setAssetSize(intent.getLongExtra("size", 0));
						downloadPayload.setAvailableKiloBytes(intent.getLongExtra("availableKBytes", 0));
						downloadPayload.setAvailableMilliSeconds(intent.getLongExtra("availableMilliSec", 0));
						downloadPayload.setDuration(intent.getLongExtra("duration", 0));
						Logger.debug(TAG, "downloadObject >>> " + downloadPayload.toString());
						downloadPayload.setDownloadState(0);
						downloadPayload.setMessageType(12);
						
					} else if(intent.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_DOWNLOAD_STATE_CHANGE")) {
						Logger.debug(TAG, "DOWNLOAD_STATE_CHANGE Status received");
						downloadPayload.setAssetSize(intent.getLongExtra("size", 0));
						downloadPayload.setAvailableKiloBytes(intent.getLongExtra("availableKBytes", 0));
						downloadPayload.setAvailableMilliSeconds(intent.getLongExtra("availableMilliSec", 0));
						downloadPayload.setDuration(intent.getLongExtra("duration", 0));
						Logger.debug(TAG, "downloadObject >>> " + downloadPayload.toString());
						
						long recordId = downloadAsset.getRecordId();
						Logger.debug(TAG, "Download asset's recordId: " + recordId);
						
						// A missing state extra defaults to the queued state's value. The value
						// indexes VGDrmDownloadState.values(), so it must lie within the enum's
						// range or the lookup throws ArrayIndexOutOfBoundsException.
						int newStateInt = (intent).getIntExtra("downloadState", VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED.getValue());
						Logger.debug(TAG, "newStateInt: " + newStateInt);
						Logger.debug(TAG, "VGDrmDownloadState.values()" + VGDrmDownloadState.values().toString());
						
						for(int i = 0; i < VGDrmDownloadState.values().length; ++i) {
							Logger.debug(TAG, "Item " + i + " in VGDrmDownloadState" + VGDrmDownloadState.values()[i]);
						}
						
						VGDrmDownloadState newState = VGDrmDownloadState.values()[newStateInt];
						
						Logger.debug(TAG, "newState: " + newState.toString());
						
						// State 1, which the log labels as completed, first stamps the completion
						// time into the asset's catalog metadata, then adds the minutes to expiry
						// and the expiration date to the payload.
						if (newStateInt == 1) {
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " COMPLETED...");
							
							updateDownloadCompletionTimeToMetadata(recordId);
							downloadPayload.setDownloadState(1);
							downloadPayload.setTimeLeftForExpiration(downloadAsset.getTimeLeftToExpirationMinutes());
							
							downloadPayload.setExpiryTime(downloadAsset.getExpirationDate());
						}
						
						if (newStateInt == 0) {
							
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " DOWNLOADINGD...");
							downloadPayload.setDownloadState(0);
							
						} else if (newStateInt == 2 || newStateInt == 6) {
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " FAILED...");
								
							VGDrmDownloadAssetImpl downloadAssetImpl = null;
							try {
								downloadAssetImpl = (VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(recordId);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (downloadAssetImpl == null) {
								Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " FAILED... Asset is Null");
								return;
							}
							int i = 0;
							int downloadFailureReason = downloadAssetImpl.getDownloadFailureReason();
							Logger.debug(TAG, "downloadFailureReason = " + downloadFailureReason);
							// Only these two failure reasons carry a secondary failure payload;
							// for every other reason the value sent stays 0.
							if (downloadFailureReason == -41942894) {
								i = downloadAssetImpl.getDownloadFailurePayload();
								Logger.debug(TAG, "VGDRM_STATUS_THIRD_PARTY_SERVER_ERROR downloadFailurePayload = "+i + "  " + VgMessageTypes.statusToText(i));
							}
							
							
							if (downloadFailureReason == -41942933) {
								i = downloadAssetImpl.getDownloadFailurePayload();
								Logger.debug(TAG, "VGDRM_STATUS_DOWNLOAD_HTTP_ERROR downloadFailurePayload = "+i + "  " + VgMessageTypes.statusToText(i));
							}
							
							downloadPayload.setErrorFlag(false);
							
							downloadPayload.setDownloadState(newStateInt);
							downloadPayload.setDownloadFailurePayload(i);
							downloadPayload.setDownloadFailureReason(downloadFailureReason);
							

						} else if (newStateInt == 3) {
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " PAUSED...");
							downloadPayload.setDownloadState(3);
							
						} else if (newStateInt == 4) {
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " QUEUED...");
							downloadPayload.setDownloadState(4);
							
						} else if (newStateInt == 5) {
							Logger.debug(TAG, "downloadStateListener...recordId=" + recordId + " BOOKING...");
							downloadPayload.setDownloadState(5);
							
						}
						downloadPayload.setMessageType(28);
					}
					Logger.debug(TAG, "Final payload conjured >>> " + downloadPayload.toString());
					sendStatusCallback(downloadPayload);
				}
				
			}
		};
	}
	
	
	/**
	 * Replaces the asset's custom metadata JSON as a whole. A caller that only wants to add a
	 * field must merge it into the existing JSON first, as updateDownloadCompletionTimeToMetadata
	 * does.
	 */
	@Override
	public void setNewMetadata(int recordId, String metadata) {
		
		Logger.debug(TAG, "VGDRMADownloaderAccessor.setNewMetadata( " + recordId + " , " + metadata + " )");
		
		localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
		VGDrmAsset asset = localCatalog.getAssetByRecordId(recordId);
		Logger.debug(TAG, " Fetched asset from catalog >> " + asset);
		asset.setCustomMetadataJSON(metadata);
	}

	/**
	 * Always false, whatever the id.
	 */
	@Override
	public boolean isAssetAvailable(int assetID) {
		return false;
	}

	
	/**
	 * Status 9 means any status and delegates by source. Status 1 matches completed or failed
	 * assets, status 8 matches downloading, queued or paused ones, and any other status counts
	 * nothing. Example: source "ott" with status 1 over an OTT completed asset, an SL completed
	 * asset and an OTT downloading asset counts 1.
	 */
	private int countOrRemoveCatalogItems(String requestedSourceType, int requestedDownloadStatus, boolean toBeDeleted) {
		Logger.debug(TAG, "Enter countOrRemoveCatalogItems >> sourceType " + requestedSourceType + " downloadStatus" + requestedDownloadStatus
				+ " toBeDeleted" + toBeDeleted);
		int size = 0;
		if (requestedDownloadStatus == 9) {
			// Here source names are compared case-sensitively. Any other spelling, including ALL,
			// counts the whole catalog and, when deleting, clears it entirely.
			if (requestedSourceType.equals("SL")) {
				size = countOrDeleteHomeNetworkAssets(toBeDeleted);
				Logger.debug(TAG, "Total HNDownloads >> " + size);
			} else if (requestedSourceType.equals("OTT") || 
					requestedSourceType.equals("OTT_SVOD")) {
				size = countorDeleteOTTAssets(toBeDeleted);
				Logger.debug(TAG, "Total OTTDownloads >> " + size);
			} else {
				size = getTotalOfAssets();
				if(toBeDeleted) {
					deleteAllAssets();
				}
			}
		} else {
		
			try {
				localCatalog = VGDrmFactory.getInstance().getVGDrmLocalCatalog();
				VGDrmAssetList drmAssetList = localCatalog.createList(0, localCatalog.getTotalOfAssets());
				Logger.debug(TAG, "drmAssetList >> " + drmAssetList);
				Logger.debug(TAG, "drmAssetList.size() >> " + drmAssetList.size());
				
				VGDrmAsset asset = drmAssetList.next();
				while(asset != null) {
					VGDrmDownloadAssetImpl downloadAsset = 
							(VGDrmDownloadAssetImpl)VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId());
					String assetSrcType = downloadAsset.getCustomMetadataByPropertyName(Constants.SOURCE_TYPE);
					VGDrmDownloadState assetDownloadStatus = downloadAsset.getDownloadState();
					Logger.debug(TAG, "downloadAsset.getSourceType() >> " + requestedSourceType);
					Logger.debug(TAG, "downloadAsset.getDownloadState() >> " + assetDownloadStatus);
					// In this walk source matching ignores case, and ALL matches every asset.
					if ( ((assetSrcType.equalsIgnoreCase(requestedSourceType)) || requestedSourceType.equalsIgnoreCase("ALL"))
							&& (requestedDownloadStatus == 1) 
							&& (assetDownloadStatus == VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED || assetDownloadStatus == VGDrmDownloadState.VGDRM_DOWNLOAD_FAILED) ) {
						
						Logger.debug(TAG, "In countOrRemoveCatalogItems :: Applying filter for SL only or OTT only or BOTH " 
									+ "and download status as DOWNLOADED. ");
							
							
						if (toBeDeleted) {
							// Completed or failed matches are removed through deleteAsset, so each
							// one also sends a 41 status message.
							deleteAsset((int)asset.getRecordId());
						}
						size++;
						
					} else if (((assetSrcType.equalsIgnoreCase(requestedSourceType)) || requestedSourceType.equalsIgnoreCase("ALL"))
							&& (requestedDownloadStatus == 8) 
							&& (assetDownloadStatus == VGDrmDownloadState.VGDRM_DOWNLOADING || assetDownloadStatus == VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED || assetDownloadStatus == VGDrmDownloadState.VGDRM_DOWNLOAD_PAUSED) ) {
						Logger.debug(TAG, "In countOrRemoveCatalogItems :: Applying filter for SL only or OTT only or BOTH " 
								+ "and download status as DOWNLOADING. ");
						
						if (toBeDeleted) {
							// In-progress matches are deleted straight from the catalog, with no
							// status message.
							localCatalog.deleteAsset(asset);
						}
						size++;
						
					}
					asset = drmAssetList.next();
				}
			} catch (Exception ex) {
				Logger.debug(TAG, "Error while fetching the local catalog");
				ex.printStackTrace();
			}
			Logger.debug(TAG, "returning after counting the assets " + size);	
		}
		return size;

	}
	
	/**
	 * Counts only; nothing is deleted.
	 */
	@Override
	public int getNumberofItemsInCatalog(String sourceType , int downloadStatus) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.getNumberofItemsInCatalog()" + " sourceType" + sourceType + " downloadStatus" + downloadStatus);
		
		int size = countOrRemoveCatalogItems(sourceType, downloadStatus, false);
		Logger.debug(TAG, "returning after counting the assets " + size);
		return size;
	}
	
	/**
	 * Applies the same filtering as the count and deletes each match.
	 */
	@Override
	public void deleteItemsInCatalog(String sourceType , int downloadStatus) {
		Logger.debug(TAG, "VGDRMADownloaderAccessor.deleteItemsInCatalog()" + " sourceType" + sourceType + " downloadStatus" + downloadStatus);
		
		countOrRemoveCatalogItems(sourceType, downloadStatus, true);
	}
	
	/**
	 * Returns "" when no asset has that record id or when the lookup throws.
	 */
	@Override
	public String getExpiryDateOfAsset(int recordId) {
		String expirationDate = "";
		try {
			VGDrmDownloadAssetImpl vGDrmDownloadAsset = (VGDrmDownloadAssetImpl) VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(recordId);
			if (vGDrmDownloadAsset != null) {
				expirationDate = vGDrmDownloadAsset.getExpirationDate();
			}
		} catch (VGDrmCatalogException e) {
				e.printStackTrace();
		}
		return expirationDate;
	}
	
	/**
	 * Returns 0 when the asset is missing or the lookup throws, which a caller cannot tell apart
	 * from an asset with zero minutes left.
	 */
	@Override
	public int getTimeLeftToExpiryInMinutes(long recordID) {
		int expiryInMin = 0;
		try {
			VGDrmDownloadAssetImpl vGDrmDownloadAsset = (VGDrmDownloadAssetImpl) VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(recordID);
			if (vGDrmDownloadAsset != null) {
				expiryInMin = vGDrmDownloadAsset.getTimeLeftToExpirationMinutes();
			}
		} catch (VGDrmCatalogException e) {
			e.printStackTrace();
		}

		return expiryInMin;
	}

	/**
	 * Reads the asset's metadata JSON, adds downloadCompletionTime as the current epoch
	 * milliseconds, and writes the whole object back through setNewMetadata. Metadata that is not
	 * valid JSON throws JSONException, which is printed and leaves the asset unchanged.
	 */
	private void updateDownloadCompletionTimeToMetadata(long recordId) {
		Logger.debug(TAG, "UpdateDownloadCompletionTimeToMetadata"+ recordId);
		JSONObject jsonObj = null;
		try {
			VGDRMADownloadAsset asset = getAssetByRecordID(recordId);
			if (asset != null) {
				jsonObj = new JSONObject(asset.getMetaData());
				if (jsonObj != null) {
					Logger.debug(TAG, "UpdateDownloadCompletionTimeToMetadata inside If"+ recordId);
					
					jsonObj.put("downloadCompletionTime", System.currentTimeMillis());
				}
			}
			setNewMetadata((int) recordId, jsonObj.toString());
			Logger.debug(TAG, "UpdateDownloadCompletionTimeToMetadata inside If"+ asset.getMetaData());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Persists the choice under mobile_data_downloads and applies it to the OTT downloader
	 * straight away.
	 */
	@Override
	public void setDownloadAllowedInCellularNetwork(boolean allow) {
		Logger.debug(TAG, "setDownloadAllowedInCellularNetwork " + allow);
		StoredParameters.setParam(context, "mobile_data_downloads", allow);
		if (allow)
			ottDownloader.allowDownloadOnCellularNetwork();
		else
			ottDownloader.forbidDownloadOnCellularNetwork();
		
	}

	/**
	 * Reports the downloader's live setting, not the stored parameter.
	 */
	@Override
	public boolean isDownloadAllowedInCellularNetwork() {
		Logger.debug(TAG, "isDownloadAllowedInCellularNetwork " + ottDownloader.isDownloadOnCellularNetworkAllowed() );
		return ottDownloader.isDownloadOnCellularNetworkAllowed();
	}

}

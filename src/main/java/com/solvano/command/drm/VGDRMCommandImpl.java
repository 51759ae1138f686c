/*
 * Wraps the DRMA downloader as one app-wide Android Handler and fans DRMA callbacks out to
 * registered IVGDRMStatusListener objects. initialize must run first, because it stores the
 * accessor and context that almost every other method uses, and it registers this Handler so DRMA
 * messages arrive in handleMessage. handleMessage sorts each message into a queue message, an
 * error, a progress update or a download state change, and it may retry a failed download once
 * before listeners hear of the failure. Asset metadata is a JSON string that the class reads and
 * rewrites field by field. downloadedAssetsMap caches assets in download state 1, keyed by their
 * "id" metadata.
 */
package com.solvano.command.drm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;
import com.solvano.reportback.ReportBackManager;
import com.solvano.util.FlixLog;
import com.solvano.util.drm.DRMMessageType;
import com.solvano.util.drm.DRMMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VGDRMCommandImpl extends Handler {

	/**
	 * Sent to listeners through drmInitStateChange at the end of initialize.
	 */
	public static final int INIT_SUCCESS = 0;
	/**
	 * Sent to listeners through drmInitStateChange when destroy runs, before the callbacks are
	 * unregistered.
	 */
	public static final int APP_SHUTDOWN = 9;

	private static VGDRMCommandImpl singleInstance = null;
	/**
	 * Static and set only in initialize, so it is null until then and any accessor call made
	 * earlier fails.
	 */
	private static DRMADownloaderAccessor drmDownloaderAccessor;
	/**
	 * Created lazily by the first registerListener call, so every notify method checks it for
	 * null.
	 */
	private List<IVGDRMStatusListener> notificationListenerList = null;
	/**
	 * True from initialize until destroy; it does not depend on whether DRMA initialization itself
	 * succeeded.
	 */
	private boolean isInitialized = false;
	private Context context;

	/**
	 * Keyed by the asset's "id" metadata value; filled by handleMessage on download state 1 and by
	 * createDownloadCompletedAssetMap, and trimmed by deleteAsset.
	 */
	private Map<String, VGDRMADownloadAsset> downloadedAssetsMap = new HashMap<String, VGDRMADownloadAsset>();

	private VGDRMCommandImpl() {

	}

	/**
	 * Creates the instance on first use. Because the implicit Handler constructor binds to the
	 * calling thread's Looper, the first call must come from a thread that has one, and
	 * handleMessage then runs on that thread.
	 */
	public static VGDRMCommandImpl getInstance() {
		if (singleInstance == null) {
			singleInstance = new VGDRMCommandImpl();
		}
		return singleInstance;
	}

	/**
	 * DRM Initialization
	 */
	public void initialize(Context context) {
		FlixLog.d("VGDRMCommandImpl", "DRM Version being used: "
				+ VGDRMAAccessProvider.getDRMAController(context)
						.getDrmVersion());
		this.context = context;
		isInitialized = true;
		// The context is stored before the accessor is used, because downloadAsset and the
		// report-back calls in handleMessage later read it.
		drmDownloaderAccessor = VGDRMAAccessProvider
				.getDownloaderController(context);
		// Register for callbacks
		drmDownloaderAccessor.registerForOTTCallBacks(this);
		// Invoke DRMA initialization
		drmDownloaderAccessor.initialize(context);
		// Only listeners registered before this call receive INIT_SUCCESS.
		notifyDRMInitStateChange(INIT_SUCCESS);

	}

	public void destroy() {
		isInitialized = false;
		// Listeners hear APP_SHUTDOWN first; DRMA callbacks stop only afterwards.
		notifyDRMInitStateChange(APP_SHUTDOWN);
		drmDownloaderAccessor.deRegisterForOTTCallBacks(this);
	}

	/**
	 * Register for callbacks
	 * 
	 * @param listener
	 */
	public void registerListener(IVGDRMStatusListener listener) {

		if (null == notificationListenerList) {
			notificationListenerList = new ArrayList<IVGDRMStatusListener>();
		}
		// contains uses equals, so registering the same listener twice adds it only once.
		if (!notificationListenerList.contains(listener)) {
			notificationListenerList.add(listener);
		}
	}

	public boolean isDRMInitialized() {
		return isInitialized;
	}

	/**
	 * Deregister for callbacks
	 * 
	 * @param listener
	 */
	public void deRegisterListener(IVGDRMStatusListener listener) {
		// Does nothing if no listener was ever registered.
		if (notificationListenerList != null) {
			notificationListenerList.remove(listener);
		}
	}

	private void notifyProgressChangeListeners(
			DownloadStatusPayload downloadAssetpayload) {
		if (notificationListenerList != null) {
			for (int i = 0; i < notificationListenerList.size(); i++) {
				notificationListenerList.get(i).downLoadProgressNotification(
						downloadAssetpayload);
			}
		}
	}

	private void notifyStateChangeListeners(
			DownloadStatusPayload downloadAssetpayload) {
		if (notificationListenerList != null) {
			for (int i = 0; i < notificationListenerList.size(); i++) {
				notificationListenerList.get(i)
						.downloadStateChangedNotification(downloadAssetpayload);
			}
		}
	}

	private void notifyQueueStateChange(int type, int status, String message) {
		if (notificationListenerList != null) {
			for (int i = 0; i < notificationListenerList.size(); i++) {
				System.out.println("VGDRMCommandImpl.notifyQueueStateChange()"
						+ notificationListenerList.get(i));
				notificationListenerList.get(i).messageNotification(type,
						status, message);
			}

		}
	}

	private void notifyErrorToListeners(Exception excp) {
		if (notificationListenerList != null) {
			for (int i = 0; i < notificationListenerList.size(); i++) {
				notificationListenerList.get(i).onError(excp);
			}
		}
	}

	private void notifyDRMInitStateChange(int notification) {
		FlixLog.d("VGDRMCommandImpl", "notifyDRMInitStateChange = "
				+ notification);
		if (notificationListenerList != null) {
			for (int i = 0; i < notificationListenerList.size(); i++) {
				FlixLog.d("VGDRMCommandImpl", "notifyDRMInitStateChange"
						+ notificationListenerList.get(i));
				notificationListenerList.get(i)
						.drmInitStateChange(notification);
			}

		}
	}

	/**
	 * Delete a Local Asset in Download Catalog
	 * 
	 * @param recordId
	 *            Record ID of the Asset, which is to be deleted
	 */
	public void deleteAsset(int recordId, String assetId) {
		// The DRMA record is deleted by record ID, but the cache is keyed by asset ID, so both IDs
		// are needed to keep the two in step.
		drmDownloaderAccessor.deleteAsset(recordId);
		downloadedAssetsMap.remove(assetId);
	}

	/**
	 * To delete all OTT assets
	 */
	public void deleteAllAssets() {
		// Deletes by the "OTT" source; downloadedAssetsMap is left as it is.
		drmDownloaderAccessor.deleteSourceSpecificAssets("OTT");
	}

	/**
	 * Pause downloading an Asset
	 * 
	 * @param recordId
	 *            Record ID of the Asset, which is to be paused
	 */
	public void pauseDownloadingAsset(int recordId) {
		drmDownloaderAccessor.pauseAssetDownload(recordId);
	}

	/**
	 * Resume Paused Asset
	 * 
	 * @param recordId
	 *            Record ID of the Asset, which is to be resumed
	 * @return int Returns Result of Asset Resume
	 */
	public int resumePausedAsset(int recordId) {
		// handleMessage treats a return of 0 as a successful retry.
		return drmDownloaderAccessor.resumeAssetDownload(recordId);
	}

	/**
	 * Get Complete Local Download Catalog
	 * 
	 * @return List<VGDRMADownloadAsset> Returns list of Download Assets in
	 *         Download Catalog
	 */
	public List<VGDRMADownloadAsset> fetchLocalCatalog() {
		return drmDownloaderAccessor.getCompleteCatalog();
	}

	/**
	 * Get Asset from Asset ID
	 * 
	 * @param assetID
	 *            Asset ID of the Asset, which is to be fetched
	 * @return VGDRMADownloadAsset Returns VGDRMADownloadAsset
	 */

	public VGDRMADownloadAsset getAssetFromAssetID(String assetID) {

		// Scans the whole local catalog on each call and parses every asset's metadata until one
		// matches. It returns the first asset whose metadata "id" equals assetID, or null when the
		// catalog is null, empty or has no match.
		FlixLog.d("VGDRMCommandImpl", "getAssetbyAssetID()");
		VGDRMADownloadAsset assetInfo = null;
		String download_assetId;
		String metadata;
		List<VGDRMADownloadAsset> list_otts = fetchLocalCatalog();
		if (list_otts != null && list_otts.size() > 0) {
			for (VGDRMADownloadAsset downloadAsset : list_otts) {
				metadata = downloadAsset.getMetaData();

				download_assetId = getAssetIdFromMetadata(metadata);

				// Comparing from assetID keeps a null id from unparsable metadata from throwing;
				// such assets simply never match.
				if (assetID.equals(download_assetId)) {

					assetInfo = downloadAsset;
					break;
				}
			}
			FlixLog.d("VGDRMCommandImpl", "getAssetfromAssetID()" + assetInfo);
			return assetInfo;
		} else {
			return assetInfo;
		}
	}

	/**
	 * Get Asset from Record ID
	 * 
	 * @param recordId
	 *            Record ID of the Asset, which is to be fetched
	 * @return VGDRMADownloadAsset Returns VGDRMADownloadAsset
	 */
	public VGDRMADownloadAsset getAssetFromRecordId(int recordId) {
		return drmDownloaderAccessor.getAssetByRecordID(recordId);
	}

	/**
	 * Parse Asset ID from Metadata of Asset
	 * 
	 * @param metaDataJson
	 *            Metadata of the Asset
	 * @return String Returns Asset ID
	 */
	private String getAssetIdFromMetadata(String metaDataJson) {

		String assetId = null;

		JSONObject jsonObj;

		try {
			// getString throws JSONException when "id" is missing, so both bad JSON and a missing
			// id end in the catch and return null.
			jsonObj = new JSONObject(metaDataJson);
			assetId = jsonObj.getString("id");
		} catch (JSONException e) {
			FlixLog.d("VGDRmCommandImpl", "getAssetIdFromMetadata() JSONException" + e.getMessage());
		}
		FlixLog.d("VGDRMCommandImpl", "getAssetIdFromMetadata() assetId: "
				+ assetId);
		return assetId;
	}

	/**
	 * The shared write step for the metadata updaters below; a null metaData from
	 * insertNewFieldInMetaData means nothing is written.
	 */
	private void updateMetadata(int recordId, String metaData) {

		FlixLog.d("VGDRMCommandImpl", "updateMetadata() metadataJson: "
				+ metaData);

		VGDRMADownloadAsset savedAsset = drmDownloaderAccessor
				.getAssetByRecordID(recordId);

		// Writes only for a record that DRMA still knows, and never a null metadata.
		if (null != savedAsset && null != metaData) {
			drmDownloaderAccessor.setNewMetadata(recordId, metaData);
		}

		return;

	}

	public void updateVideoPosInMetadata(int recordId, int pos) {
		FlixLog.d("VGDRMCommandImpl", "updateVideoPosInMetadata() metadataJson: "
				+ pos);

		VGDRMADownloadAsset savedAsset = drmDownloaderAccessor
				.getAssetByRecordID(recordId);

		if (null != savedAsset) {
			// pos is written as a string, for example 1530 becomes "1530". The write happens only
			// if the metadata already holds a non-null lastViewedPosition.
			updateMetadata(recordId, insertNewFieldInMetaData(savedAsset.getMetaData(),
					"lastViewedPosition", "" + pos));
		}

		return;

	}

	/**
	 * Update Download Retry Count in Meta Data
	 */

	public void updateDownloadretryInMetadata(int recordId, String count) {

		FlixLog.d("VGDRMCommandImpl", "updateDownloadretryInMetadata: "
				+ count + " recordId = " + recordId);

		VGDRMADownloadAsset savedAsset = drmDownloaderAccessor
				.getAssetByRecordID(recordId);

		if (null != savedAsset) {
			// As with the position, the count is stored only if downloadRetryCount already exists
			// in the metadata with a non-null value.
			updateMetadata(recordId, insertNewFieldInMetaData(savedAsset.getMetaData(),
					"downloadRetryCount", count));
		}

		return;
	}

	/**
	 * Set the value of an existing field in Meta Data of Asset
	 * 
	 * @param metaDataJson
	 *            Metadata of the Asset
	 * @param key
	 *            key of the parameter to be set
	 * @param value
	 *            value of the parameter to be set
	 * @return String Returns modified Metadata string, or null if the key is
	 *         missing or the metadata cannot be parsed
	 */
	private String insertNewFieldInMetaData(String metaDataJson, String key,
			String value) {
		FlixLog.d("VGDRmCommandImpl", "getPositionAppendedMetaData()"
				+ metaDataJson);
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(metaDataJson);
			FlixLog.d("VGDRmCommandImpl",
					"getPositionAppendedMetaData() jsonObj: " + jsonObj);
			// isNull is true for both a missing key and a JSON null, so only an existing non-null
			// field is replaced. For example {"id":"a","downloadRetryCount":"0"} with key
			// downloadRetryCount and value "1" gives {"id":"a","downloadRetryCount":"1"}, while
			// metadata without that key gives null.
			if (jsonObj != null && jsonObj.isNull(key) != true) {
				jsonObj.put(key, value);
				return jsonObj.toString();
			}

		} catch (JSONException e) {
			FlixLog.d("VGDRmCommandImpl", "getPositionAppendedMetaData() JSONException"
					+ e.getMessage());

		}

		return null;

	}

	/**
	 * To initiate download
	 * 
	 * @param downloadAsset
	 *            (Asset)
	 * @param bitrate
	 *            which is to be downloaded
	 */
	public int downloadAsset(Asset downloadAsset, String bitrate, String id, String title) {
		FlixLog.d("VGDRMCommandImpl", "downloadAsset() " + bitrate);
		
		// For id "42" and title "Movie" the analytics label is "INITIATED_42_Movie"; the event is
		// skipped when FlixApp has no listener, and the download still starts.
		IFlixAppListener mListener = FlixApp.getInstance().getListener();
        if (mListener != null) {
           mListener.sendAnalytics("DOWNLOAD", "INITIATED_"+id+"_"+title);
        } 
		// Uses the context saved by initialize and returns the accessor's result unchanged.
		return drmDownloaderAccessor.download(context, downloadAsset, bitrate);
	}

	@Override
	public void handleMessage(Message msg) {

		FlixLog.d("VGDRMCommandImpl",
				"DRM Download Callback received:Msg Type:  " + msg.arg1);

		// arg1 1 carries a queue message whose status and text are in the data bundle; arg1 0
		// carries a DownloadStatusPayload. Other arg1 values reach only super.handleMessage.
		if (msg.arg1 == 1) {

			int messageType = msg.arg2;
			Bundle mesDataBundle = msg.getData();
			int status = mesDataBundle.getInt(Requests.TAG_STATUS);
			String message = mesDataBundle.getString(Requests.TAG_MESSAGE);
			FlixLog.d("VGDRMCommandImpl",
					"VGDRMADownloaderAccessor Enabled status  " + status);
			notifyQueueStateChange(messageType, status, message);

		}

		// This is download notification
		else if (msg.arg1 == 0) {
			Bundle bundle = msg.getData();
			DownloadStatusPayload downloadAssetpayload = (DownloadStatusPayload) bundle
					.getSerializable(Requests.TAG_PAYLOAD);
			// When the error flag is set, the payload object is cast to Exception and sent to
			// onError, and no progress or state handling follows.
			boolean isError = downloadAssetpayload.isErrorFlag();

			if (isError) {
				Exception excp = (Exception) downloadAssetpayload.getPayload();
				FlixLog.d("VGDRMCommandImpl", "Error in DRM Operation"
						+ excp.getMessage());
				notifyErrorToListeners(excp);

			} else {
				int type = downloadAssetpayload
						.getMessageType();
				FlixLog.d("VGDRMCommandImpl",
						"DRM Download Callback for type: " + type);

				// Progress notification
				if (type == 12) {
					FlixLog.d("VGDRMCommandImpl",
							"Progress notification from DRMA for asset: "
									+ downloadAssetpayload
											.getRecordId()
									+ " progress:"
									+ downloadAssetpayload
											.getAvailableKiloBytes());

					// Pass on the special data for Progress change
					notifyProgressChangeListeners(downloadAssetpayload);
				}

				// Checkfor Asset Download State change
				if (type == 28) {

					// Starts true and is cleared only by a successful retry below, which hides
					// that failure from the listeners.
					boolean notify = true;

					FlixLog.d("VGDRMCommandImpl",
							"Download Status notification from DRMA :new State:"
									+ downloadAssetpayload
											.getDownloadState());

					if (downloadAssetpayload.getDownloadState() == 1) {
						VGDRMADownloadAsset downlodedAsset = drmDownloaderAccessor
								.getAssetByRecordID(downloadAssetpayload
										.getRecordId());
						
						// Uses the same "id" key as createDownloadCompletedAssetMap so
						// getDownloadedAssetByID finds assets from either source.
						downloadedAssetsMap.put(downlodedAsset.getCustomMetadataByPropertyName("id"), downlodedAsset);
						
						ReportBackManager.getInstance(context)
								.triggerDownloadReportBack(
										downloadAssetpayload
												.getMetadata(),
										downloadAssetpayload
												.getDownloadState(),
										downloadAssetpayload
												.getTimeLeftForExpiration());

					} else if (downloadAssetpayload.getDownloadState() == 2
							|| downloadAssetpayload.getDownloadState() == 6) {

						FlixLog.d("VGDRMCommandImpl",
								"handleMessage Download failed");

						VGDRMADownloadAsset downlodedAsset = drmDownloaderAccessor
								.getAssetByRecordID(downloadAssetpayload
										.getRecordId());
						// The failure reason of the stored record decides whether the failure is
						// recoverable; only error type 0 is retried.
						DRMMessageType msgType = DRMMessages
								.getTypeOfDrmError(context,
										downlodedAsset.getDownloadFailureReason());
						// Error type 0 is recoverable, retry once
						if (msgType.getErrorType() == 0) {

							String retry_count = downlodedAsset
									.getCustomMetadataByPropertyName("downloadRetryCount");

							FlixLog.d("VGDRMCommandImpl",
									"handleMessage Download failed recoverable error retry count = "
											+ retry_count);

							// A null or empty count means no retry, so assets whose metadata lacks
							// downloadRetryCount fail straight through. A non-numeric count makes
							// parseInt throw.
							if (!TextUtils.isEmpty(retry_count)) {

								// With count "0" the asset is resumed; if that succeeds "1" is
								// stored and the listeners stay silent. On the next failure "1" is
								// not below 1, so listeners are told.
								if (Integer.parseInt(retry_count) < 1) {

									int downloadRetryCounter = Integer
											.parseInt(retry_count);

									FlixLog.d("VGDRMCommandImpl",
											"handleMessage DRM Download Callback retrying failed asset: "
													+ downloadAssetpayload
															.getRecordId()
													+ " counter = "
													+ downloadRetryCounter);

									// downloader controller resume asset
									if (resumePausedAsset(downloadAssetpayload
											.getRecordId()) == 0) {
										downloadRetryCounter = downloadRetryCounter + 1;
										// This write succeeds only because the count field was
										// already present, as checked above.
										updateDownloadretryInMetadata(downloadAssetpayload
												.getRecordId(),
												Integer.toString(downloadRetryCounter));
										notify = false;
									}
								}
							}
						}
						// The report back is sent for every state 2 or 6 message, whether or not a
						// retry was started.
						ReportBackManager.getInstance(context)
								.triggerDownloadReportBack(
										downloadAssetpayload
												.getMetadata(),
										downloadAssetpayload
												.getDownloadState(),
										downloadAssetpayload
												.getTimeLeftForExpiration());
					}

					if (notify) {
						notifyStateChangeListeners(downloadAssetpayload);
					}
				}
			}
		}
		// Called for every message after the dispatch above.
		super.handleMessage(msg);
	}

	public void disableOTTDownload(DRMADownloaderAccessor.OTT_Request_Type reqType) {
		FlixLog.d("VGDRmCommandImpl", " disableOTTDownload: " + reqType);
		drmDownloaderAccessor.disableOTTDownload(reqType);
	}

	public void enableOTTDownload(DRMADownloaderAccessor.OTT_Request_Type reqType) {
		FlixLog.d("VGDRmCommandImpl", " enableOTTDownload: " + reqType);
		drmDownloaderAccessor.enableOTTDownload(reqType);
	}

	public void allowOTTDownloadsInMobileData(boolean flag) {
		FlixLog.d("VGDRmCommandImpl", " changeOTTDownloadStatusinMobileData: "
				+ flag);
		// Passes the flag straight to the downloader; this class keeps no copy of the setting.
		drmDownloaderAccessor.setDownloadAllowedInCellularNetwork(flag);
	}

	public boolean isOTTDownloadAllowedWithMobileData() {
		FlixLog.d("VGDRmCommandImpl", " isOTTDownloadAllowedWithMobileData: ");
		return drmDownloaderAccessor.isDownloadAllowedInCellularNetwork();
	}

	public boolean isOTTDownloadEnabled() {
		return drmDownloaderAccessor.isOTTDownloadEnabled();
	}

	/**
	 * 
	 * @return returns OTT Queue Status
	 */
	public int getOttQueueStatus() {
		// The logged status comes from a separate call to the accessor, not from the value
		// returned below.
		FlixLog.d("VGDRMCommandImpl",
				"getOTtQueueStatus: "
						+ drmDownloaderAccessor.getOTTQueueStatus());
		return drmDownloaderAccessor.getOTTQueueStatus();
	}

	/**
	 * Same lookup as getAssetFromRecordId, but it holds this instance's lock during the call.
	 */
	public synchronized VGDRMADownloadAsset getMyVideosAssetFromRecordId(
			int recordId) {
		return drmDownloaderAccessor.getAssetByRecordID(recordId);
	}

	public void increaseDownloadPriority(int recordId) {
		FlixLog.d("VGDRMCommandImpl", "increaseDownloadPriority recordId = "
				+ recordId);

		drmDownloaderAccessor.setHighestDownloadPriority(recordId);

	}

	public void decreaseDownloadPriority(int recordId) {

		drmDownloaderAccessor.decreaseDownloadPriority(recordId);

		return;
	}

	/**
	 * Rebuilds the cache from the full catalog, keeping only assets in download state 1 whose
	 * SourceType is not "SL" in any letter case. When two assets share an id, the one later in the
	 * catalog wins.
	 */
	public void createDownloadCompletedAssetMap() {
		if (this.downloadedAssetsMap.size() > 0) {
			this.downloadedAssetsMap.clear();
		}
		
		// The cast requires fetchLocalCatalog to return an ArrayList.
		ArrayList<VGDRMADownloadAsset> Catalog = (ArrayList<VGDRMADownloadAsset>) fetchLocalCatalog();
		if (Catalog != null && Catalog.size() > 0) {
			for (VGDRMADownloadAsset vgdrmaDownloadAsset : Catalog) {
				if (vgdrmaDownloadAsset.getDownloadState() == 1 && !"SL".equalsIgnoreCase(vgdrmaDownloadAsset.getCustomMetadataByPropertyName("SourceType"))) {
					this.downloadedAssetsMap.put(vgdrmaDownloadAsset.getCustomMetadataByPropertyName("id"), vgdrmaDownloadAsset);
				}
			}
		}
	}
	
	/**
	 * Returns null for an id that is not cached, including assets that finished downloading before
	 * the last cache rebuild and were not reported through handleMessage since.
	 */
	public VGDRMADownloadAsset getDownloadedAssetByID(String assetID){
		return this.downloadedAssetsMap.get(assetID); 
	}

	public String getExpiryDateOfAsset(int recordId) {
		return drmDownloaderAccessor.getExpiryDateOfAsset(recordId);
	}
}

package com.solvolia.vgdrm.handlers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.cisco.vgdrm.apis.DownloadActionsListener;
import com.solvolia.vgdrm.NativeLog;

import java.util.ArrayList;

/**
 * @class Download Manager
 * @breif Android Native interface to Download Manager
 * */
public class DownloadManager {

	private static final String TAG = "DownloadManager";

	/**
	 * The accessor and listener are static. A second initialize() replaces them for every caller,
	 * and every other method requires initialize() to have run first.
	 */
	private static DownloadManager downloadController = null;

	private static DRMADownloaderAccessor drmDownloaderAccessor = null;

	private static DownloadActionsListener downloadListener = null;

	private Context context = null;

	/**
	 * Handler() binds to the Looper of the thread that constructs this object. The first
	 * getInstance() call must therefore run on a thread with a Looper, and all callbacks are
	 * handled on that thread.
	 */
	private DownloaderCallbackHandler downloaderCallbackHandler = new DownloaderCallbackHandler();

	private DownloadManager() {
	}

	/**
	 * @fn getInstance
	 * 
	 * @breif Returns Instance of this class
	 * 
	 * @return Instance of this class
	 * */
	public static DownloadManager getInstance() {
		NativeLog.log(TAG, "DownloadManager.getInstance()");

		if (downloadController == null)
			downloadController = new DownloadManager();

		return downloadController;
	}

	/**
	 * @fn initialize
	 * 
	 * @breif Initializes DRMA components
	 * 
	 * @param context
	 *            - Caller/holding context
	 * @param listener
	 *            - Download listener
	 * */
	public void initialize(Context context, DownloadActionsListener listener) {
		NativeLog.log(TAG, "DownloadManager.initialize(" + context.toString()
				+ " , " + listener + ")");
		this.context = context;

		// setting the instances
		DownloadManager.downloadListener = listener;
		DownloadManager.drmDownloaderAccessor = VGDRMAAccessProvider
				.getDownloaderController(context);

		// The callback handler is registered before the accessor is initialized, and it is
		// deregistered before destroy() in handleApplicationDestroy.
		DownloadManager.drmDownloaderAccessor
				.registerForOTTCallBacks(downloaderCallbackHandler);
		DownloadManager.drmDownloaderAccessor.initialize(context);
	}

	/**
	 * @fn fetchLocalCatalog
	 * 
	 * @breif Get local catalog from DRMA
	 * 
	 * @return Base64 encoded JSON Array string
	 * */
	public String fetchLocalCatalog() {
		NativeLog.log(TAG, "DownloadManager.fetchLocalCatalog()");

		// presently being returned as JSON array string
		StringBuffer localCatalog = new StringBuffer();
		// Builds "[a,b]" from the catalog. For example, assets A and B give "A,B," then "A,B" then
		// "[A,B]". An empty catalog gives "[]".
		ArrayList<VGDRMADownloadAsset> catalogList = DownloadManager.drmDownloaderAccessor
				.getCompleteCatalog();

		// append each asset as JSON String, separated by comma (,)
		for (VGDRMADownloadAsset asset : catalogList) {
			NativeLog.log(TAG, "asset.toJSONString() >>> "
					+ asset.toJSONString());
			localCatalog.append(asset.toJSONString());
			localCatalog.append(",");
		}

		// remove last occurrence of comma (,)
		if (localCatalog.length() > 0)
			localCatalog.deleteCharAt(localCatalog.length() - 1);

		// add "[" as first character
		// add "]" as last character
		localCatalog.insert(0, "[");
		localCatalog.append("]");

		// Newlines and tabs are stripped from the whole joined text, including any inside JSON
		// string values, so the array is one line before encoding.
		String responseString = localCatalog.toString().replaceAll("\n", "")
				.replaceAll("\t", "");
		NativeLog.log(TAG, "Final string to be returned >> " + responseString);

		// getBytes() uses the platform default charset. Base64.DEFAULT also breaks the output into
		// lines and ends it with a newline, so callers must decode with a line-tolerant decoder.
		byte[] encodedBytes = Base64.encode(responseString.getBytes(),
				Base64.DEFAULT);
		return new String(encodedBytes);
	}

	/**
	 * @fn downloadAsset
	 * 
	 * @breif Download Asset
	 * 
	 * @param assetId
	 *            - Asset Id (used as channel id)
	 * @param hfecm
	 *            - HFECM (DRM offer packet)
	 * @param httpUrl
	 *            - Download URL
	 * @param metaData
	 *            - Meta data
	 * @param bitrate
	 *            - bit-rate
	 * @param cdnParameter
	 *            - CDN parameter
	 * 
	 * @return integer to indicate result of operation
	 * */
	public int downloadAsset(String assetId, String hfecm, String httpUrl,
			String metaData, String bitrate, String cdnParameter) {
		NativeLog.log(TAG, "DownloadManager.downloadAsset(" + assetId + " , "
				+ hfecm + " , " + httpUrl + " , " + metaData + " , " + bitrate
				+ " , " + cdnParameter + ")");

		// The source type, URL type and protection type are fixed for every download. The asset id
		// becomes the channel id.
		Asset downloadAsset = new Asset();
		downloadAsset
				.setSourceType("OTT");
		downloadAsset.setChannel_id(assetId);
		downloadAsset.setUrl(httpUrl);
		downloadAsset
				.setUrlType("base_url");
		downloadAsset.setMetadata(metaData);
		downloadAsset.setDrm_offer_packet(hfecm);
		downloadAsset
				.setProtectionType(1);
		downloadAsset.setCDNParameter(cdnParameter);

		// The accessor's result code is returned unchanged.
		int rc = DownloadManager.drmDownloaderAccessor.download(this.context,
				downloadAsset, bitrate);
		return rc;
	}

	/**
	 * @fn deleteAsset
	 * 
	 * @brief Delete asset from local catalog
	 * 
	 * @param recordId
	 *            - Record Identifier
	 * */
	public void deleteAsset(int recordId) {
		NativeLog.log(TAG, "DownloadManager.deleteAsset(" + recordId + ")");
		DownloadManager.drmDownloaderAccessor.deleteAsset(recordId);
	}

	/**
	 * @fn deleteOTTAssets
	 * 
	 * @breif Delete all OTT assets from local catalog
	 * */
	public void deleteOTTAssets() {
		NativeLog.log(TAG, "DownloadManager.deleteOTTAssets()");
		// Uses the same "OTT" source type that downloadAsset sets, so this removes assets added
		// through that method.
		DownloadManager.drmDownloaderAccessor
				.deleteSourceSpecificAssets("OTT");
	}

	/**
	 * @fn pauseDownloadingAsset
	 * 
	 * @breif Pause asset currently being downloaded
	 * 
	 * @param recordId
	 *            - Record Identifier
	 * */
	public void pauseDownloadingAsset(int recordId) {
		NativeLog.log(TAG, "DownloadManager.pauseDownloadingAsset(" + recordId
				+ ")");
		DownloadManager.drmDownloaderAccessor.pauseAssetDownload(recordId);

		NativeLog.log(
				TAG,
				"TESSA Number of items in catalog"
						+ DownloadManager.drmDownloaderAccessor
								.getNumberofItemsInCatalog(
										"OTT",
										1));
	}

	/**
	 * @fn resumePausedAsset
	 * 
	 * @breif Resume downloading paused asset
	 * 
	 * @param recordId
	 */
	public void resumePausedAsset(int recordId) {
		NativeLog.log(TAG, "DownloadManager.resumePausedAsset(" + recordId
				+ ")");
		DownloadManager.drmDownloaderAccessor.resumeAssetDownload(recordId);
	}

	/**
	 * @fn increaseAssetDownloadPriority
	 * 
	 * @breif Increase Download level.
	 *        <P>
	 *        This is similar to boost option
	 * 
	 * 
	 * @param recordId
	 *            - Record Identifier
	 * */
	public void increaseAssetDownloadPriority(int recordId) {
		NativeLog.log(TAG,
				"DownloadManager.increaseAssetDownloadPriority(" + recordId
						+ ")");
		DownloadManager.drmDownloaderAccessor.increaseDownloadPriority(recordId);
	}

	/**
	 * @fn decreaseAssetDownloadPriority
	 * 
	 * @breif Decrease Download level.
	 *        <P>
	 *        This is similar to operation to reverse BOOST option
	 * 
	 * 
	 * @param recordId
	 *            - Record Identifier
	 * */
	public void decreaseAssetDownloadPriority(int recordId) {
		NativeLog.log(TAG,
				"DownloadManager.decreaseAssetDownloadPriority(" + recordId
						+ ")");
		DownloadManager.drmDownloaderAccessor.decreaseDownloadPriority(recordId);
	}

	/**
	 * @fn handleApplicationPause
	 * 
	 * @breif Callback to notify DRMA
	 * */
	public void handleApplicationPause() {
		NativeLog.log(TAG, "DownloadManager.handleApplicationPause()");
		// STUB
	}

	/**
	 * @fn handleApplicationResume
	 * 
	 * @breif Callback to notify DRMA
	 * */
	public void handleApplicationResume() {
		NativeLog.log(TAG, "DownloadManager.handleApplicationResume()");
		// STUB
	}

	/**
	 * @fn handleApplicationStop
	 * 
	 * @breif Callback to notify DRMA
	 * */
	public void handleApplicationStop() {
		NativeLog.log(TAG, "DownloadManager.handleApplicationStop()");
		// STUB
	}

	/**
	 * @fn getOTTDownloadstatus
	 * 
	 * @breif Check OTT Download status
	 * */
	public boolean getOTTDownloadstatus() {
		return DownloadManager.drmDownloaderAccessor.isOTTDownloadEnabled();
	}

	/**
	 * @fn handleApplicationDestroy
	 * 
	 * @breif Callback to notify DRMA
	 * */
	public void handleApplicationDestroy() {
		NativeLog.log(TAG, "DownloadManager.handleApplicationDestroy()");

		// The static accessor, listener and context are kept after destroy.
		DownloadManager.drmDownloaderAccessor
				.deRegisterForOTTCallBacks(downloaderCallbackHandler);
		DownloadManager.drmDownloaderAccessor.destroy(this.context);
	}

	private static class DownloaderCallbackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG,
					"Enter >> DownloadManager.DownloaderCallbackHandler.handleMessage()");
			// Messages with arg1 == 1 carry an int status in the data Bundle. All other messages
			// must carry a DownloadStatusPayload under TAG_PAYLOAD.
			if (msg.arg1 == 1) // message from
								// download thread.
			{
				switch (msg.arg2) {
				case 25:

					Bundle data = msg.getData();
					int status = data.getInt(Requests.TAG_STATUS);

					boolean booleanStatus = false;

					// The accessor sends 0 when downloads are enabled and 2 when the system paused them.
					if (status == 0) {
						booleanStatus = true;
					}

					DownloadManager.downloadListener
							.oTTDownloadStatusNotification(booleanStatus);
					break;
				// Other arg2 values from the download thread are ignored.
				default:
					break;
				}
			} else {
				Bundle data = msg.getData();
				DownloadStatusPayload downloadAssetpayload = (DownloadStatusPayload) data
						.getSerializable(Requests.TAG_PAYLOAD);
				boolean error = downloadAssetpayload.isErrorFlag();

				// On error the payload is cast to Exception and only logged. The listener is not
				// notified.
				if (error)
				{
					Exception excp = (Exception) downloadAssetpayload
							.getPayload();
					Log.d(TAG,
							"DownloadManager.DownloaderCallbackHandler.handleMessage(ERROR) :::: "
									+ excp.getMessage());
				} else {
					Log.d(TAG,
							"Enter >> DownloadManager.DownloaderCallbackHandler.handleMessage(DOWNLOAD-CALLBACK)");
					int msgType = downloadAssetpayload.getMessageType();

					// 12: download progress notification
					if (12 == msgType) {
						NativeLog
								.log(TAG, "Progress notification from DRMA");
						DownloadManager.downloadListener
								.assetDownloadProgressCallback(downloadAssetpayload);
					}

					// 28: download status notification
					else if (28 == msgType) {
						NativeLog.log(TAG, "Download Status notification from DRMA");
						String textToDisplay = downloadAssetpayload
								.getMessage();
						int status = downloadAssetpayload.getDownloadState();
						Log.d(TAG,
								"DownloadManager.DownloaderCallbackHandler.handleMessage() :::: "
										+ textToDisplay);

						// This status callback is from DRMA
						switch (status) {
						case 0:
							Log.d(TAG, "ASSET DOWNLOADING CALLBACK");
							break;
						case 1:
							Log.d(TAG, "DOWNLOAD COMPLETED CALLBACK");
							break;
						case 2:
							Log.d(TAG, "DOWNLOAD FAILED CALLBACK");
							break;
						case 3:
							Log.d(TAG, "DOWNLOAD PAUSED CALLBACK");
							break;
						case 4:
							Log.d(TAG, "DOWNLOAD QUEUED CALLBACK");
							break;
						case 5:
							Log.d(TAG, "DOWNLOAD BOOKED CALLBACK");
							break;
						case 6:
							Log.d(TAG, "DOWNLOAD BOOKING FAILED CALLBACK");
							break;
						default:
							Log.d(TAG, "UNHANDLED DOWNLOAD STATUS");
							break;
						}
						DownloadManager.downloadListener
								.assetDownloadStateChangedCallback(downloadAssetpayload);
					}
				}
			}
		}
	}

	/**
	 * Static access to the same accessor, returning the raw list rather than the encoded string.
	 * It also requires initialize() to have run.
	 */
	public static ArrayList<VGDRMADownloadAsset> getDrmCatalogue() {
		return DownloadManager.drmDownloaderAccessor.getCompleteCatalog();
	}
}

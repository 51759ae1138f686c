package com.solvano.core.helper.drm;

import android.app.Activity;
import android.os.Message;
import android.util.Base64;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvano.actions.ServiceActions;
import com.solvano.command.FECMServerCommand;
import com.solvano.command.offers.OffersServerCommand;
import com.solvano.core.DataUtil;
import com.solvano.core.helper.UIViewHelper;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.model.Request;
import com.solvano.model.Response;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.FECMDeliveryResponse;
import com.solvano.pojo.offers.FECMRequest;
import com.solvano.pojo.offers.OfferDetailResponse;
import com.solvano.pojo.offers.OffersItemRequest;
import com.solvano.pojo.offers.OffersResponse;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

/**
 * The Class DownloadManager.
 */
public class DownloadManager extends UIViewHelper {

	/**
	 * The listener interface for receiving iFECMState events. The class that is interested in processing a iFECMState
	 * event implements this interface and registers itself through registerListener or getPlayAsset.
	 */
	public interface IFECMStateListener {
		/** The success. */
		public static final int SUCCESS = 0;
		/** The failure. */
		public static final int FAILURE = 1;

		/** The download action. */
		public static final int DOWNLOAD_ACTION = 3;

		/** The play action. */
		public static final int PLAY_ACTION = 4;
		
		/** The trailer action. */
		public static final int TRAILER_PLAY = 5;
		
		/**
		 * This method is used to notify the FECM and Asset data.
		 * 
		 * @param status the status
		 * @param data the data
		 * @param download the action
		 * @param errorCode the error code
		 */
		public void notifyFECMState(int status, Asset data, int download,
				int errorCode);

	}

	/** The asset. */
	private AssetsContent asset;

	/** The action. */
	private int action;

	/** The listener. */
	private IFECMStateListener listener;

	/**
	 * Instantiates a new download manager.
	 * 
	 * @param context the context
	 */
	public DownloadManager(Activity context) {
		super(context);
	}

	/**
	 * This method is used to register the listener for notification.
	 * 
	 * @param listener is to registered for this Helper class
	 */
	public void registerListener(IFECMStateListener listener) {
		this.listener = listener;

	}

	/**
	 * This method is used to de-register the listener.
	 * 
	 * @param listener to be unregistered
	 */
	public void deRegisterListener(IFECMStateListener listener) {
		// The registered listener is cleared whatever argument is passed.
		this.listener = null;
	}

	/**
	 * This method is used to call to create Asset and FECM to play and download data.
	 * 
	 * @param asset data
	 * @param action for this call
	 * @param listener | listener is to receive this call
	 */
	public void getPlayAsset(AssetsContent asset, int action,
			IFECMStateListener listener) {
		// The listener, asset and action are overwritten. A second call before the replies arrive
		// makes the earlier replies use the new asset, action and listener.
		this.listener = listener;
		this.asset = asset;
		this.action = action;

		// This starts the chain offers, then FECM, then notifying the listener. Each reply comes
		// back through handleMessage because the command handler is this object.
		getOffers();

	}

	/**
	 * Requests the offers for the current asset.
	 */
	private void getOffers() {
		FlixLog.d("DownloadManager", "getOffers()");
		OffersServerCommand<OffersItemRequest, OffersResponse> offers = new OffersServerCommand<OffersItemRequest, OffersResponse>(
				OffersItemRequest.class, OffersResponse.class);
		Request<OffersItemRequest> request = new Request<OffersItemRequest>();
		request.setAction(ServiceActions.GET_OFFERS_RESPONSE);
		OffersItemRequest req = new OffersItemRequest();
		// The asset must be non-null here.
		req.setProgramid(asset.getId());
		request.setData(req);
		offers.request = request;
		offers.handler = this;
		FlixApplicationUtility.getInstance().processRequest(offers);
	}

	/**
	 * Requests the FECM for the first offer of the response.
	 * 
	 * @param responseData the response data
	 */
	private void getFECM(Response<?> responseData) {
		FlixLog.d("DownloadManager", "getFECM()");
		OffersResponse response = (OffersResponse) responseData.getData();
		FlixLog.d("DownloadManager", "getFECM() offers" + (response != null ? response.getOffers() : null));
		if (response != null && response.getOffers() != null && !response.getOffers().isEmpty()) {

			FECMRequest request = new FECMRequest();
			request.setId(asset.getId());
			request.setInstanceId(asset.getInstanceId());
			// Only the first offer is used.
			request.setOfferId(response.getOffers().get(0).getId());
			sendFECMrequest(request);
		} else
		{
			// A null or empty offer list reports FAILURE with the offers reply's error id.
			notifyListener(IFECMStateListener.FAILURE, null, responseData.getErrorId());
		}

	}

	/**
	 * Send fECMrequest.
	 * 
	 * @param fecmRequestData the fecm request data
	 */
	private void sendFECMrequest(FECMRequest fecmRequestData) {
		FlixLog.d("DownloadManager", "sendFECMrequest()");
		FECMServerCommand<FECMRequest, FECMDeliveryResponse> fecmReqCommand = new FECMServerCommand<FECMRequest, FECMDeliveryResponse>(
				FECMRequest.class, FECMDeliveryResponse.class);
		Request<FECMRequest> request = new Request<FECMRequest>();
		request.setAction(ServiceActions.GET_FECM_RESPONSE);
		request.setData(fecmRequestData);
		fecmReqCommand.request = request;
		fecmReqCommand.handler = this;
		FlixApplicationUtility.getInstance().processRequest(fecmReqCommand);

	}

	/**
	 * This method is used to handle the FECM Response from the server.
	 * 
	 * @param responseData from server
	 */
	private void handleFECMResponse(Response<?> responseData) {

		FlixLog.d("DownloadManager", "handleFECMResponse()");
		FECMDeliveryResponse response = (FECMDeliveryResponse) responseData
				.getData();
		if (response != null && response.getDeliveries() != null) {
			FlixLog.d("DownloadManager", "handleFECMResponse() data not null"
					+ response.getDeliveries());
			if (response.getDeliveries().size() > 0) {
				// Only the first delivery is used. Its content id, URI and token all come from
				// that same entry.
				String assetId = response.getDeliveries().get(0)
						.getPhysicalContentId();
				String deliverUri = response.getDeliveries().get(0).getUri();
				
				String drmToken = response.getDeliveries().get(0)
						.getDrmToken();
				
				// A null URI falls through to the failure notification at the end of this method.
				if (deliverUri != null) {

					String baseUrl = formatUri(deliverUri, assetId);
					Asset downloadAsset = new Asset();
					downloadAsset.setSourceType("OTT");
					downloadAsset.setChannel_id(assetId);
					downloadAsset.setUrl(deliverUri);
					downloadAsset.setBase_url(baseUrl);
					downloadAsset.setUrlType("full_url");
					downloadAsset.setMetadata(formatMetadata());
					downloadAsset.setDrm_offer_packet(formatFecm(drmToken));
					downloadAsset.setProtectionType(1);
					int action = this.action;
					
					// Every action other than DOWNLOAD_ACTION, including PLAY_ACTION and
					// TRAILER_PLAY, gets the streaming parameters.
					if (action == IFECMStateListener.DOWNLOAD_ACTION) {

						downloadAsset.setCDNParameter(getCDNDownloadParameter());
					} else {
						downloadAsset
								.setCDNParameter(getCDNStreamingParameter());
					}
					downloadAsset.setAsset_type(0);
					downloadAsset.setStartPosition(0);
					// 0 equals IFECMStateListener.SUCCESS.
					notifyListener(0, downloadAsset, responseData.getErrorId());
					return;
				}

			}

		}
		// 1 equals IFECMStateListener.FAILURE. It is reached when there are no deliveries or the
		// first delivery has no URI.
		notifyListener(1, null, responseData.getErrorId());

	}

	/**
	 * To notify the listener.
	 * 
	 * @param status the status
	 * @param downloadAsset the asset
	 * @param errorId the error id
	 */
	private void notifyListener(int status, Asset downloadAsset, int errorId) {
		// Without a listener the result is dropped silently. The current action field is passed
		// along with the status.
		if (listener != null)
			listener.notifyFECMState(status, downloadAsset, action, errorId);

	}

	/**
	 * Format uri (Removing asset id from url).
	 * 
	 * @param url the uri
	 * @param assetId the asset id
	 * @return the string
	 */
	private String formatUri(String url, String assetId) {
		String formattedUri = url.split(assetId)[0];
		FlixLog.d("DownloadManager", "formatUri()" + formattedUri);
		return formattedUri;
	}

	/**
	 * Format FECM (Decoding fecm).
	 * 
	 * @param fecm the fecm
	 * @return the string
	 */
	private String formatFecm(String fecm) {
		String encodedHexString = fecm ; 
		// A null token is returned unchanged.
		if(fecm != null){

		// The token is Base64-decoded, and the raw bytes are then passed to encodeHex.
		byte[] decodedString = Base64.decode(fecm.getBytes(),
				Base64.DEFAULT);
        encodedHexString = new String(FlixApplicationUtility.getInstance().encodeHex(decodedString));
		FlixLog.d("DownloadManager", "formatFecm()" + encodedHexString);}
		return encodedHexString;
	}

	/**
	 * Gets the cDN parameter (deviceid and hhid).
	 * 
	 * @return the cDN parameter
	 */
	private String getCDNParameter() {
		// This needs the Activity context, which is null if the helper was never given one.
		String deviceId = VGDRMAAccessProvider.getDRMAController(getContext())
				.getDeviceID();
		// A missing subscriber id yields an empty household value.
		String hhId = PreferenceManager.getString(FlixApplicationUtility.getInstance().getAppContext(),
				"subscriberid", "");
		StringBuilder builder = new StringBuilder();
		// The leading '&' lets the result be appended to an existing query string. Example:
		// "&household=H1&deviceID=D1".
		builder.append("&household").append("=").append(hhId).append("&")
				.append("deviceID").append("=").append(deviceId);

		return builder.toString();
	}

	/**
	 * Gets the cDN download parameter (deviceid , hhid and operation).
	 * 
	 * @return the cDN download parameter
	 */
	private String getCDNDownloadParameter() {
		StringBuilder builder = new StringBuilder();
		// Example: "&household=H1&deviceID=D1&operation=download".
		builder.append(getCDNParameter()).append("&").append("operation")
				.append("=").append("download");
		return builder.toString();
	}

	/**
	 * Gets the cDN streaming parameter (deviceid,hhid,operation).
	 * 
	 * @return the cDN streaming parameter
	 */
	private String getCDNStreamingParameter() {

		StringBuilder builder = new StringBuilder();
		builder.append(getCDNParameter()).append("&").append("operation")
				.append("=").append("streaming");

		return builder.toString();
	}

	/**
	 * Format metadata (Returning json data form asset content).
	 * 
	 * @return the string
	 */
	private String formatMetadata() {
		GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
		Gson gson = builder.create();
		return gson.toJson(asset);
	}

	/*
	 * (non-Javadoc)
	 * @see com.solvano.core.helper.UIViewHelper#initialize()
	 */
	@Override
	public void initialize() {
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {

		Response<?> responseData = DataUtil.extractResponse(msg);

		// Replies for other actions are ignored apart from the superclass call.
		if (responseData.getAction() == ServiceActions.GET_OFFERS_RESPONSE) {
			FlixLog.d("DownloadManager", "handleMessage() offers");
			getFECM(responseData);

		} else if (responseData.getAction() == ServiceActions.GET_FECM_RESPONSE) {
			FlixLog.d("DownloadManager", "handleMessage() fecm");
			handleFECMResponse(responseData);
		}
		super.handleMessage(msg);
	}

}

/*
 * Builds report-back JSON for downloads and playback and posts it to a configured URL in the
 * background. The singleton reads the URL, subscriber id and device id from preferences once, at
 * construction, and builds a shared UserIdentity from them. Each trigger method builds an
 * AssetIdentity and wraps it with the user identity in a ClientDeviceReport and a ReportBackData.
 * It then serializes the result with Gson and hands the string to a SendReport task. Nothing is
 * sent while the URL is null or empty. After destroy, the next getInstance rebuilds from
 * preferences.
 */
package com.solvano.reportback;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvano.core.ds.ServiceDataSource;
import com.solvano.core.ds.ServiceException;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;
import com.solvano.preference.Keys.PreferenceKeys;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * It subclasses Handler but overrides no message handling, so any message sent to it is dropped by
 * the default handleMessage.
 */
public class ReportBackManager extends Handler {

	private Context appContext;
    private String subScriberId;
    private String deviceId;
	private DRMADownloaderAccessor drmDownloaderAccessor;


	private String strUrl;
	private static ReportBackManager mInstance = null;

	public static final int REPORT_TYPE_DOWNLOAD = 0;
	public static final int REPORT_TYPE_PLAY = 1;
	
	private UserIdentity userIdObj;	

	/**
	 * Preferences fall back to empty strings. The subscriber and device ids must be read before
	 * CreateUserIdentityObject, which copies them into the device description.
	 */
	private ReportBackManager(Context appcontext){
		this.appContext = appcontext; 
		 strUrl  = PreferenceManager.getString(appContext,PreferenceKeys.KEY_REPORTBACK_URL,"");
         subScriberId = PreferenceManager.getString(appContext,PreferenceKeys.KEY_SUBSCRIBER_ID,"");
         deviceId = PreferenceManager.getString(appContext,PreferenceKeys.KEY_DEVICE_ID,"");
 
		 CreateUserIdentityObject();
	}


	/**
	 * Once the instance exists, the context passed on later calls is ignored.
	 */
	public static ReportBackManager getInstance(Context appContext){
		if (mInstance == null){
		    mInstance = new ReportBackManager(appContext);
		}
		Logger.debug("ReportBackManager","getInstance() "+mInstance);
		return mInstance;
	}

	/**
	 * Replaces only the URL; the subscriber and device ids stay as they were read at construction.
	 */
	public void setReportBackURL(String URL) {
		Logger.debug("ReportBackManager","setReportBackURL "+URL);
		strUrl = URL;
	}

	/**
	 * Clearing the static reference makes the next getInstance read preferences again and build a
	 * new user identity.
	 */
	public void destroy(){
		Logger.debug("ReportBackManager","destroy");
		
		if (drmDownloaderAccessor != null) {
			drmDownloaderAccessor.deRegisterForOTTCallBacks(this);
		}
		drmDownloaderAccessor = null;
		
		userIdObj = null;
		strUrl = null;
		mInstance = null;
	}

	/**
	 * The device type comes from isTablet. householdId is the subscriber id, so an empty
	 * preference puts an empty household id into every report.
	 */
	private void CreateUserIdentityObject() {
		String osVersion = Build.VERSION.RELEASE;
		userIdObj = new UserIdentity();
		CD cdObj = new CD();
		if(FlixApplicationUtility.getInstance().isTablet())
			cdObj.setDeviceType("Tablet");
		else
			cdObj.setDeviceType("Smartphone");
		cdObj.setHouseholdId(subScriberId);
		cdObj.setInternalDeviceId(deviceId);
		cdObj.setOsType("Android");
		cdObj.setOsVersion(osVersion);
		userIdObj.setCd(cdObj);	
	}	
	/**
	 * state selects the delivery status: 1 is completed, 2 or 6 is failed. Any other value leaves
	 * deliveryStatus null, which drops it from the JSON, and the report is still sent.
	 * expiryDuration is in minutes and feeds the rental expiry.
	 */
	public void triggerDownloadReportBack(String metadatajson, int state, long expiryDuration) {
		Logger.debug("ReportBackManager","getReportBackString");

		String formattedString = null;
		ReportBackData reportbackObj = new ReportBackData();
		AssetIdentity assetIdentityObj = getAssetIdentity(metadatajson,expiryDuration);

		// Analytics are sent before the report is built, with the label suffix _id_title. For
		// example, asset 42 titled Foo in state 1 gives "COMPLETED_42_Foo"; other states send
		// nothing.
		IFlixAppListener mListener = FlixApp.getInstance().getListener();
		if(mListener != null)
		{
		    String assetDetails = "_"+assetIdentityObj.getAssetid()+"_"+assetIdentityObj.getTitle();

		    if(state == 1)
		    {
		        mListener.sendAnalytics("DOWNLOAD","COMPLETED"+assetDetails);
		    }
		    else if(state == 6 || state == 2)
		    {
                mListener.sendAnalytics("DOWNLOAD","FAILED"+assetDetails);
            }

		}

		if(metadatajson != null && assetIdentityObj != null && userIdObj != null)
		{
			ClientDeviceReport clientDeviceReportObj = new ClientDeviceReport();
			clientDeviceReportObj.setAssetIdentity(assetIdentityObj);
			clientDeviceReportObj.setUserIdentity(userIdObj);
			clientDeviceReportObj.setTimeStamp(getTimeStamp());
			clientDeviceReportObj.setDeliveryMethod("download");
			if(state == 1)
				clientDeviceReportObj.setDeliveryStatus("completed");
			else if(state == 6 || state == 2)
				clientDeviceReportObj.setDeliveryStatus("failed");
			reportbackObj.setClientDeviceReport(clientDeviceReportObj);

			// A default Gson omits null fields, so unset values such as viewTime are absent from
			// the JSON rather than written as null.
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			formattedString = gson.toJson(reportbackObj);
		}

		// Each report gets its own AsyncTask. From API 11 on, execute uses the serial executor, so
		// queued reports post one after another.
		if(formattedString != null && strUrl != null && !strUrl.isEmpty())
		{
			new SendReport().execute(formattedString);//Send GsonString to report back service
		}
	}

	/**
	 * Only the asset and user identities are set here, on the caller's object itself. The
	 * timestamp, delivery method, view time and status must already be filled in by the caller.
	 */
	public void triggerPlayerReport(ClientDeviceReport clientDeviceReportObj,Intent intent, String video_type) {
		Logger.debug("ReportBackManager","getReportBackString");

		String formattedString = null;
		ReportBackData reportbackObj = new ReportBackData();
		AssetIdentity assetIdentityObj = getPlayerAssetIdentity(intent,video_type);

		// getPlayerAssetIdentity never returns null, so sending is skipped only when userIdObj is
		// null, as it is after destroy.
		if(assetIdentityObj != null && userIdObj != null)
		{
			clientDeviceReportObj.setAssetIdentity(assetIdentityObj);
			clientDeviceReportObj.setUserIdentity(userIdObj);
			
			reportbackObj.setClientDeviceReport(clientDeviceReportObj);

			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			formattedString = gson.toJson(reportbackObj);
		}
		if(formattedString != null && strUrl != null && !strUrl.isEmpty())
		{
			new SendReport().execute(formattedString);//Send GsonString to report back service
		}
	}

	/**
	 * Reads id, cmdcPath and title from the download metadata, where optString yields an empty
	 * string for a missing key. The asset type and entitlement are fixed values. If the JSON fails
	 * to parse, the object is still returned with those fields null.
	 */
	private AssetIdentity getAssetIdentity(String metadatajson, long expiryDuration) {
		AssetIdentity assetideObj = null;
		try {
			assetideObj = new AssetIdentity();
			JSONObject metadataObj = new JSONObject(metadatajson);
			assetideObj.setAssetid(metadataObj.optString("id"));
			assetideObj.setAssetType("main_feature");
			assetideObj.setCmdcPath(metadataObj.optString("cmdcPath"));
			assetideObj.setEntitlementType("Subscription");
			assetideObj.setTitle(metadataObj.optString("title"));
			
			/** 
			 * Check for isSubscription (isSubscription is true add assetPrice as 0)
			 */
			JSONObject ndsDrmAttributes = metadataObj.optJSONObject("contentNdsDrmAttributes");
			// No contentNdsDrmAttributes, or isSubscription true, gives the price "0". Otherwise
			// the int price is used, so a price of 49 gives "49" and a missing price gives "0"
			// through optInt.
			if(ndsDrmAttributes != null){
    			boolean isSubscribed = ndsDrmAttributes.optBoolean("isSubscription");
    			if(isSubscribed){
    				assetideObj.setAssetPrice(0+"");   //If subscribed, then price = 0
    			}else{
    				assetideObj.setAssetPrice(""+ndsDrmAttributes.optInt("price"));
    			}
			}else{
				assetideObj.setAssetPrice(0+"");
			}
			
			// idExpiry is read as epoch milliseconds; 0 or a missing key leaves catalogueExpiry
			// unset.
			long itemExpiry = metadataObj.optLong("idExpiry");
			// The en locale keeps the digits ASCII whatever the device locale is. The formatter
			// uses the device's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));

			if(itemExpiry>0){
			    Calendar itemExpCalender = Calendar.getInstance();
			    itemExpCalender.setTimeInMillis(itemExpiry);

			    assetideObj.setCatalogueExpiry(formatter.format(itemExpCalender.getTime()));
			}

            assetideObj.setProviderId("tata:model3");

            String providerCode = metadataObj.optString("flixProviderInfo");
            if(!TextUtils.isEmpty(providerCode))
            	assetideObj.setProviderCode(providerCode);

			Log.e("Report Back Manager", "Asset expiry minutes="+expiryDuration);

			// Rental expiry is the current time plus expiryDuration minutes; for example, 1440
			// gives this time tomorrow. The long is cast to int before it is added.
			Calendar rentCalendar = Calendar.getInstance();
			rentCalendar.add(Calendar.MINUTE,(int)expiryDuration);



			assetideObj.setRentalExpiry(formatter.format(rentCalendar.getTime()));
		} catch (JSONException e) {
			Logger.error("ReportbackManager getAssetIdentity", "JSOn Exception: "+e.getMessage());
		}
		return assetideObj;
	}

	/**
	 * Builds the asset identity from Intent extras with a pi_ prefix. A missing title falls back
	 * to the no_title string, and a missing id to "No Asset Id". Price, catalogue expiry and
	 * provider code are copied only when non-empty, otherwise they stay out of the JSON.
	 */
	private AssetIdentity getPlayerAssetIdentity(Intent intent, String video_type) {

		AssetIdentity assetIdentity = new AssetIdentity();
		String id = intent.getStringExtra("pi_asset_id");
		assetIdentity.setAssetType(video_type);
		assetIdentity.setEntitlementType("Subscription");
		if(intent != null){
			if(!TextUtils.isEmpty(intent.getStringExtra("pi_title")))
				assetIdentity.setTitle(intent.getStringExtra("pi_title"));
			else
			    assetIdentity.setTitle(appContext.getResources().getString(R.string.no_title));
			FlixLog.e("FullScreenVideo", "GTM ASSET ID="+id);
			if(!TextUtils.isEmpty(id))
				assetIdentity.setAssetid(id);
			else
			    assetIdentity.setAssetid("No Asset Id");
		}

		// cmdcPath is not taken from the intent; it comes from the hierarchy built by
		// FlixApplicationUtility at report time.
		assetIdentity.setCmdcPath(FlixApplicationUtility.getInstance().constructFSVHierarchy());
		if(!TextUtils.isEmpty(intent.getStringExtra("pi_asset_price")))
			assetIdentity.setAssetPrice(intent.getStringExtra("pi_asset_price"));

		if(!TextUtils.isEmpty(intent.getStringExtra("pi_asset_expiry")))
			assetIdentity.setCatalogueExpiry(intent.getStringExtra("pi_asset_expiry"));
		
		if(!TextUtils.isEmpty(intent.getStringExtra("pi_asset_providercode")))
			assetIdentity.setProviderCode(intent.getStringExtra("pi_asset_providercode"));
		
		assetIdentity.setProviderId("tata:model3");

		return assetIdentity;
	}	

	/**
	 * Produces fourteen digits, in order: year, month, day, 24-hour hour, minute and second, in
	 * the default time zone.
	 */
	private String getTimeStamp(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}

	public String getSubScriberId(){
	     return subScriberId;
	}
	
	public String getDeviceId(){
        return deviceId;
    }


	/**
	 * Posts one JSON string per task to strUrl, which is read when the task runs rather than when
	 * it was queued. A ServiceException is only printed, so a failed report is not retried.
	 */
	private class SendReport extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			Logger.debug("ReportBackManager","Sendreport start url=  "+strUrl);

			ServiceDataSource serviceDataSource = new ServiceDataSource();

			try {
				serviceDataSource.processRequest(strUrl, params[0],"POST");
			} catch (ServiceException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}	
}

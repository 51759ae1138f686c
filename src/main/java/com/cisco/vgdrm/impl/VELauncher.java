/*
 * Implements the VEInterface entry point. It builds the UI component and JSON reader, forwards
 * lifecycle and input events to the UI component, and on launch decides whether to fetch a new web
 * app bundle. launchVE starts a version check on a private five-thread executor. The check's
 * result, handled in onPostExecute, either starts a LiveTvDownLoadAsync download at once, asks the
 * user first, or reports a JSON read failure. The fetched JSON is kept in jsonObj, and while it is
 * set, later launches skip the check and open the previous version.
 */
package com.cisco.vgdrm.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.view.View;

import com.cisco.vgdrm.apis.VEInterface;
import com.cisco.vgdrm.apis.VEListener;
import com.solvolia.vgdrm.ApplicationConstants;
import com.solvolia.vgdrm.NAVUIComponent;
import com.solvolia.vgdrm.NativeLog;
import com.solvolia.vgdrm.data.PreferenceUtility;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class VELauncher implements VEInterface
{
	private Activity callingActivity;
	private VEListener listener;
	private NAVUIComponent navUI;
	/**
	 * Version JSON from the last check. It is null until a check returns a result and is set back
	 * to null when a check fails, which lets launchVE try again.
	 */
	private JSONObject jsonObj;
	private JsonReader jReader; 
	private static final String TAG = "VELauncher";

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 5;
	private static final int KEEP_ALIVE = 1;
	private static final int MAXIMUM_QUEUED_TASKS = Integer.MAX_VALUE;
	
	/**
	 * With capacity Integer.MAX_VALUE the queue never fills, so tasks beyond the five threads wait
	 * instead of being rejected, and the pool does not grow past its core size.
	 */
	private BlockingQueue<Runnable> threadPoolWorkQueue =  new LinkedBlockingQueue<Runnable>(MAXIMUM_QUEUED_TASKS);
	
	private ThreadFactory threadPoolFactory = new ThreadFactory() {
		private AtomicInteger mCount = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "ImageDownloadManager #" + mCount.getAndIncrement());
		}
	};
	
	/**
	 * Shared by the version check and each download it starts, so these run on this pool rather
	 * than on the default AsyncTask executor.
	 */
	private Executor LiveTVthreadPoolExecutor  = new ThreadPoolExecutor(
			CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, 
			KEEP_ALIVE, 
			TimeUnit.SECONDS,
			threadPoolWorkQueue, 
			threadPoolFactory);
	
	/**
	 * navUI is created and initialised before the JsonReader receives it. Allowing core threads to
	 * time out lets all five pool threads end after one idle second.
	 */
	public VELauncher(Activity activity, VEListener lstnr)
	{
		callingActivity = activity;
		listener = lstnr;
		navUI = new NAVUIComponent(callingActivity);
		navUI.init(callingActivity,listener);
		jReader = new JsonReader(callingActivity,navUI);
		PreferenceUtility.initialize(activity);
		((ThreadPoolExecutor) LiveTVthreadPoolExecutor).allowCoreThreadTimeOut(true);
	}
	
	@Override
	public void launchVE(Activity activity, String appURL)
	{
		NativeLog.log(TAG, "VELauncher.launchVE( " + callingActivity.toString() + " , " + appURL + " )");
		int internetStatus = navUI.getInternetConnectionState();
		// A check runs only while no JSON is held; an internet state of 0 is treated as offline.
		if (jsonObj == null)
		{
			if(internetStatus != 0)
			{
				NewGuideVersionChkAsync vAsync = new NewGuideVersionChkAsync();
				vAsync.executeOnExecutor(LiveTVthreadPoolExecutor, appURL);
				// onPostExecute later reads this base URL to build the download address.
				navUI.setBaseUrl(appURL);
			}
			else
			{
				NativeLog.log(TAG, "Else part No Internet Connection");
				navUI.showNativePopUp("Offline Launch is not Available.");
			}
		}
		else
		{
			NativeLog.log(TAG, "Else part json is not null:"+jsonObj.toString());
			navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
		}

	}

	@Override
	public void setUserCredentials(String userName)
	{
		NativeLog.log(TAG, "VELauncher.setUserCredentials( " + userName + " )");
		navUI.setUserCredentials(userName);
	}

	@Override
	public void pauseApplication()
	{
		NativeLog.log(TAG, "VELauncher.pauseApplication()");
		navUI.onPause();
	}

	@Override
	public void stopApplication()
	{
		NativeLog.log(TAG, "VELauncher.stopApplication()");
		navUI.onStop();
	}

	@Override
	public void destroyApplication()
	{
		NativeLog.log(TAG, "VELauncher.destroyApplication()");
		navUI.onDestroy();		
	}

	@Override
	public void restoreApplication() 
	{
		NativeLog.log(TAG, "VELauncher.restoreApplication()");
		navUI.onResume();
	}
	
	public void quittingNavUI()
	{
		NativeLog.log(TAG, "VELauncher.closingNavUI()");		
	}

	@Override
	public View getComponenet() 
	{
		return navUI;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		NativeLog.log(TAG, "VELauncher.onConfigurationChanged()");
		navUI.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackKeyPressed() 
	{
		NativeLog.log(TAG, "VELauncher.onBackKeyPressed()");
		navUI.onBackKeyPressed();
	}

	@Override
	public void onNewIntent(Intent intent) {

		if (navUI != null) {
			navUI.onNewIntent();
		}
	}
	
	/**
	 * An inner class, so it shares jReader, navUI, the executor and the jsonObj field;
	 * doInBackground fetches on a pool thread and onPostExecute acts on the main thread.
	 */
	private class NewGuideVersionChkAsync extends AsyncTask<String, Void, JSONObject> {
		
		@Override
		protected JSONObject doInBackground(String... params) {
			NativeLog.log(TAG, "NewGuideVersionChkAsync doInBackground params[0] :" + params[0]);
			// This local shadows the field; the field is assigned only in onPostExecute.
			JSONObject jsonObj = jReader.getJSONFromUrl(params[0]);
			return jsonObj;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			NativeLog.log("NewGuideVersionChkAsync onPostExecute result: "+ result);
			jsonObj = result;
			if (jsonObj != null) {
				// liveTV specific version check
				final JSONObject jVersionObj = jReader.getLiveTVJSON(jsonObj);
				NativeLog.log("NewGuideVersionChkAsync onPostExecute jVersionObj: "+ jVersionObj);
				if (jVersionObj != null) {
					// Only the codes 1003 and 1002 lead to action; any other value leaves the UI
					// as it is.
					int shouldUpdaate = jReader.checkForAppUpdate(jVersionObj);
					NativeLog.log("NewGuideVersionChkAsync onPostExecute shouldDownLoad: "+ shouldUpdaate);
					if (shouldUpdaate == 1003) {

						String baseLineWebAppVersion = jReader.getJsonValue(jVersionObj, "baselineVersion");
						// The archive address is the base URL plus SourceCode/ and the version;
						// for example, version V gives base + SourceCode/V.zip. The version also
						// names the extraction folder.
						String downLoadURL = navUI.getBaseUrl()+ "SourceCode/"+ baseLineWebAppVersion + ".zip";
						navUI.setAppUIVerSion(baseLineWebAppVersion);
						navUI.setAppURL(downLoadURL);
						NativeLog.log("launchVE downLoadURL:"+ downLoadURL + " Latest WebApp version:"+ baseLineWebAppVersion); 
						new LiveTvDownLoadAsync(callingActivity,navUI).executeOnExecutor(LiveTVthreadPoolExecutor, downLoadURL, baseLineWebAppVersion);

					} else if (shouldUpdaate == 1002) {
						// The dialog is not cancelable, so the user must pick Yes, which downloads
						// latestVersion, or No, which opens the previous version.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								callingActivity);
						// set title
						alertDialogBuilder.setTitle("Update");
						// set dialog message
						alertDialogBuilder
						.setMessage("Update Available. Tap Yes to Download.")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								String latestWebAppVersion = jReader.getJsonValue(jVersionObj, "latestVersion");
								String downLoadURL = navUI.getBaseUrl()+ "SourceCode/"+ latestWebAppVersion + ".zip";
								navUI.setAppUIVerSion(latestWebAppVersion);
								navUI.setAppURL(downLoadURL);
								NativeLog.log("launchVE downLoadURL:"+ downLoadURL + " Latest WebApp version:"+ latestWebAppVersion); 
								new LiveTvDownLoadAsync(callingActivity,navUI).executeOnExecutor(LiveTVthreadPoolExecutor, downLoadURL, latestWebAppVersion);
								dialog.dismiss();
							}})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.OPTIONAL_UPDATE_FUTURE_IMPLEMENTATION);
								dialog.dismiss();
							}
						});
						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						// show it
						alertDialog.show();

					}
				}
			} else {
				NativeLog.log("Reading JSON failed : ");
				// A null result from the fetch lands here and leaves jsonObj null for a later
				// retry.
				navUI.showNativePopUp(ApplicationConstants.BUNDLING_STATE.JSON_READ_FAILED.getValue());
			}
		}
	}
}

/*
 * Runs the app's startup sequence: it asks for any missing permissions, then sets up the
 * AccessDrmClass instance and binds a service through VGDRMAAccessProvider, and waits for a
 * DRMCustomEvent. Event types 101 and 102 both schedule callAsync after _splashTime milliseconds.
 * callAsync either reuses the stored Home_ image paths when offline, or fetches a JSON list whose
 * images ImageDownloader saves. The network branches end in launchNextActivity. Image paths
 * collect in the shared refrenceWraper.arralistImgPath list, and onDestroy cancels the pending
 * delay, unregisters the listener and unbinds the connection.
 */
package com.quanoren.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ProgressBar;

import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.controller.AppSetUpController;
import com.quanoren.controller.ImageDownloader;
import com.quanoren.doze.services.MyService_PowerScreen_Status;
import com.quanoren.utils.AppConfiguration;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.DRMCustomEvent;
import com.ixtania.utils.DRMCustomListener;
import com.ixtania.utils.DRMCustomNotifier;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.solvano.common.AppStateListner;
import com.solvano.flixapp.R;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Splash screen that requests permissions, sets up DRM and fetches the home screen images
 * before launching the main activity.
 */
public class SplashActivity extends Activity implements DRMCustomListener , HttpResponseAsyncTask.OnAsyncRequestComplete , ImageDownloader.ImageDownloadComplete{

    /**
     * Delay in milliseconds between a 101 or 102 event and the start of callAsync.
     */
    final int _splashTime = 1000 ;
    boolean launchNextActivity = true ;
    /**
     * Set in onDestroy and cleared in onResume. While it is true, launchNextActivity does nothing,
     * so a late HTTP or download callback cannot open MainActivityHds from a destroyed splash.
     */
    boolean isAsycCancel = false ;
    
    private SharedPreferences.Editor mEditor;
	SharedPreferences mPerfWiFiR;

    private ReferenceWraper refrenceWraper ;

   
    SharedPreferences prefs;
    ProgressBar progress;
    String releaseTag ;

    AppSetUpController appSetupController;
    AppPreferenceManager prefClassInstance;
    AccessDrmClass drmInstance;

    private ServiceConnection mConnection = null;

    /**
     * Holds the delayed callAsync runnable; onDestroy passes null to removeCallbacksAndMessages to
     * drop it along with anything else queued.
     */
    private final Handler mSplashHandler = new Handler();
    
    /**
     * Called when the activity is first created.
     */

    @SuppressWarnings("static-access")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT only brings an existing task forward,
        // so this instance closes at once and none of the setup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) ==  Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            finish() ;
        } else {
        	// setTaskDescription exists only from API 21, hence the version guard.
        	if(Build.VERSION.SDK_INT >= 21) {
				setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), null,getResources().getColor(com.ixtania.tataskytab.R.color.CARD_HEADER_BLUE)));
			}
            setContentView(com.ixtania.tataskytab.R.layout.layout_splash);
            appSetupController = new AppSetUpController(SplashActivity.this) ;
            prefClassInstance = AppPreferenceManager.getInstance() ;
            refrenceWraper = ReferenceWraper.getRefrenceWraper(SplashActivity.this) ;
            mPerfWiFiR = getSharedPreferences("MyPrefWiFiR",MODE_PRIVATE);
			mEditor = mPerfWiFiR.edit();
			
			// getFirstRun is followed by setRunned, so only the first launch takes this branch.
			// Later launches reset the transfer flags and store DeviceAvailable as false with a
			// synchronous commit.
			if (((Main)this.getApplication()).getFirstRun()) {
				Utilities.mFlagTransferFirstLaunch = true;
				Utilities.mflagFirstRun = true;
	        	((Main)this.getApplication()).setRunned();
			}else{
				
				Utilities.mFlagTransferFirstLaunch =false;
				Utilities.mFlagTransferFirstLaunch2 =true;
				Utilities.mflagFirstRun = false;
				mEditor.putBoolean("DeviceAvailable", false);
	            mEditor.commit();
			}
        	
        	// Collect the permissions that are not granted yet
        	AppPermissionController.getInstance(Main.getAppContext()).clearAppPermissionArray();
            // Adds each entry of getAppPermissionArray that checkPermission reports as not
            // granted; that list is then copied into permissionsArray for the request.
            for (int i = 0; i < AppPermissionController.getInstance(Main.getAppContext()).getAppPermissionArray().length; i++) {
                if (!(AppPermissionController.getInstance(Main.getAppContext()).checkPermission(AppPermissionController.getInstance(Main.getAppContext()).getAppPermissionArray()[i]))) {
                	AppPermissionController.getInstance(Main.getAppContext()).addAllowedAppPermissionArray(AppPermissionController.getInstance(Main.getAppContext()).getAppPermissionArray()[i]);
            	}
            }

            String[] permissionsArray = new String[AppPermissionController.getInstance(Main.getAppContext()).getAllowedAppPermissionArray().size()];
            for (int j = 0; j < AppPermissionController.getInstance(Main.getAppContext()).getAllowedAppPermissionArray().size(); j++) {
                permissionsArray[j] = AppPermissionController.getInstance(Main.getAppContext()).getAllowedAppPermissionArray().get(j);
            }
            // With nothing missing, setup continues at once; otherwise initSplash runs later from
            // onRequestPermissionsResult under request code 1.
            if (permissionsArray.length > 0) {
            	ActivityCompat.requestPermissions(SplashActivity.this,permissionsArray,1);
            }else {
            	initSplash();
            }
        }
    }
 
    @SuppressWarnings({ "static-access", "deprecation" })
	public void initSplash(){
	    	progress=(ProgressBar)findViewById(com.ixtania.tataskytab.R.id.progressEtvApi);
	    	progress.setMax(0);
	    	
	        prefs = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);

	        // Registering before setUpDRMA lets eventNotify receive events that the setup raises.
	        DRMCustomNotifier.getInstance().registerListener(SplashActivity.this);
	        drmInstance = AccessDrmClass.getInstance(Main.getAppContext());
	        drmInstance.setUpDRMA();
	        bindVGDRMService();
	        // Only on versions above M. Passing a null receiver for ACTION_BATTERY_CHANGED returns
	        // the last sticky battery intent without registering anything. A missing EXTRA_STATUS
	        // reads as -1 and counts as not charging.
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
	 	        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	            Intent batteryStatus = registerReceiver(null, ifilter);

	            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	            boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
	                    status == BatteryManager.BATTERY_STATUS_FULL);

	            if(isCharging){
	            	Utilities.mFlagPowerConnected = true ;
	            	
	            }else {
	            	Utilities.mFlagPowerConnected = false ;
					
	            }

	            Intent intService = new Intent(SplashActivity.this , MyService_PowerScreen_Status.class);
	            startService(intService);
	        }
    }

    /**
     * Removes expired content before leaving. CLEAR_TOP with SINGLE_TOP reuses an existing
     * MainActivityHds instead of stacking a new one, and finish keeps the splash out of the back
     * stack.
     */
    public void launchNextActivity(){
        if(!isAsycCancel){
            drmInstance.deleteExpiredContent();
            Intent i = new Intent(getApplicationContext(), MainActivityHds.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        }
    }
    
    public void dowloadHomeScreenAssests(){
        // callAsync runs on the main thread about 1000 ms later, unless onDestroy removes it
        // first.
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callAsync();
            }
        }, _splashTime);

    }


    @Override
    public void eventNotify(DRMCustomEvent e) {
        // Types 101 and 102 both start the image step. Any other type only shows its eventCode,
        // and the splash stays open.
        switch (e.eventType) {
            case 101 :
                dowloadHomeScreenAssests() ;
                break ;
            case 102 :
                dowloadHomeScreenAssests() ;
                break ;
            default:
                refrenceWraper.getUtilities(SplashActivity.this).showMessage("SplashActivity : "+e.eventCode,SplashActivity.this);
        }
    }
    
    @Override
	protected void onPause() {
		super.onPause();

	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAsycCancel = true;
        mSplashHandler.removeCallbacksAndMessages(null);
        DRMCustomNotifier.getInstance().unRegisterListener(SplashActivity.this);
        if(null != mConnection)
		{
        	VGDRMAAccessProvider.getDRMAController(this).unBindVGDRMService(SplashActivity.this, mConnection);
			mConnection = null;
		}
    }
    
    @Override
    protected void onResume()
	{
		super.onResume();
		// Net effect is always assigning false, so a resumed splash may launch the next screen
		// again.
		if(isAsycCancel)
		{
			isAsycCancel = false;
		}
	}
	
    public void callAsync(){

        // Offline branch: adds the paths Home_1 through Home_6 under external storage without
        // checking that the files exist, then launches.
        if(!refrenceWraper.getuiHelperClass(SplashActivity.this).isNetworkAvailable(SplashActivity.this)){
            // Offline: fall back to the images already stored on the device
            try{
                for(int k = 1 ; k<=6 ;k++){
                    refrenceWraper.arralistImgPath.add(Environment.getExternalStorageDirectory() + "/TataSky/Home_" + k) ;
                }
            }catch (Exception e){
            }
            launchNextActivity() ;
        }else {
            // onAsyncRespose only handles responses whose getExtra() is 520, the same number
            // passed here.
            AppConfiguration.downloadIteration++ ;
            HttpResponseAsyncTask httpResponceTask = new HttpResponseAsyncTask(SplashActivity.this, this, "GET", false , 520, false);
            String strhomePageUrl = "http://mobileapp.provider.example/hma/api/1.0a/epg/homepage/5/6.json";
            httpResponceTask.execute(strhomePageUrl);
            Utilities.showLogCat("Poster_Url:1--: " + strhomePageUrl);
        }
    }


    @Override
    public void onAsyncRespose(AsyncTaskResponse response) {
        if (response.getExtra() == 520){
            // Any status other than 200 or 204 skips the images and launches at once.
            if (response.getHttpResCode() != 200 && response.getHttpResCode() != 204 ) {
                launchNextActivity();
            } else {
                // When the image folder is gone, clearing the stored tag makes the RELEASE_TAG
                // comparison below fail, so the images are downloaded again.
                if (appSetupController.isFolderDeleted( Environment.getExternalStorageDirectory() + "/TataSky/" )) {
                    AppPreferenceManager.getInstance().setHomePageImageUrlTag("");
                }
                String strServerResponse = response.getResponse();

                LinkedHashMap<String , String> imghashMap =  appSetupController.processServerresponse(strServerResponse) ;

                // A stored tag equal to RELEASE_TAG means the images were saved by an earlier run.
                // One path per map entry is added, so a map of 6 entries gives Home_1 to Home_6.
                if(AppConfiguration.RELEASE_TAG.equalsIgnoreCase(AppPreferenceManager.getInstance().gethomepageImageUrlTag())){
                    for(int k = 1 ; k<=imghashMap.size() ;k++){
                        refrenceWraper.arralistImgPath.add(Environment.getExternalStorageDirectory() + "/TataSky/Home_" + k);
                    }
                    launchNextActivity();
                } else if (!strServerResponse.equalsIgnoreCase("")) {
					// A null map launches directly; otherwise ImageDownloader runs and reports
					// back through OnImageDownloadRespose.
					if (!(imghashMap == null)) {
						ImageDownloader imgDwnldr = new ImageDownloader(this, this, 0, true, imghashMap, 0);
						imgDwnldr.execute();
					} else {
						launchNextActivity();
					}
				} else {
                    launchNextActivity();
                }

            }
        }
    }

    @Override
    public void OnImageDownloadRespose(LinkedHashMap<String, String> response) {
        setHomeBackgroundImages(response) ;
    }



    /**
     * Appends each saved local path in the LinkedHashMap's insertion order. The tag is stored only
     * when the list size equals the response size. For example, 6 paths added to an empty list
     * gives 6 == 6, and later runs then take the cached branch in onAsyncRespose. If the list
     * already held entries, the sizes differ, no tag is saved, and the next run downloads again.
     * Both branches launch.
     */
    public void setHomeBackgroundImages(LinkedHashMap<String , String> response) {
        try {
            Iterator resmapIterator = response.keySet().iterator();
            while (resmapIterator.hasNext()) {
                String key = (String) resmapIterator.next();
                String imgLocalPath = response.get(key);
                refrenceWraper.arralistImgPath.add(imgLocalPath);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (refrenceWraper.arralistImgPath.size() == response.size()){
            AppPreferenceManager.getInstance().setHomePageImageUrlTag(AppConfiguration.RELEASE_TAG) ;
            launchNextActivity();
        }else {
            launchNextActivity();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only the first entry of getAppPermissionArray decides the outcome: granted
                // continues to initSplash, otherwise the splash closes. setCurrentPermissions runs
                // in both cases.
                if (AppPermissionController.getInstance(Main.getAppContext()).checkPermission(AppPermissionController.getInstance(Main.getAppContext()).getAppPermissionArray()[0])){
                    initSplash();
                } else {
                	finish();
                }
                AppPermissionController.getInstance(Main.getAppContext()).setCurrentPermissions();
        }
    }

	/**
	 * The connection callbacks are empty. The object is kept in mConnection so onDestroy can
	 * unbind it, and the binding result arrives through VgdrmServiceListner instead.
	 */
	private void bindVGDRMService()
	{
		mConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {	
			}

			@Override
			public void onServiceDisconnected(ComponentName className) 
			{
			}			
		};		
		
		VGDRMAAccessProvider.getDRMAController(this).bindVGDRMService(this, 
				new VgdrmServiceListner(), mConnection);
		
	}

	/**
	 * Handles the service-binding broadcast. A serviceInitStatus of 0 notifies AppStateListner and
	 * passes 0 to handleInitializationCallbacks. Any other value, including the default of 1 when
	 * the extra is missing, passes -1 and shows the extended status in a toast. The receiver then
	 * unregisters itself from LocalBroadcastManager.
	 */
	private class VgdrmServiceListner extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent i) 
		{
			if (!(i.getAction()).equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION"))
			{				
			}	

			// Removes the sticky copy so the same status is not delivered again to a later
			// receiver.
			if (isInitialStickyBroadcast())
			{				
				context.removeStickyBroadcast(i);
			}

			if(i.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING"))
			{				
				int serviceInitStatus = i.getIntExtra("serviceInitStatus", 1);

				int serviceInitExtendedStatus = i.getIntExtra("serviceInitExtendedStatus", 0);

				if(serviceInitStatus == 0) 
				{
					AppStateListner.getInstance(context).notify(1, null);
					drmInstance.handleInitializationCallbacks(0);
				}
				else
				{
					drmInstance.handleInitializationCallbacks(-1);
					Utilities.showToast(SplashActivity.this, "VGDRM_FAILURE:: "+serviceInitExtendedStatus);
				}
				/* Unregister the receiver */
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}
		}
	}

	
	/**
	 * Calls appSetupController.loadImageFromURL off the main thread with the URL, name and
	 * activity given to the constructor; the returned path is not used in onPostExecute.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String> {
		
		String ImgURL, imgName;
		SplashActivity splash;
		
		public DownloadFileAsync (String ImgURL, String imgName, SplashActivity splash){
			this.ImgURL = ImgURL;
			this.imgName = imgName;
			this.splash = splash;
		}
		
        @Override
        protected void onPreExecute() {
            
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... aurl) {
            String imagePath = appSetupController.loadImageFromURL(ImgURL, imgName, splash);
			
            return imagePath;
        }

        protected void onProgressUpdate(String... progress) {

        }

        @SuppressWarnings("deprecation")
		@Override
        protected void onPostExecute(String unused) {
            
           
        }
    }
}

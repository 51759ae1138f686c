/*
 * Hosts a viewer component, VELauncher, that supplies this activity's content view and receives
 * each lifecycle and back-key event in turn. The activity also enforces a session window. While
 * the activity is resumed, a time-tick receiver runs an internet check each minute, tagged with
 * module id 1501. The result returns through onInternetStatusUpdate to checkEtvSession, which
 * compares the stored launch timestamp plus a window against the clock. When the window expires
 * online, a silent login is attempted, and a successful login with an active device restarts the
 * window. When it expires offline, the user is sent back to the main activity. The most recently
 * created instance is kept in a static field for getInstance.
 */
package com.ixtania.tatasky_etv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.talmetec.wrapper.AnalyticsWrapperInterface;
import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.cisco.vgdrm.apis.VEInterface;
import com.cisco.vgdrm.apis.VEListener;
import com.cisco.vgdrm.impl.VELauncher;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.BaseActivityHds;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SplashActivity;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.models.InternetStatusModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.Main;
import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CheckActiveInternet;
import com.solvolia.vgdrm.NavUIUtility;
import com.solvolia.vgdrm.api.security.VGDrmOutputProtectionException;
import com.solvolia.vgdrm.data.PreferenceUtility;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

public class EtvLaunchActivity extends BaseActivityHds implements VEListener, CheckActiveInternet.OnInternetStatusUpdate{

    private static final String TAG = "ETVLauncherActivity";
    private static EtvLaunchActivity etvLaunchActivity;

    private VEInterface veLauncher;
    private NavUIUtility utility;
    private String log_Tag = "MasterApp";
    SharedPreferences prefs;
    boolean udidFlag = false;

    String deviceStatus, eudid, sub_id, rmn, pswd, password, ndsId;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        veLauncher.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The filter also lists timezone and time-changed actions, but only ACTION_TIME_TICK, which
     * Android sends once a minute to dynamically registered receivers, triggers a check.
     */
    private  final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {            

            if(intent.getAction().equals(Intent.ACTION_TIME_TICK))
            {
                // 1501 tags this check so that onInternetStatusUpdate can pick out its own result.
                CheckActiveInternet cai= new CheckActiveInternet(EtvLaunchActivity.this,1501);               
                cai.execute();

            }
        }
    };

    private IntentFilter filter(){
        IntentFilter s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
        s_intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        s_intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        return s_intentFilter;
    }

    @Override
    public void onVEStopped() {
        // When the viewer stops, the next screen is opened through TransparentActivity, which is
        // given the main activity's class name as an extra.
        Intent intent = new Intent(getApplicationContext(), TransparentActivity.class);
        intent.putExtra(ConstantsClass.CLASS_EXTRAS_CONTANTS, "com.quanoren.activities.MainActivityHds");
        startActivity(intent);
    }

    /**
     * Returns null before onCreate and after the matching onDestroy.
     */
    public static EtvLaunchActivity getInstance() {
        return etvLaunchActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        etvLaunchActivity = this;

        // If permissions changed, the activity finishes before veLauncher is created. Later
        // callbacks then reach a null launcher, which the try/catch blocks below absorb.
        if (AppPermissionController.getInstance(Main.getAppContext()).isChangeInPermissions()) {
            finish();
        } else {

            try{
                AccessDrmClass.getInstance(getApplicationContext()).preventScreenshot(getApplicationContext(), this);
            }catch(VGDrmOutputProtectionException e){
                e.printStackTrace();
            }

            FlurryAgent.logEvent("Everywhere TV");

            prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

            AccessDrmClass.getInstance(Main.getAppContext()).deleteExpiredContent();

            // create an instance of VE launcher with this activity as host and listener
            veLauncher = new VELauncher(this, this);

            // set the user credentials
            veLauncher.setUserCredentials(AppPreferenceManager.getInstance().getSubscriberId());

            // retrieve the component which your activity has to host
            setContentView(veLauncher.getComponenet());
            // launch the viewer experience with this activity and the app URL
            veLauncher.launchVE(this, ConstantsClass.appURL);

            // initialise the preference utility class
            PreferenceUtility.initialize(this);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {

        if(veLauncher!=null)
        {
            veLauncher.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

	@Override
	public void triggerAnalytics(String eventTag, String eventInfo) {

		if (!TextUtils.isEmpty(eventTag)
    			&& !TextUtils.isEmpty(eventInfo)) {

            // Events are dropped unless both the tag and the info are non-empty.
            AnalyticsWrapperInterfaceImpl.getInstance(this, sub_id).sendAnalytics(AnalyticsWrapperInterface.ServiceType.LIVETV.name(), eventTag, eventInfo);
        }	

	}

    public void setETVLaunchTimeStamp(){
		// Stores the current epoch milliseconds, which every later expiry check counts from, and
		// marks the session active.
		Date date= new Date(System.currentTimeMillis());
        AppPreferenceManager.getInstance().setETVLaunchTimeStamp(date.getTime()); 
        AppPreferenceManager.getInstance().setETVSessionStatus(true);
    }

    /**
     * Returns an absolute deadline in epoch milliseconds, not a remaining duration. "OFF_LINE",
     * compared case-insensitively, allows 48 hours and any other value allows 24 hours. For
     * example, a launch stored at T gives an online deadline of T + 86,400,000.
     */
    public long getTimeLeftForNxtEvtvLogin(String offOrOnLine){
        long leftTime;

        if(offOrOnLine.equalsIgnoreCase("OFF_LINE")){
            leftTime = AppPreferenceManager.getInstance().getETVLaunchTimeStamp() + 172800000L;//Two days
        }else{
            leftTime = AppPreferenceManager.getInstance().getETVLaunchTimeStamp() + 86400000L;//One day
        }

        return leftTime;
    }

	@Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Both steps share one try, so if restoreApplication throws, the receiver is not
        // registered for this resume.
        try{
            veLauncher.restoreApplication();
            registerReceiver(m_timeChangedReceiver, filter());
        }catch(Exception e)
        {
            Utilities.showLogCat("onResumeExx:: "+e.toString());
        }
    }

    @Override
    protected void onStop() {
        try{
            veLauncher.stopApplication();
        }catch(Exception e)
        {
            Utilities.showLogCat("onStopExx:: "+e.toString());
        }

        super.onStop();
    }

    @Override
    protected void onStart() {
        try{
            // A NullPointerException here, for example from a launcher never built in onCreate,
            // sends the user to the splash screen with NO_HISTORY so that it does not stay on the
            // back stack.
            veLauncher.setUserCredentials(AppPreferenceManager.getInstance().getSubscriberId());
        }
        catch(NullPointerException e)
        {
            Utilities.showLogCat("onStartExx:: "+e.toString());
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);

        }
        super.onStart();

    }

    @Override
    protected void onPause() {
        try{
            unregisterReceiver(m_timeChangedReceiver);
            veLauncher.pauseApplication();
        }catch(Exception e)
        {
            Utilities.showLogCat("onPauseExx:: "+e.toString());
        }

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        try{
            // super is not called, so the back key never finishes this activity directly; the
            // viewer decides what back does.
            veLauncher.onBackKeyPressed();
        }catch(Exception e)
        {
            Utilities.showLogCat("onBackPressedExx:: "+e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        if(veLauncher!=null)
        {
            veLauncher.destroyApplication();
        }
        // The static field is cleared only if it still points to this instance, so a newer
        // instance created before this one is destroyed stays reachable.
        if(etvLaunchActivity == this)
        {
            etvLaunchActivity = null;
        }

        super.onDestroy();
    }

	public void checkEtvSession(boolean isNetActive){ 
		
		if(isNetActive){
			// Online expiry does not end the session; it starts a silent login, which can refresh
			// the timestamp.
			if(getTimeLeftForNxtEvtvLogin("ON_LINE") < System.currentTimeMillis()){
				GetSilentLogin task = new GetSilentLogin(sub_id, eudid, password, rmn);
				task.execute(); 								
			}
		}else{
			if(getTimeLeftForNxtEvtvLogin("OFF_LINE") < System.currentTimeMillis()){ 
                // The flag is written before the main activity is brought to the front, so the
                // main activity can see why ETV closed. REORDER_TO_FRONT reuses an existing
                // instance instead of stacking a new one.
                prefs.edit().putBoolean("ETV_OFFLINE_TIMEOUT", true).commit();
				Intent i = new Intent(getApplicationContext(),MainActivityHds.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
                AppPreferenceManager.getInstance().setETVSessionStatus(false);
			}
		}
	}


    @Override
    public void onInternetStatusUpdate(InternetStatusModel res) {

        // Results from checks started with other module ids are ignored here.
        if(res.getModuleToLaunch()== 1501)
        {
            checkEtvSession(res.isInternetStatus());
        }
    }
	
	public class GetSilentLogin extends AsyncTask<Void, Void, Boolean>{
		
		XpsLoginResModel res;
		List<XpsDeviceInfoModel> deviceList;
		String eudId;
		String subId;
		String pswd;
		String rMobNo;
		
		/**
		 * The query values come from AppPreferenceManager's subscriber id and
		 * AccessDrmClass.getEudid(), URL-encoded because they are appended straight into the GET
		 * query string.
		 */
		public GetSilentLogin(String sub_id, String eudid, String pass, String rmn){
			try{
				this.subId = URLEncoder.encode(AppPreferenceManager.getInstance().getSubscriberId(), "utf-8");
				this.eudId = URLEncoder.encode(AccessDrmClass.getEudid(), "utf-8");
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try{
				String response = CustomHttpClient.executeHttpGet("https://mobileapp.provider.example/portal/ESPDirectExpressLogin"+"?sub_id=" + subId
						+"&eudid=" + eudId,true);
				String apiRes = response.toString();
				
				Gson gson = new Gson();

				JsonReader reader = new JsonReader(new StringReader(apiRes));

				res = gson.fromJson(reader, XpsLoginResModel.class);
				// A null parse, as with an empty body, counts as a failure, and onPostExecute then
				// does nothing.
				return res != null;
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				if(res.errorCode.equalsIgnoreCase("XPLOG000")){
					
					// udidFlag is reset on every successful reply, so a stale match from an
					// earlier login cannot carry over.
					udidFlag = false;
					if(res.accountStatus.equalsIgnoreCase("Active")){
						deviceList = res.deviceInfoList;
						// Only the first device entry is considered. It must match this device's
						// eudid and have at least one pack, and that pack's deviceStatus decides
						// the outcome.
						if(deviceList!=null && !deviceList.isEmpty() && deviceList.get(0).eudId.equalsIgnoreCase(AccessDrmClass.getEudid())
								&& deviceList.get(0).packInfoList!=null && !deviceList.get(0).packInfoList.isEmpty()){
							udidFlag = true;
							deviceStatus = deviceList.get(0).packInfoList.get(0).deviceStatus;
						}
					}
					
					if(udidFlag){
						// The exact, case-sensitive "Active" restarts the session window. "Pending
						// Activation" or "Dormant" closes the activity, and any other status
						// leaves everything unchanged.
						if(deviceStatus.equals("Active")){
                            setETVLaunchTimeStamp();
						}else if(deviceStatus.equalsIgnoreCase("Pending Activation") ||
								deviceStatus.equalsIgnoreCase("Dormant")){
							
							finish();
													
						}
					}
				}else{
					// Any other error code is shown to the user, and the helper's wait dialog is
					// dismissed if it is still running.
					ReferenceWraper.getRefrenceWraper(EtvLaunchActivity.this).getuiHelperClass(EtvLaunchActivity.this).
					showMessage(res.errorMsg, res.errorCode, "",EtvLaunchActivity.this);

                    if(ReferenceWraper.getRefrenceWraper(EtvLaunchActivity.this).getuiHelperClass(EtvLaunchActivity.this).isRunning()){
						ReferenceWraper.getRefrenceWraper(EtvLaunchActivity.this).getuiHelperClass(EtvLaunchActivity.this).dismiss();
					}
				}
			}
		}
	}


}

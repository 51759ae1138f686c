/*
 * Hosts the app's home screen: a toolbar with a navigation drawer whose rows start the live-TV,
 * on-demand, recording, Wi-Fi remote, account, search, contact and settings flows, most of them by
 * swapping fragments in one content container or by showing dialog fragments. At creation it binds
 * the DRM service, starts location updates, checks for changed EPG, logo and genre data and
 * registers for push messages, then shows home and any pending sign-up step. All network replies
 * share one callback, onAsyncRespose, which branches on the integer tag each request was built
 * with. Shared state lives in static Utilities flags, AppPreferenceManager and the static
 * mainInstance.
 */
package com.quanoren.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.quanoren.adapter.NavDrawerListAdapter;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.controller.AppSetUpController;
import com.quanoren.controller.ETvLaunchController;
import com.quanoren.controller.FlixLaunchController;
import com.quanoren.controller.ImageDownloader;
import com.quanoren.controller.SideLoadingXpsLogin;
import com.quanoren.doze.services.DozeModenotifier;
import com.quanoren.fragments.AgreementFragment;
import com.quanoren.fragments.BaseFragmentHds;
import com.quanoren.fragments.ConnectionDialog;
import com.quanoren.fragments.FrgDialogContactUs;
import com.quanoren.fragments.FrgDialogManageFavourite;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.fragments.FrgFullRemote;
import com.quanoren.fragments.FrgGestureRemote;
import com.quanoren.fragments.FrgHome;
import com.quanoren.fragments.FrgQuickRemote;
import com.quanoren.fragments.FrgRemRec;
import com.quanoren.fragments.FrgSearch;
import com.quanoren.fragments.FrgXpsLogin;
import com.quanoren.fragments.FrgXpsSetFriendlyName;
import com.quanoren.fragments.NavDrawerItem;
import com.quanoren.models.CheckUpdateModel;
import com.quanoren.models.UpdateTokenModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.EncryptPwd;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.UiHelperClass;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.DeviceDiffUpdateModel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Main;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.db.DbHelperEpg1;
import com.ixtania.services.DownloadChLogoService;
import com.ixtania.tatasky_etv.EtvLaunchActivity;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.BaseScreen;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.DRMCustomNotifier;
import com.ixtania.utils.Global;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.solvano.common.AppStateListner;
import com.solvano.flixapp.controller.FlixApp;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;
import nds.tools.Remote.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callbacks: favourite-dialog detach, HTTP task completion, image download
 * completion and doze notifications, each answered by one override further down.
 */
public class MainActivityHds extends BaseActivityHds implements
		FrgDialogManageFavourite.OnFavouriteSelectedListner, HttpResponseAsyncTask.OnAsyncRequestComplete,
		ImageDownloader.ImageDownloadComplete, DozeModenotifier.DozeListener {

	private FrameLayout frmTest;
	private CharSequence mTitle;
	/**
	 * Titles and icons are parallel arrays, so index i of one pairs with index i of the other;
	 * displayView also reuses the titles as screen titles, so both arrays must keep the same
	 * length and order.
	 */
	private String[] navMenuTitles = { "Home", "Live TV", "TV Plus On Demand",
			"Transfer", "Remote Record", "Wi-Fi Remote", "My TV Plus", "Search",
			"Contact Us", "Settings" };

	int[] navMenuIcons = { R.drawable.nav_home, R.drawable.nav_everywhere,
			R.drawable.nav_flix, R.drawable.nav_side_loading,
			R.drawable.nav_remote_record, R.drawable.nav_wifi_remote,
			R.drawable.nav_my_tatasky, R.drawable.nav_search,
			R.drawable.nav_contactus, R.drawable.nav_setting, };

	/**
	 * When this is true at resume, onResume removes all fragments and resets it, so the home
	 * screen comes back without the fragments stacked before.
	 */
	public boolean isCiscoModuleLaunched = false;
	private AccessDrmClass drmInstance;
	private NavDrawerListAdapter adapter;

	private ActionBarDrawerToggle mDrawerToggle;
	private Toolbar toolbar;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private CharSequence mDrawerTitle;

	public AppSetUpController appSetupCntrlr;
	public AlertDialog.Builder builder;
	public DbHelperEpg db;
	public DbHelperEpg1 mDbase;
	/**
	 * Set in onCreate and read through getInstance, for example by the drawer toggle callbacks
	 * that hide the soft keyboard.
	 */
	private static MainActivityHds mainInstance;
	/**
	 * Set in onCreate before init runs; most network checks, wait dialogs and messages go through
	 * its getuiHelperClass.
	 */
	private ReferenceWraper refrenceWraper;
	String epgTokenNew, chLogoTokenNew;
	String epgTokenOld, chLogoTokenOld;
	String genreTokenNew, promoTokenNew;
	String genreTokenOld, promoTokenOld;
	String currVersion;
	String minVersion;

	/**
	 * Last position passed to displayView. Starting at -1 makes the first displayView(0) always
	 * replace the content, while a repeated call with the same position skips the replacement.
	 */
	private int PRIVIOUS_POSITION = -1;

	ETvLaunchController etvController = null;
	ArrayList<GenreModel> genreList;
	private FrgXpsSetFriendlyName frgXpsSetFriendlyName;
	private LocationManager mLocationManager;
	private SharedPreferences mPerfWiFiR;
	private SharedPreferences.Editor mEditor;
	private Handler mHdlr;
	private SharedPreferences mPref;
	private SharedPreferences mSharePref;
	private SharedPreferences.Editor mEditor1;
	public ServiceConnection mConnection = null;
	/**
	 * Raised by launchEveryWhereTv so the next onResume sends exactly one live-TV exit analytics
	 * event and lowers it again.
	 */
	private boolean mFlagLiveTvExit=false;
	/**
	 * True between onPause and onResume; displayView skips its fragment replacement while it is
	 * set.
	 */
	private boolean isMainActivityPaused;
	boolean isPermissionPopUpShown = false;

	public static MainActivityHds getInstance() {

		return mainInstance;
	}

	public static String TAG = MainActivityHds.class.getSimpleName();
	ImageView actionBarRightButton;
	SideLoadingXpsLogin SLController;
	/**
	 * Reverse-geocodes each location fix into Utilities.mCsC, which launchRemoteRecord later sends
	 * as its location analytics value.
	 */
	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			Geocoder geoCoder = new Geocoder(MainActivityHds.this, Locale.getDefault());
			StringBuilder builder = new StringBuilder();
			try {
				List<Address> address;
				// Only one address is asked for. An empty result makes get(0) throw, and a missing
				// locality, admin area or country name throws on toUpperCase; the catch below logs
				// it and mCsC keeps its previous value.
				address = geoCoder.getFromLocation(lat, lng, 1);
				String city = address.get(0).getLocality().toUpperCase();
				String state = address.get(0).getAdminArea().toUpperCase();
				String country = address.get(0).getCountryName().toUpperCase();

				if ( city != null & state!= null & country!= null) {
					// Example: city X, state Y and country Z at latitude 12.5 and longitude 77.25
					// give X_Y_Z_12.5_77.25, with the three names upper-cased in the default
					// locale.
					Utilities.mCsC=city + "_" + state + "_" + country +"_"+lat +"_"+lng ;
					Utilities.showLogCat( " ::location:1mCsC: " +Utilities.mCsC);
						}
			} catch (Exception e) {
				Utilities.showLogCat(" ::locationExx:: " + e.toString());
			}

		}

		@Override
		public void onStatusChanged(final String provider, final int status,
				final Bundle extras) {
		}

		@Override
		public void onProviderEnabled(final String provider) {
		}

		@Override
		public void onProviderDisabled(final String provider) {
		}
	};
	/**
	 * commitAllowingStateLoss lets the dialog be added even after the activity has saved its
	 * state, where commit would throw; the dialog may then be lost if the activity is recreated.
	 */
	public void showWiFiConnectionPopUp() {

		ConnectionDialog conne = new ConnectionDialog();
		getFragmentManager().beginTransaction().add(conne, "")
		.commitAllowingStateLoss();
	}
	/**
	 * Only two codes act: 5000 hides the toolbar's right button and 5001 shows it with the
	 * settings image. Any other code leaves the button as it was. In the 5001 case a tap shows the
	 * device id from preferences in a message.
	 */
	public void setActionBarRightButton(int actId) {

		actionBarRightButton = (ImageView) findViewById(R.id.toolbarSearch);
		if (actId == 5000) {
			actionBarRightButton.setVisibility(View.GONE);

		} else if (actId == 5001) {
			actionBarRightButton.setVisibility(View.VISIBLE);
			actionBarRightButton.setBackgroundResource(R.drawable.btn_setting);
			actionBarRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					refrenceWraper.getuiHelperClass(MainActivityHds.this).showMessage(AppPreferenceManager.getInstance().getEUDID(), "", "Device Id", MainActivityHds.this);
					Utilities.showLogCat("getEUDID():: "+AppPreferenceManager.getInstance().getEUDID());

				}

			});
		}

	}



	/**
	 * Locks the drawer closed and hides the indicator; enableNavDrawer undoes both. Callers must
	 * pair the two, since nothing in this class restores the unlocked state on its own.
	 */
	public void disableNavDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		mDrawerToggle.setDrawerIndicatorEnabled(false);
	}

	public void enableNavDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
	}
	private void printLog(String strFileName, String strLog) {

	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_activity_hdc);
		db = new DbHelperEpg(this);
		mHdlr = new Handler();
		printLog("OnCreate ","onCreate");

		// The RESTART-MA local broadcast reaches mMessageReceiver, which finishes this activity
		// and restarts the app; onDestroy unregisters the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("RESTART-MA"));
		// Three preference files are opened: Wi-Fi remote state (rewritten in onDestroy), the
		// poster release date read by the poster task, and the self-care values written by
		// AsyncTaskSelfCare.
		mPerfWiFiR = getSharedPreferences("MyPrefWiFiR", 0);
		mEditor = mPerfWiFiR.edit();
		mPref = getSharedPreferences("MyPrefPoster", 0);
		mSharePref = getSharedPreferences( "MyPrefSelfCare", 0 );
		mEditor1 = mSharePref.edit();

		// The mConnection created here is the one that onBackPressed, onDestroy and notifyDozeMode
		// later unbind.
		bindVGDRMService();
		// Doze notifications are registered only above Android M, matching the unregister in
		// onBackPressed and onDestroy.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			DozeModenotifier.getInstance().registerListener(this);
		}

		isMainActivityPaused = false;
		// Set before init and the drawer setup, because the drawer toggle callbacks call
		// getInstance.
		mainInstance =  this;

		// The support action bar is hidden; the toolbar looked up next is the one the drawer
		// toggle is attached to.
		getSupportActionBar().hide();
		toolbar = (Toolbar) findViewById(R.id.awesome_toolbar);
		toolbar.setContentInsetStartWithNavigation(0);

		refrenceWraper = ReferenceWraper.getRefrenceWraper(this);
		appSetupCntrlr = new AppSetUpController(this);
		init();
		initnavigationDrawer();
		View view = findViewById(R.id.drawer_layout);
		view.setClickable(false);

		// For any non-null friendly name the second operand is true, so the setup runs on every
		// creation that reaches this check.
		if (!AppPreferenceManager.getInstance().getFriendlyName()
				.equalsIgnoreCase("")
				|| AppPreferenceManager.getInstance().getFriendlyName() != null) {

			startAppSetup();
		}


		// The content container's height is measured once and cached in preferences. With no
		// stored height (zero or less) the first pre-draw pass stores getMeasuredHeight and only
		// then shows fragments; later creations show them at once.
		if (AppPreferenceManager.getInstance().getFragmentHeight() <= 0) {
			frmTest = (FrameLayout) findViewById(R.id.fragment_container);
			ViewTreeObserver vto = frmTest.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onPreDraw() {
					// Removing the listener first keeps this from running on every later frame,
					// which would store the height and redisplay the fragments again each time.
					frmTest.getViewTreeObserver().removeOnPreDrawListener(this);
					AppPreferenceManager.getInstance().setFragmentHeight(frmTest.getMeasuredHeight());
					displayFragments(savedInstanceState);
					return true;
				}

			});
		} else {
			displayFragments(savedInstanceState);
		}
	}
	@Override
	public void onPause() {
				// Sends the module's exit event stamped with the current time in milliseconds, in
				// the form HOME_ followed by the millisecond count.
				String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		long time = System.currentTimeMillis();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics(Utilities.moduleName, "EXIT", "HOME"+"_"+time);
		Utilities.showLogCat("onPause...:: " );
		try{
			isMainActivityPaused=true;
			// Records the current permissions so that onResume can ask the same controller whether
			// they changed while the activity was in the background.
			AppPermissionController.getInstance(Main.getAppContext()).setCurrentPermissions();

			// Closing the drawer and dismissing any wait dialog here means neither is still open
			// when the user returns.
			if (mDrawerLayout.getVisibility() == View.VISIBLE) {
				mDrawerLayout.closeDrawer(mDrawerList);
			}

			if(refrenceWraper.getuiHelperClass(this).isRunning()) {
				refrenceWraper.getuiHelperClass(this).dismiss();
			}

			super.onPause();
			Utilities.showLogCat("onPause" );
			// mFlagPosterImages raised here makes the next onResume or back press schedule a
			// poster refresh.
			Utilities.pnoneCallFlag = true;
			Utilities.mFlagPosterImages = true;

		}catch(Exception e){Utilities.showLogCat("onPauseExx:: ");}
	}

	/**
	 * Tag 1001 routes the reply to the update branch of onAsyncRespose. The version sent is the
	 * one stored in preferences, not the value of getAppVersion.
	 */
	public void checkAppUpdate() {
		HttpResponseAsyncTask httpAsyncTask = new HttpResponseAsyncTask(this, this, "GET",  false, 1001, false);
		httpAsyncTask.execute("https://mobileapp.tvprovider.example/VersionUpdate/MainServlet"+"?app_id=5&version="+AppPreferenceManager.getInstance().getAppVersion());
	}

	@Override
	public void onResume() {
		try{

			Utilities.showLogCat("MainActivity:: onResume" );
			// The live-TV exit is reported once per live-TV launch, because the flag is lowered
			// before the event is sent.
			if(mFlagLiveTvExit) {
				mFlagLiveTvExit=false;
				String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
				long time = System.currentTimeMillis();
				AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
				AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
				sendAnalytics("LIVETV", "EXIT", "BACKKEY" + "_" + time);
			}
			Utilities.mFlagNoInternetPopup = true;
			Utilities.pnoneCallFlag = true;
			//Poster Images -----------------------------------------------------------------
			if(Utilities.mFlagPosterImages  ){
				if(new ConnectionDetector(this).isConnectingToInternet()) {
					mHdlr.postDelayed(new Runnable() {
						@Override
						public void run() {
							new posterImagesAsynTask(MainActivityHds.this).execute();
						}
					}, 3000);

				}
			}
			isMainActivityPaused=false;
			if(isCiscoModuleLaunched) {
				removeAllfragments();
				isCiscoModuleLaunched=false;
			}
			//----------------------- checking permission ------
			if(AppPermissionController.getInstance(Main.getAppContext()).isChangeInPermissions()){
				AppPermissionController.getInstance(Main.getAppContext()).restartApp();
			}
			// One update request is sent on every resume that finds a network.
			if (refrenceWraper.getuiHelperClass(this).isNetworkAvailable(this)) {
				checkAppUpdate();
			}
			if (AppPreferenceManager.getInstance().getETVOfflineTimeOut()) {
			}
			// The transfer offline-timeout flag is consumed here by resetting it to false.
			if (AppPreferenceManager.getInstance().getSLOfflineTimeOut()) {
				AppPreferenceManager.getInstance().setSLOfflineTimeOut(false);
			}
			printLog("onResume","onResume");
		}catch (Exception e){
			Utilities.showLogCat("onResumeExx:: " );
		}
		// super.onResume sits after the try, so it runs even when one of the steps above throws.
		super.onResume();
	}
	private void init() {

		try {
			mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Both providers use zero minimum time and distance, so every fix reaches
			// mLocationListener. On API 23 and later updates start only if fine location is
			// granted; otherwise both location permissions are requested with code 101, which
			// onRequestPermissionsResult does not handle, so updates begin only on a later
			// creation after a grant.
			String[] mPermission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

			if (Build.VERSION.SDK_INT >= 23) {
				if (AppPermissionController.getInstance(this).checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							0, 0, mLocationListener);

					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							0, 0, mLocationListener);
				} else {
					ActivityCompat.requestPermissions(this, mPermission, 101);
				}
			} else {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						0, 0, mLocationListener);

				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
						0, 0, mLocationListener);
			}
		}catch (Exception e){
			Utilities.showLogCat("requestLocationUpdatesExx:: "+e.toString());
		}
		drmInstance = AccessDrmClass.getInstance(this);
		// Reports a HOME screen view to EasyTracker on each creation.
		EasyTracker.getInstance(this).set("&cd", "HOME");
		EasyTracker.getInstance(this).send(
				MapBuilder.createAppView().build());
		builder = new AlertDialog.Builder(this);
		mDbase = new DbHelperEpg1(this);
		// The device-diff check needs a network, a subscriber id and a friendly name;
		// TextUtils.isEmpty treats null and empty strings alike.
		if (refrenceWraper.getuiHelperClass(this).isNetworkAvailable(this)) {

			if (!TextUtils.isEmpty(AppPreferenceManager.getInstance().getSubscriberId())
					&& !TextUtils.isEmpty(AppPreferenceManager.getInstance().getFriendlyName())) {
				if(isDeviceDiffDue()) {
					updateDeviceDiff();
				}
			}
		}

	}

	/**
	 * True when the stored diff flag is set, or when this device's OS differs, ignoring case, from
	 * the OS the server last reported. Example: current OS A and server OS B give true even with
	 * the flag cleared; A against a the same text in other case gives false unless the flag is
	 * set.
	 */
	private boolean isDeviceDiffDue() {
		return AppPreferenceManager.getInstance().getDeviceDiffStatus()||
				!AppPreferenceManager.getInstance().getCurrentDeviceOs().equalsIgnoreCase(
						AppPreferenceManager.getInstance().getApiDeviceOs());
	}

	/**
	 * Needs both server-side values. If either is empty it first runs a silent login that carries
	 * 1002, and the 1003 reply calls back here once both are filled. Old and new values travel in
	 * one query string: most are URL-encoded as UTF-8 here, while the new make/model and the
	 * friendly name come from the preference getters' own UTF-8 forms.
	 */
	public void updateDeviceDiff() {
		if (!AppPreferenceManager.getInstance().getApiDeviceOs().equals("")
				&&!AppPreferenceManager.getInstance().getApiMakeModel().equals("")) {
			HttpResponseAsyncTask makePostRequest = new HttpResponseAsyncTask(
					this, getApplicationContext(), "GET", false,
					1002, false);
			
			try {
				
				String utfStrApiMakeModel = URLEncoder.encode(AppPreferenceManager.getInstance().getApiMakeModel(),
						"utf-8");
				String utfStrApiDeviceOs=URLEncoder.encode(AppPreferenceManager.getInstance().getApiDeviceOs(), "utf-8");
				String utfStrCurrentDeviceOs=URLEncoder.encode(AppPreferenceManager.getInstance().getCurrentDeviceOs(),"utf-8");
				String ndsId=AppPreferenceManager.getInstance().getNdsId();
				String apiURL="https://mobileapp.tvprovider.example/myaccount/DeviceDiff" + 
						"?sub_id=" + AppPreferenceManager.getInstance().getSubscriberId() +
						"&eudId=" + AccessDrmClass.getEudid() + 
						"&old_device_type=" + utfStrApiMakeModel +
						"&new_device_type=" + AppPreferenceManager.getInstance().getUTF8MakeModel() +
						"&old_device_os=" + utfStrApiDeviceOs+
						"&new_device_os=" +utfStrCurrentDeviceOs+
						"&friendly_name=" + AppPreferenceManager.getInstance().getUTF8FriendlyName()+
						"&nds_id="+ndsId+
						"&apptype=5"+
						"&notification_token="+AppPreferenceManager.getInstance().getGCMRegistrationID();

				// Any exception while building the URL means no request is sent; the catch only
				// prints the stack trace.
				makePostRequest.execute(apiURL);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else {
			doSilientLogin(1002);
		}
	}

	/**
	 * Uses the task's other constructor: 1003 is the tag onAsyncRespose branches on, and
	 * methodToCall comes back in the reply so the login can resume the call that needed it (1002
	 * is the only value used in this class).
	 */
	public void doSilientLogin(int methodToCall){
		HttpResponseAsyncTask httpAsyncTask = new HttpResponseAsyncTask(this, getApplicationContext(), 1003, true, methodToCall, false);
		httpAsyncTask.execute("https://mobileapp.tvprovider.example/myaccount/ESPDirectExpressLogin" + "?sub_id=" + AppPreferenceManager.getInstance().getSubscriberId() + "&eudid=" + AppPreferenceManager.getInstance().getEUDID());
	}

	/**
	 * Reads versionName of this package from the PackageManager.
	 */
	public String getAppVersion() {

		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		return version;
	}


	public void startAppSetup() {

		// step-1 : Create all app directories
		appSetupCntrlr.makeAppDirs();

		// Check for changes in epg, channel logos and genres
		if (refrenceWraper.getuiHelperClass(this).isNetworkAvailable(this)) {
			// Tag 550: the reply holds the EPG, channel-logo and genre tokens that onAsyncRespose
			// compares with the stored ones.
			HttpResponseAsyncTask httpAsyncTask = new HttpResponseAsyncTask(this, this, "GET", false, 550, false);
			httpAsyncTask.execute("https://mobileapp.tvprovider.example/hma/api/1.0a/epg/updated.json");
		}

		// check for play services and register GCM & server
		if (refrenceWraper.getuiHelperClass(this).isNetworkAvailable(this)) {
			if (appSetupCntrlr.checkPlayServices(this)) {

				String regid = appSetupCntrlr.getRegistrationId(this);

				// GCM registration with the server runs when no registration id is stored yet or
				// the server has not yet accepted it, and only if Play Services are available.
				if (regid.isEmpty() || !AppPreferenceManager.getInstance().isGCMRegisteredOnServer()) {
					appSetupCntrlr.registerGCMIdOnServer();
				}

			}
		}
	}

	/**
	 * Runs only on a fresh start; after recreation the fragment manager restores what was showing.
	 * Home is shown first, then at most one onboarding step in a fixed order: the agreement until
	 * accepted, the login until done, then the friendly-name screen.
	 */
	private void displayFragments(Bundle savedInstanceState) {


		if (savedInstanceState == null) {
			// default home fragment
			displayView(0);

			if (!AppPreferenceManager.getInstance().getAgreedBoolean()) {
				displayDialogueFragment(1);
			}else if (!AppPreferenceManager.getInstance().getXPSLogineBoolean()){
				displayDialogueFragment(2);
			}else if (AppPreferenceManager.getInstance().getXPSLogineBoolean() && !AppPreferenceManager.getInstance().getFNAME()) {
				displayDialogueFragment(3);
			}

		}
	}


	private void initnavigationDrawer() {
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		navDrawerItems = new ArrayList<NavDrawerItem>();

		// adding nav drawer items to array
		// Home
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons[0]));
		// EveryWhereTv
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons[1]));
		// Flix
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons[2]));
		//SideLoading
		if (ConstantsClass.IS_SL_VISIBLE) {
			navDrawerItems
			.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons[3]));
		}
		//RemoteRecord
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons[4]));
		// WiFiRemote
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons[5]));
		//My account
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons[6]));
		//Search
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons[7]));
		//Contact Us
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons[8]));
		//Setting
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons[9]));

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		// setting the nav drawer list adapter
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		mDrawerList.setAdapter(adapter);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
				mDrawerLayout, /* DrawerLayout object */
				toolbar, /* Toolbar */
				com.solvano.flixapp.R.string.app_name, /* "open drawer" description for accessibility */
				com.solvano.flixapp.R.string.app_name /* "close drawer" description for accessibility */
		) {

			@Override
			public void onDrawerStateChanged(int newState) {
				// Any drawer state change, whether dragging, settling or idle, hides the soft
				// keyboard.
				refrenceWraper.getuiHelperClass(getInstance());
				UiHelperClass.hideSoftKeyboard(getInstance());
			}

			@Override
			public void onDrawerClosed(View drawerView) {

				getSupportActionBar().setIcon(R.drawable.nav_menu);

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}

			@Override
			public void onDrawerOpened(View drawerView) {

				// Opening the drawer raises both transfer first-launch flags and clears the list's
				// checked row.
				Utilities.mFlagTransferFirstLaunch  = true;
				Utilities.mFlagTransferFirstLaunch2 = true;
				mDrawerList.clearChoices();
				mDrawerList.setSelection(0);


				getSupportActionBar().setIcon(R.drawable.nav_menu);
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_hdc, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the nav drawer indicator touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// A tap on the drawer indicator is consumed here, and the list is scrolled back to its
			// first row.
			mDrawerList.setSelection(0);
			return true;
		}
		// Handle your other action bar items...
		switch (item.getItemId()) {
		case R.id.action_search:
			// search action

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * Called whenever we call invalidateOptionsMenu()
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		refrenceWraper.getuiHelperClass(this);
		// Each invalidateOptionsMenu call, made on drawer open and close, hides the keyboard and
		// shows the search item only while the drawer is closed.
		UiHelperClass.hideSoftKeyboard(this);

		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		mDrawerList.setSelection(0);

		menu.findItem(R.id.action_search).setVisible(!drawerOpen);

		return super.onPrepareOptionsMenu(menu);
	}




	/**
	 * Codes 1 and 2 show dialog fragments through the platform fragment manager. Code 3 instead
	 * adds the friendly-name screen as a regular fragment and keeps it in frgXpsSetFriendlyName,
	 * which onBackPressed checks. Any other code does nothing.
	 */
	public void displayDialogueFragment(int position) {

		DialogFragment dialog = null;
		switch (position) {
		case 1:
			dialog = new AgreementFragment(this);
			break;

			
		case 2:
			dialog = new FrgXpsLogin();

			break;
		case 3:
			frgXpsSetFriendlyName = new FrgXpsSetFriendlyName();
			addFragment(frgXpsSetFriendlyName,
					frgXpsSetFriendlyName.getClass().getName());
			break;
		
		default:
			break;
		}

		if (dialog != null) {
			dialog.show(getFragmentManager(), "");
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The title is only kept in mTitle and is not drawn; each call resets the action bar's
		// icon and background.
		mTitle = title;
		getSupportActionBar().setIcon(R.drawable.nav_menu);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.tab));


	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	// Flix Launch
	public void launchFlixModule() {
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("ONDEMAND", "ENTRY", Utilities.moduleLaunchTxt);
		// Taps within 1100 ms of the last remote-layout switch are ignored. Example: a switch at
		// 10000 ms of uptime and a tap at 10800 give 800, so the tap is dropped; a tap at 11200
		// gives 1200 and proceeds. The entry event above is sent either way.
		long currentClickTime = SystemClock.elapsedRealtime();
		if (currentClickTime - mLastClickTime < 1100) {
			return;
		}

		// With a friendly name set, the live-TV and transfer controllers are removed from both
		// notifiers before the on-demand login starts, so they stop receiving those callbacks.
		if (!AppPreferenceManager.getInstance().getFriendlyName()
				.equals("")) {
			if (etvController != null) {
				CustomNotifier.getInstance().unRegisterListener(etvController);
				DRMCustomNotifier.getInstance().unRegisterListener(etvController);
			}
			if (SLController != null) {
				CustomNotifier.getInstance().unRegisterListener(SLController);
				DRMCustomNotifier.getInstance().unRegisterListener(SLController);
			}
		

			FlixLaunchController.getInstance(this).attemptLogin();

		}
	}
	// EveryWhereTV Launch
	public void launchEveryWhereTv() {
		Utilities.moduleName = "LIVETV";
		mFlagLiveTvExit=true;
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("LIVETV", "ENTRY", Utilities.moduleLaunchTxt);
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("LIVETV", "CLICKED", subscriberID);
		long currentClickTime = SystemClock.elapsedRealtime();
		// Same 1100 ms guard as launchFlixModule, checked only after the analytics events are sent
		// and the exit flag is raised.
		if (currentClickTime - mLastClickTime < 1100) {
			return;
		}
		if (!AppPreferenceManager.getInstance().getFriendlyName()
				.equals("")) {
			if(SLController!=null){
				DRMCustomNotifier.getInstance().unRegisterListener(SLController);
			}

			// A new controller is made on every launch and kept in etvController so the other
			// launchers can unregister it later.
			etvController = new ETvLaunchController(this);
			etvController.initEWTVlaunch();
		}

	}

	/**
	 * Has no click guard. The live-TV controller is removed only from the DRM notifier here, and
	 * the transfer controller comes from ReferenceWraper and is kept in SLController.
	 */
	public void launchSideLoading() {
		Utilities.showLogCat("launchSideLoading 0");
		Utilities.moduleName = "TRANSFER";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("TRANSFER", "ENTRY", Utilities.moduleLaunchTxt);

		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("TRANSFER", "CLICKED", subscriberID);

		if (!AppPreferenceManager.getInstance().getFriendlyName()
				.equals("")) {

			if (etvController != null) {
				DRMCustomNotifier.getInstance().unRegisterListener(etvController);
			}
			Utilities.showLogCat("launchSideLoading 1");

			Utilities.mFlagTransferFirstLaunch1=true;

			SLController = ReferenceWraper.getRefrenceWraper(this).getSlController(this);
			SLController.initSLLaunch();

		}

	}

	public void checkEvtvSLSuppport() {
		// Tag 3052: the reply sets the ETV support preferences in onAsyncRespose.
		HttpResponseAsyncTask httpAsyncTask = new HttpResponseAsyncTask(this, this, "GET", false, 3052, false);
		httpAsyncTask.execute(ConstantsClass.CHECK_ETV_SUPPORT_URL);

	}

	private void launchSettingActivity() {
		Utilities.moduleName = "SETTINGS";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("SETTINGS", "ENTRY", Utilities.moduleLaunchTxt);
		// The settings dialog comes from the fragment's own getInstanace factory rather than from
		// a new instance.
		FrgDialogSettings pFr = FrgDialogSettings.getInstanace();

		pFr.show(getFragmentManager(), "");

	}

	/**
	 * json carries the raw contact-details reply, or an empty string when the drawer found no
	 * connection.
	 */
	private void launchContactUsActivity(String json) {
		Utilities.moduleName = "CONTACT";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("CONTACT", "ENTRY", Utilities.moduleLaunchTxt);
		FrgDialogContactUs pfrContactUs=new FrgDialogContactUs();
		Bundle args=new Bundle();
		args.putString("json", json);
		pfrContactUs.setArguments(args);

		pfrContactUs.show(getFragmentManager(), "");
	}

	/**
	 * Uptime in ms of the last remote-layout switch; it stays 0 until gestureRemote, fullRemote or
	 * quickRemote sets it, and the two launch guards read it.
	 */
	private long mLastClickTime = 0;
	/**
	 * Chooses among four outcomes. No Wi-Fi shows a message. A remembered available device with an
	 * empty Utils.urlip opens BrowseActivity, while one with an address adds the quick remote
	 * unless a fragment with its class-name tag exists. With no device but KillApp set, which
	 * onDestroy writes, BrowseActivity opens too. Otherwise device browsing starts for a result
	 * with request code 0.
	 */
	public void launchWiFiRemoteActivity() {
		Utilities.moduleName = "REMOTE";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("REMOTE", "ENTRY", Utilities.moduleLaunchTxt);
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("REMOTE", "CLICKED", subscriberID);

		FrgQuickRemote monFr=new FrgQuickRemote();
		Fragment frg = getSupportFragmentManager().findFragmentByTag(monFr.getClass().getName());
		if (refrenceWraper.getuiHelperClass(this).isWiFiAvailable(this)) {

			if (mPerfWiFiR.getBoolean("DeviceAvailable",false)) {
				Utilities.showLogCat( mPerfWiFiR.getBoolean("KillApp",false)+" :111:: " +mPerfWiFiR.getBoolean("DeviceAvailable",false));
				if(Utils.urlip.equals("")){
					Utilities.showLogCat("000>>::0 ");
					Utilities.flagTick=true;
					Intent bunti1 = new Intent(this, BrowseActivity.class);
					Utilities.mFlagWiFiRemote = true;
					bunti1.putExtra("LAUNCH_ACTIVITY_FOR", "LAUNCH_NOTHING");
					// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing BrowseActivity forward
					// instead of stacking a second instance.
					bunti1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(bunti1);

				}else {

					if(frg == null) {

						removeAllfragments();
						addFragment(monFr, "QuickRemote");
					}
				}
			}else if(mPerfWiFiR.getBoolean("KillApp",false)) {
				Utilities.showLogCat("222::2 ");
				Intent bunti = new Intent(this, BrowseActivity.class);
				Utilities.mFlagWiFiRemote=true;
				bunti.putExtra("LAUNCH_ACTIVITY_FOR", "LAUNCH_NOTHING");

				bunti.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(bunti);
			}else{
				Utilities.showLogCat("222::3 ");
				refrenceWraper.getslFiLauncher(this).startBrowseDevicesForResult(0, this);

			}

		} else {

			refrenceWraper.getuiHelperClass(this).showMessage(getString(R.string.ma_no_wifi_2002), "", "", this);

		}
	}

	public void launchSearchActivity() {
		Utilities.moduleName = "SEARCH";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("SEARCH", "ENTRY", Utilities.moduleLaunchTxt);

		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("SEARCH", "CLICKED", subscriberID);
		FrgSearch monFr=new FrgSearch();
		Fragment frg = getSupportFragmentManager().findFragmentByTag(monFr.getClass().getName());
		// The search screen is added only when no fragment carries its class-name tag; otherwise
		// the current screens are left alone.
		if(frg == null) {

			removeAllfragments();
			addFragment(monFr, "SearchFragment");
		}
	}

	public void launchMyTataSkyActivity() {
		Utilities.showLogCat(" ::first:: ");
		Utilities.moduleName = "MYTATASKY";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("MYTATASKY", "ENTRY", Utilities.moduleLaunchTxt);
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("MYTATASKY", "CLICKED", subscriberID);
		// Every fragment is cleared first. With a network the self-care login dialog is shown;
		// offline the no-internet message appears with its error code.
		removeAllfragments();

		if (refrenceWraper.getuiHelperClass(this).isNetworkAvailable(this)) {
			FrgDialogSelfCareLogin scrSelfCareLoginPopUp=new FrgDialogSelfCareLogin();

			scrSelfCareLoginPopUp.show(getFragmentManager(), "");
		}
		else{
			refrenceWraper.getuiHelperClass(this).showMessage(getString(R.string.ma_no_internet),"0xfd2007", "", this);
		}

	}

	public void launchRemoteRecord() {
		Utilities.moduleName = "RECORD";
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("RECORD", "LOCATION", Utilities.mCsC);
		
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("RECORD", "ENTRY", Utilities.moduleLaunchTxt);
		AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
		sendAnalytics("RECORD", "CLICKED", subscriberID);

		// checkingLogos may start the logo download service before the recording screen opens.
		checkingLogos();
		if (!AppPreferenceManager.getInstance().getFriendlyName()
				.equals("")) {
			// The recording screen comes from its static getInstance. It is added only when no
			// fragment is found under its class-name tag and the friendly name is set, with
			// mFlagRRFirst raised first.
			FrgRemRec pFr = FrgRemRec.getInstance();

			Fragment frg = getSupportFragmentManager().findFragmentByTag(pFr.getClass().getName());



			if(frg == null){
				Utilities.mFlagRRFirst = true;
				if (!AppPreferenceManager.getInstance().getFriendlyName()
						.equals("")) {

					removeAllfragments();
					addFragment(pFr, "GenreFragment");}
			}}

	}

	/**
	 * Only position 0 builds a fragment; any other position only updates the checked row, title
	 * and drawer. Home replaces the content after the back stack is emptied, and only when the
	 * position differs from the last one and the activity is not paused. Example: displayView(0)
	 * called twice replaces once, since the second call finds PRIVIOUS_POSITION already 0.
	 */
	public void displayView(int position) {
		// update the main content by replacing fragments
		BaseFragmentHds fragment = null;
		switch (position) {
		case 0:

			fragment = new FrgHome();

			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				removeAllfragments();
			}
			break;
		default:
			break;
		}

		// Insert the fragment by replacing any existing fragment
		if (fragment != null && position != PRIVIOUS_POSITION && !isMainActivityPaused) {
			replaceFragment(fragment);
		}

		// Stored even when the replacement was skipped, so a call made while paused is not retried
		// for the same position.
		PRIVIOUS_POSITION = position;

		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);
		// navMenuTitles is indexed directly, so any position from 0 to 9 is accepted and anything
		// outside that range throws.
		setTitle(navMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);

	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		/**
		 * Positions follow the list as built without the Transfer row: 0 home, 1 live TV, 2 on
		 * demand, 3 remote record, 4 Wi-Fi remote, 5 account, 6 search, 7 contact, 8 settings.
		 * Position 9 matches no branch and only closes the drawer. Each branch sets the poster
		 * flags that onResume and onBackPressed read, then launches its screen.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// display view for selected nav drawer item


			if(position == 0) {
				String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
				AnalyticsWrapperInterfaceImpl.getInstance(MainActivityHds.this, subscriberID).initAnalytics();
				AnalyticsWrapperInterfaceImpl.getInstance(MainActivityHds.this, subscriberID).
						sendAnalytics("HOME", "ENTRY", Utilities.moduleLaunchTxt);
				displayView(position);
			}
			 else if(position == 1) {
				Utilities.mFlagPosterImagesWMS= true;
				Utilities.mFlagPosterImages= true;
				Utilities.mFlagTransferFirstLaunch1 = false;
				Utilities.mFlagTransferFirstLaunch2 = false;
				launchEveryWhereTv();
			 }
			else if(position == 3)
			 {
				 Utilities.mFlagPosterImagesWMS= true;
				 Utilities.mFlagPosterImages= true;
				 Utilities.mFlagTransferFirstLaunch1 = false;
				 Utilities.mFlagTransferFirstLaunch2 = false;
				 launchRemoteRecord();
				 }
			else if(position == 4) {
				Utilities.mFlagPosterImages= false;
				Utilities.mFlagPosterImagesWMS= false;
				Utilities.mFlagTransferFirstLaunch1 = false;
				Utilities.mFlagTransferFirstLaunch2 = false;
				// The Wi-Fi remote starts 300 ms later on a new main-thread handler, after the
				// drawer close below has been requested.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						launchWiFiRemoteActivity();
					}
				}, 300);
			}
			 else if(position == 5) {
				Utilities.mFlagPosterImagesWMS= false;
				Utilities.mFlagPosterImages= false;
				Utilities.mFlagTransferFirstLaunch1 = false;
				Utilities.mFlagTransferFirstLaunch2 = false;
				launchMyTataSkyActivity();
			 }

			else if(position== 7) {
				 Utilities.mFlagPosterImagesWMS= true;
				 Utilities.mFlagPosterImages= false;
				 Utilities.mFlagTransferFirstLaunch1 = false;
				 Utilities.mFlagTransferFirstLaunch2 = false;
				// Contact details are fetched first when online; offline the dialog opens with an
				// empty json string.
				if (new ConnectionDetector(MainActivityHds.this).isConnectingToInternet()) {
					 new contactusAsynTask(MainActivityHds.this).execute();
				 }else{
					 launchContactUsActivity("");
				 }
				 }
			else if(position==8) {
				 Utilities.mFlagPosterImagesWMS= true;
				 Utilities.mFlagPosterImages= false;
				 Utilities.mFlagTransferFirstLaunch1 = false;
				 Utilities.mFlagTransferFirstLaunch2 = false;
				 launchSettingActivity();}

			 else if(position==6) {
				 Utilities.mFlagPosterImagesWMS= false;
				 Utilities.mFlagPosterImages= false;
				 Utilities.mFlagTransferFirstLaunch1 = false;
				 Utilities.mFlagTransferFirstLaunch2 = false;
				 launchSearchActivity();
			  }

			else if(position==2) {
				 Utilities.mFlagPosterImagesWMS= true;
				 Utilities.mFlagPosterImages= true;
				 Utilities.mFlagTransferFirstLaunch1 = false;
				 Utilities.mFlagTransferFirstLaunch2 = false;
				 launchFlixModule();
			  }
			    mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	@Override
	protected void onDestroy() {

		// Clearing MyPrefWiFiR drops DeviceAvailable and every other key, then KillApp is stored
		// as true, which sends the next Wi-Fi remote launch straight to BrowseActivity.
		mEditor.clear();
		mEditor.putBoolean("KillApp",true);
		mEditor.commit();
		printLog("onDestroy","onDestroy");
		FlixApp.getInstance().destroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

		CustomNotifier.getInstance().unRegisterListener(BaseScreen.getInstance());

		BuntiChintu.getInstance().resetDeviceObjects();
		BaseScreen.launchInOtherWifi = false;

		try {
			if (EtvLaunchActivity.getInstance() != null) {
				EtvLaunchActivity.getInstance().finish();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Global.isSlLaunched = false;

		mDbase.close();
		mLocationManager.removeUpdates(mLocationListener);
		// The null check and the reset keep the DRM service from being unbound a second time when
		// onBackPressed or notifyDozeMode already did it.
		if(mConnection != null){
			VGDRMAAccessProvider.getDRMAController(this).unBindVGDRMService(this,mConnection);
			mConnection = null;
		}
		// Same API gate as the registration in onCreate.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
			DozeModenotifier.getInstance().unregisterListener();
		}
		super.onDestroy();

	}

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Finishes this activity before asking the permission controller to restart the app.
			finish();
			AppPermissionController.getInstance(Main.getAppContext()).restartApp();

		}
	};

	@Override
	public void onBackPressed() {

		//Poster Images---------------------------------------------------
		if (Utilities.mFlagPosterImages ) {
			try {
				if(new ConnectionDetector(this).isConnectingToInternet()) {
					mHdlr.postDelayed(new Runnable() {
						@Override
						public void run() {
							Utilities.mFlagPosterImages = false;
							new posterImagesAsynTask(MainActivityHds.this).execute();
						}
					}, 3000);

				}
			}catch (Exception e){
				Utilities.showLogCat("BackPressedExx :: "+e.toString());
			}
		}

		// Closing the drawer does not consume the press; the checks below still run in the same
		// call.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		// Checked in priority order: a visible friendly-name screen asks to log in again; a
		// visible manage-favourites dialog is replaced by the recording screen; otherwise the back
		// stack is popped; only with an empty stack does the activity shut down.
		if (frgXpsSetFriendlyName != null && getSupportFragmentManager()
				.findFragmentByTag(frgXpsSetFriendlyName.getClass().getName()) != null
				&& getSupportFragmentManager()
						.findFragmentByTag(
								frgXpsSetFriendlyName.getClass().getName())
						.isVisible()) {
			frgXpsSetFriendlyName.reLogin();
		} else if (getSupportFragmentManager().findFragmentByTag(new FrgDialogManageFavourite().getClass().getName()) != null &&  getSupportFragmentManager().findFragmentByTag(new FrgDialogManageFavourite().getClass().getName()).isVisible()) {
			removeTopfragment();

			FrgRemRec pfrRemtRecord=new FrgRemRec();
			// Genre id "-1" with the name "Favourites" opens the recording screen on the
			// favourites list.
			Bundle args=new Bundle();
			args.putString("GENRE_ID", "-1");
			args.putString("GENRE_NAME", "Favourites");
			pfrRemtRecord.setArguments(args);
			addFragment(pfrRemtRecord, "" );

		} else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {

			// Shutdown path: stops the transfer controller, sends the local finish-activity
			// broadcast, finishes the ETV activity, closes the EPG database, passes 10 to
			// AppStateListner and unbinds DRM, drops the doze listener, then finishes.
			BaseScreen.launchInOtherWifi = false;
			if (ReferenceWraper.getRefrenceWraper(this).getSlController(this) != null) {
				ReferenceWraper.getRefrenceWraper(this).getSlController(this).unregisterReciever();
				ReferenceWraper.getRefrenceWraper(this).getSlController(this).destroySLModuleController(0);
			}

			Global.isSlLaunched = false;
			ConstantsClass.MY_TIME_CHANGE_RECEIVER = false;
			Intent intent = new Intent("finish-activity");
			intent.setAction("finish-activity");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			try {
				if (EtvLaunchActivity.getInstance() != null ) {
					EtvLaunchActivity.getInstance().finish();
				}
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(mConnection != null){
				AppStateListner.getInstance(this).notify(10, null);
				VGDRMAAccessProvider.getDRMAController(this).unBindVGDRMService(this,mConnection);
				mConnection = null;
			}

			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
				DozeModenotifier.getInstance().unregisterListener();
			}
			finish();
		}

	}

	/**
	 * Tag 520: the genre JSON goes to processGenreResponseAndInsertInDB in onAsyncRespose.
	 */
	private void fetchRemoterecordGenre() {
		HttpResponseAsyncTask httpAsyncTask = new HttpResponseAsyncTask(this, this, "GET", false, 520, false);
		httpAsyncTask.execute("https://mobileapp.tvprovider.example/hma/api/1.0a/epg/5/genres.json");
	}

	@Override
	public void onAsyncRespose(AsyncTaskResponse nRes) {
		// Every reply arrives here and is routed by getExtra, the tag its request was built with:
		// 550 update tokens, 3052 ETV support, 520 genres, 1001 app update, 1002 device diff, 1003
		// silent login.
		if (nRes.getExtra() == 550) {
			if (!nRes.getResponse().equalsIgnoreCase("")) {
				// Without storage read permission none of the tokens is processed. The permission
				// is requested with code 2, and a grant restarts the app through
				// onRequestPermissionsResult.
				if (AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				Utilities.showLogCat("fi.exists...111 ");
				UpdateTokenModel resUpdateToken =appSetupCntrlr.processUpdateTokens(nRes.getResponse());
				// A changed EPG token empties tbl_events and stores the new token.
				if(!resUpdateToken._epgToken.equalsIgnoreCase(AppPreferenceManager.getInstance().getFlagEPG())){
					db.truncateTbl("tbl_events");
					AppPreferenceManager.getInstance().setFlagEPG(resUpdateToken._epgToken);
				}

				File file =new File(Utilities.getInternalStoragePath(this)+"/channel_logos");
				// Logos are downloaded when the token changed or the channel_logos folder is
				// missing. The new token is stored only once the download service has been
				// started.
				if(!resUpdateToken._chLogoToken.equalsIgnoreCase(AppPreferenceManager.getInstance().getFlagLogo())|| !file.exists()){
				if (AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				Intent intent = new Intent(getApplicationContext(), DownloadChLogoService.class);
					startService(intent);
					AppPreferenceManager.getInstance().setFlagLogo(resUpdateToken._chLogoToken);
				}}
				// A changed genre token empties tbl_genre, resets the quick remote data and
				// fetches genres with tag 520 before storing the new token.
				if (!resUpdateToken._genreToken.equalsIgnoreCase(AppPreferenceManager.getInstance().getFlagGENRE())) {
					db.truncateTbl("tbl_genre");

					AppPreferenceManager.getInstance().setQuickRemoteJSonData();
					isPermissionPopUpShown = true;
					fetchRemoterecordGenre();

					AppPreferenceManager.getInstance().setFlagGENRE(resUpdateToken._genreToken);
				}
			}else{
				Utilities.showLogCat("fi.exists...444 ");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
			}
			}
			// The database closes after any 550 reply, whether or not the tokens were processed.
			db.close();
		}
		if (nRes.getExtra() == 3052) {
			AppPreferenceManager.getInstance().setCheckEtvSupportAPICalled(true);
			try {
				// The key is spelled reponseCode. Code 200 marks the device supported, 1 marks it
				// unsupported and shows a message, and any other code clears the called flag so
				// the check counts as not done. A reply without the key throws JSONException and
				// leaves the called flag set.
				String _resCode=new JSONObject(nRes.getResponse()).getString("reponseCode");
				if (_resCode.equalsIgnoreCase("200")){
					AppPreferenceManager.getInstance().setDeviceEtvSupported(true);
				}else if (_resCode.equalsIgnoreCase("1")){
					if(nRes.getExtra() == 3052){
						refrenceWraper.getuiHelperClass(this).showMessage(getString(R.string.ma_alert_2go_not_supported), "", "", this);
					}
					AppPreferenceManager.getInstance().setDeviceEtvSupported(false);
				}else{
					AppPreferenceManager.getInstance().setCheckEtvSupportAPICalled(false);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (nRes.getExtra() == 520) {
			if (!nRes.getResponse().equalsIgnoreCase("")) {

				// Logos are fetched with tag 560 only when the genres were stored; the map comes
				// from downloadGenreLogo, which reads them back from the database.
				boolean result = appSetupCntrlr.processGenreResponseAndInsertInDB(nRes.getResponse());
				if (result) {

					try {
						ImageDownloader obj = new ImageDownloader(	this, this,560, false, downloadGenreLogo(), 1);
						obj.execute();
					} catch (Exception e) {
					}
				}
				if (!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
				}
			}
		}
		// Only 1001, 1002 and 1003 form an else-if chain. The 550, 3052 and 520 branches are
		// independent checks on the same tag.
		if (nRes.getExtra() == 1001) {
			// Only HTTP 200 or 204 with a non-empty body is parsed; a null model from the
			// controller shows nothing.
			if (nRes.getHttpResCode() == 200
					|| nRes.getHttpResCode() == 204) {
				if (!nRes.getResponse().equalsIgnoreCase("")) {
					AppSetUpController apiCall = new AppSetUpController(this);
					CheckUpdateModel checkUpdateModel = apiCall.processAppUpdateResponse(nRes);
					if (checkUpdateModel != null) {
						refrenceWraper.getuiHelperClass(this).appUpDateResponsedDecisionBuilder(this, checkUpdateModel);
					}
				}
			}

		}
		else if(nRes.getExtra() == 1002){
			if(!nRes.getResponse().equalsIgnoreCase("")){
				AppSetUpController apiCall = new AppSetUpController(this);
				DeviceDiffUpdateModel diffUpdate=apiCall.processDeviceDiffResponse(nRes);
				if(diffUpdate!=null){
					// HMALOGIN001 starts a silent login that resumes the diff. Any other code
					// clears the diff flag and stores the server's new OS, so isDeviceDiffDue
					// returns false until the OS changes again.
					if(diffUpdate.errorCode.equalsIgnoreCase("HMALOGIN001")){
						doSilientLogin(1002);
					}else{
						AppPreferenceManager.getInstance().setDeviceDiffStatus(false);
						AppPreferenceManager.getInstance().setApiDeviceOs(diffUpdate.newDeviceOS);
					}
				}
			}
		}
		else if(nRes.getExtra() == 1003){
			// The silent login stores the API OS and make/model the server holds for this device.
			// A diff asked for (1002) runs once both are known, never while one is still empty,
			// and by onCreate's rule: the diff flag is set or the server's OS differs.
			if(!nRes.getResponse().equalsIgnoreCase("")){
				appSetupCntrlr.processSilientLogin(nRes);
				if(nRes.getMethodToCall() == 1002
						&& !AppPreferenceManager.getInstance().getApiDeviceOs().equals("")
						&& !AppPreferenceManager.getInstance().getApiMakeModel().equals("")
						&& isDeviceDiffDue()){
					updateDeviceDiff();
				}
			}
		}
	
	}

	/**
	 * Keys are genre ids and values image URLs, kept in database order by the LinkedHashMap.
	 * Genres with an empty URL are left out, and a repeated id keeps its last URL. genreList keeps
	 * every genre for the count check in OnImageDownloadRespose.
	 */
	private LinkedHashMap<String, String> downloadGenreLogo() {
		genreList = db.getAllGenre();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < genreList.size(); i++) {
			if (!genreList.get(i).getGnrImgUrl().equals("")) {
				map.put(genreList.get(i).getGnrId(), genreList.get(i).getGnrImgUrl());
			}
		}
		return map;
	}

	@Override
	public void OnImageDownloadRespose(LinkedHashMap<String, String> response) {

		// The image source switches to SD_CARD only when the download result has as many entries
		// as there are genres; otherwise the source and the open database are left as they were.
		if (response.size() == genreList.size()) {
			AppPreferenceManager.getInstance().setImageSource(
					"SD_CARD");
			db.close();
		}
	}

	/**
	 * One flag per remote layout, true while that layout may be opened. Opening one lowers its own
	 * flag and raises the other two, so tapping the layout already shown does nothing. Example:
	 * quick then quick again is ignored the second time; quick then full opens both.
	 */
	private boolean flag1 = true, flag2 = true, flag3 = true;

	/**
	 * Called from a view click. It records the switch time for the launch guards, clears all
	 * fragments and adds the gesture remote with an empty tag.
	 */
	public void gestureRemote(View v) {
		Utilities.showLogCat( ":gestureRemote " );
		flag2=true;
		flag3=true;
		if (flag1) {
			String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
			sendAnalytics("WIFIREMOTE", "SESSIONEXIT", "GESTUREREMOTE");
			flag1 = false;
			long currentClickTime = SystemClock.elapsedRealtime();
	
			mLastClickTime = currentClickTime;

			removeAllfragments();
			FrgGestureRemote pfrGestureRemote=new FrgGestureRemote();
			addFragment(pfrGestureRemote, "" );
		}

	}

	/**
	 * Same steps as gestureRemote for the full remote layout.
	 */
	public void fullRemote(View v) {
		Utilities.showLogCat( ":fullRemote " );
		flag1=true;
		flag3 =true;
		if (flag2) {
			String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
			sendAnalytics("WIFIREMOTE", "SESSIONEXIT", "GENERALREMOTE");
			flag2 = false;
			long currentClickTime = SystemClock.elapsedRealtime();

			mLastClickTime = currentClickTime;
	
			removeAllfragments();
			FrgFullRemote pfrfnFullRemote=new FrgFullRemote();
			addFragment(pfrfnFullRemote, "" );
		}

	}

	/**
	 * Same steps as gestureRemote for the quick remote layout.
	 */
	public void quickRemote(View v) {
		Utilities.showLogCat( ":quickRemote " );
		flag1=true;
		flag2 = true;
		if (flag3) {
			String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).initAnalytics();
			AnalyticsWrapperInterfaceImpl.getInstance(this, subscriberID).
			sendAnalytics("WIFIREMOTE", "SESSIONEXIT", "QUICKREMOTE");
			flag3 = false;
			long currentClickTime = SystemClock.elapsedRealtime();

			mLastClickTime = currentClickTime;

			removeAllfragments();
			FrgQuickRemote pfrQuickRemote=new FrgQuickRemote();
			addFragment(pfrQuickRemote, "" );
		}
	}

	@Override
	public void onManageFavFrgDetached() {

		// When the manage-favourites dialog detaches, the recording screen, if one exists, redraws
		// the EPG of the selected day.
		if(FrgRemRec.getInstance()!=null){
		FrgRemRec.getInstance().showSelectedDayEpg();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Codes 1 and 2 behave the same: a grant of the first permission restarts the app, and the
		// current permissions are recorded either way. Other codes, such as the location request
		// 101 from init, fall through.
		switch (requestCode) {
			case 1:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					AppPermissionController.getInstance(Main.getAppContext()).restartApp();
				}
				AppPermissionController.getInstance(Main.getAppContext()).setCurrentPermissions();
				break;
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					AppPermissionController.getInstance(Main.getAppContext()).restartApp();
				}
				AppPermissionController.getInstance(Main.getAppContext()).setCurrentPermissions();
				break;
		}
	}

	/**
	 * Counts entries in the internal storage folder. More than two counts as logos present, so
	 * with 0, 1 or 2 entries, or when listFiles returns null, the download service starts.
	 */
	private void checkingLogos() {

		try{
			String ifilespath = Utilities.getInternalStoragePath(
					getApplicationContext()).getAbsolutePath();
			File ifiles = new File(ifilespath);

			File[] contents = ifiles.listFiles();
			if (contents != null && contents.length > 2) { // Images downloaded.
				Utilities.showLogCat("Logos downloaded at..."+ifilespath);
			} else {
				Intent intent1 = new Intent(
						getApplicationContext(),
						DownloadChLogoService.class);
				startService(intent1);

			}
		}catch(Exception e) {Utilities.showLogCat("checkingLogosExx.:: "+e.toString());}

	}

	/**
	 * The ServiceConnection callbacks are empty; the object is kept in mConnection so it can be
	 * passed to unBindVGDRMService later. A NullPointerException while binding opens
	 * SplashActivity with FLAG_ACTIVITY_NO_HISTORY, so that screen is not kept on the back stack.
	 */
	private void bindVGDRMService() {
		try {
			mConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {

				}
			};

			VGDRMAAccessProvider.getDRMAController(getApplicationContext()).bindVGDRMService(this,new VgdrmServiceListner(),mConnection);
		}catch (NullPointerException e) {
			Utilities.showLogCat("Exx:>>...:"+e.toString());
			Intent i = new Intent(this,SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(i);
		}
	}

	/**
	 * Handles the binding broadcast: a sticky initial broadcast is removed, any intent without the
	 * service-binding category is ignored, and on a match the two status extras are read and the
	 * receiver unregisters itself from LocalBroadcastManager.
	 */
	private class VgdrmServiceListner extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (!action.equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION"))
			{
			}
			if (isInitialStickyBroadcast())
			{
				context.removeStickyBroadcast(intent);
			}
			Set<String> categories = intent.getCategories();
			if (!categories.contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING")) {
				return;
			}

			intent.getIntExtra("serviceInitStatus", 1);
			intent.getIntExtra("serviceInitExtendedStatus", 0);

			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		}
	}

	/**
	 * Type 11 unbinds the DRM service if bound and passes 2 to AppStateListner; type 12 binds
	 * again, creating a new mConnection, and passes 3. Any other type is ignored.
	 */
	@Override
	public void notifyDozeMode(int notification_type) {
		if(notification_type == 11){
			if(mConnection != null){
				VGDRMAAccessProvider.getDRMAController(getApplicationContext()).unBindVGDRMService(this,mConnection);
				mConnection = null;
			}
			AppStateListner.getInstance(this).notify(2, null);
		}else if(notification_type == 12){
			bindVGDRMService();
			AppStateListner.getInstance(this).notify(3, null);
		}
	}

	/**
	 * Creates the external channel_logos folder if missing. With zero or one file and storage read
	 * permission it starts the logo download service, while two or more files count as present.
	 */
	private void downloadLogos() {
		String file = Environment.getExternalStorageDirectory() + "/TataSky/img/channel_logos";
		File directory = new File(file);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			if (files.length != 1 && files.length != 0 && files != null) {
				Utilities.showLogCat("resUpdateToken._chLogoToken...not 0:: " + files.length);
			} else {
				Utilities.showLogCat("resUpdateToken._chLogoToken...0:: " + files.length);
				if (AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					Intent intent = new Intent(getApplicationContext(), DownloadChLogoService.class);
					startService(intent);
				}
			}
		}
	}

	/**
	 * Async task for the self care login
	 * */
	public class AsyncTaskSelfCare extends AsyncTask<Void, Void, Boolean> {

		String at;
		String encPw;
		private String pwd = "";
		String strUrl = null;
		String response = null;
		private Context activity;

		/**
		 * pwd is the plain password; it is encrypted in doInBackground, not here.
		 */
		public AsyncTaskSelfCare(String pwd, Context ctx) {
			this.pwd = pwd;
			activity = ctx;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Utilities.selfcareLoginHashMap = new HashMap<>();
				// The password is encrypted first, then both form values are URL-encoded.
				encPw = EncryptPwd.encrypt(pwd);
				strUrl = "https://mobileapp.tvprovider.example/myaccount/SelfCareAuthentication";
				String form = "sub_id=" + URLEncoder.encode(AppPreferenceManager.getInstance().getSubscriberId(), "utf-8")
						+ "&password=" + URLEncoder.encode(encPw, "utf-8") + "&callback=HMA";
				response = CustomHttpClient.executeHttpPost(strUrl, form, false);
				JSONObject job = new JSONObject(response);
				String s = job.getString("status");
				if (s.equalsIgnoreCase("SUCCESS")) {
					String fps = job.getString("forgotpasswordstatus");
					String v = job.getString("validity");
					at = job.getString("access_token");
					Utilities.selfcareLoginHashMap.put("status", s);
					Utilities.selfcareLoginHashMap.put("forgotpasswordstatus", fps);
					Utilities.selfcareLoginHashMap.put("validity", v);
					Utilities.selfcareLoginHashMap.put("access_token", at);
				} else {
					String m = job.getString("message");
					Utilities.selfcareLoginHashMap.put("status", s);
					Utilities.selfcareLoginHashMap.put("message", m);
				}
				return true;
			} catch (Exception e) {
				Utilities.showLogCat("Exx:: " + e.toString());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				Utilities.showLogCat(" ::>>selfcare onPostExecute::>>... ");
				if (result) {
					Utilities.showLogCat(" ::>>hometrueIf::>>... ");
					if (Utilities.selfcareLoginHashMap.get("status").equalsIgnoreCase("SUCCESS")) {
						Utilities.showLogCat(" ::>>status--SUCCESS>>... ");
						mEditor1.putString("SELFCARE_VAL", Utilities.selfcareLoginHashMap.get("validity"));
						mEditor1.commit();
						mEditor1.putString("ACCESS_TOKEN", at);
						mEditor1.commit();
						String url = ConstantsClass.SELF_CARE + "delegate/TokenGenerator/TokenGenerator?access_token=" + at;
						Intent intent = new Intent(MainActivityHds.this, SelfcareWebView.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else {
						Utilities.showLogCat(" ::>>status--ERROR>>... ");
						if (refrenceWraper.getuiHelperClass(activity).isNetworkAvailable(activity)) {
							FrgDialogSelfCareLogin scrSelfCareLoginPopUp = new FrgDialogSelfCareLogin();
							scrSelfCareLoginPopUp.show(getFragmentManager(), "");
						} else {
							refrenceWraper.getuiHelperClass(activity).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", activity);
						}
					}
				} else {
					Utilities.showLogCat(" ::false::>>homeElse::>>... ");
				}
			} catch (Exception e) {
				Utilities.showLogCat(" ::Exx... " + e.toString());
			}
		}
	}

	/**
	 * Async task for fetching the home poster images
	 * */
	private class posterImagesAsynTask extends AsyncTask<Void, Void, Boolean> {

		Context context;

		private InputStream is = null;
		private String json = "";
		private int count;
		private String url = "";
		private String _releaseDate = "";
		private int imgnameCount;
		private String fileName = "";

		BaseFragmentHds fragment = null;

		private ArrayList<String> arralistImgPath;

		/**
		 * The URL is set only when Utilities.mFlagPosterImages1 is true; otherwise doInBackground
		 * skips the request and returns false.
		 */
		public posterImagesAsynTask(Context c) {
			context = c;
			fragment = new FrgHome();
			arralistImgPath = new ArrayList<String>();

			if (Utilities.mFlagPosterImages1) {
				url = ConstantsClass.HOME_IMAGE_API_URL;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				if (Utilities.mFlagPosterImages1) {

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				// The body is read as ISO-8859-1 one line at a time, with a newline added after
				// each line.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();

				// try parse the string to a JSON object
				JSONObject mainObject = new JSONObject(json);

				_releaseDate = mainObject.getString("releaseDate");


				if (mPref.getString("RELEASE_DATE","").equals(_releaseDate)) {

				} else {
				JSONArray jsonarry = mainObject.getJSONArray("images");

				for (int i = 1; i <= jsonarry.length(); i++) {

					imgnameCount = i;
					JSONObject childJSONObject = jsonarry.getJSONObject(i - 1);

					childJSONObject.getString("position");
					String imgUrl = childJSONObject.getString("url");

					String imgPath = Environment.getExternalStorageDirectory() + "/TataSky/";

					File imgfile = new File(imgPath);

					fileName = imgPath + "Home_" + imgnameCount;

					URL myFileUrl = new URL(imgUrl);

					if (!imgfile.exists()) {
						imgfile.mkdir();
					}

					InputStream input = new BufferedInputStream(myFileUrl.openStream());
					try {

					fileName = imgPath + "Home_" + imgnameCount;

					OutputStream output = new FileOutputStream(fileName);
					try {

					// Copies in 2048-byte chunks; the nested finally blocks close the output and
					// then the input even when a read or write fails.
					byte data[] = new byte[2048];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;


						output.write(data, 0, count);
					}

					output.flush();

					} finally {
						output.close();
					}
					} finally {
						input.close();
					}

					arralistImgPath.add(imgfile.getPath() + "/Home_" + imgnameCount);

				}
			}
				return true;

				}

			} catch (Exception ee) {
				Utilities.showLogCat("Exx:: "+ee.toString());
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// _releaseDate from doInBackground is compared with the stored date again, and only a
			// changed date swaps the new path list into ReferenceWraper and rebuilds the home
			// fragment after emptying the back stack.
			if(result) {
				try {

					if (mPref.getString("RELEASE_DATE","").equals(_releaseDate)) {

						Utilities.showLogCat(mPref.getString("RELEASE_DATE","")+ " :111:  ::RELEASE_DATE:: Same:: "+_releaseDate);
					} else {

						Utilities.showLogCat(mPref.getString("RELEASE_DATE","")+" :222:  ::RELEASE_DATE:: Differ:: "+_releaseDate);

						// The old list is emptied before the field is replaced, so any holder
						// still referring to that list sees it empty.
						if (!refrenceWraper.arralistImgPath.isEmpty())
							refrenceWraper.arralistImgPath.clear();


						refrenceWraper.arralistImgPath = arralistImgPath;

						fragment = new FrgHome();
						if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
							removeAllfragments();
						}
						replaceFragment(fragment);


					}
				}catch (Exception e){Utilities.showLogCat("Exx:: "+e.toString());}
				}

		}
	}
	/**
	 * Async task for fetching all Contact Us details
	 * */
	private class contactusAsynTask extends AsyncTask<Void, Void, Boolean> {

		private Context context;

		private InputStream is = null;
		private String json = "";

		private String url = "";
		private ReferenceWraper referenceWraper;

		/**
		 * Takes the ReferenceWraper for the given context; its UI helper shows and hides the wait
		 * dialog around the request.
		 */
		public contactusAsynTask(Context c) {
			context = c;
			referenceWraper = ReferenceWraper.getRefrenceWraper(context);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The wait dialog is shown only if one is not already running.
			if (!referenceWraper.getuiHelperClass(context).isRunning()) {
				referenceWraper.getuiHelperClass(context)
				.showMyWaitDialog(context);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				url="https://cms.mobileapp.tvprovider.example/CMS/getContactDetails?appId=5";
				Utilities.showLogCat("url :"+":"+url);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				json = sb.toString();

				return true;
			} catch (Exception ee) {
				if (referenceWraper.getuiHelperClass(context).isRunning()) {
					referenceWraper.getuiHelperClass(context).dismiss();
				}
				Utilities.showLogCat("Exx:: "+ee.toString());
				return false;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismisses the dialog in both cases; only a successful fetch opens the contact dialog
			// with the fetched json.
			if (referenceWraper.getuiHelperClass(context).isRunning()) {
				referenceWraper.getuiHelperClass(context).dismiss();
			}
			if (result) {

				launchContactUsActivity(json);
			}

		}
	}
}

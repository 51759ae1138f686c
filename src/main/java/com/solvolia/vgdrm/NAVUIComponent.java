package com.solvolia.vgdrm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cisco.drma.access.DRMAControllerAccessor;
import com.cisco.drma.access.DRMASecureHttpAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DRMAHttpRequest;
import com.cisco.drma.access.cargo.DRMStatusPayload;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.HttpStatusPayload;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.cisco.vgdrm.apis.DownloadActionsListener;
import com.cisco.vgdrm.apis.MediaActionsListener;
import com.cisco.vgdrm.apis.VEListener;
import com.solvolia.vgdrm.data.DataManager;
import com.solvolia.vgdrm.data.PreferenceUtility;
import com.solvolia.vgdrm.handlers.DownloadManager;
import com.solvolia.vgdrm.handlers.VideoManager;
import com.solvolia.vgdrm.utils.Utility;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class NAVUIComponent extends RelativeLayout implements
		ConnectivityChangeListener, MediaActionsListener,DownloadActionsListener {

	private static String TAG = "NAVUIComponent";
	static String CLASS_NAME = "asdf";

	/**
	 * Static, so one flag is shared by every instance. streamVideo sets it true; Player_onStarted
	 * and showProgressbar clear it. Player_onBufferStart shows the native spinner only while it is
	 * false.
	 */
	public static boolean isWebLoaderVisible = false;
	private WebView webView;
	private VEListener listener;
	/**
	 * While this view is VISIBLE, sendMessageToUI drops page messages, the web view's touch
	 * listener swallows touches, and the back key calls listener.onVEStopped instead of notifying
	 * the page.
	 */
	private RelativeLayout splashView;
	private RelativeLayout.LayoutParams relLayoutParms;
	private PowerManager.WakeLock mWakeLock;

	private UIListener jsClient;
	private NexVideoRenderer mVideoRendererView;
	private Handler drmaNotificationHandler;
	private Handler drmaSecureHttpHandler;

	private HeadPhoneReceiver headReceiver;
	private ScreenLockReceiver mLockReceiver;
	private PowerConnectionReceiver mPowerReceiver;
	private ConnectivityChangeReceiver connectivityChangeRecv;
	private ConnectivityChangeReceiverV21andAbove connectivityChangeRecvV21Above;
	private DRMAControllerAccessor drmControllerAccessor;
	private DRMASecureHttpAccessor drmSecureHttpAccessor;
	private VideoManager videoController;
	private DownloadManager downloadController;
	private ProgressBar progressBar;
	private TextView progressText;
	private Activity activity;
	private CustomPhoneStateListener customPhoneStateListener;
	private TelephonyManager telephonyManager;
	private ImageView splashImage;

	private String userName;
	/**
	 * Last position passed to Player_onPositionChanged. It is kept apart from currentPlayBackPos,
	 * which is the value getLastPlayedPosition reports.
	 */
	public int playerPosition;
	private String password;
	private String baseUrl;
	private String appUIVerSion;
	private String appURL;
	private boolean isDownloadRequired;
	/**
	 * Set by Player_onBufferStart and cleared on the UI thread by Player_onBufferEnd; pausePlayer
	 * reads it to tell whether a pause came in during buffering.
	 */
	private boolean isPlayerBuffering;
	/**
	 * Set by pausePlayer only while buffering is in progress, so that the next Player_onBufferEnd
	 * skips its videoCallback('1') message; Player_onBufferEnd then resets it after every buffer
	 * end.
	 */
	private boolean isVideoPaused;
	/**
	 * Cancelled by onReceivedError, onOfflinePageLoaded and onDestroy; only onOfflinePageLoaded
	 * also clears the reference.
	 */
	private Timer timer;
	
	AnimationDrawable anim;

	/**
	 * Gates the download status, delayed download progress and OTT status messages to the page. It
	 * starts false and is a public field, so whatever owns this component turns the notifications
	 * on.
	 */
	public boolean sendWebApp_DownloadNotifications = false;
	/**
	 * Created on the thread that constructs the component; assetDownloadProgressCallback uses it
	 * to post the progress message 2000 ms later.
	 */
	private final Handler myHandler = new Handler();
	/**
	 * Name of the page function that wraps every callback. A message therefore looks like
	 * javascript:AppNotified("inner call"), with the inner call's own arguments in single quotes.
	 */
	private String jsCommonCallbackHandler = "AppNotified";
	private boolean isLandscapeMode = false;
	public boolean isAppInBackGround = false;

	private String deviceType = "";
	private boolean playerInProgress = false;
	/**
	 * Latest progress payload. A delayed runnable reads this field when it runs, not when it was
	 * posted, so several callbacks inside the 2000 ms window all report the newest payload.
	 */
	private DownloadStatusPayload downloadAssetPayload;
	private Context _context;

	/**
	 * Last URL given to loadURL; onReceivedError compares failing URLs against it with
	 * "/offline.html" or "/offlinePhone.html" appended.
	 */
	private String webAppURL = "";

	private MyWebChromeClient myWebChromeClient = null;
	/**
	 * -1 until getInternetConnectionState first runs; after that 0 means no connection, 1 Wi-Fi or
	 * WiMAX, and 2 any mobile type. onConnectionStateChanged notifies the page only when a new
	 * value differs from this one.
	 */
	public int networkConnectionState = -1;
	private Utility utility = null;

	public int state = 13;
	public int callState = 22;
	/**
	 * builder and alert are created in createViews. loadURL dismisses and nulls alert while
	 * online; showOfflineMessage creates a new one from builder when it is null.
	 */
	private AlertDialog.Builder builder = null;
	private AlertDialog alert = null;
	/**
	 * Default user agent, captured once in initWebView before anything changes it. setUIData
	 * appends its data to this saved value, so repeated calls replace the suffix rather than
	 * stacking it.
	 */
	private String userAgent = "";
	/**
	 * True while the video manager's subtitle view is enabled; onConfigurationChanged and
	 * readyTheVideoPlayer toggle the view through this flag, so it is added or removed only once.
	 */
	public boolean subViewAdded = false;
	/**
	 * Non-null while the DRM service is bound. bindVGDRMService unbinds any previous connection
	 * before creating a new one, and onStop unbinds it and sets it back to null.
	 */
	private ServiceConnection mConnection = null;
	/**
	 * The string "true" or "false" from the last readyTheVideoPlayer call. streamVideo brings the
	 * video view to the front only when this is not "true".
	 */
	private String gotoLandscape = "false";

	/**
	 * etvlaunchTime is set on a fresh start; etvBGTime adds up the time between onPause and the
	 * next onResume; etvcachedOnStopTime is the time of the last onPause. notifyOnHomeButtonPress
	 * subtracts the background total from the time since launch.
	 */
	private long etvlaunchTime = 0;
	private long etvBGTime = 0;
	private long etvcachedOnStopTime = 0;
	/**
	 * FLIX_SCREEN after onPause and -1 after a home-button exit or onNewIntent.
	 * updateappBackgroundTime treats a resume with any value other than FLIX_SCREEN as a restart
	 * and resets the timers.
	 */
	private int etvActivityInfo = -1;
	private static final int FLIX_SCREEN = 0;

	/**
	 * Updated by playerPositionChanged from both position callbacks; getLastPlayedPosition returns
	 * it multiplied by 1000.
	 */
	private int currentPlayBackPos = 0;

	private String liveTVJSONObj;

	/**
	 * Receives the results of secure HTTP requests sent by getSecureData, each carrying an
	 * HttpStatusPayload under Requests.TAG_PAYLOAD. Being a Handler created in init, it runs its
	 * messages on the looper of the thread that called init. It is a static nested class that
	 * keeps only an explicit reference to the component.
	 */
	private static class SecureHttpCallbackHandler extends Handler {
		NAVUIComponent navUI;

		public SecureHttpCallbackHandler(NAVUIComponent component) {
			navUI = component;
		}

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "NavUIComponent.DRMCallbackHandler.handleMessage");
			Bundle data = msg.getData();
			HttpStatusPayload payload = (HttpStatusPayload) data
					.getSerializable(Requests.TAG_PAYLOAD);

			// On error the payload holds the Exception itself, and its message becomes the status
			// text passed to the page.
			boolean error = payload.isErrorFlag();
			if (error) {
				Exception excp = (Exception) payload.getPayload();
				Log.d(TAG, "NavUIComponent.SecureHttpCallbackHandler.handleMessage(ERROR) :::: " + excp.getMessage());
				Constants.SecureHttpCategory category = payload.getCategory();
				// A failed connection carries no response data, and an exception may have no message.
				String responseData = payload.getResponseData() == null ? "" : payload.getResponseData();
				String message = excp.getMessage() == null ? "" : excp.getMessage();
				// Only CMDC and UPM categories are forwarded; any other category is dropped. The
				// failure senders insert their text arguments without escaping, so every string is
				// passed through jsString here first.
				if (category == Constants.SecureHttpCategory.CMDC_REQUEST) {
					navUI.sendCMDCFailureMessage(jsString(payload.getUrl()), jsString(responseData), payload.getFailureCode(), jsString(message));
				} else if (category == Constants.SecureHttpCategory.UPM_REQUEST) {
					navUI.sendUPMFailureMessage(jsString(payload.getUrl()), jsString(responseData), payload.getFailureCode(), jsString(message));
				}
			} else {
				Constants.SecureHttpCategory category = payload.getCategory();
				Log.d(TAG, "NavUIComponent.SecureHttpCallbackHandler.handleMessage(SUCCESS) :::: " + payload.getResponseData());
				
				if (category == Constants.SecureHttpCategory.CMDC_REQUEST) {
					// The success senders escape url and data themselves, so raw text is passed.
					// "undefined" reaches the page as a quoted string, not as the JavaScript
					// value.
					navUI.sendCMDCSuccessMessage(payload.getUrl(),
							payload.getResponseData(), "undefined");
				} else if (category == Constants.SecureHttpCategory.UPM_REQUEST) {
					navUI.sendUPMSuccessMessage(payload.getUrl(),
							payload.getResponseData(), "undefined");
				}
			}
		}
	};

	/** Hands the DRM wrapper's activation results to the page. */
	private static class DRMCallbackHandler extends Handler {
		/**
		 * Component that receives activation results; set once by the constructor.
		 */
		NAVUIComponent navUI;

		public DRMCallbackHandler(NAVUIComponent component) {
			navUI = component;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only payloads with message type 3 are handed on. activateDRMA and deActivateDRMA
			// build their own payloads with that type, so results they create locally take this
			// same path to the page.
			DRMStatusPayload payload = (DRMStatusPayload) msg.getData().getSerializable(Requests.TAG_PAYLOAD);
			if (payload != null && payload.getMessageType() == 3) {
				navUI.handleActivationCallbacks(payload.getDrmStatus());
			}
		}
	}

	/**
	 * The code-side constructor only stores the context. No child view or manager exists until
	 * init is called.
	 */
	public NAVUIComponent(Context context) {
		super(context);
		_context = context;
	}

	NAVUIComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		// isntantiating using xml
		this._context = context;
	}

	NAVUIComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// isntantiating using xml
		this._context = context;
	}
	public ImageView getImageView(){
		return splashImage;
	}
	
	public AnimationDrawable getAnim(){
		return anim;
	}
	
	
	public RelativeLayout getSplashview(){
		return splashView;
	}
	
	/**
	 * Builds the child views in add order: the renderer (invisible), the web view (added inside
	 * createWebviewInstance, transparent and invisible), the progress bar, the progress text and
	 * the splash view. Children added later draw on top, so the splash covers everything until it
	 * is hidden. It reads activity and deviceType, so init calls setdeviceType and stores the
	 * activity before calling this method.
	 */
	private void createViews() {
		NativeLog.log("NavUIComponent.createViews()");

		// relLayoutParms serves as scratch space and is set to null after each child is given its
		// parameters.
		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relLayoutParms.addRule(RelativeLayout.BELOW);
		this.setLayoutParams(relLayoutParms);
		relLayoutParms = null;

		mVideoRendererView = new NexVideoRenderer(activity);
		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relLayoutParms.addRule(RelativeLayout.BELOW);
		mVideoRendererView.setLayoutParams(relLayoutParms);
		addView(mVideoRendererView);
		mVideoRendererView.setVisibility(View.INVISIBLE);
		relLayoutParms = null;

		webView = createWebviewInstance();
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.bringToFront();
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setScrollContainer(false);
		webView.setVisibility(View.INVISIBLE);
		relLayoutParms = null;

		progressBar = new ProgressBar(_context);
		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(relLayoutParms);
		// View.generateViewId exists only from API 17, so older devices use the Utility helper
		// instead. The bar needs an id because progressText is placed BELOW it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
			progressBar.setId(generateViewId());
		else
			progressBar.setId(Utility.generateViewId());
		progressBar.setBackgroundColor(0x00000000);

		this.addView(progressBar);
		progressBar.bringToFront();
		progressBar.setVisibility(View.INVISIBLE);
		relLayoutParms = null;

		// Progress text
		progressText = new TextView(_context);
		progressText.setTextColor(Color.WHITE);
		progressText.setText("");

		int screeeight = 0;
		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
		relLayoutParms.addRule(RelativeLayout.BELOW, progressBar.getId());

		screeeight = _context.getResources().getDisplayMetrics().heightPixels;

		// The gap below the spinner is a tenth of the screen height; for example, 1920 px gives a
		// 192 px top margin.
		relLayoutParms.topMargin = (screeeight / 10);
		NativeLog.log("ProgressText Top Margin:" + (screeeight / 10));
		progressText.setVisibility(View.INVISIBLE);
		progressText.setLayoutParams(relLayoutParms);
		this.addView(progressText);

		relLayoutParms = null;

		// to show splash image on init
		splashView = new RelativeLayout(_context);
		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relLayoutParms.addRule(RelativeLayout.BELOW);
		splashView.setLayoutParams(relLayoutParms);
		relLayoutParms = null;

		// Adding background to splashview according to device type
		int bgId;
		// Tablets get a different splash background than phones; both are looked up by resource
		// name through ResourceReader.
		if (deviceType.equals("tablet")) {
			bgId = ResourceReader.getDrawableResIdByName(activity, "splash_tab_bg");
		} else {
			bgId = ResourceReader.getDrawableResIdByName(activity, "splash_phone_bg_low");
		}
		splashView.setBackgroundResource(bgId);
		
		 splashImage=new ImageView(_context);
		 
		 int resId = ResourceReader.getDrawableResIdByName(activity,
                "livetv_splash");
		   
		 Log.d(TAG,"livetv_splash resId:  "+ resId);

		int deviceWidth=0,logoWidth=0,deviceHeight=0,logoHeight=0;
		 // Get the width of device
	     deviceWidth = this._context.getResources().getDisplayMetrics().widthPixels;
	     deviceHeight = this._context.getResources().getDisplayMetrics().heightPixels;
	     
		// The logo box scales with the screen. A 2560 x 1600 tablet gets 40% x 25% = 1024 x 400
		// px, and a 1080 x 1920 phone gets 70% x 20% = 756 x 384 px.
		if(deviceType.equals("tablet")){
			logoWidth = (int) (deviceWidth*0.4);
			logoHeight = (int) (deviceHeight*0.25);
			Log.e("Logo pixel", "GTM Width="+logoWidth+",height="+logoHeight);
			splashImage.setBackgroundResource(resId);
		}else{
			logoWidth = (int) (deviceWidth*0.7);
			logoHeight = (int) (deviceHeight*0.2);
			Log.e("Logo pixel", "Ani Width="+logoWidth+",height="+logoHeight);
			splashImage.setBackgroundResource(resId);
		}

		// Any exception from here to the end of the block is caught and ignored, so a failure
		// leaves the later steps undone: the splash attach, the animation start, builder, alert
		// and the black background.
		try{
		 relLayoutParms=new
				 RelativeLayout.LayoutParams(logoWidth,logoHeight);
				 relLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT);
				 splashImage.setLayoutParams(relLayoutParms);
				 splashView.addView(splashImage);
		 this.addView(splashView);

		 // The cast requires the livetv_splash drawable to be an animation list; the animation
		 // keeps running until the splash is hidden elsewhere.
		 anim = (AnimationDrawable)splashImage.getBackground();
		 anim.start();
		 
		 builder = new AlertDialog.Builder(activity);
			alert = builder.create();
		 	
		 		setBackgroundColor(Color.BLACK);

		 	
		}catch (Exception e) {

		}
	}
	/**
	 * Besides storing the name, this rebuilds the web view's user agent through setUIData, because
	 * the name is part of the data appended there.
	 */
	public void setUserCredentials(String userName) {
		NativeLog.log("NavUIComponent.setUserCredentials( "	+ userName + ")");
		this.userName = userName;
		setUIData();
	}


	/**
	 * Registers the handler with the DRM controller, so drmControllerAccessor must already exist;
	 * init calls this right after getDRMAController.
	 */
	public void setDRMACallbackHandler(Handler drmaHandler) {
		NativeLog.log("JSClient.setDRMACallbackHandler("
				+ drmaHandler + ")");
		drmaNotificationHandler = drmaHandler;
		drmControllerAccessor.registerForCallbacks(drmaNotificationHandler);
	}

	public void setSecureHttpHandler(Handler secureHttphandler) {
		NativeLog.log("JSClient.setSecureHttpHandler("+ secureHttphandler + ")");
		drmaSecureHttpHandler = secureHttphandler;
	}


	/**
	 * authenticationType must be a decimal integer, or Integer.parseInt throws
	 * NumberFormatException. When the launch mode is "Stand-Alone", the user id and password given
	 * by the page are replaced with the values stored through PreferenceUtility.
	 */
	public void activateDRMA(String authenticationType, String userId,
			String password, String deviceName) {
		NativeLog.log("JSClient.UI_activateDRMA( "
				+ authenticationType + " , " + userId + " , " + "****"
				+ " , " + deviceName + " ) ");

		int authType = Integer.parseInt(authenticationType);

		NativeLog.log("authType >>> " + authType);
		/// checking user is in Stand-Alone mode or not and 
		/// based on this getting HHID and password from preference file
		
		if(PreferenceUtility.getLaunchMode().equalsIgnoreCase("Stand-Alone"))
	     {
	    	  userId = PreferenceUtility.getHHId();
	    	  password = PreferenceUtility.getHHPassword();
			  NativeLog.log("New userId is  >>> "+ userId);
			  NativeLog.log("New password is  >>> ****");
	     }
		
		// Only an inactive device starts real activation, and its result arrives later through the
		// registered handler. An active device gets a locally built payload instead, so the page
		// receives an activation callback either way.
		if (!drmControllerAccessor.isDeviceActivated()) {
			setUserCredentials(userId);
			drmControllerAccessor.activateDevice(authType, userId, password,
					deviceName);
		} else {

			NativeLog.log("Device already activated");
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-34668532);
			payload.setErrorFlag(false);

			// Message.obtain may return a recycled message, so its bundle is cleared before the
			// payload goes in. Nothing is sent if no handler has been registered yet.
			Message msg = Message.obtain();
			Bundle data = msg.getData();
			data.clear();
			data.putSerializable(Requests.TAG_PAYLOAD, payload);
			msg.setData(data);
			if (drmaNotificationHandler != null) {
				drmaNotificationHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Mirror of activateDRMA: an active device is deactivated by the controller, and an already
	 * inactive one gets a locally built type-3 payload routed to the page through the same
	 * handler.
	 */
	public void deActivateDRMA() {
		NativeLog.log("JSClient.UI_deActivateDRMA() ");

		if (drmControllerAccessor.isDeviceActivated()) {
			NativeLog.log("Going to de-activate device");
			drmControllerAccessor.deactivateDRM();
		} else {
			NativeLog.log("Device already De-Activated");
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651576);
			payload.setErrorFlag(false);

			Message msg = Message.obtain();
			Bundle data = msg.getData();
			data.clear();
			data.putSerializable(Requests.TAG_PAYLOAD, payload);
			msg.setData(data);
			if (drmaNotificationHandler != null) {
				drmaNotificationHandler.sendMessage(msg);
			}
		}

	}

	public void initializeDRMA() {
		NativeLog.log("NavUIComponent.initializeDRMA() ");
	}

	public void destroyDRMA() {
		NativeLog.log("NavUIComponent.destroyDRMA() ");
	}

	public String getDeviceID() {
		NativeLog.log("NavUIComponent.getDeviceID()");
		String deviceId = drmControllerAccessor.getDeviceID();
		return deviceId;
	}

	public String onGetDRMAVersion() {
		NativeLog.log("NavUIComponent.onGetDRMAVersion()");
		String drmVersion = drmControllerAccessor.getDrmVersion();
		return drmVersion;
	}

	/**
	 * All arguments arrive as strings from the page. The timeout and method are parsed as decimal
	 * integers, and the body is converted with the platform default charset. The answer comes back
	 * asynchronously to drmaSecureHttpHandler, which is SecureHttpCallbackHandler.
	 */
	public void getSecureData(String requestUrl, String httpRequestType,
			String requestHeader, String requestBody, String requestTimeOut,
			String categoryType) {
		NativeLog.log("NavUIComponent.UI_getSecureData( " + requestUrl 
				+ " , " + httpRequestType
				+ " , " + requestHeader + " , " + requestBody + " , " 
				+ requestTimeOut
				+ " , " + categoryType + ")");

		int timeOut = Integer.parseInt(requestTimeOut);
		int methodType = Integer.parseInt(httpRequestType);
		byte[] bodyBytes = requestBody.getBytes();

		Constants.SecureHttpCategory category;
		// Any category string other than "cmdc", in any letter case, is sent as a UPM request.
		if (categoryType.equalsIgnoreCase("cmdc")) {
			category = Constants.SecureHttpCategory.CMDC_REQUEST;
		} else {
			category = Constants.SecureHttpCategory.UPM_REQUEST;
		}

		DRMAHttpRequest httpRequest = new DRMAHttpRequest();

		httpRequest.setRequestUrl(requestUrl);
		httpRequest.setHttpMethod(methodType);
		httpRequest.setRequestHeader(requestHeader);
		httpRequest.setRequestBody(bodyBytes);
		httpRequest.setTimeoutMilliSec(timeOut);
		httpRequest.setCategoryType(category);
		httpRequest.setHandler(drmaSecureHttpHandler);

		drmSecureHttpAccessor = VGDRMAAccessProvider
				.getSecureHttpAccessorInstance();
		drmSecureHttpAccessor.sendHttpRequest(httpRequest);

	}

	/**
	 * The order of steps matters. The activity is stored before setdeviceType reads it; jsClient
	 * exists before initWebView registers it; createViews creates the web view and renderer before
	 * initWebView and the video manager use them; initWebView captures userAgent before it goes to
	 * the video manager; the DRM controller exists before setDRMACallbackHandler registers with
	 * it.
	 */
	public void init(Activity activity, VEListener listener) {

		NativeLog.log("NavUIComponent.init() ::: " + activity
				+ " :::: " + listener);

		Log.d("Infinite-TV", "NavUiLib Version::: 20170511");

		this.activity = activity;
		this.listener = listener;
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
			this.activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		// Decides phone or tablet and requests the matching orientation lock before any view is
		// built, because createViews sizes the splash from deviceType.
		this.setdeviceType();
		jsClient = new JSClient(this.activity, this);
		utility = new Utility(this.activity);
		createViews();
		initWebView();

		drmControllerAccessor = VGDRMAAccessProvider
				.getDRMAController(activity);

		setSecureHttpHandler(new SecureHttpCallbackHandler(this));
		setDRMACallbackHandler(new DRMCallbackHandler(this));

		videoController = VideoManager.getInstance();
		videoController.initialize(activity, mVideoRendererView, userAgent,
				this);
		downloadController = DownloadManager.getInstance();
		downloadController.initialize(activity, this);
		// Seeds networkConnectionState so the first onConnectionStateChanged has a value to
		// compare with.
		getInternetConnectionState();
		// Only creates the receiver and listener objects; they are registered in handleResumeApp
		// and unregistered in onStop and onDestroy.
		initReceivers();
		cleanUpImages();
	}

	/**
	 * Runs DataManager.deleteExpiredAssetImages on an AsyncTask worker thread so file deletion
	 * stays off the main thread; nothing is returned to the UI, and onPostExecute only logs.
	 */
	private void cleanUpImages() {
		NativeLog.log("NavUIComponent.cleanUpImages");
		AsyncTask<Void, Void, Void> cleanUpTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				NativeLog.log("NavUIComponent.cleanUpImages AsyncTask doInBackground");
				DataManager.deleteExpiredAssetImages(activity);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				NativeLog.log("NavUIComponent.cleanUpImages AsyncTask onPostExecute");
				super.onPostExecute(result);
			}
		};

		cleanUpTask.execute();
	}

	/**
	 * Maps the active network to 0, 1 or 2, stores the result in networkConnectionState and
	 * returns it. A network that is connected but of another type, such as Ethernet, matches
	 * neither branch, so the previous stored value is returned unchanged.
	 */
	public int getInternetConnectionState() {
		NativeLog.log("getInternetConnectionState");
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		NativeLog.log("getInternetConnectionState networkInfo.isConnected() = "	+ networkInfo);
		// A null NetworkInfo, which means no active network, is treated the same as a disconnected
		// one.
		if (networkInfo != null && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
				NativeLog.log("getInternetConnectionState ApplicationConstants.Network_Wifi");
				networkConnectionState = 1;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_DUN
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_MMS
					|| networkInfo.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {

				NativeLog.log("getInternetConnectionState ApplicationConstants.Network_3G");
				networkConnectionState = 2;
			}
		} else {
			NativeLog.log("getInternetConnectionState ApplicationConstants.Network_NoConnection");
			networkConnectionState = 0;
		}

		return networkConnectionState;
	}

	/**
	 * A screen size class of LARGE or above counts as a tablet, which is locked to sensor
	 * landscape with isLandscapeMode true; every other size is a phone locked to portrait.
	 */
	private void setdeviceType() {
		NativeLog.log("NavUIComponent.setdeviceType()");
		if ((activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// Tablet
			deviceType = "tablet";
			setIsLandscapeMode(true);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		} else {
			// Phone
			deviceType = "phone";
			setIsLandscapeMode(false);
			NativeLog.log("NavUIComponent.setdeviceType changed 2: 1");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	/**
	 * Handles rotation on phones only. With play style 1 and the app in the foreground, the video
	 * is resized to the new full display size; in landscape the subtitle view is enabled when
	 * alternate content is on, and in portrait it is removed again only if this component added
	 * it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NativeLog.log("NAVUIComponent.onConfigurationChanged ( " + newConfig + " )"+ newConfig.orientation);
		positionProgressbar(false);
		if(deviceType=="phone")
		{
			final DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			NativeLog.log("displaymetrics.widthPixels " + displaymetrics.widthPixels
					+ " displaymetrics.heightPixels "+ displaymetrics.heightPixels);

			// play style 1 is inline video
			if (  isAppInBackGround == false && videoController.getVideoPlayStyle() == 1) {
				videoController.setVideoDimensions(0, 0, displaymetrics.widthPixels,
				displaymetrics.heightPixels);
			}
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
					&& deviceType == "phone") {
				NativeLog.log("Orientation Changed to LANDSCAPE");
				if (videoController.isAlternateContentEnabled()) {
					videoController.enableSubTitleView();
					subViewAdded = true;
				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				NativeLog.log("Orientation Changed to PORTRAIT");
				if (subViewAdded) {
					videoController.disableSubTitleView();
					subViewAdded = false;
				}
			}
		}

	}

	/**
	 * Passes device and screen data to the page by appending a "TOTT::" string of key=value pairs
	 * separated by semicolons to the saved default user agent.
	 */
	private void setUIData() {
		NativeLog.log("NAVUIComponent.setUIData()");

		NativeLog.log("getRequestedOrientation "+ activity.getRequestedOrientation());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		NativeLog.log("setUIData Screen Widht before ---> " + width);
		NativeLog.log("setUIData Screen height before ---> " + height);

		// Here Checking if height and width are not same mode with device type
		// then needed to change width and height
		if (deviceType == "phone" && height < width) {
			NativeLog.log("setUIData .................... again happend ");
			// On a phone the width is always the shorter side. A 1920 x 1080 landscape reading is
			// sent as screenwidth=1080 and screenheight=1920, which matches the portrait lock.
			int temp = width;
			width = height;
			height = temp;
		}

		NativeLog.log("setUIData Screen Widht after ---> " + width);
		NativeLog.log("setUIData Screen height after ---> " + height);
		
		String ui_data = "TOTT::" + "deviceType=" + deviceType + ";" + "prefuname="+ userName + ";" +
						 "prefpassword=" + password	+";" + "prefautologin=true;" + "screenwidth="
						+ width + ";" + "screenheight=" + height;

		// Setting the above content as part of user agent string
		WebSettings webSettings = webView.getSettings();
		// Appends to the saved default userAgent, not to the current string, so calling setUIData
		// again does not stack earlier suffixes.
		webSettings.setUserAgentString(userAgent + ui_data);

		NativeLog.log("setUserAgentString >>>> "	+ webSettings.getUserAgentString() + ui_data);

	}

	public void destroyWebView() {
		NativeLog.log("NavUIComponenet.destroyWebView()");
		webView.destroy();
	}


	/**
	 * Stores the URL for onReceivedError, then loads it whatever the network state is. The online
	 * branch also dismisses any offline dialog that is still showing.
	 */
	public void loadURL(String url) {
		NativeLog.log("NavUIComponenet.loadURL( " + url
				+ " )");
		webAppURL = url;
		// 0 means no network connection
		if (networkConnectionState == 0) {
			NativeLog.log("Offline Mode1.....offline");
			webView.loadUrl(webAppURL);
		} else {
			if(alert != null){
				alert.dismiss();
				alert = null;
			}
			
			NativeLog.log("Else part Online mode launch from webAppURL:"+webAppURL);
			webView.loadUrl(webAppURL);
		}

	}

	private void showSplashScreen() {
		NativeLog.log("NavUIComponenet.showSplashScreen()");
	}

	@Override
	public void onConnectionStateChanged(int status) {

		// Only real changes reach the page. The page is told before the field is updated, and the
		// field is then used for the next comparison.
		if (status != networkConnectionState) {
			NativeLog.log("NavUIComponent.onConnectionStateChanged() :: " + status);

			sendNetworkStatusMessage(status);

			networkConnectionState = status;
		}

	}


	/**
	 * Runs on every handleResumeApp. The screen-lock, power and headset receivers are unregistered
	 * in onStop. Before Lollipop the connectivity receiver is registered here too, and onDestroy
	 * unregisters it.
	 */
	private void registerBroadcastReceiver() {
		NativeLog.log("NavUIComponent.registerBroadcastReceiver()");

		// The phone-state listener is removed in onDestroy by listening with 0, which stops all
		// events.
		telephonyManager.listen(customPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		// Screen lock/unlock receiving
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		activity.registerReceiver(mLockReceiver, filter);

		// Power connected/dis-connected receiving
		IntentFilter fil = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
		fil.addAction(Intent.ACTION_POWER_DISCONNECTED);
		activity.registerReceiver(mPowerReceiver, fil);

		// Headset connected/dis-connected receiving
		IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		activity.registerReceiver(headReceiver, receiverFilter);

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			// Internet connection available/ not available receiving
			IntentFilter connFilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			activity.registerReceiver(connectivityChangeRecv, connFilter);
		}
	}

	/**
	 * Creates the receiver objects only; nothing is registered until registerBroadcastReceiver
	 * runs.
	 */
	private void initReceivers() {
		NativeLog.log("NavUIComponent.initReceivers()");

		telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		connectivityChangeRecv = new ConnectivityChangeReceiver();
		connectivityChangeRecv.init(_context, this);
		customPhoneStateListener = new CustomPhoneStateListener(this, activity);
		// Screen lock/unlock receiver instance
		mLockReceiver = new ScreenLockReceiver(this);
		// Power connected / dis connected receiver instance
		mPowerReceiver = new PowerConnectionReceiver();
		// Headset connected /dis connected receiver instance
		headReceiver = new HeadPhoneReceiver(this);

	}

	/**
	 * Creates the WebView with full-size parameters and adds it to this layout here, which is why
	 * createViews never calls addView for it.
	 */
	@SuppressWarnings("deprecation")
	private WebView createWebviewInstance() {
		WebView webView = null;
		NativeLog.log("NavUIComponent.createWebviewInstance else part..");
		webView = new WebView(_context);

		relLayoutParms = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relLayoutParms.addRule(RelativeLayout.ABOVE);

		webView.setLayoutParams(relLayoutParms);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// Added right after the renderer, so the page draws above the video until the video
		// manager changes the order.
		this.addView(webView);
		return webView;
	}

	/**
	 * Configures the web view created in createViews. The default user agent is captured before
	 * setUIData appends to it.
	 */
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		NativeLog.log("NavUIComponent.initWebView");
		// get the default user agent string to modify
		userAgent = webView.getSettings().getUserAgentString();
		// do not want the scrollbars in the html objects. used only to display
		// individual object tag
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// getDeviceModel joins manufacturer and model with no separator, so this matches that one
		// device only on API 15, where software layer rendering is used.
		if (getDeviceModel().equalsIgnoreCase("HTCHTC One X")
				&& Build.VERSION.SDK_INT == 15) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}

		// to have the web page in the web container
		webView.setWebViewClient(new WebViewClient() {
			// A host-lookup failure on either offline page means there is no network, so the
			// offline dialog is shown. Every other load error falls back to launchPrevVersion,
			// which loads an earlier downloaded bundle or the packaged page.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				NativeLog.log("loadURL NavUIComponent.onReceivedError " + errorCode + " " + description + " " + failingUrl);
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
						&& (failingUrl.equals(webAppURL + "/offline.html") || failingUrl.equals(webAppURL
								+ "/offlinePhone.html"))) {
					NativeLog.log("loadURL NavUIComponent.onReceivedError inside errocode");
					if (timer != null)
						timer.cancel();
					showSplashScreen();
					showOfflineMessage();

				} else {
					NativeLog.log("loadURL NavUIComponent.onReceivedError BUNDLING_STATE.WEBVIEW_LOADURL_FAILED");
					launchPrevVersion(ApplicationConstants.BUNDLING_STATE.WEBVIEW_LOADURL_FAILED);
				}
			}

			// Returning false lets the web view load every navigation itself instead of handing it
			// to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				NativeLog.log("NavUIComponent.onPageStarted " + url + ", view :::: "
								+ view.toString());
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				NativeLog.log("NavUIComponent.onPageFinished " + url + ", view :::: "
								+ view.toString());
			}
		});

		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				NativeLog.log("NavUIComponent.webview onTouch() called ");
				
				// Touches are consumed while the splash is visible, so the page under it cannot
				// react to them.
				if(splashView.getVisibility()== View.VISIBLE) {
					return true;
				}
				return false;
			}
		});
		
		// JavaScript, DOM storage and file access are turned on for the page. The databases path
		// is the app data directory from getAppDataDirPath plus "databases/".
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath(getAppDataDirPath() + "databases/");
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setAllowFileAccess(true);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setLightTouchEnabled(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		
        webSettings.setAppCacheEnabled(true);
        // The app cache limit is 1024 * 1024 * 10 = 10485760 bytes.
        webSettings.setAppCacheMaxSize(1024*1024*10); //10MB
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCachePath(_context.getCacheDir().getPath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        
	        // These two setters exist only from API 16. There they stop file: URLs from reading
	        // other file or network content.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}
	        
		myWebChromeClient = new MyWebChromeClient(listener);
		webView.setWebChromeClient(myWebChromeClient);
		// Exposes jsClient to page scripts under the global name "UIListener"; this is how the
		// page calls into native code.
		webView.addJavascriptInterface(jsClient, "UIListener");
	}




	/**
	 * Cancels and discards the timer once the offline page has loaded.
	 */
	public void onOfflinePageLoaded() {
		NativeLog.log("onOfflinePageLoaded");
		if (timer != null) {
			NativeLog.log("onOfflinePageLoaded inside cancel");
			timer.cancel();
			timer = null;
		}
	}


	private void initNativeMediaPlayer() {
		NativeLog.log("NavUIComponent.initNativeMediaPlayer()");
	}


	/**
	 * Tears down in this order: stop downloads, deregister the DRM callback handler, blank and
	 * detach the web view, cancel the timer, stop the video manager, then drop the receivers and
	 * listeners. It depends on the objects created in init, so init must have run first.
	 */
	public void onDestroy() {
		NativeLog.log("NavUIComponent.onDestroy()");
			downloadController.handleApplicationDestroy();
			if( drmaNotificationHandler!= null)
			    drmControllerAccessor.deRegisterFromCallbacks(drmaNotificationHandler);
			// The page is replaced by about:blank before the view is removed, so the old page
			// stops running.
			if (webView != null){
				webView.stopLoading();
				webView.loadUrl ( "about:blank" );
				this.removeView ( webView );
				webView.removeAllViews ();
				}
			if (timer != null)
				timer.cancel();

		videoController.handleApplicationDestroy();
		// setting references to null
		downloadController = null;

		// Unregistered only below Lollipop, which matches the one condition under which
		// registerBroadcastReceiver registers it.
		if (connectivityChangeRecv != null
				&& android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			activity.unregisterReceiver(connectivityChangeRecv);
		}
		connectivityChangeRecv = null;
		if (connectivityChangeRecvV21Above != null) {
			connectivityChangeRecvV21Above.destroy();
			connectivityChangeRecvV21Above = null;
		}
		// Listening with 0 removes the call-state listener added in registerBroadcastReceiver.
		telephonyManager.listen(customPhoneStateListener, 0);
		telephonyManager = null;
		mLockReceiver = null;
		mPowerReceiver = null;
		mWakeLock = null;
	}


	/**
	 * A single try covers every step, so an exception from an earlier unregister skips the later
	 * ones and the wake-lock release. The exception is only logged.
	 */
	private void unRegisterReceivers() {
		NativeLog.log("NavUIComponent.unRegisterReceivers() for >> "
				+ activity.toString());

		try {
			if (mLockReceiver != null)
				activity.unregisterReceiver(mLockReceiver);
			if (mPowerReceiver != null)
				activity.unregisterReceiver(mPowerReceiver);
			if (headReceiver != null)
				activity.unregisterReceiver(headReceiver);

			if (mWakeLock != null && mWakeLock.isHeld())
				mWakeLock.release();

		} catch (Exception e) {
			NativeLog.error("Exception in unregister() for activity ::: "
					+ activity.toString());
			e.printStackTrace();

		}
	}

	public void onStart() {
		NativeLog.log("NavUIComponent.onStart()");
	}


	/**
	 * handlePauseApp runs before the timestamp is taken. etvActivityInfo set to FLIX_SCREEN tells
	 * the next updateappBackgroundTime that this pause should count as background time.
	 */
	public void onPause() {
		NativeLog.log("NavUIComponent.onPause()");
		handlePauseApp();
		etvcachedOnStopTime = System.currentTimeMillis();
		etvActivityInfo = FLIX_SCREEN;
	}

	public void onRestart() {
		NativeLog.log("NavUIComponent.onRestart()");
	}

	/**
	 * Resume work is deferred. This only updates timing and binds the DRM service; receivers,
	 * player resume and the foreground message follow in handleResumeApp once the binding
	 * broadcast reports status 0.
	 */
	public void onResume() {
		NativeLog.log("NavUIComponentonResume()");
		updateappBackgroundTime(FLIX_SCREEN);
		bindVGDRMService();
	}
	/**
	 * If the last pause came from this screen, the time since then is added to the background
	 * total. For example, a pause at 10000 ms and a resume at 16000 ms add 6000 ms. Any other
	 * value means a restart, so launch time is reset and the totals are cleared.
	 */
	private void updateappBackgroundTime(int flixScreenInfo) {
		Log.e("GTM", "sendAnalytics actinfo-->"+etvActivityInfo);
		if (etvActivityInfo == flixScreenInfo) {
			long diffTime = System.currentTimeMillis() - etvcachedOnStopTime;
			etvBGTime = etvBGTime + diffTime;

		} else {
			// In Case of application restarts
			etvlaunchTime = System.currentTimeMillis();
			etvBGTime = 0;
			etvcachedOnStopTime = 0;
		}
	}

	/**
	 * isAppInBackGround is set before stopping playback. The postVideoStoppedMessage sent by
	 * stopStreamingVideo therefore sees the flag and sends nothing.
	 */
	public void handlePauseApp() {

		NativeLog.log("NavUIComponent.handlePauseApp() ::: ");

		isAppInBackGround = true;

		videoController.handleApplicationPause();

		stopStreamingVideo("false");

		moveWebViewFront();

		NativeLog.log("onPause isFinishing() "
				+ activity.isFinishing());
		// A finishing activity gets no page message. Any other pause sends the current network
		// state and then the going-background notice.
		if (activity.isFinishing()) {
			NativeLog.log("sending application stop message");
		} else {
			NativeLog.log("sending application background message");
			sendAppBackgroundMessage();
		}
	}

	/**
	 * Below API 23 the keyguard is checked, and a locked screen leaves the app in background mode
	 * with the video resumed and then paused at once. From API 23 on, locked stays false, so the
	 * unlocked path always runs.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void handleResumeApp() {
		NativeLog.log("NavUIComponentresumeApp");
		boolean locked = false;
		if (android.os.Build.VERSION.SDK_INT < 23) {
			KeyguardManager km = (KeyguardManager) activity
					.getSystemService(Context.KEYGUARD_SERVICE);
			locked = km.inKeyguardRestrictedInputMode();

			NativeLog.log("NavUIComponentresumeApp " + locked);
		}

		if (locked == false) {
			NativeLog.log("Device Unlocked.....");
			isAppInBackGround = false;
			// Receivers are registered here on both paths, so every successful binding
			// re-registers them after onStop removed them.
			registerBroadcastReceiver();
			videoController.handleApplicationResume();
			NativeLog.log("getResources().getConfiguration().orientation---"+getResources().getConfiguration().orientation);
			// A phone that was in landscape for video but came back in portrait is asked for
			// sensor landscape again.
			if (isLandscapeMode() == true
					&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& deviceType == "phone") {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}

			{
				sendAppForegroundMessage();
			}
		} else {
			NativeLog.log("Device Locked.....");
			isAppInBackGround = true;
			registerBroadcastReceiver();
			videoController.handleApplicationResume();
			videoController.pauseVideo();
		}

	}


	/**
	 * Called when the activity is no longer visible.
	 */
	public void onStop() {
		// Stops the video, unregisters the screen, power and headset receivers, and unbinds the
		// DRM service, so the next onResume starts from an unbound state.
		NativeLog.log("NavUIComponent.onStop()");

		videoController.handleApplicationStop();
		
		unRegisterReceivers();

		 if (mConnection != null){
		 NativeLog.log("NavUIComponent.bindonStop unBindVGDRMService()");
		 VGDRMAAccessProvider.getDRMAController(_context).unBindVGDRMService(_context, mConnection);
		 mConnection = null;
		
		 }

	}

	/**
	 * While the splash is up the page cannot take messages, so back ends the experience through
	 * the listener; otherwise the page decides what back does.
	 */
	public void onBackKeyPressed() {
		NativeLog.log("NavUIComponent.onBackPressed------ "+ videoController.getVideoPlayStyle());
		 if(splashView.getVisibility()== View.VISIBLE)
		 {
			 listener.onVEStopped();
		 }
		 else{
			 sendBackKeyPressedMessage();
		 }
	}


	// /////////////////////////////////////////////////////////
	// MediaActionsListener methods
	@Override
	public void Player_onStateChanged(int previousState, int curState) {

	}


	@Override
	public void Player_onSeekCompleted() {
		NativeLog.log("NavUIComponent.Player_onSeekCompleted");
		postSeekCompletedMessage();
	}


	/**
	 * Sends videoCallback('2'), the same code that pausePlayer and postVideoPausedMessage send.
	 */
	private void postSeekCompletedMessage() {
		NativeLog.log("NavUIComponent.postVideoPreparedMessage");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.videoCallback('2')\")");
	}


	/**
	 * Any held wake lock is released before a new one replaces it, so a single lock is held at a
	 * time. SCREEN_BRIGHT_WAKE_LOCK with ON_AFTER_RELEASE keeps the screen on during playback;
	 * completion, error, stop and unRegisterReceivers release it.
	 */
	@Override
	public void Player_onPlayerLoad() {
		NativeLog.log("NavUIComponent.Player_onPlayerLoad");
		positionProgressbar(true);
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		setWakeLock(((PowerManager) activity.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, ""));
		mWakeLock.acquire();
	}

	

	@Override
	public void Player_onPrepared() {

		NativeLog.log("nAVuicomponent.Player_onPrepared");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}

		});
	}

	/**
	 * Unbinds any earlier connection first, so repeated onResume calls do not pile up bindings.
	 * The service result arrives through a new VgdrmServiceListner, not through the connection
	 * callbacks, which only log.
	 */
	private void bindVGDRMService() {

		NativeLog.log("Infinite-TV", "bindVGDRMBaseService");
		if (mConnection != null) {
			VGDRMAAccessProvider.getDRMAController(_context).unBindVGDRMService(_context, mConnection);
		}
		mConnection = new ServiceConnection() {

			// Called when the connection with the service is established
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				NativeLog.log("Infinite-TV", "onServiceConnected ");
			}

			// Called when the connection with the service disconnects
			// unexpectedly
			@Override
			public void onServiceDisconnected(ComponentName className) {
				NativeLog.log("Infinite-TV", "onServiceDisconnected ");
			}
		};

			VGDRMAAccessProvider.getDRMAController(_context)
					.bindVGDRMService(_context,new VgdrmServiceListner(),mConnection);
	}
	
	/**
	 * Receives the DRM service's binding result. Status 0 triggers handleResumeApp; after any
	 * binding-category intent the receiver unregisters itself from LocalBroadcastManager, so one
	 * bind leads to at most one resume.
	 */
	private class VgdrmServiceListner extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NativeLog.log("Infinite-TV.VgdrmServiceListner",
					"onReceive " + intent.getCategories());

			// An intent with another action is only logged; processing still continues to the
			// checks below.
			if (intent.getAction().equals(
					"com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION") == false) {
				NativeLog.log("Infinite-TV.VgdrmServiceListner",
						"onReceive Not a DRM intent ");
			}
			// A sticky broadcast seen at registration is removed, so a later registration does not
			// replay this old result.
			if (isInitialStickyBroadcast()) {
				context.removeStickyBroadcast(intent);
			}
			if (intent.getCategories().contains(
					"com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING")) {
				// A missing status extra defaults to 1, so only an explicit 0 counts as success.
				int serviceInitStatus = intent.getIntExtra("serviceInitStatus",
						1);
				int serviceInitExtendedStatus = intent.getIntExtra(
						"serviceInitExtendedStatus", 0);
				NativeLog.log("Infinite-TV.VgdrmServiceListner",
						"onReceive Binding is success " + serviceInitStatus
								+ " extraStatus = "
								+ serviceInitExtendedStatus);
				if (serviceInitStatus == 0) {
					handleResumeApp();
				}
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}

		}

	}

	/**
	 * Playback started, so the web-side loader flag is cleared and the page receives
	 * videoCallback('1'). The native spinner is hidden on the UI thread only when the web view is
	 * not INVISIBLE.
	 */
	@Override
	public void Player_onStarted() {
		NativeLog.log("NavUIComponent.Player_onStarted removed videoplayer");
		isWebLoaderVisible = false;
		postVideoStartMessage();
		if (webView.getVisibility() == View.INVISIBLE) {
			NativeLog.log("NavUIComponent.Player_onStarted() Webview is invisible");

		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideProgressbar();
				}
			});
		}
	}

	/**
	 * Releases the wake lock, hides the spinner and moves the player behind the page on the UI
	 * thread, then posts videoCallback('-2'), which postVideoCompletedMessage skips while the app
	 * is in the background.
	 */
	@Override
	public void Player_onCompletion() {
		NativeLog.log("NavUIComponent.Player_onCompletion");
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
				videoController.moveMediaPlayerBack();
			}
		});

		postVideoCompletedMessage();
	}
	
	/**
	 * Every buffering percentage goes through showProgressbar, which also sends videoCallback('6')
	 * to the page each time.
	 */
	@Override
	public void Player_onBufferingUpdate(int percent) {

		NativeLog.log("NavUIComponent.Player_onBufferingUpdate ( " + percent + " )");

		showProgressbar();
		
	}


	@Override
	public void Player_onTouch(boolean isFullScreen) {
		NativeLog.log("NavUIComponent.Player_onTouch( " + isFullScreen + " )");

		// Page notification happens only while the web view is visible. The extra thread just
		// makes the call; sendMessageToUI hands the actual load to the UI thread.
		if(webView.getVisibility() == View.VISIBLE){
			Thread t = new Thread() {

				@Override
				public void run() {
					sendVideoClickedMessage();
				}

			};
			t.start();
		}

	}

	@Override
	public void Player_onPositionChanged(int pos, int duration) {
		NativeLog.log("NavUIComponent.Player_onPositionChanged( " + pos + " , "
						+ duration + " )");

		playerPosition = pos;
		playerPositionChanged(playerPosition, duration);
	}


	/**
	 * Releases the wake lock, hides the spinner and moves the page in front, then posts
	 * videoCallback('-4') unless the app is in the background. Any exception in these steps is
	 * caught and only its stack trace printed.
	 */
	@Override
	public void Player_onErrorOccured(int what) {
		NativeLog.log("NavUIComponent.Player_onErrorOccured( " + what + " )");

		try {

			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressBar.setVisibility(View.INVISIBLE);
					moveWebViewFront();
				}
			});

			NativeLog.log("NavUIComponentPlayer_onErrorOccured() errorcode = "
					+ what);
			postVideoErrorMessage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Player_onPlayBackStopped() {
		NativeLog.log("NavUIComponent.Player_onPlayBackStopped changed = "
						+ isLandscapeMode());
	}

	
	/**
	 * Native and page loaders are kept from showing together: the spinner appears and
	 * videoCallback('6') is sent only if the spinner is hidden and the loader flag set by
	 * streamVideo has been cleared.
	 */
	@Override
	public void Player_onBufferStart() {
		NativeLog.log("NavUIComponent.Player_onBufferStart");
		isPlayerBuffering = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					if (progressBar.getVisibility() == View.INVISIBLE && isWebLoaderVisible == false ) {
						progressBar.setVisibility(View.VISIBLE);
						NativeLog.log("NavUIComponent.Player_onBufferStart isWebLoaderVisible : false");
						sendMessageToUI("javascript:"
						+ jsCommonCallbackHandler + "(\"ooTV.videoCallback('6')\")");
				}
			}
		});


	}

	@Override
	public void Player_onBufferEnd() {

		NativeLog.log("NavUIComponent.Player_onBufferEnd");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				isPlayerBuffering = false;
				NativeLog.log("NavUIComponent.Player_onBufferEnd player State:"
						+ videoController.getPlayerState());
				hideProgressbar();
				NativeLog.log("Player_onBufferEnd isVideoPaused:"
						+ isVideoPaused);
				
				// Sends videoCallback('1') when the player reports state 1 and no pause arrived
				// during buffering.
				if (videoController.getPlayerState() == 1 && !isVideoPaused) {
					sendMessageToUI("javascript:"
							+ jsCommonCallbackHandler + "(\"ooTV.videoCallback('1')\")");
				}
				// Reset on every buffer end, so a pause affects only the one buffering period it
				// arrived in.
				isVideoPaused = false;
			}
		});

	}

	/**
	 * Delivery path for most page messages. While the splash is visible the message is dropped,
	 * not queued; otherwise loadUrl runs on the UI thread, where the WebView must be used.
	 */
	private void sendMessageToUI(final String message) {

		NativeLog.log("NavUIComponent.sendMessageToUI( " + message
				+ " )");

		if (splashView.getVisibility() != View.VISIBLE) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NAVUIComponent.this.webView.loadUrl(message);
				}
			});
		}
	}


	public String walkThroughAssetDetails() {
		AssetManager assetManager = _context.getApplicationContext().getAssets();
		String walkThroughAsset = null;
		try {

			String[] fileList;
			String fList;
			if (deviceType.equals("phone")) {
				fileList = assetManager.list("walkThrough/Phone");
				StringBuilder builder = new StringBuilder();
				if (fileList != null) {
					for (int i = 0; i < fileList.length; i++) {
						builder.append(fileList[i]);
						if (i < fileList.length - 1) {
							builder.append(",");
						}
					}
				}
				fList = builder.toString();
				walkThroughAsset = "file:///android_asset/walkThrough/Phone/::" + fList;
				NativeLog.log("NavUIComponent", "walkThroughAssetDetails Final =  "
						+ walkThroughAsset);

			} else {
				fileList = assetManager.list("walkThrough/Tab");
				StringBuilder builder = new StringBuilder();
				if (fileList != null) {
					for (int i = 0; i < fileList.length; i++) {
						builder.append(fileList[i]);
						if (i < fileList.length - 1) {
							builder.append(",");
						}
					}

				}
				fList = builder.toString();
				walkThroughAsset = "file:///android_asset/walkThrough/Tab/::" + fList;

				NativeLog.log("NavUIComponent", "walkThroughAssetDetails Final =  "
						+ walkThroughAsset);
			}

		} catch (Exception e) {
			NativeLog.log("NavUIComponent",
					"walkThroughAssetDetails Exception hapen" + e.toString());
		}
		return walkThroughAsset;

	}

	/**
	 * The status is sent in hex; for example, 0 gives '0'. The user name is inserted unescaped in
	 * single quotes, and autologin and cannedVideo become the bare JavaScript literals true or
	 * false.
	 */
	public void postActivationStatus(int status, String username,
			boolean autologin, boolean cannedVideo) {

		NativeLog.log("NavUIComponent.postActivationStatus( "
				+ status + " , " + username + " , " + autologin + " , "
				+ cannedVideo + " )");

		String defaultDRMCallback = "ooTV.DRM.defaultDRMCallback";
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"" + defaultDRMCallback + "('"
				+ Integer.toHexString(status) + "','" + username + "',"
				+ autologin + "," + cannedVideo + ")\")");

	}

	public void postVideoPreparedMessage() {
		NativeLog.log("NavUIComponent.postVideoPreparedMessage");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.videoCallback('-1')\")");
	}

	public void postVideoStartMessage() {
		NativeLog.log("NavUIComponent.postVideoStartMessage");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.videoCallback('1')\")");
	}

	/**
	 * Like the stopped, error and session-error messages, this sends nothing while the app is in
	 * the background.
	 */
	public void postVideoCompletedMessage() {
		NativeLog.log("NavUIComponent.postVideoCompletedMessage");
		if (!isAppInBackGround) {

			NativeLog.log("postVideoCompletedMessage");

			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.videoCallback('-2')\")");
		}
	}

	public void postVideoErrorMessage() {
		NativeLog.log("NavUIComponent.postVideoErrorMessage");
		if (!isAppInBackGround) {
			NativeLog.log("postVideoErrorMessage");

			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.videoCallback('-4')\")");
		}
	}

	
	public void postSessionErrorMessage(int status) {
		Log.d(TAG, "NavUIComponent.postSessionErrorMessage >>> " + status);
		if (!isAppInBackGround) {
			Log.d(TAG, "postSessionErrorMessage <<< "+ Integer.toHexString(status));
			
			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.DRM.handleError('"+ Integer.toHexString(status) + "')\")");
			
		}
	}
	
	public void postVideoStoppedMessage() {
		NativeLog.log("NavUIComponent.postVideoStoppedMessage");
		if (!isAppInBackGround) {

			NativeLog.log("postVideoStoppedMessage");

			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.videoCallback('0')\")");
		}
	}

	/**
	 * The player state is read after the toggle: state 1 sends '2', state 2 sends '1', and any
	 * other state sends nothing.
	 */
	public void postVideoPausedMessage() {
		NativeLog.log("NavUIComponent.postVideoPausedMessage::videoController.getPlayerState()::"+videoController.getPlayerState());
		if(videoController.getPlayerState() == 1){
			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.videoCallback('2')\")");
		}else if(videoController.getPlayerState()== 2){
			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.videoCallback('1')\")");
		}
	}

	/**
	 * The alternate content is Base64-encoded with flag 0 (Base64.DEFAULT), using the platform
	 * default charset, and the encoded text goes to the page. The decode only feeds the console
	 * print and is not sent.
	 */
	public void postAlternateContentMessage() {
		NativeLog.log("NavUIComponent.postAlternateContentMessage( "
						+ videoController.getAlternateContent() + " )");

		byte[] encodedBytes = Base64.encode(videoController
				.getAlternateContent().getBytes(), 0);
		System.out.println("encodedBytes " + new String(encodedBytes));

		byte[] decodedBytes = Base64.decode(encodedBytes, 0);
		System.out.println("decodedBytes " + new String(decodedBytes));

		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.altContentMsgCallback('" + new String(encodedBytes)
				+ "')\")");

	}

	
	// //////////////////////////////////////////////////////////////////////////////
	public void playerPositionChanged(int pos, int duration) {
		// Records the position only when it changes.
		if (currentPlayBackPos != pos) {
			currentPlayBackPos = pos;
		}
	}

	public void sendVideoClickedMessage() {
		NativeLog.log("NavUIComponent.sendVideoClickedMessage");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.videoClicked()\")");
	}

	/**
	 * Refreshes the network state first, so the page receives networkStateChanged before
	 * appGoingBackground.
	 */
	public void sendAppBackgroundMessage() {
		NativeLog.log("NavUIComponent.sendAppBackgroundMessage");
		int networkState = getInternetConnectionState();
		sendNetworkStatusMessage(networkState);
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.appGoingBackground()\")");
	}

	/**
	 * Unlike sendMessageToUI, this ignores the splash view and always loads the message on the UI
	 * thread.
	 */
	public void sendAppStopMessage() {
		NativeLog.log("NavUIComponent.sendAppStopMessage");
		final String message = "javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.appGoingToStop()\")";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				NAVUIComponent.this.webView.loadUrl(message);

			}
		});
	}

	public void sendAppForegroundMessage() {
		NativeLog.log("NavUIComponent.sendAppForegroundMessage");
		int networkState = getInternetConnectionState();
		sendNetworkStatusMessage(networkState);
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.appComingForeground()\")");
	}

	public void sendNetworkStatusMessage(int networkState) {
		NativeLog.log("NavUIComponent.sendNetworkStatusMessage ::: "
				+ networkState);
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.networkStateChanged(" + networkState + ")\")");
	}

	public void sendInitialNetworkStatusMessage(int networkState) {
		NativeLog.log("NavUIComponent.sendInitialNetworkStatusMessage ::: "
						+ networkState);
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.applicationNetworkStatus(" + networkState + ")\")");
	}

	public void sendBackKeyPressedMessage() {
		NativeLog.log("NavUIComponent.sendBackKeyPressedMessage");
		if(progressBar.getVisibility()==View.VISIBLE){
			hideProgressbar();
		}
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.onDevicebackKeyPressed()\")");
	}

	/**
	 * The message is inserted raw in a double-quoted JavaScript literal and passed to a page
	 * function named ExternalMessage, not to the common wrapper.
	 */
	public void postExternaltMessage(String message) {
		NativeLog.log("NavUIComponent.sendNetworkStatusMessage ::: "
				+ message);
		sendMessageToUI("javascript:ExternalMessage(\"" + message + "\")");
	}

	/**
	 * Relies on myWebChromeClient, which initWebView creates, so init must have run first.
	 */
	public void setExternalMessageHeader(String messageHeader) {
		NativeLog.log("NavUIComponent.setExternalMessageHeader ( " + messageHeader
						+ " )");
		myWebChromeClient.setExternalMessageHeader(messageHeader);
	}

	public void setPlayerVolume(float leftValue, float rightValue) {
		NativeLog.log("NavUIComponent.setPlayerVolume( "
				+ leftValue + " , " + rightValue + ")");
		videoController.setPlayerVolume(leftValue, rightValue);
	}

	/**
	 * Only a player in state 1 is paused and reported to the page with videoCallback('2'). A pause
	 * during buffering also sets isVideoPaused, so the next Player_onBufferEnd skips its
	 * videoCallback('1').
	 */
	public void pausePlayer() {
		NativeLog.log("NavUIComponent.pausePlayer()");
		if (videoController != null) {
			NativeLog.log("NavUIComponent.pausePlayer() player State:"
					+ videoController.getPlayerState());
			if (videoController.getPlayerState() == 1) {
				if(isPlayerBuffering){
					isVideoPaused = true;
					NativeLog.log("pausePlayer isVideoPaused:"
							+ isVideoPaused);
				}
				videoController.pauseVideo();
				sendMessageToUI("javascript:" + jsCommonCallbackHandler
						+ "(\"ooTV.videoCallback('2')\")");
			}
		}

	}

	public String getPlayerVersion() {
		return videoController.getPlayerVersion();
	}

	public WebView getWebView() {
		return webView;
	}

	// ///////////////////Helper methods//////////////////

	public String getDeviceType() {
		return deviceType;
	}

	public boolean isLandscapeMode() {
		return isLandscapeMode;
	}

	public void setIsLandscapeMode(boolean mode) {
		isLandscapeMode = mode;
	}

	public boolean isPlayerInProgress() {
		return playerInProgress;
	}

	public ProgressBar getProgressbar() {
		return progressBar;
	}

	public PowerManager.WakeLock getWakeLock() {
		return mWakeLock;
	}

	public void setWakeLock(PowerManager.WakeLock newWakeLock) {
		NativeLog.log("NavUIComponent.setWakeLock ( " + newWakeLock
				+ " )");
		mWakeLock = newWakeLock;
		NativeLog.log("mWakeLock is  >>> " + mWakeLock);
	}

	// ///////////////////////////////////////////

	private void showOfflineMessage() {
		// Builds a tap-to-dismiss error dialog sized from the display. Width and height are read
		// crossed: phone size is 50% of heightPixels by 70% of widthPixels, so a 1080 x 1920 phone
		// gets 960 x 756 px; tablet size is 40% of widthPixels by 30% of heightPixels, so 2560 x
		// 1600 gives 1024 x 480 px.
		NativeLog.log("NavUIComponent.showOfflineMessage");
		int popup_width = 0;
		int popup_height = 0;

		final DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int screen_width = displaymetrics.heightPixels;
		int screen_height = displaymetrics.widthPixels;
		if (deviceType == "phone") {
			popup_width = (int) (screen_width * 0.5);
			popup_height = (int) (screen_height * 0.7);
		} else {
			popup_width = (int) (screen_height * 0.4);
			popup_height = (int) (screen_width * 0.3);

		}

		LinearLayout dynamicLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				popup_width, popup_height);
		dynamicLayout.setLayoutParams(lp);
		dynamicLayout.setBackgroundColor(Color.LTGRAY);
		dynamicLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView offlineTitle = new TextView(activity);

		offlineTitle.setText("Error");
		offlineTitle.setGravity(Gravity.CENTER);
		offlineTitle.setTextColor(Color.BLACK);
		offlineTitle.setTextSize(20);
		offlineTitle.setLayoutParams(lparams);
		dynamicLayout.addView(offlineTitle);

		LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, popup_height);
		TextView offlineMessage = new TextView(activity);
		offlineMessage.setText("Please connect to the internet");
		offlineMessage.setGravity(Gravity.CENTER);
		offlineMessage.setLayoutParams(lparams1);
		offlineMessage.setTextColor(Color.BLACK);
		offlineMessage.setPadding(20, 0, 20, 0);
		offlineMessage.setTextSize(20);
		dynamicLayout.addView(offlineMessage);

		LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView offlineClear = new TextView(activity);
		offlineClear.setText("Touch to retry launching the application");
		offlineClear.setGravity(Gravity.CENTER_HORIZONTAL);
		offlineClear.setTextColor(Color.GRAY);
		offlineClear.setTextSize(20);
		offlineClear.setLayoutParams(lparams2);
		dynamicLayout.addView(offlineClear);

		// loadURL may have set alert to null, so a new dialog is made from the builder that
		// createViews created.
		if (alert == null) {
			alert = builder.create();
		}

		alert.setView(dynamicLayout, 0, 0, 0, 0);
		// A tap on the dialog's content dismisses it and clears alert. Touches outside it do not
		// close it, because of setCanceledOnTouchOutside(false) below.
		dynamicLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				alert.setCanceledOnTouchOutside(true);
				alert = null;
			}
		});
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}




	/**
	 * Reports the session length, excluding background time, to the listener as HHMMSS without
	 * separators. For 3725 s: 3725 % 60 = 5 gives "05"; 62 % 60 = 2 gives "02"; 1 hour gives "01";
	 * the result is "010205".
	 */
	public void notifyOnHomeButtonPress(String exitClickEvent) {
		NativeLog.log("NavUIComponent.notifyOnHomeButtonPress()");
		int remainingInfo = (int) ((System.currentTimeMillis() - etvlaunchTime - etvBGTime) / 1000);
		String exitTimeInfo = String.format(new Locale("en"),"%02d",remainingInfo % 60);
		remainingInfo = remainingInfo / 60;// min

		exitTimeInfo = String.format(new Locale("en"),"%02d" ,remainingInfo % 60)+ exitTimeInfo;
		remainingInfo = remainingInfo / 60;// hr

		// Hours are not wrapped, so 100 hours or more produce more than two hour digits.
		exitTimeInfo = String.format(new Locale("en"),"%02d" , remainingInfo)+ exitTimeInfo;

		listener.triggerAnalytics("EXIT", exitClickEvent + "_" + exitTimeInfo);
		listener.onVEStopped();
		// -1 makes the next resume count as a restart in updateappBackgroundTime.
		etvActivityInfo = -1;

	}


	/**
	 * Trims the cache only when getDeviceModel matches that one model.
	 */
	public void clearCache() {
		NativeLog.log("NavUIComponent.clearCache()");
		if (getDeviceModel().equalsIgnoreCase("samsungGT-P1000")) {
			DataManager.trimCache(activity);
		}
	}

	/**
	 * Manufacturer and model joined with no separator; the model checks in this file compare
	 * against strings in that form.
	 */
	private String getDeviceModel() {
		return Build.MANUFACTURER + Build.MODEL;
	}


	public void setLastPlayedState(int state) {
		NativeLog.log("NavUIComponent.setLastPlayedState( "
				+ state + ")");
		videoController.setLastPlayedState(state);
	}


	public void setPlayerBitRate(int bitRate) {
		NativeLog.log("NavUIComponent.setPlayerBitRate( "
				+ bitRate + " )");
		videoController.setVideoBitRate(bitRate);
	}


	public void setCurrentPlayerStyle(int style) {
		NativeLog.log("NavUIComponent.setCurrentPlayerStyle( "
				+ style + " )");
		videoController.setVideoPlayStyle(style);
	}

	@Override
	public void Player_onAlternateContentAvailable() {
		NativeLog.log("NavUIComponent.Player_onAlternateContentAvailable()");
		postAlternateContentMessage();
	}

	/**
	 * Delivery path for DRM and secure-HTTP results; unlike sendMessageToUI it ignores the splash
	 * view, so these arrive even during start-up.
	 */
	private void sendDRMAMessageToUI(final String message) {

		NativeLog.log("NavUIComponent.sendDRMAMessageToUI( "
				+ message + " )");

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NativeLog.log("In the DRMA runnable :: " + message);
				NAVUIComponent.this.webView.loadUrl(message);
			}
		});

	}

	public void sendDeviceIdMessage(String deviceId) {
		NativeLog.log("NavUIComponent.sendInitializationFinishedMessage ( " + deviceId
						+ " )");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.DRM.deviceIdCallBack('" + deviceId + "')\")");
	}

	public void sendInitializationCallbackMessage(String status) {

		NativeLog.log("NavUIComponent.sendInitializationFinishedMessage ( " + status
						+ " )");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.DRM.initCallBack('" + status + "')\")");
	}

	public void sendActivationCallbackMessage(String status) {
		NativeLog.log("NavUIComponent.sendActivationCallbackMessage  ( " + status
						+ " )");
		sendDRMAMessageToUI("javascript:"
				+ jsCommonCallbackHandler
				+ "(\"ooTV.DRM.activateDRMCallback('" + status + "','"
				+ userName + "','1','false')\")");
	}

	/** text escaped for the '...' literal it sits in and for the "..." literal around that. */
	private static String jsString(String text) {
		// The text sits in a single-quoted literal nested in a double-quoted one, so it is escaped
		// twice. For it's, the first pass gives it\'s and the second gives it\\\'s; the outer
		// literal decodes that to it\'s and the inner one to it's.
		for (int level = 0; level < 2; level++) {
			text = text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
					.replace("\n", "\\n").replace("\r", "\\r");
		}
		return text;
	}

	/**
	 * url and data are escaped here, while dataEnd is inserted as given.
	 */
	public void sendCMDCSuccessMessage(String url, String data, String dataEnd) {
		NativeLog.log("NavUIComponent.sendCMDCSuccessMessage ( " + url + " , " + data
						+ " , " + dataEnd + " )");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.onCMDCDataRecieved('" + jsString(url) + "','" + jsString(data) + "','"
				+ dataEnd + "')\")");
	}

	/**
	 * Arguments are inserted without escaping; SecureHttpCallbackHandler passes url, data and
	 * statusMsg through jsString before calling this. The status code is sent as a quoted string.
	 */
	public void sendCMDCFailureMessage(String url, String data, int statusCode,
			String statusMsg) {
		NativeLog.log("NavUIComponent.sendCMDCFailureMessage ( " + url + " , " + data
						+ " , " + statusCode + " , " + statusMsg + ")");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.onCMDCErrorOccured('" + url + "','" + data + "',"
				+ "'" + statusCode + "','" + statusMsg + "')\")");
	}

	/**
	 * Same format as sendCMDCSuccessMessage, but for the UPM callback.
	 */
	public void sendUPMSuccessMessage(String url, String data, String dataEnd) {
		NativeLog.log("NavUIComponent.sendCMDCSuccessMessage ( " + url + " , " + data
						+ " , " + dataEnd + " )");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.onUPMDataRecieved('" + jsString(url) + "','" + jsString(data) + "','"
				+ dataEnd + "')\")");
	}

	/**
	 * Same rule as sendCMDCFailureMessage: callers must escape the text arguments first.
	 */
	public void sendUPMFailureMessage(String url, String data, int statusCode,
			String statusMsg) {
		NativeLog.log("NavUIComponent.sendCMDCFailureMessage ( " + url + " , " + data
						+ " , " + statusCode + " , " + statusMsg + ")");
		sendDRMAMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.onUPMErrorOccured('" + url + "','" + data + "',"
				+ "'" + statusCode + "','" + statusMsg + "')\")");
	}

	/**
	 * Not gated by sendWebApp_DownloadNotifications; all five numbers are sent as quoted strings
	 * in the order received.
	 */
	public void sendAssetDownloadProgressMessage(int recordId,
			long assetFullSize, long assetDownloadedSize,
			long assetDownloadedDuration, long assetFullDuration) {
		NativeLog.log("NavUIComponent.sendAssetDownloadProgressMessage (" + recordId
						+ " , " + assetFullSize + " , " + assetDownloadedSize
						+ " , " + assetDownloadedDuration + " , " + assetFullDuration);
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.DRM.assetProgress('" + recordId + "','"
				+ assetFullSize + "','" + assetDownloadedSize + "','"
				+ assetDownloadedDuration + "','" + assetFullDuration
				+ "')\")");

	}
	/**
	 * Runs from the 2000 ms delayed post, reads the latest stored payload, and sends only while
	 * download notifications are enabled.
	 */
	public void sendAssetDownloadProgressMessage() {
		NativeLog.log(TAG,
				"sendAssetDownloadProgressMessage"
						+ downloadAssetPayload.getRecordId());
		if (sendWebApp_DownloadNotifications) {
			sendMessageToUI("javascript:" + jsCommonCallbackHandler
					+ "(\"ooTV.DRM.assetProgress('"
					+ downloadAssetPayload.getRecordId()
					+ "','"
					+ downloadAssetPayload.getAssetSize()
					+ "','"
					+ downloadAssetPayload.getAvailableKiloBytes()
					+ "','"
					+ downloadAssetPayload.getAvailableMilliSeconds()
					+ "','"
					+ downloadAssetPayload.getDuration()
					+ "')\")");
		}
	}
	
	public void sendOTTDownloadStatusMessage(boolean status) {
		NativeLog.log("NavUIComponent.sendOTTDownloadStatusProgressMessage ("+ status + ")");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.DRM.updateOTTDownloadStatus('" + status + "')\")");
	}

	public void sendAssetDownloadStatusMessage(int recordId, int newStatus) {
		NativeLog.log("NavUIComponent.sendAssetDownloadStatusMessage ( " + recordId
						+ " , " + newStatus + ")");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler
				+ "(\"ooTV.DRM.assetStatusChanged('" + recordId + "','"
				+ newStatus + "')\")");
	}


	// //////////////////////////////

	private String getHttpMethodString(int methodType) {
		// Maps 1 to "PostData", 2 to "GetData", 3 to "PutData", 4 to "DeleteData" and 5 to
		// "HeadData"; any other value falls back to "GetData".
		String methodString = "GetData";

		switch (methodType) {

		case 5:
			methodString = "HeadData";
			break;

		case 2:
			methodString = "GetData";
			break;

		case 1:
			methodString = "PostData";
			break;

		case 3:
			methodString = "PutData";
			break;

		case 4:
			methodString = "DeleteData";
			break;

		default:
			methodString = "GetData";
			break;
		}

		return methodString;

	}

	/**
	 * Each known status only writes its own log line. Every status, known or not, is then sent to
	 * the page in hex.
	 */
	private void handleActivationCallbacks(int returnStatus) {
		Log.d(TAG, "NavUIComponent.handleActivationCallbacks("	+ returnStatus + ")");

		switch (returnStatus) {
		case 0:
			Log.d(TAG, "Device is successfully activated");
			break;

		case -35651579:
			Log.d(TAG, "Internal error while activating");
			break;

		case -34668532:
			Log.d(TAG, "Device already activated");
			break;

		case -35651581:
			Log.d(TAG, "Device problem while activating");
			break;

		case -35651582:
			Log.d(TAG, "Wrong username/password/security parameter");
			break;

		case -35651578:
			Log.d(TAG, "Communication error while activating");
			break;

		case -35651580:
			Log.d(TAG, "Number of devices exceeded");
			break;

		case -35651577:
			Log.d(TAG, "Third party server error while activating");
			break;

		case -35651570:
			Log.d(TAG, "DRM server error while activating");
			break;

		case -41942841:
			Log.d(TAG, "3rd party HTTP error while activating");
			break;

		case -34668543:
			Log.d(TAG, "Network disconnected while activating");
			break;

		case -35651576:
			Log.d(TAG, "Device is De-Activated");
			break;

		case -35651558:
			Log.d(TAG, "SGW service not available while activating");
			break;

		case -35651557:
			Log.d(TAG, "SGW connection timeout while activating");
			break;

		case -35651556:
			Log.d(TAG, "SGW HTTP error while activating");
			break;

		case -35651555:
			Log.d(TAG, "SGW failure while activating");
			break;

		default:
		{
			break;
		}
		}

		// Integer.toHexString gives the unsigned hex form; 0 gives "0".
		sendActivationCallbackMessage(Integer.toHexString(returnStatus));

	}


	@Override
	public void Player_onPlayerPositionChanged(int pos, int duration) {
		NativeLog.log("NavUIComponent.Player_onPlayerPositionChanged( " + pos + " , "
						+ duration + ")");
		playerPositionChanged(pos, duration);

	}


	@Override
	public void Player_onPostVideoPaused() {
		NativeLog.log("NavUIComponent.Player_onPostVideoPausedMessage()");
		postVideoPausedMessage();

	}


	/**
	 * Brings the page to the front by moving the media player behind it; the web view itself is
	 * not touched.
	 */
	public void moveWebViewFront() {
		NativeLog.log("NAVUIComponent.moveWebViewFront()");
		videoController.moveMediaPlayerBack();
	}


	public void moveVideoViewFront() {
		NativeLog.log("NAVUIComponent.moveVideoViewFront()");
		videoController.moveMediaPlayerFront();
	}

	public void positionProgressbar(boolean usePlayerPos) {
		NativeLog.log("NAVUIComponent.positionProgressbar() >>> " + usePlayerPos);
	}
	
	/**
	 * On a phone with gotoLandscape "true", landscape is requested once and the video fills the
	 * whole display, ignoring the given size. Otherwise the given rectangle is used, grown by 1 px
	 * each way, so 640 x 360 becomes 641 x 361.
	 */
	public void readyTheVideoPlayer(final int posX, final int posY, final int widthValue,
			final int heightValue, String gotoLandscape) {
		NativeLog.log("NAVUIComponent.readyTheVideoPlayer( "
				+ posX + " , " + posY + " , " + widthValue + " , " + heightValue
				+ " , " + gotoLandscape + " )");
		long threadId = Thread.currentThread().getId();
		NativeLog.log("NavUIComponent.readyTheVideoPlayer >>> Thread # "
				+ threadId + " is doing this task");
		
		if (gotoLandscape.equals("true") && getDeviceType().equalsIgnoreCase("phone")) {
			if (!isLandscapeMode()) {
				setIsLandscapeMode(true);
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				NativeLog.log("NavUIComponent.readyTheVideoPlayer RequestedOrientation: SCREEN_ORIENTATION_LANDSCAPE ");
			}
			// Display.getWidth and getHeight give the size as the display reports it at this
			// moment, which can still be portrait if the rotation requested above has not happened
			// yet.
			Display display = activity.getWindowManager().getDefaultDisplay(); 
			NativeLog.log("isLandscapeMode and phone >>> " + posX + " , "	+ posY + " , "	+ display.getWidth() + " , " + display.getHeight());
			videoController.setVideoDimensions(posX, posY, display.getWidth(), display.getHeight());
		} else {
			NativeLog.log("UI_OnSetVideoPos in tab >>>> " + posX
					+ " , " + posY + " , " + (widthValue + 1) + " , "
					+ (heightValue + 1));
			
				videoController.setVideoDimensions(posX, posY, widthValue + 1,
						heightValue + 1);
			// With alternate content on, a landscape request and no view yet added, the subtitle
			// view is enabled. In every other case an added view is removed, including a repeat
			// call with the same flags.
			if (videoController.isAlternateContentEnabled()
					&& gotoLandscape.equals("true") && !subViewAdded) {
				videoController.enableSubTitleView();
				subViewAdded = true;
			} else if (subViewAdded) {
				videoController.disableSubTitleView();
				subViewAdded = false;
			}
		}
		// Stored for streamVideo. "true" puts the page in front of the video; any other value puts
		// the video in front.
		this.gotoLandscape = gotoLandscape;
		if (gotoLandscape.equals("true")) {
			NativeLog.log("moving web view infront now");
			moveWebViewFront();
		} else {
			NativeLog.log("moving video infront now");
			moveVideoViewFront();
		}
		positionProgressbar(true);
	}

	public void streamVideo(String videoSource, String channelId,
			String fecmStr, String videoType, String startPosition,
			String streamName, String subtitleLanguage, String audioLanguage,
			String closedCaptionLanguage, String cdnParameter,
			String protectionType) {
		NativeLog.log("NAVUIComponent.streamVideo( " + videoSource
				+ " , " + channelId + " , " + fecmStr + " , " + videoType
				+ " , " + startPosition + " , " + streamName + " , "
				+ subtitleLanguage + " , " + audioLanguage + " , "
				+ closedCaptionLanguage + " , " + cdnParameter + " , "
				+ protectionType + ")");
		// Marks the web-side loader as showing, so Player_onBufferStart holds back the native
		// spinner until Player_onStarted clears the flag.
		isWebLoaderVisible = true;
		if (!gotoLandscape.equals("true")) {
			NativeLog.log("streamVideo moving web view infront now");
			moveVideoViewFront();
		}
		long threadId = Thread.currentThread().getId();
		NativeLog.log("NAVUIComponent.streamVideo >>> Thread # " + threadId	+ " is doing this task");

		Asset playAsset = new Asset();
		playAsset.setBase_url(videoSource);
		playAsset.setChannel_id(channelId);
		playAsset.setDrm_offer_packet(fecmStr);
		playAsset.setSourceType("OTT");
		playAsset.setUrlType("base_url");
		playAsset.setCDNParameter(cdnParameter);
		// protectionType, videoType and startPosition must be decimal integers, or
		// Integer.parseInt throws NumberFormatException before anything starts.
		playAsset.setProtectionType(Integer.parseInt(protectionType));
		playAsset.setAsset_type(Integer.parseInt(videoType));
		playAsset.setAudioLanguage(audioLanguage);
		playAsset.setSubtitlesLaguage(subtitleLanguage);
		playAsset.setMetadata(streamName);
		playAsset.setStartPosition(Integer.parseInt(startPosition));
		NativeLog.log("isAppInBackGround >>> "	+ isAppInBackGround);
		// In the background the asset is built but never started; nothing queues it for a later
		// resume.
		if (!isAppInBackGround) {
			positionProgressbar(true);
			videoController.streamVideo(playAsset);
		}
	}


	/**
	 * Stops playback if a video manager exists, releases any held wake lock and posts the stopped
	 * message, which is skipped while in the background. The spinner ends up hidden in every case.
	 */
	public void stopStreamingVideo(String gotoPortrait) {
		NativeLog.log("NAVUIComponent.stopStreamingVideo()-->"+gotoPortrait);
		if (videoController != null) {
			videoController.stopPlayback();
		}
		if(progressBar.getVisibility()==View.VISIBLE || !gotoPortrait.equals("true")){
			hideProgressbar();
		}
		NativeLog.log("while stopping  mWakeLock is >>> "+mWakeLock);
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		postVideoStoppedMessage();
	}


	/**
	 * The page is told the state that results from the toggle, as postVideoPausedMessage reads it
	 * afterwards.
	 */
	public void togglePause() {

		NativeLog.log("NAVUIComponent.togglePause()");
		videoController.togglePause();
		postVideoPausedMessage();
	}


	public void seekVideoToPosition(int position) {
		NativeLog.log("NAVUIComponent.seekVideoToPosition( "
				+ position + ")");
		videoController.seekVideo(position);
	}


	public void switchVideoToLive(int position) {
		NativeLog.log("NAVUIComponent.switchVideoToLive( "
				+ position + ")");
		videoController.switchVideoToLive(position);
	}


	public void changeAudioTrack(int trackLanguage) {
		NativeLog.log("NAVUIComponent.changeAudioTrack( "
				+ trackLanguage + " )");
		videoController.changeAudioTrack(trackLanguage);
	}


	public void changeSubtitlesTrack(int trackLanguage) {
		NativeLog.log("NAVUIComponent.changeSubtitlesTrack( "
				+ trackLanguage + " )");
		videoController.changeSubtitlesTrack(trackLanguage);
	}


	public void seekVideoForward(int newPosition) {
		NativeLog.log("NAVUIComponent.seekVideoForward( "
				+ newPosition + " )");
		videoController.seekVideoForward(newPosition);
	}


	public void seekVideoBackwards(int newPosition) {
		NativeLog.log("NAVUIComponent.seekVideoBackwards( "
				+ newPosition + " )");
		videoController.seekVideoBackwards(newPosition);
	}


	public void setMinMaxBitRate(int minBitRate, int maxBitrate) {
		NativeLog.log("NAVUIComponent.setMinMaxBitRate( "
				+ minBitRate + "," + maxBitrate + " )");
		videoController.setMinMaxBitRate(minBitRate, maxBitrate);
	}


	public void enableAlternateContents() {
		NativeLog.log("NAVUIComponent.enableAlternateContents()");
		videoController.enableAlternateContents();
	}

	@Override
	public void hideProgressbar(){
		NativeLog.log("NAVUIComponent.hideProgressbar()");
		progressBar.setVisibility(View.INVISIBLE);
	}
	/**
	 * Tells the page that buffering has started, clears the web loader flag, then shows the native
	 * spinner.
	 */
	@Override
	public void showProgressbar(){
		NativeLog.log("NAVUIComponent.showProgressbar()");
		sendMessageToUI("javascript:" + jsCommonCallbackHandler + "(\"ooTV.videoCallback('6')\")");
		isWebLoaderVisible = false;
		progressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the page; the video player is hidden too, except on that one device model at API 17 or
	 * 18.
	 */
	public void hideWebView(String gotoLandscape) {
		NativeLog.log("NAVUIComponent.hideWebView()");
		if(!gotoLandscape.equals("true")) positionProgressbar(true);
		
		
		if (!(getDeviceModel().equalsIgnoreCase("samsungGT-I9500") && 
				(Build.VERSION.SDK_INT==18 || Build.VERSION.SDK_INT==17)))
		{
			videoController.hideVideoPlayer();
		}
		
		webView.setVisibility(View.INVISIBLE);

	}


	/**
	 * Shows the page and the video player, then restores full-size layout parameters on the web
	 * view. With gotoLandscape other than "true" the spinner is hidden as well.
	 */
	public void showWebView(String gotoLandscape) {
		NativeLog.log("NAVUIComponent.showWebView()");
		webView.setVisibility(View.VISIBLE);
		videoController.showVideoPlayer();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		if(!gotoLandscape.equals("true")){
			hideProgressbar();
		}

	}


	public String getVideoPlayerVersion() {
		NativeLog.log("NAVUIComponent.getVideoPlayerVersion()");
		return videoController.getVideoPlayerVersion();
	}


	/**
	 * Passes the request to the download manager and returns its int result unchanged.
	 */
	public int downloadAsset(String assetId, String hfecm, String httpUrl,
			String metaData,String bitRate,String cdnParameter) {

		NativeLog.log("NAVUIComponent.downloadAsset( " + assetId
				+ " , " + hfecm + " , " + httpUrl + " , " + metaData + " , " + bitRate + " , " + cdnParameter + " )");

		return downloadController.downloadAsset(assetId, hfecm, httpUrl, metaData,bitRate,cdnParameter);
	}

	/**
	 * The storage check runs first for its side effect: when it fails, the page receives a session
	 * error. The catalog is fetched either way.
	 */
	public String getCompleteCatalog(){

		NativeLog.log("NAVUIComponent.getCompleteCatalog( " + ")");
		isDirectoryAccessable();
		return downloadController.fetchLocalCatalog();
	}

	
	/**
	 * Tests external storage by constructing a StatFs on its root: success returns true, and any
	 * exception returns false after posting a session error to the page.
	 */
	public boolean isDirectoryAccessable(){

		NativeLog.log("NAVUIComponent.isDirectoryAccessable( "+ ")");
		String destPath = Environment.getExternalStorageDirectory().getPath()+"/";
		android.os.StatFs catalogDirStats;
		boolean status = false;
		try {
			catalogDirStats = new StatFs(destPath);
			NativeLog.log("You have read/write permition to use : "+destPath);
			status = true;
		} catch (Exception e) {
			NativeLog.log("You have no read/write permition to use : "+destPath);
			postSessionErrorMessage(-17336457);
		}
		
		return status;
	}

	public void deleteAsset(int recordId) {

		NativeLog.log("NAVUIComponent.deleteAsset( " + recordId + " )");
		downloadController.deleteAsset(recordId);
	}

	public void deleteOTTAssets() {

		NativeLog.log("NAVUIComponent.deleteOTTAssets()");
		downloadController.deleteOTTAssets();
	}

	public void pauseDownloadingAsset(int recordId) {

		NativeLog.log("NAVUIComponent.pauseDownloadingAsset( " + recordId + " )");
		downloadController.pauseDownloadingAsset(recordId);

	}

	public void resumePausedAsset(int recordId) {

		NativeLog.log("NAVUIComponent.resumePausedAsset( " + recordId + " )");
		downloadController.resumePausedAsset(recordId);
	}

	public void increaseAssetDownloadPriority(int recordId) {

		NativeLog.log("NAVUIComponent.increaseAssetDownloadPriority( " + recordId + " )");
		downloadController.increaseAssetDownloadPriority(recordId);
	}

	public void decreaseAssetDownloadPriority(int recordId) {

		NativeLog.log("NAVUIComponent.decreaseAssetDownloadPriority( " + recordId
						+ " )");
		downloadController.decreaseAssetDownloadPriority(recordId);
	}


	/**
	 * Forwards the record id and new state to the page only while download notifications are
	 * enabled.
	 */
	@Override
	public void assetDownloadStateChangedCallback(
			DownloadStatusPayload downloadAssetpayload) {

		NativeLog.log("NAVUIComponent.assetDownloadStateChangedCallback( "
						+ downloadAssetpayload.toString() + " )");
		if (sendWebApp_DownloadNotifications) {
			NativeLog.log("NAVUIComponent.assetDownloadStateChangedCallback 1234");
			
			sendAssetDownloadStatusMessage(downloadAssetpayload.getRecordId(), downloadAssetpayload.getDownloadState());
		}
	}

	
	/**
	 * The payload is stored and sent 2000 ms later. A burst of callbacks therefore posts one
	 * runnable each, and all of them report the newest payload when they run.
	 */
	@Override
	public void assetDownloadProgressCallback(
			DownloadStatusPayload downloadAssetpayload) {

		NativeLog.log("NAVUIComponent.assetDownloadProgressCallback( "
						+ downloadAssetpayload.toString() + " )");
			NativeLog.log("NAVUIComponent.assetDownloadProgressCallback 1234");
			downloadAssetPayload = downloadAssetpayload;
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendAssetDownloadProgressMessage();
				}
			}, 2000);
	} 

	/**
	 * Forwarded only while download notifications are enabled.
	 */
	@Override
	public void oTTDownloadStatusNotification(boolean status) {
		if(sendWebApp_DownloadNotifications)
		{
			NativeLog.log("NAVUIComponent.oTTDownloadStatusNotification ");
			sendOTTDownloadStatusMessage(status);
		}		
	}
	
	public boolean getOTTDownloadStatus(){
		return downloadController.getOTTDownloadstatus();
	}

	
	/**
	 * Shows the soft keyboard for the web view and gives it focus.
	 */
	public void showKeyboard() {

		NativeLog.log("NAVUIComponent.showKeyboard()");
		InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(webView, 0);
		webView.requestFocus();
	}


	@Override
	public void Player_onSessionErrorOccured(int status) {
		NativeLog.log("NAVUIComponent.Player_onSessionErrorOccured()");
		postSessionErrorMessage(status);
	}
	
	
	/**
	 * Applies the scale mode to the player and saves it as "aspectMode" in "app_pref", so the
	 * choice is kept.
	 */
	public void setAspectRatio(int scaleMode) {
		NativeLog.log("NAVUIComponent.setAspectRatio( scaleMode: "
				+ scaleMode + " )");
		videoController.setAspectRatioToVideo(scaleMode);
		setScaleMode(scaleMode);
	}

	public void setScaleMode(int scaleMode){
		SharedPreferences ottv_pref = _context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ottv_pref.edit();
		editor.putInt("aspectMode", scaleMode);
		editor.apply();
		NativeLog.log("NAVUIComponent.setScaleMode() : scalemode set to Shared Preference");
	}
	
	public String getAspectRatio() {
		String aspectRatio = videoController.getAspectRatio();
		NativeLog.log("NAVUIComponent.getAspectRatio() : "+ aspectRatio);
		return aspectRatio;
	}
	
	public String getSupportedAspectRatios() {
		NativeLog.log("NAVUIComponent.getSupportedAspectRatios() : 0_1_2");
		return "0_1_2";
	}
	
	/**
	 * Saves the range and type in "app_pref", where getBitrate reads them, then applies the range
	 * to the player.
	 */
	public void setVideoBitRate(int minBitRate, int maxBitRate, String bitrateType) {
		NativeLog.log("NAVUIComponent.setVideoBitRate( minBitRate: " 
												+ minBitRate + " maxBitRate: " + maxBitRate + " type: " + bitrateType + ")");
		SharedPreferences ottv_pref = _context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = ottv_pref.edit();
		editor.putInt("minBitrate", minBitRate);
		editor.putInt("maxBitrate", maxBitRate);
		editor.putString("bitrateType", bitrateType);
		editor.apply();
		setMinMaxBitRate(minBitRate, maxBitRate);
	}
	
	/**
	 * Returns min, max and type joined by underscores; with nothing saved the defaults give
	 * "200_0_High".
	 */
	public String getBitrate() {
		SharedPreferences ottv_pref = _context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
		int minBitrate_default = ottv_pref.getInt("minBitrate", 200);
		int maxBitrate_default = ottv_pref.getInt("maxBitrate", 0);
		String bitrate_type = ottv_pref.getString("bitrateType", "High");
		String bitrate = minBitrate_default + "_" + maxBitrate_default + "_" + bitrate_type;
		NativeLog.log("NAVUIComponent.getBitrate() bitRate: " + bitrate);
		return bitrate;
	}
	
	/**
	 * Drops the last component of the files directory path. For "/a/b/files", split gives "", "a",
	 * "b" and "files"; the loop keeps the first three, each followed by "/", and returns "/a/b/".
	 */
	public String getAppDataDirPath() {
		String[] pathParts = _context.getFilesDir().getAbsolutePath().split("/");
		String dataDirPath = "";
		for (int i = 0; i < pathParts.length-1; i++) {
			dataDirPath += pathParts[i] + "/";
		}
		return dataDirPath;
	}
	
	/**
	 * Recursively deletes a folder. An empty folder returns true whatever delete reports, and a
	 * missing folder returns false. A non-empty one has its files deleted and subfolders recursed
	 * into; if nothing is left, the method calls itself, which reaches the empty branch and
	 * deletes the folder. Otherwise it returns false.
	 */
	public boolean deleteFolder(String path) {
		Log.d(TAG,"deleteFolder() called: "+path);
		File file = null;
		File folder = new File(path);
		boolean isResult = true;

		if (folder.exists()) {
			String[] files = folder.list(); // Getting directories in current
											// path
			// Here checking each file or folder
			if (files.length == 0) {
				if (folder.delete()) {
					Log.d(TAG, "folder deleted Successfully..");
				}
			} else {
				for (int j = 0; j < files.length; j++) {
					// checking current file is a file or folder
					file = new File(path + "/" + files[j]);

					if (file.isFile() && file.exists()) {
						file.delete();
					}

					boolean isChild = file.isDirectory();
					if (isChild) {
						deleteFolder(file.getAbsolutePath() + "");
					}
				}
				// Listed again because some child deletes may have failed; only a folder that is
				// now empty is removed.
				String[] remaining = folder.list();
				if (remaining != null && remaining.length == 0) {
					deleteFolder(path);
				} else {
					isResult = false;
				}
			}
		} else {
			Log.d(TAG, "Folder Not Exist..");
			isResult = false;
		}
		return isResult;
	}
	
	/**
	 * Returns delete's result when the file exists and false when it does not.
	 */
	public boolean deleteFile(String destPath, String fileName){
	 NativeLog.log("NAVUIComponent.deleteFile()  destPath: "+destPath+"-- fileName: "+fileName);
	 File fileDir = new File(destPath+"/"+fileName);
	 if(fileDir.exists())
	     return fileDir.delete();
	 return false;
	}
	
	/**
	 * Stores the bundle version and its URL under "appVersion" and "location". launchPrevVersion,
	 * launchBundleVersion and getCurrAppUIVersion read these keys back.
	 */
	public void saveDataToPref(String appVerSion, String appURL){
		NativeLog.log("NAVUIComponent.saveDataToPref()  appVerSion: "+appVerSion+"-- appURL: "+appURL);
		SharedPreferences prefs = _context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("appVersion", appVerSion);
		editor.putString("location", appURL);
		editor.apply();
	}
	
	public void setAppUIVerSion(String webAppUIVerSion){
		this.appUIVerSion = webAppUIVerSion;
	}
	public void setAppURL(String appURL){
		this.appURL = appURL;
	}
	public void setUpdateRequired(boolean isDownloadRequired){
		this.isDownloadRequired = isDownloadRequired;
	}
	public String getAppUIVerSion(){
		return appUIVerSion;
	}
	public String getAppURL(){
		return appURL;
	}
	
	public boolean isDownloadRequired(){
		return isDownloadRequired;
	}
	
	/**
	 * Shows the progress text above the other children and returns the view so the caller can set
	 * its text.
	 */
	public TextView showProgressText(){
		NativeLog.log("show ProgressTextView");
		progressText.setVisibility(View.VISIBLE);
		progressText.bringToFront();
		NativeLog.log("showProgressText Visibility:"+progressText.getVisibility()+" -- text:"+progressText.getText());
		return progressText;
	}
	
	public void hideProgressTextView(){
		NativeLog.log("hide ProgressTextView");
		NativeLog.log("progress Text visibility:"+progressText.getVisibility());
		progressText.setVisibility(View.INVISIBLE);
	}
	
	//Start of Launch previous bundle coding
	/**
	 * Gives Destination storage root path
	 * @return
	 */
	public String getDestStorageRoot(){
	    // Downloaded UI bundles are kept below the app's private files directory.
	    File   storageDir = _context.getApplicationContext().getFilesDir();
	    String destPath = storageDir.getAbsolutePath();
	    NativeLog.log("getDestStoragePath.destPath:"+destPath);
	    return destPath;
	}
	
	/**
	 * Gives file name without extension from URL
	 * @param appURL
	 * @return
	 */
	public String getFileNameFromURL(String appURL){
		// Takes the last path segment and drops its final extension, so ".../ui_7.zip" gives
		// "ui_7". A last segment without a dot makes substring throw
		// StringIndexOutOfBoundsException.
		String  fileNameWithExt = appURL.substring(appURL.lastIndexOf('/')+1, appURL.length());
		String  fileName = fileNameWithExt.substring(0,fileNameWithExt.lastIndexOf('.'));
		NativeLog.log("getFileNameFromURL.fileName:"+fileName);
		return fileName;
	}
	
	/**
	 * Gives file name with extension from URL
	 * @param appURL
	 * @return
	 */
	public String getFileWithExtFromURL(String appURL){
		// Everything after the last '/', or the whole string if it has none.
		String  fileName = appURL.substring(appURL.lastIndexOf('/')+1, appURL.length());
		NativeLog.log("getFileWithExtFromURL.fileWithExtName:"+fileName);
		return fileName;
	}
	
	/**
	 * Gives URL to load previous bundle for the given root and file name
	 * @param destPath
	 * @param fileName
	 * @return
	 */
	public String getLoadURL(String destPath, String fileName){
	   String loadURL = "file://"+ destPath+"/"+fileName+"/index.html";
	   NativeLog.log("NavUI.getLoadURL() loadURL: "+loadURL);
	   return loadURL;
	}
	/**
	 * Scales the stored position by 1000; 42 becomes 42000.
	 */
	public int getLastPlayedPosition(){
		return (currentPlayBackPos * 1000);
	}
	/**
	 * Loads the last downloaded bundle, or the page packaged in the app's assets if none was
	 * recorded or its folder is gone. After that a pending download flagged as required is
	 * deleted, and a toast shows the state unless it is NO_UPDATE.
	 */
	public void launchPrevVersion(ApplicationConstants.BUNDLING_STATE state) {
		NativeLog.log("launchPrevVersion()BUNDLING_STATE: "+state.getValue());
		SharedPreferences prefs = activity.getSharedPreferences("app_pref",Context.MODE_PRIVATE);
		String  appURL = prefs.getString("location", null);
		String  appUIVersion = prefs.getString("appVersion", null);
		NativeLog.log("launchPrevVersion() appURL: "+appURL+" appUIVersion:"+appUIVersion);
		if(appURL!=null && appUIVersion!=null)
		{
			
			String   destStorageRoot = getDestStorageRoot();
			String   destStoragePath = destStorageRoot + File.separator + appUIVersion;
			String   fileName = getFileNameFromURL(appURL);
			NativeLog.log(" destStoragePath: "+destStoragePath+" FileName:"+fileName);
			// The bundle is looked for in root/version/file name without extension, the folder the
			// download was unpacked to.
			String   zipFile = destStoragePath+ File.separator+ fileName;
			File     downloadFolder = new File(zipFile);
			if(downloadFolder.exists())
			{
				NativeLog.log("prev downloaed version exist ");
				String loadURL = getLoadURL(destStoragePath, fileName);
				NativeLog.log("prev downloaed version loadURL: "+loadURL);
				loadURL(loadURL);
			}
			else
			{
				NativeLog.log("prev downloaed version not exist - Load UI from Bundle: file:///android_asset/LiveTV/index.html");
				//Load UI from bundle
				loadURL("file:///android_asset/LiveTV/index.html");
			}
		}
		else
		{
			NativeLog.log("Load UI from Bundle: file:///android_asset/LiveTV/index.html");
			//Load UI from bundle
			loadURL("file:///android_asset/LiveTV/index.html");
		}
		//Check corrupted bundle is dowanloaded
		if(isDownloadRequired()){
			//Delete the corrupted version
			String appUIVer = getAppUIVerSion();
			// The pending version's folder, root/version, is deleted only when a version is known;
			// the in-memory update fields are cleared in every case.
			if(!TextUtils.isEmpty(appUIVer)){
				String        destStorageRoot = getDestStorageRoot();
			    String        folderPath = destStorageRoot +File.separator+appUIVer;
				boolean       folderDeleteStatus = deleteFolder(folderPath);
				NativeLog.log("Folder Delete Status: "+folderDeleteStatus);
			}
			setAppUIVerSion(null);
			setAppURL(null);
			setUpdateRequired(false);
		}
		//Display Toast message
		if(!state.getValue().equals(ApplicationConstants.BUNDLING_STATE.NO_UPDATE.getValue())){
			// NO_UPDATE is compared by value, and every other state is shown to the user as a long
			// toast.
			Toast.makeText(activity, state.getValue(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void launchBundleVersion() {
		NativeLog.log("launchBundleVersion()");
		//Load UI from bundle
		loadURL("file:///android_asset/LiveTV/index.html");
		// After loading the packaged page, the recorded downloaded version folder is deleted and
		// the in-memory update fields are cleared. The two preference keys are not removed.
		SharedPreferences prefs = activity.getSharedPreferences("app_pref",Context.MODE_PRIVATE);
		String  appURL = prefs.getString("location", null);
		String  appUIVersion = prefs.getString("appVersion", null);
		NativeLog.log("launchBundleVersion() appURL: "+appURL+" appUIVersion:"+appUIVersion);
		if(appURL!=null && appUIVersion!=null)
		{
			
			String   destStorageRoot = getDestStorageRoot();
			String   destStoragePath = destStorageRoot + File.separator + appUIVersion;
			NativeLog.log(" destStoragePath: "+destStoragePath);
			File     downloadFolder = new File(destStoragePath);
			if(downloadFolder.exists())
			{
				NativeLog.log("prev downloaed version exist ");
				boolean       folderDeleteStatus = deleteFolder(destStoragePath);
				NativeLog.log("Folder Delete Status: "+folderDeleteStatus);
			}
			setAppUIVerSion(null);
			setAppURL(null);
			setUpdateRequired(false);
		}
	}
	
	/**
	 * Returns the higher of the stored and packaged versions, compared as numbers. With stored
	 * "12" and packaged "10" it returns "12"; with nothing stored it returns the packaged value
	 * unchanged. If either string does not parse, including a missing packaged version, it returns
	 * null.
	 */
	public String getCurrAppUIVersion(){
		NativeLog.log("getPrevWebAppVersion() called");
		String currAppUIVersion = null;
		Long   currAppUIVersionL = 0L;
		Long   bundledUIVersionL = 0L;
		SharedPreferences prefs = activity.getSharedPreferences("app_pref",Context.MODE_PRIVATE);
		currAppUIVersion = prefs.getString("appVersion", null);
		String bundledUIVersion = getBundledUIVersion();
		NativeLog.log("currAppUIVersion from preference:"+currAppUIVersion);
		NativeLog.log("bundledUIVersion from Asset:"+bundledUIVersion);
		if(currAppUIVersion!=null)
		{
			try {
				currAppUIVersionL  = Long.parseLong(currAppUIVersion);
				bundledUIVersionL = Long.parseLong(bundledUIVersion);
				
				// Equal versions keep the packaged string.
				if(currAppUIVersionL > bundledUIVersionL)
				{
					bundledUIVersion = currAppUIVersion;
				}
			} catch (NumberFormatException nfe) {
				bundledUIVersion = null;
				nfe.printStackTrace();
			}
		}
		return bundledUIVersion;
	}
	
	
	
	/**
	 * Reads "appVersion" from the JSON file packaged in the app's assets. A missing file, a read
	 * error or bad JSON returns null after logging.
	 */
	public String getBundledUIVersion() {
		NativeLog.log("getBundledUIVersion:");
	    String prevAppVersion = null;
	    try {
	        InputStream is;
	        AssetManager mgr = activity.getApplicationContext().getAssets();
	        is = mgr.open("LiveTV/configs/applicationVersion.json");
	        // The buffer is sized from available() and filled with one read call, so the whole
	        // file is expected to arrive at once.
	        int size = is.available();

	        byte[] buffer = new byte[size];

	        is.read(buffer);

	        is.close();

	        String json = new String(buffer, "UTF-8");


	        JSONObject obj = new JSONObject(json);
	        prevAppVersion = obj.getString("appVersion");
	        NativeLog.log("else part getPrevWebAppVersion from bundle prevAppVersion: "+prevAppVersion);

	    } catch (FileNotFoundException e1) {
	    	NativeLog.log("getPrevWebAppVersion Exception: "+e1.getMessage());
	        e1.printStackTrace();
	    } catch (IOException ex) {
	    	NativeLog.log("getPrevWebAppVersion Exception: "+ex.getMessage());
	        ex.printStackTrace();
	    } catch (JSONException e) {
	    	NativeLog.log("getPrevWebAppVersion Exception: "+e.getMessage());
	        e.printStackTrace();
	    }

	    return prevAppVersion;
	}
	//End of Launch previous bundle coding

	public void setLiveTVJSONObj(final String liveTVJSON) {
		// Stores the JSON text as given; getLiveTVJSONObj returns it unchanged, or null if nothing
		// was set.
		NativeLog.log("NavUIComponent.setLiveTVJSONObj() LiveTVJSON: " +liveTVJSON);	
		liveTVJSONObj =   liveTVJSON;
	}

	public String getLiveTVJSONObj() {
		NativeLog.log("NavUIComponent.getLiveTVJSONObj() LiveTVJSON: " +liveTVJSONObj);	
		return liveTVJSONObj;
	}

	/**
	 * The dialog cannot be cancelled, so its OK button is the only way out, and it finishes the
	 * activity.
	 */
	@Override
	public void showNativePopUp(String message) {
		NativeLog.log(TAG, "showNativeAlert() called");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				activity.finish();
			}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}
	
	public String getCurrentHeadendName()
	{
		 // The resource id is looked up by name at run time.
		 int configHeadEndId = ResourceReader.getStringIdByResourceName(activity,"etv_headendname"); 
		String headendName = getResources().getString(configHeadEndId);
		NativeLog.log("NavUIComponent.getCurrentHeadend:  headendName: "+headendName);
		return headendName;
	}

	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
	
	public String getBaseUrl()
	{
		// Keeps everything before "AppConfig", so "root/AppConfig/app.json" gives "root/". A URL
		// without "AppConfig" makes substring throw StringIndexOutOfBoundsException, and an unset
		// baseUrl throws NullPointerException.
		String appBaseUrl = this.baseUrl.substring(0,this.baseUrl.indexOf("AppConfig"));
		NativeLog.log("NavUIComponent.getBaseUrl appBaseUrl: "+appBaseUrl);	
		return appBaseUrl;
	}
	/**
	 * Resetting to -1 makes the next resume count as a restart, so the background-time totals
	 * start over.
	 */
	public void onNewIntent(){
		etvActivityInfo = -1;
	}


	public VEListener getVEListener() {
		return listener;
	}

}

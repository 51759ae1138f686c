/*
 * Bridges the embedded FlixApp module and the app's server and DRM layers for on-demand playback.
 * One shared instance registers itself as the module's listener and launches or resumes it. The
 * module then calls back with subscription and service requests. Each is answered either from the
 * stored launch timestamp or after an HTTP request whose reply arrives in onAsyncRespose, tagged
 * 500 for express login or 582 for a pack request. Pack and activation steps may chain into a DRM
 * activation whose outcome comes to eventNotify. Every reply goes through the caller saved by the
 * latest callback, so a callback must set it before any reply is sent.
 */
package com.quanoren.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talmetec.wrapper.AnalyticsWrapperInterface;
import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.models.LoginFlowResponseModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.XpsPackActivationModel;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CheckJailBreakDevice;
import com.ixtania.utils.DRMCustomEvent;
import com.ixtania.utils.DRMCustomListener;
import com.ixtania.utils.DRMCustomNotifier;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;

import java.io.StringReader;
import java.util.HashMap;

public class FlixLaunchController implements IFlixAppListener, HttpResponseAsyncTask.OnAsyncRequestComplete,DRMCustomListener {
	private Context context=null;
	/**
	 * Reply target for sendDataToFlixModule. Each serviceRequest or serviceSubscription call
	 * overwrites it, so a late HTTP or DRM answer goes to whichever caller asked most recently.
	 */
	private FlixApp.MaFlixInterface caller;
	private static FlixLaunchController _instance=null;
	/**
	 * Set by onFlixAppStopped; makes the next launch resume the module instead of starting it.
	 */
	private boolean flixAppPaused;
	ReferenceWraper referenceWraper;
	private int updateAttampt=0;
	/**
	 * Both pack requests use the same response tag 582, so this flag is the only thing that tells
	 * the shared response branch which request it is answering.
	 */
	private boolean isDeviceLevelFlixpack=false;
	private String onDemandMsg="Kindly subscribe to On Demand service to playback any video.";
	private String onDemandTitle="On Demand subscription required";
	private String onRmnSuccMsg="An SMS has been sent to your RMN on how to activate the Flix pack.";
	private String onRmnSuccTitle="Success";
	private String onRmnFailTitle="Action Failed";
	private String deviceLimitMsg="Sorry, we are unable to complete this request. On Demand can be activated on a maximum of 2 devices per sub ID. For details, call the Orbit TV helpline or visit myorbittv.example";
	private String deviceLimitTitle="Device limit exceeded";
    private String offline48HrMsg = "Time up, please connect to the internet and restart the app. This will allow you to watch downloaded videos in offline mode for another 48 hrs.";
    private String offline48HrTitle ="Offline mode";
	private AnalyticsWrapperInterfaceImpl flixAnalytics=null;

	/**
	 * Creates the shared controller on first call. Later calls only replace the stored context, so
	 * the context passed last is used for launch, strings and requests. launchFlix casts it to
	 * Activity, so it must be an Activity when attemptLogin runs.
	 */
	public static FlixLaunchController getInstance(Context _context) {
		if (_instance == null){
			_instance = new FlixLaunchController(_context);
		}
		else{
			_instance.context=_context;
		}
		return _instance;	
	}

	private FlixLaunchController(Context _context) {
		this.context = _context;
	}

	public void attemptLogin(){
		this.launchFlix();
	}


	/******************************************************************************
	 * Flix Launch<br>
	 * This model function is used to do lunch the Flix app.
	 ******************************************************************************/
	private void launchFlix(){
        // Analytics is initialised and the launch and location events are sent before the module
        // is touched, all through the instance keyed by the stored subscriber ID.
        String sub_id = AppPreferenceManager.getInstance().getSubscriberId();
 		AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).sendAnalytics("ONDEMAND","LANUCH",sub_id);
		AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).sendAnalytics("ONDEMAND","LOCATION", Utilities.mCsC);
		// The listener is added before initialise and start, so callbacks such as
		// serviceSubscription and onFlixAppStopped reach this controller.
		FlixApp.getInstance().addListener(this);
		FlixApp.getInstance().initialise((Activity)context, null,"FLIXLIVE");

        // The subscriber ID is passed for both of the last two arguments.
        FlixApp.getInstance().getDeviceDetails(AppPreferenceManager.getInstance().getEUDID(),AppPreferenceManager.getInstance().getSubscriberId(),AppPreferenceManager.getInstance().getSubscriberId());

        // Resumes a module that reported itself stopped; otherwise starts it fresh with 0.
        if(flixAppPaused){
			FlixApp.getInstance().resumeApplication();
		}else{
			FlixApp.getInstance().startApplication(0);
		}
        MainActivityHds.getInstance().isCiscoModuleLaunched=true;
	}



	/******************************************************************************
	 * onFlixAppStopped<br>
	 * This Call back function is used to do tell that flix app has paused.
	 ******************************************************************************/
	@Override
	public void onFlixAppStopped() {
		flixAppPaused=true;
	}



	/******************************************************************************
	 * serviceRequest<br>
	 * This Call back function is used to listen all sublevel service request from Cisco Module
	 ******************************************************************************/
	@Override
	public void serviceRequest(FlixApp.MaFlixInterface _caller, String val) {
		// Saved first so that the reply from any branch below, including the later DRM result, has
		// a target. Values other than these three codes get no reply.
		this.caller=_caller;
		if (val.equalsIgnoreCase("0x3E8")) {
			addAccountLevelFlixPack();
		} else if (val.equalsIgnoreCase("0x3EA")) {
			// Registers for the DRM result before requesting activation; eventNotify unregisters
			// and answers the caller.
			DRMCustomNotifier.getInstance().registerListener(this);
			AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(),"TATASKY");
		} else if (val.equalsIgnoreCase("0x3EC")) {
			AppSetUpController appSetUpController = new AppSetUpController(context);
			appSetUpController.drmLogOut();
		}
	}

	/******************************************************************************
	 * initAllAnalytics<br>
	 * This Call back function is used to init Analytics.
	 ******************************************************************************/
	@Override
	public void initAllAnalytics() {
			// Analytics is set up only when a subscriber ID is stored. Until then flixAnalytics
			// stays null and sendAnalytics drops events.
			String subId = AppPreferenceManager.getInstance().getSubscriberId();
			if(!TextUtils.isEmpty(subId))
			{
				flixAnalytics = AnalyticsWrapperInterfaceImpl.getInstance(context, subId);
				flixAnalytics.initAnalytics();
			}

	}

	/******************************************************************************
	 * sendAnalytics<br>
	 * This Analytics callback function is used to send the analytics data.
	 ******************************************************************************/
	@Override
	public void sendAnalytics(String action, String label) {
		if(flixAnalytics!=null)
		{
			flixAnalytics.sendAnalytics(AnalyticsWrapperInterface.ServiceType.ONDEMAND.name(), action, label);
		}
	}


	/******************************************************************************
	 * addAccountLevelFlixPack<br>
	 * This model function is used to do add Flix pack request to server.
	 ******************************************************************************/
	private void addAccountLevelFlixPack(){
		// Reset so that the 582 reply to this request is answered with the server's message rather
		// than a device activation check.
		isDeviceLevelFlixpack=false;
		String strUrl = "https://mobileapp.orbittv.example/myorbittv/FlixSubscription?sub_id="+AppPreferenceManager.getInstance().getSubscriberId()+"&eudid="+AccessDrmClass.getEudid()+"&device_type="+
				AppPreferenceManager.getInstance().getUTF8MakeModel()+"&device_os="+
				AppPreferenceManager.getInstance().getUTF8DeviceOs()+"&friendly_name="+
				AppPreferenceManager.getInstance().getUTF8FriendlyName()+"&apptype=1&notification_token="+
				AppPreferenceManager.getInstance().getGCMRegistrationID();
		// Tag 582 routes the reply to the pack branch of onAsyncRespose.
		HttpResponseAsyncTask task=	new HttpResponseAsyncTask(this, context, "GET", false, 582 ,false);
		task.execute(strUrl);
	}

	/**
	 * Same request shape as the account-level one but sent to the device subscription endpoint.
	 * Callers set isDeviceLevelFlixpack to true first, so a successful reply continues to
	 * checkDeviceActivation.
	 */
	private void addDeviceLevelFlixPack(){
		String strUrl ="https://mobileapp.orbittv.example/myorbittv/FlixDeviceSubscription?sub_id="+AppPreferenceManager.getInstance().getSubscriberId()+"&eudid="+AccessDrmClass.getEudid()+"&device_type="+
				AppPreferenceManager.getInstance().getUTF8MakeModel()+"&device_os="+
				AppPreferenceManager.getInstance().getUTF8DeviceOs()+"&friendly_name="+
				AppPreferenceManager.getInstance().getUTF8FriendlyName()+"&apptype=1&notification_token="+
				AppPreferenceManager.getInstance().getGCMRegistrationID();
		HttpResponseAsyncTask task=	new HttpResponseAsyncTask(this, context, "GET", false, 582 ,false);
		task.execute(strUrl);
	}

	/******************************************************************************
	 * serviceSubscription<br>
	 * This Call back function is used to listen sub request from Cisco Module
	 ******************************************************************************/
	@Override
	public void serviceSubscription(FlixApp.MaFlixInterface _caller) {
		this.caller=_caller;
		// Online, a launch stamped within the last 24 hours (86,400,000 ms) is accepted without a
		// server call. The stamp must also lie in the past, so a clock set backwards forces a
		// fresh login. A zero stamp always goes to express login. Example: stamped 30 hours ago,
		// 30 h exceeds 24 h, so doExpresslogin runs.
		if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isNetworkAvailable(context)) {
			if(AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp()!=0 &&
					(System.currentTimeMillis() - AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp())<=86400000L
					&& (AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp()< System.currentTimeMillis()) ){
				String errMsg = "";
				String errCode = "";
				String resValue = "0";
				String reqFor = "";
				sendDataToFlixModule(errMsg, errCode, "", resValue, reqFor);
			}else {
				doExpresslogin();
			}
		}else{
			// Offline, the allowance widens to 48 hours (172,800,000 ms). Example: stamped 30
			// hours ago, the caller gets returnVal "0" now and the timer watches the remaining 18
			// hours; stamped 50 hours ago, the offline message with code 0x3EB is sent at once.
			if(AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp()!=0 &&
					(System.currentTimeMillis() - AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp())<=172800000L
					&& (AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp()< System.currentTimeMillis()) ){
				String errMsg = "";
				String errCode = "";
				String resValue = "0";
				String reqFor = "";
				sendDataToFlixModule(errMsg, errCode, "", resValue, reqFor);
				// Started only on this offline path, so a session admitted inside the window is
				// told when the 48 hours run out.
				startTimer();
			}else{
				String errMsg = offline48HrMsg;
				String errCode = "0x3EB";
				String errTitle = offline48HrTitle;
				String resValue = "1";
				String reqFor = "";
				sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
			}
		}
	}
	/**
	 * Records the uptime start and posts the check runnable with no delay, so the first check runs
	 * on the next handler turn.
	 */
	private void startTimer() {
		startTime = SystemClock.uptimeMillis();
		 customHandler.postDelayed(updateTimerThread, 0);

	}

	private long startTime = 0L;
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the controller,
	 * so the timer runnable runs on that thread.
	 */
	private Handler customHandler = new Handler(); 
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;
	// Re-checks the offline window and notifies the Flix module once 48 hours have passed
	private Runnable updateTimerThread = new Runnable() { 
		public void run() { 
		timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
		updatedTime = timeSwapBuff + timeInMilliseconds; 
		int secs = (int) (updatedTime / 1000);
		int mins = secs / 60;
		secs = secs % 60;
		int milliseconds = (int) (updatedTime % 1000);
			// The runnable re-posts itself every second and keeps running until the 48-hour
			// check calls stopTimer.
			customHandler.postDelayed(this, 1000);
        // Compares wall-clock time with the stored launch stamp, not uptime, so time spent with
        // the device asleep also counts toward the 48 hours.
        if((System.currentTimeMillis() - AppPreferenceManager.getInstance().getFLIXLaunchTimeStamp())>=172800000L){
        	HashMap<String, String> resHashMap = new HashMap<String, String>();
        	resHashMap.put("errMsg", offline48HrMsg);
    		resHashMap.put("errCode", "0x3EB");
    		resHashMap.put("errTitle", offline48HrTitle);
    		resHashMap.put("returnVal", "1");
    		resHashMap.put("requestedFor", "");
				// Sent through FlixApp.notifyFlixListener instead of the saved caller, with the
				// same five keys that sendDataToFlixModule uses.
				FlixApp.getInstance().notifyFlixListener(resHashMap);
				stopTimer();
			}}

	};

	/**
	 * Adds the last run's elapsed time to timeSwapBuff and removes pending posts, which ends the
	 * once-a-second loop.
	 */
	private void stopTimer() {
		timeSwapBuff += timeInMilliseconds;
		customHandler.removeCallbacks(updateTimerThread);
	}

	private void doExpresslogin() {
		// A rooted device is refused locally with code 0x3EB, and no request is sent.
		String strUrl="https://mobileapp.orbittv.example/myorbittv/ESPDirectExpressLogin?sub_id="+AppPreferenceManager.getInstance().getSubscriberId()+"&eudid="+AccessDrmClass.getEudid();
		if (CheckJailBreakDevice.getInstance().isDeviceRooted()) {
			String errorMsg = context.getString(R.string.ma_flix_jailbreak_error);
			sendDataToFlixModule(errorMsg,"0x3EB", "", "1", "");
		} else {
			// Tag 500 routes the reply to the login branch of onAsyncRespose.
			HttpResponseAsyncTask task=	new HttpResponseAsyncTask(this, context, "GET", true, 500 ,false);
			task.execute(strUrl);
		}
	}
	
	private void checkDeviceActivation() {
		// The instance lookup runs before the static activation check; its return value is not
		// used.
		AccessDrmClass.getInstance(context);
		// An already activated device gets returnVal "0" at once; otherwise the answer arrives
		// later through eventNotify.
		if(AccessDrmClass.isDeviceActivated() )
		{
			String errMsg = "";
			String errCode = "";
			String resValue = "0";
			String reqFor = "";
			sendDataToFlixModule(errMsg, errCode, "", resValue, reqFor);
		}
		else
		{
			DRMCustomNotifier.getInstance().registerListener(this);
			AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(), "TATASKY");
		}
	}

	/**
	 * Packs the reply into the five string keys the module reads and hands it to the saved caller.
	 * serviceRequest or serviceSubscription must have set caller first, or this call fails on
	 * null.
	 */
	private void sendDataToFlixModule(String resMsg,
			String resCode, String resTitle, String resValue, String reqFor) {
		HashMap<String, String> resHashMap = new HashMap<String, String>();
		resHashMap.put("errMsg", resMsg);
		resHashMap.put("errCode", resCode);
		resHashMap.put("errTitle", resTitle);
		resHashMap.put("returnVal", resValue);
		resHashMap.put("requestedFor", reqFor);
		caller.onResponseReceived(resHashMap);
	}


	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {
		// The two branches are separate checks on the extra tag; a response with any other tag
		// gets no reply.
		if (response.getExtra() == 500) {
			// Only HTTP 200 and 204 are parsed. Any other status gets the unable-to-process text
			// with an empty code.
			if (response.getHttpResCode() == 200
					|| response.getHttpResCode() == 204) {
				LoginController loginController = new LoginController(context);
				LoginFlowResponseModel responseModel= loginController.processESPDirectLoginResponseStr(response.getResponse());

				// Login is accepted only with error code XPLOG000 and an Active account; otherwise
				// the server's own message is shown.
				if (responseModel.getErrorCode().equalsIgnoreCase("XPLOG000") && responseModel.getAccountStatus().equalsIgnoreCase("Active")) {
                    // A null device list is answered as a removed device with code 0x3EC.
                    if(responseModel.getDeviceInfoList() != null){
                        // Active, Dormant and Pending Activation follow the same decision table.
                        // Any other device status, including an empty one, gets the
                        // unable-to-process failure reply.
                        if (!TextUtils.isEmpty(responseModel.getDeviceStatus()) && responseModel.getDeviceStatus().equalsIgnoreCase("Active")) {
                            // With an account-level pack, the device-level pack status chooses
                            // between the activation check and a device-level request. With only
                            // free status, an account-level pack is requested. With neither, the
                            // on-demand message is sent. Example: free false, account true, device
                            // true stamps now and runs checkDeviceActivation.
                            if (responseModel.getFreeFlixStatus() && responseModel.getAccountLevelFlixPackStatus()) {
                                if(responseModel.getDeviceLevelFlixPackStatus()){
                                    // The stamp is written before activation, which lets
                                    // serviceSubscription skip login for the next 24 hours online
                                    // or 48 hours offline.
                                    AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(System.currentTimeMillis());
                                    checkDeviceActivation();
                                }else {
                                    // This flag makes the 582 response go on to the activation
                                    // check instead of the SMS message. An account-level pack
                                    // request sets it back to false.
                                    isDeviceLevelFlixpack =true;
                                    addDeviceLevelFlixPack();
                                }
                            } else if (responseModel.getFreeFlixStatus() && !responseModel.getAccountLevelFlixPackStatus()) {
                                addAccountLevelFlixPack();
                            } else if (!responseModel.getFreeFlixStatus() && responseModel.getAccountLevelFlixPackStatus()) {
                                if(responseModel.getDeviceLevelFlixPackStatus()){
                                    AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(System.currentTimeMillis());
                                    checkDeviceActivation();
                                }else {
                                    isDeviceLevelFlixpack =true;
                                    addDeviceLevelFlixPack();
                                }
                            } else if (!responseModel.getFreeFlixStatus() && !responseModel.getAccountLevelFlixPackStatus()) {
                                String errMsg = onDemandMsg;
                                String errCode = "0x3E8";
                                String errTitle = onDemandTitle;
                                String resValue = "1";
                                String reqFor = "";
                                sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                            }else {
                                String errMsg = onDemandMsg;
                                String errCode = "0x3E8";
                                String errTitle = onDemandTitle;
                                String resValue = "1";
                                String reqFor = "";
                                sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                            }
                        }else if (!TextUtils.isEmpty(responseModel.getDeviceStatus()) && (responseModel.getDeviceStatus().equalsIgnoreCase("Dormant") || responseModel.getDeviceStatus().equalsIgnoreCase("Pending Activation"))) {
                            if (responseModel.getFreeFlixStatus() && responseModel.getAccountLevelFlixPackStatus()) {
                                if(responseModel.getDeviceLevelFlixPackStatus()){
                                    AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(System.currentTimeMillis());
                                    checkDeviceActivation();
                                }else {
                                    isDeviceLevelFlixpack =true;
                                    addDeviceLevelFlixPack();
                                }
                            } else if (responseModel.getFreeFlixStatus() && !responseModel.getAccountLevelFlixPackStatus()) {
                                addAccountLevelFlixPack();
                            } else if (!responseModel.getFreeFlixStatus() && responseModel.getAccountLevelFlixPackStatus()) {
                                if(responseModel.getDeviceLevelFlixPackStatus()){
                                    AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(System.currentTimeMillis());
                                    checkDeviceActivation();
                                }else {
                                    isDeviceLevelFlixpack =true;
                                    addDeviceLevelFlixPack();
                                }
                            } else if (!responseModel.getFreeFlixStatus() && !responseModel.getAccountLevelFlixPackStatus()) {
                                String errMsg = onDemandMsg;
                                String errCode = "0x3E8";
                                String errTitle = onDemandTitle;
                                String resValue = "1";
                                String reqFor = "";
                                sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                            }else {
                                String errMsg = onDemandMsg;
                                String errCode = "0x3E8";
                                String errTitle = onDemandTitle;
                                String resValue = "1";
                                String reqFor = "";
                                sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                            }
                        } else {
                            sendDataToFlixModule(context.getString(R.string.ma_unable_to_process), "0x3EB", onRmnFailTitle, "1", "");
                        }
                    }else{
                        String errMsg = "Your device has been removed from your Orbit TV account";
                        String errCode = "0x3EC";
                        String errTitle ="Device removed";
                        String resValue = "1";
                        String reqFor = "";
                        sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                    }

				}else{
                    String errMsg = responseModel.getErrorMsg();
                    String errCode = "0x3EB";
                    String errTitle = onRmnFailTitle;
                    String resValue = "1";
                    String reqFor = "";
                    sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
                    // A zero stamp makes the next serviceSubscription log in again when online, or
                    // send the offline message when not.
                    AppPreferenceManager.getInstance().setFLIXLaunchTimeStamp(0L);
				}
			} else {
                String errMsg = context.getString(R.string.ma_unable_to_process);
                String errCode = "";
				String errTitle = onRmnFailTitle;
				String resValue = "1";
				String reqFor = "";
				sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
			}
		}
//		**********************FlixAddPack Response****************************
		if (response.getExtra() == 582) {
			if (response.getHttpResCode() == 200
					|| response.getHttpResCode() == 204) {
				Gson gson = new Gson();
				JsonReader reader=new JsonReader(new StringReader(response.getResponse()));
				// The body is parsed into XpsPackActivationModel with Gson; a null result is
				// answered as unable to process.
				XpsPackActivationModel resAct = gson.fromJson(reader, XpsPackActivationModel.class);
				if(resAct == null){
					sendDataToFlixModule(context.getString(R.string.ma_unable_to_process), "", onRmnFailTitle, "1", "");
				}else if(!resAct.errorCode.equals("FX000") && !resAct.errorCode.equals("FX300")){

					// Codes other than FX000 and FX300 are failures; the server message and its
					// code are joined by a space.
					sendDataToFlixModule(resAct.errorMessage+" "+resAct.errorCode, "0x3EB", onRmnFailTitle, "1", "");
				}else{
					// FX000 and FX300 both count as success. The flag then picks activation for a
					// device-level pack, or the server's message under the success title with an
					// empty returnVal.
					if(isDeviceLevelFlixpack){
						checkDeviceActivation();
					}else{
						String msg = resAct.errorMessage;
						String errTitle = onRmnSuccTitle;
						sendDataToFlixModule(msg, "0x3EB", errTitle, "", "");
					}
				}
			} else {
				String errMsg = context.getString(R.string.ma_unable_to_process);
				String errCode = "";
				String errTitle = onRmnFailTitle;
				String resValue = "1";
				String reqFor = "";
				sendDataToFlixModule(errMsg, errCode, errTitle, resValue, reqFor);
			}
		}
	}



	/******************************************************************************
	 * eventNotify<br>
	 * This call back function is used to notify event from drm module
	 ******************************************************************************/
	@Override
	public void eventNotify(DRMCustomEvent e) {
		// Unregistered first, so each registration receives one event; every activation request
		// registers again.
		DRMCustomNotifier.getInstance().unRegisterListener(this);
		switch (e.eventType) {
		// Types 105 and 106 reply returnVal "0" with empty fields. Every other type, listed or
		// default, replies with the unable-to-process text plus the event code, code 0x3EA and
		// returnVal "1".
		case 105:
			sendDataToFlixModule("", "", "", "0", "");
			break;
		case 106:
			sendDataToFlixModule("", "", "", "0", "");
			break;
		case 107:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		case 108:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		case 109:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		case 110:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		case 111:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		case 200:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		default:
            sendDataToFlixModule(context.getString(R.string.etv_error_unable_to_process) + " "  + e.eventCode, "0x3EA", onRmnFailTitle, "1", "");
			break;
		}
		
	}

}

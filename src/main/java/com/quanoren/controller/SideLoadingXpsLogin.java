/*
 * Runs the side-loading launch. It checks that the device is not rooted and has internet access,
 * then uses stored preference flags to choose the next step: a server login, a DRM device
 * activation, a set-top-box discovery or a direct launch. Control passes from initSLLaunch through
 * the CheckActiveInternet callback into processSlLaunch and attemptLogin. From there the
 * GetLoginResponse task may chain into checkNdsID, UpdateNdsId, addSLPack or startSideLoading.
 * Notifier callbacks re-enter this flow, and a per-minute time-tick receiver re-checks session
 * expiry while a session is launched. State is shared through the singleton, static flags,
 * Global.isSlLaunched and AppPreferenceManager, and initSLLaunch must run first because it alone
 * sets referenceWraper.
 */
package com.quanoren.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.BaseActivityHds;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgQuickRemote;
import com.quanoren.models.InternetStatusModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.UiHelperClass;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.EtvLoginResModel;
import com.ixtania.Model.Main;
import com.ixtania.Model.XpsDeviceInfoModel;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.Model.XpsPackActivationModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CheckActiveInternet;
import com.ixtania.utils.CheckJailBreakDevice;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.DRMCustomEvent;
import com.ixtania.utils.DRMCustomListener;
import com.ixtania.utils.DRMCustomNotifier;
import com.ixtania.utils.Global;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.ixtania.utils.ValidateEtvLoginForm;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import nds.tools.Remote.BrowseActivity;
import nds.tools.Remote.BuntiChintu;
import nds.tools.Remote.DeviceDisplay;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.Device;

/**
 * Implements four callback interfaces so one object receives DRM activation events, UI notifier
 * events, internet-check results and HTTP replies; callers normally reach it through getInstance
 * so every callback lands on the same state.
 */
public class SideLoadingXpsLogin implements DRMCustomListener, CustomListener,
        CheckActiveInternet.OnInternetStatusUpdate, HttpResponseAsyncTask.OnAsyncRequestComplete {

    private static final String TAG = SideLoadingXpsLogin.class.getSimpleName();

    /**
     * Cached by getInstance and cleared by destroySLModuleController and by the non-active-account
     * branch of GetLoginResponse; after it is cleared, the next getInstance call builds a fresh
     * object bound to whatever Context it is given.
     */
    private static  SideLoadingXpsLogin _instance = null;
    /**
     * Used for dialogs, string resources and starting activities; eventNotify casts it to
     * BaseActivityHds for event type 6, so in that path it has to be that kind of activity.
     */
    private Context context = null;
    /**
     * Set to true by GetLoginResponse when the login reply shows an active side-loading pack;
     * nothing in this class sets it back to false.
     */
    public static boolean isSideLoadingActive;
    /**
     * Read by startSideLoading, where true makes it launch at once without any box lookup; this
     * class only reads it.
     */
    public static boolean launchInOtherWifi = false;

    /**
     * Set to true by the receiver the first time it gets any of the filtered broadcasts.
     */
    private static boolean isBroadcastRecieverRegistered = false;
    /**
     * True when a launch goes ahead from a cached login without network; it makes startSideLoading
     * launch directly and makes getConnectedSTB return null.
     */
    boolean isOffLineMode;
    private int updateAttampt = 0;
    /**
     * Counts login retries after DRM event 108; because it is never reset here, each instance gets
     * at most one such retry.
     */
    private int silientLoginAttempt = 0;
    AlertDialog.Builder builder;
    AccessDrmClass drmInstance;
    ReferenceWraper referenceWraper;
    ValidateEtvLoginForm valForm;
    String valErrMsg="";
    boolean udidFlag = false;
    boolean etvLaunchFlag = false;
    GetLoginResponse loginResponseTask;

    String registeredMobileNo;
    String deviceStatus;
    boolean validationFlag;

    Button btnLogin;
    Button btnForgotPass;
    Button btnNewUser;
    FrameLayout frameMain;
    Button btnClose;

    String sub_id, eudidText;
    /**
     * Loaded by Class.forName in startSideLoading; if the name cannot be resolved, only a stack
     * trace is printed and the launch carries on.
     */
    public static String currentActivity = "com.quanoren.activities.MainActivityHds";

    public final int FLOW_WIFI_REMOTE = 0;
    public final int FLOW_SIDE_LOADING = 1;

    public final int FLOW_STB_INIT = 2;
    public final int FLOW_WATCH_NOW = 3;
    public final int FLOW_SL_XPS_LOGIN = 4;
    /**
     * Lazy and unsynchronised, so it is meant for the main thread; once an instance exists, the
     * Context passed on later calls is ignored until _instance is cleared.
     */
    public static  SideLoadingXpsLogin getInstance(Context ctxt) {

        if(_instance==null){
            _instance = new SideLoadingXpsLogin(ctxt);
        }

        return _instance;
    }

    public static  String getCurrentActivityString() {

        return currentActivity;
    }

    /**
     * Stores only the context; referenceWraper stays null until initSLLaunch assigns it, so nearly
     * every other method depends on that call having run.
     */
    public SideLoadingXpsLogin(Context context) {
        this.context = context;
    }

    /**
     * Leaves context null, so only members that never touch context can be used on an instance
     * built this way.
     */
    public SideLoadingXpsLogin() {
    }

    /**
     * Decides between a server login, a DRM activation from a cached login, and an offline launch.
     * Silent calls go straight to the server. A cached login still within
     * isSideLoadingActiveValid24hrs activates the device. An older login re-logs in when online,
     * or launches offline when isSideLoadingActiveValid48hrs still holds. Without any login,
     * network is required.
     */
    public void attemptLogin(final boolean isNetActive, final boolean isSilent) {

        // Shows the wait dialog only when none is running, so repeated calls do not stack dialogs;
        // any exception from the helper is printed and the login still proceeds.
        try {
            if (!referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder = new AlertDialog.Builder(context);
        valForm = new ValidateEtvLoginForm();
        // Registering here lets later UI events, such as the add-pack consent answer, reach
        // eventNotify(CustomEvent), which unregisters again on the first event.
        CustomNotifier.getInstance().registerListener(this);
        drmInstance = AccessDrmClass.getInstance(Main.getAppContext());

        sub_id = AppPreferenceManager.getInstance().getSubscriberId();

        // The silent path skips every cached-state check; checkSLSession uses it once the online
        // deadline has passed, and the reply handler then only closes the dialog instead of
        // continuing into checkNdsID.
        if (isSilent) {
            GetLoginResponse fe = new GetLoginResponse(sub_id, isSilent);
            fe.execute();
            return;
        }

        if (AppPreferenceManager.getInstance().isSLLoginDone()) {
            // A cached login that passes the 24-hour check skips the server; the DRM listener is
            // registered first so the activation result comes back through
            // eventNotify(DRMCustomEvent).
            if (AppPreferenceManager.getInstance().isSideLoadingActiveValid24hrs()) {
                DRMCustomNotifier.getInstance().registerListener(this);
                activateDevice();

            } else {
                if (isNetActive) {
                    GetLoginResponse fe = new GetLoginResponse(sub_id, false);
                    fe.execute();


                } else {
                    // Offline with an expired 24-hour window: the static wait dialog is closed
                    // directly, because the next steps show a message or launch instead of waiting
                    // for a reply.
                    if (UiHelperClass.myDialog.isShowing()) {
                        UiHelperClass.myDialog.dismiss();
                    }
                    Utilities.showLogCat("processSlLaunch:: 1 ");
                    if (!isNetActive) {
                        if (AppPreferenceManager.getInstance().isSLLoginDone()) {
                            // Example: if isSideLoadingActiveValid24hrs returns false but
                            // isSideLoadingActiveValid48hrs returns true while offline,
                            // isOffLineMode becomes true and startSideLoading launches without a
                            // box lookup.
                            if (AppPreferenceManager.getInstance().isSideLoadingActiveValid48hrs()) {
                                isOffLineMode = true;
                                startSideLoading();
                                Utilities.showLogCat("Sideloading:: Onclick Offline Mode");
                            } else {
                                isOffLineMode = false;
                                referenceWraper.getuiHelperClass(context).showMessage(
                                        context.getString(R.string.sl_offline_timout), "", "", context);
                            }
                        } else {
                            referenceWraper.getuiHelperClass(context).showMessage(
                                    context.getString(R.string.ma_no_wifi_2001), "", "", context);
                        }
                    } else if (launchInOtherWifi && AppPreferenceManager.getInstance().isSLLoginDone()
                            && AppPreferenceManager.getInstance().isSideLoadingActiveValid48hrs()) {
                        isOffLineMode = true;
                        Utilities.showLogCat("Sideloading:: Onclick LaunchInOtherWifi");
                        startSideLoading();
                    }
                }
            }
        } else {
            // With no completed login, a server login is the only route forward, so the absence of
            // network ends the attempt with a no-internet message.
            if (isNetActive && !AppPreferenceManager.getInstance().isSLLoginDone()) {
                GetLoginResponse fe = new GetLoginResponse(sub_id, false);
                fe.execute();
            } else {

                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);

            }

        }
    }

    /**
     * Unregisters the time receiver only when the static flag says it was registered; Android
     * throws IllegalArgumentException for a receiver that is not registered, and the code handles
     * that by dropping the field. It also removes this object from the DRM notifier.
     */
    public void unregisterReciever() {
        if (ConstantsClass.MY_TIME_CHANGE_RECEIVER) {
            try {
                if (null != m_timeChangedReceiver) {
                    MainActivityHds.getInstance().unregisterReceiver(m_timeChangedReceiver);
                }
            } catch (IllegalArgumentException e) {
                m_timeChangedReceiver = null;
            }
        }

        DRMCustomNotifier.getInstance().unRegisterListener(this);


    }
    /**
     * Ends the side-loading session. Exit code 3001, which checkSLSession sends when the offline
     * deadline passes, also records the offline timeout, brings MainActivityHds forward and marks
     * the session inactive; every exit code removes the listeners and drops the singleton.
     */
    public void destroySLModuleController(final int exitType) {
        Global.isSlLaunched = false;


        if (exitType == 3001) {
            Utilities.showLogCat("destroySLModuleController:: 1");
            AppPreferenceManager.getInstance().setSLOfflineTimeOut(true);
            Intent nativeIntent = new Intent(context,MainActivityHds.class);
            // Reorder-to-front brings an existing MainActivityHds task entry forward instead of
            // creating a new one on top of it.
            nativeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(nativeIntent);

            AppPreferenceManager.getInstance().setSLSessionStatus(false);

        }
        // Has to run before _instance is cleared, because unRegisterEventListeners passes
        // _instance rather than this to the notifiers.
        unRegisterEventListeners();
        _instance = null;

    }

    /**
     * Public entry point that sends the side-loading pack subscription request without asking the
     * user first.
     */
    public void startAddPack() {
        addSLPack();
    }

    /**
     * Clears the login-done flag and zeroes the launch timestamp, so the next processSlLaunch or
     * attemptLogin treats the user as never logged in and requires a fresh server login.
     */
    public void resetSLLaunchFlags() {
        if (referenceWraper.getuiHelperClass(context).isRunning()) {
            referenceWraper.getuiHelperClass(context).dismiss();
        }

        AppPreferenceManager.getInstance().setSLLoginDone(false);
        AppPreferenceManager.getInstance().setSideLoadingLaunchTimeStamp(0L);
    }

    /**
     * Shows the given text in a plain dialog whose only button closes it; the builder field is
     * replaced each time.
     */
    public void alertPackActivated(final String str) {

        this.builder = new AlertDialog.Builder(context);

        this.builder.setMessage(str).setTitle("");
        this.builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        this.builder.show();
    }

    /**
     * Asks for consent before adding the side-loading pack. The dialog cannot be cancelled, so the
     * user has to answer. Yes calls addSLPack. No posts a CustomEvent that eventNotify handles
     * under type 4, where value 4 falls into the empty branch, so it only closes the dialog and
     * unregisters.
     */
    public void alertAddPack() {
        if (referenceWraper.getuiHelperClass(context).isRunning()) {
            referenceWraper.getuiHelperClass(context).dismiss();
        }
        this.builder = new AlertDialog.Builder(context);

        this.builder.setMessage("").setTitle("");
        this.builder.setMessage(context.getString(R.string.ma_add_pack_sl_consent)).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        addSLPack();
                    }
                });
        this.builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                // Event type 4 with value 4: the user declined the side loading pack
                CustomEvent event = new CustomEvent(CustomNotifier.getInstance(), 4, Integer.valueOf(4));
                CustomNotifier.getInstance().notifyListenters(event);

            }
        });
        this.builder.show();
    }

    public void onHomeButtonPressed() {

    }

    /**
     * Reads the subscriber id from the package-named private SharedPreferences under key SUB_ID,
     * defaulting to empty, and requests DRM activation; the result comes back asynchronously as a
     * DRMCustomEvent.
     */
    public void activateDevice() {
        SharedPreferences prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName(),
                Context.MODE_PRIVATE);
        if (!referenceWraper.getuiHelperClass(context).isRunning()) {
            referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
        }
        AccessDrmClass.getDeviceActivate(prefs.getString("SUB_ID", ""), "TATASKY");
    }

    // Broadcast filter used to check the side loading session expiry
    public IntentFilter filter() {

        // The receiver below reacts only to ACTION_TIME_TICK, which Android sends once a minute;
        // the two time-change actions are registered but their broadcasts are ignored.
        IntentFilter s_intentFilter = new IntentFilter();
        s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
        s_intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        s_intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        return s_intentFilter;

    }

    // Checks whether the session has expired each time the broadcast is received
    public void checkSLSession(boolean isNetActive) {
        // Does nothing unless a session is marked as launched, so ticks that arrive after
        // destroySLModuleController have no effect.
        if (Global.isSlLaunched) {

            if (isNetActive) {
                // Online: once the stored online deadline is earlier than now, a silent login
                // renews the session; for example, a deadline of 10:00 checked at 10:01 triggers
                // attemptLogin(true, true).
                if (AppPreferenceManager.getInstance().getTimeLeftForNxtSLLogin(
                        "ON_LINE") < System.currentTimeMillis()) {
                    Utilities.showLogCat("checkSLSession:: 1");
                    attemptLogin(isNetActive, true);

                }

            } else {
                // Offline: returns while the offline deadline is still in the future; once it has
                // passed, the session is torn down with exit code 3001.
                if (!(AppPreferenceManager.getInstance().getTimeLeftForNxtSLLogin(
                        "OFF_LINE") < System.currentTimeMillis())) {
                    return;
                }
                Utilities.showLogCat("checkSLSession:: 2");
                destroySLModuleController(3001);
            }

        }
    }

    /**
     * On each tick while a session is launched, starts an internet check with request code 2002,
     * whose result returns through onInternetStatusUpdate to checkSLSession.
     */
    public BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contxt, Intent intent) {

            String action = intent.getAction();
            isBroadcastRecieverRegistered = true;
            if ((action.equals(Intent.ACTION_TIME_TICK)) && Global.isSlLaunched) {
                CheckActiveInternet cai = new CheckActiveInternet(SideLoadingXpsLogin.this, 2002);
                cai.execute();
            }
        }
    };

    /**
     * Closes the dialog and unregisters from CustomNotifier before acting, so each registration
     * handles one event; launchSTBDiscovery, attemptLogin, processSlLaunch and
     * startBrowseDevicesForResult(0) register again. Type 4 routes by its value, type 5 starts
     * side loading and type 6 opens the quick remote.
     */
    @Override
    public void eventNotify(final CustomEvent e) {

        referenceWraper.getuiHelperClass(context).dismiss();

        CustomNotifier.getInstance().unRegisterListener(this);

        switch (e.eventType) {

            case 4: {

                // Concatenating with "" turns obj into text before parsing; an Integer 2 becomes
                // "2" and parses to 2, while a null or non-numeric obj makes Integer.valueOf throw
                // NumberFormatException.
                if (Integer.valueOf("" + e.obj) == 1) {

                    checkNdsID();

                } else if (Integer.valueOf("" + e.obj) == 2) {

                    startSideLoading();

                } else if (Integer.valueOf("" + e.obj) == 3) {

                } else {

                }
                break;
            }
            case 5: {

                startSideLoading();

                break;

            }
            case 6:
                // The quick remote fragment is added only when a Wi-Fi remote device has been
                // chosen; otherwise the user is asked to select one.
                if (BuntiChintu.getInstance().getWifiRemoteDeviceDisplay() != null) {
                    FrgQuickRemote quickRemote = new FrgQuickRemote();
                    ((BaseActivityHds) context).addFragment(quickRemote, "QuickRemote");
                } else {
                    referenceWraper.getuiHelperClass(context).showToast(context, "Please select a device.");
                }
                break;
        }
    }

    /**
     * Marks the session as launched. Each of the three branches sets Global.isSlLaunched to true,
     * so the result is the same whichever one runs. It also records login-done and session status
     * in preferences and sets MainActivityHds's isCiscoModuleLaunched field.
     */
    public void launchSideLoading() {
        AppPreferenceManager.getInstance().setSLLoginDone(true);

        if (Global.isSlLaunched) {

            Global.isSlLaunched = true;
        } else if (launchInOtherWifi) {
            Global.isSlLaunched = true;
        } else {

            Global.isSlLaunched = true;

        }

        AppPreferenceManager.getInstance().setSLSessionStatus(true);
        MainActivityHds.getInstance().isCiscoModuleLaunched = true;

    }

	/**
	 * Registers the time receiver once per process, using the static ConstantsClass flag. It then
	 * decides whether to launch directly, report an error, or browse for a box. Nothing launches
	 * unless isSideLoadingActiveValid48hrs holds.
	 */
	public void startSideLoading() {
        if (ConstantsClass.MY_TIME_CHANGE_RECEIVER == false) {
            MainActivityHds.getInstance().registerReceiver(this.m_timeChangedReceiver, filter());
            ConstantsClass.MY_TIME_CHANGE_RECEIVER = true;

        }
        if (referenceWraper.getuiHelperClass(context).isRunning()) {
            referenceWraper.getuiHelperClass(context).dismiss();
        }
        if (BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null) {
            // Hands the chosen side-loading device to DeviceDisplay so later code sees it as the
            // current device.
            DeviceDisplay.setInstance(BuntiChintu.getInstance().getSideLoadingDeviceDisplay());
        }
        if (!AppPreferenceManager.getInstance().isSideLoadingActiveValid48hrs()) {

            referenceWraper.getuiHelperClass(context).showMessage(
                    context.getString(R.string.internet_connect_disconnect_message), "", "", context);

        } else {

            try {
                // Loads and initialises both classes by name; a ClassNotFoundException is printed
                // and the launch continues.
                Class.forName(getClass().getName());
                Class.forName(getCurrentActivityString());
            } catch (ClassNotFoundException e) {

                e.printStackTrace();
            }

            // On another network, or in offline mode, the launch skips the box checks entirely.
            if (launchInOtherWifi) {

                launchSideLoading();
            } else if (isOffLineMode || launchInOtherWifi) {

                launchSideLoading();

            } else {

                // The order of these checks matters. A box known only as a Wi-Fi remote gets an
                // error first. A known side-loading box launches. Otherwise Wi-Fi triggers a
                // browse, and a cached login without Wi-Fi still launches.
                if (BuntiChintu.getInstance().getSideLoadingDeviceDisplay() == null
                        && (BuntiChintu.getInstance().getWifiRemoteDeviceDisplay() != null)) {

                    referenceWraper.getuiHelperClass(context).showMessage(
                            context.getString(R.string.phone_msg_stb_no_sl), "", "", context);
                } else if (BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null) {
                    launchSideLoading();
                }
                else if(referenceWraper.getuiHelperClass(context).isWiFiAvailable(context)){
                    // Request type 1 opens BrowseActivity in side-loading mode; this path does not
                    // register a CustomNotifier listener itself.
                    startBrowseDevicesForResult(1,context.getApplicationContext());

                }else if(!referenceWraper.getuiHelperClass(context).isWiFiAvailable(context) && AppPreferenceManager.getInstance().isSLLoginDone()){
                    launchSideLoading();
                }
                else {


                    referenceWraper.getuiHelperClass(context).showMessage(
                            context.getString(R.string.ma_no_wifi_2001), "","", context);

                }

            }

        }

    }


    /**
     * Continues after login once DRM activation is confirmed. An empty stored NDS id is first sent
     * to the server by UpdateNdsId. Otherwise the launch goes ahead directly or through a one-time
     * box discovery. When the device is not yet activated, activation is requested, and the DRM
     * callback for events 105 or 106 calls this method again.
     */
    public void checkNdsID() {


        if (AccessDrmClass.isDeviceActivated()) {
            referenceWraper.getuiHelperClass(context).dismiss();
            // An empty stored NDS id means it has not yet been registered, so UpdateNdsId sends it
            // and continues to startSideLoading only on success.
            if (AppPreferenceManager.getInstance().getNdsId().equalsIgnoreCase("")) {
                String subId = AppPreferenceManager.getInstance().getSubscriberId();
                String eudId = AccessDrmClass.getEudid();
                String friendlyName = AppPreferenceManager.getInstance().getFriendlyName();
                String ndsId = AccessDrmClass.getNDSId();

                UpdateNdsId uni = new UpdateNdsId(subId, eudId, friendlyName, ndsId);
                uni.execute();

            } else {

			if ( BuntiChintu.getInstance() != null && BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null) {
				startSideLoading();
			}  else {
			       // The static first-launch flag is cleared as soon as it is used, so discovery
			       // opens once and later calls in the same process go straight to
			       // startSideLoading.
			       if (Utilities.mFlagTransferFirstLaunch) {
				Utilities.showLogCat("launchSTBDiscovery >>> 111");
				Utilities.mFlagTransferFirstLaunch = false;
				launchSTBDiscovery();
			} else {
				Utilities.showLogCat("launchSTBDiscovery >>> 222");
				startSideLoading();
			}
		}
            }
        } else {
            if (!referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
            }
            // Registered before the activation call so its DRMCustomEvent result reaches
            // eventNotify(DRMCustomEvent), which unregisters again on arrival.
            DRMCustomNotifier.getInstance().registerListener(this);
            AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(), "TATASKY");

        }

    }

    @Override
    public void eventNotify(final DRMCustomEvent e) {

        DRMCustomNotifier.getInstance().unRegisterListener(this);
        switch (e.eventType) {

            case 105:

                checkNdsID();
                break;
            case 106:

                checkNdsID();
                break;

            case 107:
                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process),
                        e.eventCode, "", context);

                break;
            case 109:


                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process),
                        e.eventCode, "", context);

                break;
            case 110:

                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process),
                        e.eventCode, "", context);

                break;
            case 111:

                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process),
                        e.eventCode, "", context);

                break;
            case 200:

                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process),
                        e.eventCode, "", context);

                break;
            case 108:
                referenceWraper.getuiHelperClass(context).dismiss();
                // Retries the login once before showing the error
                if (silientLoginAttempt < 1 && AppPreferenceManager.getInstance().isSLLoginDone()) {

                    // Example: on the first 108 the counter goes from 0 to 1 and a non-silent
                    // login runs; a second 108 on the same instance skips the retry and shows the
                    // error.
                    silientLoginAttempt++;
                    GetLoginResponse fe = new GetLoginResponse(AppPreferenceManager.getInstance().getSubscriberId(), false);
                    fe.execute();
                } else {
                    referenceWraper.getuiHelperClass(context).dismiss();
                    // Appends the event code to the resource text and shows it with the fixed
                    // 0xfd2016 code.
                    String msg = context.getString(R.string.etv_error_unable_to_process) + e.eventCode;
                    referenceWraper.getuiHelperClass(context).showMessage(msg, "0xfd2016", "", context);

                }

                break;

            default:
                if (referenceWraper.getuiHelperClass(context).isRunning()) {
                    referenceWraper.getuiHelperClass(context).dismiss();
                }
                break;
        }
    }

    /**
     * Removes whichever object _instance holds from both notifiers; destroySLModuleController
     * calls it before clearing _instance.
     */
    public void unRegisterEventListeners() {
        DRMCustomNotifier.getInstance().unRegisterListener(_instance);
        CustomNotifier.getInstance().unRegisterListener(_instance);
    }

    /**
     * Sends the device's NDS id and identity to the server on a background thread; on the expected
     * success code it stores the id and continues to startSideLoading, otherwise it shows the
     * server's error code.
     */
    public class UpdateNdsId extends AsyncTask<Void, Void, Boolean> {

        EtvLoginResModel resUpdateNdsId;
        String subId, eudId, friendlyName, ndsId;

        /**
         * URL-encodes each value for the query string; UTF-8 is a charset every Java platform must
         * support, so the catch block is not expected to run.
         */
        public UpdateNdsId(final String sub_id, final String eudid, final String fName, final String ndsid) {
            try {
                this.subId = URLEncoder.encode(sub_id, "utf-8");
                this.eudId = URLEncoder.encode(eudid, "utf-8");
                this.friendlyName = URLEncoder.encode(fName, "utf-8");
                this.ndsId = URLEncoder.encode(ndsid, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (!referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
            }
        }

        @Override
        protected Boolean doInBackground(final Void... arg0) {
            Boolean b;
            // Any network or parsing exception turns into false, which onPostExecute treats as
            // nothing more to do beyond closing the dialog.
            try {
                final String response = CustomHttpClient
                        .executeHttpGet("https://mobileapp.provider.example/myaccount/UpdateDevice" + "?sub_id=" + subId
                                + "&eudid=" + eudId + "&device_type="
                                + AppPreferenceManager.getInstance().getUTF8MakeModel() + "&device_os="
                                + AppPreferenceManager.getInstance().getUTF8DeviceOs() + "&freindly_name="
                                + AppPreferenceManager.getInstance().getUTF8FriendlyName() + "&nds_id=" + ndsId, false);
                final String apiRes = response.toString();
                final Gson gson = new Gson();
                final JsonReader reader = new JsonReader(new StringReader(apiRes));
                // Gson maps the JSON reply onto EtvLoginResModel; the field is read later on the
                // main thread in onPostExecute.
                resUpdateNdsId = gson.fromJson(reader, EtvLoginResModel.class);
                b = true;

            } catch (final Exception e) {
                e.printStackTrace();
                b = false;
            }
            return b;

        }

        @Override
        protected void onPostExecute(final Boolean result) {

            if (referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).dismiss();
            }
            if (result) {

                // ndsId holds the URL-encoded form built in the constructor, so that encoded text
                // is what gets stored in preferences.
                if (resUpdateNdsId.errorCode.equalsIgnoreCase("HMAUPDERR000")) {
                    AppPreferenceManager.getInstance().setNdsId(ndsId);
                    startSideLoading();
                }

                else {
                    final String msg = "We are unable to process your request." + "Please try again later. "
                            + "If the problem persists, please call the helpline and";
                    referenceWraper.getuiHelperClass(context).showMessage(msg, resUpdateNdsId.errorCode, "", context);
                }

            }

        }
    }

    /**
     * Runs the login request on a background thread and publishes the parsed XpsLoginResModel
     * through setInstance. On the main thread it then branches on the error code, the account
     * status and the first device's packs. Each branch launches, offers the pack, logs out or
     * shows a status message.
     */
    public class GetLoginResponse extends AsyncTask<Void, Void, Boolean> {

        XpsLoginResModel res;
        List<XpsDeviceInfoModel> deviceList;
        String subId;
        String eudId;
        String mobileNumber;
        private boolean isSilent;

        /**
         * The eudid is read from AccessDrmClass when the task is built, not when it executes.
         */
        public GetLoginResponse(final String sub_id, final boolean isSient) {
            try {
                this.subId = URLEncoder.encode(sub_id, "utf-8");
                this.eudId = URLEncoder.encode(AccessDrmClass.getEudid(), "utf-8");
                this.isSilent = isSient;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(final Void... arg0) {
            Boolean b;
            try {
                final String response = CustomHttpClient.executeHttpGet(
                        "https://mobileapp.provider.example/myaccount/ESPDirectExpressLogin" + "?sub_id=" + subId + "&eudid=" + eudId, true);
                final String apiRes = response.toString();
                final Gson gson = new Gson();
                final JsonReader reader = new JsonReader(new StringReader(apiRes));
                res = gson.fromJson(reader, XpsLoginResModel.class);
                // Published here on the worker thread and again in onPostExecute when the error
                // code is the success code.
                XpsLoginResModel.setInstance(res);

                b = true;

            } catch (final Exception e) {
                e.printStackTrace();
                b = false;
            }
            return b;

        }

        @Override
        protected void onPostExecute(final Boolean result) {

            if (result) {
                // A reply with the expected success code moves on to the account checks; any other
                // code falls to the lower branch, which maps the account status to a message.
                if (res.errorCode.equalsIgnoreCase("XPLOG000")) {

                    XpsLoginResModel.setInstance(res);

                    if (res.accountStatus.equalsIgnoreCase("Active")) {
                        deviceList = res.deviceInfoList;
                        // A null or empty device list leads to a DRM logout through
                        // AppSetUpController instead of a launch.
                        if (deviceList != null && !deviceList.isEmpty()) {
                            // Only the first device entry is compared, against the raw eudid; when
                            // it differs nothing further happens.
                            if (deviceList.get(0).eudId.equalsIgnoreCase(AccessDrmClass.getEudid())) {

                                AppPreferenceManager.getInstance().setNdsId(deviceList.get(0).ndsId);

                                // The device status is taken from the first pack entry, empty when there is none.
                                String deviceStatus = (deviceList.get(0).packInfoList != null && !deviceList.get(0).packInfoList.isEmpty())
                                        ? deviceList.get(0).packInfoList.get(0).deviceStatus : "";
                                boolean isSLPackAvailable = false;

                                // Checks every pack entry whose current field is SideLoading. An
                                // active entry stores the timestamp and login flag, then continues
                                // to checkNdsID, or only closes the dialog when silent. An
                                // inactive entry clears login-done and, when silent, ends the
                                // session with code 3000.
                                if (deviceStatus.equalsIgnoreCase("Active")) {
                                    if (deviceList.get(0).packInfoList != null) {

                                        for (int i = 0; i < deviceList.get(0).packInfoList.size(); i++) {


                                            if (deviceList.get(0).packInfoList.get(i).current
                                                    .equalsIgnoreCase("SideLoading")) {
                                                isSLPackAvailable = true;

                                                if (deviceList.get(0).packInfoList.get(i).deviceStatus
                                                        .equalsIgnoreCase("Active")) {
                                                    AppPreferenceManager.getInstance().setSLLaunchTimeStamp();
                                                    AppPreferenceManager.getInstance().setSLLoginDone(true);
                                                    isSideLoadingActive = true;

                                                    if (!isSilent) { // this if condition is added in case of
                                                        // silent mobile authentication
                                                        checkNdsID();
                                                    } else if (referenceWraper.getuiHelperClass(context).isRunning()) {
                                                        referenceWraper.getuiHelperClass(context).dismiss();
                                                    }

                                                } else {
                                                    AppPreferenceManager.getInstance().setSLLoginDone(false);
                                                    if (isSilent) {
                                                        destroySLModuleController(3000);
                                                    }

                                                }
                                            }

                                        }
                                        // With no SideLoading pack, Boolean.parseBoolean returns
                                        // true only for the text true in any case; for example, a
                                        // null or "no" isSlFree gives false and shows the consent
                                        // dialog, while "TRUE" adds the pack directly.
                                        if (!isSLPackAvailable) {
                                            if (!Boolean.parseBoolean(res.isSlFree)) {
                                                alertAddPack();
                                            } else {
                                                addSLPack();
                                            }
                                        }
                                    }
                                } else if (deviceStatus.equalsIgnoreCase("Pending Activation")
                                        || deviceStatus.equalsIgnoreCase("Dormant")) {

                                    if (!Boolean.parseBoolean(res.isSlFree)) {
                                        alertAddPack();

                                    } else {
                                        addSLPack();
                                    }

                                } else if (deviceStatus.equalsIgnoreCase("Inactive")) {
                                    referenceWraper.getuiHelperClass(context).dismiss();
                                    referenceWraper.getuiHelperClass(context).showMessage(deviceStatus, "", "", context);

                                } else {
                                    // Any other status is shown as the message text and also
                                    // resets the launch flags, so the next attempt needs a fresh
                                    // login.
                                    referenceWraper.getuiHelperClass(context).dismiss();
                                    referenceWraper.getuiHelperClass(context).showMessage(deviceStatus, "", "", context);
                                    resetSLLaunchFlags();

                                }

                            }
                        } else {
                            AppSetUpController appSetUpController = new AppSetUpController(context);
                            appSetUpController.drmLogOut();

                        }

                    } else {
                        // When the account is not active and the status text is present, the
                        // status is stored and mapped to a message; some statuses are accepted in
                        // two spellings, and each of them resets the launch flags.
                        if (!TextUtils.isEmpty(res.accountStatus)) {
                            AppPreferenceManager.getInstance().setAccountStatus(res.accountStatus);
                            if (referenceWraper.getuiHelperClass(context).isRunning()) {
                                referenceWraper.getuiHelperClass(context).dismiss();
                            }


                            if (res.accountStatus.equalsIgnoreCase("Deactivated")) {

                                resetSLLaunchFlags();

                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is de-active. Please recharge to continue.", "", "",
                                        context);

                            } else if (res.accountStatus.equalsIgnoreCase("Cancelled")) {
                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is inactive. Please call the helpline for assistance.", "", "",
                                        context);

                            } else if (res.accountStatus.equalsIgnoreCase("Temp Suspension")
                                    || res.accountStatus.equalsIgnoreCase("TempSuspension")) {

                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is temporarily suspended. Please call the helpline to activate your account.", "",
                                        "", context);

                            } else if (res.accountStatus.equalsIgnoreCase("Written Off")
                                    || res.accountStatus.equalsIgnoreCase("WrittenOff")) {
                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is written off. Please call the helpline to activate your account.", "", "",
                                        context);

                            } else if (res.accountStatus.equalsIgnoreCase("Black Listed")
                                    || res.accountStatus.equalsIgnoreCase("blacklisted")) {
                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is black listed. Please call the helpline to activate your account.", "", "",
                                        context);

                            } else if (res.accountStatus.equalsIgnoreCase("Suspended")) {

                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is Suspended. Please call the helpline to activate your account.", "", "",
                                        context);


                            } else if (res.accountStatus.equalsIgnoreCase("Cancel-Pending")) {

                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is Cancel-Pending. Please call the helpline to activate your account.", "",
                                        "", context);

                            }

                            else {
                                resetSLLaunchFlags();
                                referenceWraper.getuiHelperClass(context).showMessage(res.errorMsg, res.errorCode, "",
                                        context);

                            }
                            // Drops the listener and the singleton, so the next getInstance call
                            // starts from a new object after an account problem.
                            CustomNotifier.getInstance().unRegisterListener(SideLoadingXpsLogin.this);
                            _instance = null;
                        }
                        // Runs for every non-active account, including one with an empty status,
                        // so no further ticks re-check the session.
                        unregisterReciever();

                    }

                } else {
                    // Non-success error code: maps the same statuses without clearing _instance;
                    // when there is no status, the server's own message and code are shown.
                    if (!TextUtils.isEmpty(res.accountStatus)) {
                        AppPreferenceManager.getInstance().setAccountStatus(res.accountStatus);
                        if (referenceWraper.getuiHelperClass(context).isRunning()) {
                            referenceWraper.getuiHelperClass(context).dismiss();
                        }


                        if (res.accountStatus.equalsIgnoreCase("Deactivated")) {

                            resetSLLaunchFlags();

                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is de-active. Please recharge to continue.", "", "",
                                    context);

                        } else if (res.accountStatus.equalsIgnoreCase("Cancelled")) {
                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is inactive. Please call the helpline for assistance.", "", "",
                                    context);

                        } else if (res.accountStatus.equalsIgnoreCase("Temp Suspension")
                                || res.accountStatus.equalsIgnoreCase("TempSuspension")) {

                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is temporarily suspended. Please call the helpline to activate your account.", "",
                                    "", context);

                        } else if (res.accountStatus.equalsIgnoreCase("Written Off")
                                || res.accountStatus.equalsIgnoreCase("WrittenOff")) {
                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is written off. Please call the helpline to activate your account.", "", "",
                                    context);

                        } else if (res.accountStatus.equalsIgnoreCase("Black Listed")
                                || res.accountStatus.equalsIgnoreCase("blacklisted")) {
                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is black listed. Please call the helpline to activate your account.", "", "",
                                    context);

                        } else if (res.accountStatus.equalsIgnoreCase("Suspended")) {

                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is Suspended. Please call the helpline to activate your account.", "", "",
                                    context);


                         } else if (res.accountStatus.equalsIgnoreCase("Cancel-Pending")) {

                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage("Your StarDish account is Cancel-Pending. Please call the helpline to activate your account.", "",
                                    "", context);

                        }

                        else {
                            resetSLLaunchFlags();
                            referenceWraper.getuiHelperClass(context).showMessage(res.errorMsg, res.errorCode, "",
                                    context);

                        }
                    } else {
                        if (referenceWraper.getuiHelperClass(context).isRunning()) {
                            referenceWraper.getuiHelperClass(context).dismiss();
                        }
                        referenceWraper.getuiHelperClass(context).showMessage(res.errorMsg, res.errorCode, "", context);

                    }

                    unregisterReciever();
                }

            } else {

                // The background step failed, so there is no parsed reply; a generic error with
                // the fixed code is shown.
                referenceWraper.getuiHelperClass(context).dismiss();
                referenceWraper.getuiHelperClass(context).showMessage(
                        context.getString(R.string.ma_unable_to_process), "0xfd2016", "", context);

            }

        }
    }



    /**
     * Entry point of the flow. It sends two analytics events and assigns referenceWraper, which
     * all other methods depend on. It shows the wait dialog only when a connection is detected.
     * Rooted devices get an error; otherwise an internet check with request code 1500 reports back
     * through onInternetStatusUpdate to processSlLaunch.
     */
    public void initSLLaunch() {
        final String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
        AnalyticsWrapperInterfaceImpl.getInstance(context,subscriberID).initAnalytics();
        AnalyticsWrapperInterfaceImpl.getInstance(context,subscriberID).sendAnalytics("TRANSFER","LANUCH",subscriberID);
        AnalyticsWrapperInterfaceImpl.getInstance(context,subscriberID).sendAnalytics("TRANSFER","LOCATION",Utilities.mCsC);
        referenceWraper = ReferenceWraper.getRefrenceWraper(context);
        if (!referenceWraper.getuiHelperClass(context).isRunning()&& new ConnectionDetector(context).isConnectingToInternet()) {
            Utilities.showLogCat("initSLLaunch 1");
            referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
        }
        if (!CheckJailBreakDevice.getInstance().isDeviceRooted()) {
            Utilities.showLogCat("initSLLaunch 3");
            CheckActiveInternet cai = new CheckActiveInternet(this, 1500);
            cai.execute();
        }else{
            Utilities.showLogCat("initSLLaunch 2");
            referenceWraper.getUtilities(context).showMessage(context.getString(R.string.ma_sl_jailbreak_error),context);
            if (referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).dismiss();
            }
        }
    }

    /**
     * Chooses the launch path from network state, session validity, the login flag and the 24-hour
     * window. Cases that need a login go to attemptLogin. Offline cases without a valid login end
     * in a message. The remaining case launches or activates the device directly.
     */
    public void processSlLaunch(final boolean isNetActive) {
        if (!isNetActive && !AppPreferenceManager.getInstance().isSLSessionValid()
                && AppPreferenceManager.getInstance().isSLLoginDone()) {
            referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.sl_offline_timout), "", "", context);
        } else if (isNetActive && !AppPreferenceManager.getInstance().isSLLoginDone()) {
            attemptLogin(isNetActive, false);

        } else if (!isNetActive && !AppPreferenceManager.getInstance().isSLLoginDone()) {
            referenceWraper.getuiHelperClass(context).dismiss();
            referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);
        } else if ((isNetActive && !AppPreferenceManager.getInstance().isSLSessionValid() && AppPreferenceManager
                .getInstance().isSLLoginDone())
                || !AppPreferenceManager.getInstance().isSideLoadingActiveValid24hrs()) {
            attemptLogin(isNetActive, false);


        } else {

            // Any running dialog is closed and a fresh wait dialog is shown; both listeners are
            // registered so later UI and DRM events reach this object.
            if (referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).dismiss();
            }
            CustomNotifier.getInstance().registerListener(this);
            DRMCustomNotifier.getInstance().registerListener(this);
            if (!referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
            }
            if (!AppPreferenceManager.getInstance().isSLLoginDone()) {
                if (referenceWraper.getuiHelperClass(context).isNetworkAvailable(context)) {

                    attemptLogin(isNetActive, false);

                } else {
                    referenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);
                }


            } else if (isNetActive && (AppPreferenceManager.getInstance().isSLLoginDone())
                    && !AppPreferenceManager.getInstance().isSideLoadingActiveValid24hrs()) {
                attemptLogin(isNetActive, false);

            } else {
                if (AccessDrmClass.isDeviceActivated()) {

                    // Launches directly only when both a side-loading device and its service are
                    // known; otherwise the first launch in the process opens discovery and later
                    // ones go to startSideLoading.
                    if (BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null && BuntiChintu.getInstance().getSideLoadingService() != null) {
                        startSideLoading();
                    }
                    else {
                        if (Utilities.mFlagTransferFirstLaunch) {
                            Utilities.showLogCat("launchSTBDiscovery >>> 333");
                            Utilities.mFlagTransferFirstLaunch = false;
                            launchSTBDiscovery();
                        } else {
                            Utilities.showLogCat("launchSTBDiscovery >>> 444");
                            startSideLoading();
                        }
                    }

                } else {
                    if (!referenceWraper.getuiHelperClass(context).isRunning()) {
                        referenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
                    }
                    // The DRM listener registered above receives the activation result, whose
                    // events 105 or 106 lead on to checkNdsID.
                    AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(), "TATASKY");
                }

            }
        }
    }


    /**
     * Registers for the next CustomNotifier event, closes the dialog and opens BrowseActivity in
     * side-loading mode; NEW_TASK is set because the Intent is built from the application context.
     */
    public void launchSTBDiscovery() {
        CustomNotifier.getInstance().registerListener(this);
        if (referenceWraper.getuiHelperClass(context).isRunning()) {
            referenceWraper.getuiHelperClass(context).dismiss();
        }
        Intent intent = new Intent(Main.getAppContext(), BrowseActivity.class);
        intent.putExtra("LAUNCH_ACTIVITY_FOR", "SL");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Opens BrowseActivity with startActivity, setting the mode extra from the request type. Type
     * 0 selects Wi-Fi-remote mode and is the only type that registers the CustomNotifier listener.
     * Types 1 and 4 both select side-loading mode. Any other value adds no extra.
     */
    public void startBrowseDevicesForResult(int parms,Context ctxt) {

        Intent intent = new Intent(ctxt,BrowseActivity.class);
        switch(parms){
            case 0:
            {
                CustomNotifier.getInstance().registerListener(this);
                intent.putExtra("LAUNCH_ACTIVITY_FOR", "WR");

                break;

            }

            case 1:{

                intent.putExtra("LAUNCH_ACTIVITY_FOR", "SL");

                break;

            }

            case 4:{

                intent.putExtra("LAUNCH_ACTIVITY_FOR", "SL");

                break;

            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);

    }



    /**
     * Returns the cling AndroidUpnpService held by BuntiChintu, for callers that need to control
     * the box.
     */
    public AndroidUpnpService getUPnPServiceObject() {
        return BuntiChintu.getInstance().getDroidUpnpService();
    }

    /**
     * Returns null in offline mode or when no side-loading device has been chosen, so callers have
     * to handle a missing box.
     */
    public Device getConnectedSTB() {

        Device device = null;
        if (!isOffLineMode && BuntiChintu.getInstance().getSideLoadingDeviceDisplay() != null) {

            device = BuntiChintu.getInstance().getSideLoadingDeviceDisplay().getDevice();
        }
        return device;

    }





    /**
     * Routes each internet-check result by its request code: 1500 comes from initSLLaunch and goes
     * to processSlLaunch, 2002 comes from the tick receiver and goes to checkSLSession, and any
     * other code is ignored.
     */
    @Override
    public void onInternetStatusUpdate(InternetStatusModel res) {
        if (res.getModuleToLaunch() == 1500) {
            Utilities.showLogCat("onInternetStatusUpdate:: 1");
            processSlLaunch(res.isInternetStatus());
        }
        if (res.getModuleToLaunch() == 2002) {
            Utilities.showLogCat("onInternetStatusUpdate:: 2");
            checkSLSession(res.isInternetStatus());
        }
    }


    /**
     * Builds the pack subscription query from the subscriber id, eudid, device details, app type 4
     * and the notification token; request code 581 tags the reply so onAsyncRespose can recognise
     * it.
     */
    public void addSLPack() {

       String strUrl = "https://mobileapp.provider.example/myaccount/SLSubscription" + "?sub_id="
                + AppPreferenceManager.getInstance().getSubscriberId() + "&eudid=" + AccessDrmClass.getEudid() + "&device_type="
                + AppPreferenceManager.getInstance().getUTF8MakeModel() + "&device_os="
                + AppPreferenceManager.getInstance().getUTF8DeviceOs() + "&friendly_name="
                + AppPreferenceManager.getInstance().getUTF8FriendlyName() + "&apptype=4"+"&"+"notification_token"+"="+AppPreferenceManager.getInstance().getGCMRegistrationID();
            HttpResponseAsyncTask task = new HttpResponseAsyncTask(this, context,
                    "GET", false, 581,true);
            task.execute(strUrl);

    }

    @Override
    public void onAsyncRespose(AsyncTaskResponse response) {

        if(response.getExtra() == 581){


            if (referenceWraper.getuiHelperClass(context).isRunning()) {
                referenceWraper.getuiHelperClass(context).dismiss();
            }

            if (response.getHttpResCode() == 200
                    || response.getHttpResCode() == 204) {

                final Gson gson = new Gson();
                final JsonReader reader = new JsonReader(new StringReader(response.getResponse()));
                final XpsPackActivationModel resAct = gson.fromJson(reader, XpsPackActivationModel.class);

                if (resAct.errorCode.equals("ADDSL000")) {

                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(resAct.errorMessage, "", "",context);
                } else {

                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(resAct.errorMessage, resAct.errorCode, "",
                            context);

                }

            } else {

                if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning()) {
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();
                }
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(
                        context.getString(R.string.ma_unable_to_process), "0xfd2016", "", context);

            }

        }
    }
}

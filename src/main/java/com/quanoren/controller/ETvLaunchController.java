/*
 * Drives the launch of the live TV module. It checks the device, then internet access, then
 * chooses between reusing a cached login, logging in again, activating the DRM device, updating
 * the device's NDS id or offering a pack, and finally starts the player activity. Control moves
 * through callbacks, not return values. initEWTVlaunch starts an internet check that returns in
 * onInternetStatusUpdate, HTTP replies reach onAsyncRespose keyed by the integer tag each request
 * was sent with (500, 501, 580), and DRM results arrive in eventNotify. Login flag, last login
 * time and stored NDS id live in AppPreferenceManager and are shared across these steps, while
 * retry counters live only as long as one controller instance.
 */
package com.quanoren.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.models.InternetStatusModel;
import com.quanoren.models.LoginFlowResponseModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.EtvLoginResModel;
import com.ixtania.Model.Main;
import com.ixtania.Model.XpsPackActivationModel;
import com.ixtania.tatasky_etv.EtvLaunchActivity;
import com.ixtania.tatasky_etv.TransparentActivity;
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
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ETvLaunchController implements CheckActiveInternet.OnInternetStatusUpdate, DRMCustomListener, CustomListener, HttpResponseAsyncTask.OnAsyncRequestComplete {

    public static boolean isETVLaunched = false;
    /**
     * Shared controller. getInstance replaces it whenever it is called with a different context
     * object, which also resets the two attempt counters below.
     */
    static ETvLaunchController _instance = null;
    Button btnLogin, btnNewUser, btnForgotPass, btnClose;
    FrameLayout frameMain;
    AccessDrmClass drmInstance;
    String rmn, sub_id;
    String eudidText, valErrMsg = "";
    boolean validationFlag;
    boolean udidFlag = false;
    String deviceStatus;
    AlertDialog.Builder builder, alertDialogBuilder;
    /**
     * Counts NDS id updates that returned HMAUPDERR001 and were retried through a fresh login;
     * UpdateNdsId stops retrying once it reaches 3, and it is never reset within an instance.
     */
    private int updateAttampt = 0;
    /**
     * Allows one silent re-login after DRM event 108 per controller instance; only a new instance
     * from getInstance starts it at 0 again.
     */
    private int silientLoginAttempt = 0;
    ReferenceWraper refrenceWraper;
    private final String TAG = "EwTvLaunchController";
    /**
     * Replaced by getInstance, so every dialog, activity start and string lookup uses the context
     * passed most recently.
     */
    private Context context;

    public ETvLaunchController(Context context) {
        // The wrapper is looked up before the context field is assigned
        refrenceWraper = ReferenceWraper.getRefrenceWraper(this.context);
        this.context = context;
    }

    /**
     * Compares contexts by reference, so an equal but distinct Context object still yields a new
     * controller. Example: calling with activity A and then activity B creates a second controller
     * whose attempt counters both start at 0.
     */
    public static ETvLaunchController getInstance(Context context) {
        if (_instance != null) {
            if (_instance.context != context) {
                _instance = null;
            }
        }
        if (_instance == null) {
            _instance = new ETvLaunchController(context);
        } else {
            _instance.context = context;
        }
        return _instance;
    }

    public void showLoader() {

    }

    /**
     * Entry point. The wait dialog shown here stays up through the asynchronous steps and is
     * closed by whichever callback ends the flow. Checks run in order: empty EUDID, then rooted
     * device, and only when both pass is the internet check started.
     */
    public void initEWTVlaunch() {
        String sub_id = AppPreferenceManager.getInstance().getSubscriberId();
        // Analytics is initialised before the two launch events are sent under the same subscriber
        // id.
        AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).initAnalytics();
        AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).sendAnalytics("LIVETV", "LOCATION", Utilities.mCsC);
        AnalyticsWrapperInterfaceImpl.getInstance(context, sub_id).sendAnalytics("LIVETV", "LAUNCHED", sub_id);

        refrenceWraper.getuiHelperClass(context).showMyWaitDialog(context);
        // Obtains the DRM instance before the static getEudid call reads from it.
        AccessDrmClass.getInstance(Main.getAppContext());
        if (AccessDrmClass.getEudid().equals("")) {
            refrenceWraper.getUtilities(context).showMessage("EUDID null", context);

        } else if (CheckJailBreakDevice.getInstance().isDeviceRooted()) {
            refrenceWraper.getUtilities(context).showMessage(context.getString(R.string.ma_jail_break_error), context);
            if (refrenceWraper.getuiHelperClass(context).isRunning())
                refrenceWraper.getuiHelperClass(context).dismiss();

        } else {
            // 1501 is the module id that onInternetStatusUpdate routes to processEvtvLaunch.
            CheckActiveInternet cai = new CheckActiveInternet(this, 1501);
            cai.execute();
        }
    }

    /**
     * Chooses a route by network state and the stored login flag. Online with a login: a stored
     * NDS id plus a login under 24 hours goes to the NDS/activation check, otherwise the server
     * login is repeated. Online without a login: server login. Offline with a login: under 48
     * hours the player opens with no checks, otherwise the NDS/activation check runs. Offline
     * without a login: no-internet message.
     */
    public void attemptLogin(boolean isNetActive) {

        // Both listeners are registered before any request so DRM events raised by a later
        // activation reach eventNotify.
        CustomNotifier.getInstance().registerListener(this);
        DRMCustomNotifier.getInstance().registerListener(this);
        this.drmInstance = AccessDrmClass.getInstance(Main.getAppContext());
        this.sub_id = AppPreferenceManager.getInstance().getSubscriberId();
        Utilities.showLogCat("0_DEBUG LAUNCH_FLOW " + isNetActive);
        if (isNetActive && AppPreferenceManager.getInstance().isETVLogindone()) {
            if (!AppPreferenceManager.getInstance().getNdsId().equals("") && isEwtvActiveValid24hrs()) {
                Utilities.showLogCat("attemptLogin:: 1::24hrs ");
                AppPreferenceManager.getInstance().setETVLogindone(true);
                checkAndUpdateNDS();
            } else {
                Utilities.showLogCat("attemptLogin:: 2:: ");
                getUserLogin(500);
            }
        } else if (isNetActive && !AppPreferenceManager.getInstance().isETVLogindone()) {
            Utilities.showLogCat("attemptLogin:: 3:: ");
            getUserLogin(500);

        } else if (!isNetActive && AppPreferenceManager.getInstance().isETVLogindone()) {

            if (isEwtvActiveValid48hrs()) {
                Utilities.showLogCat("attemptLogin:: 4::48hrs ");
                launchNavUi();
            } else {
                Utilities.showLogCat("attemptLogin:: 5:: " + isNetActive);
                AppPreferenceManager.getInstance().setETVLogindone(true);
                checkAndUpdateNDS();
            }
        } else {
            ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);
        }
    }

    /**
     * The argument is the tag echoed back as response.getExtra(): callers pass 500 for a normal
     * login and 501 for the retry after an NDS id update failure, and onAsyncRespose branches on
     * it.
     */
    public void getUserLogin(int createSession) {
        String strUrl = "https://mobileapp.tvprovider.example/api/ESPDirectExpressLogin?sub_id=" + AppPreferenceManager.getInstance().getSubscriberId() + "&eudid=" + AccessDrmClass.getEudid();
        HttpResponseAsyncTask task = new HttpResponseAsyncTask(this, context, "GET", true, createSession, false);
        task.execute(strUrl);
    }

    /**
     * 172800000 ms is 48 hours. The guard passes when the stored time is not in the future or the
     * account status flag is set; with the flag set, a future timestamp gives a negative
     * difference and counts as valid. Example: after resetEvTvLaunchFlags the stored time is 0, so
     * the difference is the current epoch time, far above the limit, and the result is false.
     */
    public boolean isEwtvActiveValid48hrs() {
        if ((System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp()) >= 0 || AppPreferenceManager.getInstance().getUserAccountStatus()) {
            return (System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp()) < 172800000L;
        }
        return false;
    }

    /**
     * 86400000 ms is 24 hours, and unlike the 48-hour check a stored time in the future always
     * gives false. Example: a login 23 hours ago gives 82800000, under the limit, so true; 25
     * hours gives 90000000 and false.
     */
    public boolean isEwtvActiveValid24hrs() {
        if ((System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp()) >= 0) {
            return (System.currentTimeMillis() - AppPreferenceManager.getInstance().getETVLaunchTimeStamp()) < 86400000L;
        }
        return false;
    }

    /**
     * A zero timestamp fails both validity checks, and the cleared flag sends the next online
     * attemptLogin to a full server login.
     */
    public void resetEvTvLaunchFlags() {
        AppPreferenceManager.getInstance().setETVLaunchTimeStamp(0);
        AppPreferenceManager.getInstance().setETVLogindone(false);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must press a button:
     * Yes subscribes through addEwTvPack, No only closes the wait dialog and ends the flow.
     */
    public void alertAddPack() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage("").setTitle("");
        builder.setMessage(context.getString(R.string.ma_add_pack_consent))
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                addEwTvPack();
                            }
                        });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (refrenceWraper.getuiHelperClass(context).isRunning())
                            refrenceWraper.getuiHelperClass(context).dismiss();
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    // "?sub_id=sub_id&eudid=eudid&device_type=device_type&device_os=device_os&friendly_name=freindly_name&apptype=apptype&notification_token=notification_token"
    public void addEwTvPack() {
        // An empty stored registration id is replaced by a fixed value so the notification_token
        // parameter is never empty.
        String gcmId=AppPreferenceManager.getInstance().getGCMRegistrationID();
        if(gcmId.isEmpty()){
            gcmId="123";
        }
        String strUrl = "https://mobileapp.tvprovider.example/api/EWTVSubscription?sub_id=" +
                AppPreferenceManager.getInstance().getSubscriberId() + "&eudid=" + AccessDrmClass.getEudid() +"&device_type=" + AppPreferenceManager.getInstance().getUTF8MakeModel() + "&device_os=" + AppPreferenceManager.getInstance().getUTF8DeviceOs() + "&friendly_name=" + AppPreferenceManager.getInstance().getUTF8FriendlyName() + "&apptype=1&notification_token=" +gcmId;

        // Tag 580 routes the reply to the pack-subscription branch of onAsyncRespose.
        HttpResponseAsyncTask task = new HttpResponseAsyncTask(this, context, "GET", false, 580, true);
        task.execute(strUrl);
    }

    public void onHomeButtonPressed() {

    }

//***********************************************************************************
//										METHODS BINDING TO CISCO MODULE 
//***********************************************************************************

    public void activateDevice() {
        // Registers again because eventNotify unregisters this listener on each DRM event; the
        // activation result arrives there and, for 105 or 106, re-enters checkAndUpdateNDS.
        DRMCustomNotifier.getInstance().registerListener(this);
        AccessDrmClass.getInstance(context);
        AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(), "TATASKY");
    }

    /**
     * Last gate before the player. An activated device with a stored NDS id launches at once; an
     * activated device without one first sends its NDS id through UpdateNdsId, whose success path
     * launches; a device not yet activated is activated first and comes back here through
     * eventNotify.
     */
    private void checkAndUpdateNDS() {
        AccessDrmClass.getInstance(context);
        if (AccessDrmClass.isDeviceActivated()) {
            if (AppPreferenceManager.getInstance().getNdsId().equalsIgnoreCase("")) {

                UpdateNdsId uni = new UpdateNdsId(AppPreferenceManager.getInstance().getSubscriberId(), AccessDrmClass.getEudid(), AppPreferenceManager.getInstance().getFriendlyName(), AccessDrmClass.getNDSId());
                uni.execute();

            } else {
                launchNavUi();
            }
        } else {
            activateDevice();
        }
    }

    /**
     * Closes the wait dialog before starting the transparent activity, which receives the launch
     * activity's class name as an extra, then marks the session active in preferences and flags
     * the module as launched on the main activity.
     */
    private void launchNavUi() {

        if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning())
            ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();


        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra(ConstantsClass.CLASS_EXTRAS_CONTANTS, EtvLaunchActivity.class.getName());
        context.startActivity(intent);
        AppPreferenceManager.getInstance().setETVSessionStatus(true);
        MainActivityHds.getInstance().isCiscoModuleLaunched = true;

    }

    @Override
    public void eventNotify(DRMCustomEvent e) {
        // Unregistering on entry means each registration handles one DRM event; any path expecting
        // another event, such as activateDevice, registers again first.
        DRMCustomNotifier.getInstance().unRegisterListener(this);
        switch (e.eventType) {
            // 105 and 106 both re-run the NDS/activation check, which either launches, updates the
            // NDS id or requests activation again.
            case 105:
                checkAndUpdateNDS();
                break;
            case 106:
                checkAndUpdateNDS();
                break;
            case 107:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);

                break;
            case 108:

                // Tries one silent server login, and only when a login was recorded before; a
                // second 108 on the same controller, or a 108 with no recorded login, shows the
                // error with the event code.
                if (silientLoginAttempt < 1 && AppPreferenceManager.getInstance().isETVLogindone()) {
                    silientLoginAttempt++;
                    getUserLogin(500);
                } else {

                    if (refrenceWraper.getuiHelperClass(context).isRunning())
                        refrenceWraper.getuiHelperClass(context).dismiss();
                    String msg = context.getString(R.string.etv_error_unable_to_process);
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(msg, e.eventCode, "", context);
                }

                break;
            case 109:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);
                break;
            case 110:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);
                break;
            case 111:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);
                break;
            case 200:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);
                break;

            // Codes 107, 109 to 111, 200 and any unlisted code end the flow alike: close the wait
            // dialog and show the generic error with the event's code.
            default:
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.etv_error_unable_to_process), e.eventCode, "", context);
                break;
        }

    }

    @Override
    public void eventNotify(CustomEvent e) {

    }

    @Override
    public void onAsyncRespose(AsyncTaskResponse response) {

        // The wait dialog is closed for every reply before branching, so flows that go on to
        // another request or dialog run without it.
        if (refrenceWraper.getuiHelperClass(context).isRunning())
            refrenceWraper.getuiHelperClass(context).dismiss();

        // Tag 580 is the pack subscription reply; on HTTP 200 or 204 the body is parsed and the
        // message text from the reply is shown to the user.
        if (response.getExtra() == 580) {
            if (response.getHttpResCode() == 200 || response.getHttpResCode() == 204) {

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(response.getResponse()));
                XpsPackActivationModel resAct = gson.fromJson(reader, XpsPackActivationModel.class);
                if (resAct.errorCode.equals("ADDSEWT000")) {
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(resAct.errorMessage, "", "", context);
                } else {
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(resAct.errorMessage, "", "", context);
                }
            } else {
                if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning())
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.ma_unable_to_process), "0xfd2016", "", context);
            }
        }

        // Tag 500 is the login reply. Success needs error code XPLOG000 and an Active account, and
        // the device status then picks the next step.
        if (response.getExtra() == 500) {
            if (response.getHttpResCode() == 200 || response.getHttpResCode() == 204) {

                LoginFlowResponseModel responseModel = new LoginController(context).processESPDirectLoginResponseStr(response.getResponse());
                if (responseModel.getErrorCode().equalsIgnoreCase("XPLOG000") && (responseModel.getAccountStatus().equalsIgnoreCase("Active"))) {
                    if (responseModel.getDeviceInfoList() != null) {
                        if (!TextUtils.isEmpty(responseModel.getDeviceStatus()) && responseModel.getDeviceStatus().equalsIgnoreCase("Active")) {

                            // Pack active: record the login and its time, which starts the 24- and
                            // 48-hour windows, then run the NDS/activation check. Pack inactive: a
                            // free entitlement subscribes directly, otherwise the user is asked.
                            if (responseModel.getEtvPackStatus()) {
                                AppPreferenceManager.getInstance().setETVLogindone(true);
                                AppPreferenceManager.getInstance().setETVLaunchTimeStamp((System.currentTimeMillis()));
                                checkAndUpdateNDS();

                            } else {
                                if (responseModel.getFreeEvtvStatus()) {
                                    addEwTvPack();
                                } else {
                                    alertAddPack();
                                }
                            }

                        } else if (!TextUtils.isEmpty(responseModel.getDeviceStatus()) && (responseModel.getDeviceStatus().equalsIgnoreCase("Dormant") || responseModel.getDeviceStatus().equalsIgnoreCase("Pending Activation"))) {
                            // Dormant or pending devices lose the recorded login and are offered
                            // the pack the same way, without going on to the NDS check.
                            AppPreferenceManager.getInstance().setETVLogindone(false);
                            if (responseModel.getFreeEvtvStatus()) {
                                addEwTvPack();
                            } else {
                                alertAddPack();
                            }
                        } else {
                            // Any other device status clears the login, closes the launch activity
                            // if one exists and logs out of DRM.
                            AppPreferenceManager.getInstance().setETVLogindone(false);
                            if (EtvLaunchActivity.getInstance() != null) {
                                EtvLaunchActivity.getInstance().finish();
                            }
                            new AppSetUpController(context).drmLogOut();
                        }
                    } else {
                        // A reply with no device list logs out of DRM without touching the stored
                        // login flag.
                        new AppSetUpController(context).drmLogOut();
                    }
                } else {

                    // A rejected login shows the server's own message.
                    refrenceWraper.getuiHelperClass(context).showMessage(responseModel.getErrorMsg(), "", "", context);
                    if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning())
                        ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();
                }

            } else {
                if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning())
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.ma_unable_to_process), "0xfd2016", "", context);

            }
        }
        // Response to the login retried after an NDS id update failure
        if (response.getExtra() == 501) {
            // A successful retry login returns to checkAndUpdateNDS; the NDS id is still empty, so
            // it starts UpdateNdsId again, which is how the retry loop in onPostExecute repeats.
            if (response.getHttpResCode() == 200 || response.getHttpResCode() == 204) {
                checkAndUpdateNDS();
            } else {
                if (ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).isRunning())
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);

            }
        }
    }

    /**
     * Branch order matters. Offline with a prior login and a session ended by the 48-hour offline
     * window shows the offline time-out message. Offline with no prior login only shows the
     * no-internet message. No Wi-Fi and no mobile data beyond the 48-hour window also shows that
     * message, even if isNetActive is true.
     */
    public void processEvtvLaunch(boolean isNetActive) {
        // Read once so every branch tests the same value.
        boolean etvLoginDone = AppPreferenceManager.getInstance().isETVLogindone();
        if (!isNetActive && !AppPreferenceManager.getInstance().isETVSessionValid() && etvLoginDone) {
            Utilities.showLogCat("processEvtvLaunch:: 1:: ");
            if (refrenceWraper.getuiHelperClass(context).isRunning())
                refrenceWraper.getuiHelperClass(context).dismiss();
            refrenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.etv_offline_timout), "", "", context);
        } else if (!isNetActive && !etvLoginDone) {
            if (refrenceWraper.getuiHelperClass(context).isRunning())
                refrenceWraper.getuiHelperClass(context).dismiss();
            refrenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);
        } else if (!CustomHttpClient.isWiFiAvailable() && !CustomHttpClient.isMobileDataAvailable() && !isEwtvActiveValid48hrs()) {
            if (refrenceWraper.getuiHelperClass(context).isRunning())
                refrenceWraper.getuiHelperClass(context).dismiss();

            refrenceWraper.getuiHelperClass(context).showMessage(context.getString(R.string.ma_no_internet), "0xfd2007", "", context);
        } else {
            // Reached offline only with a recorded login and a still-valid preference session,
            // because the earlier branches catch every other offline case.
            attemptLogin(isNetActive);
        }
    }

    @Override
    public void onInternetStatusUpdate(InternetStatusModel res) {
        if (res.getModuleToLaunch() == 1501) {
            processEvtvLaunch(res.isInternetStatus());
        } else if (res.getModuleToLaunch() == 1500) {

        }
    }

    /**
     * Sends the device's NDS id to the server on a background thread, then on the UI thread
     * decides whether to launch, retry through a new login or report failure.
     */
    public class UpdateNdsId extends AsyncTask<Void, Void, Boolean> {
        String subId, eudId, friendlyName, ndsId;
        EtvLoginResModel resUpdateNdsId;

        public UpdateNdsId(String sub_id, String eudid, String fName, String ndsid) {
            try {
                // The four values are URL-encoded because they go straight into the query string;
                // UTF-8 is a charset every Java platform must support.
                subId = URLEncoder.encode(sub_id, "utf-8");
                eudId = URLEncoder.encode(eudid, "utf-8");
                friendlyName = URLEncoder.encode(fName, "utf-8");
                ndsId = URLEncoder.encode(ndsid, "utf-8");
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // Make, OS and friendly name are read from the preference getters at send time,
                // not from the constructor's fields.
                String response = CustomHttpClient
                        .executeHttpGet("https://mobileapp.tvprovider.example/api/UpdateDevice?sub_id=" + subId + "&eudid=" + eudId + "&device_type=" + AppPreferenceManager.getInstance().getUTF8MakeModel() + "&device_os=" + AppPreferenceManager.getInstance().getUTF8DeviceOs() + "&freindly_name=" + AppPreferenceManager.getInstance().getUTF8FriendlyName() + "&nds_id=" + ndsId, false);

                String apiRes = response.toString();

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(apiRes));
                resUpdateNdsId = gson.fromJson(reader, EtvLoginResModel.class);
                // True only means a reply was fetched and parsed to a model. Otherwise the result is
                // false and onPostExecute dismisses the wait dialog and shows an error message.
                return resUpdateNdsId != null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // HMAUPDERR000 stores the NDS id and launches. HMAUPDERR001 retries through
                // getUserLogin(501) while fewer than 3 retries were made. Once the counter reaches
                // 3, any code shows the fixed failure message. Any other code clears the stored
                // NDS id and still launches. Example: three 001 replies take the counter from 0 to
                // 3, and a fourth 001 reply shows the message.
                if (resUpdateNdsId.errorCode.equalsIgnoreCase("HMAUPDERR000")) {
                    // Stores the field set in the constructor, which holds the URL-encoded form of
                    // the id.
                    AppPreferenceManager.getInstance().setNdsId(ndsId);
                    AppPreferenceManager.getInstance().setETVLogindone(true);
                    launchNavUi();
                } else if (resUpdateNdsId.errorCode.equalsIgnoreCase("HMAUPDERR001") && updateAttampt < 3) {
                    getUserLogin(501);
                    updateAttampt++;
                } else if (updateAttampt >= 3) {
                    String msg = "We are unable to process your request.Please try again later. If the problem persists, please call the helpline and ";
                    ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(msg, resUpdateNdsId.errorCode, "", context);
                } else {
                    // With the NDS id cleared, the next online attemptLogin fails the stored-id
                    // test and does a full login again.
                    AppPreferenceManager.getInstance().setNdsId("");
                    AppPreferenceManager.getInstance().setETVLogindone(true);
                    launchNavUi();
                }
            } else {
                if (refrenceWraper.getuiHelperClass(context).isRunning())
                    refrenceWraper.getuiHelperClass(context).dismiss();
                ReferenceWraper.getRefrenceWraper(context).getuiHelperClass(context).showMessage(context.getString(R.string.ma_unable_to_process), "0xfd2016", "", context);
            }

        }

    }

}

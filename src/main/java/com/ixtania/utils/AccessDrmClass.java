/*
 * Wraps a DRM access SDK behind static methods. iniDrm gets the controller, registers one shared
 * callback Handler, applies configuration through setUpDRMA, starts initialization and fetches the
 * downloader controller. Results come back as Messages to DRMCallbackHandler, which sends
 * initialization (type 2) and activation (type 3) statuses to switch tables that turn each SDK
 * status into an app response code. DrmInitResponse broadcasts that code as a DRMCustomEvent
 * through DRMCustomNotifier and records a DRM_RESPONSE value in the shared returnRes map.
 * getInstance must run before iniDrm, because its constructor stores the Context and creates the
 * returnRes map that the static methods use.
 */
package com.ixtania.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.cisco.drma.access.DRMAControllerAccessor;
import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.DRMASecureSessionController;
import com.cisco.drma.access.cargo.DRMStatusPayload;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.quanoren.controller.AppSetUpController;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.Utilities;
import com.solvolia.vgdrm.api.base.VGDrmBaseException;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.impl.security.VGDrmOutputProtectionImpl;
import com.solvano.common.AppStateListner;

import java.util.HashMap;

/*
 * calling all functionalities of DRM
 */
@SuppressLint("NewApi")
public class AccessDrmClass implements SurfaceHolder.Callback, DrmManagerClient.OnErrorListener,
        DrmManagerClient.OnInfoListener, MediaPlayer.OnSeekCompleteListener, View.OnTouchListener {
    /**
     * Assigned only by deActivateDevice; activation statuses that map to 119 or 111 are also
     * passed to it when it is non-null.
     */
    static MA_DRMCallbackListner caller;
    /**
     * Reset to null by destroyDRM, so the next getInstance builds a new instance with a fresh
     * Context and an empty returnRes.
     */
    private static AccessDrmClass mInstance = null;
    /**
     * Shared by every static call and assigned only in the constructor, so it holds the Context
     * given to the getInstance call that created the current instance.
     */
    private static Context context;
    private static DRMAControllerAccessor drmControllerAccessor;
    private static DRMADownloaderAccessor drmDownloaderAccessor;
    private static DRMASecureSessionController drmSecureSessionController;
    private static VGDrmSecureSession secureSession;
    /**
     * One map reused by every callback: each DrmInitResponse call overwrites the DRM_RESPONSE key,
     * and both getters return this same object, so holders see later updates.
     */
    private static HashMap<String, String> returnRes;
    private static String TAG = "AccessDrmClass";
    /**
     * Created when the class loads and used for both registering and deregistering. A no-argument
     * Handler binds to the Looper of the thread that creates it.
     */
    private static DRMCallbackHandler drmCallBackHandler = DRMCallbackHandler.getInstnce();

    // constructor invoked to create an object
    private AccessDrmClass(Context cntxt) {
        context = cntxt;
        returnRes = new HashMap<String, String>();

    }

    /**
     * Uses no state of this class, so it can be called before iniDrm.
     */
    public void preventScreenshot(Context context, Activity activity) {
        VGDrmOutputProtectionImpl.getInstance().preventScreenCapture(context, activity);
    }

    //return current drm version number
    public static Object getDRMVersion() {
        // Throws NullPointerException until iniDrm or setUpDRMA has assigned
        // drmControllerAccessor; the same holds for the other static calls here that lack a null
        // check.
        return drmControllerAccessor.getDrmVersion();
    }

    //log out of DRM session
    public static void DRMLogout() {
        drmControllerAccessor.deactivateDRM();
    }

    //deregister the callback handler from the DRM controller
    public static void deRegisterCallBacks() {
        try {
            // Any failure, including a null accessor before iniDrm, is printed and swallowed.
            drmControllerAccessor.deRegisterFromCallbacks(drmCallBackHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts activation only when the device is not activated yet; the result arrives later as a
     * type 3 message to DRMCallbackHandler. Otherwise it reports 106 at once, the same code the
     * already-activated activation status produces.
     */
    public static void getDeviceActivate(String subId, String pswd) {
        //if device not activated
        if (!drmControllerAccessor.isDeviceActivated()) {
            // getEudid reads the preference that setPrefEudid fills on initialization responses
            // 101 and 102.
            drmControllerAccessor.activateDevice(0, subId, pswd, getEudid());
        }//else device activated already
        else {
            // This call runs straight away, not from a callback, so listeners get event 106 before
            // getDeviceActivate returns.
            DrmInitResponse(106, "", IntToHex(-34668532));
            displayOnscreenLogs("Device already activated 2");
        }
    }// end of getDeviceActivate

    /*
    *deleting items from the catelog
    */
    public static void deleteItemsInCatelog(String sourcetype, int downloadStatus) {
        drmDownloaderAccessor.deleteItemsInCatalog(sourcetype, downloadStatus);
    }


    /*
    *delete expired content
    */
    public void deleteExpiredContent() {
        // Delete expired items
        drmDownloaderAccessor.deleteExpiredAssets();
    }


    /*
    * get the number of items in catelog
    */
    public static int getNumberofItemsInCatalog(String sourceType, int downloadStatus) {
        int ret = 0;
        try {
            // On any exception ret stays 0, so a failed query looks the same as an empty catalog.
            ret = drmDownloaderAccessor.getNumberofItemsInCatalog(sourceType, downloadStatus);
        } catch (Exception e) {
            Utilities.showLogCat("getNumberofItemsInCatalogExx:: " + e.toString());
        }
        return ret;
    }


    /* returns if the deive got activated or not
     * true-device activated
     * false- else
    */
    public static boolean isDeviceActivated() {
        // The null check lets this run before iniDrm and report false.
        return (drmControllerAccessor != null) ? drmControllerAccessor.isDeviceActivated() : false;
    }

    public static void destroyDRM() {

        // Only when a controller exists: notifies app state listeners with code 9, shuts down the
        // SDK and drops the singleton. The static accessors and returnRes are not cleared.
        if (drmControllerAccessor != null) {
            AppStateListner.getInstance(context).notify(9, null);
            drmControllerAccessor.destroyDRM();
            mInstance = null;
        }
    }

    /**
     * Later calls ignore their Context until destroyDRM clears mInstance.
     */
    public static AccessDrmClass getInstance(Context cntxt) {
        if (mInstance == null) {
            mInstance = new AccessDrmClass(cntxt);
        }
        return mInstance;
    }


    /**
     * The status comes back as a Handler message, so the returned map may not reflect this
     * initialization yet. It is the same live map that later callbacks update.
     */
    public static HashMap<String, String> iniDrm() {

        // initialize DRM controller and register for call back
        drmControllerAccessor = VGDRMAAccessProvider.getDRMAController(context);
        drmControllerAccessor.registerForCallbacks(drmCallBackHandler);

        // apply the DRM configuration
        setUpDRMA();

        //initialise the drmControllerAccessor with current context
        drmControllerAccessor.initializeDRM(context);

        // Get Downloader Controller
        drmDownloaderAccessor = VGDRMAAccessProvider.getDownloaderController(context);
        //return drm status
        return getDrmInitStatus();
    }

    /**
     * Status 0 gives 101 and 2114978302 gives 102, and both also notify app state code 0. Status
     * -32505343 gives 103 and -2 gives 104. Any other status falls through the switch, so no event
     * is sent and the map is not updated.
     */
    public static void handleInitializationCallbacks(int returnStatus) {
        displayOnscreenLogs("" + returnStatus);
        switch (returnStatus) {
            case 0:
                displayOnscreenLogs("DRMA Initialized succesfully");
                // IntToHex(0) gives "0x0", which becomes the event's status text.
                DrmInitResponse(101, "" + returnStatus, IntToHex(0));
                AppStateListner.getInstance(context).notify(0, null);
                break;

            case 2114978302:
                DrmInitResponse(102, "" + returnStatus, IntToHex(2114978302));
                AppStateListner.getInstance(context).notify(0, null);
                break;

            case -32505343:
                DrmInitResponse(103, "" + returnStatus, IntToHex(-32505343));
                displayOnscreenLogs("DRMA initialization failed");
                break;
            case -2:
                DrmInitResponse(104, "" + returnStatus, IntToHex(-2));
                displayOnscreenLogs("DRMA Communication Error");
                break;
        }
    }

    /**
     * Integer.toHexString prints the two's-complement form, so -2 becomes "0xfffffffe" and 0
     * becomes "0x0".
     */
    private static String IntToHex(int tmp) {
        String sTmpInt = "";
        try {
            sTmpInt = "0x" + Integer.toHexString(tmp);
            return sTmpInt;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Turns each activation status into an app code for DrmInitResponse. Only codes 119 and 111
     * also call the listener stored by deActivateDevice. Any status not listed maps to 200.
     */
    private static void handleActivationCallbacks(int returnStatus) {
        switch (returnStatus) {
            case -35651576:
                DrmInitResponse(119, "" + returnStatus, IntToHex(-35651576));
                displayOnscreenLogs("Device is De-Activated");
                // The null check is needed because caller is set only after deActivateDevice has
                // run.
                if (caller != null) {
                    caller.drmResponse(119);
                }
                break;

            case -35651570:
                DrmInitResponse(118, "" + returnStatus, IntToHex(-35651570));
                break;

            case -35651582:
                displayOnscreenLogs("Wrong username/password/security parameter");
                DrmInitResponse(108, "" + returnStatus, IntToHex(-35651582));
                break;

            case -35651581:
                displayOnscreenLogs("Device problem while activating");
                DrmInitResponse(109, "" + returnStatus, IntToHex(-35651581));
                break;

            case -35651579:
                displayOnscreenLogs("Internal error while activating");
                DrmInitResponse(111, "" + returnStatus, IntToHex(-35651579));
                if (caller != null) {
                    caller.drmResponse(111);
                }
                break;


            case 0:
                displayOnscreenLogs("Device is successfully activated");
                DrmInitResponse(105, "" + returnStatus, IntToHex(0));
                break;

            case -35651580:
                displayOnscreenLogs("Number of devices exceeded");
                DrmInitResponse(110, "" + returnStatus, IntToHex(-35651580));
                break;


            case -35651578:
                DrmInitResponse(112, "" + returnStatus, IntToHex(-35651578));
                displayOnscreenLogs("Communication error while activating");
                break;

            case -35651577:
                DrmInitResponse(107, "" + returnStatus, IntToHex(-35651577));
                break;

            case -35651558:
                DrmInitResponse(113, "" + returnStatus, IntToHex(-35651558));
                break;

            case -35651557:
                DrmInitResponse(114, "" + returnStatus, IntToHex(-35651557));
                break;

            case -35651556:
                DrmInitResponse(115, "" + returnStatus, IntToHex(-35651556));
                break;

            case -35651555:
                DrmInitResponse(116, "" + returnStatus, IntToHex(-35651555));
                break;

            case -34668543:
                DrmInitResponse(117, "" + returnStatus, IntToHex(-34668543));
                break;

            // Produces the same 106 as the already-activated branch in getDeviceActivate.
            case -34668532:
                displayOnscreenLogs("Device already activated 1");
                DrmInitResponse(106, "" + returnStatus, IntToHex(-34668532));
                break;


            // Shares code 107 with status -35651577, so listeners cannot tell the two apart by
            // code; the event's hex text still differs.
            case -41942841:
                displayOnscreenLogs("3rd party HTTP error while activating");
                DrmInitResponse(107, "" + returnStatus, IntToHex(-41942841));
                break;


            default:
                // Unknown statuses keep their own hex text in the event, so the original value is
                // not lost.
                DrmInitResponse(200, "" + returnStatus, IntToHex(returnStatus));
                break;
        }

    }//end of handleActivationCallbacks

    /**
     * Stores the SDK device identifier only while the stored preference is empty, so a saved value
     * is never overwritten. Needs a non-null controller.
     */
    public static void setPrefEudid() {
        if (AppPreferenceManager.getInstance().getEUDID().equalsIgnoreCase("")) {
            AppPreferenceManager.getInstance().setEUDID(drmControllerAccessor.getUniqueDeviceIdentifier());
        }
    }

    // get device unique id
    public static String getEudid() {
        return AppPreferenceManager.getInstance().getEUDID();
    }

    //get DRM id
    public static String getNDSId() {
        return drmControllerAccessor.getDeviceID();
    }

    // de-activate device
    public static boolean deActivateDevice(AppSetUpController appSetUpController) {
        // Always returns true, whether or not deactivation was requested. The outcome arrives as
        // an activation callback, and caller is stored so that status 119 or 111 reaches
        // appSetUpController.
        displayOnscreenLogs("De-Activating device.. please wait");
        if (drmControllerAccessor != null) {
            if (drmControllerAccessor.isDeviceActivated()) {
                drmControllerAccessor.deactivateDRM();
                caller = appSetUpController;
            } else {
                displayOnscreenLogs("Device De-Activated");
            }
        }

        return true;
    }// end of method

    //return back the response to the respective modue to handle the particular DRM callback
    private static HashMap<String, String> DrmInitResponse(int res, String returnStatus, String hexReturnStatus) {
        // Each code produces one DRMCustomEvent. The map stores the code itself for 101 to 108,
        // but 107 for 109 to 120 and for any unknown code, whose event is relabelled 200. For
        // example, activation status 0 arrives as 105, fires event 105 and sets DRM_RESPONSE to
        // "105".
        DRMCustomEvent customKlassevent;
        switch (res) {
            case 102:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 102, hexReturnStatus);
                displayOnscreenLogs("<< TATA_DRM_INIT_ALLREADY >> ");
                // Initialization succeeded or was already done here, so the device identifier can
                // be read and saved.
                setPrefEudid();
                returnRes.put("DRM_RESPONSE", "102");
                break;
            case 101:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 101, hexReturnStatus);
                setPrefEudid();
                returnRes.put("DRM_RESPONSE", "101");
                break;
            case 103:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 103, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "103");
                break;
            case 104:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 104, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "104");
                break;
            case 105:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 105, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "105");
                break;
            case 106:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 106, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "106");
                break;
            case 107:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 107, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 108:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 108, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "108");
                break;
            case 109:
            case 110:
            case 111:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), res, hexReturnStatus);
                // The event keeps the specific code, 109, 110 or 111, while the map collapses it
                // to 107.
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 112:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 112, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 113:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 113, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 114:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 114, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 115:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 115, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 116:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 116, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 117:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 117, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 118:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 118, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 119:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 119, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            case 120:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 120, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
            default:
                customKlassevent = new DRMCustomEvent(DRMCustomNotifier.getInstance(), 200, hexReturnStatus);
                returnRes.put("DRM_RESPONSE", "107");
                break;
        }
        // Sent after the map update, so a listener that reads getDrmInitStatusPublic sees the new
        // DRM_RESPONSE.
        DRMCustomNotifier.getInstance().notifyListenters(customKlassevent);
        return returnRes;
    }

    /**
     * Fetches and stores the SDK secure session only when both the session and proximity statuses
     * are 0. Any other pair leaves secureSession unchanged.
     */
    private static void handleSecureSessionCallbacks(int proximityStatus, int sessionStatus) {
        switch (sessionStatus) {
            case 0:
                switch (proximityStatus) {
                    case 0:
                        secureSession = drmSecureSessionController.getSecureSession();
                        break;
                    default:

                }
                break;

            default:

        }
    }


    /**
     * Handles message type 30 only, whose text is "proximityStatus,sessionStatus"; for example
     * "0,0" leads to the session being fetched. Text that is not two comma-separated integers
     * throws while parsing.
     */
    private static class SecureSessionCallbackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            int msg_type = msg.arg1;
            String message = b.getString(Requests.TAG_MESSAGE);
            b.getInt(Requests.TAG_STATUS, 0);
            // proximity status callback: "proximityStatus,sessionStatus"
            if (msg_type == 30) {
                String[] values = message.split(",");
                int proximityStatus = Integer.parseInt(values[0]);
                int sessionStatus = Integer.parseInt(values[1]);
                handleSecureSessionCallbacks(proximityStatus, sessionStatus);
            }
        }
    }

    /**
     * Used by iniDrm and returns the same live map as the public getter.
     */
    private static HashMap<String, String> getDrmInitStatus() {
        return returnRes;
    }

    /**
     * Returns the shared map, not a copy, so later callbacks change what the holder sees.
     */
    public static HashMap<String, String> getDrmInitStatusPublic() {
        return returnRes;
    }

    // on-screen logging is disabled
    private static void displayOnscreenLogs(String txt) {
    }

    // register for callbacks and apply the shutdown delay and content download path configuration
    public static void setUpDRMA() {
        // Gets both controllers and registers the handler itself, so this works when called on its
        // own as well as from iniDrm.
        drmControllerAccessor = VGDRMAAccessProvider.getDRMAController(context);
        drmControllerAccessor.registerForCallbacks(drmCallBackHandler);

        drmDownloaderAccessor = VGDRMAAccessProvider.getDownloaderController(context);

        HashMap<String, String> configData = new HashMap<String, String>();

        String time_out_for_ReplyinMilliseconds = "10";
        // Passes "10" under the WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS key.
        configData.put("WRAPPER_AUTOMATIC_SHUTDOWN_DELAY_SECONDS", time_out_for_ReplyinMilliseconds);
        // The download path is the external storage root plus a fixed subfolder.
        String val = Environment.getExternalStorageDirectory() + "/TataSky/dvod7";
        configData.put("SDK_CONTENT_DOWNLOAD_PATH", val);

        // Any exception from applying the configuration is caught and ignored, so iniDrm goes on
        // to initializeDRM either way.
        try {
            drmControllerAccessor.setConfigurations(context, configData);
        } catch (VGDrmBaseException e) {

        } catch (Exception e) {

        }
    }


    /**
     * The MediaPlayer, SurfaceHolder and DrmManagerClient callbacks from here to onInfo have empty
     * bodies.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onError(DrmManagerClient client, DrmErrorEvent event) {

    }

    @Override
    public void onInfo(DrmManagerClient client, DrmInfoEvent event) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means the touch is not consumed, so other handlers still get it.
        return false;
    }

    /**
     * Every message carries a DRMStatusPayload under Requests.TAG_PAYLOAD. Its message type picks
     * which status table handles it.
     */
    private static class DRMCallbackHandler extends Handler {
        private static DRMCallbackHandler classInstance;

        public static DRMCallbackHandler getInstnce() {
            // The outer class's field initializer calls this when the class loads, so the instance
            // exists before any registration.
            if (classInstance == null) {
                classInstance = new DRMCallbackHandler();
            }
            return classInstance;
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            DRMStatusPayload drmStatusPayload = (DRMStatusPayload) bundle.getSerializable(Requests.TAG_PAYLOAD);

            boolean isErrorFlag = drmStatusPayload.isErrorFlag();
            // On error, type 3 goes to the activation table and every other type to the
            // initialization table, which ignores statuses it does not list.
            if (isErrorFlag) {
                Exception ex = (Exception) drmStatusPayload.getPayload();
                displayOnscreenLogs("DRMA Initialized succesfully");
                if (drmStatusPayload.getMessageType() == 3) {
                    handleActivationCallbacks(drmStatusPayload.getDrmStatus());
                } else {
                    handleInitializationCallbacks(drmStatusPayload.getDrmStatus());
                }
            } else {
                // Without the error flag, only types 2 and 3 are handled; messages of any other
                // type are dropped.
                int msg_type = drmStatusPayload.getMessageType();
                drmStatusPayload.getMessage();
                int drmStatus = drmStatusPayload.getDrmStatus();

                // initialisation callback
                if (msg_type == 2) {
                    handleInitializationCallbacks(drmStatus);
                }

                // activation callback
                if (msg_type == 3) {
                    handleActivationCallbacks(drmStatus);
                }

            }

        }
    }


    /**
     * Implemented by the object passed to deActivateDevice; it receives 119 or 111.
     */
    public interface MA_DRMCallbackListner {
        void drmResponse(int REASONCODE);
    }

}//end of class

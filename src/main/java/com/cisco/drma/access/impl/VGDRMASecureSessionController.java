/*
 * Wraps one DRM secure session to a peer at a stored IP and port, opens it, and forwards its
 * status changes to a Handler supplied by the caller. One shared instance, built through
 * getInstance, registers a local broadcast receiver when it is constructed. When a
 * secure-session-status notification arrives for the session this controller holds, the proximity
 * and session status are packed into a "proximity,session" string and posted as a Message whose
 * arg1 is 30. doProximity posts the same kind of message from the last known status when the
 * library call fails. destroySecureSession closes the session, unregisters the receiver and clears
 * the shared instance, so a later getInstance builds a fresh controller.
 */
package com.cisco.drma.access.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.cisco.drma.access.DRMASecureSessionController;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.util.Logger;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;

/**
 * Secure session controler class implementation.
 * Class manages secure session initiate, close, proximity and other related tasks.
 */
public class VGDRMASecureSessionController implements DRMASecureSessionController {

    /** Class name */
    private String TAG = VGDRMASecureSessionController.class.getName();

    /** Singleton */
    private static VGDRMASecureSessionController secureSessionControllerInstance = null;

    /** Handler for callbacks */
    private Handler callbackHandler;

    /** STB IP address */
    private String stbIp;

    /** STB Port */
    private int stbPort;

    /** Secure session object for secure channel */
    private VGDrmSecureSession secureSession = null;

    /** Android context */
    private Context context;

    /**
     * Receiver for the library's status notifications; it checks the action and category itself
     * rather than relying on the filter alone, and only notifications carrying the session this
     * controller holds reach the callback.
     */
    BroadcastReceiver secureSessionReceiver = new BroadcastReceiver() {

        private static final String CLASS_NAME = "secureSessionReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(CLASS_NAME, "onReceive: " + intent.getAction() );

            if (intent.getAction().equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION") == false) {
                Logger.debug(CLASS_NAME, "onReceive: Non DRM intent. Ignoring...");
                return;
            }

            // A sticky broadcast delivered at registration time is removed so that it is not
            // delivered again to later registrations.
            if(isInitialStickyBroadcast()){
                Logger.debug(CLASS_NAME, "onReceive: Initial Sticky Brodcast!!!. Removing stickyBroadcast");
                context.removeStickyBroadcast(intent);
            }

            if( intent.getCategories() != null &&
                    intent.getCategories().contains("com.solvolia.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS") ){

                // The session arrives as a serializable extra and is compared with equals against
                // the held session, so notifications for a closed or replaced session are ignored.
                VGDrmSecureSession secureSessionObj = (VGDrmSecureSession) intent.getSerializableExtra("vgdrmSecureSessionObj");

                if (secureSessionObj.equals(VGDRMASecureSessionController.this.secureSession)) {
                    Logger.debug(CLASS_NAME,"Secure session objects are equal");
                    VGDrmSecureSessionStatus status = (VGDrmSecureSessionStatus)intent.getSerializableExtra("vgdrmSecureSessionStatus");
                    Logger.debug(CLASS_NAME,"onReceive: proximityStatus=" + status.getProximityStatus()
                            + "  secureSessionStatus=" + status.getSecureSessionStatus());
                    // For proximity 1 and session status 2 the message is "1,2"; the leading empty
                    // string makes the plus signs join strings instead of adding the two ints.
                    String message = "" + status.getProximityStatus() + "," + status.getSecureSessionStatus();

                    // The status argument is always 0 here; the outcome is carried only in the
                    // message text.
                    sendStatusCallback (30, message, 0);
                }
            }
        }
    };

    /**
     * Class constructor.
     * Initiate context and register secure session DRM listeners.
     *
     * @param context - android context
     */
    private VGDRMASecureSessionController(Context context) {
        // The context must be set first because registration looks up the LocalBroadcastManager
        // from it.
        this.context = context;
        registerSecureSessionListeners();
    }


    /**
     * Singleton instance.
     *
     * @param context - android context
     * @return singleton instance
     */
    static VGDRMASecureSessionController getInstance(Context context) {
        // Creates the instance lazily on the first call, and later calls ignore their context
        // while an instance exists. After deRegisterSecureSessionListeners clears the field, the
        // next call builds a new controller with that call's context.
        if (VGDRMASecureSessionController.secureSessionControllerInstance == null) {
            VGDRMASecureSessionController.secureSessionControllerInstance= new VGDRMASecureSessionController(context);
        }
        return VGDRMASecureSessionController.secureSessionControllerInstance;
    }


    /* (non-Javadoc)
     * @see com.cisco.drma.access.DRMASecureSessionController#registerForCallbacks(android.os.Handler)
     */
    @Override
    public void registerForCallbacks (Handler mHandler) {
        // Only one handler is kept, and a new registration replaces the previous one.
        this.callbackHandler = mHandler;
    }


    /* (non-Javadoc)
     * @see com.cisco.drma.access.DRMASecureSessionController#deRegisterFromCallbacks()
     */
    @Override
    public void deRegisterFromCallbacks (){
        // After this, status messages are still built but never sent.
        this.callbackHandler = null;
    }


    /**
     * Send callback to handler with message, status and type in request object and arg1.
     *
     * @param msg_type - type of call
     * @param message - message object for request object
     * @param status - status code for request object
     */
    private void sendStatusCallback (int msg_type, String message, int status) {
        Logger.debug(TAG,"VGDRMASecureSessionController.sendStatusCallback( " + msg_type + " , " + message + " , " + status);

        // Message.obtain may hand back a pooled message, so its Bundle is cleared before filling,
        // leaving only the message and status keys.
        Message msg = Message.obtain();
        msg.arg1 = msg_type;
        Bundle data = msg.getData();
        data.clear();
        data.putString (Requests.TAG_MESSAGE, message);
        data.putInt (Requests.TAG_STATUS, status);
        msg.setData(data);
        // With no handler registered the status is dropped silently.
        if (this.callbackHandler != null) {
            this.callbackHandler.sendMessage (msg);
        }
    }


    /**
     * Register secure session DRM listeners.
     */
    private void registerSecureSessionListeners(){
        Logger.debug(TAG,"VGDRMASecureSessionController.registerSecureSessionListeners()");

        // The filter needs both the action and the status category; local broadcasts keep these
        // notifications inside the app process.
        IntentFilter intf = new IntentFilter ("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        intf.addCategory("com.solvolia.vgdrm.security.category.VGDRM_CATEGORY_SECURE_SESSION_STATUS");

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this.context);
        bManager.registerReceiver (secureSessionReceiver, intf);
    }


    /**
     * Deregister secure session DRM listeners.
     */
    private void deRegisterSecureSessionListeners(){
        Logger.debug(TAG,"VGDRMASecureSessionController.deRegisterSecureSessionListeners()");

        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this.context);
        // Unregisters the same receiver instance that the constructor registered.
        bManager.unregisterReceiver(this.secureSessionReceiver);

        // Closes any held session so that none is left open once the receiver stops listening.
        if (this.secureSession != null) {
            Logger.debug(TAG,"closing secure session...");
            this.secureSession.close();
            this.secureSession = null;
            Logger.debug(TAG,"Secure session closed");
        }

        //null singleton
        VGDRMASecureSessionController.secureSessionControllerInstance = null;
    }


    /**
     * Initialize new secure session with default values.
     * Close previously opened if needed.
     */
    @Override
    public void initializeSecureSession() {
        Logger.debug(TAG,"VGDRMASecureSessionController.initializeSecureSession()");

        // Any open session is closed first so that only one is held at a time, and notifications
        // from the old one no longer match in the receiver.
        if (this.secureSession != null) {
            Logger.debug(TAG,"Closing secure session...");
            this.secureSession.close();
            this.secureSession = null;
            Logger.debug(TAG,"Secure session closed");
        }

        Logger.debug(TAG,"AGOpening secure session...");
        try {
            // Uses the stored stbIp and stbPort, so the setters must run before this call.
            // Failures are logged and the field is cleared, so no unopened session is kept.
            this.secureSession = VGDrmFactory.getInstance().createVGDrmSecureSession();
            this.secureSession.setPeerIP(this.stbIp);
            this.secureSession.setPeerPort(this.stbPort);
            this.secureSession.openAsync();

        } catch (VGDrmSecureSessionException ex) {
            Logger.error(TAG," VGDrmSecureSessionException error while initializing the secure session ");
            this.secureSession = null;
            Logger.error(TAG,ex.getMessage());
        } catch (Exception e) {
            Logger.error(TAG," General error while initializing the secure session ");
            this.secureSession = null;
            Logger.error(TAG,e.getMessage());
        }

        Logger.debug(TAG,"openAsync...");
    }

    /*
     * (non-Javadoc)
     *
     * @com.cisco.drma.access.DRMASecureSessionController#initializeSecureSession
     * (java.lang.String, int)
     */
    @Override
    public void initializeSecureSession(String ipAddress, int portNumber) {
        Logger.debug(TAG,"VGDRMASecureSessionController.initializeSecureSession(" + ipAddress + " , " + portNumber + ")");

        Logger.debug(TAG,"AGOpening secure session...");
        // Unlike the no-argument version, an existing session is kept and a proximity check is
        // started on it. The given address and port apply only to a newly created session and are
        // not stored in stbIp or stbPort.
        if (this.secureSession == null) {
            this.secureSession = VGDrmFactory.getInstance().createVGDrmSecureSession();
            this.secureSession.setPeerIP(ipAddress);
            this.secureSession.setPeerPort(portNumber);
            this.secureSession.openAsync();
        } else {
            doProximity();
        }
        Logger.debug(TAG,"openAsync...");
    }


    /*
     * (non-Javadoc)
     *
     * @com.cisco.drma.access.DRMASecureSessionController#destroySecureSession
     * ()
     */
    @Override
    public void destroySecureSession() {
        Logger.debug(TAG,"VGDRMASecureSessionController.destroySecureSession()");

        // Closing is skipped when no session exists, but the teardown below runs either way.
        if (this.secureSession == null) {
            Logger.debug(TAG,"SecureSession is null");
        } else {
            this.secureSession.close();
            this.secureSession = null;
            Logger.debug(TAG,"Security session is closed...");
        }
        // Unregisters the receiver and clears the shared instance; afterwards getInstance builds a
        // new controller.
        deRegisterSecureSessionListeners();
        this.context = null;
        this.secureSession = null;
    }

    @Override
    public VGDrmSecureSessionStatus checkProximity(){
        // Copies the two values from the session's last proximity status into a new object, so
        // later changes in the session do not alter the returned snapshot. A session must be held
        // when this is called.
        VGDRMASecureSessionStatusObject vgStatusObject = new VGDRMASecureSessionStatusObject (this.secureSession.getLastProximityStatus().getProximityStatus(), this.secureSession.getLastProximityStatus().getSecureSessionStatus());
        return vgStatusObject;
    }

    /*
     * (non-Javadoc)
     *
     * @com.cisco.drma.access.DRMASecureSessionController#doProximity()
     */
    @Override
    public void doProximity(){
        Logger.debug(TAG,"VGDRMASecureSessionController.doProximity()");

        // With no session nothing is attempted and no callback is sent.
        if (this.secureSession == null) {
            Logger.debug(TAG,"SecureSession is null");
        } else {
            try {
                // Only a failure is reported to the handler from here; other status updates come
                // through the receiver.
                this.secureSession.doProximity();
                Logger.debug(TAG," Do Proximity initaited");
            }
            catch (VGDrmSecureSessionException ex) {
                Logger.error(TAG," VGDrmSecureSessionException error while 'doProximity' ");
                Logger.error(TAG,ex.getMessage());
                // On failure the last known status is sent with the same type 30, in the same
                // "proximity,session" format as a broadcast notification.
                VGDrmSecureSessionStatus status = checkProximity();
                String message = "" + status.getProximityStatus() + "," + status.getSecureSessionStatus();

                sendStatusCallback (30, message, 0);
            }
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cisco.drma.access.DRMASecureSessionController#getStbIpAddress()
     */
    public String getStbIpAddress() {
        return this.stbIp;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cisco.drma.access.DRMASecureSessionController#setStbIp(java.lang.
     * String)
     */
    @Override
    public void setStbIpAddress(String stbIp) {
        Logger.debug(TAG,"VGDRMASecureSessionController.setStbIp(" + stbIp + " )");

        // A null or changed address is stored as given, without checks.
        this.stbIp = stbIp;
        // The address is kept for a later initializeSecureSession() when no session exists yet
        if (this.secureSession != null) {
            this.secureSession.setPeerIP(this.stbIp);
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cisco.drma.access.DRMASecureSessionController#getStbPortNumber()
     */
    public int getStbPortNumber() {
        return this.stbPort;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cisco.drma.access.DRMASecureSessionController#getSecureSession()
     */
    @Override
    public VGDrmSecureSession getSecureSession() {
        // Returns null before the first successful initialization, after a failed no-argument
        // initialization, and after destroySecureSession.
        return this.secureSession;
    }


    /*
     * (non-Javadoc)
     *
     * @see com.cisco.drma.access.DRMASecureSessionController#setStbPort(int)
     */
    @Override
    public void setStbPortNumber(int stbPort) {
        Logger.debug(TAG,"VGDRMASecureSessionController.setStbPort(" + stbPort + " )");

        // Any int is stored, with no range check.
        this.stbPort = stbPort;
        // The port is kept for a later initializeSecureSession() when no session exists yet
        if (this.secureSession != null) {
            this.secureSession.setPeerPort(this.stbPort);
        }
    }

    /**
     * Inner class describing secure session state.
     */
    public class VGDRMASecureSessionStatusObject implements VGDrmSecureSessionStatus {
        /**
         * A plain holder whose values the setters can change after construction, unlike the
         * snapshot semantics that callers of checkProximity may expect.
         */
        private static final long serialVersionUID = 1L;

        /** Proximity status */
        int proximityStatus;

        /** Session status */
        int sessionStatus;


        /**
         * Constructor for parameters initialization.
         *
         * @param proximityStatus - proximity status
         * @param sessionStatus - session status
         */
        public VGDRMASecureSessionStatusObject (int proximityStatus, int sessionStatus){
            super();
            // Logs with the outer class's TAG, reachable because this is a non-static inner class
            // tied to a controller instance.
            Logger.debug(TAG,"VGDRMASecureSessionStatusObject( " + proximityStatus + " , " + sessionStatus + " )");

            this.proximityStatus = proximityStatus;
            this.sessionStatus = sessionStatus;
        }


        @Override
        public int getProximityStatus (){
            return this.proximityStatus;
        }


        @Override
        public int getProximityPayload() {
            // No proximity payload is kept, so this always returns 0.
            return 0;
        }


        public void setProximityStatus(int status) {
            Logger.debug(TAG,"VGDRMASecureSessionStatusObject.setProximityStatus( " + status + " )");
            this.proximityStatus = status;
        }


        @Override
        public int getSecureSessionStatus() {
            return this.sessionStatus;
        }


        public void setSecureSessionStatus (int status) {
            Logger.debug(TAG,"VGDRMASecureSessionStatusObject.setSessionStatus( " + status + " )");
            this.sessionStatus = status;
        }

        @Override
        public int getSecureSessionPayload() {
            // No session payload is kept, so this always returns 0.
            return 0;
        }

    }



}

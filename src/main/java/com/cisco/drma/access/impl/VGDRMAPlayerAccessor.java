/*
 * Connects a player app to the VGDrm viewing-session API. streamVideo builds an OTT or
 * home-network stream session from an Asset, and playDVOD builds a file session for a downloaded
 * record; each session is started asynchronously. Progress arrives as local broadcasts. One of two
 * receivers filters each broadcast by category and by comparing the session it carries with the
 * held session fields, then turns statuses into Messages posted to the Handler given to
 * registerForCallbacks. The isStreamViewingSession flag, set when a session is created, decides
 * which session stop tears down and which receiver it unregisters. All this state lives in one
 * shared instance.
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
import android.util.Log;

import com.cisco.drma.access.Configuration;
import com.cisco.drma.access.DRMAPlayerAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.Payload;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.constants.VgMessageTypes;
import com.cisco.drma.access.util.Logger;
import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.api.generic.VGDrmIllegalStateException;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;
import com.solvolia.vgdrm.api.generic.VGDrmStatus;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmCDNInfo;
import com.solvolia.vgdrm.api.media.VGDrmEventInfo;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;
import com.solvolia.vgdrm.api.media.VGDrmSubtitle;
import com.solvolia.vgdrm.api.media.VGDrmViewingSession;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;

/**
 * Holds one reference per session kind plus the current local URL. Every playback call mutates
 * these shared fields, so the receivers always compare against the most recently created session.
 */
public class VGDRMAPlayerAccessor implements DRMAPlayerAccessor {

    private static String TAG = VGDRMAPlayerAccessor.class.getSimpleName();

    /**
     * Local URL the player should open. It is set when a receiver sees the playback-ready status,
     * read through getViewingUrl, and reset to null by stop.
     */
    private String viewingUrl;
    /**
     * Current OTT session. Creating a home-network session drops it, and stop nulls it whether or
     * not stop on the session succeeds.
     */
    private VGDrmOTTStreamViewingSession ottStreamSession;
    /**
     * Set only by setupDownloadViewingSession. While it is null, fileViewingSessionReceiver
     * returns early on viewing-session intents.
     */
    private VGDrmFileViewingSession fileSession;
    /**
     * Current home-network session. Each create method nulls the other stream field, so after a
     * create only the newly built stream session remains set.
     */
    private VGDrmHomeNetworkStreamViewingSession hnStreamSession;
    /**
     * Context from the first getInstance call. It is kept for the accessor's lifetime and used to
     * reach VGDRMASecureSessionController.
     */
    private Context context;
    private static VGDRMAPlayerAccessor playerAccessorInstance;
    /**
     * Target for every status Message. While it is null, sendStatusCallback still builds the
     * Message but never sends it.
     */
    private Handler callbackHandler;

    /**
     * True for OTT or home-network playback and false for file playback. stop and
     * getLastErrorStatus branch on it.
     */
    private boolean isStreamViewingSession = false;

    /**
     * private constructor.
     */
    private VGDRMAPlayerAccessor(Context context){
        // Only getInstance calls this, so only the first caller's Context is ever stored.
        Logger.debug(TAG, "VGDRMAPlayerAccessor(" + context.toString() + ")");
        this.context = context;
    }

    /**
     * Static method to create instance of Singleton class.
     */
    static VGDRMAPlayerAccessor getInstance (Context context) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.getInstance(" + context.toString() + ")");
        // The instance is created on the first call only. The context passed to later calls is
        // logged but not stored.
        if(playerAccessorInstance == null) {
            playerAccessorInstance = new VGDRMAPlayerAccessor(context);
        }
        return playerAccessorInstance;
    }

    @Override
    public void registerForCallbacks(Handler mHandler) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.registerForCallbacks");
        // Replaces any earlier handler, so only one handler receives callbacks at a time.
        callbackHandler = mHandler;
    }

    @Override
    public void deRegisterFromCallbacks() {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.deRegisterFromCallbacks");
        // Status callbacks sent after this are dropped until a new handler is registered.
        callbackHandler = null;
    }

    /**
     * Packs a status into a Message. arg1 holds the message type: in this class, 11 for playback
     * ready and all file-session statuses, 35 for other stream statuses, and 40 for a missing
     * catalog asset. The Bundle holds a fixed Type of 2, the text, the URL (which may be null) and
     * the numeric status under the Requests keys.
     */
    private void sendStatusCallback(int msg_type, String message, int status, String viewingurl){
        Logger.debug(TAG, "VGDRMAPlayerAccessor.sendStatusCallback( " + msg_type + " , " + message + " , " + status );
        Message msg = Message.obtain();
        msg.arg1 = msg_type ;
        Bundle data = msg.getData();
        // After clearing, the Bundle holds only the four entries written below.
        data.clear();
        data.putInt( "Type" , 2 );
        data.putString( Requests.TAG_MESSAGE , message );
        data.putString( Requests.TAG_URL, viewingurl );
        data.putInt( Requests.TAG_STATUS, status );
        msg.setData( data );
        // The handler is checked at send time, so deRegisterFromCallbacks takes effect even for
        // sessions already started.
        if (callbackHandler != null){
            callbackHandler.sendMessage(msg);
        }
    }

    /**
     * Sends a serialized Payload under TAG_PAYLOAD. arg1 is left unset here, so it stays 0.
     */
    private void sendStatusCallback(Payload payload){
        Logger.debug(TAG, "VGDRMAPlayerAccessor.sendStatusCallback( " + payload.toString() + " )");
        Message msg = Message.obtain();
        Bundle data = msg.getData();
        data.clear();
        data.putSerializable( Requests.TAG_PAYLOAD , payload );
        msg.setData(data);
        if (callbackHandler != null) {
            callbackHandler.sendMessage(msg);
        }
    }


    /**
     * Builds a home-network session from the asset's viewing type, URL type, URL and protection
     * type. It attaches the secure session held by VGDRMASecureSessionController for the stored
     * context, then starts the session. The result arrives later through
     * streamViewingSessionReceiver, which setupStreamingSession registers before calling this.
     */
    private void createHomeNetworkViewingSession(Asset asset, String sToken)
    {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.createHomeNetworkViewingSession( " + asset.toString() + " , " + sToken + ")");
        // The flag is set before the session exists, so a stop issued from now on takes the stream
        // path.
        isStreamViewingSession = true;
        VGDrmProtectionType protectionType = asset.getProtectionType();
        String url = asset.getUrl();
        VGDrmURLType urlType = asset.getUrlType();
        VGDrmSourceType sourceType = asset.getSourceType();
        VGDrmStreamViewingSession.VGDrmStreamViewingSessionType viewingType = asset.getViewingType();
        String contendId = asset.getChannel_id();
        String drmOfferPacket = asset.getDrm_offer_packet();
        asset.getSecureSession();

        if (ottStreamSession != null) {
            ottStreamSession = null;
        }

        hnStreamSession = null;
        // A new session object is built on every call, and receivers match against this newest
        // one.
        hnStreamSession = VGDrmFactory.getInstance().createVGDrmHomeNetworkViewingSession(viewingType);
        hnStreamSession.setURLType(urlType);
        hnStreamSession.setURL(url);
        hnStreamSession.setProtectionType(protectionType);
        Logger.debug(TAG, "playHN...live...setSecureSession...");
        // Reads the controller's current secure session at call time. Whatever it holds then is
        // what this playback uses.
        hnStreamSession.setSecureSession(VGDRMASecureSessionController.getInstance(context).getSecureSession());

        // Returns before playback is ready. The local URL becomes known only when the
        // playback-ready broadcast reaches the receiver.
        hnStreamSession.startAsync();
        Logger.debug(TAG, "playOTT...startAsync...");
    }

    /**
     * Builds an OTT session: content id, offer packet and token (each skipped when null), URL
     * type, URL, protection type and CDN parameter, then starts it asynchronously. On the
     * streamVideo path, sToken arrives as null, so setDrmToken is not called.
     */
    private void createOTTViewingSession(Asset asset, String sToken)
    {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.createOTTViewingSession( " + asset.toString() + " , " + sToken + ")");
        isStreamViewingSession = true;
        VGDrmProtectionType protectionType = asset.getProtectionType();
        String url = asset.getUrl();
        VGDrmURLType urlType = asset.getUrlType();
        VGDrmSourceType sourceType = asset.getSourceType();
        VGDrmStreamViewingSession.VGDrmStreamViewingSessionType viewingType = asset.getViewingType();
        String contendId = asset.getChannel_id();
        String drmOfferPacket = asset.getDrm_offer_packet();
        asset.getSecureSession();
        String vendorCDataStr = asset.getVendorCData();
        String cdnParameterStr = asset.getCDNParameter();

        // Clearing both stream references first means the receivers can match only the session
        // built below.
        if (hnStreamSession != null)
            hnStreamSession = null;

        if (ottStreamSession != null)
            ottStreamSession = null;

        Logger.debug(TAG, "playOTT...setViewingType\t\t=<" + viewingType + ">");
        Logger.debug(TAG, "playOTT...setContentId\t\t=<" + contendId + ">");
        Logger.debug(TAG, "playOTT...setDrmOfferPacket\t=<" + drmOfferPacket + ">");
        Logger.debug(TAG, "playOTT...setDrmToken\t\t=<" + sToken + ">");
        Logger.debug(TAG, "playOTT...setURL\t\t\t\t=<" + url + ">");
        // These log lines call getValue on the URL type and protection type. A null value from the
        // asset therefore throws here, before any session is created.
        Logger.debug(TAG, "playOTT...setURLType\t\t\t\t=<" + urlType + ">(" + urlType.getValue() + ")" );
        Logger.debug(TAG, "playOTT...setProtectionType\t=<" + protectionType + ">(" + protectionType.getValue() + ")" );
        Logger.debug(TAG, "playOTT...setAuthVendorData\t=<" + vendorCDataStr + ">");
        Logger.debug(TAG, "playOTT...cdnParameter       =<" + cdnParameterStr + ">");

        ottStreamSession = VGDrmFactory.getInstance().createVGDrmOTTStreamViewingSession(viewingType);
        ottStreamSession.setContentId(contendId);
        // Optional values: the setter runs only when the asset supplies a value.
        if (drmOfferPacket != null)
            ottStreamSession.setDrmOfferPacket(drmOfferPacket);
        if (sToken != null)
            ottStreamSession.setDrmToken(sToken);
        ottStreamSession.setURLType(urlType);
        ottStreamSession.setURL(url);
        ottStreamSession.setProtectionType(protectionType);
        ottStreamSession.setCDNParameter(cdnParameterStr);

        Logger.debug(TAG, "playOTT...setSecureSession...");

        Logger.debug(TAG, "playOTT...startAsync...");
        ottStreamSession.startAsync();
    }


    /**
     * Registers streamViewingSessionReceiver for DRM notifications before creating the session, so
     * the status broadcasts triggered by startAsync have a listener. It then chooses the session
     * kind by source type: OTT HLS takes the OTT path, and direct or DLNA home network takes the
     * home-network path. Any other source type registers the receiver but creates no session and
     * leaves isStreamViewingSession unchanged.
     */
    private void setupStreamingSession(Asset value, String sToken, Context c) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.setupStreamingSession()");
        Logger.debug(TAG, "Context >>> " + c.toString());
        value.getAsset_type();
        VGDrmSourceType sourceType = value.getSourceType();
        // Under Android filter matching, an intent passes only if it has this action and every
        // category it carries is one of the four added below.
        IntentFilter filter = new IntentFilter("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
        filter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
        filter.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_CDN_CHANGE");
        filter.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_EVENT_CHANGE");
        filter.addCategory("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_SUBTITLE_ARRIVAL");
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(c);
        bManager.registerReceiver(streamViewingSessionReceiver, filter);
        //CreateViewing session according to type (OTT, HomeNetwork ...)
        if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS) {
            createOTTViewingSession(value, sToken);
        } else if (sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT ||
                sourceType == VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA) {
            createHomeNetworkViewingSession(value, sToken);
        }
    }



    /**
     * Handles stream-session notifications by category. Viewing-session statuses for the current
     * session become callbacks. CDN, event and subtitle notifications only have their extras read
     * and logged.
     */
    private BroadcastReceiver streamViewingSessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "streamViewingSessionReceiver.onReceive: " + intent.getAction());
            // Intents with any other action return before any extra is read.
            if (!intent.getAction().equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
                Logger.debug(TAG, "onReceive: Non DRM intent. Ignoring...");
                return;
            }

            // A sticky broadcast replayed at registration is removed, so it is not delivered again
            // on a later registration.
            if (isInitialStickyBroadcast()) {
                Logger.debug(TAG, "onReceive: Initial Sticky Brodcast!!!. Removing stickyBroadcast");
                context.removeStickyBroadcast(intent);
            }

            VGDrmStatus status = (VGDrmStatus) intent.getSerializableExtra("vgdrmStatusObj");

            // If this a Playback-related viewing-session intent?
            if (intent.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION")) {
                Logger.debug(TAG, "onReceive: category = VGDRM_CATEGORY_VIEWING_SESSION");
                VGDrmStreamViewingSession viewingSessionObj = (VGDrmStreamViewingSession) intent.getSerializableExtra("viewingSessionObject");
                if (viewingSessionObj != null) {
                    Logger.debug(TAG, "onReceive: viewingSessionObj = " + viewingSessionObj.toString());
                    // Does received viewing-session match the viewing-session in response to which this receiver was registered?
                    if (viewingSessionObj.equals(ottStreamSession) || viewingSessionObj.equals(hnStreamSession)) {
                        Logger.debug(TAG, "onReceive: received session equals this session");
                        Logger.debug(TAG, "status.getStatusCode() >>> " + status.getStatusCode());

                        // Check if received intent is PLAYBACK_READY intent.

                        if (status.getStatusCode() == 1032585360) {
                            Logger.debug(TAG, "onReceive: VGDRM_STATUS_PLAYBACK_READY received");
                            viewingUrl = viewingSessionObj.getLocalURL();
                            // Send player callback
                            sendStatusCallback(11, getStatusStr(status), status.getStatusCode(), viewingUrl);
                        } else {
                            sendStatusCallback(35, getStatusStr(status),
                                    status.getStatusCode(), null);

                        }
                    }
                    // This may be a status intent received for an intent send to another viewing-session
                    else {
                        Log.e(TAG, "ERROR onReceive: viewingSession is wrong. Does not match current viewing session");
                    }
                } else {
                    Log.e(TAG, "ERROR onReceive: viewingSession is null ??? ");
                }
            } else if (intent.getCategories().contains("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_CDN_CHANGE")) {
                Logger.debug(TAG, "onReceive: category = VGDRM_CATEGORY_CDN_CHANGE");
                // CDN changes produce only a log line. No callback and no field update follow.
                VGDrmCDNInfo cdnInfo = (VGDrmCDNInfo) intent.getSerializableExtra("vgdrmExtraCdnInformation");
                String cdnUrl = cdnInfo.getCdnUrl();
                String cdnFriendlyName = cdnInfo.getCdnFriendlyName();
                String textToDisplay = "cdnUrl:" + cdnUrl + " cdnFriendlyName:" + cdnFriendlyName;
                Logger.debug(TAG, "onReceive: " + textToDisplay);
            } else if (intent.getCategories().contains("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_EVENT_CHANGE")) {
                Logger.debug(TAG, "onReceive: category = VGDRM_CATEGORY_EVENT_CHANGE");

                VGDrmEventInfo eventInfo = (VGDrmEventInfo) intent
                        .getSerializableExtra("vgdrmExtraEventInformation");
                String channelId = eventInfo.getChannelId();
                String eventId = eventInfo.getEventId();
                // Event changes are matched against the current stream sessions but never produce
                // a callback.
                VGDrmViewingSession viewingSessionObj = eventInfo.getViewingSession();
                Logger.debug(TAG, "onReceive: viewingSession = " + viewingSessionObj.toString());

                // Does received viewing-session match the viewing-session in response to which this receiver was registered?
                if (viewingSessionObj.equals(ottStreamSession) || viewingSessionObj.equals(hnStreamSession)) {
                    Logger.debug(TAG, "onReceive: received session equals this session");
                    Logger.debug(TAG, "onReceive:  channelId : " + channelId + " eventId   : " + eventId + " startTime : "
                            + eventInfo.getStartTime() + " endTime   : " + eventInfo.getEndTime());

                    String textToDisplay = "ch: " + channelId + "  ev: " + eventId + " stime: "
                            + eventInfo.getStartTime() + " etime: " + eventInfo.getEndTime();
                } else {
                    Logger.debug(TAG, "onReceive: received viewing session does equal NOT this session");
                }
            } else if (intent.getCategories().contains("com.solvolia.vgdrm.media.category.VGDRM_CATEGORY_SUBTITLE_ARRIVAL")) {
                Logger.debug(TAG, "onReceive: category = VGDRM_CATEGORY_SUBTITLE_ARRIVAL");
                VGDrmSubtitle subtitle = (VGDrmSubtitle) intent
                        .getSerializableExtra("vgdrmExtraSubtitleObject");
                // Subtitle arrivals are matched the same way and then only logged.
                VGDrmViewingSession viewingSessionObj = subtitle.getViewingSession();
                Logger.debug(TAG, "onReceive: viewingSession = " + viewingSessionObj.toString());

                // Does received viewing-session match the viewing-session in response to which this receiver was registered?
                if (viewingSessionObj.equals(ottStreamSession) || viewingSessionObj.equals(hnStreamSession)) {

                    String textToDisplay = " time: " + subtitle.getSubtitleTimeStamp() + " data: " + subtitle.getSubtitleData().toString()
                            + " type: " + subtitle.getSubtitleType().getValue();

                    Logger.debug(TAG, "onReceive: " + textToDisplay);
                } else {
                    Logger.debug(TAG, "onReceive: received viewing session does equal NOT this session");
                }
            }
        }
    };

    /**
     * Handles file-session notifications. Unlike the stream receiver, it sends a type-11 callback
     * for every DRM intent that gets past the early returns, carrying whatever viewingUrl holds at
     * that moment.
     */
    private BroadcastReceiver fileViewingSessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "FileViewingSessionReceiver.onReceive () : " + intent.getAction());
            if (!intent.getAction().equals("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
                Logger.debug(TAG, "onReceive: Non DRM intent. Ignoring...");
                return; // Exit from Receiver onReceive
            }
            // If the broadcast is the initial sticky broadcast we get after registering the receiver, remove it so that it is not received twice
            if (isInitialStickyBroadcast()) {
                Logger.debug(TAG, "Initial Sticky Brodcast!!!. Removing stickyBroadcast");
                context.removeStickyBroadcast(intent);
            }

            // The status is logged through toString right away, so this receiver expects every
            // intent to carry the status extra.
            VGDrmStatus status = (VGDrmStatus) intent.getSerializableExtra("vgdrmStatusObj");
            Logger.debug(TAG, "status >>>> " + status.toString());
            Logger.debug(TAG, "status.getStatusCode() >>> " + status.getStatusCode());
            Logger.debug(TAG, "intent.getCategories() >>>> \n " + intent.getCategories().toString());

            // If this a Playback-related viewing-session intent?
            if (intent.getCategories().contains("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION")) {
                Logger.debug(TAG, "onReceive: category viewingSession");
                VGDrmFileViewingSession viewingSessionObj = (VGDrmFileViewingSession) intent
                        .getSerializableExtra("viewingSessionObject");
                Logger.debug(TAG, "onReceive: viewingSession = " + viewingSessionObj);

                // No ongoing DVOD session?
                if (fileSession == null) {
                    return; // Exit from Receiver onReceive
                }

                if (viewingSessionObj == null) {
                    return; // Exit from Receiver onReceive
                }

                // Does received viewing-session match the viewing-session in response to which this receiver was registered?
                if (viewingSessionObj.equals(fileSession)) {
                    Logger.debug(TAG, "onReceive: received session equals this session");

                    // Check if received intent is PLAYBACK_READY intent.

                    if (status.getStatusCode() == 1032585360) {
                        Logger.debug(TAG, "status.getStatusCode() == VGDrmStatusCodes.VGDRM_STATUS_PLAYBACK_READY");
                        viewingUrl = viewingSessionObj.getLocalURL();
                    }
                }
                // This may be a status intent received for an intent send to another viewing-session
                else {
                    Logger.debug(TAG, "onReceive: viewing session mismatch: local-" + fileSession.toString()
                            + "  callback-" + viewingSessionObj.toString());
                }
            } else {
                // Category is not viewing session: take the URL from the current file session once playback is ready
                if (status.getStatusCode() == 1032585360) {
                    Logger.debug(TAG, "onReceive:call initMediaPlayer...");
                    // No session comparison is made on this path. The URL is read from whichever
                    // file session is current.
                    viewingUrl = fileSession.getLocalURL();
                }
            }
            // Send the player status callback for every arrived status intent

            String textToDisplay = "";
            // A zero code gets no hex prefix. For example, status 31 yields "0x1f: " followed by a
            // space and its text, while status 0 yields a space followed by the text.
            if (status.getStatusCode() != 0) {
                textToDisplay = "0x" + Integer.toHexString(status.getStatusCode()) + ": ";
            }

            // Uses actStatusToText, whereas stream statuses go through getStatusStr and
            // statusToText.
            textToDisplay += " " + VgMessageTypes.actStatusToText(status.getStatusCode());

            // The callback goes out whether or not a URL is known yet, so a type-11 message from
            // here may carry a null URL.
            sendStatusCallback(11, textToDisplay,
                    status.getStatusCode(), viewingUrl);

        }
    };


    /**
     * Looks up the downloaded asset by record id in the local catalog. It then registers
     * fileViewingSessionReceiver for the status and viewing-session categories and creates,
     * configures and starts a file session. If the lookup throws, registration and session
     * creation are skipped and a type-40 callback carries the exception's error code.
     */
    private void setupDownloadViewingSession(Context c, int recordId) {

        Logger.debug(TAG, "VGDRMAPlayerAccessor.setupDVODViewingSession( " + c.toString() + ", " + recordId + " )");
        // Cleared before anything else, so stop takes the file path even if the lookup below
        // fails.
        isStreamViewingSession = false;
        try {
            VGDrmAsset asset = VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(recordId);
            Logger.debug(TAG, "Try to play the asset >> \n " + asset.toString());
            IntentFilter filter = new IntentFilter("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
            filter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_STATUS");
            filter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_VIEWING_SESSION");
            LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(c);
            // Registered before startAsync so the session's first status broadcast has a listener.
            bManager.registerReceiver(fileViewingSessionReceiver, filter);
            Logger.debug(TAG, "Broadcast listener set");
            fileSession = VGDrmFactory.getInstance().createVGDrmFileViewingSession();
            Logger.debug(TAG, "VGDRMA file viewing session created");
            fileSession.setAsset(asset);
            Logger.debug(TAG, "Set the asset");
            fileSession.startAsync();
            Logger.debug(TAG, "Async request started");
        } catch (VGDrmCatalogException e) {
            Logger.debug(TAG, "VGDrmCatalogException :" + e.getMessage() + "Error code :" + e.getErrorCode());
            // Need to send sendStatusCallback to inform app
            sendStatusCallback(40,
                    "VGDRM_CATALOG_ASSET_NOT_FOUND",
                    e.getErrorCode(), null);
        }

    }

    /**
     * Does nothing. All state is built by the playback calls and cleared by stop.
     */
    @Override
    public void initialize(Context c) {

    }

    /**
     * Does nothing. Teardown happens in stop.
     */
    @Override
    public void destroy(Context c) {

    }

    /**
     * Returns without any callback when the asset is null. The asset-type branches pick a
     * SecurityParamsContext (live stream or live event, SVOD, and anything else as DVOD) and log
     * the playback kind. Session setup always goes through setupStreamingSession, with the token
     * as set here, null.
     */
    @Override
    public void streamVideo(Context c, Asset item, Configuration config) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.streamVideo( " + c.toString() + ", " + item + " ,  )");
        String sToken = null;
        Configuration.SecurityParamsContext context;
        //check value
        if (checkItemIsNull(item)) {
            return;
        }
        //Check data
        if ((item.getAsset_type() == Constants.AssetTypes.ASSET_TYPE_LIVE_STREAM) || (item.getAsset_type() == Constants.AssetTypes.ASSET_TYPE_LIVE_EVENT)) {
            context = Configuration.SecurityParamsContext.LIVE_TYPE_NUM;
            Logger.debug(TAG, "Play...Live...");
        } else if (item.getAsset_type() == Constants.AssetTypes.ASSET_TYPE_SVOD) {
            context = Configuration.SecurityParamsContext.SVOD_TYPE_NUM;
            Logger.debug(TAG, "Play...svod...");
        } else {
            context = Configuration.SecurityParamsContext.DVOD_TYPE_NUM;
            Logger.debug(TAG, "Play...dvod...");
        }
        setupStreamingSession(item, sToken, c);
    }

    @Override
    public void playDVOD(Context c, int recordId) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.playDVOD( " + c.toString() + " , " + recordId + " )");
        // File playback needs only the catalog record id. The asset itself is looked up inside
        // setupDownloadViewingSession.
        setupDownloadViewingSession(c, recordId);
    }

    /**
     * Tears down the kind of session the flag names. For streams it stops the OTT session if
     * present, otherwise the home-network one, then unregisters the stream receiver. For files it
     * stops the file session and unregisters the file receiver. It then clears viewingUrl and the
     * flag, so getViewingUrl returns null and isStreamingViewingSession returns false.
     */
    @Override
    public void stop(Context c) {

        Logger.debug(TAG, "VGDRMAPlayerAccessor.stop( " + c.toString() + " )");
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(c);
        Logger.debug(TAG, "isStreamViewingSession " + isStreamViewingSession);
        if (isStreamViewingSession) {
            if (ottStreamSession != null) {
                try {
                    Logger.debug(TAG, "Stopping the OTT viewing session >>> " + ottStreamSession.toString());
                    ottStreamSession.stop();
                    ottStreamSession = null;
                } catch (VGDrmIllegalStateException e) {
                    Logger.debug(TAG, "VGDrmIllegalStateException Stopping the OTT viewing session >>> " + e.getMessage());
                    ottStreamSession = null;
                }
            } else if (hnStreamSession != null) {
                Logger.debug(TAG, "Stopping the Home Network viewing session");
                hnStreamSession.stop();
                hnStreamSession = null;
            }
            // The receiver is unregistered whether or not a session object was still held.
            bManager.unregisterReceiver(streamViewingSessionReceiver);
        } else {
            if (fileSession != null) {
                Logger.debug(TAG, "Stooping the File viewing session");
                fileSession.stop();
                fileSession = null;
            }
            bManager.unregisterReceiver(fileViewingSessionReceiver);
        }
        viewingUrl=null;
        isStreamViewingSession = false;
    }

    @Override
    public int[] getLastErrorStatus( Context c)
    {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.getLastErrorStatus( " + c.toString() + " )");
        Logger.debug(TAG, "isStreamViewingSession " + isStreamViewingSession);
        if (isStreamViewingSession)
        {
        	if (ottStreamSession != null) 
            {
                Logger.debug(TAG, "OTT viewing session >>> " + ottStreamSession.toString());
                return ottStreamSession.getLastNetworkStatus();
        	}
        	else if (hnStreamSession != null) {
                Logger.debug(TAG, "Home Network viewing session >>> " + hnStreamSession.toString());
                return hnStreamSession.getLastNetworkStatus();
        	}
        }
        
        
        return null;
    }
    
    @Override
    public String getViewingUrl() {
        // Null until a receiver records playback ready, and null again after stop.
        Logger.debug(TAG, "VGDRMAPlayerAccessor.getViewingUrl( )");
        return viewingUrl;
    }

    @Override
    public void handleRequests(int requestType) {
        Logger.debug(TAG, "VGDRMAPlayerAccessor.handleRequests( " + requestType + " )");
    }

    /**
     * True only for a null reference. In that case it logs a prompt to pick an asset.
     */
    protected boolean checkItemIsNull(Object item){
        boolean isNull = false;
        if( item == null ){
            Logger.debug(TAG, "Pick an asset...");
            isNull = true;
        }
        return isNull;
    }
    
    /**
     * For the code the comment below calls bitrate change, it returns the payload in decimal.
     * Otherwise it appends the hex code and its text when the code is nonzero, and the hex payload
     * when the payload is nonzero. For example, code 31 with payload 16 gives "0x1f:<text>
     * Payload: 0x10", and code 0 with payload 0 gives an empty string.
     */
    private String getStatusStr(VGDrmStatus status)
    {
        String statusStr = new String();
        // Bitrate change status
        if (status.getStatusCode() == 2141192193)
        {
            statusStr = "Bitrate change:  " + status.getStatusPayload();
        }
        else
        {
            if (status.getStatusCode() != 0) {
                statusStr += "0x" + Integer.toHexString(status.getStatusCode()) +
                        ":" + VgMessageTypes.statusToText(status.getStatusCode());
            }

            if (status.getStatusPayload() != 0) {
                statusStr += " Payload: 0x" + Integer.toHexString(status.getStatusPayload());
            }
        }
        return statusStr;
    }


    @Override
    public boolean isStreamingViewingSession() {
        return isStreamViewingSession;
    }

}

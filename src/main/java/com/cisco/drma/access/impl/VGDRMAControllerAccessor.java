/*
 * Wraps the DRM agent controller obtained from the factory as one process-wide instance, which
 * forwards configuration, initialization, activation, deactivation, shutdown and service-binding
 * calls and answers the agent queries directly. The accessor registers itself as the agent's
 * activation listener, so the agent's initialization and activation results come back through
 * onInitializationResult and onActivationResult. Those results, and every failure caught while
 * calling the agent, become a DRMStatusPayload that is posted to each registered Handler under
 * Requests.TAG_PAYLOAD. Configurations given to setConfigurations are kept and reapplied by
 * bindVGDRMService, so they should be set before binding.
 */
package com.cisco.drma.access.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cisco.drma.access.DRMAControllerAccessor;
import com.cisco.drma.access.NotificationObject;
import com.cisco.drma.access.cargo.DRMStatusPayload;
import com.cisco.drma.access.cargo.Payload;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.constants.Requests;
import com.cisco.drma.access.util.Logger;
import com.cisco.drma.access.util.StoredParameters;
import com.solvolia.vgdrm.api.base.VGDrmActivationException;
import com.solvolia.vgdrm.api.base.VGDrmBaseException;
import com.solvolia.vgdrm.api.base.VGDrmController;
import com.solvolia.vgdrm.api.base.VGDrmInitializationException;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.base.VGDrmControllerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VGDRMAControllerAccessor implements DRMAControllerAccessor, NotificationObject {

	private String TAG = VGDRMAControllerAccessor.class.getName();
	private VGDrmController drmaAgent;
	/**
	 * Created lazily by getInstance and kept for the life of the process; every caller shares this
	 * one agent wrapper and its handler list.
	 */
	private static VGDRMAControllerAccessor agentControllerInstance;
	private Context context;
	/**
	 * Receivers of every status payload; registerForCallbacks keeps each Handler at most once, and
	 * sendStatusCallback walks this list in registration order.
	 */
	private List<Handler> callbackHandler = new ArrayList<Handler>();
	/**
	 * Last map passed to setConfigurations, still null until that call; bindVGDRMService passes it
	 * to the agent as it stands.
	 */
	private HashMap<String, String> configurations = null;

	private VGDRMAControllerAccessor(Context context) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.VGDRMAControllerAccessor()");
		drmaAgent = VGDrmFactory.getInstance().getVGDrmController();
		this.context = context;
        Log.i("DRM Wrapper", "DRM Wrapper Version = 20161108");
	}

	/**
	 * The first call fixes the instance and its context; later calls ignore their context
	 * argument, so destroyDRM and onInitializationResult always use the first caller's context.
	 */
	static VGDRMAControllerAccessor getInstance(Context context) {
		Logger.debug("VGDRMAControllerAccessor", "VGDRMAControllerAccessor.getInstance()");
		if (agentControllerInstance == null) {
			agentControllerInstance = new VGDRMAControllerAccessor(context);
		}
		return agentControllerInstance;
	}

	/**
	 * Makes this object the agent's activation listener so results reach onInitializationResult
	 * and onActivationResult; it runs before initDrm and activateDevice and again after
	 * deactivation.
	 */
	private void setUpListeners() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.setUpListeners without init callback");
		drmaAgent.setOnActivationListener(this);
	}

	@Override
	public void reset() {
		// Does the same re-registration as setUpListeners and touches neither the handlers nor the
		// stored configurations.
		Logger.debug(TAG, "VGDRMAControllerAccessor.reset() without init callback");
		drmaAgent.setOnActivationListener(this);
	}

	@Override
	public void registerForCallbacks(Handler mHandler) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.registerForCallbacks( " + mHandler + " )");
		// The contains check keeps one status from being delivered twice to the same Handler when
		// it registers more than once.
		if (!callbackHandler.contains(mHandler)) {
			callbackHandler.add(mHandler);
		}
	}

	@Override
	public void deRegisterFromCallbacks(Handler mHandler) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.deRegisterFromCallbacks()");
		if (callbackHandler.contains(mHandler)) {
			callbackHandler.remove(mHandler);
		}
	}
	
	/**
	 * Fills one template Message whose Bundle holds the payload, then sends each Handler its own
	 * copy; with no Handler registered, the payload is dropped.
	 */
	private void sendStatusCallback(Payload payload){		
		Logger.debug(TAG, "VGDRMAControllerAccessor.sendStatusCallback( "+payload.toString()+" )");
		Message msg = Message.obtain();
		Bundle data = msg.getData();
		data.clear();
		data.putSerializable(Requests.TAG_PAYLOAD, payload);
		msg.setData(data);
		Logger.debug(TAG, "this.callbackHandler >>> "+ callbackHandler);
		for (Handler handler : callbackHandler) {
			// A Message can be queued only once: each handler gets its own copy.
			handler.sendMessage(Message.obtain(msg));
		}
	}

	@Override
	public void setConfigurations(Context context, HashMap<String, String> configurations) {
		// The log line calls toString on both arguments before the try block, so a null context or
		// map throws NullPointerException here instead of being caught.
		Logger.debug(TAG, "VGDRMAControllerAccessor.setConfigurations( " + context.toString() + ", \n " + configurations.toString() + " )");
		try {
			// The map is stored before the agent call, so bindVGDRMService still reapplies it if
			// this call throws; these failures are only logged and no status is posted.
			this.configurations = configurations;
			drmaAgent.setConfiguration(context, this.configurations);
		} catch (VGDrmBaseException vgDrmException) {
			Log.e(TAG, "VGDrmBaseException while calling setConfiguration: " + vgDrmException.getMessage());
		} catch (Exception exce) {
			Log.e(TAG, "Exception thrown from setConfiguration");
		}
	}

	@Override
	public void initializeDRM(Context context) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.initializeDRM( " + context.toString() + ")");
		try {		
			// The listener is registered before initDrm so that the agent's initialization result
			// can reach onInitializationResult.
			setUpListeners();
			drmaAgent.initDrm(context);			
		} catch (VGDrmInitializationException vgDrminitEx) {
			Logger.error(TAG, "VGDrmInitializationException while calling initDRM: " + vgDrminitEx.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(2);
			payload.setMessage(Constants.INITIALIZATION_RESULT);
			payload.setDrmStatus(-2);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrminitEx);
			sendStatusCallback(payload);	
			vgDrminitEx.printStackTrace();
		} catch (VGDrmBaseException vgDrmException) {
			Logger.error(TAG, "VGDrmBaseException while calling initDRM: " + vgDrmException.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(2);
			payload.setMessage(Constants.INITIALIZATION_RESULT);
			payload.setDrmStatus(-2);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrmException);
			sendStatusCallback(payload);	
			vgDrmException.printStackTrace();
		} catch (Exception excep) {
			Logger.error(TAG, "Exception thrown from initDRM:  "+excep.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(2);
			payload.setMessage(Constants.INITIALIZATION_RESULT);
			payload.setDrmStatus(-2);
			payload.setErrorFlag(true);
			payload.setPayload(excep);
			sendStatusCallback(payload);	
			excep.printStackTrace();
		}
	}
	

	@Override
	public void bindVGDRMService(Context context, BroadcastReceiver bReceiver, ServiceConnection sConn) {
		try {
			// A failure to reapply the stored configurations is only logged, and the binding still
			// goes ahead.
			drmaAgent.setConfiguration(context, configurations);		
		}catch (VGDrmBaseException e) {
			Logger.error(TAG, "VGDrmBaseException while calling setConfiguration before binding: " + e.getMessage());
		}
		IntentFilter iFilter = new IntentFilter("com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION");
		iFilter.addCategory("com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING");
		// The receiver listens through LocalBroadcastManager, so only broadcasts sent inside this
		// app process with this action and category reach it.
		LocalBroadcastManager.getInstance(context).registerReceiver(bReceiver, iFilter);
		drmaAgent.bindVGDrmService(context, sConn);
	}

	@Override
	public void unBindVGDRMService(Context context, ServiceConnection sConn) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.unBindVGDRMService( " + context.toString() + ")");
		drmaAgent.unbindVGDrmService(context, sConn);
	}

	/*
	 * if the VG-DRM agent needs to activate , it will call the activateDevice
	 * method here, with the required authentication method, userId, password
	 * and device name.
	 */
	@Override
	public void activateDevice(int authenticationType, String userId, String password, String deviceName) {
		// Only the user id is logged; the password is masked.
		Logger.debug(TAG, "VGDRMAControllerAccessor.activateDevice( " + userId + " , ****)");
		try {			
			setUpListeners();
			// Every activation is requested with the new-device reason and the normal activation
			// type, whatever the caller's situation.
			drmaAgent.activateDevice(authenticationType, userId, password, VGDrmController.VGDrmActivationReason.VGDRM_ACTIVATION_REASON_NEW_DEVICE, deviceName, VGDrmController.VGDrmActivationType.VGDRM_ACTIVATION_TYPE_NORMAL); 
		    
		} catch (VGDrmActivationException vgDrmActivationEx) {
			// Each activation failure is posted as a type 3 ACTIVATION_RESULT with the fixed error
			// status -35651579 and the error flag set.
			Logger.error(TAG, "VGDrmActivationException while calling activating device: " + vgDrmActivationEx.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651579);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrmActivationEx);
			sendStatusCallback(payload);	
			vgDrmActivationEx.printStackTrace();
		} catch (VGDrmBaseException vgDrmException) {
			Logger.error(TAG, "VGDrmBaseException while calling activating device: " + vgDrmException.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651579);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrmException);
			sendStatusCallback(payload);	
			vgDrmException.printStackTrace();
		} catch (Exception excep) {
			Logger.error(TAG, "Exception thrown from activateDevice:  "+excep.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651579);
			payload.setErrorFlag(true);
			payload.setPayload(excep);
			sendStatusCallback(payload);	
			excep.printStackTrace();
		}

	}

	@Override
	public boolean deleteContent(String source, int deleteExpiredOnly) {

		return false;
	}

	@Override
	public boolean addUpdateProperty() {

		return false;
	}
	
	@Override
	public boolean refreshEntitlements() {

		return false;
	}

	@Override
	public String destroyDRM() {
		try {
			Logger.debug(TAG, "VGDRMAControllerAccessor.destroyDRM()");
			// Uses the context saved when the instance was created, not one passed in by the
			// caller.
			drmaAgent.shutDownDrm(context);
			Logger.debug(TAG, "DRM shutdown completed");

		} catch (VGDrmBaseException vgDrmException) {
			// A shutdown failure is posted as an INITIALIZATION_RESULT with status -2, the same
			// shape as an initialization failure; the method returns null either way.
			Logger.error(TAG, "VGDrmBaseException while shutting down the DRM agent");
			Logger.error(TAG, vgDrmException.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(2);
			payload.setMessage(Constants.INITIALIZATION_RESULT);
			payload.setDrmStatus(-2);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrmException);
			sendStatusCallback(payload);			
			vgDrmException.printStackTrace();
		}
		return null;
	}

	@Override
	public String deactivateDRM() {
		try {
			Logger.debug(TAG, "VGDRMAControllerAccessor.deactivateDRM()");
			drmaAgent.deactivateDevice();
			Logger.debug(TAG, "DRM agent deactivated.");
			// After a successful deactivation, the listener is registered again and a non-error
			// ACTIVATION_RESULT with status -35651576 is posted; failures use the same error
			// status as activateDevice.
			setUpListeners();
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651576);
			payload.setErrorFlag(false);
			sendStatusCallback(payload);			
		} catch (VGDrmBaseException vgDrmException) {
			Logger.error(TAG, "VGDrmBaseException while calling Deactivate: " + vgDrmException.getMessage());
			DRMStatusPayload payload = new DRMStatusPayload();
			payload.setMessageType(3);
			payload.setMessage(Constants.ACTIVATION_RESULT);
			payload.setDrmStatus(-35651579);
			payload.setErrorFlag(true);
			payload.setPayload(vgDrmException);
			sendStatusCallback(payload);	
			vgDrmException.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean registerNotificationObject(NotificationObject callbackObj) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.registerNotificationObject()");
		return false;
	}

	@Override
	public String getDrmClientId() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getDrmClientId()");
		return drmaAgent.getDrmClientID();
	}

	@Override
	public String getDrmVersion() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getDrmVersion()");
		return drmaAgent.getDrmVersion();
	}

	@Override
	public String getDnxoVersion() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getDnxoVersion()");
		// The cast throws ClassCastException if the factory ever returns a controller of a
		// different class; getCsmVersion below depends on the same cast.
		return ((VGDrmControllerImpl) drmaAgent).getDnxoVersion();
	}

	@Override
	public String getCsmVersion() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getCsmVersion()");
		return ((VGDrmControllerImpl) drmaAgent).getCsmVersion();
	}

	@Override
	public int getSoftwareUpgradeStatus() {		
		VGDrmController.VGDrmSoftwareUpgradeStatus result = drmaAgent.getSoftwareUpgradeRequiredStatus();
		Log.d(TAG, "VGDRMAControllerAccessor.getSoftwareUpgradeStatus()  = " + result.getValue());
		// Returns the enum's integer value, not the enum itself.
		return result.getValue();
	}

	@Override
	public String getUniqueDeviceIdentifier() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getUniqueDeviceIdentifier()");
		return drmaAgent.getUniqueDeviceIdentifier();
	}

	@Override
	public boolean isDeviceActivated() {
		boolean res = false;
		Logger.debug(TAG, "VGDRMAControllerAccessor.isDeviceActivated()");
		// If the agent reports that a connection is required, the answer is false without asking
		// for the activation state; only otherwise is isDeviceActivated queried.
		res = drmaAgent.isConnectionRequired();
		if (res) {
			Logger.debug(TAG, "DRMA needs the internet connection to activate");
			res = false;
		} else {
			res = drmaAgent.isDeviceActivated();
			Logger.debug(TAG, "Result of isDeviceActivated = " + res);
		}
		return res;
	}

	@Override
	public String getDeviceID() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getDeviceID()");
		return drmaAgent.getDeviceID();
	}

	@Override
	public String getHomeDomainId() {
		Logger.debug(TAG, "VGDRMAControllerAccessor.getHomeDomainId()");
		return drmaAgent.getHomeDomainId();
	}

	@Override
	public void onInitializationResult(int statusCode) {
		// The status code is forwarded with the error flag cleared, whatever its value.
		Logger.debug(TAG, "VGDRMAControllerAccessor.onInitializationResult ( " + statusCode + " )");			
		DRMStatusPayload payload = new DRMStatusPayload();
		payload.setMessageType(2);
		payload.setMessage(Constants.INITIALIZATION_RESULT);
		payload.setDrmStatus(statusCode);
		payload.setErrorFlag(false);
		sendStatusCallback(payload);				
		// Only for status 0 or 2114978302 is the stored mobile_data_downloads preference (false
		// when unset) applied to the downloader controller before OTT download is enabled.
		if((statusCode == 0) || (statusCode == 2114978302)){
			Logger.debug(TAG, "VGDRMAControllerAccessor.onInitializationResult allowMobileDownload ( " + StoredParameters.getBooleanParam(context, "mobile_data_downloads", false) + " )");
			VGDRMAAccessProvider.getDownloaderController(context).setDownloadAllowedInCellularNetwork(StoredParameters.getBooleanParam(context, "mobile_data_downloads", false));
			Logger.debug(TAG, "VGDRMAControllerAccessor.onInitializationResult enabling ott download result");	
			VGDRMAAccessProvider.getDownloaderController(context).enableOTTDownload();
		}
		
	}

	@Override
	public void onActivationResult(int statusCode, int subsCode) {
		// subsCode is logged but not included in the payload.
		Logger.debug(TAG, "VGDRMAControllerAccessor.onActivationResult ( " + statusCode + ", " + subsCode + " )");		
		DRMStatusPayload payload = new DRMStatusPayload();
		payload.setMessageType(3);
		payload.setMessage(Constants.ACTIVATION_RESULT);
		payload.setDrmStatus(statusCode);
		payload.setErrorFlag(false);
		sendStatusCallback(payload);				
	}

	@Override
	public void drmShutDownFinished(int status) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.drmShutDownFinished()");	
		
	}

	@Override
	public String eudidReceived(String eudid) {		
		Logger.debug(TAG, "VGDRMAControllerAccessor.eudidReceived ()");
		return null;
	}

	@Override
	public void handleRequest(int handler, int request) {
		Logger.debug(TAG, "VGDRMAControllerAccessor.handleRequest (" + handler + ", " + request + ")");
		// handler is used as an ordinal of Requests.MODULE; a value outside its range throws
		// ArrayIndexOutOfBoundsException before the switch.
		Requests.MODULE module =  Requests.MODULE.values()[handler];
		switch (module) {
		case DRMA_DOWNLOADER:
			handleDownloadRequests(request);
			break;

		case DRMA_PLAYER:
			handlePlayerRequests(request);
			break;
			
		default:
			break;
		}
	}
	
	private void handleDownloadRequests(int request){
		Logger.debug(TAG, "VGDRMAControllerAccessor.handleDownloadRequests ()");
		
	}

	private void handlePlayerRequests(int request){
		Logger.debug(TAG, "VGDRMAControllerAccessor.handlePlayerRequests ()");
	}
		
}

/*
 * Singleton phone-state listener. It registers itself with the TelephonyManager, maps platform
 * call states onto the CallStateChangeListener codes, and forwards them to at most one callback.
 * initialise must run before destroy, because destroy calls the telephony manager directly.
 * getCurrentcallState reports idle until initialise has run.
 */
package com.solvano.receivers.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.solvano.util.FlixLog;

public class CallStateManager extends PhoneStateListener {

	private CallStateChangeListener callStateChangeListener; 
	private TelephonyManager telephonyManager = null;
	private static CallStateManager mInstance;

	private CallStateManager() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static CallStateManager getInstance(){
		if(mInstance == null){
			mInstance = new CallStateManager();
		}
		return mInstance;
	}

	/**
	 * Only one listener is kept; a second call replaces the first rather than adding to it.
	 */
	public void addListener(CallStateChangeListener callStateChangeListener){
		FlixLog.d("CallStateManager","addListener()");
		this.callStateChangeListener = callStateChangeListener;
	}

	public void removeListener(){
		FlixLog.d("CallStateManager","removeListener()");
		this.callStateChangeListener = null;		
	}

	public void initialise(Context context){
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public int getCurrentcallState(){
		if (telephonyManager != null) {
			return telephonyManager.getCallState();
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		// Platform codes are mapped explicitly, so the listener sees only the values from
		// CallStateChangeListener. A state outside the three cases is dropped.
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			notifyListener(CallStateChangeListener.CALL_STATE_IDLE);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			notifyListener(CallStateChangeListener.CALL_STATE_OFFHOOK);
			break;	
		case TelephonyManager.CALL_STATE_RINGING:
			notifyListener(CallStateChangeListener.CALL_STATE_RINGING);
			break;	
		default:
			break;
		}
	}

	private void notifyListener(int callStatus){
		if(callStateChangeListener != null){
			callStateChangeListener.notifyCallStatus(callStatus);
		}
	}
	
	/**
	 * Stops updates by listening with LISTEN_NONE, then clears both references. initialise has to
	 * be called again before the object is reused.
	 */
	public void destroy(){
		callStateChangeListener = null;
		telephonyManager.listen(this,PhoneStateListener.LISTEN_NONE);
		telephonyManager = null;
	}
}

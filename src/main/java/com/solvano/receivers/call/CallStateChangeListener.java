/*
 * Callback contract for call-state changes. notifyCallStatus receives one of the three codes
 * declared here.
 */
package com.solvano.receivers.call;

public interface CallStateChangeListener {
	
	public static final int CALL_STATE_IDLE = 0;
	public static final int CALL_STATE_OFFHOOK = 1;
	public static final int CALL_STATE_RINGING = 2;
	
	public void notifyCallStatus(int callStatus);
}

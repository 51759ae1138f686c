/*
 * Joins the VGDRM initialization and activation listener contracts and adds shutdown and EUDID
 * callbacks; implementers supply every method.
 */
package com.cisco.drma.access;

import com.solvolia.vgdrm.api.base.VGDrmOnActivationListener;
import com.solvolia.vgdrm.api.base.VGDrmOnInitializationListener;

/**
 * Extends the VGDRM initialization and activation callback interfaces.
 */
public interface NotificationObject extends VGDrmOnInitializationListener,
		VGDrmOnActivationListener {

	public void drmShutDownFinished(int positiveResponse);

	/**
	 * Returns a String, so the implementer hands a value back to the caller.
	 */
	public String eudidReceived(String eudidString);

	void onInitializationResult(int result);

	void onActivationResult(int activationStatus, int result);

}

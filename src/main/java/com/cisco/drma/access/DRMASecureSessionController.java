/*
 * Declares setup, proximity checking and teardown of a VGDRM secure session.
 */
package com.cisco.drma.access;

import android.os.Handler;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;

/**
 * Controls the secure session and its proximity checks.
 */
public interface DRMASecureSessionController {

	public void initializeSecureSession();

	/**
	 * Overload taking host and port directly, alongside the separate setStbIpAddress and
	 * setStbPortNumber setters.
	 */
	public void initializeSecureSession(String host, int port);
	
	public void setStbPortNumber(int port);
	
	public void setStbIpAddress(String host);

	public void doProximity();
	
	/**
	 * Returns a status, whereas doProximity returns nothing.
	 */
	public VGDrmSecureSessionStatus checkProximity();

	public void destroySecureSession();

	public void registerForCallbacks(Handler handler);
	
	public void deRegisterFromCallbacks();
	
	public VGDrmSecureSession getSecureSession();
}

// Stand-in for the DRM agent SDK (not served): the proximity and session status of a secure session.
package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;

public class VGDrmSecureSessionStatusImpl implements VGDrmSecureSessionStatus {

	private static final long serialVersionUID = 1L;

	private final int proximityStatus;
	private final int secureSessionStatus;

	public VGDrmSecureSessionStatusImpl(int proximityStatus, int secureSessionStatus) {
		this.proximityStatus = proximityStatus;
		this.secureSessionStatus = secureSessionStatus;
	}

	@Override
	public int getProximityStatus() {
		return proximityStatus;
	}

	@Override
	public int getProximityPayload() {
		return 0;
	}

	@Override
	public int getSecureSessionStatus() {
		return secureSessionStatus;
	}

	@Override
	public int getSecureSessionPayload() {
		return 0;
	}

	@Override
	public String toString() {
		return "VGDrmSecureSessionStatus{proximity=0x" + Integer.toHexString(proximityStatus) + ", session=0x"
				+ Integer.toHexString(secureSessionStatus) + "}";
	}
}

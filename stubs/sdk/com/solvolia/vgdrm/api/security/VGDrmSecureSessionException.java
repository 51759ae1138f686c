// Stand-in for the DRM agent SDK (not served): raised when a secure session with a box cannot be used.
package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmSecureSessionException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmSecureSessionException(int errorCode) {
		super(errorCode);
	}

	public VGDrmSecureSessionException(int errorCode, String message) {
		super(errorCode, message);
	}
}

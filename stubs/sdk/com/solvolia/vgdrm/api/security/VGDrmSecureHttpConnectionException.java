// Stand-in for the DRM agent SDK (not served): raised when a secure HTTP request cannot be started.
package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmSecureHttpConnectionException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmSecureHttpConnectionException(int errorCode) {
		super(errorCode);
	}

	public VGDrmSecureHttpConnectionException(int errorCode, String message) {
		super(errorCode, message);
	}
}

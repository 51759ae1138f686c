// Stand-in for the DRM agent SDK (not served): raised when the output protection cannot be applied.
package com.solvolia.vgdrm.api.security;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmOutputProtectionException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmOutputProtectionException(int errorCode) {
		super(errorCode);
	}

	public VGDrmOutputProtectionException(int errorCode, String message) {
		super(errorCode, message);
	}
}

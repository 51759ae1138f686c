// Stand-in for the DRM agent SDK (not served): raised when an activation request cannot be started.
package com.solvolia.vgdrm.api.base;

public class VGDrmActivationException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmActivationException(int errorCode) {
		super(errorCode);
	}

	public VGDrmActivationException(int errorCode, String message) {
		super(errorCode, message);
	}
}

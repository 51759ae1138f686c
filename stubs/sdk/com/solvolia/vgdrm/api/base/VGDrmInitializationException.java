// Stand-in for the DRM agent SDK (not served): raised when the agent cannot be initialised.
package com.solvolia.vgdrm.api.base;

public class VGDrmInitializationException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmInitializationException(int errorCode) {
		super(errorCode);
	}

	public VGDrmInitializationException(int errorCode, String message) {
		super(errorCode, message);
	}
}

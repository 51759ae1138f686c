// Stand-in for the DRM agent SDK (not served): raised when a call does not fit the agent's or the object's state.
package com.solvolia.vgdrm.api.generic;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmIllegalStateException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmIllegalStateException(int errorCode) {
		super(errorCode);
	}

	public VGDrmIllegalStateException(int errorCode, String message) {
		super(errorCode, message);
	}
}

// Stand-in for the DRM agent SDK (not served): base of every agent exception, unchecked, with the agent's status code.
package com.solvolia.vgdrm.api.base;

public class VGDrmBaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public VGDrmBaseException(int errorCode) {
		this(errorCode, "VGDRM error 0x" + Integer.toHexString(errorCode));
	}

	public VGDrmBaseException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

package com.solvano.util.drm;

/**
 * The type of a DRM error and the message to show for it, as DRMMessages resolves them.
 */
public class DRMMessageType {

	private final int errorType;
	private final String errorMessage;

	public DRMMessageType(int errorType, String msg) {
		this.errorType = errorType;
		this.errorMessage = msg;
	}

	public int getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

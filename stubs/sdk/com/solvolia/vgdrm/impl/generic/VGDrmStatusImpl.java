// Stand-in for the DRM agent SDK (not served): a status code with its payload.
package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmStatus;

public class VGDrmStatusImpl implements VGDrmStatus {

	private static final long serialVersionUID = 1L;

	private final int statusCode;
	private final int statusPayload;

	public VGDrmStatusImpl(int statusCode, int statusPayload) {
		this.statusCode = statusCode;
		this.statusPayload = statusPayload;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public int getStatusPayload() {
		return statusPayload;
	}

	@Override
	public String toString() {
		return "VGDrmStatus{code=0x" + Integer.toHexString(statusCode) + ", payload=" + statusPayload + "}";
	}
}

// Stand-in for the DRM agent SDK (not served): raised by the local catalogue (e.g. no asset with that record id).
package com.solvolia.vgdrm.api.generic;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmCatalogException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmCatalogException(int errorCode) {
		super(errorCode);
	}

	public VGDrmCatalogException(int errorCode, String message) {
		super(errorCode, message);
	}
}

// Stand-in for the DRM agent SDK (not served): raised when a download request or a download command is refused.
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.base.VGDrmBaseException;

public class VGDrmDownloadException extends VGDrmBaseException {

	private static final long serialVersionUID = 1L;

	public VGDrmDownloadException(int errorCode) {
		super(errorCode);
	}

	public VGDrmDownloadException(int errorCode, String message) {
		super(errorCode, message);
	}
}

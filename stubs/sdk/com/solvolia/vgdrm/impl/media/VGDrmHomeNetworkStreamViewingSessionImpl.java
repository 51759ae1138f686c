// Stand-in for the DRM agent SDK (not served): a viewing session of a stream from a box on the home network.
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmHomeNetworkStreamViewingSession;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmHomeNetworkStreamViewingSessionImpl extends VGDrmStreamViewingSessionImpl
		implements VGDrmHomeNetworkStreamViewingSession {

	private static final long serialVersionUID = 1L;

	private VGDrmSecureSession secureSession;

	public VGDrmHomeNetworkStreamViewingSessionImpl(VGDrmStreamViewingSessionType type) {
		super(type);
	}

	@Override
	public void setSecureSession(VGDrmSecureSession secureSession) {
		this.secureSession = secureSession;
	}
}

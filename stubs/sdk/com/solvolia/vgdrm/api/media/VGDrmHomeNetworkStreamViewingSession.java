// Stand-in for the DRM agent SDK (not served): a viewing session of a stream from a box on the home network.
package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

public interface VGDrmHomeNetworkStreamViewingSession extends VGDrmStreamViewingSession {

	void setSecureSession(VGDrmSecureSession secureSession);
}

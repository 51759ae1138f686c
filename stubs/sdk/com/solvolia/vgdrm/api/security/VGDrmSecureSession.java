// Stand-in for the DRM agent SDK (not served): a secure session with a box on the home network; openAsync() and
// doProximity() answer with a VGDRM_CATEGORY_SECURE_SESSION_STATUS notification.
package com.solvolia.vgdrm.api.security;

import java.io.Serializable;

public interface VGDrmSecureSession extends Serializable {

	void setPeerIP(String peerIp);

	void setPeerPort(int peerPort);

	void openAsync();

	void doProximity();

	void close();

	VGDrmSecureSessionStatus getLastProximityStatus();
}

// Stand-in for the DRM agent SDK (not served): the proximity and session status of a secure session with a box.
package com.solvolia.vgdrm.api.security;

import java.io.Serializable;

public interface VGDrmSecureSessionStatus extends Serializable {

	int getProximityStatus();

	int getProximityPayload();

	int getSecureSessionStatus();

	int getSecureSessionPayload();
}

// Stand-in for the DRM agent SDK (not served): a viewing session of a stream.
package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;

public interface VGDrmStreamViewingSession extends VGDrmViewingSession {

	enum VGDrmStreamViewingSessionType {
		VGDRM_VIEWING_SESSION_TYPE_LIVE_STREAM,
		VGDRM_VIEWING_SESSION_TYPE_LIVE_EVENT,
		VGDRM_VIEWING_SESSION_TYPE_VOD
	}

	void setURL(String url);

	void setURLType(VGDrmURLType urlType);

	void setProtectionType(VGDrmProtectionType protectionType);

	/** The last status of the session: { status code, status payload }. */
	int[] getLastNetworkStatus();
}

// Stand-in for the DRM agent SDK (not served): a viewing session; startAsync() answers with a
// VGDRM_CATEGORY_VIEWING_SESSION notification carrying this session (extra "viewingSessionObject").
package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

public interface VGDrmViewingSession extends Serializable {

	void startAsync();

	void stop();

	/** The URL the player opens once the session is ready for playback. */
	String getLocalURL();
}

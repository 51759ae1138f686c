// Stand-in for the DRM agent SDK (not served): a viewing session of a downloaded asset of the local catalogue.
package com.solvolia.vgdrm.api.media;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;

public interface VGDrmFileViewingSession extends VGDrmViewingSession {

	void setAsset(VGDrmAsset asset);
}

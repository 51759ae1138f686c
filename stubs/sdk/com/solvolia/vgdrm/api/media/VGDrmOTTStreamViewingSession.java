// Stand-in for the DRM agent SDK (not served): a viewing session of a stream from the internet (OTT).
package com.solvolia.vgdrm.api.media;

public interface VGDrmOTTStreamViewingSession extends VGDrmStreamViewingSession {

	void setContentId(String contentId);

	void setDrmOfferPacket(String drmOfferPacket);

	void setDrmToken(String drmToken);

	void setCDNParameter(String cdnParameter);
}

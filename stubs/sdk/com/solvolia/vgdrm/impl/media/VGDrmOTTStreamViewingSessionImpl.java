// Stand-in for the DRM agent SDK (not served): a viewing session of a stream from the internet (OTT).
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.media.VGDrmOTTStreamViewingSession;

public class VGDrmOTTStreamViewingSessionImpl extends VGDrmStreamViewingSessionImpl implements VGDrmOTTStreamViewingSession {

	private static final long serialVersionUID = 1L;

	private String contentId;
	private String drmOfferPacket;
	private String drmToken;
	private String cdnParameter;

	public VGDrmOTTStreamViewingSessionImpl(VGDrmStreamViewingSessionType type) {
		super(type);
	}

	@Override
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	@Override
	public void setDrmOfferPacket(String drmOfferPacket) {
		this.drmOfferPacket = drmOfferPacket;
	}

	@Override
	public void setDrmToken(String drmToken) {
		this.drmToken = drmToken;
	}

	@Override
	public void setCDNParameter(String cdnParameter) {
		this.cdnParameter = cdnParameter;
	}
}

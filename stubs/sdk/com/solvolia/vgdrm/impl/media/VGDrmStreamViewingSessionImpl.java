// Stand-in for the DRM agent SDK (not served): a stream viewing session - ready once it has a URL and the device
// may play it; the player is then given that URL.
package com.solvolia.vgdrm.impl.media;

import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.media.VGDrmStreamViewingSession;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class VGDrmStreamViewingSessionImpl extends VGDrmViewingSessionImpl implements VGDrmStreamViewingSession {

	private static final long serialVersionUID = 1L;

	private static final int VGDRM_STATUS_WRONG_URL_FORMAT = 0xFD800084;

	private final VGDrmStreamViewingSessionType type;
	private String url;
	private VGDrmURLType urlType = VGDrmURLType.VGDRM_URL_TYPE_FULL;
	private VGDrmProtectionType protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM;

	protected VGDrmStreamViewingSessionImpl(VGDrmStreamViewingSessionType type) {
		this.type = type;
	}

	@Override
	public void setURL(String url) {
		this.url = url;
	}

	@Override
	public void setURLType(VGDrmURLType urlType) {
		this.urlType = urlType;
	}

	@Override
	public void setProtectionType(VGDrmProtectionType protectionType) {
		this.protectionType = protectionType;
	}

	@Override
	public int[] getLastNetworkStatus() {
		return getLastStatus();
	}

	@Override
	protected int prepare() {
		if (url == null) {
			return VGDRM_STATUS_WRONG_URL_FORMAT;
		}
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			return VGDRM_STATUS_WRONG_URL_FORMAT;
		}
		int status = checkEntitlement(protectionType);
		if (status == VGDRM_STATUS_PLAYBACK_READY) {
			setLocalURL(url);
		}
		return status;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{type=" + type + ", urlType=" + urlType + ", url=" + url + "}";
	}
}

// Stand-in for the DRM agent SDK (not served): what to download from a box on the home network.
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;
import com.solvolia.vgdrm.api.security.VGDrmSecureSession;

public class VGDrmHomeNetworkDownloadRequest {

	private String url;
	private VGDrmURLType urlType;
	private String metadata;
	private int contentBitrate;
	private VGDrmProtectionType protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM;
	private VGDrmSecureSession secureSession;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public VGDrmURLType getUrlType() {
		return urlType;
	}

	public void setUrlType(VGDrmURLType urlType) {
		this.urlType = urlType;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public int getContentBitrate() {
		return contentBitrate;
	}

	public void setContentBitrate(int contentBitrate) {
		this.contentBitrate = contentBitrate;
	}

	public VGDrmProtectionType getProtectionType() {
		return protectionType;
	}

	public void setProtectionType(VGDrmProtectionType protectionType) {
		this.protectionType = protectionType;
	}

	public VGDrmSecureSession getSecureSession() {
		return secureSession;
	}

	public void setSecureSession(VGDrmSecureSession secureSession) {
		this.secureSession = secureSession;
	}
}

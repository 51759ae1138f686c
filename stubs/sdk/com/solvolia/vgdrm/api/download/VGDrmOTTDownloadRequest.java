// Stand-in for the DRM agent SDK (not served): what to download from the internet (OTT).
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmURLType;

public class VGDrmOTTDownloadRequest {

	private String url;
	private VGDrmURLType urlType;
	private String metadata;
	private int contentBitrate;
	private VGDrmProtectionType protectionType = VGDrmProtectionType.VGDRM_PROTECTION_TYPE_CISCO_DRM;
	private String cdnParameter;
	private String assetId;
	private String drmOfferPacket;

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

	public String getCDNParameter() {
		return cdnParameter;
	}

	public void setCDNParameter(String cdnParameter) {
		this.cdnParameter = cdnParameter;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getDrmOfferPacket() {
		return drmOfferPacket;
	}

	public void setDrmOfferPacket(String drmOfferPacket) {
		this.drmOfferPacket = drmOfferPacket;
	}
}

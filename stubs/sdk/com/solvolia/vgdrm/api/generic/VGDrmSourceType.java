// Stand-in for the DRM agent SDK (not served): where an asset comes from.
package com.solvolia.vgdrm.api.generic;

public enum VGDrmSourceType {
	VGDRM_SOURCE_TYPE_OTT_HLS,
	VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA,
	VGDRM_SOURCE_TYPE_HOMENETWORK_DIRECT,
	VGDRM_SOURCE_TYPE_LOCAL;

	public int getValue() {
		return ordinal();
	}
}

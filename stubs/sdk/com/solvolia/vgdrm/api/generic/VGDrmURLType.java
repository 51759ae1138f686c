// Stand-in for the DRM agent SDK (not served): how a content URL is to be read.
package com.solvolia.vgdrm.api.generic;

public enum VGDrmURLType {
	VGDRM_URL_TYPE_BASE,
	VGDRM_URL_TYPE_FULL,
	VGDRM_URL_TYPE_HEADEND_DEFINED,
	VGDRM_URL_TYPE_HEADEND_COMBINED_WITH_CLIENT,
	VGDRM_URL_TYPE_CUSTOM;

	public int getValue() {
		return ordinal();
	}
}

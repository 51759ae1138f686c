// Stand-in for the DRM agent SDK (not served): how an asset is protected.
package com.solvolia.vgdrm.api.generic;

public enum VGDrmProtectionType {
	VGDRM_PROTECTION_TYPE_NONE,
	VGDRM_PROTECTION_TYPE_CISCO_DRM,
	VGDRM_PROTECTION_TYPE_DTCP,
	VGDRM_PROTECTION_TYPE_RESERVED_A;

	public int getValue() {
		return ordinal();
	}
}

// Stand-in for the DRM agent SDK (not served): an entry of the local catalogue.
package com.solvolia.vgdrm.api.generic;

public interface VGDrmAsset {

	long getRecordId();

	void setCustomMetadataJSON(String metadataJson);
}

// Stand-in for the DRM agent SDK (not served): the catalogue of the assets kept on this device.
package com.solvolia.vgdrm.api.generic;

public interface VGDrmLocalCatalog {

	/** Throws VGDrmCatalogException when no asset has this record id. */
	VGDrmAsset getAssetByRecordId(long recordId);

	/** The assets from position start (0 = oldest), at most count of them. */
	VGDrmAssetList createList(int start, int count);

	int getTotalOfAssets();

	void deleteAsset(VGDrmAsset asset);

	void deleteAllAssets();
}

// Stand-in for the DRM agent SDK (not served): a list of assets read one by one; next() gives null after the last.
package com.solvolia.vgdrm.api.generic;

public interface VGDrmAssetList {

	int size();

	VGDrmAsset next();
}

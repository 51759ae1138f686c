// Stand-in for the DRM agent SDK (not served): a snapshot of assets, read one by one.
package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;

import java.util.ArrayList;
import java.util.List;

public class VGDrmAssetListImpl implements VGDrmAssetList {

	private final List<VGDrmAsset> assets;
	private int position = 0;

	/** Copies the assets from position start, at most count of them. */
	public VGDrmAssetListImpl(List<? extends VGDrmAsset> all, int start, int count) {
		int from = Math.max(0, Math.min(start, all.size()));
		int to = Math.max(from, Math.min(all.size(), from + Math.max(0, count)));
		assets = new ArrayList<VGDrmAsset>(all.subList(from, to));
	}

	@Override
	public int size() {
		return assets.size();
	}

	@Override
	public VGDrmAsset next() {
		if (position >= assets.size()) {
			return null;
		}
		return assets.get(position++);
	}
}

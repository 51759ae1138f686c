// Stand-in for the DRM agent SDK (not served): the local catalogue of downloaded assets (kept in memory).
package com.solvolia.vgdrm.impl.generic;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmCatalogException;
import com.solvolia.vgdrm.api.generic.VGDrmLocalCatalog;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VGDrmLocalCatalogImpl implements VGDrmLocalCatalog {

	private static final int VGDRM_STATUS_ASSET_NOT_FOUND = 0xFD8000D7;

	private static VGDrmLocalCatalogImpl instance;

	private final LinkedHashMap<Long, VGDrmAsset> assets = new LinkedHashMap<Long, VGDrmAsset>();
	private long lastRecordId = 0;

	private VGDrmLocalCatalogImpl() {
	}

	public static synchronized VGDrmLocalCatalogImpl getInstance() {
		if (instance == null) {
			instance = new VGDrmLocalCatalogImpl();
		}
		return instance;
	}

	/** A record id not given before. */
	public synchronized long newRecordId() {
		return ++lastRecordId;
	}

	public synchronized void addAsset(VGDrmAsset asset) {
		assets.put(asset.getRecordId(), asset);
	}

	@Override
	public synchronized VGDrmAsset getAssetByRecordId(long recordId) {
		VGDrmAsset asset = assets.get(recordId);
		if (asset == null) {
			throw new VGDrmCatalogException(VGDRM_STATUS_ASSET_NOT_FOUND, "No asset with record id " + recordId);
		}
		return asset;
	}

	@Override
	public synchronized VGDrmAssetList createList(int start, int count) {
		return new VGDrmAssetListImpl(new ArrayList<VGDrmAsset>(assets.values()), start, count);
	}

	@Override
	public synchronized int getTotalOfAssets() {
		return assets.size();
	}

	@Override
	public void deleteAsset(VGDrmAsset asset) {
		synchronized (this) {
			if (asset == null || assets.get(asset.getRecordId()) != asset) {
				throw new VGDrmCatalogException(VGDRM_STATUS_ASSET_NOT_FOUND, "Asset not in the catalogue: " + asset);
			}
			assets.remove(asset.getRecordId());
		}
		discard(asset);
	}

	@Override
	public void deleteAllAssets() {
		List<VGDrmAsset> removed;
		synchronized (this) {
			removed = new ArrayList<VGDrmAsset>(assets.values());
			assets.clear();
		}
		for (VGDrmAsset asset : removed) {
			discard(asset);
		}
	}

	private static void discard(VGDrmAsset asset) {
		if (asset instanceof VGDrmDownloadAssetImpl) {
			((VGDrmDownloadAssetImpl) asset).discard();
		}
	}
}

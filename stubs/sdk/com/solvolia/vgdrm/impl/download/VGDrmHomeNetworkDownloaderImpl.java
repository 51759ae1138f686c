// Stand-in for the DRM agent SDK (not served): the home-network download queue (content from a box at home).
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmHomeNetworkDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

public class VGDrmHomeNetworkDownloaderImpl extends VGDrmDownloadEngine implements VGDrmHomeNetworkDownloader {

	public VGDrmHomeNetworkDownloaderImpl() {
		super(VGDrmSourceType.VGDRM_SOURCE_TYPE_HOMENETWORK_DLNA);
	}

	@Override
	public VGDrmDownloadAsset addDownloadAssetRequest(VGDrmHomeNetworkDownloadRequest request) {
		return addRequest(request.getUrl(), request.getMetadata(), request.getContentBitrate(),
				request.getProtectionType(), null);
	}

	@Override
	public int getTotalOfDownloadRequests() {
		return getTotalOfRequests();
	}
}

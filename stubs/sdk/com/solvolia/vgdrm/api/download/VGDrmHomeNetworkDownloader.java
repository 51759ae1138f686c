// Stand-in for the DRM agent SDK (not served): the queue of downloads from a box on the home network.
package com.solvolia.vgdrm.api.download;

public interface VGDrmHomeNetworkDownloader {

	VGDrmDownloadAsset addDownloadAssetRequest(VGDrmHomeNetworkDownloadRequest request);

	int getTotalOfDownloadRequests();
}

// Stand-in for the DRM agent SDK (not served): the queue of downloads from the internet (OTT).
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmAssetList;

public interface VGDrmOTTDownloader {

	void enableDownload();

	void disableDownload();

	boolean isDownloadEnabled();

	void setHighestDownloadPriority(VGDrmDownloadAsset asset);

	void increaseDownloadPriority(VGDrmDownloadAsset asset);

	void decreaseDownloadPriority(VGDrmDownloadAsset asset);

	void pauseAssetDownload(VGDrmDownloadAsset asset);

	void resumeAssetDownload(VGDrmDownloadAsset asset);

	VGDrmDownloadAsset addDownloadAssetRequest(VGDrmOTTDownloadRequest request);

	void allowDownloadWhileStreaming();

	void allowDownloadOnCellularNetwork();

	void forbidDownloadOnCellularNetwork();

	boolean isDownloadOnCellularNetworkAllowed();

	int getTotalOfDownloadRequests();

	/** The requests not yet completed, in priority order, from position start, at most count of them. */
	VGDrmAssetList createAssetList(int start, int count);
}

// Stand-in for the DRM agent SDK (not served): the OTT download queue (HLS content from the internet).
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloader;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

public class VGDrmOTTDownloaderImpl extends VGDrmDownloadEngine implements VGDrmOTTDownloader {

	private volatile boolean downloadOnCellularAllowed = false;
	private volatile boolean downloadWhileStreamingAllowed = false;

	public VGDrmOTTDownloaderImpl() {
		super(VGDrmSourceType.VGDRM_SOURCE_TYPE_OTT_HLS);
	}

	@Override
	public void enableDownload() {
		setEnabled(true);
	}

	@Override
	public void disableDownload() {
		setEnabled(false);
	}

	@Override
	public boolean isDownloadEnabled() {
		return isEnabled();
	}

	@Override
	public void setHighestDownloadPriority(VGDrmDownloadAsset asset) {
		moveToTop(asset);
	}

	@Override
	public void increaseDownloadPriority(VGDrmDownloadAsset asset) {
		moveBy(asset, -1);
	}

	@Override
	public void decreaseDownloadPriority(VGDrmDownloadAsset asset) {
		moveBy(asset, 1);
	}

	@Override
	public void pauseAssetDownload(VGDrmDownloadAsset asset) {
		pause(asset);
	}

	@Override
	public void resumeAssetDownload(VGDrmDownloadAsset asset) {
		resume(asset);
	}

	@Override
	public VGDrmDownloadAsset addDownloadAssetRequest(VGDrmOTTDownloadRequest request) {
		return addRequest(request.getUrl(), request.getMetadata(), request.getContentBitrate(),
				request.getProtectionType(), request.getAssetId());
	}

	@Override
	public void allowDownloadWhileStreaming() {
		downloadWhileStreamingAllowed = true;
	}

	@Override
	public void allowDownloadOnCellularNetwork() {
		downloadOnCellularAllowed = true;
	}

	@Override
	public void forbidDownloadOnCellularNetwork() {
		downloadOnCellularAllowed = false;
	}

	@Override
	public boolean isDownloadOnCellularNetworkAllowed() {
		return downloadOnCellularAllowed;
	}

	@Override
	public int getTotalOfDownloadRequests() {
		return getTotalOfRequests();
	}

	@Override
	public VGDrmAssetList createAssetList(int start, int count) {
		return createList(start, count);
	}
}

// Stand-in for the DRM agent SDK (not served): a viewing session of a completed download; the player is given
// the downloaded file's URL.
package com.solvolia.vgdrm.impl.media;

import android.net.Uri;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.media.VGDrmFileViewingSession;
import com.solvolia.vgdrm.impl.download.VGDrmDownloadAssetImpl;

import java.io.File;

public class VGDrmFileViewingSessionImpl extends VGDrmViewingSessionImpl implements VGDrmFileViewingSession {

	private static final long serialVersionUID = 1L;

	private static final int VGDRM_STATUS_ASSET_NOT_PLAYABLE = 0xFE10020B;

	private transient VGDrmAsset asset;

	@Override
	public void setAsset(VGDrmAsset asset) {
		this.asset = asset;
	}

	@Override
	protected int prepare() {
		if (!(asset instanceof VGDrmDownloadAssetImpl)) {
			return VGDRM_STATUS_ASSET_NOT_PLAYABLE;
		}
		VGDrmDownloadAssetImpl download = (VGDrmDownloadAssetImpl) asset;
		File file = download.getContentFile();
		if (file == null || !file.isFile()) {
			return VGDRM_STATUS_ASSET_NOT_PLAYABLE;
		}
		int status = checkEntitlement(download.getProtectionType());
		if (status == VGDRM_STATUS_PLAYBACK_READY) {
			setLocalURL(Uri.fromFile(file).toString());
		}
		return status;
	}

	@Override
	public String toString() {
		return "VGDrmFileViewingSession{asset=" + asset + "}";
	}
}

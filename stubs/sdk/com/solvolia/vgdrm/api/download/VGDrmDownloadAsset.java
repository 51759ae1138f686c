// Stand-in for the DRM agent SDK (not served): a downloaded (or downloading) asset of the local catalogue.
package com.solvolia.vgdrm.api.download;

import com.solvolia.vgdrm.api.generic.VGDrmAsset;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

import java.io.Serializable;

public interface VGDrmDownloadAsset extends VGDrmAsset, Serializable {

	/** The order matters: getValue() is the ordinal, sent as the int extra "downloadState". */
	enum VGDrmDownloadState {
		VGDRM_DOWNLOADING,
		VGDRM_DOWNLOAD_COMPLETED,
		VGDRM_DOWNLOAD_FAILED,
		VGDRM_DOWNLOAD_PAUSED,
		VGDRM_DOWNLOAD_QUEUED,
		VGDRM_DOWNLOAD_BOOKING,
		VGDRM_DOWNLOAD_BOOKING_FAILED;

		public int getValue() {
			return ordinal();
		}
	}

	VGDrmDownloadState getDownloadState();

	/** The value of that property of the custom metadata JSON, as text; "" when it has none. */
	String getCustomMetadataByPropertyName(String propertyName);

	String getCustomMetadataJSON();

	long getAvailableKBytes();

	long getAvailableMilliSec();

	String getAssetId();

	int getContentBitrate();

	String getDomainId();

	long getDuration();

	/** "" when the asset's licence has no end date. */
	String getExpirationDate();

	int getTimeLeftToExpirationMinutes();

	int getDownloadFailureReason();

	int getDownloadFailurePayload();

	VGDrmSourceType getSourceType();
}

// Stand-in for the DRM agent SDK (not served): a download request and the asset it becomes in the local catalogue.
package com.solvolia.vgdrm.impl.download;

import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.generic.VGDrmProtectionType;
import com.solvolia.vgdrm.api.generic.VGDrmSourceType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VGDrmDownloadAssetImpl implements VGDrmDownloadAsset {

	private static final long serialVersionUID = 1L;

	private final long recordId;
	private final String assetId;
	private final String url;
	private final VGDrmSourceType sourceType;
	private final VGDrmProtectionType protectionType;
	private final int contentBitrate;
	private final String domainId;
	private volatile String metadataJson;

	private volatile VGDrmDownloadState downloadState = VGDrmDownloadState.VGDRM_DOWNLOAD_QUEUED;
	private volatile long sizeBytes;
	private volatile long availableBytes;
	private volatile long durationMilliSec;
	private volatile long availableMilliSec;
	private volatile int failureReason;
	private volatile int failurePayload;
	private volatile String filePath;
	private volatile boolean deleted;

	private final transient VGDrmDownloadEngine engine;

	VGDrmDownloadAssetImpl(long recordId, String assetId, String url, VGDrmSourceType sourceType,
			VGDrmProtectionType protectionType, int contentBitrate, String domainId, String metadataJson,
			VGDrmDownloadEngine engine) {
		this.recordId = recordId;
		this.assetId = (assetId != null) ? assetId : "";
		this.url = url;
		this.sourceType = sourceType;
		this.protectionType = protectionType;
		this.contentBitrate = contentBitrate;
		this.domainId = domainId;
		this.metadataJson = metadataJson;
		this.engine = engine;
	}

	@Override
	public long getRecordId() {
		return recordId;
	}

	@Override
	public void setCustomMetadataJSON(String metadataJson) {
		this.metadataJson = metadataJson;
	}

	@Override
	public String getCustomMetadataJSON() {
		String json = metadataJson;
		return (json == null || json.trim().length() == 0) ? "{}" : json;
	}

	@Override
	public String getCustomMetadataByPropertyName(String propertyName) {
		try {
			JSONObject metadata = new JSONObject(getCustomMetadataJSON());
			if (metadata.has(propertyName) && !metadata.isNull(propertyName)) {
				return metadata.get(propertyName).toString();
			}
		} catch (JSONException e) {
			// metadata that is not a JSON object has no properties
		}
		return "";
	}

	@Override
	public VGDrmDownloadState getDownloadState() {
		return downloadState;
	}

	@Override
	public long getAvailableKBytes() {
		return availableBytes / 1024;
	}

	@Override
	public long getAvailableMilliSec() {
		return availableMilliSec;
	}

	@Override
	public String getAssetId() {
		return assetId;
	}

	@Override
	public int getContentBitrate() {
		return contentBitrate;
	}

	@Override
	public String getDomainId() {
		return domainId;
	}

	@Override
	public long getDuration() {
		return durationMilliSec;
	}

	@Override
	public String getExpirationDate() {
		return "";
	}

	@Override
	public int getTimeLeftToExpirationMinutes() {
		return 0;
	}

	@Override
	public int getDownloadFailureReason() {
		return failureReason;
	}

	@Override
	public int getDownloadFailurePayload() {
		return failurePayload;
	}

	@Override
	public VGDrmSourceType getSourceType() {
		return sourceType;
	}

	/** The file holding the downloaded content once completed, else null. */
	public File getContentFile() {
		String path = filePath;
		return (path != null && downloadState == VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED) ? new File(path) : null;
	}

	public VGDrmProtectionType getProtectionType() {
		return protectionType;
	}

	/** Called when the catalogue drops the asset: stops its download and deletes its file. */
	public void discard() {
		deleted = true;
		if (engine != null) {
			engine.remove(this);
		}
		String path = filePath;
		if (path != null) {
			new File(path).delete();
		}
	}

	String getUrl() {
		return url;
	}

	boolean isDeleted() {
		return deleted;
	}

	void setDownloadState(VGDrmDownloadState state) {
		this.downloadState = state;
	}

	void setFailure(int reason, int payload) {
		this.failureReason = reason;
		this.failurePayload = payload;
	}

	long getSizeBytes() {
		return sizeBytes;
	}

	void setProgress(long sizeBytes, long availableBytes, long durationMilliSec, long availableMilliSec) {
		this.sizeBytes = sizeBytes;
		this.availableBytes = availableBytes;
		this.durationMilliSec = durationMilliSec;
		this.availableMilliSec = availableMilliSec;
	}

	void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public String toString() {
		return "VGDrmDownloadAsset{recordId=" + recordId + ", assetId=" + assetId + ", state=" + downloadState
				+ ", availableKBytes=" + getAvailableKBytes() + ", url=" + url + "}";
	}
}

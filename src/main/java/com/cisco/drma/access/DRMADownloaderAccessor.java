/*
 * Declares the download side of the DRM layer: queuing assets, switching OTT downloading on and
 * off, network and streaming policies, catalog queries, per-record priority, pause and resume,
 * expiry and deletion. It also covers Handler callback registration for OTT and home-network
 * downloads. Records are addressed by numeric id, though the signatures mix int and long.
 */
package com.cisco.drma.access;

import android.content.Context;
import android.os.Handler;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.solvolia.vgdrm.api.generic.VGDrmAssetList;

import java.util.ArrayList;
import java.util.List;

public interface DRMADownloaderAccessor {
	
	/**
	 * Four distinct codes, 0 through 3; interface fields are implicitly public static final.
	 */
	public static final int ENABLED = 0;
	public static final int PAUSED_BY_USER = 1;
	public static final int PAUSED_BY_TRANSFER	= 2;
	public static final int PAUSED_BY_DRM = 3;

	/**
	 * Nested enums are implicitly static; the overloads of enableOTTDownload and
	 * disableOTTDownload take one of these values.
	 */
	public static enum OTT_Request_Type {
		REQUEST_TYPE_SYSTEM,
		REQUEST_TYPE_USER,
		REQUEST_TYPE_3G_SWITCH
	}
	
	public void initialize(Context context);
	
	public int download(Context context, Asset downAsset, String userId);
	
	public void deleteAllAssets();
	
	public void enableOTTDownload();
	
	public void enableOTTDownload(OTT_Request_Type requestType);
	
	public boolean isOTTDownloadEnabled();
	
	public void disableOTTDownload();
	
	public void disableOTTDownload(OTT_Request_Type requestType);
	
	public void setDownloadAllowedWhileStreaming(boolean enabled);
	
	public boolean isDownloadAllowedWhileStreaming();
	
	public void setDownloadAllowedInCellularNetwork(boolean enabled);
	
	public boolean isDownloadAllowedInCellularNetwork();
	
	public ArrayList<VGDRMADownloadAsset> getCompleteCatalog();
	
	public int getTotalOfAssets();
	
	public int getOTTQueueStatus();
	
	public VGDrmAssetList getOttDownloadingList();
	
	public boolean isAssetAvailable(int recordId);
	
	public void setHighestDownloadPriority(int recordId);
	
	public void increaseDownloadPriority(int recordId);
	
	public void decreaseDownloadPriority(int recordId);
	
	public void destroy(Context context);
	
	public int getTotalOfOTTDownloadAssets();
	
	public int getTotalOfHNDownloadAssets();
	
	public void setNewMetadata(int recordId, String newMetadata);
	
	public int resumeAssetDownload(int recordId);
	
	public void pauseAssetDownload(int recordId);
	
	public String getExpiryDateOfAsset(int recordId);
	
	/**
	 * Takes a long record id while most record methods take int, so passing the long from
	 * getRecordId to those needs a narrowing cast that loses values outside the int range.
	 */
	public int getTimeLeftToExpiryInMinutes(long recordId);
	
	public long getRecordId();
	
	public void handleRequests(int requestMetatype);
	
	public void registerForOTTCallBacks(final Handler handler);	

	public void deRegisterForOTTCallBacks(Handler handler);
	
	public void registerForHomeNWCallBacks(final Handler handler);	

	public void deRegisterForHomeNWCallBacks(Handler handler);

	public VGDRMADownloadAsset getAssetByRecordID(long recordID);
	
	/**
	 * Returns the deleted ids as Long values, matching the long form used by getAssetByRecordID.
	 */
	public List<Long> deleteExpiredAssets();

	public void deleteSourceSpecificAssets(String string);

	public int getNumberofItemsInCatalog(String url,
			int sourcetypeDlna);

	public void deleteItemsInCatalog(String url,
			int sourcetypeDlna);

	public void deleteAsset(int recordId);
}

/*
 * Callbacks that deliver download state changes and download progress as status payloads, plus a
 * status notification that carries one boolean flag.
 */
package com.cisco.vgdrm.apis;

import com.cisco.drma.access.cargo.DownloadStatusPayload;

public interface DownloadActionsListener {

	void assetDownloadStateChangedCallback(DownloadStatusPayload statusPayload);
	void assetDownloadProgressCallback(DownloadStatusPayload statusPayload);
	void oTTDownloadStatusNotification(boolean isInitialUpgrate);

}

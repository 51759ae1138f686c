package com.solvano.command.drm;

import com.cisco.drma.access.cargo.DownloadStatusPayload;

public interface IVGDRMStatusListener {

	/**
	 * Handle download percentage notifications from DRMA
	 * 
	 * @param downloadAssetpayload
	 */
	public void downLoadProgressNotification(
			DownloadStatusPayload downloadAssetpayload);

	/**
	 * Handle download state change from DRMA
	 * 
	 * @param downloadAssetpayload
	 */
	public void downloadStateChangedNotification(
			DownloadStatusPayload downloadAssetpayload);

	/**
	 * Handle errors from DRMA
	 * 
	 * @param excp
	 */
	public void onError(Exception excp);

	/**
	 * Receives queue messages: type comes from the message's arg2, status and message from its
	 * data bundle.
	 */
	public void messageNotification(int type, int status, String message);

	/**
	 * Receives VGDRMCommandImpl.INIT_SUCCESS after initialization or APP_SHUTDOWN on destroy.
	 */
	public void drmInitStateChange(int notification);

}

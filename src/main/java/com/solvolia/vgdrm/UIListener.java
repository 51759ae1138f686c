package com.solvolia.vgdrm;

/**
 * Interface has mthods that needs to be implemented by UI component
 *
 */
public interface UIListener {
	
	/**
	 * 
	 * This method will be invoked by navui_component to call previously registred activity for native video url playing.
	 */
	
	abstract void UI_streamVideo(String title, String videoServerUrl, String contentCode, String fairplayServer,
								 String portalUrl, String customData, String deviceSerialNumber,
								 String deviceToken, String deviceEntitlement, String defAudioTrack,
								 String defSubtitleTrack);

	
	/**
	 * 
	 * This method will be called to hide WebView.
	 */
	abstract void UI_onHideWebView(String data);
	
	
	/**
	 * 
	 * This method will be called by UI to set video position details.
	 */
	abstract void UI_OnSetVideoPos(String assetIDHash, String left, String top, String width, String height);
	
	/**
	 * 
	 * This method will be called to show WebView.
	 */
	abstract void UI_onShowWebView(String data);
	
	/**
	 * 
	 * This method will be called to play video. 
	 */
	abstract void UI_OnPlayVideo(String videoUrl, int one, int two,  String str1, String str2,  String cconoff );
	
	/**
	 * 
	 * This method will be called to stop the video which was playing. 
	 */
	abstract void UI_onStopVideo(String data);
	
	/**
	 * 
	 * This method will be called for reddiredt any URL in native app.  
	 */
	abstract void UI_launchBrowser(String data);
	
	/**
	 * 
	 * This method will be called to switch to liveplay after pause video. 
	 */
	abstract void	UI_onSwitchToLivePlay(String position);
	
	/**
	 * 
	 * This method will be called when back button is pressed. 
	 */
	abstract void 	UI_onVideoBack();

	/**
	 * 
	 * This method will be called when UI is requesting to display shield icon. 
	 */
	abstract void UI_onDisplayProgressbar();
	
	/**
	 * 
	 * This method will be called when UI is requesting to remove shield icon. 
	 */
	abstract void UI_onRemoveProgressbar();
	
	/**
	 * 
	 * This method will be called to reload the URL. 
	 */
	abstract void UI_onReloadURL();
	
	/**
	 * 
	 * This method will be called to inform native that user pressed pause button on UI. 
	 */
	abstract void UI_OnTogglePause();

	/**
	 * 
	 * This method will be called to set the current playing style of the player.
	 */
	abstract void UI_onSetPlayerCurrentPlayingStyle(String style);

	/**
	 * 
	 * This method will be called to pass current play position of video. 
	 */
	abstract void UI_onPlayPositionChange(String position);

	/**
	 * 
	 * This method will return DRMA version as string.
	 */
	abstract String UI_onGetDRMAVersion();

	/**
	 * 
	 * This method will return Player version as string.
	 */
	abstract String UI_onGetPlayerVersion();

	/**
	 * 
	 * This method will be called to inform native that native application part is loaded and ready.
	 */
	abstract void UI_onAppReadyForOffline();

	/**
	 * 
	 * This method will determine if native is in offline mode or online mode. 
	 */
	abstract boolean UI_onGetOTTDownloadStatus();

	/**
	 * 
	 * This method will be called to get AspectRatio data.
	 */
	abstract String UI_getAspectRatio();

	/**
	 * 
	 * This method will be called to set AspectRatio data.
	 */
	abstract void UI_onSetAspectRatio(String aspectRatio);

	/**
	 * 
	 * This method will be called to get application version.
	 */
	abstract String UI_onGetApplicationVersion();

	/**
	 * 
	 * This method will be called to hide keyboard.
	 */
	abstract void UI_onRemoveKeyboard();

	/**
	 * 
	 * This method will be called to show keyboard.
	 */
	abstract void UI_onShowKeyboard();

	/**
	 * 
	 * This method will be called to UI that the cache has got an update.from openvideo.
	 */
	abstract void UI_onCacheUpdateEvent();

	/**
	 * 
	 * This method will be called to get Walk through details. 
	 */
	abstract String UI_getWalkThroughDetails();

	/**
	 * 
	 * This method will be called to set audio track for video from web.
	 */
	abstract void UI_onChangeAudioTrack(String id) ;
	/**
	 * 
	 * This method will be called to change subtitle for video from web.
	 */
	abstract void UI_onChangeSubtitile(String id);
	
	/**
	 * 
	 * This method will be called to seek video in forward direction
	 */
	abstract void UI_onSeekForward(String seekPosition);
	
	/**
	 * 
	 * This method will be called to seek video in backward direction 
	 */
	abstract void UI_onSeekBackward(String seekPosition);

	/**
	 * 
	 * This method will be called to change closed caption.
	 */
	abstract void UI_onChangeCC(String cconoff);
	
	/**
	 * 
	 * This method will be invoked to destroy drmaInstance 
	 */
	abstract void UI_destroyDRMA();
	
	/**
	 * This method will be invoked to activate the DRMA service.
	 */
	abstract void UI_activateDRMA(String serial, String token, String entitlement, String portalURl);

	/***
	 * 
	 * This method will be invoked to de-activate the OV service.
	 */
	abstract void UI_deActivateDRMA();

	/**
	 * 
	 * This method will be invoked to create drmaInstance
	 */
	abstract void UI_initializeDRMA();
	
	/**
	 * 
	 * This method will be invoked to delete Current assets 
	 */
	abstract void UI_deleteOTTAssets();
	
	/**
	 * 
	 * This method will return device id.
	 */
	abstract String UI_getDeviceId();
	
	/**
	 * This method will be invoked to know asset info with status
	 */
	abstract String UI_getCompleteCatalog();

	/**
	 * 
	 * This method will be invoked to download media Asset. 
	 */
	abstract int UI_downloadAsset(String assetId, String name, String authToken, String desp, String imgPath, String jsonData, String kUrl);
	
	/**
	 * 
	 * This method will be invoked to delete particular media Asset. 
	 */
	abstract void UI_deleteAsset(String assetcode);
	
	/**
	 * 
	 * This method will be invoked to increase OV downloade priority
	 */
	abstract void UI_increaseAssetDownloadPriority(String assetId);
	
	/**
	 * 
	 * This method will be invoked to decrease OV downloade priority
	 */
	abstract void UI_decreaseAssetDownloadPriority(String assetId);
	
	/**
	 * 
	 * This method will be invoked to pause while app is downloading the asset
	 */
	abstract  void UI_pauseDownloadingAsset(String assetId);
	
	/**
	 * 
	 * This method will be invoked to resume downloading the media asset if it gets paused.
	 */
	abstract  void UI_resumePausedAsset(String assetId);
	
	/**
	 * 
	 * This method will be invoked to register for OV notifications
	 */
	abstract  void UI_registerForDownloadNotifications();
	
	/**
	 * This method will be invoked to get LiveTVjason from backend
	 */
	abstract String UI_getLiveTVJSON();
	
	/**
	 * 
	 * This method will be called to get supported AspectRatio data.
	 */
	abstract String UI_getSupportedAspectRatios();
	
	/**
	 * 
	 * This method will be called to get current video bitrate.
	 */
	abstract String UI_getVideoBitrate();

	/**
	 * 
	 * This method will be invoked to unregister Notifications from OV that is registered earlier.
	 */
	abstract void UI_unRegisterDownloadNotifications();

	/**
	 * This method will be invoked by the app to secure some data.
	 */
	abstract void UI_getSecureData(String entId, String serialNum, String deviceToken, String responseAsset, String keyAsset, String extra);
	
	/**
	 * This method will be invoked by the app to check Memory.
	 */
	abstract  long UI_onCheckAvailableMemory();
	
	/**
	 * This method will be invoked by the app to get external Root Drirectory
	 */
	abstract String UI_onGetExternalRootDirectory();
	
	/**
	 * This method will be invoked by the app to get directory write permission
	 */
	abstract  boolean UI_onCheckDirectoryWritePermission();
	
	/**
	 * This method will be invoked when the offline web page is loaded.
	 */
	abstract void UI_onOfflinePageLoaded();
	
	/**
	 * This method will be invoked by the app to handle language change events.
	 */
	abstract  void UI_onSetLanguage(String lang);
	
	/**
	 * This method will be invoked by the app to get change language events.
	 */
	abstract void UI_onGetLanguage();
	
	/**
	 * This method will be invoked by the app to handle landscape mode events.
	 */
	abstract boolean UI_onIsLandscapeMode();
	
	/**
	 * This method will be invoked by the app to set landscape mode events.
	 */
	abstract void UI_onLandscape(String orientation);
	
	/**
	 * This method will be invoked by the app to set Image Data.
	 */
	abstract void UI_onSetImageData(String key, String string, String data);
	
	/**
	 * This method will be invoked by the app to get Image Data.
	 */
	abstract String UI_onGetImageData(String key, String data);
	
	/**
	 * This method will be invoked by the app to get setting Data.
	 */
	abstract String UI_onGetSettingsData(String key);
	
	/**
	 * This method will be invoked by the app to set setting Data.
	 */
	abstract  Boolean UI_onSetSettingsData(String key, String data);
	
	/**
	 * This method will be invoked by the app to send analytics data.
	 */
	abstract  void UI_onSendAnalytics(String event,String data);
	
	/**
	 * This method will be invoked by the app when  App UI is fully loaded
	 */
	abstract  void UI_onRemoveSplashScreen();
	
	/**
	 * This method will be invoked when home is pressed
	 */
	abstract void UI_onHomePressed(String str);
	
	/**
	 * This method will be invoked by JS for enable/disable AlternateContent for PlayerView.
	 */
	abstract void UI_AlternateContentsEnabled(String enable);
	
	/**
	 * This method will be invoked by JS for bringing the video to front.
	 */
	abstract void UI_onVideoFront();
	
	/**
	 * This method will be invoked by the app on showing native loader
	 */
	abstract void UI_showNativeLoader();
	
    /**
     * This method will be invoked by the app to reset the player state
     */
	abstract void UI_onResetPlayerState();
	
	/**
	 * This method will be called when screen orientation changes.
	 * 
	 */
	abstract void UI_onConfigChange(int aOrientation);
	
	/**
     * The method will be called to inform DRMA that app is going to exit as cache got invalid.
     */
    public void UI_ExitAppOnInvalidCache();
}

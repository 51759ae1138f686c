package com.solvolia.vgdrm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.cisco.drma.access.cargo.Payload;
import com.solvolia.vgdrm.data.DataManager;
import com.solvolia.vgdrm.data.PreferenceUtility;
import com.solvolia.vgdrm.utils.Utility;

import java.io.File;

public class JSClient implements UIListener {

	// Application references
	public static int videoType = 0;
	private Activity callingActivity = null;
	private NAVUIComponent uiComponent = null;
	private Utility utility = null;
	// UI thread
	final Handler myHandler = new Handler();
	Handler fileOPHandler = new Handler();

	public JSClient(Activity act, NAVUIComponent comp) {
		this.callingActivity = act;
		this.uiComponent = comp;
		utility = new Utility(callingActivity);
	}

	/**
	 * Function called from JS client application for Activating the DRMA for
	 * the device.
	 * 
	 * @param authenticationType
	 *            is the authentication type used for activation.
	 * @param userId
	 *            is the user identifier.
	 * @param password
	 *            is the user password.
	 * @param deviceName
	 *            is the name of the device.
	 */
	@Override
	@JavascriptInterface
	public void UI_activateDRMA(String authenticationType, String userId,
			String password, String deviceName) {

		NativeLog.log("JSClient.UI_activateDRMA( " + authenticationType
				+ " , " + userId + " , " + "***" + " , " + deviceName
				+ " ) ");
		uiComponent.activateDRMA(authenticationType, userId, password, deviceName);
	}

	/**
	 * Function called from JS client application for De- Activating the DRMA
	 * for the device.
	 */
	@Override
	@JavascriptInterface
	public void UI_deActivateDRMA() {
		NativeLog.log("JSClient.UI_deActivateDRMA() ");
		uiComponent.deActivateDRMA();
	}

	/**
	 * Function called from JS Client application for initializing the DRMA for
	 * device.
	 */
	@Override
	@JavascriptInterface
	public void UI_initializeDRMA() {
		NativeLog.log("JSClient.UI_initializeDRMA() ");
		uiComponent.initializeDRMA();
	}

	/**
	 * Function called from JS Client application for destroying the DRMA from
	 * device.
	 */
	@Override
	@JavascriptInterface
	public void UI_destroyDRMA() {
		NativeLog.log("JSClient.UI_destroyDRMA() ");
		uiComponent.destroyDRMA();
	}

	/**
	 * Function called from JS client application to get the device ID of the
	 * particular
	 * 
	 * @return String device ID .
	 */
	@Override
	@JavascriptInterface
	public String UI_getDeviceId() {
		NativeLog.log("JSClient.UI_getDeviceId() ");
		return uiComponent.getDeviceID();
	}

	/**
	 * Function called from JS client application to get the JSON object of the
	 * walk through asset during DRMA initialization.
	 * 
	 * @return JSON object.
	 */
	@Override
	@JavascriptInterface
	public String UI_getWalkThroughDetails() {
		NativeLog.log("JSClient.UI_getWalkThroughDetails() ");
		return uiComponent.walkThroughAssetDetails();
	}

	/**
	 * Function called from JS App for getting the secured details.
	 * 
	 * @param requestUrl
	 *            request URL
	 * @param httpRequestType
	 *            holds the method type (POST / GET)
	 * @param requestHeader
	 *            request headers
	 * @param requestBody
	 *            request body
	 * @param requestTimeOut
	 *            request timeout
	 * @param categoryType
	 *            category of the request
	 */
	@Override
	@JavascriptInterface
	public void UI_getSecureData(String requestUrl, String httpRequestType,
			String requestHeader, String requestBody, String requestTimeOut,
			String categoryType) {
		NativeLog.log("JSClient.UI_getSecureData( " + requestUrl + " , "
				+ httpRequestType + " , " + requestHeader + " , " + requestBody
				+ " , " + requestTimeOut + " , " + categoryType + ")");
		uiComponent.getSecureData(requestUrl, httpRequestType, requestHeader,
				requestBody, requestTimeOut, categoryType);
	}

	/**
	 * Function called from JS App for playing the video.
	 * 
	 * @param videoSource
	 *            is the video source.
	 * @param channelId
	 *            is the channel identifier.
	 * @param fecmStr
	 *            is the key data for playing the video.
	 * @param videoType
	 *            VIDEO_SOURCE_TYPE_ONDEMAND = 0,VIDEO_SOURCE_TYPE_LIVE = 1.
	 * @param startPosition
	 *            is the start position of playback.
	 * @param streamName
	 *            is the stream name.
	 * @param subtitleLanguage
	 *            is the subtitle language.
	 * @param audioLanguage
	 *            is the audio language.
	 * @param closedCaptionLanguage
	 *            is the closed caption language.
	 * @param cdnParameter
	 * @param protectionType
	 */
	@Override
	@JavascriptInterface
	public void UI_streamVideo(String videoSource, String channelId,
			String fecmStr, String videoType, String startPosition,
			String streamName, String subtitleLanguage, String audioLanguage,
			String closedCaptionLanguage, String cdnParameter, String protectionType) {
		NativeLog.log("JSClient.UI_streamVideo( " + videoSource + " , "
				+ channelId + " , " + fecmStr + " , " + videoType
				+ " , " + startPosition + " , " + streamName + " , "
				+ subtitleLanguage + " , " + audioLanguage + " , " + closedCaptionLanguage + " , "
				+ cdnParameter + " , " + protectionType + ")");
		try {
			JSClient.videoType = Integer.parseInt(videoType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.streamVideo(videoSource, channelId, fecmStr,
						videoType, startPosition, streamName, subtitleLanguage, 
						audioLanguage, closedCaptionLanguage, cdnParameter, protectionType);
			}
		});
	}

	/**
	 * This function is called when the video player has to be moved to back
	 * position and WebView to upfront position.
	 */
	private void bringWebViewToFront() {
		NativeLog.log("JSClient.bringWebViewToFront()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.moveWebViewFront();
			}
		});
	}

	/**
	 * This function is called when the video player has to be moved to front
	 * position and WebView to back position.
	 */
	private void bringVideoPlayerToFront() {
		NativeLog.log("JSClient.bringVideoPlayerToFront()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.moveVideoViewFront();
			}
		});
	}

	/**
	 * This function is called to position the progress bar.
	 */
	private void setProgressBarPos() {
		NativeLog.log("JSClient.setProgressBarPos()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.positionProgressbar(true);
			}
		});
	}

	/**
	 * This function is called to set and place the video display window in the
	 * destination mobile screen when exited from full screen view.
	 * 
	 * @param dstX
	 *            is the destination pixel position X
	 * @param dstY
	 *            is the destination pixel position Y
	 * @param dstWidth
	 *            is the destination window width in pixels
	 * @param dstHeight
	 *            is the destination window height in pixels
	 * @param gotoLandscape
	 *            tells whether to go to landscape mode
	 */
	@Override
	@JavascriptInterface
	public void UI_OnSetVideoPos(String dstX, String dstY, String dstWidth,
			String dstHeight, String gotoLandscape) {
		NativeLog.log("JSClient.UI_OnSetVideoPos(" + dstX + " , " + dstY
				+ " , " + dstWidth + " , " + dstHeight + " , " + gotoLandscape
				+ " )");
		final int posX = (int) Float.parseFloat(dstX);
		final int posY = (int) Float.parseFloat(dstY);
		final int width = (int) Float.parseFloat(dstWidth);
		final int height = (int) Float.parseFloat(dstHeight);
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.readyTheVideoPlayer(posX, posY, width, height,
						gotoLandscape);
			}
		});
	}

	/**
	 * Function called from JS App to play the video. Only logs the request.
	 * 
	 * @param filename
	 * @param position
	 * @param optionalVideoType
	 * @param defAudio
	 * @param defSubtitle
	 * @param enalbeCC
	 */
	@Override
	@JavascriptInterface
	public void UI_OnPlayVideo(String filename, final int position,
			int optionalVideoType, String defAudio, String defSubtitle,
			String enalbeCC) {
		NativeLog.log("JSClient.UI_OnPlayVideo() " + "Video position= "
				+ position + " videotype :: " + optionalVideoType);
	}

	/**
	 * This method is used to set the screen to landscape mode
	 * 
	 * @param isLandscape
	 *            true if landscape mode selected, “false” if portrait mode
	 *            slected
	 */
	@Override
	@JavascriptInterface
	public void UI_onLandscape(final String isLandscape) {
		NativeLog.log("JSClient.UI_onLandscape() " + isLandscape);
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				if (!uiComponent.isLandscapeMode() && isLandscape.equals("true")) {
					uiComponent.setIsLandscapeMode(true);
					callingActivity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else if (uiComponent.isLandscapeMode() && !isLandscape.equals("true")) {
					uiComponent.setIsLandscapeMode(false);
					callingActivity
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});
	}

	/**
	 * This function is called from JS App for pushing the video player back and
	 * moving the webview front.
	 */
	@Override
	@JavascriptInterface
	public void UI_onVideoBack() {
		NativeLog.log("JSClient.UI_onVideoBack()");
		myHandler.post(new Runnable() {
			@JavascriptInterface
			@Override
			public void run() {
				NativeLog.log("Running UI_onVideoBack");
				bringWebViewToFront();
			}
		});
	}

	/**
	 * This function is called from JS App for bringing the video player to
	 * front.
	 */
	@Override
	@JavascriptInterface
	public void UI_onVideoFront() {
		NativeLog.log("JSClient.UI_onVideoFront()");
		myHandler.post(new Runnable() {
			@JavascriptInterface
			@Override
			public void run() {
				NativeLog.log("Running UI_onVideoFront");
				bringVideoPlayerToFront();
			}
		});
	}

	/**
	 * Function called from JS App to stop the video. If needed, NAV decides to
	 * stop the activity and return to the portrait mode.
	 * 
	 * @param gotoPortrait
	 *            is “ture” or “false” - “true” if the activity to be stopped,
	 *            else “false”
	 */
	@Override
	@JavascriptInterface
	public void UI_onStopVideo(final String gotoPortrait) {
		NativeLog.log("JSClient.UI_onStopVideo()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				NativeLog.log("UI_onStopVideo");
				try {
					stopPlay(gotoPortrait);
				} catch (Exception ex) {

				}
				bringWebViewToFront();
			}
		});
	}

	@Override
	@JavascriptInterface
	public void UI_onSetLanguage(String language) {

	}

	@Override
	@JavascriptInterface
	public void UI_onGetLanguage() {

	}

	/**
	 * Function called from JS App when playback position shall be changed.
	 * 
	 * @param playPos
	 *            is the video location position in seconds to which the video
	 *            will be seeked.
	 */
	@Override
	@JavascriptInterface
	public void UI_onPlayPositionChange(String playPos) {
		NativeLog.log("JSClient.UI_onPlayPositionChange()" + playPos);
		final int pos = (int) Float.parseFloat(playPos);
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				NativeLog.log("UI_onPlayPositionChange");
				synchronized (this) {
					NativeLog.log("inside synchronized");
					uiComponent.seekVideoToPosition(pos);
				}
			}
		});
	}

	/**
	 * Function called from JS App for switching to live play options.
	 * 
	 * @param switchTOEndPosition
	 *            is the position passed on to the live switch.
	 */
	@Override
	@JavascriptInterface
	public void UI_onSwitchToLivePlay(String switchTOEndPosition) {
		NativeLog.log("JSClient.UI_onSwitchToLivePlay() "
				+ switchTOEndPosition);
		final int pos = (int) Float.parseFloat(switchTOEndPosition);
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				NativeLog.log("UI_onSwitchToLivePlay");
				synchronized (this) {
					NativeLog.log("inside synchronized");
					uiComponent.switchVideoToLive(pos);
				}
			}
		});

	}

	/**
	 * Function called from JS App for enabling the pause option.
	 */
	@Override
	@JavascriptInterface
	public void UI_OnTogglePause() {
		NativeLog.log("JSClient.UI_OnTogglePause()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				synchronized (this) {
					uiComponent.togglePause();
				}
			}
		});
	}

	/**
	 * Function called from JS App for reloading the URL. It does nothing.
	 */
	@Override
	@JavascriptInterface
	public void UI_onReloadURL() {
	}
	/**
	 * onRemoveSplashScreen: Removes the splash screen after the application
	 * offline data synchronization is complete.
	 */

	@Override
	@JavascriptInterface
	public void UI_onRemoveSplashScreen() {
		NativeLog.log("JSClient.UI_onRemoveSplashScreen()");
		myHandler.post(new Runnable() {
			@JavascriptInterface
			@Override
			public void run() {
				
				NativeLog.log("TOMAS UI_onRemoveSplashScreen");
				View wv = uiComponent.getWebView();

				// Fade in the web view
				wv.setAlpha(0.0f);
				wv.setVisibility(View.VISIBLE);
				wv.animate().alpha(1.0f).setDuration(2500)
						.setListener(null);

				Animation a = new AlphaAnimation(1.00f, 0.00f); // Fade out the splash view
				a.setInterpolator(new AccelerateInterpolator());
				a.setDuration(2500);
				a.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						Log.e("GTM", "GTM remove splash screen");
						uiComponent.getImageView().setImageResource(0);
						uiComponent.getAnim().stop();
						uiComponent.getSplashview().setBackgroundResource(
								0);
						uiComponent.getSplashview().setVisibility(View.GONE);
						uiComponent.getWebView().setVisibility(
								View.VISIBLE);
						
						int networkState = uiComponent.getInternetConnectionState();
						uiComponent.sendInitialNetworkStatusMessage(networkState);
						}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				uiComponent.getSplashview().setAnimation(a);
				uiComponent.getSplashview().startAnimation(a);
				
				boolean isDownloadRequired = uiComponent.isDownloadRequired();
				NativeLog.log("UI_onRemoveSplashScreen() isDownloadRequired: " + isDownloadRequired);
				if(isDownloadRequired)
				{
					String latestAppVersion = uiComponent.getAppUIVerSion();
					String latestAppURL = uiComponent.getAppURL();
				
					NativeLog.log("latestAppVerSion: " + latestAppVersion + "--latestAppURL: " + latestAppURL);
					
					//Delete downloaded zip file;
					String destRoot = uiComponent.getDestStorageRoot();
					String zipFileName = uiComponent.getFileWithExtFromURL(latestAppURL);
					String downLoadDirPath = destRoot + File.separator + latestAppVersion;
					NativeLog.log("UI_onRemoveSplashScreen downLoadDirPath: " + downLoadDirPath);
					boolean deletestatus = uiComponent.deleteFile(downLoadDirPath,zipFileName);
					NativeLog.log("UI_onRemoveSplashScreen ZipFile Delete Status: " + deletestatus);
					
					//check previous version is available
					SharedPreferences userDetails = callingActivity.getSharedPreferences("app_pref", 0);
					String currAppUIVersion = userDetails.getString("appVersion", null);
					NativeLog.log("UI_onRemoveSplashScreen currAppUIVersion: " + currAppUIVersion);
					if(currAppUIVersion != null)
					{
						NativeLog.log("Previous version available");
						String currentBundleFolderPath = destRoot + File.separator + currAppUIVersion;
						boolean folderDeleteStatus = uiComponent.deleteFolder(currentBundleFolderPath);
						NativeLog.log("Folder Delete Status: " + folderDeleteStatus);
					}
					else
						NativeLog.log("Previous version not available");
					
					// Save AppInfo Details from JSON get Data;
					uiComponent.saveDataToPref(latestAppVersion, latestAppURL);
				}
				
				uiComponent.hideProgressTextView();
				}
		});
	}

	/**
	 * Function called from JS App to stop the playback. In case needed, call
	 * will be backed to main activity.
	 * 
	 * @param gotoPortrait
	 *            is "ture" or "false".. “true” if the activity must be stopped,
	 *            else “false”.
	 */
	private void stopPlay(final String gotoPortrait) {
		NativeLog.log("JSClient.stopPlay()");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.stopStreamingVideo(gotoPortrait);
			}
		});
	}

	/**
	 * Function called from JS App to hide the soft keyboard.
	 */
	@Override
	@JavascriptInterface
	public void UI_onRemoveKeyboard() {
		NativeLog.log("JSClient.UI_onRemoveKeyboard()");
		InputMethodManager mgr = (InputMethodManager) callingActivity
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(uiComponent.getWebView().getWindowToken(),
				0);
	}

	/**
	 * Function called from JS App when the application is ready for offline
	 * use.
	 */
	@Override
	@JavascriptInterface
	public void UI_onAppReadyForOffline() {
		NativeLog.log("UI_onAppReadyForOffline");
		PreferenceUtility.setBooleanPreferences("offline", true);
	}

	/**
	 * Function called from JS App when an exit is requested from home page.
	 * 
	 * @param exitPath
	 *            is passed on to the home button notification.
	 */
	@Override
	@JavascriptInterface
	public void UI_onHomePressed(String exitPath) {
		NativeLog.log("JSClient UI_onAppBackPressed");
		uiComponent.notifyOnHomeButtonPress(exitPath);

	}

	/**
	 * Function called from JS App to clear the cache WebView
	 */
	@Override
	@JavascriptInterface
	public void UI_onCacheUpdateEvent() {
		uiComponent.clearCache();
	}

	/**
	 * Function called from JS App to display the progress bar.
	 */
	@Override
	@JavascriptInterface
	public void UI_onDisplayProgressbar() {
		NativeLog.log("UI_onDisplayProgressbar");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.getProgressbar().bringToFront();
				uiComponent.getProgressbar().invalidate();
				uiComponent.getProgressbar().setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Function called from JS App to compute and return the available space in
	 * MB.
	 */
	@Override
	@JavascriptInterface
	public long UI_onCheckAvailableMemory() {
		long availMem = -1;
		if (uiComponent.isDirectoryAccessable())
			availMem = Utility.getAvailableSpaceInMB();
		else
			availMem = 0;
		return availMem;
	}

	/**
	 * Function called from JS App to notify whether the screen is in landscape
	 * mode.
	 */
	@Override
	@JavascriptInterface
	public boolean UI_onIsLandscapeMode() {
		NativeLog.log("JSClient.UI_onShowWebView >> "
				+ uiComponent.isLandscapeMode());
		return uiComponent.isLandscapeMode();
	}

	/**
	 * Function called from JS App to display the WebView based on the screen
	 * orientation.
	 */
	@Override
	@JavascriptInterface
	public void UI_onShowWebView(final String gotoLandscape) {
		NativeLog.log("JSClient.UI_onShowWebView");
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				uiComponent.showWebView(gotoLandscape);
		    }});
	}

	/**
	 * Function called from JS App to hide the webview
	 */
	@Override
	@JavascriptInterface
	public void UI_onHideWebView(final String goToLandscape) {
		NativeLog.log("JSClient.UI_onHideWebView");
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				uiComponent.hideWebView(goToLandscape);
		}});
	}

	@JavascriptInterface
	public void UI_onSetBitRate(String min, String max, String type) {
		NativeLog.log("JSClient.UI_onSetBitRate min: " + min + " max: " + max + " type: " + type);
		try{
		int iMin = Integer.parseInt(min);
		int iMax = Integer.parseInt(max);
		uiComponent.setVideoBitRate(iMin, iMax, type);
		}
		catch (NumberFormatException e)
		{
			NativeLog.log("JSClient.UI_onSetBitRate min: " +" NumberFormatException "+ min + " max: " + max);
		}
	}

	/**
	 * Function called from JS App to check whether directory is accessible for
	 * write.
	 */
	@Override
	@JavascriptInterface
	public boolean UI_onCheckDirectoryWritePermission() {
		return Utility.checkDirectoryWritePermission();
	}

	/**
	 * Function called from JS App to get the external root directory.
	 */
	@Override
	@JavascriptInterface
	public String UI_onGetExternalRootDirectory() {
		return Utility.getExternalRootDirectory();
	}

	/**
	 * Function called from JS App to change the audio track
	 */
	@Override
	@JavascriptInterface
	public void UI_onChangeAudioTrack(String index) {
		NativeLog.log("UI_onChangeAudioTrack ( " + index + " )");
		uiComponent.changeAudioTrack(Integer.parseInt(index));
	}

	/**
	 * Function called from JS App to change the subtitle track
	 */
	@Override
	@JavascriptInterface
	public void UI_onChangeSubtitile(String index) {
		NativeLog.log("UI_onChangeSubtitile ( " + index + " )");
		uiComponent.changeSubtitlesTrack(Integer.parseInt(index));
	}

	/**
	 * Function called from JS App to seek backward the video position.
	 */
	@Override
	@JavascriptInterface
	public void UI_onSeekBackward(final String value) {
		NativeLog.log("UI_onSeekBackward ( " + value + " )");
		int nValue = (int) Float.parseFloat(value);
		uiComponent.seekVideoBackwards(nValue);

	}

	/**
	 * Function called from JS App to seek forward the video position.
	 */
	@Override
	@JavascriptInterface
	public void UI_onSeekForward(final String value) {
		NativeLog.log("UI_onSeekForward ( " + value + " )");
		int nValue = (int) Float.parseFloat(value);
		uiComponent.seekVideoForward(nValue);
	}

	/**
	 * Function called from JS App to reset the player state.
	 */
	@Override
	@JavascriptInterface
	public void UI_onResetPlayerState() {
		NativeLog.log("UI_onResetPlayerState");
		uiComponent.setLastPlayedState(-3);
	}

	/**
	 * Function called from JS App to launch a browser
	 */
	@Override
	@JavascriptInterface
	public void UI_launchBrowser(final String URL) {
		NativeLog.log("UI_launchBrowser");
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		callingActivity.startActivity(myIntent);

	}

	/**
	 * Function called from JS App to set the current player style.
	 */
	@Override
	@JavascriptInterface
	public void UI_onSetPlayerCurrentPlayingStyle(final String playerStyle) {
		NativeLog.log("UI_onSetPlayerCurrentPlayingStyle " + playerStyle);
		int player_style = Integer.parseInt(playerStyle);
		uiComponent.setCurrentPlayerStyle(player_style);

	}

	/**
	 * Function called from JS App to set the alternate content status.
	 */
	@Override
	@JavascriptInterface
	public void UI_AlternateContentsEnabled(final String isEnabled) {
		NativeLog.log("UI_AlternateContentsEnabled ( " + isEnabled + " )");
		if (isEnabled.equals("true"))
			uiComponent.enableAlternateContents();
	}

	@Override
	@JavascriptInterface
	public void UI_onChangeCC(String index) {

	}
	
	@Override
	@JavascriptInterface
	public void UI_onRemoveProgressbar() {
		NativeLog.log("UI_onRemoveProgressbar");
		myHandler.post(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				uiComponent.hideProgressbar();
			}
		});
	}

	/**
	 * Function called from JS App to get the current app version.
	 */
	@Override
	@JavascriptInterface
	public String UI_onGetApplicationVersion() {
		NativeLog.log("JSClient.UI_onGetApplicationVersion()");
		return "20170511";
	}

	/**
	 * Function called from JS App to get the current player version.
	 */
	@Override
	@JavascriptInterface
	public String UI_onGetPlayerVersion() {
		NativeLog.log("JSClient.UI_onGetPlayerVersion()");
		return uiComponent.getPlayerVersion();
	}

	/**
	 * Logs the given status payload.
	 * 
	 * @param inputStatus
	 *            holds the status message.
	 */
	@SuppressWarnings("unused")
	private void sendStatusToUI(Payload inputStatus) {
		NativeLog.log("JSClient.sendStatusToUI( " + inputStatus.toString()
				+ " )");
	}

	/**
	 * JScript function called from JS to start the asset downloading.
	 * 
	 * @param assetId
	 *            is the asset identifier.
	 * @param hfecm
	 *            is the encryption key.
	 * @param httpUrl
	 *            is the downloading URL.
	 * @param metaData
	 *            is the asset meta data.
	 * @param bitrate
	 *            is the bitrate for download.
	 * @param assetDurationInMilliSeconds
	 *            is the asset duration; it is only logged.
	 * @param cdnParameter
	 *            is the CDN parameter.
	 */
	@Override
	@JavascriptInterface
	public int UI_downloadAsset(String assetId, String hfecm, String httpUrl,
			String metaData, String bitrate, String assetDurationInMilliSeconds, String cdnParameter) {
		NativeLog.log("JSClient.UI_downloadAsset( " + assetId + " , " + hfecm
				+ " , " + httpUrl + " , " + metaData + " , " + bitrate
				+ " , " + assetDurationInMilliSeconds + " )");
		return uiComponent.downloadAsset(assetId, hfecm, httpUrl, metaData,
				bitrate, cdnParameter);
	}

	/**
	 * Function to get the complete catalog from the database.
	 */
	@Override
	@JavascriptInterface
	public String UI_getCompleteCatalog() {
		NativeLog.log("JSClient.UI_getCompleteCatalog( )");
		return uiComponent.getCompleteCatalog();
	}

	/**
	 * Function to delete the asset based on the record id
	 */
	@Override
	@JavascriptInterface
	public void UI_deleteAsset(String recordId) {
		NativeLog.log("JSClient.UI_deleteAsset( " + recordId + " )");
		uiComponent.deleteAsset(Integer.parseInt(recordId));
		DataManager.deleteDir(callingActivity, recordId);
	}

	/**
	 * Function to delete the OTT assets.
	 */
	@Override
	@JavascriptInterface
	public void UI_deleteOTTAssets() {
		NativeLog.log("JSClient.UI_deleteOTTAssets()");
		uiComponent.deleteOTTAssets();

	}

	/**
	 * Function called from JS App to pause the downloading asset.
	 * 
	 * @param recordId
	 *            is the record Id of the specific asset.
	 */
	@Override
	@JavascriptInterface
	public void UI_pauseDownloadingAsset(String recordId) {
		NativeLog.log("JSClient.UI_pauseDownloadingAsset( " + recordId + " )");
		uiComponent.pauseDownloadingAsset(Integer.parseInt(recordId));
	}

	/**
	 * Function called from JS App to resume the Paused asset.
	 * 
	 * @param recordId
	 *            is the recordId of the asset.
	 */
	@Override
	@JavascriptInterface
	public void UI_resumePausedAsset(String recordId) {
		NativeLog.log("JSClient.UI_resumePausedAsset( " + recordId + " )");
		uiComponent.resumePausedAsset(Integer.parseInt(recordId));
	}

	/**
	 * Function called from JS App to increase the download priority for a
	 * specific asset.
	 * 
	 * @param recordId
	 *            is the record identifier of the asset.
	 */
	@Override
	@JavascriptInterface
	public void UI_increaseAssetDownloadPriority(String recordId) {
		NativeLog.log("JSClient.UI_increaseAssetDownloadPriority( " + recordId
				+ " )");
		uiComponent.increaseAssetDownloadPriority(Integer.parseInt(recordId));
	}

	/**
	 * Function called from JS App to decrease the asset download priority.
	 * 
	 * @param recordId
	 *            is the record identifier of the asset.
	 */
	@Override
	@JavascriptInterface
	public void UI_decreaseAssetDownloadPriority(String recordId) {
		NativeLog.log("JSClient.UI_decreaseAssetDownloadPriority( " + recordId
				+ " )");
		uiComponent.decreaseAssetDownloadPriority(Integer.parseInt(recordId));
	}

	/**
	 * Function called from JS to open the android keyboard.
	 */
	@Override
	@JavascriptInterface
	public void UI_onShowKeyboard() {
		NativeLog.log("JSClient.UI_onshowKeyboard()");
		uiComponent.showKeyboard();
	}

	/**
	 * Function called from JS App to get the DRMA version.
	 * 
	 * @return is a string which is actually the DRMA version.
	 */
	@Override
	@JavascriptInterface
	public String UI_onGetDRMAVersion() {
		NativeLog.log("JSClient.UI_onGetDRMAVersion()");
		return uiComponent.onGetDRMAVersion();
	}

	/**
	 * Function called from JS App to register the downloading notifications.
	 */
	@Override
	@JavascriptInterface
	public void UI_registerForDownloadNotifications() {
		uiComponent.sendWebApp_DownloadNotifications = true;
	}

	/**
	 * Function called from JS App to deregister the download notifications.
	 */
	@Override
	@JavascriptInterface
	public void UI_unRegisterDownloadNotifications() {
		uiComponent.sendWebApp_DownloadNotifications = false;
	}

	/**
	 * Returns the OTT download status.
	 */
	@Override
	@JavascriptInterface
	public boolean UI_onGetOTTDownloadStatus() {
		boolean value = uiComponent.getOTTDownloadStatus();
		NativeLog.log("JSClient.UI_onGetOTTDownloadStatus() status " + value);
		return value;
	}

	/**
	 * Set a setting
	 * 
	 * @param key
	 *            setting key
	 * @param value
	 *            setting value
	 */
	@Override
	@JavascriptInterface
	public Boolean UI_onSetSettingsData(final String key, final String value) {
		NativeLog.log("JSClient.UI_onSetSettingsData " + key + " = " + value);
		PreferenceUtility.setStringPreferences(key, value);
		return true;
	}

	/**
	 * Get a setting
	 * 
	 * @param key
	 *            setting key
	 * @return value for setting key
	 */
	@Override
	@JavascriptInterface
	public String UI_onGetSettingsData(final String key) {
		NativeLog.log("JSClient.UI_onGetSettingsData");
		String value = PreferenceUtility.getStringPreference(key);
		NativeLog.log("JSClient.UI_onGetSettingsData " + key + " = " + value);
		return value;
	}

	@Override
	@JavascriptInterface
	public String UI_onGetImageData(String bucket, String key) {
		NativeLog.log("JSClient.UI_onGetImageData recId = " + bucket
				+ " fileName = " + key);
		return DataManager.readFromFile(callingActivity, bucket, key);
	}

	@Override
	@JavascriptInterface
	public void UI_onSetImageData(final String bucket, final String key,
			final String value) {
		NativeLog.log("JSClient.UI_onSetImageData recId = " + bucket
				+ " fileName = " + key);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				DataManager.writeToFile(callingActivity, bucket, key, value);
				return null;
			}

		}.execute();

	}

	@Override
	@JavascriptInterface
	public void UI_onOfflinePageLoaded() {
		NativeLog.log("JSClient.UI_onOfflinePageLoaded");
		uiComponent.onOfflinePageLoaded();
	}

	@Override
	@JavascriptInterface
	public void UI_showNativeLoader() {
		NativeLog.log("JSClient.UI_showNativeLoader : webLoader Dismissing...");
		callingActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiComponent.showProgressbar();
			}
		});
	}
	
	@Override
	@JavascriptInterface
	public void UI_onSetAspectRatio(String aspectType)
	{
		NativeLog.log("JSClient.UI_onSetAspectRatio : " +aspectType);
		if(aspectType.equals("Fullscreen"))
		{
			NativeLog.log("JSClient.UI_onSetAspectRatio : FullScreen "+ApplicationConstants.ASPECT_MODE.FULL_SCREEN.getValue());
			uiComponent.setAspectRatio(ApplicationConstants.ASPECT_MODE.FULL_SCREEN.getValue());
		}
		else if(aspectType.equals("Fit"))
		{
			NativeLog.log("JSClient.UI_onSetAspectRatio : Fit "+ApplicationConstants.ASPECT_MODE.ASPECT_FIT.getValue());
			uiComponent.setAspectRatio(ApplicationConstants.ASPECT_MODE.ASPECT_FIT.getValue());
		}
		else if(aspectType.equals("Zoom"))
		{
			NativeLog.log("JSClient.UI_onSetAspectRatio : FullScreen "+ApplicationConstants.ASPECT_MODE.FULL_SCREEN.getValue());
			uiComponent.setAspectRatio(ApplicationConstants.ASPECT_MODE.ZOOM.getValue());
		}
		else if(aspectType.equals("Original"))
		{
			NativeLog.log("JSClient.UI_onSetAspectRatio : Original "+ApplicationConstants.ASPECT_MODE.ORIGINAL.getValue());
			uiComponent.setAspectRatio(ApplicationConstants.ASPECT_MODE.ORIGINAL.getValue());
		}
	}
	
	@Override
	@JavascriptInterface
	public String UI_getAspectRatio()
	{
		NativeLog.log("JSClient.UI_getAspectRatio() ");
		
		return uiComponent.getAspectRatio();
	}
	
	@Override
	@JavascriptInterface
	public String UI_getSupportedAspectRatios()
	{
		NativeLog.log("JSClient.UI_getSupportedAspectRatios() ");
		
		return uiComponent.getSupportedAspectRatios();
    }
	
	@Override
	@JavascriptInterface
	public String UI_getVideoBitrate()
	{
		NativeLog.log("JSClient.UI_getVideoBitrate(): "+uiComponent.getBitrate());
		return uiComponent.getBitrate();
	}

	@Override
	public void UI_onConfigChange(int orientation) {
		NativeLog.log("JSClient.UI_onConfigChange: "+orientation);
	}
	
	@Override
	@JavascriptInterface
	public String UI_getLiveTVJSON(){
		String ret = uiComponent.getLiveTVJSONObj();
		NativeLog.log("JSClient.UI_getLiveTVJSON: "+ret);
		return ret ;
	}
	
	@Override
	@JavascriptInterface
	public void UI_ExitAppOnInvalidCache()
	{
		NativeLog.log("Kill LIVTV Module on invalid cache");
		uiComponent.notifyOnHomeButtonPress( "APP");
	}
	
	@JavascriptInterface
	public String UI_getHeadendName()
	{
		String headendName = uiComponent.getCurrentHeadendName();
		NativeLog.log("UI_getHeadendName "+headendName);
		return headendName ;
	}

	@JavascriptInterface
	public String UI_getAppBaseUrl()
	{
		String appBaseUrl = uiComponent.getBaseUrl();
		NativeLog.log("UI_getAppBaseUrl "+appBaseUrl);
		return appBaseUrl;
	}

	@Override
	@JavascriptInterface
	public void UI_onSendAnalytics(String eventTag , String eventInfo){

		if(uiComponent.getVEListener() != null)
		{
			uiComponent.getVEListener().triggerAnalytics(eventTag, eventInfo);
		}

	}
}

/*
 * Shows a catalog item's detail dialog and runs its play, download, delete and trailer actions,
 * keeping the panel in step with download progress reported by the DRM layer. setPIDialogInfo must
 * supply the content before the dialog is created; onCreateDialog then binds the views, refreshes
 * the local download record through setLocalCatalogObject and lays out the widgets that depend on
 * download state. Clicks pass a one-second guard in onClick, and most actions first pass a
 * SubscriptionStateUtil check. DownloadManager.getPlayAsset reports back through notifyFECMState
 * with the action code it was given (3 download, 4 play, 5 trailer), and that code selects the
 * next step. The item panel and three alert panels share one card and are swapped with a two-stage
 * flip, while selectedYesAction and subscriptionStatus carry the pending alert choice from one
 * click to the next.
 */
package com.solvano.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.google.gson.Gson;
import com.solvolia.vgdrm.api.download.VGDrmDownloadException;
import com.solvano.bitmap.ImageDownloadManager;
import com.solvano.bitmap.RecyclingBitmapDrawable;
import com.solvano.command.drm.IVGDRMStatusListener;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.core.helper.drm.DownloadManager;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.RelatedMaterial;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;
import com.solvano.util.drm.DRMMessageType;
import com.solvano.util.drm.DRMMessages;
import com.solvano.util.subscriptionState.SubscriptionStateChangeListener;
import com.solvano.util.subscriptionState.SubscriptionStateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A dialog fragment that is its own click, image-load, play-asset and DRM status listener. It
 * casts mActivity to HomeScreen for progress dialogs, blur, deletion and video launch, and it
 * expects response to be set before the dialog is created.
 */
@SuppressLint("NewApi")
public class PIDialogFragment extends DialogFragment implements View.OnClickListener, ImageDownloadManager.Callback, DownloadManager.IFECMStateListener, IVGDRMStatusListener  {

	/**
	 * The item panel (catalogItemView) and the delete, permission and touch alert panels sit in
	 * the same place on the card; flipViewAnimation hides one of them and shows another.
	 */
	private RelativeLayout dwnldStatusLayout,downloadFailedlayout,assetInfoLayout,trailer_layout,catalogDeleteView,catalogPermissionView,catalogTouchView;
	private View dwnldSeperator;
	private LinearLayout catalogItemView;

	private ImageView audioDetails,videoDetails,parental_rating;

	private ImageView pauseDownload, cancelDownload, aspectRatio, itemImage;
	private RelativeLayout trailerImage;
	private ImageView trailerPlayImg;
	private ProgressBar posterBar;
	/**
	 * The content shown by the dialog. setPIDialogInfo sets it, and this class changes its
	 * download asset and record id as the local download record changes.
	 */
	private AssetsContent response;
	private TextView playIcon, downloadIcon, deleteIcon,downloadStatus_details, alertTitle, alertMsg,
	alertYes, alertNo, watchTrailer, downloadfailed_reason,downloadTxt, item_genre,play_duration,item_validity,
	alertSettings,alertCancel,touchAlertTitle,touchAlertMsg;
	private ProgressBar mDownloadBar,trailerImgProgress;
	private ImageDownloadManager imageDownloader;
	private Activity mActivity;
	/**
	 * isLaunched is set at the end of onCreateDialog and used once in onResume to close the
	 * progress dialog. isFromMyVideos changes how delete, analytics and the hierarchy path are
	 * handled.
	 */
	private boolean  isLaunched, isFromMyVideos;
	/**
	 * Poster and trailer image URLs chosen by setImageToLayout; downloadComplete matches loaded
	 * images against them and onDestroyView cancels pending loads for them.
	 */
	private String itemUrl=null, trailerUrl=null;
	/**
	 * What the Yes button does next: -1 nothing, 0 removes or cancels the download, 1 requests a
	 * subscription using subscriptionStatus. It is reset to -1 after every Yes.
	 */
	private int  selectedYesAction = -1;
	/**
	 * Set by isTrailerAvailable to the first related material with the trailer classification; the
	 * trailer click builds its play request from this entry.
	 */
	private RelatedMaterial trailerRelatedMaterial = null;
	/**
	 * Error code kept from the last failed subscription check. When it is 0x3EC, tapping the touch
	 * alert requests a subscription instead of closing the alert.
	 */
	private String subscriptionStatus = null;
	/**
	 * Time of the last accepted click on the elapsed-realtime clock, used by the one-second
	 * double-tap guard in onClick.
	 */
	private long mLastClickTime = 0;
	/**
	 * When true, dismissing the touch alert returns to the delete alert with action 0 instead of
	 * to the item panel; the touch-alert handler clears it.
	 */
	private boolean isdeleteViewFliped=false;

	/**
	 * Must be called before the dialog is created, because onCreateDialog and most helpers use
	 * response without a null check.
	 */
	public void setPIDialogInfo(AssetsContent response, boolean isFromMyVideos) {
		this.response = response;
		this.isFromMyVideos = isFromMyVideos;
	}

	/**
	 * Returns the formatted remaining validity only when a local record exists and its state is 1.
	 * Otherwise it returns null, and onCreateDialog then leaves the validity text as laid out.
	 */
	private String setRentalinfo() {

		String str = null;
		if (response.getDownloadAsset() != null && response.getDownloadAsset().getDownloadState() == 1) {
			int validity_in_minutes = response.getDownloadAsset().getTimeLeftToExpirationMinutes();
			str = FlixApplicationUtility.getInstance().getFormattedAssetValidity(validity_in_minutes);
			FlixLog.d("DRM Validity duration", "str= " + str + ",validity_in_minutes=" + validity_in_minutes);
		}

		return str;

	}

	/**
	 * A stream-only item with no local record gets a disabled download button. updateAssetAction
	 * also turns off its sound effects, so onClick ignores taps on it.
	 */
	private void updateDownloadIconVisibility(){
		FlixLog.d("PIDialogFragment","updateDownloadIconVisibility()");
		if(response.isStreamOnly() &&  response.getDownloadAsset() == null ){
			updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.download_disabled, true);
		}
	}

	/**
	 * Builds the duration and size line from a duration in milliseconds. For example, 5,580,000 ms
	 * gives 93 min, so hr is 1 and min is 33, shown as "1 hr 33 min"; under an hour only minutes
	 * are shown.
	 */
	private String setDuration() {
		int miliSec = response.getDuration();
		int min = miliSec / (1000 * 60);
		int hr = min / 60;
		min = min % 60;
		FlixLog.d("item duration", "data=" + hr + " hr " + min + " min,sec=" + response.getDuration());
		String data ;
		if(hr > 0){
			data = hr + " hr " + min + " min";
		}else{
			data = min + " min";
		}
		// Bitrate for the size estimate. With no local record it is the user's download bitrate;
		// otherwise it is the record's content quality, used as is below 5000 and divided by 1000
		// above. For example, "2500000" becomes 2500 while "3000" stays 3000. A non-numeric
		// quality makes Integer.parseInt throw.
		int bitRate;
		if (response.getDownloadAsset() != null) {
			bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000;
		} else {
			bitRate = FlixApplicationUtility.getInstance().getDownloadBitRate();
		}
		if (response.getDownloadAsset() != null) {
			if (Integer.parseInt(response.getDownloadAsset().getContentQuality()) < 5000) {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality());
			} else {
				bitRate = (Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000);
			}

		}

		// The size is estimated from the duration and that bitrate, so the line reads "1 hr 33 min
		// - " followed by the size text.
		String size = FlixApplicationUtility.getInstance().getFileSize(response.getDuration(),bitRate);

		return (data + " - " + size);
	}


	@Override
	public void onClick(View v) {
		// Double-tap guard: with clicks at 5000 and 5600 ms the second is dropped (600 < 1000).
		// mLastClickTime only moves on accepted clicks, so a further click at 6100 ms passes.
		long currTime = SystemClock.elapsedRealtime();
		if (currTime - mLastClickTime < 1000) {
			FlixLog.d("PIDialogFragment","Double tap is not allowed");
		}else {
			mLastClickTime = currTime;
			int id = v.getId();
			FlixLog.d("Btn Click", "Clicked: is Sound effect enabled " +v.isSoundEffectsEnabled());
			// Play needs DRM to be initialised. The download button's label picks the path:
			// "Download" means there is no finished local copy, so the item is streamed after a
			// subscription check; "Delete" means a local copy exists, which is played from its
			// stored position.
			if (id == R.id.play_btn && VGDRMCommandImpl.getInstance().isDRMInitialized() ) {
				FlixLog.d("PIDialogFragment", "Clicked");
				if (mActivity != null && mActivity instanceof HomeScreen) {
					String actioToBePerformed = downloadIcon.getText().toString();
					if ("Download".equalsIgnoreCase(actioToBePerformed)) {
						if(mActivity != null && mActivity instanceof HomeScreen){
							((HomeScreen)mActivity).showDialog();
						}
						// The subscription result arrives later through a callback, so the
						// callback first closes the progress dialog and checks mActivity again,
						// because onDetach may have cleared it.
						new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

							@Override
							public void notifySubscriptionStatus(HashMap<String, String> statusData) {

								if(mActivity != null && mActivity instanceof HomeScreen){
									((HomeScreen)mActivity).dismissDialog();
								}
								FlixLog.d("PIDialogFragment.onClick(...).", "notifySubscriptionStatus()"+statusData);
								// Any result other than returnVal "0" counts as failure. 0x3EB
								// only shows the touch alert. 0x3EC also keeps the code so tapping
								// the alert requests a subscription. Other codes open the yes/no
								// alert with action 1, so Yes calls requestForSubscription with
								// the kept code.
								if (!(statusData != null && statusData.get("returnVal") == "0")) {
									if (mActivity != null && statusData != null) {
										if ("0x3EB".equals(statusData.get("errCode"))) {
											touchAlertTitle.setText(statusData.get("errTitle"));
											touchAlertMsg.setText(statusData.get("errMsg"));
											flipViewAnimation(catalogItemView, catalogTouchView, false);
										} else if ("0x3EC".equals(statusData.get("errCode"))) {
											touchAlertTitle.setText(statusData.get("errTitle"));
											touchAlertMsg.setText(statusData.get("errMsg"));
											subscriptionStatus = statusData.get("errCode");
											flipViewAnimation(catalogItemView, catalogTouchView, false);
										} else {
											alertTitle.setText(statusData.get("errTitle"));
											alertMsg.setText(statusData.get("errMsg"));
											selectedYesAction = 1;
											subscriptionStatus = statusData.get("errCode");
											flipViewAnimation(catalogItemView, catalogDeleteView, false);
										}
									}
								}else{

									((HomeScreen)mActivity).showDialog();
									// On success the progress dialog is shown again and a play
									// request with action 4 is sent; notifyFECMState receives the
									// result and opens the video screen.
									DownloadManager downloadManager = new DownloadManager(mActivity);
									downloadManager.getPlayAsset(response, 4, PIDialogFragment.this);

								}

							}
						}).getSubscription(mActivity);

					}else if ("Delete".equalsIgnoreCase(actioToBePerformed)) {

						// Local playback needs storage access; without it the tap is only logged.
						if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {

							FlixLog.e("Android M", "No access to Storage");
						} else {
							if(mActivity != null && mActivity instanceof HomeScreen){
								((HomeScreen)mActivity).showDialog();
							}
							new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

								@Override
								public void notifySubscriptionStatus(HashMap<String, String> statusData) {
									if(mActivity != null && mActivity instanceof HomeScreen){
										((HomeScreen)mActivity).dismissDialog();
									}
									FlixLog.d("PIDialogFragment.onClick(...).", "notifySubscriptionStatus()"+statusData);

									if (!(statusData != null && statusData.get("returnVal") == "0")) {
										if (mActivity != null && statusData != null) {
											if ("0x3EB".equals(statusData.get("errCode"))) {
												touchAlertTitle.setText(statusData.get("errTitle"));
												touchAlertMsg.setText(statusData.get("errMsg"));
												flipViewAnimation(catalogItemView, catalogTouchView, false);
											} else if ("0x3EC".equals(statusData.get("errCode"))) {
												touchAlertTitle.setText(statusData.get("errTitle"));
												touchAlertMsg.setText(statusData.get("errMsg"));
												subscriptionStatus = statusData.get("errCode");
												flipViewAnimation(catalogItemView, catalogTouchView, false);
											} else {
												alertTitle.setText(statusData.get("errTitle"));
												alertMsg.setText(statusData.get("errMsg"));
												selectedYesAction = 1;
												subscriptionStatus = statusData.get("errCode");

												flipViewAnimation(catalogItemView, catalogDeleteView, false);

											}
										}
									} else {
										// A local playback asset is built from the record id and
										// the stored metadata and starts at the last viewed
										// position; getStartPosition refreshes the local record
										// before reading it.
										Asset asset = new Asset();
										asset.setSourceType("OTT");
										asset.setChannel_id("" + response.getRecordId());
										asset.setAsset_type(3);
										asset.setStartPosition(getStartPosition());

										if (response.getDownloadAsset() != null)
											asset.setMetadata(response.getDownloadAsset().getMetaData());

										if (mActivity != null && mActivity instanceof HomeScreen) {
											((HomeScreen) mActivity).launchVideoScreen(asset, response.getTitle(), response.getId(), false,
													null, null, null, null);
										}
									}
								}
							}).getSubscription(mActivity);
						}
					}
				}
			}else if (id == R.id.download_btn && v.isSoundEffectsEnabled() ) {


				// Download button taps count only while its sound effects are on.
				// updateAssetAction uses that setting as the enabled marker together with
				// setEnabled.
				if(mActivity != null && mActivity instanceof HomeScreen){

					// Without storage access, HomeScreen shows its permission pop-up instead of
					// starting any download or delete.
					if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {

						FlixLog.e("Android M", "No access to Storage");

						((HomeScreen)mActivity).showPermissionPopUP();
					} else {

						String btnTxt = downloadIcon.getText().toString();
						// The label picks the action: "Download" starts or resumes through
						// handleDownloadAction, and "Delete" opens the delete confirmation with
						// action 0.
						if("Download".equalsIgnoreCase(btnTxt) && VGDRMCommandImpl.getInstance().isDRMInitialized()){
							handleDownloadAction();

						}else if (btnTxt.equalsIgnoreCase("Delete")) {
							alertTitle.setText(R.string.del_confirmation);

							String deleteMsg = getString(R.string.DEL_CONFIRMATION_MSG) + response.getTitle()+ getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
							alertMsg.setText(deleteMsg);
							selectedYesAction = 0;
							flipViewAnimation(catalogItemView, catalogDeleteView, false);
						}
					}
				}

			}
			else if (id == R.id.trailer_play) {
				((HomeScreen)mActivity).showDialog();
				// A minimal content object holding only the trailer's id and instance id is
				// requested with action 5; notifyFECMState then launches it as a trailer.
				AssetsContent trialerConent = new AssetsContent();
				trialerConent.setId(trailerRelatedMaterial.getId());
				trialerConent.setInstanceId(trailerRelatedMaterial.getInstanceId());
				new DownloadManager(mActivity).getPlayAsset(trialerConent, 5, PIDialogFragment.this);
			}else if (id == R.id.alert_no) {
				// No clears the pending action and flips back to the item panel, which becomes
				// cancelable again.
				selectedYesAction = -1;

				flipViewAnimation(catalogDeleteView, catalogItemView, true);
			}else if (id == R.id.alert_yes) {
				// Action 0 removes the download. The panel is reset to its not-downloaded look,
				// the progress bar is cleared, and HomeScreen deletes the record along with the
				// poster URL.
				if (selectedYesAction == 0) {
					updateAssetAction(downloadIcon, "Download", R.drawable.pi_download, false);
					deleteIcon.setVisibility(View.GONE);
					dwnldSeperator.setVisibility(View.GONE);
					dwnldStatusLayout.setVisibility(View.GONE);
					downloadFailedlayout.setVisibility(View.GONE);
					updateProgressBar(0, 0);
					downloadIcon.setVisibility(View.VISIBLE);
					play_duration.setText(setDuration());
					playIcon.setVisibility(View.VISIBLE);
					playIcon.setEnabled(true);
					if(mActivity != null && mActivity instanceof HomeScreen){
						((HomeScreen)mActivity).deleteAsset(((int)response.getRecordId()), response.getId(), itemUrl);
						
					}
					// When opened from My Videos, the download asset stays on response and the
					// dialog closes instead of flipping back. Otherwise the record is cleared, so
					// setDuration falls back to the default bitrate.
					if (!isFromMyVideos) {
						response.setDownloadAsset(null);

					}
					play_duration.setText(setDuration());
					item_validity.setVisibility(View.GONE);
					if (isFromMyVideos) {
						getDialog().dismiss();
					} else {
						flipViewAnimation(catalogDeleteView, catalogItemView, true);
					}
				}else if (selectedYesAction == 1) {
					// Action 1 requests a subscription using the code kept from the failed check.
					// On success the item panel comes back if it is hidden; on failure the touch
					// alert replaces the delete alert.
					if(mActivity != null && mActivity instanceof HomeScreen){
						((HomeScreen)mActivity).showDialog();	
					}
					new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

						@Override
						public void notifySubscriptionStatus(HashMap<String, String> statusData) {
							if(mActivity != null && mActivity instanceof HomeScreen){
								((HomeScreen)mActivity).dismissDialog();	
							}
							if (statusData != null && statusData.get("returnVal") == "0") {
								// Flips only when the item panel is hidden, so a success does not
								// animate a panel that is already showing.
								if (catalogItemView.getVisibility() == View.GONE)
									flipViewAnimation(catalogDeleteView, catalogItemView, true);
							} else if (statusData != null) {
								touchAlertTitle.setText(statusData.get("errTitle"));
								touchAlertMsg.setText(statusData.get("errMsg"));
								subscriptionStatus = statusData.get("errCode");

								// The swap happens at once, with no animation. The touch panel's
								// rotation is reset from its starting -90 degrees so it appears
								// flat.
								catalogDeleteView.setVisibility(View.GONE);
								catalogPermissionView.setVisibility(View.GONE);
								catalogTouchView.setRotationY(0.0f);
								catalogTouchView.setVisibility(View.VISIBLE);
							}
						}
					}).requestForSubscription(mActivity, subscriptionStatus);

				}
				// Cleared after any Yes, so a later Yes without a new prompt does nothing.
				selectedYesAction = -1;
				
			}else if (id == R.id.permission_alert_settings) {
				// Opens the system details page for this package, where the user can grant
				// permissions, then flips back to the item panel.
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivityForResult(intent, 0);

				flipViewAnimation(catalogPermissionView, catalogItemView, true);
			}else if (id == R.id.permission_alert_cancel) {

				flipViewAnimation(catalogPermissionView, catalogItemView, true);
			}else if (id == R.id.pause_download) {

				// Pause or resume follows the status label text and needs a network; for any other
				// label, or when offline, the tap does nothing.
				if(NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
					String downloadActionStatus = downloadTxt.getText().toString();
					if (!TextUtils.isEmpty(downloadActionStatus)) {
						if("Downloading".equals(downloadActionStatus)) {
							VGDRMCommandImpl.getInstance().pauseDownloadingAsset(((int)response.getRecordId()));
						}else if("Paused".equals(downloadActionStatus)) {
							VGDRMCommandImpl.getInstance().resumePausedAsset(((int)response.getRecordId()));
						}
					}

				}

			}else if (id == R.id.cancel_download) {

				// Cancelling reuses action 0, so Yes runs the same removal as delete; only the
				// message changes.
				String deleteMsg = getString(R.string.CANCEL_CONFIRMATION)	+ response.getTitle() + "\"?";
				alertMsg.setText(deleteMsg);
				selectedYesAction = 0;
				flipViewAnimation(catalogItemView, catalogDeleteView, false);
			}else if (id == R.id.delete_btn) {

				alertTitle.setText(R.string.del_confirmation);

				String deleteMsg = getString(R.string.DEL_CONFIRMATION_MSG) + response.getTitle()+ getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
				alertMsg.setText(deleteMsg);
				selectedYesAction = 0;
				flipViewAnimation(catalogItemView, catalogDeleteView, false);
			}else if (id == R.id.catalog_touch_alert) {
				FlixLog.d("Item View", "Touch alert click consumed and dismissed");
				// With no kept code, or any code other than 0x3EC, tapping the touch alert closes
				// it. With 0x3EC the alert stays open and a subscription request is made with no
				// callback, after exit analytics are sent if a listener is present.
				if (TextUtils.isEmpty(subscriptionStatus) || !subscriptionStatus.equals("0x3EC")) {
					if(isdeleteViewFliped) {

						isdeleteViewFliped=false;
						flipViewAnimation(catalogTouchView, catalogDeleteView, false);

						selectedYesAction = 0;
					}else {
						flipViewAnimation(catalogTouchView, catalogItemView, true);

						selectedYesAction = -1;
					}
				} else {

					if(FlixApp.getInstance().getListener() != null){
						FlixApp.getInstance().sendExitAnalytics("APP");
					}
					new SubscriptionStateUtil(null).requestForSubscription(mActivity, subscriptionStatus);

				}
			}

		}
	}

	/**
	 * Starts a download. When the failed layout is showing and a record exists, resuming that
	 * record is tried first: code 0 keeps it, restores the in-progress look and registers for
	 * updates. Any other code deletes the record and clears response, so a new download follows.
	 */
	private void handleDownloadAction(){
		if(downloadFailedlayout.getVisibility() == View.VISIBLE && response != null && response.getRecordId() != 0){
			FlixLog.d("PIDialogFragment","handleDownloadAction trying to resume failed asset");
			int retCode = VGDRMCommandImpl.getInstance().resumePausedAsset(((int)response.getRecordId()));
			if(retCode == 0){
				updateUiToReinitiateDownload();
				registerForDownloadNotification(0);
				return;
			}else{
				VGDRMCommandImpl.getInstance().deleteAsset(((int)response.getRecordId()), response.getId());
				response.setDownloadAsset(null);
				response.setRecordId(0);
			}
		}

		if(mActivity != null && mActivity instanceof HomeScreen){
			((HomeScreen)mActivity).showDialog();
		}
		// Next a subscription check runs. On success, free space for the duration at the download
		// bitrate is checked before a download asset is requested with action 3, and
		// notifyFECMState passes the result to downloadAsset. Failures split three ways, as on the
		// play path.
		new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

			@Override
			public void notifySubscriptionStatus(HashMap<String, String> statusData) {
				if(mActivity != null && mActivity instanceof HomeScreen){
					((HomeScreen)mActivity).dismissDialog();
				}
				if (statusData != null && statusData.get("returnVal") == "0") {

					if (FlixApplicationUtility.getInstance().isFreeSpaceAvailable(response.getDuration(),
							FlixApplicationUtility.getInstance().getDownloadBitRate())) {

						((HomeScreen)mActivity).showDialog();
						DownloadManager downloadManager = new DownloadManager(mActivity);
						// The start time and the content hierarchy path are stored on response
						// before the request, so the request carries them.
						response.setDownloadInitiatedTime(System.currentTimeMillis());
						response.setCmdcPath(FlixApplicationUtility.getInstance().constructFSVHierarchy());
						downloadManager.getPlayAsset(response, 3, PIDialogFragment.this);

					}else {
						// Too little space shows the disk error in the touch alert and sends no
						// request.
						touchAlertTitle.setText(R.string.DISK_ERROR_TITLE);
						touchAlertMsg.setText(getString(R.string.FAILED_REASON_DISK_FULL));
						flipViewAnimation(catalogItemView, catalogTouchView, false);
					}
				}else if (statusData != null) {
					if ("0x3EB".equals(statusData.get("errCode"))) {
						touchAlertTitle.setText(statusData.get("errTitle"));
						touchAlertMsg.setText(statusData.get("errMsg"));
						flipViewAnimation(catalogItemView, catalogTouchView, false);
					}else if ("0x3EC".equals(statusData.get("errCode"))) {

						touchAlertTitle.setText(statusData.get("errTitle"));
						touchAlertMsg.setText(statusData.get("errMsg"));
						subscriptionStatus = statusData.get("errCode");

						flipViewAnimation(catalogItemView, catalogTouchView, false);

					}
					else {
						alertTitle.setText(statusData.get("errTitle"));
						alertMsg.setText(statusData.get("errMsg"));
						selectedYesAction = 1;
						subscriptionStatus = statusData.get("errCode");

						flipViewAnimation(catalogItemView, catalogDeleteView, false);

					}
				}
			}
		}).getSubscription(mActivity);
	}

	/**
	 * Refreshes the DRM record first so the position is current. A missing "lastViewedPosition"
	 * starts at 0. Integer.parseInt throws NumberFormatException if it is not numeric.
	 */
	protected int getStartPosition() {
		int startPosition = 0;
		setLocalCatalogObject();
		if (response.getDownloadAsset() != null) {
			String positionStr = response.getDownloadAsset().getCustomMetadataByPropertyName("lastViewedPosition");
			startPosition = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
		}
		FlixLog.d("PIDialogFragment", "getStartPosition() position: " + startPosition);
		return startPosition;
	}

	/**
	 * Swaps two panels in two stages. The visible panel turns from 0 to 90 degrees in 250 ms,
	 * speeding up; it is then hidden and the other panel turns from -90 to 0 in 250 ms, slowing
	 * down, 500 ms in all. Panels start at -90 degrees, so the second stage begins edge-on.
	 */
	private void flipViewAnimation(final ViewGroup presentVisibleView,
			final ViewGroup viewToBeShown,final boolean isCancelable) {
		// Does nothing once the dialog is gone. The end listener checks again because the dialog
		// may close during the first stage.
		if(getDialog() != null ){
			Interpolator accelerator = new AccelerateInterpolator();
			Interpolator decelerator = new DecelerateInterpolator();

			final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(
					presentVisibleView, "rotationY", 0f, 90f);
			visToInvis.setDuration(250);
			visToInvis.setInterpolator(accelerator);
			final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(
					viewToBeShown, "rotationY", -90f, 0f);
			invisToVis.setDuration(250);
			invisToVis.setInterpolator(decelerator);
			visToInvis.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					if(getDialog() != null){
						presentVisibleView.setVisibility(View.GONE);
						invisToVis.start();
						viewToBeShown.setVisibility(View.VISIBLE);
						// Alert panels pass false, so the user must answer them; going back to the
						// item panel passes true, which restores cancel by outside touch and back.
						getDialog().setCanceledOnTouchOutside(isCancelable);
						getDialog().setCancelable(isCancelable);
					}
				}
			});
			visToInvis.start();
		}



	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Needs mActivity from onAttach and response from setPIDialogInfo. The window has no title
		// and a transparent background, so only the layout's card shows.
		Dialog catalogDescriptionDialog = new Dialog(mActivity,R.style.DialogFragmentStyle);

		catalogDescriptionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		catalogDescriptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		View view = View.inflate(mActivity, R.layout.catalogue_item_detail, null);
		trailer_layout = (RelativeLayout)view.findViewById(R.id.trailerImg_layout);
		assetInfoLayout = (RelativeLayout)view.findViewById(R.id.item_info);

		mDownloadBar = (ProgressBar) view
				.findViewById(R.id.download_indicator);
		posterBar = (ProgressBar) view
				.findViewById(R.id.poster_progress);
		// Alert panels start rotated to -90 degrees, the angle flipViewAnimation turns them from.
		catalogDeleteView = (RelativeLayout)view.findViewById(R.id.delete_alert);
		catalogDeleteView.setRotationY(-90.0f);			

		catalogPermissionView = (RelativeLayout)view.findViewById(R.id.permission_alert);
		catalogPermissionView.setRotationY(-90.0f);


		catalogTouchView = (RelativeLayout)view.findViewById(R.id.catalog_touch_alert);
		catalogTouchView.setRotationY(-90.0f);
		catalogTouchView.setOnClickListener(this);

		catalogItemView = (LinearLayout) view.findViewById(R.id.item_dialog);

		TextView title = (TextView) view.findViewById(R.id.item_title);
		title.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		// The title falls back to a fixed string, and the title shown is added to the hierarchy
		// path used for analytics.
		if(!TextUtils.isEmpty(response.getTitle())) {
			title.setText(response.getTitle());
		}else {
			title.setText(R.string.no_title);
		}

		FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(title.getText().toString());
		downloadStatus_details = (TextView) view.findViewById(R.id.download_status_details);
		downloadStatus_details.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		downloadStatus_details.setVisibility(View.INVISIBLE);
		downloadFailedlayout = (RelativeLayout) view.findViewById(R.id.download_failed_layout);
		downloadfailed_reason = (TextView) view.findViewById(R.id.download_failed_text);
		downloadfailed_reason.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		watchTrailer = (TextView) view.findViewById(R.id.watch_trailer);
		itemImage = (ImageView) view.findViewById(R.id.item_thumbnail);
		trailerImage = (RelativeLayout) view.findViewById(R.id.trailer_image);
		trailerImage.setVisibility(View.INVISIBLE);
		trailerPlayImg = (ImageView) view.findViewById(R.id.trailer_play);
		trailerPlayImg.setVisibility(View.INVISIBLE);
		trailerPlayImg.setOnClickListener(this);
		trailerImgProgress = (ProgressBar)view.findViewById(R.id.trailer_progressBar);
		trailerImgProgress.setVisibility(View.VISIBLE);
		audioDetails = (ImageView)view.findViewById(R.id.audio_ratio);
		videoDetails = (ImageView)view.findViewById(R.id.hd_icon);
		aspectRatio = (ImageView)view.findViewById(R.id.aspect_ratio);
		parental_rating = (ImageView)view.findViewById(R.id.parential_rating);
		imageDownloader = ImageDownloadManager.getInstance(mActivity);
		playIcon = (TextView) view.findViewById(R.id.play_btn);
		playIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		downloadIcon = (TextView) view.findViewById(R.id.download_btn);
		downloadIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		deleteIcon = (TextView) view.findViewById(R.id.delete_btn);
		deleteIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		watchTrailer.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		TextView item_genre_heading = (TextView)view.findViewById(R.id.item_genere);
		item_genre_heading.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		TextView synopsis_header = (TextView)view.findViewById(R.id.synopsis_header);
		synopsis_header.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		TextView cast_detail_header = (TextView)view.findViewById(R.id.cast_detail_header);
		cast_detail_header.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		// Called after imageDownloader, itemImage and the trailer views are bound, because it
		// starts loading the poster and trailer images right away.
		setImageToLayout();

		TextView castDetails = (TextView)view.findViewById(R.id.cast_details);
		castDetails.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		setCastdetails(castDetails,view);
		TextView synopsis_details = (TextView)view.findViewById(R.id.synopsis_details);
		synopsis_details.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		play_duration = (TextView)view.findViewById(R.id.play_duration);
		play_duration.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		item_validity  = (TextView)view.findViewById(R.id.item_validity);
		item_validity.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		item_genre = (TextView)view.findViewById(R.id.item_genere);
		item_genre.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		// The synopsis uses the long text first, then the short one, then a fixed no-info string.
		if(!TextUtils.isEmpty(response.getLongSynopsis())) {

			synopsis_details.setText(response.getLongSynopsis());
		}else if(!TextUtils.isEmpty(response.getShortSynopsis())) {
			synopsis_details.setText(response.getShortSynopsis());
		}else{
			synopsis_details.setText(R.string.no_info);
		}

		playIcon.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		downloadTxt = (TextView) view.findViewById(R.id.downloading_txt);
		downloadTxt.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		dwnldStatusLayout = (RelativeLayout) view.findViewById(R.id.downloading_status);
		dwnldSeperator = view.findViewById(R.id.downloading_status_sep);
		pauseDownload = (ImageView) view.findViewById(R.id.pause_download);
		cancelDownload = (ImageView) view.findViewById(R.id.cancel_download);
		pauseDownload.setOnClickListener(this);
		cancelDownload.setOnClickListener(this);

		TextView delAlertTitle = (TextView)view.findViewById(R.id.alert_header);
		delAlertTitle.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		// alertTitle and delAlertTitle look up the same view; alertTitle is the one kept for later
		// text changes.
		alertTitle = (TextView) view.findViewById(R.id.alert_header);

		alertMsg = (TextView) view.findViewById(R.id.alert_msg);
		touchAlertTitle  =  (TextView)view.findViewById(R.id.catalog_touch_alert_header);
		touchAlertTitle.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		touchAlertMsg  =  (TextView)view.findViewById(R.id.catalog_touch_alert_msg);
		touchAlertMsg.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		TextView touchAlertBtn = (TextView)view.findViewById(R.id.catalog_touch_alert_yes);
		touchAlertBtn.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		alertYes = (TextView) view.findViewById(R.id.alert_yes);
		alertYes.setOnClickListener(this);
		alertNo = (TextView) view.findViewById(R.id.alert_no);
		alertNo.setOnClickListener(this);

		alertSettings = (TextView) view.findViewById(R.id.permission_alert_settings);
		alertSettings.setOnClickListener(this);

		alertCancel = (TextView) view.findViewById(R.id.permission_alert_cancel);
		alertCancel.setOnClickListener(this);

		// Default delete message; the delete and cancel paths set their own message before showing
		// the alert.
		String deleteMsg = getString(R.string.DEL_CONFIRMATION_MSG) + response.getTitle()+ getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
		alertMsg.setText(deleteMsg);
		alertMsg.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		alertNo.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		alertYes.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		// The local record is refreshed before duration, validity and download state are worked
		// out, because all three read response's download asset.
		setLocalCatalogObject();
		play_duration.setText(setDuration());
		String validityInfo = setRentalinfo();
		if (!TextUtils.isEmpty(validityInfo))  {
			item_validity.setVisibility(View.VISIBLE);
			item_validity.setText(validityInfo);
		}
		// Download state is applied before updateDownloadIconVisibility, so a stream-only item
		// without a record ends with the disabled button.
		updateDownloadStatusDetails();
		setVideoPlayDetails();
		updateDownloadIconVisibility();
		// Starts HomeScreen's walkthrough timer when walkthrough info exists and the full detail
		// view is not yet marked as viewed.
		if (mActivity != null && mActivity instanceof HomeScreen) {
			if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null
					&& !FlixApplicationUtility.getInstance().getmWalkThroughInfo().isCompletePIViewed()) {

				((HomeScreen)mActivity).setWalkThroughTimer(true);
			}
		}


		// Lets onResume close the progress dialog once, when the dialog first resumes.
		isLaunched = true;

		if (!isFromMyVideos) {
			if(mActivity != null && mActivity instanceof HomeScreen){
				((HomeScreen)mActivity).sendAnalyticsForClickEvents(FlixApplicationUtility.getInstance().constructFSVHierarchy());
			}
		}

		catalogDescriptionDialog.setContentView(view);
		return catalogDescriptionDialog;
	}

	/**
	 * Copies the DRM record for the item id onto response, together with its record id. When no
	 * record exists, response is left as it is, so any earlier download asset stays.
	 */
	private void setLocalCatalogObject() {

		VGDRMADownloadAsset downloadAsset = VGDRMCommandImpl.getInstance().getAssetFromAssetID(response.getId());
		if (downloadAsset != null) {
			response.setDownloadAsset(downloadAsset);
			response.setRecordId(downloadAsset.getRecordId());

		}

	}

	/**
	 * Without a local record, all download status views are hidden. With one, updates are
	 * registered for states 0, 3, 4 and 5. Those same states hide the download button and show the
	 * status layout, and play is disabled when offline. The label, icons and progress then follow
	 * the record.
	 */
	private void updateDownloadStatusDetails() {
		if (response.getDownloadAsset() != null) {
			FlixLog.d("PIDialogFragment", "updateDownloadStatusDetails()");
			VGDRMADownloadAsset downloadAsset = response.getDownloadAsset();
			int status = downloadAsset.getDownloadState();
			FlixLog.d("updateDownloadStatusDetails status", status+"");
			registerForDownloadNotification(status);

			if (status == 0 || status == 3
					|| status == 4 || status == 5) {
				downloadIcon.setVisibility(View.GONE);
				if(!NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
					updateAssetAction(playIcon, "Play", R.drawable.ic_play_disabled, true);
				}
				downloadFailedlayout.setVisibility(View.GONE);
				dwnldStatusLayout.setVisibility(View.VISIBLE);

			}
			updateWidgetsOnDRMStateChange(status,downloadAsset.getDownloadFailureReason());
			updateProgressBar(downloadAsset.getAvailableMilliSec(), downloadAsset.getDuration());
		} else {
			dwnldSeperator.setVisibility(View.GONE);
			dwnldStatusLayout.setVisibility(View.GONE);
			downloadFailedlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only states 0, 3, 4 and 5 register the shared DRM listener; other states leave any earlier
	 * registration in place until onDestroyView removes it.
	 */
	private void registerForDownloadNotification(int status){
		FlixLog.d("PIFragment","registerForDownloadNotification() status:"+status);
		switch (status) {
			case 0:
			case 3:
			case 4:
			case 5:
				VGDRMCommandImpl.getInstance().registerListener(this);
				break;
			default:
				break;
		}
	}

	private void deregisterForDownloadNotifications(){
		VGDRMCommandImpl.getInstance().deRegisterListener(this);
	}

	/**
	 * The first argument is an available duration in milliseconds. It and the total are both
	 * turned into sizes with the same bitrate rule as setDuration, so the bar's max and progress
	 * are in size units. For example, quality "2500000" gives 2500. The int casts expect sizes
	 * that fit in an int.
	 */
	private void updateProgressBar(long assetId, long duration){


		if (response.getDownloadAsset() != null) {
			int bitRate = (Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000);
			if (Integer.parseInt(response.getDownloadAsset().getContentQuality()) < 5000) {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality());
			} else {
				bitRate = (Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000);
			}
			long totalsize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(duration,bitRate);
			long assetSize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(assetId,bitRate);
			mDownloadBar.setMax((int) totalsize);
			mDownloadBar.setProgress((int) assetSize);
			FlixLog.d("PIDialogFragment", "downLoadProgressNotification()  payload assetid " + assetId + "payload.getDuration()  " + duration);

			// A zero total, as after updateProgressBar(0, 0), hides the percentage text.
			if(totalsize == 0){
				downloadStatus_details.setVisibility(View.INVISIBLE);
			}else{
				downloadStatus_details.setVisibility(View.VISIBLE);
				downloadStatus_details.setText(FlixApplicationUtility.getInstance().getDownloadPercentString(assetSize,totalsize));
			}
		}
	}

	/**
	 * Sets the status label for the state, then the icons. Status 2 with an error code is also
	 * used for exceptions raised while starting a download.
	 */
	private void updateWidgetsOnDRMStateChange(int status,int reason) {
		FlixLog.d("PIDialogFragment","updateWidgetsOnDRMStateChange() status" +status);
		downloadTxt.setText(FlixApplicationUtility.getInstance().getDownloadTextBasedOnStatus(status));

		updateIcons(status,reason);
	}

	/**
	 * Shows the failure reason that DRMMessages gives for the code and offers Delete. Offline,
	 * play and download are disabled.
	 */
	private void updateDownloadFailedLayout(int messageId){

		dwnldStatusLayout.setVisibility(View.GONE);
		DRMMessageType msgType = DRMMessages.getTypeOfDrmError(mActivity,messageId);
		downloadfailed_reason.setText(msgType.getErrorMessage());
		downloadFailedlayout.setVisibility(View.VISIBLE);
		deleteIcon.setVisibility(View.VISIBLE);

		if(!NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
			updateAssetAction(playIcon, "Play", R.drawable.ic_play_disabled, true);
			updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.download_disabled, true);
		}

		// Error type 0 keeps the download button visible for a retry; other types hide it.
		if(msgType.getErrorType() == 0){
			downloadIcon.setVisibility(View.VISIBLE);
		}else{
			downloadIcon.setVisibility(View.GONE);
		}


	}

	/**
	 * Puts the panel into the in-progress look after a successful resume: the status 8 label,
	 * failure and delete hidden, and the pause control marked disabled until updateIcons sets it
	 * for a new state.
	 */
	private void updateUiToReinitiateDownload(){
		FlixLog.d("PIDialogFragment","updateUiToReinitiateDownload ");
		downloadTxt.setText(FlixApplicationUtility.getInstance().getDownloadTextBasedOnStatus(8));
		downloadFailedlayout.setVisibility(View.GONE);
		deleteIcon.setVisibility(View.GONE);
		updateImageResource(pauseDownload, R.drawable.pi_download_disabled, true);
		dwnldSeperator.setVisibility(View.VISIBLE);
		dwnldStatusLayout.setVisibility(View.VISIBLE);
		downloadIcon.setVisibility(View.GONE);
		playIcon.setVisibility(View.VISIBLE);
		playIcon.setEnabled(true);

	}
	/**
	 * Maps a download state to widgets, only while attached. 0 shows pause; 1 shows the finished
	 * layout with Delete, Play and the validity; 3 shows resume when online; 4 and 5 disable the
	 * pause control; 2 and 6 show the failure layout. Any other state changes only the label set
	 * by the caller.
	 */
	private void updateIcons(int status,int failureReason) {
		if (mActivity != null) {
			switch (status) {
				case 0:
					updateImageResource(pauseDownload, R.drawable.ic_pause, false);
					break;
				case 1:
					dwnldSeperator.setVisibility(View.GONE);
					dwnldStatusLayout.setVisibility(View.GONE);
					downloadFailedlayout.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					updateProgressBar(0, 0);
					updateAssetAction(downloadIcon, "Delete", R.drawable.ic_item_delete, false);
					updateAssetAction(playIcon, "Play", R.drawable.ic_play, false);
					// State 1 reloads the record before reading the validity, so the value matches
					// the finished download.
					setLocalCatalogObject();
					item_validity.setVisibility(View.VISIBLE);
					item_validity.setText(setRentalinfo());

					break;
				case 3:
					if(NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
						updateImageResource(pauseDownload, R.drawable.pi_resume_action, false);
					}else {
						updateImageResource(pauseDownload, R.drawable.pi_download_disabled, true);
					}
					break;
				case 4:
				case 5:
					updateImageResource(pauseDownload, R.drawable.pi_download_disabled, true);
					break;
				case 2:
				case 6:
					updateDownloadFailedLayout(failureReason);
					break;


			}		
		}

	}

	/**
	 * Scans the related material for the first entry whose classification equals the fixed URN and
	 * stores it in trailerRelatedMaterial. It reports a trailer only when one was found and a
	 * network is available; a null or empty list gives false.
	 */
	private boolean isTrailerAvailable() {

		boolean isTrailerAvailable = false;

		List<RelatedMaterial> relMaterialList = response.getRelatedMaterial();
		if (relMaterialList != null && relMaterialList.size() > 0) {
			for (int i = 0; i < relMaterialList.size(); i++) {
				RelatedMaterial relMaterial = relMaterialList.get(i);
				String classification = relMaterial.getClassification();
				if ("urn:nnds:Metro:metadata:MediaTypeCS:2007:1.1".equals(classification)) {

					trailerRelatedMaterial = relMaterial;
					isTrailerAvailable = true;
					break;
				}
			}
		}

		return (isTrailerAvailable && NetworkUtil.getInstance(mActivity).isNetworkAvailable());
	}

	/**
	 * Chooses the poster (itemUrl) and the trailer image (trailerUrl) from the media list, shows
	 * cached images or starts loading them, then sets up the trailer area.
	 */
	private void setImageToLayout() {
		if(response.getMedia()!=null) {	

			// With two or more entries, a zero-sized http entry at index 0, or failing that at
			// index 1, serves as both. Otherwise a portrait entry 0 (width < height) is the poster
			// and entry 1 is the trailer, and the other way round for a landscape entry 0. For
			// example, 400x600 then 1280x720 gives poster 0 and trailer 1.
			if (response.getMedia().size() > 1) {
				if (response.getMedia().get(0).getWidth() == 0 && response.getMedia().get(0).getHeight() == 0
						&& response.getMedia().get(0).getUri().startsWith("http")) {

					itemUrl = response.getMedia().get(0).getUri();
					trailerUrl = response.getMedia().get(0).getUri();
				} else if (response.getMedia().get(1).getWidth() == 0 && response.getMedia().get(1).getHeight() == 0
						&& response.getMedia().get(1).getUri().startsWith("http")) {
					itemUrl = response.getMedia().get(1).getUri();
					trailerUrl = response.getMedia().get(1).getUri();
				} else if (response.getMedia().get(0).getWidth() < response.getMedia().get(0).getHeight()) {
					itemUrl = response.getMedia().get(0).getUri();
					trailerUrl = response.getMedia().get(1).getUri();
				} else {
					itemUrl = response.getMedia().get(1).getUri();
					trailerUrl = response.getMedia().get(0).getUri();
				}


			} else if (response.getMedia().size() == 1) {
				if (response.getMedia().get(0).getWidth() == 0 && response.getMedia().get(0).getHeight() == 0
						&& response.getMedia().get(0).getUri().startsWith("http")) {

					itemUrl = response.getMedia().get(0).getUri();
					trailerUrl = response.getMedia().get(0).getUri();
				} else if (response.getMedia().get(0).getWidth() < response.getMedia().get(0).getHeight()) {
					itemUrl = response.getMedia().get(0).getUri();
					trailerUrl = null;
				} else {

					trailerUrl = response.getMedia().get(0).getUri();
					itemUrl = null;
				}
			}
		}
		// A thumbnail URI replaces the poster choice but leaves the trailer alone.
		if(!TextUtils.isEmpty(response.getThumbnail_uri())){
			itemUrl = response.getThumbnail_uri();
		}

		FlixLog.e("PIDialogFragment","Title URL after =" + itemUrl+", TrailerUrl="+trailerUrl);

		// A cached bitmap is shown at once and marked as no longer referenced here. Otherwise the
		// spinner shows and downloadComplete finishes the job. With no URL, the no-poster image is
		// shown.
		if(!TextUtils.isEmpty(itemUrl)) {
			RecyclingBitmapDrawable mBitmapDrawable = imageDownloader.getCachedRecyclingBitmapDrawable(itemUrl);		
			if (mBitmapDrawable != null) {
				if(Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(mBitmapDrawable);
				else
					itemImage.setBackground(mBitmapDrawable);
				mBitmapDrawable.setIsReferenced(false);
			} else {
				posterBar.setVisibility(View.VISIBLE);
				imageDownloader.startDownload(itemUrl, this);
			}
		}else {
			posterBar.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT < 16)
				itemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
			else
				itemImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
		}
		showTrailer();

	}

	/**
	 * With a trailer, a cached image shows at once, a missing one is loaded, and no URL shows the
	 * placeholder with the play button. Without a trailer, the trailer area and its label are
	 * removed and the info block's margins are set to zero so it takes the space.
	 */
	private void showTrailer() {
		if(isTrailerAvailable()) {
			if(!TextUtils.isEmpty(trailerUrl)) {
				RecyclingBitmapDrawable mBitmapDrawable = imageDownloader.getCachedRecyclingBitmapDrawable(trailerUrl);
				if(mBitmapDrawable!=null) {
					trailerImgProgress.setVisibility(View.INVISIBLE);
					trailerImage.setVisibility(View.VISIBLE);
					trailerPlayImg.setVisibility(View.VISIBLE);
					if(Build.VERSION.SDK_INT < 16)
						trailerImage.setBackgroundDrawable(mBitmapDrawable);
					else
						trailerImage.setBackground(mBitmapDrawable);
					mBitmapDrawable.setIsReferenced(false);
				}else {
					trailerImgProgress.setVisibility(View.VISIBLE);
					imageDownloader.startDownload(trailerUrl, this);
				}
			}else {
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if(Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					trailerImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		}else {
			watchTrailer.setVisibility(View.GONE);
			trailer_layout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)assetInfoLayout.getLayoutParams();
			lp.setMargins(0, 0, 0, 0);
			assetInfoLayout.setLayoutParams(lp);	
		}
	}


	@Override
	public void downloadComplete(String downloadUrl, RecyclingBitmapDrawable mBitmapDrawable) {
		// Results are matched by URL. When the poster and trailer URLs are equal, both branches
		// run.
		if(downloadUrl.equals(itemUrl)) {
			// A null bitmap means the load failed, so the spinner hides and the no-poster image is
			// used.
			if(mBitmapDrawable!=null) {
				posterBar.setVisibility(View.GONE);
				if(Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(mBitmapDrawable);
				else
					itemImage.setBackground(mBitmapDrawable);
				mBitmapDrawable.setIsReferenced(false);
			}else {
				posterBar.setVisibility(View.GONE);
				if(Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					itemImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		}
		if(downloadUrl.equals(trailerUrl)) {
			if(mBitmapDrawable!=null) {
				trailerImgProgress.setVisibility(View.INVISIBLE);
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if(Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(mBitmapDrawable);
				else
					trailerImage.setBackground(mBitmapDrawable);
				mBitmapDrawable.setIsReferenced(false);
			}else {
				// The trailer area and play button are shown either way, with the placeholder when
				// loading failed.
				trailerImgProgress.setVisibility(View.INVISIBLE);
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if(Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					trailerImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		}

	}

	@Override
	public void onDestroyView() {


		// Removes this object from the shared DRM listener list it may have joined through
		// registerForDownloadNotification.
		deregisterForDownloadNotifications();
		// Un-blurring happens only while the activity is still alive.
		if(mActivity != null && !mActivity.isFinishing()) {
			trailerRelatedMaterial = null;
			((HomeScreen)mActivity).removeBlur(true, -1);
		}else {
			FlixLog.d(getClass().getSimpleName(), "Activity Destroyed");
		}

		// The last hierarchy entry is removed only for dialogs not opened from My Videos.
		if (!isFromMyVideos){
			FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();
		}

		// Pending image loads for both URLs are cancelled, so downloadComplete does not reach
		// views that are being destroyed.
		if(!TextUtils.isEmpty(trailerUrl)) {
			imageDownloader.cancelDownload(trailerUrl, this);
		}


		if(!TextUtils.isEmpty(itemUrl)) 			
			imageDownloader.cancelDownload(itemUrl, this);

		super.onDestroyView();

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The window is 75% of the device height, so 1920 px gives 1440; the width wraps the
		// content. The content itself comes from onCreateDialog.
		int height = (int) (FlixApplicationUtility.getInstance().getDeviceHeight() * 0.75);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,height);


		// Dims whatever is behind the dialog by 0.75.
		getDialog().getWindow().setDimAmount(0.75f);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		FlixLog.d("PIDialogFragment","onResume()");

		// Closes the progress dialog HomeScreen showed during launch, once for each creation.
		if(isLaunched){
			((HomeScreen)mActivity).dismissDialog();
			isLaunched = false;
		}
		super.onResume();
	}



	/**
	 * Joins the non-empty actor, director and producer lines in that order with newlines, looked
	 * up as "ACTOR", "DIRECTOR" and "Producer". For example, actor "A" and producer "P" with no
	 * director give "A\nP". An empty map hides the cast block's parent layout and its separator.
	 */
	private void setCastdetails(TextView castDetails,View view) {
		HashMap<String, String> castData = FlixApplicationUtility.getInstance().prepareCastInfo(response.getCredits(),false);
		if (castData.size() > 0) {
			String cast = castData.get("ACTOR");
			String director = castData.get("DIRECTOR");
			String producer = castData.get("Producer");
			String responseString = "";

			if (!TextUtils.isEmpty(cast)) {
				if (!TextUtils.isEmpty(director) && !TextUtils.isEmpty(producer)) {
					responseString = cast + "\n" + director + "\n" + producer;
				} else if (!TextUtils.isEmpty(director)) {
					responseString = cast + "\n" + director;
				} else if (!TextUtils.isEmpty(producer)) {
					responseString = cast + "\n" + producer;
				} else {
					responseString = cast;
				}
			} else {
				if (!TextUtils.isEmpty(director) && !TextUtils.isEmpty(producer)) {
					responseString = director + "\n" + producer;
				} else if (!TextUtils.isEmpty(director)) {
					responseString = director;
				} else if (!TextUtils.isEmpty(producer)) {
					responseString = producer;
				}
			}
			castDetails.setText(responseString);
		}else {
			RelativeLayout castLayout = (RelativeLayout)castDetails.getParent();
			castLayout.setVisibility(View.GONE);
			view.findViewById(R.id.crew_details_sep).setVisibility(View.GONE);
		}

	}


	private void setVideoPlayDetails() {
		FlixLog.d("Video properties", response.getAudioType()+"& "+response.getVideoFormat()+"& "+response.getAspectRatio());
		// When audio type, video format and aspect ratio are all empty, the method returns and
		// leaves the icons, rating and genre as laid out.
		if (!(!TextUtils.isEmpty(response.getAudioType()) || !TextUtils.isEmpty(response.getVideoFormat()) || !TextUtils.isEmpty(response.getAspectRatio()))) {
			return;
		}

		if (!TextUtils.isEmpty(response.getAudioType())){
			// Only one exact audio type value gets an icon; any other value hides it.
			if("dolby digital".equals(response.getAudioType())){

				audioDetails.setImageResource(R.drawable.audio_db);	
			}else {
				audioDetails.setVisibility(View.GONE);
			}
		}else {
			audioDetails.setVisibility(View.GONE);	
		}
		// Values other than "sd" and "hd" keep the image the layout gives; aspect ratio below does
		// the same for values other than "4:3" and "16:9".
		if(!TextUtils.isEmpty(response.getVideoFormat())) {
			if (response.getVideoFormat().equals("sd")){

				videoDetails.setImageResource(R.drawable.sd);
			}else if(response.getVideoFormat().equals("hd")){
				videoDetails.setImageResource(R.drawable.ic_hd);
			}
		}else {
			videoDetails.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(response.getAspectRatio())) {
			if("4:3".equals(response.getAspectRatio())){
				aspectRatio.setImageResource(R.drawable.ar_four_nine);	
			}else if ("16:9".equals(response.getAspectRatio())) {
				aspectRatio.setImageResource(R.drawable.ar_sixteen_nine);
			}
		}else {
			aspectRatio.setVisibility(View.GONE);
		}


		if(response.getParentalRating()!=null) {
			if (!TextUtils.isEmpty(response.getParentalRating().getRating())) {
				// The rating string is parsed as an int to look up its icon, so a non-numeric
				// rating throws NumberFormatException.
				parental_rating.setImageResource(FlixApplicationUtility.getInstance().getParentalRatingIconMapping(Integer.parseInt(response.getParentalRating().getRating())));
			}else {
				parental_rating.setVisibility(View.GONE);
			}
		}else {
			parental_rating.setVisibility(View.GONE);
		}

		if(response.getGenres()!=null) {				
			item_genre.setVisibility(View.GONE);
		}else {
			item_genre.setVisibility(View.GONE);
		}
	}

	/**
	 * Result of getPlayAsset. progress 0 means success, and action picks the next step: 3 starts
	 * the download, 4 opens the item, 5 opens the trailer. Any other progress shows an error in
	 * the touch alert. While attached, the progress dialog is closed in every case.
	 */
	@Override
	public void notifyFECMState(int progress,Asset asset, int action,int errorId) {
		if(mActivity != null){
			FlixLog.d("PIDialogFragment","notifyFECMState() action"+action +" status:"+progress);
			if(progress == 0){
				if (action == 3) {
					FlixLog.d("PIDialogFragment","notifyFECMState() DownloadAction");
					dwnldSeperator.setVisibility(View.VISIBLE);
					downloadFailedlayout.setVisibility(View.GONE);
					dwnldStatusLayout.setVisibility(View.VISIBLE);
					downloadIcon.setVisibility(View.GONE);
					deleteIcon.setVisibility(View.GONE);
					playIcon.setVisibility(View.VISIBLE);
					playIcon.setEnabled(true);
					downloadAsset(asset);
				} else if (action == 4) {
					FlixLog.d("PIDialogFragment","notifyFECMState() PlayAction");

					if(mActivity != null && mActivity instanceof HomeScreen){
						// The price is "0" for subscription content or when DRM attributes are
						// missing; otherwise it is the listed price as text.
						String catalogPrice = "0";
						if (response != null && response.getContentNdsDrmAttributes() != null) {
							if (response.getContentNdsDrmAttributes().isSubscription()) {
								catalogPrice = "0";
							} else {
								catalogPrice = response.getContentNdsDrmAttributes().getPrice() + "";
							}
						}

						Calendar cal = Calendar.getInstance();
						// The expiry is formatted as yyyyMMddHHmmss with a fixed English locale,
						// so the digits and layout do not depend on the device locale.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));
						cal.setTimeInMillis(response.getIdExpiry());
						String catalogExpiry = sdf.format(cal.getTime());
						String typeOfLaunch ;
						if(response.isCatchUp()) {
							typeOfLaunch = "CATCHUP";
						}else {
							typeOfLaunch = "SVOD";
						}

						((HomeScreen)mActivity).launchVideoScreen(asset, response.getTitle(), response.getId(), false, catalogPrice,
								catalogExpiry, response.getFlixProviderInfo(), typeOfLaunch);

					}
				} else if (action == 5) {

					FlixLog.d("PIDialogFragment","notifyFECMState() Trailer Play: " + asset.getUrl());
					if (mActivity != null && mActivity instanceof HomeScreen) {
						String catalogPrice = "0";
						if (response != null && response.getContentNdsDrmAttributes() != null) {
							if (response.getContentNdsDrmAttributes().isSubscription()) {
								catalogPrice = "0";
							} else {
								catalogPrice = response.getContentNdsDrmAttributes().getPrice() + "";
							}
						}
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));
						cal.setTimeInMillis(response.getIdExpiry());
						String catalogExpiry = sdf.format(cal.getTime());
						// The trailer carries the whole content object, turned into JSON with
						// Gson, as its metadata.
						asset.setMetadata(new Gson().toJson(response));
						((HomeScreen)mActivity).launchVideoScreen(asset, response.getTitle(), response.getId(), true, catalogPrice,
								catalogExpiry, response.getFlixProviderInfo(), "TRAILER");


					}


				}
			}else{
				String errorTitle;
				String errorMessage;
				// 503 uses the unreachable-server title and message; any other code adds the
				// numeric code to a generic HTTP message.
				if(errorId == 503){
					errorTitle = getResources().getString(R.string.HE_UNREACHABLE);
					errorMessage = getResources().getString(R.string.HE_NOT_REACHABLE_NO_CODE);
				}else{
					errorTitle = getResources().getString(R.string.http_error_header);
					errorMessage = getResources().getString(R.string.http_error_msg) + " " + errorId;
				}
				touchAlertTitle.setText(errorTitle);
				touchAlertMsg.setText(errorMessage);
				flipViewAnimation(catalogItemView, catalogTouchView, false);

			}
			((HomeScreen)mActivity).dismissDialog();

		}

	}


	/**
	 * Passes the asset to DRM at the download bitrate times 1000 (2500 becomes "2500000") and gets
	 * back the record id. The poster is saved to persistent storage, the retry count in metadata
	 * is set to "0", the record is reloaded, and updates are registered by passing state 5. A
	 * VGDrmDownloadException is shown as state 2 with its error code.
	 */
	private void downloadAsset(Asset asset) {

		try {
			int bitrate = FlixApplicationUtility.getInstance().getDownloadBitRate()*1000;


			int assetID = VGDRMCommandImpl.getInstance().downloadAsset(asset, String.valueOf(bitrate), response.getId(), response.getTitle());

			if(!TextUtils.isEmpty(itemUrl)) 			
				ImageDownloadManager.getInstance(mActivity).saveImageInPersistantStorage(itemUrl);
			
			
			response.setRecordId(assetID);
			VGDRMCommandImpl.getInstance().updateDownloadretryInMetadata(assetID, "0");
			setLocalCatalogObject();
			registerForDownloadNotification(5);
		} catch (VGDrmDownloadException e) {

			updateWidgetsOnDRMStateChange(2, e.getErrorCode());
		}
	}

	@Override
	public void downLoadProgressNotification(DownloadStatusPayload payload) {
		FlixLog.d("PIDialogFragment", "downLoadProgressNotification() response id:"+response.getRecordId()+" payload assetid " + payload.getRecordId());
		if(payload !=null && payload.getRecordId() == response.getRecordId()){
			updateProgressBar(payload.getAvailableMilliSeconds(), payload.getDuration());
		}



	}

	/**
	 * Uses the same record-id filter; a matching state change updates the label and icons.
	 */
	@Override
	public void downloadStateChangedNotification(DownloadStatusPayload payload) {
		FlixLog.d("PIDialogFragment", "downloadStateChangedNotification() payload download State" +payload.getDownloadState());
		FlixLog.d("PIDialogFragment", "downloadStateChangedNotification() response id:"+response.getRecordId()+" payload assetid " + payload.getRecordId());
		if(payload !=null && payload.getRecordId() == response.getRecordId()){

			updateWidgetsOnDRMStateChange(payload.getDownloadState(),payload.getDownloadFailureReason());
		}

	}


	/**
	 * Messages, errors and DRM init changes are received but not acted on here.
	 */
	@Override
	public void messageNotification(int status, int messageId, String additionalText) {

	}

	@Override
	public void onError(Exception e) {

	}

	/**
	 * Sets the label and the top icon. Disabling also greys the text and turns off sound effects,
	 * which onClick checks for the download button, so both settings change together.
	 */
	private void updateAssetAction(TextView downloadIcon, String action, int downloadImage, boolean toBeDisabled){
		downloadIcon.setText(action);
		downloadIcon.setCompoundDrawablesWithIntrinsicBounds(
				0, downloadImage, 0, 0);
		if (toBeDisabled) {
			downloadIcon.setTextColor(getResources().getColor(R.color.disable_white));
			downloadIcon.setSoundEffectsEnabled(false);
			downloadIcon.setEnabled(false);
		} else {
			downloadIcon.setTextColor(getResources().getColor(android.R.color.white));
			downloadIcon.setSoundEffectsEnabled(true);
			downloadIcon.setEnabled(true);
		}


	}

	/**
	 * Only the image and the sound-effect setting change; setEnabled is left as it is.
	 */
	private void updateImageResource(ImageView imageView, int imageResource, boolean toBeDisabled){

		imageView.setImageResource(imageResource);
		if (toBeDisabled) {
			imageView.setSoundEffectsEnabled(false);
		} else {
			imageView.setSoundEffectsEnabled(true);
		}
	}

	@Override
	public void drmInitStateChange(int state) {

	}


	public boolean isLaunchedFromMyVideos() {
		return isFromMyVideos;
	}



	/**
	 * Resets the item to its not-downloaded look for callers outside this class. Record id -1
	 * stops DRM payloads for the old record from matching this item.
	 */
	public void removeDownloadAssetInfo() {
		updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.pi_download, false);

		response.setDownloadAsset(null);
		response.setRecordId(-1);
		item_validity.setVisibility(View.GONE);
	}

	public String getFragmentName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * mActivity is set here and cleared in onDetach; the asynchronous callbacks test it before
	 * using HomeScreen.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	/**
	 * Network codes 1 and 2 enable play again. A failed download (state 2 or 6) whose error type
	 * is 0 gets its download button back, as updateDownloadFailedLayout would do; other codes
	 * change nothing.
	 */
	public void notifyNetworkStatus(int networkStatus) {
		FlixLog.d("PIDialogFragment","notifyNetworkStatus() "+networkStatus);
		if ((networkStatus == 1
				|| networkStatus == 2) ) {
			updateAssetAction(playIcon, "Play", R.drawable.ic_play, false);
			VGDRMADownloadAsset downloadAsset = response.getDownloadAsset();
			if(downloadAsset != null && (downloadAsset.getDownloadState() == 2 ||
					downloadAsset.getDownloadState() == 6 )){
				DRMMessageType msgType = DRMMessages.getTypeOfDrmError(mActivity,downloadAsset.getDownloadFailureReason());
				if(msgType.getErrorType() == 0){
					updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.pi_download, false);
					downloadIcon.setVisibility(View.VISIBLE);

				}
			}

		}

	}



}

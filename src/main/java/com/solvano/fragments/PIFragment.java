/*
 * Shows the detail screen for one catalog asset and drives its play, download, pause, resume,
 * cancel and delete actions. setPIInfo must supply the AssetsContent before onCreateView, which
 * binds the views, loads poster and trailer images through ImageDownloadManager and attaches any
 * stored download found through VGDRMCommandImpl. Play and download taps first run a subscription
 * check, then ask DownloadManager for a playable asset; the answer arrives in notifyFECMState,
 * which either launches playback or starts the DRM download. Download progress and state changes
 * come back through the IVGDRMStatusListener callbacks, filtered by record id, and become
 * visibility and enabled-state changes on the buttons and status rows. Confirmation and error
 * popups report back through alertButtonClick, keyed by alert type.
 */
package com.solvano.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Acts as click handler, image callback, FECM state listener, DRM status listener and alert
 * listener for its own views, so every callback path reads and rewrites the same response object
 * and the same widgets.
 */
@SuppressLint("NewApi")
public class PIFragment extends BaseFragment implements View.OnClickListener, ImageDownloadManager.Callback, DownloadManager.IFECMStateListener, IVGDRMStatusListener, FlixDialogFragment.AlertClickListener {
	private ImageDownloadManager imageDownloader;
	private ProgressBar posterBar, trailerImgProgress;
	private RelativeLayout trailer_layout, trailerImage;
	private RelativeLayout assetInfoLayout;

	private TextView item_validity, play_duration;
	private TextView item_genre;
	private ImageView itemImage;
	private ImageView trailerPlayImg;
	private ImageView audioDetails, videoDetails;
	private ImageView aspectRatio;
	private ImageView parental_rating;
	private TextView watchTrailer;
	private TextView playIcon, downloadIcon, deleteIcon;
	/**
	 * Poster and trailer-still URLs picked in setImageToLayout; kept so downloadComplete can tell
	 * which view an image belongs to and onDestroyView can cancel downloads still pending for this
	 * fragment.
	 */
	private String itemUrl = null, trailerUrl = null;
	/**
	 * The asset being shown. It must be set before onCreateView, and its download asset and record
	 * id are rewritten as the local download is started, finished, failed or deleted.
	 */
	private AssetsContent response;
	/**
	 * First related material with the trailer classification, stored by isTrailerAvailable and
	 * read when the trailer play image is tapped; cleared in onDestroyView.
	 */
	private RelatedMaterial trailerRelatedMaterial = null;
	/**
	 * Created once and reused. It is registered only while the asset has no local download,
	 * because only then does the shown size depend on the app-wide download bit rate.
	 */
	private BroadcastReceiver settingsChangeReceiver = null;
	private TextView downloadStatus_details, downloadfailed_reason, downloadTxt;
	private View dwnldSeperator;
	private ProgressBar mDownloadBar;
	private ImageView pauseDownload, cancelDownload;
	/**
	 * True from onCreateView until the next onResume, so the resume-time refresh and dialog
	 * dismissal happen once per created view.
	 */
	private boolean isLaunchedPI;
	private RelativeLayout dwnldStatusLayout, downloadFailedlayout;
	/**
	 * Elapsed-realtime of the last accepted click; onClick drops any click that arrives less than
	 * 1000 ms after it.
	 */
	private long mLastClickTime = 0;
	/**
	 * True when the screen was opened from the downloaded-videos list; it changes hierarchy
	 * bookkeeping, analytics, whether a delete clears the download asset, and whether the screen
	 * closes after a delete.
	 */
	private boolean isFromMyVideos;

	/**
	 * Must be called before the view is created, because onCreateView reads response immediately
	 * with no null check.
	 */
	public void setPIInfo(AssetsContent response, boolean isFromMyVideos) {
		this.response = response;
		this.isFromMyVideos = isFromMyVideos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FlixLog.d("PIFragment", "packagename11 " + getActivity().getPackageName());
		View rootView = LayoutInflater.from(mActivity).inflate(R.layout.catalogue_item_detail, container, false);
		mDownloadBar = (ProgressBar) rootView.findViewById(R.id.download_indicator);
		// Initial maximum from the catalog duration; once a download asset exists,
		// updateProgressBar replaces it with an estimated size in the same units as the progress.
		mDownloadBar.setMax(response.getDuration());
		trailer_layout = (RelativeLayout) rootView.findViewById(R.id.trailerImg_layout);
		assetInfoLayout = (RelativeLayout) rootView.findViewById(R.id.item_info);
		watchTrailer = (TextView) rootView.findViewById(R.id.watch_trailer);

		downloadStatus_details = (TextView) rootView.findViewById(R.id.download_status_details);
		downloadStatus_details.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		// Kept invisible until updateProgressBar has a non-zero total size to show a percentage
		// for.
		downloadStatus_details.setVisibility(View.INVISIBLE);
		dwnldStatusLayout = (RelativeLayout) rootView.findViewById(R.id.downloading_status);
		downloadFailedlayout = (RelativeLayout) rootView.findViewById(R.id.download_failed_layout);
		downloadfailed_reason = (TextView) rootView.findViewById(R.id.download_failed_text);
		downloadfailed_reason.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		downloadTxt = (TextView) rootView.findViewById(R.id.downloading_txt);
		downloadTxt.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		dwnldSeperator = rootView.findViewById(R.id.downloading_status_sep);
		TextView title = (TextView) rootView.findViewById(R.id.item_title);
		posterBar = (ProgressBar) rootView.findViewById(R.id.poster_progress);

		title.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		if (!TextUtils.isEmpty(response.getTitle())) {
			title.setText(response.getTitle());
		} else {
			title.setText(R.string.no_title);
		}
		// Pushes the shown title onto the app's hierarchy path, which is later sent with analytics
		// and stored on a started download; onDestroyView pops the last entry only when the screen
		// was not opened from my videos.
		FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(title.getText().toString());
		itemImage = (ImageView) rootView.findViewById(R.id.item_thumbnail);
		trailerImage = (RelativeLayout) rootView.findViewById(R.id.trailer_image);
		// The trailer still and its play image stay hidden until showTrailer or downloadComplete
		// has an image or placeholder for them.
		trailerImage.setVisibility(View.INVISIBLE);
		trailerPlayImg = (ImageView) rootView.findViewById(R.id.trailer_play);
		trailerPlayImg.setVisibility(View.INVISIBLE);
		trailerPlayImg.setOnClickListener(this);
		trailerImgProgress = (ProgressBar) rootView.findViewById(R.id.trailer_progressBar);

		trailerImgProgress.setVisibility(View.GONE);
		audioDetails = (ImageView) rootView.findViewById(R.id.audio_ratio);
		videoDetails = (ImageView) rootView.findViewById(R.id.hd_icon);
		aspectRatio = (ImageView) rootView.findViewById(R.id.aspect_ratio);
		parental_rating = (ImageView) rootView.findViewById(R.id.parential_rating);
		imageDownloader = ImageDownloadManager.getInstance(mActivity);
		playIcon = (TextView) rootView.findViewById(R.id.play_btn);
		playIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		downloadIcon = (TextView) rootView.findViewById(R.id.download_btn);
		downloadIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		deleteIcon = (TextView) rootView.findViewById(R.id.delete_btn);
		deleteIcon.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		TextView watchTrailertxt = (TextView) rootView.findViewById(R.id.watch_trailer);
		watchTrailertxt.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		TextView genreTitle = (TextView) rootView.findViewById(R.id.item_genere);
		genreTitle.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		TextView synopsisTitle = (TextView) rootView.findViewById(R.id.synopsis_header);
		synopsisTitle.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
		TextView castDetailsHeader = (TextView) rootView.findViewById(R.id.cast_detail_header);
		castDetailsHeader.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		// Runs before the local download lookup; it only needs the catalog media, thumbnail and
		// related materials, and it also decides whether the trailer area appears at all.
		setImageToLayout();

		TextView castDetails = (TextView) rootView.findViewById(R.id.cast_details);
		castDetails.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		setCastdetails(castDetails, rootView);
		TextView synopsis_details = (TextView) rootView.findViewById(R.id.synopsis_details);
		synopsis_details.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		play_duration = (TextView) rootView.findViewById(R.id.play_duration);
		play_duration.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		item_validity = (TextView) rootView.findViewById(R.id.item_validity);
		item_validity.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		item_genre = (TextView) rootView.findViewById(R.id.item_genere);
		item_genre.setTypeface(FlixApplicationUtility.getInstance().getBookFont());

		// Falls back from the long synopsis to the short one, then to a placeholder string.
		if (!TextUtils.isEmpty(response.getLongSynopsis())) {
			synopsis_details.setText(response.getLongSynopsis());
		} else if (!TextUtils.isEmpty(response.getShortSynopsis())) {
			synopsis_details.setText(response.getShortSynopsis());
		} else {
			synopsis_details.setText(R.string.no_info);
		}
		playIcon.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);

		rootView.findViewById(R.id.back_btn).setOnClickListener(this);

		pauseDownload = (ImageView) rootView.findViewById(R.id.pause_download);
		cancelDownload = (ImageView) rootView.findViewById(R.id.cancel_download);
		pauseDownload.setOnClickListener(this);
		cancelDownload.setOnClickListener(this);

		// Must run before the duration, rental and download-state steps below, since each of them
		// reads the download asset this attaches from local storage.
		setLocalCatalogObject();

		play_duration.setText(setDuration());

		// The validity text exists only for a download in state 1, so otherwise the field keeps
		// its layout visibility.
		String validityInfo = setRentalinfo();
		if (!TextUtils.isEmpty(validityInfo)) {
			item_validity.setVisibility(View.VISIBLE);
			item_validity.setText(validityInfo);
		}

		// With no local download the size estimate uses the current download bit rate setting, so
		// its broadcast is listened for; with a download the size comes from the asset's own
		// quality and needs no listener.
		if (null == response.getDownloadAsset()) {
			registerForSettingsNotifications();
		}

		// Decides whether the status row, failure row or neither is shown, and registers for DRM
		// callbacks when the state needs live updates.
		updateDownloadStatusDetails();

		setVideoPlayDetails();
		// Runs after the status update so that a stream-only asset with no local copy ends with a
		// disabled Download button regardless of earlier settings.
		updateDownloadIconVisibility();

		// Starts the walkthrough timer only when walkthrough info exists and the complete detail
		// screen has not yet been marked as viewed.
		if (mActivity != null && mActivity instanceof HomeScreen && null != FlixApplicationUtility.getInstance().getmWalkThroughInfo() && !FlixApplicationUtility.getInstance().getmWalkThroughInfo().isCompletePIViewed())
			((HomeScreen) mActivity).setWalkThroughTimer(true);
		isLaunchedPI = true;
		// Click analytics use the hierarchy path that now ends with this title; screens opened
		// from my videos send none.
		if (!isFromMyVideos && mActivity != null && mActivity instanceof HomeScreen) {
			((HomeScreen) mActivity).sendAnalyticsForClickEvents(FlixApplicationUtility.getInstance().constructFSVHierarchy());
		}
		return rootView;
	}

	/**
	 * Looks up a stored download by the catalog id and, when one exists, attaches it and its
	 * record id to response. When none is found the current values are left unchanged, so this
	 * call never clears a download.
	 */
	private void setLocalCatalogObject() {
		VGDRMADownloadAsset downloadAsset = VGDRMCommandImpl.getInstance().getAssetFromAssetID(response.getId());
		if (downloadAsset != null) {
			response.setDownloadAsset(downloadAsset);
			response.setRecordId(downloadAsset.getRecordId());
		}
	}

	private void registerForSettingsNotifications() {
		if (settingsChangeReceiver == null) {
			settingsChangeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Recomputes the duration and size text on each settings broadcast; the bit
					// rate read from the extras is only logged, the new value is fetched inside
					// setDuration.
					FlixLog.d("PIFragment", "PIFragment settingsChangeReceiver.onReceive bitRate" + intent.getExtras().getInt("bitRate"));
					play_duration.setText(setDuration());
				}
			};
		}
		// Registered through LocalBroadcastManager, so only broadcasts sent inside this app
		// through the same manager reach it.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(settingsChangeReceiver, new IntentFilter("com.ryzmedia.tatasky.flix.settings"));
	}

	@Override
	public void onResume() {
		FlixLog.d("PIFragment", "onResume()");
		// Runs once after each onCreateView: reloads the stored download and dismisses
		// HomeScreen's progress dialog; the cast assumes the host activity is HomeScreen.
		if (isLaunchedPI) {
			setLocalCatalogObject(); /* This is to set the proper object */
			((HomeScreen) mActivity).dismissDialog();
			isLaunchedPI = false;
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		trailerRelatedMaterial = null;
		// Stops DRM callbacks before the views go away, since those callbacks write directly to
		// this fragment's widgets.
		deregisterForDownloadNotifications();
		unregisterSettingsNotification();
		if (!isFromMyVideos)
			FlixApplicationUtility.getInstance().removeLastFromFSVHierarchy();

		// Pending image downloads are cancelled with this fragment as the callback, matching the
		// registrations made in setImageToLayout and showTrailer.
		if (!TextUtils.isEmpty(trailerUrl))
			imageDownloader.cancelDownload(trailerUrl, this);
		if (!TextUtils.isEmpty(itemUrl))
			imageDownloader.cancelDownload(itemUrl, this);

		super.onDestroyView();
	}

	private void unregisterSettingsNotification() {
		if (settingsChangeReceiver != null)
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(settingsChangeReceiver);
	}

	/**
	 * Only a stream-only asset with no local download gets a disabled Download button;
	 * updateAssetAction also turns its sound effects off, which onClick uses to ignore taps.
	 */
	private void updateDownloadIconVisibility() {
		FlixLog.d("PIFragment", "updateDownloadIconVisibility()");
		if (response.isStreamOnly() && null == response.getDownloadAsset())
			updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.download_disabled, true);
	}

	private void updateDownloadStatusDetails() {
		if (response.getDownloadAsset() != null) {
			FlixLog.d("PIFragment", "updateDownloadStatusDetails()");
			VGDRMADownloadAsset downloadAsset = response.getDownloadAsset();
			int status = downloadAsset.getDownloadState();
			FlixLog.e("status", status + "");
			// Registration happens before the widgets are updated, so state changes that follow
			// reach this fragment.
			registerForDownloadNotification(status);
			// For states 0, 3, 4 and 5 the status row replaces the Download button; when offline,
			// Play is disabled as well.
			if (status == 0 || status == 3 || status == 4 || status == 5) {
				downloadIcon.setVisibility(View.GONE);
				if (!NetworkUtil.getInstance(mActivity).isNetworkAvailable())
					updateAssetAction(playIcon, "Play", R.drawable.ic_play_disabled, true);
				downloadFailedlayout.setVisibility(View.GONE);
				dwnldStatusLayout.setVisibility(View.VISIBLE);
			}
			updateWidgetsOnDRMStateChange(status, downloadAsset.getDownloadFailureReason());
			// Progress is rebuilt from the stored asset's available and total milliseconds, so
			// reopening the screen shows the same percentage as live updates.
			updateProgressBar(downloadAsset.getAvailableMilliSec(), downloadAsset.getDuration());
		} else {
			// No local download: the separator, status row and failure row are all hidden.
			dwnldSeperator.setVisibility(View.GONE);
			dwnldStatusLayout.setVisibility(View.GONE);
			downloadFailedlayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only states 0, 3, 4 and 5 register this fragment for DRM callbacks; any other state leaves
	 * registration as it is. handleDownloadAction passes 0 and downloadAsset passes 5 purely to
	 * force registration after a transfer starts.
	 */
	private void registerForDownloadNotification(int status) {
		FlixLog.d("PIFragment", "registerForDownloadNotification() status:" + status);
		switch (status) {
			case 0:
			case 3:
			case 4:
			case 5:
				VGDRMCommandImpl.getInstance().registerListener(this);
				break;
		}
	}

	private void deregisterForDownloadNotifications() {
		VGDRMCommandImpl.getInstance().deRegisterListener(this);
	}

	/**
	 * Converts played durations into estimated sizes using the download asset's quality as the bit
	 * rate, then shows progress by size plus a percentage string. With no download asset attached
	 * nothing changes.
	 */
	private void updateProgressBar(long downloadedDuration, long totalDuration) {

		if (response.getDownloadAsset() != null) {
			int i = Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000;
			int bitRate = 0;
			// Quality below 5000 is used as it is, otherwise it is divided by 1000. Example:
			// "3000" stays 3000, while "2500000" becomes 2500; the same rule is repeated in
			// setDuration.
			if (Integer.parseInt(response.getDownloadAsset().getContentQuality()) < 5000) {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality());
			} else {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000;
			}

			long totalSize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(totalDuration, bitRate);
			long downloadedSize = FlixApplicationUtility.getInstance().getFileSizeFromDuration(downloadedDuration, bitRate);
			// Sizes are cast to int for the ProgressBar, so maximum and progress share the same
			// scale.
			mDownloadBar.setMax((int) totalSize);
			mDownloadBar.setProgress((int) downloadedSize);
			FlixLog.d("PIDialogFragment", "downLoadProgressNotification()  payload assetid " + downloadedDuration + "payload.getDuration()  " + totalDuration);

			// A call with (0, 0) yields a zero total and hides the percentage text; the completion
			// and delete paths rely on this to clear the display.
			if (totalSize == 0)
				downloadStatus_details.setVisibility(View.INVISIBLE);
			else {
				downloadStatus_details.setVisibility(View.VISIBLE);
				downloadStatus_details.setText(FlixApplicationUtility.getInstance().getDownloadPercentString(downloadedSize, totalSize));
			}
		}
	}

	private void updateWidgetsOnDRMStateChange(int status, int reason) {
		FlixLog.d("PIFragment", "updateWidgetsOnDRMStateChange() status" + status);
		// The label text is also state: onClick reads it back to choose between pausing and
		// resuming.
		downloadTxt.setText(FlixApplicationUtility.getInstance().getDownloadTextBasedOnStatus(status));
		updateIcons(status, reason);
	}

	private void updateDownloadFailedLayout(int payload) {
		dwnldStatusLayout.setVisibility(View.GONE);
		// The failure reason maps to a message and an error type. Only error type 0 brings the
		// Download button back for a retry; any other type hides it.
		DRMMessageType messageType = DRMMessages.getTypeOfDrmError(mActivity, payload);
		downloadfailed_reason.setText(messageType.getErrorMessage());
		downloadFailedlayout.setVisibility(View.VISIBLE);
		deleteIcon.setVisibility(View.VISIBLE);
		// Offline, both Play and Download are shown disabled even if the error type below makes
		// Download visible.
		if (!NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
			updateAssetAction(playIcon, "Play", R.drawable.ic_play_disabled, true);
			updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.download_disabled, true);
		}
		if (messageType.getErrorType() == 0) {

			downloadIcon.setVisibility(View.VISIBLE);
		} else {
			downloadIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns to the in-progress layout after a failed download was resumed: label for status 8,
	 * failure row and Delete hidden, pause icon disabled until a real state change arrives.
	 */
	private void updateUiToReinitiateDownload() {
		FlixLog.d("PIFragment", "updateUiToReinitiateDownload ");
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

	private void updateIcons(int status, int failurereason) {
		// Skipped while the fragment has no activity, since the branches read resources and
		// network state.
		if (null != mActivity) {
			switch (status) {
				case 0:
					// State 0 shows an enabled pause icon.
					updateImageResource(pauseDownload, R.drawable.ic_pause, false);
					break;
				case 1:
					// State 1: the status and failure rows go away, the download button becomes an
					// enabled Delete, Play is enabled, and the stored asset is reloaded so the
					// validity text reflects the finished download.
					dwnldSeperator.setVisibility(View.GONE);
					dwnldStatusLayout.setVisibility(View.GONE);
					downloadFailedlayout.setVisibility(View.GONE);
					downloadIcon.setVisibility(View.VISIBLE);
					// Zero sizes hide the percentage text.
					updateProgressBar(0, 0);
					updateAssetAction(downloadIcon, getResources().getString(R.string.delete), R.drawable.ic_item_delete, false);
					updateAssetAction(playIcon, "Play", R.drawable.ic_play, false);
					setLocalCatalogObject();
					item_validity.setVisibility(View.VISIBLE);
					item_validity.setText(setRentalinfo());
					break;
				case 2:
				case 6:
					// States 2 and 6 both show the failure row with a message derived from the
					// failure reason.
					updateDownloadFailedLayout(failurereason);
					break;
				case 3:
					// State 3 offers an enabled resume icon only when the network is available;
					// offline it is shown disabled.
					if (NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
						updateImageResource(pauseDownload, R.drawable.pi_resume_action, false);
					} else {
						updateImageResource(pauseDownload, R.drawable.pi_download_disabled, true);
					}
					break;
				case 4:
				case 5:
					// States 4 and 5 show the disabled download icon in place of pause.
					updateImageResource(pauseDownload, R.drawable.pi_download_disabled, true);
					break;

				default:
					break;
			}
		}
	}

	private void setCastdetails(TextView castDetails, View view) {
		// The map holds joined names per role; empty means no credits to show.
		HashMap<String, String> castInfo = FlixApplicationUtility.getInstance().prepareCastInfo(response.getCredits(), false);
		if (castInfo.size() > 0) {
			// Keys are looked up exactly as written, including the different case of Producer.
			String cast = castInfo.get("ACTOR");
			String director = castInfo.get("DIRECTOR");
			String producer = castInfo.get("Producer");

			// Non-empty parts are joined with newlines in the order cast, director, producer.
			// Example: cast "A", no director, producer "P" gives "A\nP".
			String responseString = "";
			if (!TextUtils.isEmpty(cast)) {
				if (!TextUtils.isEmpty(director) && !TextUtils.isEmpty(producer)) {
					responseString = cast + '\n' + director + '\n' + producer;
				} else if (!TextUtils.isEmpty(director)) {
					responseString = cast + '\n' + director;
				} else if (!TextUtils.isEmpty(producer)) {
					responseString = cast + '\n' + producer;
				} else
					responseString = cast;

			} else {
				if (!TextUtils.isEmpty(director) && !TextUtils.isEmpty(producer)) {
					responseString = director + '\n' + producer;
				} else if (!TextUtils.isEmpty(director)) {
					responseString = director;
				} else if (!TextUtils.isEmpty(producer)) {
					responseString = producer;
				}
			}
			castDetails.setText(responseString);
		} else {
			((RelativeLayout) castDetails.getParent()).setVisibility(View.GONE);
			view.findViewById(R.id.crew_details_sep).setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null unless a download asset exists in state 1; then it formats the minutes left
	 * before that download expires.
	 */
	private String setRentalinfo() {
		String str = null;

		if ((response.getDownloadAsset() != null) && response.getDownloadAsset().getDownloadState() == 1) {
			int validity_in_minutes = response.getDownloadAsset().getTimeLeftToExpirationMinutes();
			str = FlixApplicationUtility.getInstance().getFormattedAssetValidity(validity_in_minutes);
			FlixLog.e("DRM Validity duration", "str= " + str + ",validity_in_minutes=" + validity_in_minutes);
		}
		return str;
	}

	private String setDuration() {
		String str;
		// Duration is in milliseconds and converted to whole minutes. Example: 5,400,000 ms gives
		// 90 minutes, so hr = 1 and min = 30, producing "1 hr 30 min".
		int data = response.getDuration() / 60000;
		int hr = data / 60;
		int min = data % 60;

		FlixLog.e("item duration", "data=" + hr + " hr " + min + " min" + ",sec=" + response.getDuration());
		if (hr > 0)
			str = hr + " hr " + min + " min";
		else
			str = min + " min";

		// The bit rate comes from the stored download's quality when there is one, otherwise from
		// the app's configured download bit rate.
		int bitRate = 0;
		if (response.getDownloadAsset() != null) {
			bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000;
		} else {
			bitRate = FlixApplicationUtility.getInstance().getDownloadBitRate();
		}

		if (response.getDownloadAsset() != null) {
			if (Integer.parseInt(response.getDownloadAsset().getContentQuality()) < 5000) {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality());
			} else {
				bitRate = Integer.parseInt(response.getDownloadAsset().getContentQuality()) / 1000;
			}
		}

		// The size estimate uses the full catalog duration, not the part already downloaded.
		String size = FlixApplicationUtility.getInstance().getFileSize(response.getDuration(), bitRate);

		return str + " - " + size;
	}

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();

		// Debounces taps across all buttons. Example: last accepted click at 10,000 ms and this
		// one at 10,600 ms gives 600 < 1000, so it is ignored and mLastClickTime stays at 10,000.
		if ((currentTime - mLastClickTime) < 1000) {
			FlixLog.e("PIFragment", "Double tap is not allowed");
			return;
		}

		mLastClickTime = currentTime;
		int id = v.getId();
		FlixLog.d("Btn Click", "Clicked: is Sound effect enabled "+v.isSoundEffectsEnabled());
		// Play needs the DRM layer to be initialized; the download button's current text then
		// chooses between streaming and local playback.
		if (id == R.id.play_btn && VGDRMCommandImpl.getInstance().isDRMInitialized()) {
			if (mActivity != null && mActivity instanceof HomeScreen) {
				String actioToBePerformed = downloadIcon.getText().toString();
				// Text Download means no local copy yet, so Play streams: after the subscription
				// check, DownloadManager is asked for a playable asset with action 4, answered in
				// notifyFECMState.
				if ("Download".equalsIgnoreCase(actioToBePerformed)) {
					if (mActivity != null && mActivity instanceof HomeScreen) {
						((HomeScreen) mActivity).showDialog();
					}
					new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

						@Override
						public void notifySubscriptionStatus(HashMap<String, String> returnVal) {
							if (mActivity != null && mActivity instanceof HomeScreen) {
								((HomeScreen) mActivity).dismissDialog();
							}
							FlixLog.d("PIFragment", "notifySubscriptionStatus");
							// A null result stops silently; code 0x3EB gets a touch-to-clear popup
							// without payload, 0x3EC one carrying the code so alertButtonClick can
							// act on it, and any other code a confirmation popup of type 23.
							if (returnVal != null && returnVal.get("returnVal") == "0") {
								((HomeScreen) mActivity).showDialog();
								DownloadManager downloadManager = new DownloadManager(mActivity);
								downloadManager.getPlayAsset(response, 4, PIFragment.this);
							} else if (returnVal == null) {
								return;
							} else if ("0x3EB".equals(returnVal.get("errCode"))) {
								showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), "");
							} else if ("0x3EC".equals(returnVal.get("errCode"))) {
								showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"));
							} else {
								showConfirmationPopUP(PIFragment.this, returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"), 23);
							}

						}
					}).getSubscription(mActivity);
				} else if ("Delete".equalsIgnoreCase(actioToBePerformed)) {
					// Without storage access the local copy cannot be played, so the tap only
					// logs.
					if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {
						FlixLog.e("Android M", "No access to Storage");
					} else {
						if (mActivity != null && mActivity instanceof HomeScreen) {
							((HomeScreen) mActivity).showDialog();
						}
						new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

							@Override
							public void notifySubscriptionStatus(HashMap<String, String> returnVal) {
								if (mActivity != null && mActivity instanceof HomeScreen) {
									((HomeScreen) mActivity).dismissDialog();
								}
								if (returnVal != null && returnVal.get("returnVal") == "0") {
									// Local playback addresses the download by its record id with
									// source type OTT and asset type 3, starts at the saved
									// position, and carries the stored metadata when present.
									Asset mPlayAsset = new Asset();
									mPlayAsset.setSourceType("OTT");
									mPlayAsset.setChannel_id(response.getRecordId() + "");
									mPlayAsset.setAsset_type(3);
									mPlayAsset.setStartPosition(getStartPosition());
									if (response.getDownloadAsset() != null)
										mPlayAsset.setMetadata(response.getDownloadAsset().getMetaData());

									if (mActivity != null && mActivity instanceof HomeScreen)
										((HomeScreen) mActivity).launchVideoScreen(mPlayAsset, response.getTitle(), response.getId(), false, null, null, null, null);
								} else if (returnVal == null) {
									return;
								} else if ("0x3EB".equals(returnVal.get("errCode"))) {
									showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), "");
								} else if ("0x3EC".equals(returnVal.get("errCode"))) {
									showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"));
								} else {
									showConfirmationPopUP(PIFragment.this, returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"), 23);
								}

							}
						}).getSubscription(mActivity);
					}
				}
			}
		} else if (id == R.id.download_btn && v.isSoundEffectsEnabled()) {
			if (null != mActivity && mActivity instanceof HomeScreen) {
				if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {
					FlixLog.e("Android M", "No access to Storage");
					((HomeScreen) mActivity).showPermissionPopUP();
				} else {
					String actioToBePerformed = downloadIcon.getText().toString();
					// Starting a download also requires DRM initialization; Delete only asks for
					// confirmation with alert type 22.
					if (actioToBePerformed.equalsIgnoreCase(getResources().getString(R.string.download)) && VGDRMCommandImpl.getInstance().isDRMInitialized()) {
						handleDownloadAction();
					} else if ("Delete".equalsIgnoreCase(actioToBePerformed)) {
						String str = getString(R.string.DEL_CONFIRMATION_MSG) + response.getTitle() + getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
						showConfirmationPopUP(this, getString(R.string.del_confirmation), str, "", 22);
					}
				}
			}
		} else if (id == R.id.back_btn) {
			if (mActivity instanceof HomeScreen) {
				((HomeScreen) mActivity).onBackPressed();
			}
		} else if (id == R.id.trailer_play) {
			((HomeScreen) mActivity).showDialog();
			AssetsContent response_trailer = new AssetsContent();
			response_trailer.setId(trailerRelatedMaterial.getId());
			response_trailer.setInstanceId(trailerRelatedMaterial.getInstanceId());
			DownloadManager downloadManager = new DownloadManager(mActivity);
			downloadManager.getPlayAsset(response_trailer, 5, this);
		} else if (id == R.id.pause_download) {
			// Offline taps do nothing. The label must read exactly Downloading or Paused for
			// either call to be made; any other label ignores the tap.
			if (NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
				String downloadingStatus = downloadTxt.getText().toString();
				if (!TextUtils.isEmpty(downloadingStatus)) {
					if ("Downloading".equals(downloadingStatus)) {
						VGDRMCommandImpl.getInstance().pauseDownloadingAsset((int) response.getRecordId());
					} else if ("Paused".equals(downloadingStatus)) {
						VGDRMCommandImpl.getInstance().resumePausedAsset((int) response.getRecordId());
					}
				}
			}
		} else if (id == R.id.cancel_download) {
			// Cancel and delete share alert type 22, so both end in the same delete handling in
			// alertButtonClick.
			String alertMsg = getString(R.string.CANCEL_CONFIRMATION) + response.getTitle() + "\"?";
			showConfirmationPopUP(this, getString(R.string.del_confirmation), alertMsg, "", 22);
		} else if (id == R.id.delete_btn) {
			String str = getString(R.string.DEL_CONFIRMATION_MSG) + response.getTitle() + getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
			showConfirmationPopUP(this, getString(R.string.del_confirmation), str, "", 22);
		}
	}

	private void handleDownloadAction() {
		// A visible failure row with a known record means an earlier download failed; resuming it
		// is tried first. Result 0 returns to the in-progress layout and registers for callbacks;
		// any other result deletes the record and clears it so a fresh download starts below.
		if (downloadFailedlayout.getVisibility() == View.VISIBLE && null != response && response.getRecordId() != 0) {
			FlixLog.d("PIFragment", "handleDownloadAction trying to resume failed asset");
			int status = VGDRMCommandImpl.getInstance().resumePausedAsset((int) response.getRecordId());
			if (status == 0) {
				updateUiToReinitiateDownload();
				registerForDownloadNotification(0);
				return;
			} else {
				VGDRMCommandImpl.getInstance().deleteAsset((int) response.getRecordId(), response.getId());
				response.setDownloadAsset(null);
				response.setRecordId(0);
			}
		}

		if (null != this.mActivity && mActivity instanceof HomeScreen) {
			((HomeScreen) mActivity).showDialog();
		}
		// Every new download passes the subscription check; the result arrives asynchronously in
		// this listener, after the dialog shown above.
		new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

			@Override
			public void notifySubscriptionStatus(HashMap<String, String> returnVal) {
				if (mActivity != null && mActivity instanceof HomeScreen) {
					((HomeScreen) mActivity).dismissDialog();
				}
				if (returnVal != null && returnVal.get("returnVal") == "0") {
					// Free space is estimated from the full duration at the configured bit rate;
					// when short, a disk-full popup is shown instead.
					if (FlixApplicationUtility.getInstance().isFreeSpaceAvailable(response.getDuration(), FlixApplicationUtility.getInstance().getDownloadBitRate()))
					{
						((HomeScreen) mActivity).showDialog();
						DownloadManager downloadManager = new DownloadManager(mActivity);
						// The start time and hierarchy path are stored on the asset before action
						// 3 is requested; notifyFECMState then starts the DRM download.
						response.setDownloadInitiatedTime(System.currentTimeMillis());
						response.setCmdcPath(FlixApplicationUtility.getInstance().constructFSVHierarchy());
						downloadManager.getPlayAsset(response, 3, PIFragment.this);
					}
					else
						showTouchToClearPopUP(getString(R.string.DISK_ERROR_TITLE), getString(R.string.FAILED_REASON_DISK_FULL), "");
				} else if (returnVal == null) {
					return;
				} else if ("0x3EB".equals(returnVal.get("errCode"))) {
					showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), "");
				} else if ("0x3EC".equals(returnVal.get("errCode"))) {
					showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"));
				} else {
					showConfirmationPopUP(PIFragment.this, returnVal.get("errTitle"), returnVal.get("errMsg"), returnVal.get("errCode"), 23);
				}

			}
		}).getSubscription(mActivity);
	}

	private void showTouchToClearPopUP(String title, String message, String payload) {
		// Alert type 29 routes the tap back to the type 29 branch of alertButtonClick with this
		// payload; the popup is not cancelable, so it closes only through that tap.
		SingleTouchAlertFragment touchToClearView = new SingleTouchAlertFragment();
		touchToClearView.setDialogInfo(this, 29, "touch_to_clear_subscribe");
		Bundle mBundle = new Bundle();
		mBundle.putString("alert_title", title);
		mBundle.putString("alert_message", message);
		mBundle.putInt("alert_type", 29);
		mBundle.putString("alert_payload", payload);
		touchToClearView.setArguments(mBundle);
		touchToClearView.setCancelable(false);
		((HomeScreen) mActivity).blurPhoneView(touchToClearView);
	}

	protected void showPermissionPopUP(FlixDialogFragment.AlertClickListener listner, String title, String message, String errorPayload) {
		PermissionAlertFragment permissionFragment = new PermissionAlertFragment();
		permissionFragment.setListener(listner);
		Bundle mBundle = new Bundle();
		mBundle.putString("alert_title", title);
		mBundle.putString("alert_message", message);
		// The payload key is added only for non-empty text; errorPayload itself must not be null
		// because a method is called on it.
		if (!errorPayload.equalsIgnoreCase(""))
			mBundle.putString("alert_payload", errorPayload);
		permissionFragment.setArguments(mBundle);
		permissionFragment.setCancelable(false);
		((HomeScreen) mActivity).blurPhoneView(permissionFragment);
	}

	/**
	 * Returns the saved viewing position from the stored download's custom metadata, or 0 when
	 * there is no download or no saved value.
	 */
	protected int getStartPosition() {
		int position = 0;
		setLocalCatalogObject(); /* This is to set the proper object */
		if (response.getDownloadAsset() != null) {
			// A missing metadata value starts at 0; parseInt throws on non-numeric text.
			String positionStr = response.getDownloadAsset().getCustomMetadataByPropertyName("lastViewedPosition");
			position = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
		}
		FlixLog.d("PIFragment", "getStartPosition() position: " + position);
		return position;

	}

	@SuppressWarnings("deprecation")
	@Override
	public void downloadComplete(String url, RecyclingBitmapDrawable drawable) {
		// The URL decides which view gets the image. When both URLs are the same, the poster and
		// the trailer image are both updated from that callback.
		if (url.equals(itemUrl)) {
			// A null drawable means no image was produced; the spinner is hidden and the no-poster
			// image is shown instead.
			if (drawable != null) {
				posterBar.setVisibility(View.GONE);
				// setBackground exists from API level 16; older releases use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(drawable);
				else
					itemImage.setBackground(drawable);
				drawable.setIsReferenced(false);
			} else {
				posterBar.setVisibility(View.GONE);
				if (Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					itemImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		}
		if (url.equals(trailerUrl)) {
			// The trailer still and play image are revealed whether or not the image arrived,
			// using the placeholder when it did not.
			if (drawable != null) {
				trailerImgProgress.setVisibility(View.INVISIBLE);
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(drawable);
				else
					trailerImage.setBackground(drawable);
				drawable.setIsReferenced(false);
			} else {
				trailerImgProgress.setVisibility(View.INVISIBLE);
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					trailerImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		}
	}

	/**
	 * Scans related materials for the first entry with the trailer classification string and
	 * remembers it. Returns true only when one is found and the network is available, so offline
	 * no trailer is offered even though the field may already be set.
	 */
	private boolean isTrailerAvailable() {
		boolean isAvailable = false;
		List<RelatedMaterial> relMaterialList = response.getRelatedMaterial();
		if (relMaterialList != null && relMaterialList.size() > 0) {
			for (int i = 0; i < relMaterialList.size(); i++) {
				RelatedMaterial relMaterial = relMaterialList.get(i);
				String classification = relMaterial.getClassification();
				if ("urn:nnds:Metro:metadata:MediaTypeCS:2007:1.1".equals(classification)) {
					trailerRelatedMaterial = relMaterial;
					isAvailable = true;
					break;
				}
			}
		}
		return isAvailable && NetworkUtil.getInstance(mActivity).isNetworkAvailable();
	}

	@SuppressWarnings("deprecation")
	private void setImageToLayout() {
		if (null != response.getMedia()) {
			// With two or more entries, only the first two are considered. An entry with zero
			// width and height and an http URI is used for both poster and trailer, the first
			// entry winning.
			if (response.getMedia().size() > 1) {
				if (response.getMedia().get(0).getWidth() == 0 && response.getMedia().get(0).getHeight() == 0 && response.getMedia().get(0).getUri().startsWith("http")) {
					itemUrl = response.getMedia().get(0).getUri();
					trailerUrl = response.getMedia().get(0).getUri();
				} else if (response.getMedia().get(1).getWidth() == 0 && response.getMedia().get(1).getHeight() == 0 && response.getMedia().get(1).getUri().startsWith("http")) {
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
				if (response.getMedia().get(0).getWidth() == 0 && response.getMedia().get(0).getHeight() == 0 && response.getMedia().get(0).getUri().startsWith("http")) {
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
		FlixLog.e("PIFragment", "Title URL before =" + itemUrl + ", TrailerUrl=" + trailerUrl);
		// A thumbnail URI overrides any poster chosen from media, but the trailer still is
		// unaffected.
		if (!TextUtils.isEmpty(response.getThumbnail_uri())) {
			itemUrl = response.getThumbnail_uri();
		}
		FlixLog.e("PIFragment", "Title URL after =" + itemUrl + ", TrailerUrl=" + trailerUrl);

		if (!TextUtils.isEmpty(itemUrl)) {
			// A cached image is shown at once; otherwise the spinner shows until downloadComplete
			// delivers it.
			RecyclingBitmapDrawable mBitmapDrawable = imageDownloader.getCachedRecyclingBitmapDrawable(itemUrl);
			if (mBitmapDrawable != null) {
				if (Build.VERSION.SDK_INT < 16)
					itemImage.setBackgroundDrawable(mBitmapDrawable);
				else
					itemImage.setBackground(mBitmapDrawable);
				mBitmapDrawable.setIsReferenced(false);
			} else {
				posterBar.setVisibility(View.VISIBLE);
				imageDownloader.startDownload(itemUrl, this);
			}
		} else {
			posterBar.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT < 16)
				itemImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
			else
				itemImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
		}
		showTrailer();
	}

	private void showTrailer() {
		FlixLog.d("PIFragment", "showTrailer ");
		if (isTrailerAvailable()) {
			trailer_layout.setVisibility(View.VISIBLE);
			watchTrailer.setVisibility(View.VISIBLE);
			// With no trailer URL the trailer area still appears, using the placeholder image,
			// since a playable trailer exists.
			if (!TextUtils.isEmpty(trailerUrl)) {
				RecyclingBitmapDrawable mBitmapDrawable = imageDownloader.getCachedRecyclingBitmapDrawable(trailerUrl);
				if (mBitmapDrawable != null) {
					trailerImgProgress.setVisibility(View.INVISIBLE);
					trailerImage.setVisibility(View.VISIBLE);
					trailerPlayImg.setVisibility(View.VISIBLE);
					if (Build.VERSION.SDK_INT < 16)
						trailerImage.setBackgroundDrawable(mBitmapDrawable);
					else
						trailerImage.setBackground(mBitmapDrawable);
					mBitmapDrawable.setIsReferenced(false);
				} else {
					trailerImgProgress.setVisibility(View.VISIBLE);
					imageDownloader.startDownload(trailerUrl, this);
				}
			} else {
				trailerImage.setVisibility(View.VISIBLE);
				trailerPlayImg.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < 16)
					trailerImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_no_poster));
				else
					trailerImage.setBackground(getResources().getDrawable(R.drawable.ic_no_poster));
			}
		} else {
			watchTrailer.setVisibility(View.GONE);
			trailer_layout.setVisibility(View.GONE);
			// Without a trailer the info block's margins are zeroed so it moves up into the freed
			// space.
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) assetInfoLayout.getLayoutParams();
			p.setMargins(0, 0, 0, 0); // left, top, right, bottom
			assetInfoLayout.setLayoutParams(p);
		}
	}

	@SuppressWarnings("deprecation")
	private void setVideoPlayDetails() {
		FlixLog.e("Video properties", response.getAudioType() + "& " + response.getVideoFormat() + "& " + response.getAspectRatio());
		// If audio type, video format and aspect ratio are all empty, no badge is touched,
		// including parental rating and genre, so all keep their layout visibility.
		if (!TextUtils.isEmpty(response.getAudioType()) || !TextUtils.isEmpty(response.getVideoFormat()) || !TextUtils.isEmpty(response.getAspectRatio())) {
			if (!TextUtils.isEmpty(response.getAudioType())) {
				// Only the exact value dolby digital gets a badge; any other audio type hides it.
				if ("dolby digital".equals(response.getAudioType()))
					audioDetails.setImageResource(R.drawable.audio_db);
				else
					audioDetails.setVisibility(View.GONE);
			} else {
				audioDetails.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(response.getVideoFormat())) {
				// Only sd and hd set an icon; any other non-empty format leaves the view as laid
				// out.
				if ("sd".equals(response.getVideoFormat()))
					videoDetails.setImageResource(R.drawable.sd);
				else if ("hd".equals(response.getVideoFormat()))
					videoDetails.setImageResource(R.drawable.ic_hd);
			} else {
				videoDetails.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(response.getAspectRatio())) {
				if ("4:3".equals(response.getAspectRatio()))
					aspectRatio.setImageResource(R.drawable.ar_four_nine);
				else if ("16:9".equals(response.getAspectRatio()))
					aspectRatio.setImageResource(R.drawable.ar_sixteen_nine);
			} else {
				aspectRatio.setVisibility(View.GONE);
			}
			// The rating text is parsed as an integer and mapped to an icon; without a rating
			// object or text the badge is hidden.
			if(null!= response.getParentalRating()){
			if (!TextUtils.isEmpty(response.getParentalRating().getRating())) {
				parental_rating.setImageResource(FlixApplicationUtility.getInstance().getParentalRatingIconMapping(Integer.parseInt(response.getParentalRating().getRating())));
			} else {
				parental_rating.setVisibility(View.GONE);
			}
			}else{
				parental_rating.setVisibility(View.GONE);
			}
			if (response.getGenres() != null) {
				// The genre text ends hidden whether or not genres exist.
				item_genre.setVisibility(View.GONE);
			} else {
				item_genre.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void notifyFECMState(int status, Asset asset, int action, int errorId) {
		if (mActivity != null) {
			FlixLog.e("PIFragment", "notifyFECMState() action" + action + " status:" + status);
			// Status 0 is success, and the action echoes the request: 3 starts the download, 4
			// streams the asset, 5 plays the trailer.
			if (status == 0) {
				if (action == 3) {
					FlixLog.e("PIFragment", "notifyFECMState() DownloadAction");
					downloadFailedlayout.setVisibility(View.GONE);
					dwnldSeperator.setVisibility(View.VISIBLE);
					dwnldStatusLayout.setVisibility(View.VISIBLE);
					downloadIcon.setVisibility(View.GONE);
					deleteIcon.setVisibility(View.GONE);
					playIcon.setVisibility(View.VISIBLE);
					playIcon.setEnabled(true);
					downloadAsset(asset);
				} else if (action == 4) {
					FlixLog.e("PIFragment", "notifyFECMState() PlayAction");
					if (mActivity != null && mActivity instanceof HomeScreen) {
						// Price sent to the player is "0" for subscription content or when no DRM
						// attributes exist, otherwise the attribute price as text.
						String price = "0";
						if (null != response && null != response.getContentNdsDrmAttributes()) {
							if (response.getContentNdsDrmAttributes().isSubscription())
								price = "0";
							else
								price = "" + response.getContentNdsDrmAttributes().getPrice();
						}
						// The catalog expiry goes to the player as 14-digit yyyyMMddHHmmss text in
						// the device's default time zone.
						Calendar expiryTime = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));
						expiryTime.setTimeInMillis(response.getIdExpiry());
						String catalogExpiry = formatter.format(expiryTime.getTime());
						// The stream type label is SVOD unless the asset is catch-up.
						String streamInfo = "SVOD";
						if (response.isCatchUp())
							streamInfo = "CATCHUP";

						((HomeScreen) mActivity).launchVideoScreen(asset, response.getTitle(), response.getId(), false, price, catalogExpiry, response.getFlixProviderInfo(), streamInfo);
					}
				} else if (action == 5) {
					FlixLog.e("PIFragment", "notifyFECMState() Trailer Play: " + asset.getUrl());
					if (mActivity != null && mActivity instanceof HomeScreen) {
						String price = "0";
						if (null != response && null != response.getContentNdsDrmAttributes()) {
							if (response.getContentNdsDrmAttributes().isSubscription())
								price = "0";
							else
								price = "" + response.getContentNdsDrmAttributes().getPrice();
						}
						Calendar expiryTime = Calendar.getInstance();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en"));
						expiryTime.setTimeInMillis(response.getIdExpiry());
						String catalogExpiry = formatter.format(expiryTime.getTime());

						// The trailer player receives the whole catalog asset serialized to JSON
						// with Gson as its metadata.
						asset.setMetadata(new Gson().toJson(response));

						((HomeScreen) mActivity).launchVideoScreen(asset, response.getTitle(), response.getId(), true, price, catalogExpiry, response.getFlixProviderInfo(), "TRAILER");
					}
				}
			} else {
				// The generic error message appends the error id; 503 gets a dedicated unreachable
				// title and message without the code.
				String title = getResources().getString(R.string.http_error_header);
				String message = getResources().getString(R.string.http_error_msg) + " " + errorId;
				if (errorId == 503) {
					title = getResources().getString(R.string.HE_UNREACHABLE);
					message = getResources().getString(R.string.HE_NOT_REACHABLE_NO_CODE);
				}

				((HomeScreen) mActivity).showErrorPopup(title, message, "pi_error", 28, "");
			}
			((HomeScreen) mActivity).dismissDialog();
		}
	}

	private void downloadAsset(final Asset asset) {
		try {
			FlixLog.d("PIFragment", "downloadAsset() " + itemUrl);
			// The configured rate is multiplied by 1000 and passed as text, e.g. 2500 becomes
			// "2500000"; stored quality values of 5000 or more are divided back by 1000 when sizes
			// are estimated.
			int bitRate = FlixApplicationUtility.getInstance().getDownloadBitRate()*1000;
			int recordid = VGDRMCommandImpl.getInstance().downloadAsset(asset, String.valueOf(bitRate), response.getId(), response.getTitle());
			if (!TextUtils.isEmpty(itemUrl)) {
				// The poster is kept in persistent storage so the downloaded item can show it
				// later.
				ImageDownloadManager.getInstance(mActivity).saveImageInPersistantStorage(itemUrl);
			}
			// The new record id is stored before the listener is registered, so callbacks for it
			// pass the record-id filter.
			response.setRecordId(recordid);
			// The retry count in the download's metadata starts at "0".
			VGDRMCommandImpl.getInstance().updateDownloadretryInMetadata(recordid, 0 + "");
			setLocalCatalogObject();
			// The size now follows the download's own quality, so settings broadcasts are no
			// longer needed.
			unregisterSettingsNotification();
			registerForDownloadNotification(5);
		} catch (VGDrmDownloadException e) {
			// A failed start is shown as state 2 with the exception's error code as the failure
			// reason.
			updateWidgetsOnDRMStateChange(2, e.getErrorCode());
		}
	}

	/**
	 * Message notifications are ignored by this screen.
	 */
	@Override
	public void messageNotification(int messageType, int payload, String assetId) {

	}

	@Override
	public void downLoadProgressNotification(DownloadStatusPayload payload) {
		FlixLog.d("PIFragment", "downLoadProgressNotification() response id:" + response.getRecordId() + " payload assetid " + payload.getRecordId());
		// Only events for this asset's record id are used, so progress of other downloads does not
		// move this bar.
		if (payload != null && payload.getRecordId() == response.getRecordId()) {
			FlixLog.d("PIFragment", "downLoadProgressNotification() payload.getDuration(): " + payload.getDuration() + " payload.getAvailableMilliSeconds(): "
					+ payload.getAvailableMilliSeconds());
			FlixLog.e("Download progress", "Available=" + payload.getAvailableKiloBytes() + ", Fullsize=" + payload.getAssetSize());
			updateProgressBar((int) payload.getAvailableMilliSeconds(), (int) payload.getDuration());
		}
	}

	@Override
	public void downloadStateChangedNotification(DownloadStatusPayload payload) {
		FlixLog.d("PIFragment", "downloadStateChangedNotification()");
		// Same record-id filter; the new state and failure reason drive the label and icons.
		if (payload != null && payload.getRecordId() == response.getRecordId()) {
			updateWidgetsOnDRMStateChange(payload.getDownloadState(), payload.getDownloadFailureReason());
		}

	}

	/**
	 * Sets label, top icon, color and enabled state together; sound effects follow the enabled
	 * state, which onClick checks for the download button.
	 */
	private void updateAssetAction(TextView textView, String action, int drawableId, boolean isDisabled) {
		textView.setText(action);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
		if (isDisabled) {
			textView.setTextColor(getResources().getColor(R.color.disable_white));
			textView.setSoundEffectsEnabled(false);
			textView.setEnabled(false);
		} else {
			textView.setTextColor(getResources().getColor(android.R.color.white));
			textView.setSoundEffectsEnabled(true);
			textView.setEnabled(true);
		}

	}

	/**
	 * Only the icon and sound-effect flag change; the view stays enabled and clickable, so
	 * onClick's pause branch decides by label alone.
	 */
	private void updateImageResource(ImageView imageView, int drawableId, boolean isDisabled) {
		imageView.setImageResource(drawableId);
		if (isDisabled) {
			imageView.setSoundEffectsEnabled(false);
		} else {
			imageView.setSoundEffectsEnabled(true);
		}
	}

	@Override
	public void alertButtonClick(int alertType, String payload, int buttonType) {
		// Button type 0 is the positive button; the alert type tells which popup sent it.
		if (buttonType == 0) {
			// Type 22 confirms a delete or cancel: the screen returns to the not-downloaded layout
			// with an enabled Download and Play.
			if (alertType == 22) {
				updateAssetAction(downloadIcon, "Download", R.drawable.pi_download, false);
				deleteIcon.setVisibility(View.GONE);
				updateProgressBar(0, 0);
				dwnldSeperator.setVisibility(View.GONE);
				dwnldStatusLayout.setVisibility(View.GONE);
				downloadFailedlayout.setVisibility(View.GONE);
				downloadIcon.setVisibility(View.VISIBLE);
				// The download asset is kept on screens opened from my videos, which are closed
				// afterwards by checkForPIRemoval.
				if(!isFromMyVideos)
				{
					response.setDownloadAsset(null);
				}
				registerForSettingsNotifications();
				// After registering for settings again, the size text is recomputed; without a
				// download asset it uses the configured download bit rate.
				play_duration.setText(setDuration());
				updateAssetAction(playIcon, "Play", R.drawable.ic_play, false);
				playIcon.setVisibility(View.VISIBLE);
				if (mActivity != null && mActivity instanceof HomeScreen) {
					((HomeScreen) mActivity).deleteAsset((int) response.getRecordId(), response.getId(), itemUrl);
					item_validity.setVisibility(View.GONE);
				}
				checkForPIRemoval(alertType);
			} else if (alertType == 23) {
				if (mActivity != null && mActivity instanceof HomeScreen) {
					((HomeScreen) mActivity).showDialog();
				}
				new SubscriptionStateUtil(new SubscriptionStateChangeListener() {

					@Override
					public void notifySubscriptionStatus(HashMap<String, String> returnVal) {
						if (mActivity != null && mActivity instanceof HomeScreen) {
							((HomeScreen) mActivity).dismissDialog();
						}
						if (returnVal != null && returnVal.get("returnVal") != "0") {
							showTouchToClearPopUP(returnVal.get("errTitle"), returnVal.get("errMsg"), payload);
						}
					}
				}).requestForSubscription(mActivity, payload);
			} else if (alertType == 29) {
				FlixLog.e("PIFragment", "Touch to clear of Subscription is clicked");
				if (!TextUtils.isEmpty(payload) && payload.equals("0x3EC")) {
					if (FlixApp.getInstance().getListener() != null)
						FlixApp.getInstance().sendExitAnalytics("APP");
					new SubscriptionStateUtil(null).requestForSubscription(mActivity, payload);
				}

			}
		} else if (buttonType == 2) {
			// Button type 2 opens this app's system details settings page in a new task.
			Intent i = new Intent();
			i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setData(Uri.parse("package:" + getActivity().getPackageName()));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(i, 0);

		}

	}

	/**
	 * After a delete, a screen opened from my videos is closed through back navigation, for any
	 * alert type except 1032.
	 */
	private void checkForPIRemoval(int alertType) {
		if (isFromMyVideos && null != mActivity && alertType != 1032) {
			((HomeScreen) mActivity).onBackPressed();
		}
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void drmInitStateChange(int drminitStatus) {

	}

	public boolean isLaunchedFromMyVideos() {
		return isFromMyVideos;
	}

	@Override
	public String getFragmentName() {
		return getClass().getSimpleName();
	}

	/**
	 * Resets to not-downloaded: Download enabled, asset cleared, record id set to -1, validity
	 * hidden. The status rows are not touched and nothing is deleted.
	 */
	public void removeDownloadAssetInfo() {
		updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.pi_download, false);
		response.setDownloadAsset(null);
		response.setRecordId(-1);
		item_validity.setVisibility(View.GONE);
	}

	public void notifyNetworkStatus(int state) {
		FlixLog.d("PIFragment", "notifyNetworkStatus() " + state);
		// States 1 and 2 enable Play; a failed download (state 2 or 6) whose failure maps to error
		// type 0 gets its Download button back, the same rule updateDownloadFailedLayout uses. Any
		// other state changes nothing.
		if (state == 1 || state == 2) {
			updateAssetAction(playIcon, "Play", R.drawable.ic_play, false);
			VGDRMADownloadAsset downloadAsset = response.getDownloadAsset();
			if (downloadAsset != null && (downloadAsset.getDownloadState() == 2 || downloadAsset.getDownloadState() == 6)) {
				DRMMessageType messageType = DRMMessages.getTypeOfDrmError(mActivity, downloadAsset.getDownloadFailureReason());
				if (messageType.getErrorType() == 0) {
					updateAssetAction(downloadIcon, getResources().getString(R.string.download), R.drawable.pi_download, false);
					downloadIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

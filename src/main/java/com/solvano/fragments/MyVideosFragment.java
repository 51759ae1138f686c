/*
 * Shows the user's downloaded videos in a grid and keeps each cell's download status in step with
 * callbacks from the VGDRMCommandImpl singleton. Content comes in through setMyvideosInfo before
 * the view is built, or later through reloadInfo. Each path either binds a MyVideosGridAdapter and
 * registers this fragment as a download listener, or shows an empty-state message. Progress and
 * state callbacks merge each payload into a per-record cache held by FlixApplicationUtility and
 * redraw the matching visible cell; while the grid scrolls they are held in scrollData and applied
 * once scrolling stops. The toolbar buttons pause or resume the whole download queue and toggle
 * edit mode, and playback first checks the subscription state.
 */
package com.solvano.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.util.Logger;
import com.solvano.adapter.MyVideosGridAdapter;
import com.solvano.command.drm.IVGDRMStatusListener;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.customcomponent.MyVideosGridItem;
import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.pojo.AssetsContent;
import com.solvano.pojo.MyVideosResponse;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;
import com.solvano.util.subscriptionState.SubscriptionStateChangeListener;
import com.solvano.util.subscriptionState.SubscriptionStateUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MyVideos fragment to display the user downloaded videos
 * 
 */
public class MyVideosFragment extends BaseFragment implements View.OnClickListener,
		MyVideosGridItem.MyVideosGridCallBack, IVGDRMStatusListener,
		FlixDialogFragment.AlertClickListener {

	private GridView myVideosView;
	private MyVideosGridAdapter mGridAdapter;
	private TextView toggleState, toggleAction, toGoText, noData;
	private MyVideosResponse response;
	/**
	 * Latest payload per record id (as a string), collected while the grid scrolls; a later
	 * payload for the same record replaces the earlier one, so only the last one is applied when
	 * scrolling stops.
	 */
	private Map<String, DownloadStatusPayload> scrollData;
	/**
	 * Set by the scroll listener: true for any scroll state other than idle, false again on idle.
	 */
	private boolean isViewScrolling = false;
	/**
	 * Only picks the empty-state text in updateNoDataText; stays true until setMyvideosInfo says
	 * otherwise.
	 */
	private boolean isStoragePermissionAvailable = true;

	/**
	 * Only stores the values. It must run before onCreateView, which reads response to choose
	 * between the grid and the empty message.
	 */
	public void setMyvideosInfo(MyVideosResponse response,
			boolean isStoragePermissionAvailable) {
		this.response = response;
		this.isStoragePermissionAvailable = isStoragePermissionAvailable;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myvideos_layout, container, false);
		myVideosView = (GridView) view.findViewById(R.id.myvideos_details);
		toggleState = (TextView) view.findViewById(R.id.toggle_state);
		toggleAction = (TextView) view.findViewById(R.id.edit_all);
		toGoText = (TextView) view.findViewById(R.id.toGoProgress_text);
		// Kept hidden until updateQueueState sees queue status 2.
		toGoText.setVisibility(View.INVISIBLE);
		noData = (TextView) view.findViewById(R.id.no_txt);
		noData.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		// Passes false so the initial label comes from the current queue status without a toast.
		updateQueueState(
				VGDRMCommandImpl.getInstance().getOttQueueStatus(), false);
		// The grid branch needs at least one content item. Click listeners for both buttons are
		// attached only here; reloadInfo does not attach them.
		if (response != null && response.getContents() != null
				&& response.getContents().size() > 0) {
			toggleState.setOnClickListener(this);
			toggleAction.setOnClickListener(this);
			// Ten-inch tablets get 7 columns and other tablets 5; phones keep the column count
			// from the layout.
			if (FlixApplicationUtility.getInstance().isTablet()) {

				if (mActivity.getResources().getBoolean(
						R.bool.isTenInchTablet)) {
					myVideosView.setNumColumns(7);
				} else {
					myVideosView.setNumColumns(5);
				}

			}
			// The shared payload cache is sized to the content count before the adapter exists, so
			// callbacks have somewhere to store payloads.
			FlixApplicationUtility.getInstance().initialiseMyVideosPayload(
					response.getContents().size());
			scrollData = new HashMap<String, DownloadStatusPayload>();
			myVideosView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			// The adapter's queue flag comes from getQueuState: true only with network access and
			// queue status 0.
			mGridAdapter = new MyVideosGridAdapter(
					mActivity.getApplicationContext(),
					response.getContents(),
					FlixApplicationUtility.getInstance().getBookFont(), this,
					getQueuState());
			myVideosView.setAdapter(mGridAdapter);
			// Registration comes after the adapter is set, because callbacks redraw grid children;
			// onDestroy deregisters.
			VGDRMCommandImpl.getInstance().registerListener(this);
			// The toggle's disabled flag comes from getToggleButtonState, while the edit button
			// starts enabled.
			changeButtonState(toggleState, getToggleButtonState());
			changeButtonState(toggleAction, false);
		} else {

			myVideosView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			updateNoDataText();
			// With no content, both buttons are greyed and their enabled flag is cleared.
			changeButtonState(toggleState, true);
			changeButtonState(toggleAction, true);
		}
		myVideosView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 0 is AbsListView.SCROLL_STATE_IDLE, so buffered updates are applied only once
				// the grid has stopped.
				if (scrollState == 0) {
					isViewScrolling = false;
					// apply the updates buffered while the grid was scrolling
					Iterator<Map.Entry<String, DownloadStatusPayload>> iterator = scrollData
							.entrySet().iterator();

					while (iterator.hasNext()) {
						Map.Entry<String, DownloadStatusPayload> payloadEntry = iterator
								.next();
						String key = payloadEntry.getKey();
						DownloadStatusPayload payload = payloadEntry.getValue();
						DownloadStatusPayload prevPayload = FlixApplicationUtility
								.getInstance().getMyvideosPayload(key);

						// The cached entry takes the buffered download state, but its available
						// milliseconds and duration only ever grow. Example: cached 5000 ms and
						// buffered 4000 ms keeps 5000, while the state still comes from the
						// buffered payload.
						if (prevPayload != null) {
							prevPayload.setDownloadState(payload
									.getDownloadState());
							if (prevPayload.getAvailableMilliSeconds() < payload
									.getAvailableMilliSeconds()) {
								prevPayload.setAvailableMilliSeconds(payload
										.getAvailableMilliSeconds());
							}
							if (prevPayload.getDuration() < payload
									.getDuration()) {
								prevPayload.setDuration(payload.getDuration());
							}
							FlixApplicationUtility.getInstance()
									.addMyvideosPayload(key, prevPayload);
						} else {
							FlixApplicationUtility.getInstance()
									.addMyvideosPayload(key, payload);
						}

						// contentMapping maps a record id string to the grid position as a string.
						String positioInfo = response.getContentMapping()
								.get(key);

						if (!TextUtils.isEmpty(positioInfo)) {

							int position = Integer.parseInt(positioInfo);
							int firstItemPosition = view
									.getFirstVisiblePosition();
							int lastItemPosition = view
									.getLastVisiblePosition();

							// Only cells on screen are redrawn, and the child index is relative to
							// the first visible item. Example: first visible 8 and position 10
							// gives child 2.
							if (firstItemPosition <= position
									&& lastItemPosition >= position) {
								View item = view.getChildAt(position
										- firstItemPosition);
								FlixLog.e("item Updated", "" + ((MyVideosGridItem) item).getTitle());
								// The merged cache entry is drawn if one existed; otherwise the
								// buffered payload is drawn as it arrived.
								if (prevPayload != null) {
									((MyVideosGridItem) item)
											.initializeDownloadStatus(
													prevPayload.getDownloadState(),
													prevPayload.getAvailableMilliSeconds(),
													prevPayload.getDuration());
								} else {
									((MyVideosGridItem) item)
											.initializeDownloadStatus(
													payload.getDownloadState(),
													payload.getAvailableMilliSeconds(),
													payload.getDuration());
								}
							}
						} else {

							// A record with no grid position asks the screen to refresh and stops
							// here. This entry and any later ones stay in scrollData, because the
							// remove below is skipped.
							itemDownloadComplete();
							return;

						}
						// An entry is removed only after it has been applied, so an early return
						// keeps the rest buffered.
						iterator.remove();

					}
				} else {
					isViewScrolling = true;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		return view;

	}

	/**
	 * Queue status 0 shows "pause all" and hides the progress text; 1 shows "resume all" and
	 * leaves the progress text as it is; 2 shows "pause all" and shows the progress text. Other
	 * values change nothing. A toast is shown for 0 or 2 only when isNotificationNeeded is true,
	 * which messageNotification passes.
	 */
	private void updateQueueState(int queueState_drm,
			boolean isNotificationNeeded) {
		Logger.debug("MyVideosFragment", "checkQueueState queueState_drm "
				+ queueState_drm);
		switch (queueState_drm) {
		case 0:
			toggleState.setText(getResources().getString(R.string.pause_all));
			toGoText.setVisibility(View.INVISIBLE);
			if (isNotificationNeeded)
				((HomeScreen) mActivity).showToast(R.string.SL_TRANSFER_COMPLETED_MESSAGE);
			break;
		case 1:
			toggleState.setText(getResources().getString(R.string.resume_all));
			break;
		case 2:
			toggleState.setText(getResources().getString(R.string.pause_all));
			toGoText.setVisibility(View.VISIBLE);
			if (isNotificationNeeded)
				((HomeScreen) mActivity).showToast(R.string.SL_TRANSFER_PROGRESS_MESSAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * True only when the network is up and the queue status is 0; this value is handed to the
	 * adapter.
	 */
	private boolean getQueuState() {
		boolean netStatus = NetworkUtil.getInstance(mActivity)
				.isNetworkAvailable();
		return (netStatus && (VGDRMCommandImpl.getInstance()
				.getOttQueueStatus() == 0));
	}

	/**
	 * Returns the disabled flag for changeButtonState. It is false, so the button is enabled, only
	 * when there is content, edit mode is off or no adapter exists yet, and the network is
	 * available.
	 */
	private boolean getToggleButtonState() {
		boolean result = true;
		if (response != null && response.getContents() != null
				&& response.getContents().size() > 0) {
			boolean isNetAvailable = NetworkUtil.getInstance(mActivity)
					.isNetworkAvailable();
			if ((mGridAdapter == null || !mGridAdapter.getEditOption())
					&& isNetAvailable) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Releases the adapter's resources, stops download callbacks and clears the shared payload
	 * cache and the scroll buffer before the base class tears down.
	 */
	@Override
	public void onDestroy() {
		if (mGridAdapter != null)
			mGridAdapter.releaseGridResource();
		VGDRMCommandImpl.getInstance().deRegisterListener(this);
		FlixApplicationUtility.getInstance().releaseMyvideoPayload();

		if (scrollData != null) {
			scrollData.clear();
			scrollData = null;
		}
		mGridAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each button acts only while its enabled flag, set by changeButtonState and read through
		// checkisEnabled, is on.
		switch (v.getId()) {
		case R.id.edit_all:
			if (checkisEnabled(toggleAction)) {
				if (mGridAdapter != null) {
					mGridAdapter.setEditOptions();
					// setEditOptions is treated as a switch, and the new flag is read back.
					// Entering edit mode disables the queue toggle; leaving it recomputes the
					// toggle's state.
					if (mGridAdapter.getEditOption()) {
						toggleAction.setText(R.string.done);
						changeButtonState(toggleState, true);
					} else {
						toggleAction.setText(R.string.edit);
						changeButtonState(toggleState,
								getToggleButtonState());
					}
				}
			}
			break;
		case R.id.toggle_state:
			if (checkisEnabled(toggleState)) {
				String queueState = toggleState.getText().toString();
				String editState = toggleAction.getText().toString();
				// The queue toggle works only outside edit mode, detected by the edit button still
				// showing the edit label. The current label decides between pause and resume.
				if (editState.equals(getResources().getString(
						R.string.edit))) {
					// After a pause the adapter is told false. After a resume it is told true only
					// if the queue status reads 0 right after enabling.
					boolean queuStatus = false;
					if (queueState.equals(getResources().getString(
							R.string.pause_all))) {
						VGDRMCommandImpl.getInstance()
								.disableOTTDownload(
										DRMADownloaderAccessor.OTT_Request_Type.REQUEST_TYPE_USER);
						toggleState.setText(getResources().getString(
								R.string.resume_all));
						toGoText.setVisibility(View.INVISIBLE);
					} else if (queueState.equals(getResources().getString(
							R.string.resume_all))) {
						VGDRMCommandImpl.getInstance()
								.enableOTTDownload(
										DRMADownloaderAccessor.OTT_Request_Type.REQUEST_TYPE_USER);
						toggleState.setText(getResources().getString(
								R.string.pause_all));
						queuStatus = (VGDRMCommandImpl.getInstance()
								.getOttQueueStatus() == 0);
					}
					if (mGridAdapter != null) {
						mGridAdapter.setQueueState(queuStatus);
					}
				}
			}
			break;
		}

	}

	// the sound effects flag is used to mark a button as enabled
	private boolean checkisEnabled(TextView id) {
		return (id.isSoundEffectsEnabled());
	}

	/**
	 * Only a HomeScreen host can refresh the list; with any other host or a detached fragment
	 * nothing happens.
	 */
	private void itemDownloadComplete() {
		if (mActivity != null && mActivity instanceof HomeScreen) {
			FlixLog.e("Download Complete", "Callback starts execution");
			((HomeScreen) mActivity).refreshMyVideos();
		}

	}

	@Override
	public void itemAction(AssetsContent mContent, int downloadState) {
		FlixLog.e("Grid Call Back", "ItemAction");
		// Items without a download asset are ignored. State 0 pauses the asset, 1 plays it, 2 and
		// 6 open the details screen, 3 resumes it and raises its priority, and 4 and 5 only raise
		// its priority; any other state does nothing.
		if (mContent.getDownloadAsset() != null) {
			FlixLog.e("Grid Call Back", "Item Action DownloadState: " + downloadState);
			switch (downloadState) {
			case 0:
				VGDRMCommandImpl.getInstance().pauseDownloadingAsset(
						(int) mContent.getRecordId());
				break;
			case 1:
				launchFullScreen(mContent);
				break;
			case 2:
			case 6:
				launchPIScreen(mContent);
				break;
			case 3:
				VGDRMCommandImpl.getInstance().resumePausedAsset(
						(int) mContent.getRecordId());
				VGDRMCommandImpl.getInstance().increaseDownloadPriority(
						(int) mContent.getRecordId());
				break;
			case 4:
			case 5:
				VGDRMCommandImpl.getInstance().increaseDownloadPriority(
						(int) mContent.getRecordId());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Without storage access this only logs. Otherwise a progress dialog shows while
	 * SubscriptionStateUtil checks the subscription, and the callback always dismisses it first.
	 */
	private void launchFullScreen(final AssetsContent mContent) {
		if (!FlixApplicationUtility.getInstance().isStorageAccessable()) {
			FlixLog.e("Android M", "No access to Storage");
		} else {
			if (mActivity != null && mActivity instanceof HomeScreen)
				((HomeScreen) mActivity).showDialog();
			new SubscriptionStateUtil(
					new SubscriptionStateChangeListener() {

						@Override
						public void notifySubscriptionStatus(
								HashMap<String, String> status) {
							if (mActivity != null
									&& mActivity instanceof HomeScreen)
								((HomeScreen) mActivity).dismissDialog();
							// Playback starts only when returnVal is "0". A null status shows no
							// popup.
							if (status != null
									&& "0".equals(status.get("returnVal"))) {
								// The playback asset is marked "OTT", uses the record id as its
								// channel id and type 3, and resumes from getStartPosition.
								Asset mPlayAsset = new Asset();
								mPlayAsset.setSourceType("OTT");
								mPlayAsset.setChannel_id(""
										+ mContent.getRecordId());
								mPlayAsset.setAsset_type(3);
								mPlayAsset
										.setStartPosition(getStartPosition((int) mContent
												.getRecordId()));
								if (mContent.getDownloadAsset() != null)
									mPlayAsset.setMetadata(mContent.getDownloadAsset().getMetaData());
								if (mActivity != null
										&& mActivity instanceof HomeScreen)
									((HomeScreen) mActivity)
											.launchVideoScreen(mPlayAsset,
													mContent.getTitle(),
													mContent.getId(), false,
													null, null, null, null);
							} else if (status != null) {
								// Error 0x3EB gets a touch-to-clear popup with an empty payload.
								// 0x3EC passes its code as the payload so the type 29 handler can
								// request the subscription again. Any other code gets a type 23
								// confirmation handled by alertButtonClick.
								if ("0x3EB".equals(status
										.get("errCode"))) {
									showTouchToClearPopUP(
											status.get("errTitle"),
											status.get("errMsg"), "");
								} else if ("0x3EC".equals(status
										.get("errCode"))) {
									showTouchToClearPopUP(
											status.get("errTitle"),
											status.get("errMsg"),
											status.get("errCode"));
								} else {

									showConfirmationPopUP(
											MyVideosFragment.this,
											status.get("errTitle"),
											status.get("errMsg"),
											status.get("errCode"),
											23);
								}
							}
						}
					}).getSubscription(mActivity);

		}
	}

	/**
	 * @param recordId
	 *            record id of the video
	 * @return lastViewPosition
	 */
	protected int getStartPosition(int recordId) {
		VGDRMADownloadAsset mAsset = VGDRMCommandImpl.getInstance().getAssetFromRecordId(
				recordId);
		// The stored position is text. Example: "90000" starts playback at 90000, and an empty
		// value starts at 0.
		String positionStr = mAsset.getCustomMetadataByPropertyName("lastViewedPosition");
		// A missing value starts at 0. Integer.parseInt throws NumberFormatException for a
		// non-numeric value.
		int position = TextUtils.isEmpty(positionStr) ? 0 : Integer.parseInt(positionStr);
		FlixLog.d("MyVideosFragment", "getStartPosition() position: " + position);
		return position;
	}

	@Override
	public void launchPIScreen(AssetsContent mContent) {
		FlixLog.e("Grid Call Back", "Lainch PI SCREEN");
		// Nothing opens if a details screen is already on the stack. Tablets show a progress
		// dialog first, and the navigation hierarchy is restarted with "MyVideos" as its entry.
		if (mActivity != null
				&& mActivity instanceof HomeScreen
				&& !((HomeScreen) mActivity).checkPIScreenAlreadyExist()) {
			if (FlixApplicationUtility.getInstance().isTablet())
				((HomeScreen) mActivity).showDialog();
			FlixApplicationUtility.getInstance().initializeFSVHierarchy();
			FlixApplicationUtility.getInstance().addinfoToFSVHierarchy(
					"MyVideos");
			((HomeScreen) mActivity).handleCatalogueItemResponse(mContent, true);
		}
	}

	/**
	 * Relies on onCreateView having run, since it uses the views directly. The existing adapter is
	 * reloaded in place; an adapter is created and the listener registered only if there was none.
	 */
	public void reloadInfo(MyVideosResponse response) {
		this.response = response;
		if (response != null && response.getContents() != null
				&& response.getContents().size() > 0) {
			FlixApplicationUtility.getInstance().initialiseMyVideosPayload(
					response.getContents().size());
			if (scrollData != null) {
				scrollData.clear();
			}
			// A new buffer drops updates collected under the old content and positions.
			scrollData = new HashMap<String, DownloadStatusPayload>();
			myVideosView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			if (mGridAdapter != null) {
				mGridAdapter.reloadAssets(response.getContents());
			} else {
				mGridAdapter = new MyVideosGridAdapter(
						mActivity.getApplicationContext(),
						response.getContents(),
						FlixApplicationUtility.getInstance().getBookFont(),
						this, getQueuState());
				myVideosView.setAdapter(mGridAdapter);
				VGDRMCommandImpl.getInstance().registerListener(this);
			}
			changeButtonState(toggleState, getToggleButtonState());
			changeButtonState(toggleAction, false);
		} else {
			// The empty branch resets the edit label so getEditState no longer reports edit mode.
			toggleAction.setText(R.string.edit);

			noData.setVisibility(View.VISIBLE);
			myVideosView.setVisibility(View.GONE);
			updateNoDataText();
			changeButtonState(toggleState, true);
			changeButtonState(toggleAction, true);
		}

	}

	/**
	 * Color and the sound-effects flag change together, so a greyed button also stops responding
	 * in onClick.
	 */
	private void changeButtonState(TextView textView, boolean isDisabled) {
		if (isDisabled) {
			textView.setTextColor(getResources().getColor(
					R.color.disable_white));
			textView.setSoundEffectsEnabled(false);
		} else {
			textView.setTextColor(getResources()
					.getColor(R.color.see_all_color));
			textView.setSoundEffectsEnabled(true);
		}

	}

	@Override
	public void deleteItem(final long recId, String title, final int position, final String id) {
		FlixLog.e("Myvideos item", "Delete Clicked");
		String message = getString(R.string.DEL_CONFIRMATION_MSG) + title + getString(R.string.DEL_CONFIRMATION_TRAIL_MSG);
		FlixDialogFragment.AlertClickListener listner = new FlixDialogFragment.AlertClickListener() {
			
			@Override
			public void alertButtonClick(int type, String subType, int btnType) {
				if (btnType == 0) { // yes Button
					AssetsContent mContent = response.getContents().get(position);
					String itemUrl = mContent.getThumbnail_uri();
					((HomeScreen) mActivity).deleteAsset((int) recId, id, itemUrl);
				}
			}
		};
		showConfirmationPopUP(listner, getString(R.string.del_confirmation), message, "", 22);
	}

	/**
	 * While scrolling, the payload is only buffered. Otherwise the cached entry's available
	 * milliseconds and duration are overwritten, unlike the grow-only merge after scrolling, and
	 * its download state is kept.
	 */
	@Override
	public void downLoadProgressNotification(DownloadStatusPayload payload) {

		FlixLog.d("MyVideosFragment",
				"downLoadProgressNotification recordid "
						+ payload.getRecordId());
		if (payload != null && mActivity != null) {
			if (isViewScrolling) {
				scrollData.put("" + payload.getRecordId(), payload);
			} else {
				DownloadStatusPayload prevPayload = FlixApplicationUtility
						.getInstance().getMyvideosPayload(
								"" + payload.getRecordId());

				if (prevPayload != null) {
					prevPayload.setAvailableMilliSeconds(payload
							.getAvailableMilliSeconds());
					prevPayload.setDuration(payload.getDuration());
					FlixApplicationUtility.getInstance().addMyvideosPayload(
							"" + payload.getRecordId(), prevPayload);
				} else {
					FlixApplicationUtility.getInstance().addMyvideosPayload(
							"" + payload.getRecordId(), payload);
				}
				String positioInfo = response.getContentMapping().get(
						"" + payload.getRecordId());

				if (!TextUtils.isEmpty(positioInfo)) {

					int position = Integer.parseInt(positioInfo);
					int firstItemPosition = myVideosView
							.getFirstVisiblePosition();
					int lastItemPosition = myVideosView.getLastVisiblePosition();

					if (firstItemPosition <= position
							&& lastItemPosition >= position) {
						View item = myVideosView.getChildAt(position
								- firstItemPosition);

						FlixLog.e(
								"item Updated",
								""
										+ ((MyVideosGridItem) item)
												.getTitle());
						// A cached cell is fully redrawn with the cached state; a first-seen
						// payload only moves the progress bar.
						if (prevPayload != null) {
							((MyVideosGridItem) item)
									.initializeDownloadStatus(
											prevPayload.getDownloadState(),
											prevPayload
													.getAvailableMilliSeconds(),
											prevPayload.getDuration());
						} else {
							((MyVideosGridItem) item)
									.updateProgressBar(
											payload.getAvailableMilliSeconds(),
											payload.getDuration());
						}
					}
				} else {
					// A record missing from contentMapping makes the screen reload the list.
					itemDownloadComplete();
				}
			}
		}

	}

	@Override
	public void downloadStateChangedNotification(DownloadStatusPayload payload) {

		FlixLog.d("MyVideosFragment",
				"downLoadProgressNotification recordid recordId = "
						+ payload.getRecordId() + " state "
						+ payload.getDownloadState());
		if (payload != null && mActivity != null) {
			// State 1 triggers a refresh first, and the payload is still buffered or cached after
			// that.
			if (payload.getDownloadState() == 1)
				itemDownloadComplete();
			if (isViewScrolling) {
				scrollData.put("" + payload.getRecordId(), payload);
			} else {
				DownloadStatusPayload prevPayload = FlixApplicationUtility
						.getInstance().getMyvideosPayload(
								"" + payload.getRecordId());

				if (prevPayload != null) {
					// Only the download state is copied into the cached entry; its progress values
					// stay as they were.
					prevPayload.setDownloadState(payload.getDownloadState());
					FlixApplicationUtility.getInstance().addMyvideosPayload(
							"" + payload.getRecordId(), prevPayload);
				} else {
					FlixApplicationUtility.getInstance().addMyvideosPayload(
							"" + payload.getRecordId(), payload);
				}

				String positioInfo = response.getContentMapping().get(
						"" + payload.getRecordId());

				if (!TextUtils.isEmpty(positioInfo)) {

					int position = Integer.parseInt(positioInfo);

					int firstItemPosition = myVideosView
							.getFirstVisiblePosition();
					int lastItemPosition = myVideosView.getLastVisiblePosition();

					if (firstItemPosition <= position
							&& lastItemPosition >= position) {
						View item = myVideosView.getChildAt(position
								- firstItemPosition);
						FlixLog.e(
								"item Updated",
								""
										+ ((MyVideosGridItem) item)
												.getTitle());
						if (prevPayload != null) {
							((MyVideosGridItem) item)
									.initializeDownloadStatus(
											prevPayload.getDownloadState(),
											prevPayload
													.getAvailableMilliSeconds(),
											prevPayload.getDuration());
						} else {
							((MyVideosGridItem) item)
									.initializeDownloadStatus(
											payload.getDownloadState(),
											payload.getAvailableMilliSeconds(),
											payload.getDuration());
						}
					}

				} else {
					itemDownloadComplete();
				}

			}
		}

	}

	@Override
	public void messageNotification(int messageType, int state, String info) {
		// Message type 25 carries a queue status: the toggle is updated with a toast, and the
		// adapter's flag is true only for status 0. Type 41 refreshes the list when its state is
		// 0. Other types are ignored.
		boolean ottQueueEnabled = false;
		FlixLog.e("MyVideosFragment", "messageNotification messageType:"
				+ messageType);
		if (messageType == 25) {
			FlixLog.e(
					"MyVideosFragment",
					"messageNotification VgDrmPlayDownloadDownloadEnabled state "
							+ state);

			if (state == 0) {
				ottQueueEnabled = true;
			}
			updateQueueState(state, true);
			if (mGridAdapter != null)
				mGridAdapter.setQueueState(ottQueueEnabled);
		} else if (messageType == 41) {
			boolean deleteStatusSuccess = state == 0 ? true
					: false;
			FlixLog.e("MyVideosFragment", "deleteStatusSuccess:"
					+ deleteStatusSuccess);
			if (deleteStatusSuccess)
				itemDownloadComplete();
		}
	}

	@Override
	public void onError(Exception e) {
		
	}

	@Override
	public void alertButtonClick(int type, final String subType, int btnType) {
		// Type 23 comes from the confirmation in launchFullScreen. On button 0, the subscription
		// is requested with subType, and any returnVal other than "0" shows a touch-to-clear popup
		// that carries subType on.
		if (type == 23) {
			if (btnType == 0) { // yes Button
				if (mActivity != null && mActivity instanceof HomeScreen)
					((HomeScreen) mActivity).showDialog();
				new SubscriptionStateUtil(
						new SubscriptionStateChangeListener() {

							@Override
							public void notifySubscriptionStatus(
									HashMap<String, String> status) {
								if (mActivity != null
										&& mActivity instanceof HomeScreen)
									((HomeScreen) mActivity).dismissDialog();
								// When status is null, no popup is shown.
								if (status != null
										&& !"0".equals(status.get("returnVal"))) {
									showTouchToClearPopUP(
											status.get("errTitle"),
											status.get("errMsg"), subType);
								}

							}
						}).requestForSubscription(mActivity, subType);
			}
		}else if(type == 29){
			if (btnType == 0) {
				FlixLog.e("Myvideos", "Touch to clear of Subscription is clicked");
				if(!TextUtils.isEmpty(subType) && subType.equals("0x3EC")){ //This is to handle touch to clear of Error Code 0x3EC tap to clear popup.
					new SubscriptionStateUtil(null).requestForSubscription(mActivity, subType);
				}
				
			}
		}

	}
	
	
	/**
	 * Compares against the literal "Done", not the string resource that onClick sets.
	 */
	public boolean getEditState(){
		String editState = toggleAction.getText().toString();
		return ("Done".equals(editState));
	}
	
	/**
	 * Because setEditOptions acts as a switch, this leaves edit mode only when called while
	 * editing, for example after getEditState returns true.
	 */
	public void removeEditState(){
		if (mGridAdapter != null) {
			mGridAdapter.setEditOptions();
			toggleAction.setText(R.string.edit);
			changeButtonState(toggleState,getToggleButtonState());
		}
	}

	@Override
	public void drmInitStateChange(int state) {

	}
	
	/**
	 * Without storage permission the generic no-assets text is shown whatever the network state;
	 * otherwise the text depends on whether the network is up.
	 */
	private void updateNoDataText(){
		if(isStoragePermissionAvailable){
			if (NetworkUtil.getInstance(mActivity).isNetworkAvailable()) {
				noData.setText(R.string.no_myvideos);
			} else {
				noData.setText(R.string.no_myvideos_offline);
			}	
		}else{
			noData.setText(R.string.no_assets);
		}
	}

	/**
	 * Recomputes the adapter's queue flag, the toggle's enabled state and the empty-state text
	 * from the current network and queue status.
	 */
	@Override
	public void refreshView(int operationType, String catalogue) {
		if (mGridAdapter != null)
			mGridAdapter.setQueueState(getQueuState());
		changeButtonState(toggleState, getToggleButtonState());
		updateNoDataText();
	}

	@Override
	public String getFragmentName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * The alert type 29 is set both on the listener and in the bundle so alertButtonClick takes
	 * the touch-to-clear branch. errorCode goes in as the payload that comes back as subType, and
	 * the dialog cannot be cancelled.
	 */
	private void showTouchToClearPopUP(String title, String msg,
			String errorCode) {
		SingleTouchAlertFragment touchToClearView = new SingleTouchAlertFragment();
		touchToClearView.setDialogInfo(this, 29, "touch_to_clear_subscribe");
		Bundle mBundle = new Bundle();
		mBundle.putString("alert_title", title);
		mBundle.putString("alert_message", msg);
		mBundle.putInt("alert_type", 29);
		mBundle.putString("alert_payload", errorCode);
		touchToClearView.setArguments(mBundle);
		touchToClearView.setCancelable(false);
		((HomeScreen) mActivity).blurPhoneView(touchToClearView);
	}
}

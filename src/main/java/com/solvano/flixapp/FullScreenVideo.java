/*
 * Full-screen player screen that plays either a trailer URL or the PlayableAsset passed in the
 * launching intent, drives a PlayerManager and reflects its callbacks in a seek bar, time labels,
 * a play/pause button and an expandable info banner. onCreate reads the intent and prepares the
 * renderer, and onResume binds the DRM service. Playback starts in setPlayerForPlayback, which
 * runs when the DRM service reports a successful init (through VgdrmServiceListner or
 * drmInitStateChange) or when the network comes back. View changes from player callbacks go
 * through runOnUiThread, and mHandler schedules the auto-hide of the controls and the report-back
 * timer. playerStartTime, playerStopTime and playerBGTime track watched time minus pauses,
 * buffering and background periods, which stopPlayBack turns into an analytics event and a client
 * device report when the screen closes.
 */
package com.solvano.flixapp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cisco.drma.access.cargo.DownloadStatusPayload;
import com.cisco.drma.access.cargo.VGDRMADownloadAsset;
import com.cisco.drma.access.constants.Constants;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.solvano.bitmap.ImageDownloadManager;
import com.solvano.command.drm.IVGDRMStatusListener;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.flixapp.controller.IFlixAppListener;
import com.solvano.flixapp.controller.MAToFlixNotifier;
import com.solvano.fragments.FlixDialogFragment;
import com.solvano.fragments.SingleTouchAlertFragment;
import com.solvano.fragments.VideoQualityDialogFragment;
import com.solvano.pojo.AssetCredits;
import com.solvano.pojo.player.PlayableAsset;
import com.solvano.preference.PreferenceManager;
import com.solvano.reportback.ClientDeviceReport;
import com.solvano.reportback.ReportBackManager;
import com.solvano.util.AssetInfoDownloader;
import com.solvano.util.FlixLog;
import com.solvano.util.NetworkUtil;
import com.solvano.util.drm.play.DRMPlaybackErrorMessages;
import com.solvano.viewmanager.player.IVideoPlayerListener;
import com.solvano.viewmanager.player.PlayerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecation warnings are suppressed for the whole class, which uses calls such as
 * Resources.getColor(int) and removeStickyBroadcast.
 */
@SuppressWarnings("deprecation")
public class FullScreenVideo extends FlixBaseScreen implements
		View.OnClickListener, IVideoPlayerListener, SeekBar.OnSeekBarChangeListener,
		FlixDialogFragment.AlertClickListener, VideoQualityDialogFragment.FSVQualityListener ,MAToFlixNotifier ,IVGDRMStatusListener {

	/**
	 * Root view; a tap on it toggles the control overlay through onClick.
	 */
	private RelativeLayout parent_layout;
	/**
	 * Overlay holding the controls; whether it is VISIBLE decides if a tap or the back key hides
	 * or shows the controls.
	 */
	private RelativeLayout visibility_layout;

	/**
	 * Surface handed to playerManager.initialiseRenderer before each playback start.
	 */
	private NexVideoRenderer videoRenderer;
	private ImageView pause_play;
	private TextView currenttime;
	private TextView duration;
	/**
	 * Max and progress are whole seconds; updateProgressBar divides the player's millisecond
	 * values by 1000.
	 */
	private SeekBar seekbar;
	private TextView title_textview;

	/**
	 * While this spinner is visible the pause_play button is kept hidden.
	 */
	private ProgressBar videoLoader;
	private TextView synopsis;

	private TextView genreTxt;

	private TextView castTxt;

	private TextView directorTxt;

	private ImageView more_info_btn;

	private ImageView expand_btn;

	/**
	 * Created with the activity, so it posts to the UI thread; it runs closeHeader and
	 * reportBackTrigger.
	 */
	private Handler mHandler = new Handler();

	/**
	 * True while the user drags the seek bar; updateProgressBar skips updates then so player
	 * positions do not move the thumb under the finger.
	 */
	private boolean mIsTrackingTouch = false;

	/**
	 * A non-empty value means trailer mode; the asset is then not used for playback.
	 */
	private String trailerUri = null;

	private PlayableAsset asset;

	/**
	 * Playback position in milliseconds: updateProgressBar divides it by 1000, and
	 * onStopTrackingTouch stores the seek-bar seconds times 1000.
	 */
	private int lastViewedPosition = 0;

	private RelativeLayout banner_layout;
	/**
	 * Headset receiver, registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mBroadcastReceiver = null;

	/**
	 * Once set by a playback error, handlePostAction no longer resumes playback when the network
	 * comes back.
	 */
	private boolean isErrorOccured = false;
	private RelativeLayout seekbar_layout;

	/**
	 * Keeps the report-back clock from being started more than once per screen.
	 */
	private boolean isReportBackinitated = false;

	/**
	 * Gate for the analytics event and client report in stopPlayBack; set at once for trailers and
	 * after reportbackDuration for assets.
	 */
	private boolean triggerReportBack = false;

	/**
	 * Milliseconds; defaults to 60 000 and is replaced by the "report_back_duration" preference,
	 * which is read as seconds.
	 */
	private int reportbackDuration = 60 * 1000;

	/**
	 * Wall-clock milliseconds of the first state-3 callback while streaming; 0 means the clock
	 * never started, and the stop-interval code checks it with > 0.
	 */
	private long playerStartTime = 0;
	/**
	 * Start of an open pause, buffering or background interval; 0 means no interval is open.
	 */
	private long playerStopTime = 0;
	/**
	 * Sum of all closed intervals in milliseconds, subtracted from the elapsed time in
	 * stopPlayBack.
	 */
	private long playerBGTime = 0;
	PlayerManager playerManager = null;

	private RelativeLayout castInfo_layout;

	private RelativeLayout synopsis_layout;

	/**
	 * True while the banner shows the synopsis; initializeDelayClose schedules no auto-hide then.
	 */
	private boolean isExtendedBanner = false;

	/**
	 * Last "state" extra seen from a headset broadcast; it starts at 0, so a first broadcast
	 * reporting 0 is ignored as unchanged.
	 */
	private int headSetState;

	/**
	 * Player state the user last asked for, -1 until set; removeBlur resumes playback only when it
	 * is 3.
	 */
	private int userPlayerState;
	
	/**
	 * Last status from notify_onStatusChanged, read by the headset receiver to decide between
	 * pause and headsetPlugStateChanged.
	 */
	private int currentPlayerState;
	
	/**
	 * Hides the overlay and the play button; posted on mHandler with the banner_timeout delay.
	 */
	private Runnable closeHeader;

	/**
	 * Sets triggerReportBack once reportbackDuration has passed after playback started.
	 */
	private Runnable reportBackTrigger;
	/**
	 * Queue of genre, cast and director strings placed one at a time by displayBySort and
	 * addInfoToText; each entry is removed once placed.
	 */
	private List<String> allinfo;
	
	/**
	 * Cleared in onPause and onStop and set again only when the DRM service binding succeeds; it
	 * gates every restart of playback.
	 */
	private boolean isInForeground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "onCreate()");

		// Calling super with null keeps saved state from being restored into a screen that
		// finishes straight away; none of the setup below runs on this path.
		if (null == FlixApp.getInstance().getListener()) {// If application is killed
			FlixLog.d(FullScreenVideo.class.getSimpleName(), "onCreate inside dead "+savedInstanceState);
			super.onCreate(null);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			// Applied before the content view is set so the whole screen is covered.
			FlixApplicationUtility.getInstance().preventScreenCapture(this);
			allinfo = new ArrayList<String>();
			setContentView(R.layout.video_layout);	
			userPlayerState = -1;

			playerManager = new PlayerManager();
			// The platform's default HTTP user agent string is passed to the player.
			playerManager.initialisePlayer(this, System
					.getProperty("http.agent"));
			// Registered early so headset changes are seen from the first frame on.
			setBroadcastReceiver();

			videoRenderer = (NexVideoRenderer) findViewById(R.id.videoview);
			visibility_layout = (RelativeLayout) findViewById(R.id.visibility_layout);
			// Overlay starts hidden; the first status 3 or 4 shows it.
			visibility_layout.setVisibility(View.INVISIBLE);
			title_textview = (TextView) findViewById(R.id.title_textview);
			synopsis = (TextView) findViewById(R.id.txt_synopsis);
			genreTxt = (TextView) findViewById(R.id.txt_genre);
			castTxt = (TextView) findViewById(R.id.txt_cast);
			directorTxt = (TextView) findViewById(R.id.txt_director);
			pause_play = (ImageView) findViewById(R.id.fsv_pause_play);
			pause_play.setVisibility(View.GONE);

			currenttime = (TextView) findViewById(R.id.currenttime);
			duration = (TextView) findViewById(R.id.duration);
			seekbar = (SeekBar) findViewById(R.id.seekbar);

			videoLoader = (ProgressBar) findViewById(R.id.video_loader);

			more_info_btn = (ImageView) findViewById(R.id.more_info_button);
			more_info_btn.setOnClickListener(this);
			// More-info stays disabled and dimmed to alpha 70 of 255 until a status 3 or 4 sets it
			// back to 255; mutate() keeps the alpha change off other users of the same drawable.
			more_info_btn.setEnabled(false);
			more_info_btn.getDrawable().mutate().setAlpha(70);
			expand_btn = (ImageView) findViewById(R.id.expand_button);
			expand_btn.setOnClickListener(this);
			expand_btn.setEnabled(true);
			banner_layout = (RelativeLayout) findViewById(R.id.info_screen);
			seekbar_layout = (RelativeLayout) findViewById(R.id.seekbar_layout);
			castInfo_layout = (RelativeLayout) findViewById(R.id.cast_genra_info);
			synopsis_layout = (RelativeLayout) findViewById(R.id.synopsis_layout);
			synopsis_layout.setVisibility(View.INVISIBLE);
			// Registers for DRM callbacks such as drmInitStateChange; deregistered in onPause once
			// the screen is finishing.
			VGDRMCommandImpl.getInstance().registerListener(this);
			setVisibilityLayout();
			setFonts();

			// The inner runOnUiThread makes the hide safe even if the runnable is run from another
			// thread.
			closeHeader = new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							FlixLog.d(FullScreenVideo.class.getSimpleName(),"setPlayBtnVisibility inside oncreate run");
							visibility_layout.setVisibility(View.GONE);
							setPlayBtnVisibility(View.GONE);
						}
					});
				}
			};
			reportBackTrigger = new Runnable() {

				@Override
				public void run() {

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							triggerReportBack = true;
						}
					});

				}
			};

			setClickListenerForView();
			// A trailer URL wins over the asset; with neither a trailer nor asset content the
			// screen closes at once as a failure.
			if (getIntent() != null) {
				if (!TextUtils
						.isEmpty(getIntent().getStringExtra("pi_title"))) {
					title_textview.setText(getIntent()
							.getStringExtra("pi_title"));
				} else {
					title_textview.setText(R.string.no_title);
				}

				// The class loader must be set so the PlayableAsset parcelable can be unmarshalled
				// from the extras.
				getIntent().setExtrasClassLoader(PlayableAsset.class.getClassLoader());
				asset = (PlayableAsset) getIntent().getParcelableExtra("asset");
				FlixLog.d(FullScreenVideo.class.getSimpleName(),"onCreate() playableAsset"+asset);

				if (!TextUtils
						.isEmpty(getIntent().getStringExtra("trailerUrl"))) {
					FlixLog.e("FullScreenVideo",
							"Player render starts for Trailer");
					trailerUri = getIntent().getStringExtra("trailerUrl");
					playerManager.initialiseRenderer(videoRenderer);
				} else if (asset != null && asset.getContent() != null) {
					lastViewedPosition = asset.getContent().getStartPosition();
					FlixLog.e("FullScreenVideo",
							"Player render starts position: "
									+ lastViewedPosition);
					playerManager.initialiseRenderer(videoRenderer);
				} else {
					// triggerReportBack is still false here, so this only tears down the player
					// and finishes.
					launchPreviousScreen(true);
				}

			}
			// Check if Video is Streaming.
			if (isVideoStreaming()) {
				NetworkUtil.getInstance(this).addListener(this);
			}

			String strReportback = PreferenceManager.getString(
					getApplicationContext(), "report_back_duration");
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"Report Back Duration"+strReportback);
			// The preference holds seconds, so "30" gives 30 000 ms; a non-numeric value makes
			// parseInt throw.
			if (strReportback != null && !"".equals(strReportback)) {
				reportbackDuration = Integer.parseInt(strReportback) * 1000;
			}

			setCastInfo();
			
		
			// If is a trailer then no lastViewPosition required
			if (TextUtils.isEmpty(trailerUri) && asset != null && asset.getContent() != null) {
				FlixLog.e("FullScreenVideo",
						"Player streams after resume position: "
								+ lastViewedPosition);
				playerManager.addIVideoPlayerListener(this);
				asset.getContent().setStartPosition(lastViewedPosition);
			}
			
			//GTM Walkthrough Levelling
			if(FlixApplicationUtility.getInstance().getmWalkThroughController()!=null){
				FlixApplicationUtility.getInstance().getmWalkThroughController().checkSameActivity(getClass().getSimpleName());
			}			
			// MA status errors arrive through notifyMAStatus; deregistered in onDestroy.
			FlixApp.getInstance().registerMAListener(this);
		}
	}

	/**
	 * True for any trailer and for SVOD assets; DVOD assets and a missing asset give false.
	 */
	private boolean isVideoStreaming() {
		// If its a trailer & it not downloaded, that should be streaming.
		return (TextUtils.isEmpty(trailerUri)&& asset != null && asset.getContent() != null && asset
				.getContent().getAsset_type() == Constants.AssetTypes.ASSET_TYPE_SVOD)
				|| !TextUtils.isEmpty(trailerUri);
	}

	/**
	 * will set the Fonts for the UI Elements
	 */
	private void setFonts() {
		title_textview.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());
		currenttime.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());
		currenttime.setTextColor(getResources().getColor(android.R.color.white));
		duration.setTextColor(getResources().getColor(android.R.color.white));
		duration.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());

		genreTxt.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());
		castTxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		directorTxt.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());
		synopsis.setTypeface(FlixApplicationUtility.getInstance()
				.getLightFont());
		// Five spaces keep the time labels from collapsing before the first progress update.
		currenttime.setText("     ");
		duration.setText("     ");
	}

	/**
	 * will set the Click listener taget for the UI Elements
	 */
	private void setClickListenerForView() {
		// The back control is wired here; onClick removes its listener again on the first tap.
		findViewById(R.id.video_back).setOnClickListener(this);
		pause_play.setOnClickListener(this);
		seekbar.setOnSeekBarChangeListener(this);
	}

/**
 * will set the visibility of UI Elements and sets the firstVisibleview for the UI container.
 * @param visible:boolean
 */
	private void setControllerVisibility(final boolean visible) {

		// A pending closeHeader is removed first so at most one auto-hide is queued; showing
		// restarts the timer, hiding also collapses the banner.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FlixLog.d(FullScreenVideo.class.getSimpleName(),"setPlayBtnVisibility setControllerVisibility");
				mHandler.removeCallbacks(closeHeader);
				if (visible) {
					initializeDelayClose();
				} else {
					visibility_layout.setVisibility(View.GONE);
					setPlayBtnVisibility(View.GONE);
					toggleBanner(false);
				}

			}
		});

	}

/**
 * will toggle the play pause button based on the flag and video loader.
 * @param visible:int
 */
	private void setPlayBtnVisibility(int visible) {
		FlixLog
				.d(FullScreenVideo.class.getSimpleName(),"setPlayBtnVisibility");
		// Nothing changes while the loader is visible; in player state 4 the button is forced
		// visible whatever is asked, otherwise the requested visibility is applied.
		if (videoLoader.getVisibility() != View.VISIBLE){
			if(playerManager.getState()==4){
				pause_play.setVisibility(View.VISIBLE);	
			}else{
			if (visible == View.GONE) {
				pause_play.setVisibility(visible);
			} else if(visible == View.VISIBLE){
				pause_play.setVisibility(visible);
			}else{
				pause_play.setVisibility(visible);
			}}
		}
	}

	/**
	 * The root view takes taps to toggle the controls, and bringChildToFront keeps the overlay
	 * above the video.
	 */
	private void setVisibilityLayout() {
		parent_layout = (RelativeLayout) findViewById(R.id.parent_view);
		parent_layout.setOnClickListener(this);
		parent_layout
				.setBackgroundColor(Color.BLACK);
		parent_layout.bringChildToFront(visibility_layout);
	}

/**
 * will set the onClick of each Element.
 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		FlixLog.d(FullScreenVideo.class.getSimpleName(),
				"onClick id = " + id);
		if (id == R.id.video_back) { // The back button
			FlixLog
					.d(FullScreenVideo.class.getSimpleName(),"onClick back button");
			// The listener is removed so a second tap cannot run the stop and finish again.
			findViewById(R.id.video_back).setOnClickListener(null);
			launchPreviousScreen(false);
		} else if (id == R.id.fsv_pause_play) { // The pause_play button
			// The wanted state is the opposite of the current one, recorded before togglePause
			// flips the player: state 4 records 3, anything else records 4.
			if (playerManager.getState() == 4) {
				userPlayerState = 3;
			} else {
				userPlayerState = 4;
			}
			playerManager.togglePause();
			// Each play/pause tap restarts the auto-hide delay.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mHandler.removeCallbacks(closeHeader);
					mHandler.postDelayed(closeHeader, getResources().getInteger(R.integer.banner_timeout));
					
				}
			});
			
		} else if (id == R.id.parent_view) { // The view of video player
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"onClick parent button");
			int visibility  = visibility_layout.getVisibility();
			// A tap on the video shows the controls when hidden and hides them when shown.
			setControllerVisibility(visibility !=View.VISIBLE);
		} else if (id == R.id.more_info_button) {
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"onClick more info button");
			// The quality dialog opens only in states 3 and 4.
			if (playerManager.getState() == 3
					|| playerManager.getState() == 4) {
				// In state 4 with userPlayerState still 3, it is set to 4 so removeBlur, which
				// resumes only for 3, leaves the player as it was.
				if (playerManager.getState() == 4
						&& userPlayerState == 3) {
					userPlayerState = 4;
				}
				setControllerVisibility(false);
				// The player is paused while the dialog is up; removeBlur resumes it when dialog
				// type 1031 closes.
				playerManager.pause();
				boolean isStreaming = isVideoStreaming();
				VideoQualityDialogFragment dFragment = new VideoQualityDialogFragment();
				dFragment.setDialogInfo(this, 1031, isStreaming);
				showMessageDialog(dFragment);
			}
		}else if (id == R.id.expand_button) {
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"onClick plus button");
			toggleBanner(!isExtendedBanner);
		}
	}

	/**
	 * The parameter shadows the field; the field is updated inside each branch.
	 */
	private void toggleBanner(boolean isExtendedBanner) {
		int dpValue;
		RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) banner_layout.getLayoutParams();
		// Extended height is 150 dp on tablets and 100 dp on phones; the synopsis replaces the
		// seek bar and auto-hide is cancelled so the text stays up.
		if (isExtendedBanner) {
			if (FlixApplicationUtility.getInstance().isTablet()) {
				dpValue = 150;
			} else {
				dpValue = 100;
			}
			expand_btn.setImageResource(R.drawable.flix_minus);
			seekbar_layout.setVisibility(View.GONE);
			synopsis_layout.setVisibility(View.VISIBLE);
			this.isExtendedBanner = true;
			mHandler.removeCallbacks(closeHeader);
		} else {
			// Collapsed height is 55 dp on tablets and 45 dp on phones; the synopsis is scrolled
			// back to the top and hidden, and auto-hide is scheduled again.
			if (FlixApplicationUtility.getInstance().isTablet()) {
				dpValue = 55;
			} else {
				dpValue = 45;
			}
			expand_btn.setImageResource(R.drawable.flix_plus);
			seekbar_layout.setVisibility(View.VISIBLE);
			castInfo_layout.setVisibility(View.VISIBLE);
			synopsis.scrollTo(0, 0);
			synopsis_layout.setVisibility(View.GONE);
			this.isExtendedBanner = false;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Close the top header after a timeout
					mHandler.removeCallbacks(closeHeader);
					mHandler.postDelayed(closeHeader, getResources().getInteger(R.integer.banner_timeout));
				
					
				}
			});
		}
		// dp to pixels with rounding: 100 dp at density 2.0 gives (int)(200 + 0.5) = 200 px.
		float d = getResources().getDisplayMetrics().density;
		int height = (int) (dpValue * d + 0.5f);
		parms.height = height;
		banner_layout.setLayoutParams(parms);
	}

	/**
	 * isPlayerFailure only affects the delivery status of the client report.
	 */
	private void launchPreviousScreen(boolean isPlayerFailure) {
		stopPlayBack(isPlayerFailure);
		finish();
	}

/**
 * Will stop the playback and register the clientReport.
 */
	private void stopPlayBack(boolean isPlayerFailure) {
		// The analytics event and the report are sent only once triggerReportBack has been set;
		// before that only the player is torn down.
		if (triggerReportBack) {
			String eventTag = null;
			currenttime.getText().toString();
			// Handling Analytics
			IFlixAppListener mListener = FlixApp.getInstance().getListener();
			if (mListener != null) {
				eventTag = "VIEWED";
				// Track the Ideal time for ReportBack
				if(playerStopTime!=0 && playerStartTime>0){
					long diffTime = (System.currentTimeMillis()-playerStopTime);
					playerBGTime = playerBGTime + diffTime;
					playerStopTime = 0;
				}
				// Watched seconds are elapsed time minus paused time: 3 724 000 ms elapsed with no
				// pauses gives 3724 s, so seconds 04, then 62 min gives minutes 02, then hours 01,
				// making "010204".
				int remainingInfo = (int) (((System.currentTimeMillis()-playerStartTime)-playerBGTime)/1000);
				
				String exitTimeInfo = String.format(new Locale("en"),
						"%02d", remainingInfo % 60);
				remainingInfo = remainingInfo / 60;
				exitTimeInfo = String.format(new Locale("en"),
						"%02d", remainingInfo % 60)
						+ exitTimeInfo;
				// Hours are not reduced modulo anything, so 100 hours or more yields three digits.
				remainingInfo = remainingInfo / 60;
				exitTimeInfo = String.format(new Locale("en"),
						"%02d", remainingInfo) + exitTimeInfo;

				// Event text is stream info, asset id, title and HHMMSS joined by "_"; a missing
				// extra shows up as the text "null".
				String streamInfo = getIntent().getStringExtra(
						"pi_asset_stream_info");
				String id = getIntent().getStringExtra("pi_asset_id");
				String evevtInfo = streamInfo + "_" + id + "_"
				+ title_textview.getText().toString() + "_" + exitTimeInfo;
				
				mListener.sendAnalytics(eventTag, evevtInfo);
			}
			triggerReportBackService(isPlayerFailure);
		}		
		// The listener is removed before the player is destroyed so no callback reaches this
		// screen during teardown; the network listener is removed even if it was never added.
		playerManager.removeIVideoPlayerListener(this);
		playerManager.destroyPlayer();
		FlixLog.d(FullScreenVideo.class.getSimpleName(),
				"handleBackkey() end");
		NetworkUtil.getInstance(this).removeListener(this);

	}

/**
 * will update the time according to the position of time
 */
	@Override
	public void notify_onPositionChanged(final int seconds) {

		// In the foreground the position (milliseconds, despite the name) is stored and shown;
		// otherwise the player is told to go to the background.
		if(isForeground){
			lastViewedPosition = seconds;
			// The duration is read on the calling thread and captured for the UI runnable.
			final int duration = playerManager.getPlayDuration();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					updateProgressBar(seconds, duration);
				}
			});
			
		}else {
			playerManager.goesToBackground();
		}
	}

	
/**
 *will toggle the player play/pause button.
 * @param state:int
 */
	public void toggleButton(final int state) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "toggleButton() state: "+state);
		runOnUiThread(new Runnable() {
			public void run() {

				// Only 0 shows the play icon; any other value shows pause.
				if (state == 0) { // Show play
					pause_play.setImageResource(R.drawable.ic_video_play);
				}

				else { // Show pause
					pause_play.setImageResource(R.drawable.ic_video_pause);
				}

			}
		});
	}

/**
 * will update the time of seekbar on screen and set the Duration over the seekbar.
 * @param seconds:int
 * @param duration:int
 */
	private void updateProgressBar(int seconds, int duration) {

		// Example: duration 5 400 000 and position 61 500 give max 5400 and progress 61;
		// setProgress triggers onProgressChanged, which updates the current-time label.
		if (!mIsTrackingTouch) {
			FlixLog
					.d(FullScreenVideo.class.getSimpleName(),"updateProgressBar seconds: "+seconds);
			seekbar.setMax(duration / 1000);
			seekbar.setProgress(seconds / 1000);
			this.duration.setText(FlixApplicationUtility.getInstance()
					.getTimeToString(duration));
		}
	}

	/**
	 * Will set update the Current player status.
	 */
	@Override
	public void notify_onStatusChanged(int previous, final int newStatus) {
		FlixLog
				.e("FullScreenVideo",
						"notify_onStatusChanged() previous: " + previous
								+ " newStatus " + newStatus);
		// A status 3 while any popup is on the stack sends the player to the background instead,
		// so playback does not run under a dialog; currentPlayerState is not updated in that case.
		if(getPopUpStackLength()>0 && newStatus ==3){
			playerManager.goesToBackground();
		}else{
		currentPlayerState = newStatus;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (newStatus) {
				// Status 3 enables more-info, hides the loader, shows the controls, switches to
				// the pause icon and closes any open stop interval.
				case 3: {
					more_info_btn.getDrawable().mutate().setAlpha(255);
					more_info_btn.setEnabled(true);
					updateVideoLoaderVisibility(View.GONE);
					setControllerVisibility(true);
					toggleButton(1);
					if(playerStopTime!=0 && playerStartTime>0){
						long diffTime = (System.currentTimeMillis()-playerStopTime);
						playerBGTime = playerBGTime + diffTime;
						playerStopTime = 0;	
					}
				}
					break;
				// Status 4 does the same UI work with the play icon and opens a stop interval if
				// the clock has started and none is open.
				case 4:
				{
					more_info_btn.getDrawable().mutate().setAlpha(255);
					more_info_btn.setEnabled(true);
					updateVideoLoaderVisibility(View.GONE);
					setControllerVisibility(true);
					toggleButton(0);
					if(playerStopTime ==0 && playerStartTime>0){
						playerStopTime = System.currentTimeMillis();
					}
				}
					break;
				}
			}
		});
		}
	}

	private void setBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
					// Only a change of the "state" extra is acted on, so repeated broadcasts with
					// the same value do nothing.
					if (headSetState != intent.getExtras().getInt("state")) {
						headSetState = intent.getExtras().getInt("state");
						FlixLog.e("FullscreenVideo", "headset status = "
								+ headSetState + " Player State ="+currentPlayerState);
						// On state 0 the player is paused if it is in state 3 or 4; in other
						// states the change is passed to the player instead.
						if (headSetState == 0) {

							if (currentPlayerState == 3 || currentPlayerState == 4) {
								playerManager.pause();
							}else{
							playerManager.headsetPlugStateChanged(headSetState);
							}
						} else {
							// Any non-zero state just shows the controls.
							setControllerVisibility(true);
						}
					}
				}
			}
		};

		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void notify_onPlayerStateChanged(final int state) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"notify_onPlayerStateChanged() state: "+state);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// State 4 clears the saved position and closes the screen as a normal exit.
				if (state == 4) {
					lastViewedPosition = 0;
					launchPreviousScreen(false);
				} else if (state == 3) {
					seekbar.setEnabled(true);
					// For streaming, the report-back clock starts on the first state 3 only; a
					// trailer becomes reportable at once, an asset after reportbackDuration.
					if (isVideoStreaming() && !isReportBackinitated) {
						FlixLog.e("GTM TIME LAUNCh",
								"GTM initiate Report Back timer");
						playerStartTime = System.currentTimeMillis();
						if (!TextUtils.isEmpty(trailerUri)) {
							triggerReportBack = true;
						} else {
							mHandler.postDelayed(reportBackTrigger,
									reportbackDuration);
						}
						isReportBackinitated = true;
					}
					// Reaching state 3 counts as the user wanting playback, so removeBlur will
					// resume after the quality dialog.
					userPlayerState = 3;
				}else if (state == 7){
					pause_play.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void notify_onErrorOccured(final int errorCode, final int type) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"notify_onErrorOccured() errorCode: "+errorCode);
		String hexString = Integer.toHexString(errorCode);
		// When the error code's hex text equals the one value checked here, the downloaded copy of
		// this asset is deleted before the popup is shown.
		if("fd80007c".equals(hexString)){
			deleteExpiredAsset();
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				isErrorOccured = true;
				videoLoader.setVisibility(View.GONE);

				// The pending report-back trigger is cancelled so an errored session does not
				// become reportable later.
				mHandler.removeCallbacks(reportBackTrigger);

				playerManager.goesToBackground();
				final String error = DRMPlaybackErrorMessages
						.getPlayBackErrorText(FullScreenVideo.this, errorCode,
								type);

				// Alert type 25 falls to the default case of alertButtonClick, which closes the
				// screen as a failure when it is the only popup.
				showErrorPopup("Playback Error", error, "", 25,"playback_error_alert");
			}
		});

	}

	private void deleteAsset(final String id,
			final VGDRMADownloadAsset VGDRMADownloadAsset) {
		// Result code 1028 is set for the calling screen before the deletion runs.
		setResult(1028);
		// Runs on the AssetInfoDownloader executor: the DRM record is deleted first, then the
		// metadata's "media" list is scanned for a cached image.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				VGDRMCommandImpl.getInstance().deleteAsset((int)VGDRMADownloadAsset.getRecordId(),id);
				FlixLog.e("FullScreen Video", "Expired Asset Deleted");
				try {
					JSONObject mMetaDataJson = new JSONObject(
							VGDRMADownloadAsset.getMetaData());
					JSONArray mediaArray = mMetaDataJson.optJSONArray("media");
					if (mediaArray != null) {
						for (int k = 0; k < mediaArray.length(); k++) {
							JSONObject mMediaJson = mediaArray
									.optJSONObject(k);
							if(mMediaJson!=null){
							String itemUrl = mMediaJson.optString("uri");
							int width = mMediaJson.optInt("width");
							int height = mMediaJson.optInt("height");
							// Only the first http image with zero width and height, or taller than
							// it is wide, is deleted; the task returns right after it.
							if (width == 0 && height == 0
									&& itemUrl.startsWith("http")) {
								ImageDownloadManager.getInstance(FullScreenVideo.this).deleteImageFromExternalStorage(itemUrl);
								FlixLog.e("FullScreen Video",
										"Expired Asset Image Deleted");
								return null;
							} else if (width < height
									&& itemUrl.startsWith("http")) {
								ImageDownloadManager.getInstance(FullScreenVideo.this).deleteImageFromExternalStorage(itemUrl);
								FlixLog.e("FullScreen Video",
										"Expired Asset Image Deleted");
								return null;

							}
						}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

		}.executeOnExecutor(AssetInfoDownloader.getInstance().getExecutor());
	}

	@Override
	public void notify_onBufferStatus(int bufferStatus, int percentage) {
		// Status 0 shows the loader and opens a stop interval; status 2 hides it and adds the
		// buffered time to playerBGTime; other statuses are ignored.
		if (bufferStatus == 0) {//BuffringStarted 
			FlixLog.e(this.getClass().getSimpleName(), "Buffer Begin");
			updateVideoLoaderVisibility(View.VISIBLE);
			if(playerStopTime ==0 && playerStartTime>0){
				playerStopTime = System.currentTimeMillis();
			}
		} else if (bufferStatus == 2) {//Buffering Ended
			FlixLog.e(this.getClass().getSimpleName(), "Buffer End");
			updateVideoLoaderVisibility(View.GONE);
			if(playerStopTime!=0 && playerStartTime>0){
				long diffTime = (System.currentTimeMillis()-playerStopTime);
				playerBGTime = playerBGTime + diffTime;
				playerStopTime = 0;	
			}
		}
	}

	private void updateVideoLoaderVisibility(final int status) {
		// The comparison runs on the calling thread so an unchanged state posts nothing; with the
		// overlay shown, the button is the opposite of the loader.
		if(videoLoader.getVisibility() !=status){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				videoLoader.setVisibility(status);
				if(visibility_layout.getVisibility() == View.VISIBLE){
					if(status == View.VISIBLE){
						pause_play.setVisibility(View.GONE);
					}else{
						pause_play.setVisibility(View.VISIBLE);	
					}
				}
				
			}
		});
	}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, final int progress,
			boolean fromUser) {
		// Progress is in seconds, so the label gets progress * 1000; this fires for both user
		// drags and setProgress from updateProgressBar.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				currenttime.setText(FlixApplicationUtility.getInstance()
						.getTimeToString(progress * 1000));

			}
		});

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"onStartTrackingTouch()");
		// The flag pauses progress updates and the pending auto-hide is cancelled for the drag.
		mIsTrackingTouch = true;
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mHandler.removeCallbacks(closeHeader);
				
			}
		});
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The flag check ignores a stop without a matching start; the auto-hide is scheduled again
		// either way.
		if (mIsTrackingTouch) {
			mIsTrackingTouch = false;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mHandler.postDelayed(closeHeader, getResources().getInteger(R.integer.banner_timeout));
					
				}
			});
			
			int state = playerManager.getState();
			// Seeking is honoured only in states 3 and 4.
			if (state == 3
					|| state == 4) {

				// The set position is multiplied by 1000, not to be confused
				// with the fact that update handler sets the seekbar position
				// by
				// dividing by 1000 in updateProgressBar(int seconds, int
				// duration).
				int positionSeeked = seekBar.getProgress();

				// If the end of the seekbar was reached, Complete the player,
				// else seek
				if (positionSeeked >= seekBar.getMax()) {

					lastViewedPosition = 0;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							launchPreviousScreen(false);
						}
					});
				} else {
					// Stored in milliseconds so a resume can restart from the dragged spot.
					lastViewedPosition = positionSeeked * 1000;
				}

				playerManager.seek(positionSeeked);
			}
		}
	}
	@Override
	public void onBackPressed() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "onBackPressed()");
		// The first back press only hides the controls; the next one stops playback and leaves.
		if (visibility_layout.getVisibility() == View.VISIBLE) {
			setControllerVisibility(false);
		} else {
			stopPlayBack(false);
			super.onBackPressed();
		}

	}

/**
 * will be called when resuming the activity
 */
	@Override
	protected void onResume() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"onResume()");
		// Binding is repeated on each resume because onStop unbinds; playback restarts once the
		// binding broadcast reports success.
		FlixApp.getInstance().updateappBackgroundTime(5004);
		bindVGDRMService();
		super.onResume();
	}
	private ServiceConnection mConnection = null;
	/**
	 * will bind the VGDRMService
	 */
	private void bindVGDRMService() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"bindVGDRMBaseService");
		// A new connection is created per bind and kept in mConnection so onStop can unbind the
		// same one; the callbacks only log.
		mConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				FlixLog.d(FullScreenVideo.class.getSimpleName(),"onServiceConnected ");
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				FlixLog.d(FullScreenVideo.class.getSimpleName(),"onServiceDisconnected ");
			}
		};
		// VgdrmServiceListner receives the service init result and starts playback on success.
		VGDRMAAccessProvider  .getDRMAController(getApplicationContext())
				.bindVGDRMService(this, new VgdrmServiceListner(),
						mConnection);
	}

/**
 * will prepare the player for playback and the URI according to the channel and trailer.
 */
	private void setPlayerForPlayback() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"setPlayerForPlayback()");
		// The seek bar stays disabled until notify_onPlayerStateChanged sees state 3.
		if (playerManager.getState() != 3
				&& playerManager.getState() != 4) {
			seekbar.setEnabled(false);
		}

		// Nothing is restarted while the player is in state 4.
		if (playerManager.getState() != 4) {
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"setPlayerForPlayback() inside ");

			playerManager.initialiseRenderer(videoRenderer);

			// Asset playback shows the loader, restores a non-zero saved position and resumes the
			// content; a zero position leaves the content's own start position.
			if (TextUtils.isEmpty(trailerUri) && asset != null && asset.getContent() != null) {
				updateVideoLoaderVisibility(View.VISIBLE);
				if(lastViewedPosition!=0){
				asset.getContent().setStartPosition(lastViewedPosition);
				}
				playerManager.handleApplicationResume(asset.getContent());
			} else if (!TextUtils.isEmpty(trailerUri)) {
				playerManager.addIVideoPlayerListener(this);
				updateVideoLoaderVisibility(View.VISIBLE);
				playerManager.startPlayback(trailerUri, lastViewedPosition);
			}

		}
	}

/**
 *will remove the videsQuality popup , set the last viewed position and control the player visibility.
 */
	@Override
	protected void onPause() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "onPause()");
		FlixApp.getInstance().setCachedOnStopTime(5004);
		// Set before the position is saved so position callbacks from now on send the player to
		// the background.
		isInForeground = false;
		setLastViewedPosition();
		// When finishing, the DRM listener is dropped and a session-exit event is sent; otherwise
		// the quality dialog is closed, the player minimized and a stop interval opened so
		// background time is not counted.
		if (isFinishing()) {
			VGDRMCommandImpl.getInstance().deRegisterListener(this);
			if (FlixApp.getInstance().getListener() != null) {
				FlixApp.getInstance().getListener()
						.sendAnalytics("SESSIONEXIT", "FSV");
			}
		} else {
			removeVideoQualityPopup();
			playerManager.onAppMinimize();
			if(playerStopTime ==0 && playerStartTime>0){
				playerStopTime = System.currentTimeMillis();
			}
		}
		// The controls are hidden in both cases, which also collapses the banner.
		setControllerVisibility(false);
		super.onPause();
	}
	
/**
 * will start a closeHeader delay
 */
	private void initializeDelayClose() {
		
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"setPlayBtnVisibility initializeDelayClose");
		// Callers remove any pending closeHeader first, so this queues at most one; an extended
		// banner is never auto-hidden.
		visibility_layout.setVisibility(View.VISIBLE);
		if (videoLoader.getVisibility() != View.VISIBLE){
			pause_play.setVisibility(View.VISIBLE);
		}
		if(!isExtendedBanner){
		mHandler.postDelayed(closeHeader, getResources().getInteger(R.integer.banner_timeout));
		}
	}

	@Override
	protected void onStop() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "onStop()");
		isInForeground = false;
		// Nulling the connection keeps a second onStop from unbinding again.
		if(mConnection!=null){
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"onStop unBindVGDRMService");
			VGDRMAAccessProvider  .getDRMAController(getApplicationContext())
			.unBindVGDRMService(this,mConnection);
			mConnection = null;
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "onDestroy()");
		// Same test as in onCreate; the early-finish path there never registered
		// mBroadcastReceiver or the MA listener.
		if(FlixApp.getInstance().getListener()!=null){
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"inside onDestroy()");
			// The trigger is removed so it cannot fire after the screen is gone.
			mHandler.removeCallbacks(reportBackTrigger);
			lastViewedPosition = 0;
			userPlayerState = -1;
			trailerUri = null;
			asset = null;
			unregisterReceiver(mBroadcastReceiver);
			FlixApp.getInstance().deRegisterMAListener(this);
			
		}
		super.onDestroy();
	}

/**
 * will set the last position where the content was playing.
 */
	private void setLastViewedPosition() {

		// If its streaming, then no need to save position
		if (TextUtils.isEmpty(trailerUri) && asset != null && asset.getContent() != null) {
			Constants.AssetTypes type = asset.getContent().getAsset_type();
			FlixLog.d(FullScreenVideo.class.getSimpleName(),"setLastViewedPosition()"+type);

			// Only downloaded DVOD assets store the position, in DRM metadata keyed by the channel
			// id parsed as an int; a non-numeric id makes parseInt throw.
			if (type.equals(Constants.AssetTypes.ASSET_TYPE_DVOD)) {
				FlixLog.d(FullScreenVideo.class.getSimpleName(),"setLastViewedPosition() position: "+lastViewedPosition);
				VGDRMCommandImpl.getInstance().updateVideoPosInMetadata(
						Integer.parseInt(asset.getContent().getChannel_id()),
						lastViewedPosition);

			}
		}
	}

	@Override
	public void alertButtonClick(int alerttype, String payload, int whichButton) {
		// Only the OK button is handled; alert type 21 goes to handlePostAction, 29 closes
		// normally, any other closes as a failure only when it is the last popup on the stack.
		if (whichButton == 0) { // ok Button
			int topType = getTopFragmentType();
			// If the popup is currently displayed should not trigger again
			if (alerttype != topType) {
				switch (alerttype) {
				case 21:
					handlePostAction(alerttype, payload);
					break;
				case 29:
					launchPreviousScreen(false);
					break;
				default:
					if (getPopUpStackLength() == 1) {
						launchPreviousScreen(true);
					}
					break;
				}
			}
		}
	}

/**
 * will check whether an offline popup should be shown or not.
 */
	@Override
	protected boolean canShowOfflinePopUp() {
		// Only a downloaded DVOD asset suppresses the offline popup; trailers and SVOD assets
		// always allow it.
		if (TextUtils.isEmpty(trailerUri) && asset != null && asset.getContent() != null) {
			Constants.AssetTypes type = asset.getContent().getAsset_type();
			// Downloaded
			if (type.equals(Constants.AssetTypes.ASSET_TYPE_DVOD)) {
				return false;
			}
		}

		return true;
	}

	@Override
	protected void handlePostAction(int alerttype, String paylod) {
		// After the offline popup, a payload other than "online_action" sets result -1 and leaves;
		// "online_action" resumes with togglePause unless an error happened, in which case the
		// screen also leaves.
		if (alerttype == 21) { // Online Popup was
			// Displayed
			if (!"online_action".equals(paylod)) {
				setResult(-1);
			} else if (!isErrorOccured) {
				playerManager.togglePause();
				return;
			}
		}
		launchPreviousScreen(false);
	}

	@Override
	public void notifyStatus(int status) {
		// State Changed
		if (FlixApplicationUtility.getInstance().isNetworkStatus() != status) {
			FlixLog.e(FullScreenVideo.class.getSimpleName(),"notifyStatus() status: "+status);
			// Going offline while streaming backgrounds the player and swaps any playback-error
			// popup for the offline popup, type 21.
			if (status == 0 && canShowOfflinePopUp()) {
				playerManager.goesToBackground();

				removePlayerErrorPopup();
				String title = getString(R.string.network_unavailable);
				String message = getString(R.string.network_unavailable_message);
				showErrorPopup(title, message, "offline_alert", 21,"offline_alert");

			} else {
				
				// Any other status clears the offline popup and restarts playback only if the
				// player is in state 0 or 1 and the screen is in the foreground.
				removeOfflinePopup();
				
				if ((playerManager.getState() == 1 || playerManager.getState() == 0)
						&& isInForeground) {
					
					FlixLog
							.e(FullScreenVideo.class.getSimpleName(),"notifyStatus() about reinitiate playback status: "+status);
					setPlayerForPlayback();
				}
			}
			FlixApplicationUtility.getInstance().setNetworkStatus(status);
		}
	}

/**
 * will show the player error popup with the title, message, payload and alert type.
 * @param title
 * @param message
 * @param error_payload
 * @param errorCode:int
 */
	public void showErrorPopup(String title, String message,
			String error_payload, int errorCode,String alertAction) {
		// The quality dialog is closed first so the popup is alone on top; errorCode becomes the
		// alert_type that alertButtonClick switches on, and the popup cannot be dismissed by back.
		removeVideoQualityPopup();
		SingleTouchAlertFragment messageFragment = new SingleTouchAlertFragment();
		messageFragment.setDialogInfo(this,errorCode,alertAction);
		Bundle mBundle = new Bundle();
		mBundle.putString("alert_title", title);
		mBundle.putString("alert_message", message);
		mBundle.putInt("alert_type", errorCode);
		mBundle.putString("alert_payload", error_payload);
		messageFragment.setArguments(mBundle);
		messageFragment.setCancelable(false);
		showMessageDialog(messageFragment);
	}

	/**
	 * Will register the player with client device report.
	 */
	private void triggerReportBackService(boolean isPlayerFailure) {
		// Nothing is reported without a network connection.
		if (NetworkUtil.getInstance(this).isNetworkAvailable()) {

			String currentTimeInfo = currenttime.getText().toString();
			FlixLog.d(FullScreenVideo.class.getSimpleName(),
					"triggerReportBackService");
			ClientDeviceReport clientReport = new ClientDeviceReport();
			// The timestamp is the playback start time formatted as yyyyMMddHHmmss.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmss", new Locale("en"));
			Calendar startTime = Calendar.getInstance();
			startTime.setTimeInMillis(playerStartTime);
			clientReport.setTimeStamp(formatter.format(startTime.getTime()));

			Calendar endTime = Calendar.getInstance();
			// viewTime is start, end and watched time joined by "-"; the watched part comes from
			// the current-time label with colons removed, and a 4-digit result gets "00" in front,
			// so "12:34" becomes "001234".
			String viewTime = formatter.format(startTime.getTime());
			viewTime = viewTime + "-"
					+ formatter.format(endTime.getTime());
			String diffInfo = currentTimeInfo.replace(":", "");
			if (diffInfo.length() == 4) {
				diffInfo = "00" + diffInfo;
			}
			viewTime = viewTime + "-" + diffInfo;
			clientReport.setViewTime(viewTime);
			clientReport.setDeliveryMethod("streaming");
			// A failure exit is reported as "failed", any other exit as "completed".
			if (isPlayerFailure) {
				clientReport.setDeliveryStatus("failed");
			} else {

				clientReport.setDeliveryStatus("completed");
			}
			String video_type;
			if (!TextUtils.isEmpty(trailerUri)) {
				video_type = "trailer";
			} else {
				video_type = "main_feature";

			}
			ReportBackManager.getInstance(getApplicationContext())
					.triggerPlayerReport(clientReport, getIntent(), video_type);
		}

	}

	/**
	 * will remove the popup for the FSV activity
	 */
	@Override
	public void removeBlur(boolean isFromPIScreen, int fragmentType) {
		// The top popup is popped first; playback resumes only when the quality dialog (1031)
		// closed, no popup remains and the user last wanted state 3.
		removePopUpFromStack();
		if (fragmentType == 1031 && getPopUpStackLength()==0
				&& userPlayerState == 3) {
			playerManager.resume();
		}

	}

	public void deleteExpiredAsset() {
		// The downloaded copy is looked up by the intent's asset id and then deleted by
		// deleteAsset.
		final String id = getIntent().getStringExtra("pi_asset_id");
		final VGDRMADownloadAsset asset = VGDRMCommandImpl.getInstance()
				.getDownloadedAssetByID(id);
		FlixLog.e("Asset ", "GTM Asset Info=" + asset + ", ID=" + id);
		deleteAsset(id, asset);
	}

	@Override
	public void selectedBitRate(int bitrate) {
		FlixLog.e("FSV Bitrate", "Selected BitRate=" + bitrate);
		// Only the upper bitrate is set; the lower bound is 0.
		playerManager.setMinMaxBitrate(0, bitrate);
		
	}

	@Override
	public void selectedScreenMode(int screenMode) {
		FlixLog.e("FSV Bitrate", "Selected Screen Mode="+screenMode);
		playerManager.setVideoScreenMode(screenMode);
	}

	/**
	 * will check for the error Code and show an error popup
	 */
	@Override
	public void notifyMAStatus(HashMap<String, String> maErrorInfo) {
		FlixLog
				.e("MA Error Code", "GTM MA Error Code=" + maErrorInfo.get("errCode"));
		// Only this one error code is handled: the player goes to the background and alert type 29
		// is shown, whose OK closes the screen as a normal exit.
		if("0x3EB".equals(maErrorInfo.get("errCode"))){
			playerManager.goesToBackground();
			showErrorPopup(maErrorInfo.get("errTitle"), maErrorInfo.get("errMsg"), "", 29,"touch_to_clear_subscribe");
		}
	}
	
/**
 * will set the cast information and synopsis of the content.
 * A missing field won't be shown.
 */
	private void setCastInfo() {
		FlixLog.d(FullScreenVideo.class.getSimpleName(), "setCastInfo");
		// allinfo is cleared so a rebuild does not keep old entries.
		if (allinfo.size() > 0) {
			allinfo.clear();
		}
		List<AssetCredits> mCredits = new ArrayList<AssetCredits>();
		try {
			if (asset != null && asset.getContent()!=null && asset.getContent().getMetadata() != null) {
				FlixLog.d(FullScreenVideo.class.getSimpleName(), "setCastInfo metdata not null");
				JSONObject assetJsonObject = new JSONObject(asset.getContent()
						.getMetadata());
				JSONArray cerditsArray = assetJsonObject.optJSONArray("credits");
				// longSynopsis is preferred; shortSynopsis is used only when the long one is
				// empty, and with neither the text view keeps its layout text.
				if (!TextUtils.isEmpty(assetJsonObject.optString("longSynopsis"))) {
					synopsis.setText(assetJsonObject.optString("longSynopsis"));
				} else if (!TextUtils.isEmpty(assetJsonObject
						.optString("shortSynopsis"))) {
					synopsis.setText(assetJsonObject.optString("shortSynopsis"));
				}
				// A scrolling movement method lets a long synopsis scroll inside the extended
				// banner.
				synopsis.setMovementMethod(new ScrollingMovementMethod());
				if (cerditsArray != null) {
					for (int j = 0; j < cerditsArray.length(); j++) {
						JSONObject mCreditJson = cerditsArray.optJSONObject(j);
						if (mCreditJson != null) {
							AssetCredits mCredit = new AssetCredits();
							mCredit.setClassification(mCreditJson
									.optString("classification"));
							mCredit.setPersonFamilyName(mCreditJson
									.optString("personFamilyName"));
							mCredit.setPersonGivenName(mCreditJson
									.optString("personGivenName"));
							mCredits.add(mCredit);
						}
					}

				}
			} else {
				FlixLog.d(FullScreenVideo.class.getSimpleName(), "setCastInfo metdata is null");
			}
		} catch (JSONException e) {
			// A parse error is only printed; the credits gathered before it are still shown.
			e.printStackTrace();
		}
		// allinfo always gets three entries: an empty genre slot, then the ACTOR and DIRECTOR
		// texts, each empty when missing.
		HashMap<String,String> castInfo = FlixApplicationUtility.getInstance().prepareCastInfo(mCredits, true);
		allinfo.add("");
		allinfo.add(TextUtils.isEmpty(castInfo.get("ACTOR"))?"":castInfo.get("ACTOR").trim());
		allinfo.add(TextUtils.isEmpty(castInfo.get("DIRECTOR"))?"":castInfo.get("DIRECTOR").trim());
		displayBySort();

	}

/**
 * this function will get the lowest length content for each content to be set on the TextView.
 */
	private void displayBySort() {		
		// The shortest entry is chosen, the first on ties because the test is strict; example:
		// lengths 0, 10 and 6 place index 0 first, then the 6-character entry, then the
		// 10-character one. Callers call this only with a non-empty list.
		int smallValueId= Integer.MAX_VALUE;
		int position = Integer.MAX_VALUE;
		for(int i = 0;i<allinfo.size();i++){
			int length = allinfo.get(i).length();
			if(smallValueId>length){
				smallValueId = length;
				position = i;				
			}
		}
		addInfoToText(position);
		
	}

	/*
	 *  Will update on the textView
	 * @param smallValueId
	 */
	private void addInfoToText(final int smallValueId) {
		FlixLog.d(this.getClass().getSimpleName(), "Position="+smallValueId);
		
		// The shortest entry is placed first, so it claims its share of the width before longer
		// ones.
		final String info = allinfo.get(smallValueId);
		
		// widthUsed adds the current widths of the text views that already show text; director and
		// genre also toggle their separators.
		int widthUsed = 0;
		if(!TextUtils.isEmpty(castTxt.getText().toString())){
			FlixLog.d(this.getClass().getSimpleName(), "castTxt has data");
			widthUsed = widthUsed + castTxt.getWidth();
		}else{
			FlixLog.d(this.getClass().getSimpleName(), "castTxt no data");
		}
		
		if(!TextUtils.isEmpty(directorTxt.getText().toString())){
			FlixLog.d(this.getClass().getSimpleName(), "directorTxt has data");
			findViewById(R.id.separator2).setVisibility(View.VISIBLE);
			widthUsed = widthUsed +directorTxt.getWidth();		
		}else{
			FlixLog.d(this.getClass().getSimpleName(), "directorTxt no data");
			findViewById(R.id.separator2).setVisibility(View.GONE);	
		}
		
		if(!TextUtils.isEmpty(genreTxt.getText().toString())){
			FlixLog.d(this.getClass().getSimpleName(), "genreTxt has data");
			findViewById(R.id.separator1).setVisibility(View.VISIBLE);
			widthUsed = widthUsed +genreTxt.getWidth();					
		}else{
			FlixLog.d(this.getClass().getSimpleName(), "GenreTxt no data");
			findViewById(R.id.separator1).setVisibility(View.GONE);	
		}

		// The remaining width is shared among the entries still in allinfo, this one included: 900
		// px free with three entries caps this view at 300 px.
		int widthAvailable = castInfo_layout.getWidth() - widthUsed;
		
		// Entries starting with "Cast" go to castTxt, "Dir" to directorTxt, and all others,
		// including the empty slot, to genreTxt.
		if(info.startsWith("Cast")){
			castTxt.setMaxWidth(widthAvailable/allinfo.size());
			castTxt.setText(info);
			allinfo.remove(smallValueId);
			// The next entry is placed from a runnable posted to this view, so it runs on a later
			// pass of the UI queue, when getWidth can reflect the text set here.
			castTxt.post(new Runnable() {							
				@Override
				public void run() {
					if (allinfo.size() > 0) {
						displayBySort();
					}				
				}
			});
		}else if(info.startsWith("Dir")){
			directorTxt.setMaxWidth( widthAvailable/allinfo.size());
			directorTxt.setText(info);
			allinfo.remove(smallValueId);
			directorTxt.post(new Runnable() {							
				@Override
				public void run() {
					if (allinfo.size() > 0) {
						displayBySort();
					}				
				}
			});
		}else{
			genreTxt.setMaxWidth(widthAvailable/allinfo.size());
			genreTxt.setText(info);
			allinfo.remove(smallValueId);
			genreTxt.post(new Runnable() {							
				@Override
				public void run() {
					if (allinfo.size() > 0) {
						displayBySort();
					}				
				}
			});
		}
	}

	/**
	 * DRM messages, download events and errors need no action here; only drmInitStateChange is
	 * used from this listener.
	 */
	@Override
	public void messageNotification(int type, int reason, String message) {
	}

	@Override
	public void downloadStateChangedNotification(DownloadStatusPayload payload) {
		
	}

	@Override
	public void onError(Exception exception) {
		
	}

	@Override
	public void downLoadProgressNotification(DownloadStatusPayload payload) {
	}

	@Override
	public void drmInitStateChange(int state) {
		FlixLog.d(FullScreenVideo.class.getSimpleName(),"drmInitStateChange "+state);
		// DRM init state 0 restarts playback, but only in the foreground, which only a successful
		// service binding sets again after a pause.
		if(state == 0 && isInForeground){
			setPlayerForPlayback();
		}
		
	}

	/**
	 * Receives the broadcast that reports the DRM service binding result.
	 */
	private class VgdrmServiceListner extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			FlixLog.d(FullScreenVideo.class.getSimpleName()+".VgdrmServiceListner",
					"onReceive " + intent.getCategories());

			// The action check only logs; the categories decide what is handled.
			if (!intent.getAction().equals(
					"com.solvolia.vgdrm.action.VGDRM_ACTION_NOTIFCATION")) {
				FlixLog.d(FullScreenVideo.class.getSimpleName()+".VgdrmServiceListner",
						"onReceive Not a DRM intent ");
			}

			// remove the sticky intent
			if (isInitialStickyBroadcast()) {
				context.removeStickyBroadcast(intent);
			}
			// binding
			if (intent
					.getCategories()
					.contains(
							"com.solvolia.vgdrm.category.VGDRM_CATEGORY_SERVICE_BINDING")) {
				// serviceInitStatus defaults to 1, so a missing extra counts as a failed init.
				int serviceInitStatus = intent.getIntExtra(
						"serviceInitStatus",
						1);
				int serviceInitExtendedStatus = intent
						.getIntExtra(
								"serviceInitExtendedStatus",
								0);
				FlixLog.d(FullScreenVideo.class.getSimpleName()+".VgdrmServiceListner",
						"onReceive Binding is success "
								+ serviceInitStatus + " extraStatus = " + serviceInitExtendedStatus);
				// On success the screen counts as foreground again, any stale drag flag is
				// cleared, and playback restarts unless a popup is shown.
				if (serviceInitStatus == 0) {
					FlixLog
							.d(FullScreenVideo.class.getSimpleName()+".VgdrmServiceListner",
									"onReceive Binding is success and init is success ");
					isInForeground = true;		
					mIsTrackingTouch = false;
					 if(!isPopupDisplayed()){
					 setPlayerForPlayback();}
					 
				}
				// The receiver unregisters itself after the first binding broadcast, success or
				// not.
				LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
			}
		}
	}

}

/*
 * Shows a dialog where the user picks a video bitrate tier and a screen scale mode, saves each
 * choice in preferences and reports it to a listener. onCreateDialog inflates one layout with
 * three panels: a settings menu, a quality panel and a display panel. onClick switches between the
 * panels and handles option taps. Each option view's tag holds its integer value, which is
 * compared with integer resources to choose which row is highlighted. setDialogInfo must run
 * before the dialog is created, because onCreateDialog reads isStreaming and option taps call the
 * listener.
 */
package com.solvano.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.FlixBaseScreen;
import com.solvano.flixapp.R;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

public class VideoQualityDialogFragment extends FlixDialogFragment implements
		View.OnClickListener {

	private ImageView displayZoomimg;
	private ImageView displayFullimg;
	private ImageView displayFitimg;
	private ImageView lowBitRateimg;
	private ImageView mediumBitRateimg;
	private ImageView highBitRateimg;
	private TextView displayZoomtxt;
	private TextView displayFulltxt;
	private TextView displayFittxt;
	private TextView lowBitRatetxt;
	private TextView mediumBitRatetxt;
	private TextView highBitRatetxt;
	private ImageView alertQualityBack;
	private ImageView alertDisplayBack;
	/**
	 * Holds the highlighted bitrate; resetBitRateSelection reads it to find the row to
	 * un-highlight, so it must still hold the old value when reset runs.
	 */
	private int selectedBitrate;
	private int selectedScreenMode;
	private RelativeLayout videoSettingsLayout;
	private RelativeLayout videoQualityLayout;
	private RelativeLayout videoDisplayLayout;
	/**
	 * Stays false unless setDialogInfo sets it; when false the settings menu is skipped and the
	 * display panel opens directly.
	 */
	private boolean isStreaming = false;

	/**
	 * Null until setDialogInfo runs; onClick calls it on option taps without checking.
	 */
	private FSVQualityListener mListener;

	public interface FSVQualityListener {
		public void selectedScreenMode(int scaleMode);

		public void selectedBitRate(int bitRate);
	};

	/**
	 * alertType is an inherited field, passed back to the activity's removeBlur in onDestroyView.
	 */
	public void setDialogInfo(FSVQualityListener listener, int alertType,
							  boolean isStreaming) {
		this.mListener = listener;
		this.alertType = alertType;
		this.isStreaming = isStreaming;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = new Dialog(getActivity(),
				R.style.DialogFragmentStyle);
		// Android requires feature requests before content is added, so this must stay ahead of
		// setContentView below.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Translucent dark gray background behind the pop up box
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// With a transparent window background, only the inflated layout's own drawables show,
		// over the dimmed screen behind.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View dialogView = View.inflate(mActivity,
				R.layout.flix_player_bit_rate, null);

		videoSettingsLayout = (RelativeLayout) dialogView
				.findViewById(R.id.settings_parent_view);
		videoQualityLayout = (RelativeLayout) dialogView
				.findViewById(R.id.settings_quality_view);
		videoDisplayLayout = (RelativeLayout) dialogView
				.findViewById(R.id.settings_display_view);
		lowBitRateimg = (ImageView) dialogView
				.findViewById(R.id.img_lowQuaility);
		mediumBitRateimg = (ImageView) dialogView
				.findViewById(R.id.img_mediumQuaility);
		highBitRateimg = (ImageView) dialogView
				.findViewById(R.id.img_highQuaility);
		lowBitRatetxt = (TextView) dialogView.findViewById(R.id.txt_lowQuaility);
		mediumBitRatetxt = (TextView) dialogView
				.findViewById(R.id.txt_mediumQuaility);
		highBitRatetxt = (TextView) dialogView
				.findViewById(R.id.txt_highQuaility);
		alertQualityBack = (ImageView) dialogView
				.findViewById(R.id.settings_quality_back);
		alertDisplayBack = (ImageView) dialogView
				.findViewById(R.id.settings_display_back);

		displayFitimg = (ImageView) dialogView.findViewById(R.id.img_fit_to_screen);
		displayFullimg = (ImageView) dialogView.findViewById(R.id.img_full_screen);
		displayZoomimg = (ImageView) dialogView.findViewById(R.id.img_zoom_size);
		displayFittxt = (TextView) dialogView.findViewById(R.id.txt_fit_to_screen);
		displayFulltxt = (TextView) dialogView.findViewById(R.id.txt_full_screen);
		displayZoomtxt = (TextView) dialogView.findViewById(R.id.txt_zoom_size);
		// setFonts uses the text view fields assigned above, so it must come after them.
		setFonts(dialogView);
		// Raises the back buttons in their parents' drawing order so they appear above overlapping
		// siblings.
		alertQualityBack.bringToFront();
		alertDisplayBack.bringToFront();
		alertQualityBack.setOnClickListener(this);
		alertDisplayBack.setOnClickListener(this);
		// Every option row and panel link shares this fragment as its listener; onClick tells them
		// apart by view id.
		dialogView.findViewById(R.id.video_lowBitrate).setOnClickListener(this);
		dialogView.findViewById(R.id.video_mediumBitrate).setOnClickListener(this);
		dialogView.findViewById(R.id.video_highBitrate).setOnClickListener(this);
		dialogView.findViewById(R.id.video_quality_layout).setOnClickListener(this);
		dialogView.findViewById(R.id.video_display_layout).setOnClickListener(this);

		dialogView.findViewById(R.id.display_zoom_size).setOnClickListener(this);
		dialogView.findViewById(R.id.display_full_screen).setOnClickListener(this);
		dialogView.findViewById(R.id.display_fit_to_screen).setOnClickListener(this);

		// Restores the saved bitrate, defaulting to the high tier; passing false highlights the
		// row without writing the value back.
		selectedBitrate = PreferenceManager.getInt(getActivity()
						.getApplicationContext(),
				"maxBitrate",
				getResources().getInteger(R.integer.video_high_tag));
		updateBitRateSelection(selectedBitrate, false);

		// Same for the scale mode, defaulting to the full-size tag.
		selectedScreenMode = PreferenceManager.getInt(getActivity()
						.getApplicationContext(),
				"aspectMode",
				getResources().getInteger(R.integer.video_full_size_tag));
		updateScaleModeSelection(selectedScreenMode, false);
		// Outside streaming only the display panel is offered; its back button is hidden because
		// there is no menu to return to.
		if (!isStreaming) {
			videoSettingsLayout.setVisibility(View.GONE);
			videoDisplayLayout.setVisibility(View.VISIBLE);
			alertDisplayBack.setVisibility(View.GONE);
		}


		dialog.setContentView(dialogView);
		return dialog;
	}


	/**
	 * Applies the application's light font to every option label and panel header.
	 */
	private void setFonts(View dialogView) {
		displayFittxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		displayZoomtxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		displayFulltxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());

		lowBitRatetxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		mediumBitRatetxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		highBitRatetxt.setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		((TextView)dialogView.findViewById(R.id.txt_video_Quaility)).setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		((TextView)dialogView.findViewById(R.id.txt_display_option)).setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		((TextView)dialogView.findViewById(R.id.video_quality_header)).setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		((TextView)dialogView.findViewById(R.id.settings_quality_header)).setTypeface(FlixApplicationUtility.getInstance().getLightFont());
		((TextView)dialogView.findViewById(R.id.settings_display_header)).setTypeface(FlixApplicationUtility.getInstance().getLightFont());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Works together with FLAG_DIM_BEHIND from onCreateDialog, setting how dark the screen
		// behind the dialog becomes.
		getDialog().getWindow().setDimAmount(0.75f);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// The first four branches only swap panel visibility; the last two change a selection.
		int viewId = v.getId();
		if (viewId == R.id.settings_quality_back) {
			videoQualityLayout.setVisibility(View.GONE);
			videoSettingsLayout.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.settings_display_back) {
			videoDisplayLayout.setVisibility(View.GONE);
			videoSettingsLayout.setVisibility(View.VISIBLE);
		} else if (viewId==R.id.video_display_layout) {
			videoSettingsLayout.setVisibility(View.GONE);
			videoDisplayLayout.setVisibility(View.VISIBLE);
		} else if (viewId==R.id.video_quality_layout) {
			videoSettingsLayout.setVisibility(View.GONE);
			videoQualityLayout.setVisibility(View.VISIBLE);
		} else if (viewId==R.id.video_lowBitrate || viewId==R.id.video_mediumBitrate || viewId==R.id.video_highBitrate) {
				// The tag must be a numeric string, or parseInt throws; a view with no tag fails
				// on toString.
				int bitRate = Integer.parseInt(v.getTag().toString());
				// Reset must run before update, since update overwrites selectedBitrate; going
				// from high to low, reset whitens the high row, then update colors the low row.
				resetBitRateSelection();
				updateBitRateSelection(bitRate, true);
				// Reported after the preference is written, so the listener sees the stored value.
				mListener.selectedBitRate(bitRate);
		} else if (viewId==R.id.display_zoom_size || viewId==R.id.display_full_screen || viewId==R.id.display_fit_to_screen) {
				// Same tag rule as for bitrate rows: the tag must parse as an int.
				int scaleMode = Integer.parseInt(v.getTag().toString());
				// Same order as for bitrate: the old mode is un-highlighted before
				// selectedScreenMode is replaced.
				resetScaleModeSelection();
				updateScaleModeSelection(scaleMode, true);
				mListener.selectedScreenMode(scaleMode);
		}
	}

	/**
	 * Stores the value, then highlights the matching row in blue with its selected icon; when
	 * updatePreference is true it saves both the number and the row's label text.
	 */
	private void updateBitRateSelection(int bitrate, boolean updatePreference) {
		selectedBitrate = bitrate;
		if (updatePreference) {
			PreferenceManager.put(getActivity().getApplicationContext(),
					"maxBitrate", selectedBitrate);
		}
		// Stays null when the value matches no tag; then no row is highlighted and no label is
		// saved, though maxBitrate was already written.
		String labelName = null;
		if (selectedBitrate == getResources().getInteger(R.integer.video_low_tag)) {
			lowBitRatetxt.setTextColor(Color.rgb(34, 162, 206));
			lowBitRateimg.setImageResource(R.drawable.low_b);
			labelName = lowBitRatetxt.getText().toString();
		} else if (selectedBitrate == getResources().getInteger(R.integer.video_medium_tag)) {
			mediumBitRatetxt.setTextColor(Color.rgb(34, 162, 206));
			mediumBitRateimg.setImageResource(R.drawable.medium_b);
			labelName = mediumBitRatetxt.getText().toString();
		} else if (selectedBitrate == getResources().getInteger(R.integer.video_high_tag)) {
			highBitRatetxt.setTextColor(Color.rgb(34, 162, 206));
			highBitRateimg.setImageResource(R.drawable.high_b);
			labelName = highBitRatetxt.getText().toString();
		}
		// Guards the label write so a value matching no tier never stores an empty or null label.
		if (updatePreference && !TextUtils.isEmpty(labelName)) {
			PreferenceManager.put(getActivity().getApplicationContext(),
					"bitrateType", labelName);
		}
	}

	/**
	 * Turns the row for the current selectedBitrate back to white text and its plain icon; a value
	 * matching no tag changes nothing.
	 */
	private void resetBitRateSelection() {
		if (selectedBitrate == getResources().getInteger(R.integer.video_low_tag)) {
			lowBitRatetxt.setTextColor(Color.WHITE);
			lowBitRateimg.setImageResource(R.drawable.low);
		} else if (selectedBitrate == getResources().getInteger(R.integer.video_medium_tag)) {
			mediumBitRatetxt.setTextColor(Color.WHITE);
			mediumBitRateimg.setImageResource(R.drawable.medium);
		} else if (selectedBitrate == getResources().getInteger(R.integer.video_high_tag)) {
			highBitRatetxt.setTextColor(Color.WHITE);
			highBitRateimg.setImageResource(R.drawable.high);
		}
	}

	/**
	 * Counterpart of resetBitRateSelection for the display rows, keyed on selectedScreenMode.
	 */
	private void resetScaleModeSelection() {
		FlixLog.e(getClass().getSimpleName(), "GTM Scale Mode="+selectedScreenMode);
		if (selectedScreenMode == getResources().getInteger(R.integer.video_aspect_fit_tag)) {
			displayFitimg.setImageResource(R.drawable.display_fit_screen);
			displayFittxt.setTextColor(Color.WHITE);
		}  else if (selectedScreenMode == getResources().getInteger(R.integer.video_full_size_tag)) {
			displayFullimg.setImageResource(R.drawable.display_full_screen);
			displayFulltxt.setTextColor(Color.WHITE);

		}  else if (selectedScreenMode == getResources().getInteger(R.integer.video_zoom_tag)) {
			displayZoomimg.setImageResource(R.drawable.display_zoom_screen);
			displayZoomtxt.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Like updateBitRateSelection but saves only the numeric mode, with no label; the chosen row
	 * gets the blue text and its selected icon.
	 */
	private void updateScaleModeSelection(int scaleMode, boolean updatePreference) {
		selectedScreenMode = scaleMode;
		FlixLog.e(getClass().getSimpleName(), "GTM Scale Mode="+selectedScreenMode);
		if (updatePreference) {
			PreferenceManager.put(getActivity().getApplicationContext(),
					"aspectMode", selectedScreenMode);
		}
		// A mode matching none of the three tags leaves every display row unhighlighted.
		if (selectedScreenMode == getResources().getInteger(R.integer.video_aspect_fit_tag)) {
			displayFitimg.setImageResource(R.drawable.display_fit_screen_b);
			displayFittxt.setTextColor(Color.rgb(34, 162, 206));
		}  else if (selectedScreenMode == getResources().getInteger(R.integer.video_full_size_tag)) {
			displayFullimg.setImageResource(R.drawable.display_full_screen_b);
			displayFulltxt.setTextColor(Color.rgb(34, 162, 206));

		}  else if (selectedScreenMode == getResources().getInteger(R.integer.video_zoom_tag)) {
			displayZoomimg.setImageResource(R.drawable.display_zoom_screen_b);
			displayZoomtxt.setTextColor(Color.rgb(34, 162, 206));
		}
	}

	@Override
	public void onDestroyView() {
		// Blur is removed only while the activity is still running; a finishing or detached
		// activity is skipped.
		if(getActivity()!=null && !getActivity().isFinishing()) {
			if (getActivity() instanceof FlixBaseScreen) {
				FlixLog.e("Activity status","finishing status="+getActivity().isFinishing());
				((FlixBaseScreen) getActivity()).removeBlur(false, alertType);
			}
		}
		// Called after the blur removal so the superclass tears the view down last.
		super.onDestroyView();
	}


}

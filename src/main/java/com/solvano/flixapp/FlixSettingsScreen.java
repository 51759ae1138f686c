/*
 * Settings activity with three download bitrate options, a tutorial switch and a switch for
 * downloading over mobile data. onCreate finishes at once when FlixApp has no listener; otherwise
 * it fixes the orientation, wires click listeners, applies fonts and loads the saved values into
 * the controls. A bitrate choice is saved to preferences, pushed to FlixApplicationUtility and
 * sent as a local broadcast with the new value. Tutorial changes are saved and applied
 * immediately. Turning mobile-data downloads on first shows a confirmation alert of type 1030, and
 * alertButtonClick either applies the change or unchecks the switch. Cancel, a tap on the outer
 * view, or back sets RESULT_OK and closes the screen.
 */
package com.solvano.flixapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.fragments.DeleteAlertFragment;
import com.solvano.fragments.FlixDialogFragment;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

/**
 * This screen is responsible for showing the settings options and taking the user options input.
 */
public class FlixSettingsScreen extends FlixBaseScreen implements FlixDialogFragment.AlertClickListener, View.OnClickListener {

    private Switch switch_Download_in_MobileData;
    private Switch switch_tutorial;
    private TextView txt_BitRate_Low;
    private ImageView img_BitRate_Low;
    private TextView txt_BitRate_Medium;
    private ImageView img_BitRate_Medium;
    private TextView txt_BitRate_High;
    private ImageView img_BitRate_High;
    /**
     * Mirrors the tutorial switch and starts from the saved key_tutorial value, which defaults to
     * true.
     */
    private boolean tutorialSelection = false;
    /**
     * Current bitrate tag, compared against the settings low, medium and high tag resources and
     * against the tags on the three option layouts.
     */
    private int selectedBitrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Without a listener, super.onCreate must still be called or the framework throws. Null
        // discards saved state, since no views are built before finishing.
        if (null == FlixApp.getInstance().getListener()) {
            FlixLog.d("FlixSettingsScreen", "onCreate inside dead " + savedInstanceState);
            super.onCreate(null);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            // Orientation is locked before the layout is inflated.
            restrictOrientation();
            setContentView(R.layout.setting_layout);
            findViewById(R.id.cancel_settings).setOnClickListener(FlixSettingsScreen.this);
            // Taps on settings_main_view close the screen. settings_layout also gets this listener
            // but has no case in onClick, so taps on it do nothing. Click sounds are off for both.
            findViewById(R.id.settings_main_view).setOnClickListener(FlixSettingsScreen.this);
            findViewById(R.id.settings_main_view).setSoundEffectsEnabled(false);
            findViewById(R.id.settings_layout).setOnClickListener(FlixSettingsScreen.this);
            findViewById(R.id.settings_layout).setSoundEffectsEnabled(false);
            FlixLog.d("SettingsFragment", "onCreateDialog");

            //Bit rate Ui initializing
            txt_BitRate_Low = (TextView) findViewById(R.id.txt_lowBitRate);
            img_BitRate_Low = (ImageView) findViewById(R.id.img_lowBitRate);
            ((RelativeLayout) findViewById(R.id.layout_lowBitrate)).setOnClickListener(FlixSettingsScreen.this);
            txt_BitRate_Medium = (TextView) findViewById(R.id.txt_mediumBitRate);
            img_BitRate_Medium = (ImageView) findViewById(R.id.img_mediumBitRate);
            ((RelativeLayout) findViewById(R.id.layout_mediumBitrate)).setOnClickListener(FlixSettingsScreen.this);
            txt_BitRate_High = (TextView) findViewById(R.id.txt_highBitRate);
            img_BitRate_High = (ImageView) findViewById(R.id.img_highBitRate);
            ((RelativeLayout) findViewById(R.id.layout_HighBitrate)).setOnClickListener(FlixSettingsScreen.this);
            // Must run after the three bitrate TextViews are looked up, since it sets their
            // typefaces.
            setFontStyle();

            //Tuorial UI initializing
            switch_tutorial = (Switch) findViewById(R.id.tutorial_switch);

            //Download over mobile data UI initializing
            switch_Download_in_MobileData = (Switch) findViewById(R.id.network_switch);

            // Defaults to the high tag when nothing is saved. updateBitRateSelection then writes
            // the value back, pushes it to FlixApplicationUtility and highlights the matching
            // option.
            selectedBitrate = PreferenceManager.getInt(getApplicationContext(),
                    "selected_bitrate", getResources().getInteger(R.integer.settings_high_tag));
            updateBitRateSelection(selectedBitrate);

            //Tuorial Switch button initializing
            tutorialSelection = PreferenceManager.getBoolean(getApplicationContext(),
                    "key_tutorial", true);
            // Checked before the listener is attached, so loading the saved value does not fire
            // the callback.
            switch_tutorial.setChecked(tutorialSelection);
            switch_tutorial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tutorialSelection = isChecked;
                    PreferenceManager.put(getApplicationContext(),
                            "key_tutorial", isChecked);
                    // Saves the choice and applies it to the walk-through at once, with no
                    // confirmation.
                    FlixApplicationUtility.getInstance().initialiseWalkThrough(isChecked);
                }
            });

            //Download over mobile data Switch button initializing
            switch_Download_in_MobileData.setChecked(VGDRMCommandImpl.getInstance().isOTTDownloadAllowedWithMobileData());
            // Attached after the initial setChecked, so loading the saved state does not raise the
            // warning. Turning on only shows the alert; turning off applies immediately. That
            // includes the uncheck done by alertButtonClick when the alert is declined.
            switch_Download_in_MobileData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    /*
                     * if the network selection is downloads over 3G, then confirm the action of the user,
                     * otherwise just downloads over Wifi
                     */
                    if (isChecked) {
                        showMobileDataWariningAlert();
                    } else {
                        VGDRMCommandImpl.getInstance().allowOTTDownloadsInMobileData(isChecked);
                        FlixLog.e("FlixSettingsScreen", "network status" + "=" + isChecked);
                    }
                }
            });
            // Notifies the walk-through controller, when present, which activity is now showing.
            if (FlixApplicationUtility.getInstance().getmWalkThroughController() != null) {
                FlixApplicationUtility.getInstance().getmWalkThroughController().checkSameActivity(this.getClass().getSimpleName());
            }
            FlixApplicationUtility.getInstance().preventScreenCapture(this);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The alert is type 1030 with action online_3G_settingsCheck and cannot be cancelled, so the
     * user must pick a button. It is added straight to the fragment manager, not through
     * addPopUpToStack, so the base-class queue does not track it.
     */
    protected void showMobileDataWariningAlert() {
        DeleteAlertFragment dFragment = new DeleteAlertFragment();
        dFragment.setDialogInfo(this, 1030, "online_3G_settingsCheck");
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", getString(R.string.NETWORK_CHANGE));
        mBundle.putString("alert_message", getString(R.string.PLAY_3G));
        mBundle.putInt("alert_type", 1030);
        dFragment.setArguments(mBundle);
        dFragment.setCancelable(false);
        getFragmentManager().beginTransaction().add(dFragment, "blurred_alert").commitAllowingStateLoss();
    }

    private void setFontStyle() {
        Typeface tf_Med = FlixApplicationUtility.getInstance().getMediumFont();
        Typeface tf_Bold = FlixApplicationUtility.getInstance().getBoldFont();
        Typeface tf_Light = FlixApplicationUtility.getInstance().getLightFont();
        // Tablets use the light typeface for option labels and phones the medium one. Headers are
        // bold on both.
        if (FlixApplicationUtility.getInstance().isTablet()) {
            txt_BitRate_Low.setTypeface(tf_Light);
            txt_BitRate_Medium.setTypeface(tf_Light);
            txt_BitRate_High.setTypeface(tf_Light);
            ((TextView) findViewById(R.id.tutorial_switch_title)).setTypeface(tf_Light);
            ((TextView) findViewById(R.id.network_switch_title)).setTypeface(tf_Light);
        } else {
            txt_BitRate_Low.setTypeface(tf_Med);
            txt_BitRate_Medium.setTypeface(tf_Med);
            txt_BitRate_High.setTypeface(tf_Med);
            ((TextView) findViewById(R.id.tutorial_switch_title)).setTypeface(tf_Med);
            ((TextView) findViewById(R.id.network_switch_title)).setTypeface(tf_Med);
        }
        ((TextView) findViewById(R.id.dwld_quality_header)).setTypeface(tf_Bold);
        ((TextView) findViewById(R.id.tutorial_header)).setTypeface(tf_Bold);
        ((TextView) findViewById(R.id.network_change_header)).setTypeface(tf_Bold);
    }

    private void restrictOrientation() {
        FlixLog.d("FlixSettingsScreen", "restrictOrientation");
        // Tablets get landscape following the sensor; phones are locked to portrait.
        if (FlixApplicationUtility.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_settings:
            case R.id.settings_main_view:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.layout_lowBitrate:
            case R.id.layout_mediumBitrate:
            case R.id.layout_HighBitrate:
                // Each bitrate layout's tag holds its bitrate value as text, and tapping the
                // current choice does nothing. resetBitRateselection must run first, while
                // selectedBitrate still holds the old value, so the old highlight is cleared
                // before the new one is painted.
                if (selectedBitrate != Integer.parseInt(v.getTag().toString())) {
                    resetBitRateselection();
                    updateBitRateSelection(Integer.parseInt(v.getTag().toString()));
                    Intent intent_bitRate = new Intent("com.ryzmedia.tatasky.flix.settings");
                    // selectedBitrate already holds the new value here, because
                    // updateBitRateSelection set it.
                    intent_bitRate.putExtra("bitRate", selectedBitrate);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent_bitRate);
                }
                break;
        }
    }

    @Override
    public void notifyStatus(int status) {

    }

    @Override
    protected boolean canShowOfflinePopUp() {
        return false;
    }

    @Override
    protected void handlePostAction(int postAction, String payload) {

    }

    @Override
    public void alertButtonClick(int alertType, String payload, int buttonClicked) {

        // Button 0 confirms and enables mobile-data downloads. Button 1 unchecks the switch, which
        // fires its listener with false and so calls allowOTTDownloadsInMobileData(false). Other
        // alert types and buttons are ignored.
        if (alertType == 1030) {
            if (buttonClicked == 0) {
                VGDRMCommandImpl.getInstance().allowOTTDownloadsInMobileData(true);
                FlixLog.e("FlixSettingsScreen", "network status" + "=" + false);
            } else if (buttonClicked == 1) {
                switch_Download_in_MobileData.setChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        // Suppresses the transition animation, as onPause also does, and passes the value 5005 to
        // FlixApp before super.onResume.
        overridePendingTransition(0, 0);
        FlixApp.getInstance().updateappBackgroundTime(5005);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back returns the same RESULT_OK as the cancel button.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        FlixApp.getInstance().setCachedOnStopTime(5005);
        super.onPause();
    }

    /**
     * Update Selected Bit rate selection
     */
    private void updateBitRateSelection(int type) {
        FlixLog.d("SettingsFragment", "updateBitRateSelection " + type);
        // Updates the field, the stored preference and the app-wide bitrate before painting, even
        // for a value matching no tag. Only the matching option is highlighted; clearing the
        // previous one is left to resetBitRateselection.
        selectedBitrate = type;
        PreferenceManager.put(this, "selected_bitrate", selectedBitrate);
        FlixApplicationUtility.getInstance().setDownloadBitRate(selectedBitrate);
        if (selectedBitrate == getResources().getInteger(R.integer.settings_low_tag)) {
            txt_BitRate_Low.setTextColor(Color.rgb(34, 162, 206));
            img_BitRate_Low.setImageResource(R.drawable.low_b);
        } else if (selectedBitrate == getResources().getInteger(R.integer.settings_medium_tag)) {
            txt_BitRate_Medium.setTextColor(Color.rgb(34, 162, 206));
            img_BitRate_Medium.setImageResource(R.drawable.medium_b);
        } else if (selectedBitrate == getResources().getInteger(R.integer.settings_high_tag)) {
            txt_BitRate_High.setTextColor(Color.rgb(34, 162, 206));
            img_BitRate_High.setImageResource(R.drawable.high_b);
        }
    }

    /**
     * Reset the UI once old selection of bit-rate is done
     */
    private void resetBitRateselection() {
        FlixLog.d("SettingsFragment", "resetBitRateselection " + selectedBitrate);
        // Restores white text and the plain icon for the option matching selectedBitrate, so it
        // must run before selectedBitrate changes.
        if (selectedBitrate == getResources().getInteger(R.integer.settings_low_tag)) {
            txt_BitRate_Low.setTextColor(Color.WHITE);
            img_BitRate_Low.setImageResource(R.drawable.low);
        } else if (selectedBitrate == getResources().getInteger(R.integer.settings_medium_tag)) {
            txt_BitRate_Medium.setTextColor(Color.WHITE);
            img_BitRate_Medium.setImageResource(R.drawable.medium);
        } else if (selectedBitrate == getResources().getInteger(R.integer.settings_high_tag)) {
            txt_BitRate_High.setTextColor(Color.WHITE);
            img_BitRate_High.setImageResource(R.drawable.high);
        }
    }
}

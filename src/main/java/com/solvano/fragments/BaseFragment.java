/*
 * Common base for the app's fragments: keeps the hosting activity in mActivity from onAttach until
 * onDetach and offers a helper that builds a non-cancelable confirmation alert. Subclasses must
 * name themselves through getFragmentName and may override refreshView, which does nothing here.
 */
package com.solvano.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.solvano.flixapp.HomeScreen;

/*
    Base fragment to be extended for every Fragment
 */

public abstract class BaseFragment  extends Fragment{
    protected Activity mActivity;

    /**
     * The alert's arguments use the alert_title, alert_message, alert_type and alert_payload keys,
     * and it is shown through HomeScreen.blurPhoneView, so the fragment must be attached to a
     * HomeScreen and errorPayload must be non-null.
     */
    protected void showConfirmationPopUP(FlixDialogFragment.AlertClickListener listner, String title, String message, String errorPayload, int type) {
        DeleteAlertFragment dFragment = new DeleteAlertFragment();
        dFragment.setListener(listner);
        Bundle mBundle = new Bundle();
        mBundle.putString("alert_title", title);
        mBundle.putString("alert_message", message);
        mBundle.putInt("alert_type", type);
        // An empty payload leaves the alert_payload key out of the arguments.
        if(!errorPayload.equalsIgnoreCase(""))
        mBundle.putString("alert_payload", errorPayload);
        dFragment.setArguments(mBundle);
        dFragment.setCancelable(false);
        ((HomeScreen) mActivity).blurPhoneView(dFragment);
    }

    public void refreshView(int type, String payload) {

    }

    public abstract String getFragmentName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before subclasses use it; it is null again after onDetach, which is why subclasses
        // check it before casting.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

}

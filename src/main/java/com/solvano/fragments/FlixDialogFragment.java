package com.solvano.fragments;

import android.app.Activity;
import android.app.DialogFragment;

/**
 * Base of the module's alerts. alertType and alertAction tell alerts apart on the screen's popup
 * stack; moreInfo is the payload handed back to the listener.
 */
public class FlixDialogFragment extends DialogFragment {

	public int alertType;
	public String alertAction;
	protected String moreInfo;
	/**
	 * Set in onAttach and cleared in onDetach.
	 */
	protected Activity mActivity;

	/**
	 * Told which button of an alert was tapped (type of the alert, its payload, the button).
	 */
	public interface AlertClickListener {
		void alertButtonClick(int type, String payload, int btn);
	}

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
}

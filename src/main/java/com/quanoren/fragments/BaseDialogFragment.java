package com.quanoren.fragments;

import android.app.DialogFragment;

import com.quanoren.activities.BaseActivityHds;
import com.quanoren.utils.Utilities;

/**
 * Base of the app's dialogs, shown on the activity's (platform) fragment manager.
 */
public class BaseDialogFragment extends DialogFragment {

	/**
	 * Hands on to the activity, which pops the top fragment of its back stack.
	 */
	public void removeTopfragment() {
		try {
			((BaseActivityHds) getActivity()).removeTopfragment();
		} catch (Exception ex) {
			Utilities.showLogCat("removeTopfragmentExx :: " + ex.toString());
		}
	}
}

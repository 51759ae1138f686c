/*
 * Shows a two-button confirmation dialog and reports which button was pressed to an
 * AlertClickListener. The title, message, type code and payload all come from the fragment
 * arguments. onCreateDialog builds the window and binds the text, onCreateView then sizes and dims
 * that window, and onDestroyView clears the host screen's blur for this alert type. A listener
 * must be set through setListener or setDialogInfo before any button is tapped, because onClick
 * calls it directly.
 */
package com.solvano.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.FlixBaseScreen;
import com.solvano.flixapp.R;
import com.solvano.util.FlixLog;

public class DeleteAlertFragment extends FlixDialogFragment implements
OnClickListener {
	private TextView alertTitle, alertMsg, alertNo, alertYes;
	private AlertClickListener mListener;
	private String title, message;

	public void setListener(AlertClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * The alertType stored here is replaced in onCreateDialog by the alert_type argument, and
	 * getInt yields 0 when the bundle lacks that key, so callers must put the type in the bundle
	 * as well.
	 */
	public void setDialogInfo(AlertClickListener listener, int alertType,
			String alertAction) {
		this.mListener = listener;
		this.alertType = alertType;
		this.alertAction = alertAction;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(mActivity, R.style.DialogFragmentStyle);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// ColorDrawable(0) is fully transparent, so only what the inflated layout draws itself is
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(false);

		View contentView;
		contentView = View.inflate(mActivity, R.layout.delete_alert, null);
		title = getArguments().getString("alert_title");
		message = getArguments().getString("alert_message");
        // Type and payload go into inherited fields so that onClick can hand them back to the
        // listener and onDestroyView can pass the type to removeBlur.
        alertType = getArguments().getInt("alert_type");
        moreInfo  = getArguments().getString("alert_payload");

		alertTitle = (TextView) contentView.findViewById(R.id.alert_header);
		alertMsg = (TextView) contentView.findViewById(R.id.alert_msg);

		alertNo = (TextView) contentView.findViewById(R.id.alert_no);
		alertYes = (TextView) contentView.findViewById(R.id.alert_yes);
		((TextView) contentView.findViewById(R.id.alert_header))
				.setTypeface(FlixApplicationUtility.getInstance().getMediumFont());

		alertMsg.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		alertYes.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		alertNo.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
		alertTitle.setText(title);
		alertMsg.setText(message);

        alertYes.setOnClickListener(this);
		alertNo.setOnClickListener(this);

		dialog.setContentView(contentView);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs after onCreateDialog, so getDialog() already returns the window built there; this
		// applies wrap-content sizing and a 0.75 dim to it.
		getDialog().getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		getDialog().getWindow().setDimAmount(0.75f);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// The blur is removed only when a live FlixBaseScreen hosts the dialog; if the activity is
		// finishing, gone or of another type, the case is just logged.
		if(mActivity!=null && !mActivity.isFinishing()
				&& (mActivity instanceof FlixBaseScreen)){
			((FlixBaseScreen) mActivity).removeBlur(false,alertType);
		}else{
			FlixLog.e(getClass().getSimpleName(), "Activity Destroyed");
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.alert_no) {
			// 1 = cancel button
            mListener.alertButtonClick(alertType,moreInfo, 1);
            // The listener runs while the dialog is still showing; dismissing it afterwards leads
            // to onDestroyView and the blur removal.
            getDialog().dismiss();
		} else if (id == R.id.alert_yes) {
			// 0 = confirm button
            mListener.alertButtonClick(alertType,moreInfo, 0);
            getDialog().dismiss();
		}
	}
}

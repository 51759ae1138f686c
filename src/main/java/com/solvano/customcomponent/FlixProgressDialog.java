/*
 * Builds and shows a dialog that holds only a white indeterminate spinner, with optional
 * cancellation and cancel listener.
 */
package com.solvano.customcomponent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.solvano.flixapp.R;

public class FlixProgressDialog extends Dialog {

	public FlixProgressDialog(Context context) {
		super(context, R.style.SmallProgressDialog);
	}

	public static FlixProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * Returns the dialog already shown, so callers keep it only to dismiss it later.
	 */
	public static FlixProgressDialog show(Context mContext,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		FlixProgressDialog dialog = new FlixProgressDialog(mContext);
		// The no-title feature has to be requested before addContentView adds any content.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		ProgressBar spinner = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyle);
		// SRC_IN recolors the spinner drawable white while keeping its shape.
		spinner.getIndeterminateDrawable().setColorFilter(
				mContext.getResources().getColor(android.R.color.white),
				PorterDuff.Mode.SRC_IN);
		spinner.setPadding(25, 25, 25, 25);
		dialog.addContentView(spinner, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.show();
		return dialog;
	}

}

/*
 * Shows a non-cancellable alert with a title, a message and one tap target covering the whole
 * content view. setDialogInfo supplies the listener before the dialog is shown. The arguments
 * bundle then supplies the title, message, type and payload, and its type overrides the one from
 * setDialogInfo. A tap reports the type, payload and button 0, then dismisses. When the view is
 * destroyed, the activity's blur for that type is removed.
 */
package com.solvano.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.FlixBaseScreen;
import com.solvano.flixapp.R;
import com.solvano.util.FlixLog;

/**
 * This shows single touch alert where only single button is available to click.
 * */
public class SingleTouchAlertFragment extends FlixDialogFragment implements View.OnClickListener {
    /**Alert title*/
    private String title;
    /**Alert message*/
    private String message;
    /**Alert text views*/
    private TextView alertTitle,alertMsg,alertTouchMessage;
    /**callback listener*/
    private AlertClickListener mListener;

    /**
     * This is used to set interaction with called screen.
     * */
    public void setDialogInfo(AlertClickListener mListener,int alertType,String moreInfo){
        // Only the listener is kept from these values in practice: alertType is reread from the
        // arguments, and onClick sends moreInfo, not alertAction.
        this.mListener=mListener;
        this.alertType=alertType;
        this.alertAction=moreInfo;
    }

    /** {@inheritDoc} */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(mActivity, R.style.DialogFragmentStyle);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog; only the tap handled in onClick
        // does.
        dialog.setCancelable(false);
        //Set Screen layout
        final View mView =View.inflate(mActivity, R.layout.touch_alert, null);
        // Arguments must be set before the dialog is created, since every field here is read from
        // them.
        title=getArguments().getString("alert_title");
        message=getArguments().getString("alert_message");
        alertType=getArguments().getInt("alert_type");
        moreInfo=getArguments().getString("alert_payload");
        alertTitle=(TextView)mView.findViewById(R.id.touch_alert_header);
        alertMsg=(TextView)mView.findViewById(R.id.touch_alert_msg);
        alertTouchMessage=(TextView)mView.findViewById(R.id.touch_alert_yes);
        ((TextView)mView.findViewById(R.id.touch_alert_header)).setTypeface(FlixApplicationUtility.getInstance().getMediumFont());
        alertMsg.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
        alertTouchMessage.setTypeface(FlixApplicationUtility.getInstance().getBookFont());
        alertTitle.setText(title);
        alertMsg.setText(message);
        // The listener sits on the root view, so a tap anywhere on the content counts, not only on
        // the touch text.
        mView.setOnClickListener(this);
        dialog.setContentView(mView);
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs after onCreateDialog, so getDialog is available: it sizes the window to its content
        // and dims what lies behind to 0.75.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setDimAmount(0.75f);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroyView(){
        // Blur removal is skipped while the activity is finishing.
        if (mActivity != null && !mActivity.isFinishing() && mActivity instanceof FlixBaseScreen) {
            FlixLog.e("Activity status", "finishing status=" + mActivity.isFinishing());
            ((FlixBaseScreen) mActivity).removeBlur(false, alertType);
        }
        super.onDestroyView();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        /**Notify the listener of the touch and close the alert*/
        mListener.alertButtonClick(alertType, moreInfo, 0);
        // Dismissed after the listener returns, so the listener runs while this alert is still on
        // screen.
        getDialog().dismiss();
    }
}

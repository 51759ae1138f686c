/*
 * Collects a subscriber id, a password with its confirmation, an email and a mobile number (rmn)
 * in a dialog, checks them locally, and posts them as a URL-encoded form to a registration
 * endpoint. onCreateView inflates the layout and fills in, then locks, the subscriber id and rmn
 * fields when preferences already hold them. It also wires the close and submit buttons. Submit
 * reads all five fields, stops at the first failed check and shows that message; otherwise, if the
 * network is available, it starts an AsyncRegister task. The task shows a wait dialog, posts off
 * the UI thread, parses the JSON reply with Gson, and then shows the reply, finishing the dialog
 * when its code matches one constant.
 */
package com.quanoren.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.EtvGenericModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.ValidateEtvLoginForm;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FrgDialogRegisterNewUser extends BaseDialogFragment {

    Button btnSubmit, btnClose;
    EditText etSubId, etEmail, etRmn, etPswd, etCnfrmPswd;
    /**
     * These strings are overwritten on every submit click, so they hold only the latest attempt;
     * eudid is read once in onCreateView.
     */
    String sub_id, pswd, rmn, cnfrmPswd, eMail, eudid, valErrMsg;
    SharedPreferences prefs;
    ReferenceWraper referenceWraper;
    RelativeLayout frameMain;
    private TextView txt_label, txtSubId, textViewPswd, TextViewCnfrmPass,
            TextViewEmail, TextViewRMN;
    /**
     * Reset to true on each click and cleared by whichever check fails first.
     */
    boolean validationFlag;
    ValidateEtvLoginForm valForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_etv_new_user,
                container, false);
        referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        // Touching outside does not close the dialog; btnClose dismisses it explicitly.
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        frameMain = (RelativeLayout) rootView.findViewById(R.id.frmMainRegister);
        referenceWraper.getuiHelperClass(getActivity()).setupUI(frameMain,
                getActivity(), this, null);
        // The preferences file is named after the package and opened in private mode (0). Here it
        // is used only to read DEVICE_EUDID.
        prefs = getActivity().getSharedPreferences(
                getActivity().getApplicationContext().getPackageName(), 0);

        etSubId = (EditText) rootView.findViewById(R.id.edit_sub_id);
        etPswd = (EditText) rootView.findViewById(R.id.edit_pswd);
        etCnfrmPswd = (EditText) rootView.findViewById(R.id.edit_cnfrm_pswd);
        etEmail = (EditText) rootView.findViewById(R.id.edit_email);
        etRmn = (EditText) rootView.findViewById(R.id.edit_rmn);
        etSubId.setPadding(10, 0, 0, 0);
        etPswd.setPadding(10, 0, 0, 0);
        etCnfrmPswd.setPadding(10, 0, 0, 0);
        etEmail.setPadding(10, 0, 0, 0);
        etRmn.setPadding(10, 0, 0, 0);
        etPswd.setTransformationMethod(new PasswordTransformationMethod());
        etCnfrmPswd
                .setTransformationMethod(new PasswordTransformationMethod());

        // When a subscriber id is already stored, the field is disabled, greyed and filled with
        // it. Focus then jumps to the password field, so the user starts where input is still
        // needed.
        if (!AppPreferenceManager.getInstance().getSubscriberId()
                .equalsIgnoreCase("")) {
            etSubId.setEnabled(false);
            etSubId.setBackgroundResource(R.color.Grey);
            etSubId.setTextColor(getResources().getColor(R.color.Black));
            etSubId.setText(AppPreferenceManager.getInstance()
                    .getSubscriberId());
            etPswd.requestFocus();
        }

        // Same locking as the subscriber id, but focus is not moved here.
        if (!AppPreferenceManager.getInstance().getRMN()
                .equalsIgnoreCase("")) {
            etRmn.setEnabled(false);
            etRmn.setBackgroundResource(R.color.Grey);
            etRmn.setTextColor(getResources().getColor(R.color.Black));
            etRmn.setText(AppPreferenceManager.getInstance().getRMN());
        }

        // Both password fields share one 32-character LengthFilter, so typed or pasted text is cut
        // at 32 and validation never sees longer passwords.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(32);
        etPswd.setFilters(FilterArray);
        etCnfrmPswd.setFilters(FilterArray);

        // Falls back to an empty string when the key is absent.
        eudid = prefs.getString("DEVICE_EUDID", "");
        btnClose = (Button) rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        valForm = new ValidateEtvLoginForm();
        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);

        txt_label = (TextView) rootView.findViewById(R.id.txt_label);
        txtSubId = (TextView) rootView.findViewById(R.id.txtSubId);
        textViewPswd = (TextView) rootView.findViewById(R.id.textViewPswd);
        TextViewCnfrmPass = (TextView) rootView
                .findViewById(R.id.TextViewCnfrmPass);
        TextViewEmail = (TextView) rootView.findViewById(R.id.TextViewEmail);
        TextViewRMN = (TextView) rootView.findViewById(R.id.TextViewRMN);

        btnSubmit.setTextColor(getResources().getColor(R.color.White));
        txt_label.setTextColor(getResources().getColor(R.color.White));
        txtSubId.setTextColor(getResources().getColor(R.color.White));
        textViewPswd.setTextColor(getResources().getColor(R.color.White));
        TextViewCnfrmPass.setTextColor(getResources().getColor(R.color.White));
        TextViewEmail.setTextColor(getResources().getColor(R.color.White));
        TextViewRMN.setTextColor(getResources().getColor(R.color.White));

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click reads the fields afresh, so edits made after a failed attempt are
                // picked up.
                sub_id = etSubId.getText().toString();
                rmn = etRmn.getText().toString();
                pswd = etPswd.getText().toString();
                cnfrmPswd = etCnfrmPswd.getText().toString();
                eMail = etEmail.getText().toString();

                valErrMsg = "";
                validationFlag = true;

                // Checks run in this order and stop at the first failure, so only one message
                // shows. For example, an empty subscriber id together with mismatched passwords
                // yields only etv_invalid_sub.
                if (TextUtils.isEmpty(sub_id)) {
                    valErrMsg = getString(R.string.etv_invalid_sub);
                    validationFlag = false;

                } else if (TextUtils.isEmpty(pswd)) {
                    valErrMsg = getString(R.string.etv_blank_pswd);
                    validationFlag = false;

                } else if (!pswd.equals(cnfrmPswd)) {
                    valErrMsg = getString(R.string.etv_pswd_mismatch);
                    validationFlag = false;

                } else if (!valForm.isValidEmail(eMail)) {
                    valErrMsg = getString(R.string.etv_invalid_email);
                    validationFlag = false;
                } else if (TextUtils.isEmpty(rmn)) {
                    valErrMsg = getString(R.string.etv_invalid_rmn);
                    validationFlag = false;
                }

                if (validationFlag) {
                    // Connectivity is checked before any task is created. With no network, a fixed
                    // message and code are shown and nothing is sent.
                    if (referenceWraper.getuiHelperClass(getActivity())
                            .isNetworkAvailable(getActivity())) {
                        AsyncRegister registerTask = new AsyncRegister(eudid, sub_id, pswd,
                                rmn, eMail);
                        // An AsyncTask instance can execute only once, so each valid click builds
                        // a new one.
                        registerTask.execute();
                    } else {
                        referenceWraper.getuiHelperClass(getActivity())
                                .showMessage(
                                        getString(R.string.ma_no_internet),
                                        "0xfd2007", "", getActivity());

                    }
                } else {
                    // Shows the single message chosen by the check chain above.
                    referenceWraper.getuiHelperClass(getActivity())
                            .showMessage(valErrMsg, "", "", getActivity());
                }
            }
        });

        return rootView;
    }

    /**
     * Being a non-static inner class, the task reaches the fragment's referenceWraper and
     * getActivity() from its callbacks.
     */
    public class AsyncRegister extends AsyncTask<Void, Void, Boolean> {

        EtvGenericModel res;
        String eudId, subId, pswd, rmn, email;

        // The eudid argument is not used; the id is read from AccessDrmClass instead.
        public AsyncRegister(String eudid, String subid, String pswd,
                             String rmn, String email) {

            // Each value is URL-encoded as UTF-8 so characters like & or = cannot break the form.
            // For example, the password "a&b c" becomes "a%26b+c".
            try {
                this.eudId = URLEncoder.encode(AccessDrmClass.getEudid(),
                        "utf-8");
                this.subId = URLEncoder.encode(subid, "utf-8");
                this.pswd = URLEncoder.encode(pswd, "utf-8");
                this.rmn = URLEncoder.encode(rmn, "utf-8");
                this.email = URLEncoder.encode(email, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog appears on the UI thread before the background work starts;
            // onPostExecute dismisses it through the same helper.
            referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(
                    getActivity());

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Builds the body from the already-encoded fields, giving
                // eudid=E&sub_id=S&rmn=R&email_id=M&password=P.
                StringBuilder form = new StringBuilder("eudid=");
                form.append(this.eudId);
                form.append("&sub_id=");
                form.append(this.subId);
                form.append("&rmn=");
                form.append(this.rmn);
                form.append("&email_id=");
                form.append(this.email);
                form.append("&password=");
                form.append(this.pswd);

                String response = CustomHttpClient.executeHttpPost(
                        "https://mobileapp.provider.example/myaccount/UserRegistration",
                        form.toString(), false);

                // Calling toString on the String response just returns the same text.
                String apiRes = response.toString();

                Gson gson = new Gson();
                JsonReader reader;

                reader = new JsonReader(new StringReader(apiRes));

                // Gson maps the JSON onto EtvGenericModel; an empty reply gives null, and so
                // false.
                res = gson.fromJson(reader, EtvGenericModel.class);

                return res != null;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The wait dialog is closed first, whatever the outcome.
            referenceWraper.getuiHelperClass(getActivity()).dismiss();
            if (result) {
                // The code is compared case-insensitively with one constant. A match shows the
                // server message and finishes this dialog fragment. Any other code shows the
                // message but leaves the dialog open so the user can correct the input.
                if (res.errorCode.equalsIgnoreCase("HMAUSRREG000")) {
                    referenceWraper.getuiHelperClass(getActivity())
                            .showMessageAndFinishDialogfragment(res.errorMsg,
                                    res.errorCode, getActivity(),
                                    FrgDialogRegisterNewUser.this);
                } else {
                    referenceWraper.getuiHelperClass(getActivity())
                            .showMessage(res.errorMsg, res.errorCode, "",
                                    getActivity());
                }
            } else {
                // Covers both a thrown exception and a null parse, using a generic message with a
                // fixed code.
                referenceWraper.getuiHelperClass(getActivity())
                        .showMessage(getString(R.string.ma_unable_to_process), "0xfd2016",
                                "", getActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass; no fragment state is released here.
        super.onDestroy();
    }

}

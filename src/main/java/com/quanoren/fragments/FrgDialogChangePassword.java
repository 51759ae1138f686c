/*
 * Lets the user replace a temporary password, passed as the "TEMP_PASS" argument, with a new one.
 * The input is checked locally before a form post carrying the stored device and subscriber ids.
 * AsyncChangePass posts the form off the main thread and parses the JSON reply into
 * EtvGenericModel. On success code "HMACHNGPASS000" it clears Utilities.fpwd and saves the new
 * password in "MyPrefSelfCare" before handing off to the UI helper. Otherwise it shows the
 * server's or a generic message.
 */
package com.quanoren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.EtvGenericModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.ValidateEtvLoginForm;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FrgDialogChangePassword extends BaseDialogFragment {
    ReferenceWraper referenceWraper;
    Button btnSubmit, btnClose;
    EditText etPswd, etCnfrmPswd;
    FrameLayout frameMain;
    boolean validationFlag;
    String valErrMsg, tmp_pass, eudid, sub_id, new_pass, cnfrmPswd;
    ValidateEtvLoginForm valForm;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_xps_change_pass, container, false);
        referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        frameMain = (FrameLayout) rootView.findViewById(R.id.frmMainChangePass);
        referenceWraper.getuiHelperClass(getActivity()).setupUI(frameMain, getActivity(), this, null);

        // The preferences file is named after the package. Missing ids default to empty strings.
        prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        eudid = prefs.getString("DEVICE_EUDID", "");
        sub_id = prefs.getString("SUB_ID", "");

        // The fragment must be created with arguments, or getArguments returns null and this
        // throws.
        tmp_pass = getArguments().getString("TEMP_PASS");

        etPswd = (EditText) rootView.findViewById(R.id.edit_pswd);
        etCnfrmPswd = (EditText) rootView.findViewById(R.id.edit_cnfrm_pswd);

        etPswd.setTransformationMethod(new PasswordTransformationMethod());
        etCnfrmPswd.setTransformationMethod(new PasswordTransformationMethod());

        InputFilter[] FilterArray = new InputFilter[1];
        // Both fields are capped at 32 characters.
        FilterArray[0] = new InputFilter.LengthFilter(32);
        etPswd.setFilters(FilterArray);
        etCnfrmPswd.setFilters(FilterArray);

        btnClose = (Button) rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismiss();
                // Closing also pops the top fragment from the host's stack.
                removeTopfragment();
            }
        });

        valForm = new ValidateEtvLoginForm();

        btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new_pass = etPswd.getText().toString();
                cnfrmPswd = etCnfrmPswd.getText().toString();

                valErrMsg = "";
                validationFlag = true;

                // A result of 0 means valid, 1 selects the blank-password message, and any other
                // value selects the invalid-password message.
                if (valForm.isValidPswd(new_pass) != 0) {

                    if (valForm.isValidPswd(new_pass) != 1) {
                        valErrMsg = getString(R.string.etv_invalid_pswd);
                    } else {
                        valErrMsg = getString(R.string.etv_blank_pswd);
                    }
                    validationFlag = false;
                } else if (!new_pass.equals(cnfrmPswd)) {
                    valErrMsg = getString(R.string.etv_pswd_mismatch);
                    validationFlag = false;
                }

                if (validationFlag) {

                    // The task runs only with a network connection, so no request is made offline.
                    if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {

                        AsyncChangePass fe = new AsyncChangePass(eudid, sub_id, tmp_pass, new_pass);
                        fe.execute();

                    } else {
                        referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
                    }
                } else {
                    referenceWraper.getuiHelperClass(getActivity()).showMessage(valErrMsg, "", "", getActivity());
                }

            }
        });

        return rootView;
    }


    /**
     * As an inner class it uses the fragment's referenceWraper and getActivity, so the fragment
     * must stay attached until onPostExecute.
     */
    public class AsyncChangePass extends AsyncTask<Void, Void, Boolean> {

        String eudId, subId, new_pass, exist_pswd;
        EtvGenericModel res;

        public AsyncChangePass(String eudid, String subid, String exist_pswd, String new_pswd) {
            try {
                // Each value is URL-encoded so characters like & or = cannot split form fields;
                // for example "a&b" becomes "a%26b". UTF-8 is a standard charset, so the catch is
                // not reached in practice.
                eudId = URLEncoder.encode(eudid, "utf-8");
                subId = URLEncoder.encode(subid, "utf-8");
                this.exist_pswd = URLEncoder.encode(exist_pswd, "utf-8");
                this.new_pass = URLEncoder.encode(new_pswd, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait dialog shows on the UI thread before the request and is dismissed in
            // onPostExecute.
            referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean b;
            try {
                String response;
                String apiUrl = "https://mobileapp.example/portal/ChangePassword";
                String form = "eudid=" + eudId + "&sub_id=" + subId + "&existing_password=" + exist_pswd + "&new_password=" + new_pass;

                response = CustomHttpClient.executeHttpPost(apiUrl, form, false);

                String apiRes = response.toString();

                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(apiRes));
                res = gson.fromJson(reader, EtvGenericModel.class);

                // True only for a non-null parsed reply. Any network, parse or null-response
                // exception gives false.
                b = res != null;

            } catch (Exception ex) {
                ex.printStackTrace();
                b = false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The wait dialog is dismissed first on every path.
            referenceWraper.getuiHelperClass(getActivity()).dismiss();
            if (result) {

                // A true result guarantees res is non-null here.
                if (res.errorCode.equalsIgnoreCase("HMACHNGPASS000")) {

                    Utilities.fpwd = false;
                    // FrgDialogChangePassword.this.new_pass is the raw field text, not this task's
                    // URL-encoded copy. commit writes synchronously.
                    getActivity().getSharedPreferences("MyPrefSelfCare", 0).edit().putString("PWD", FrgDialogChangePassword.this.new_pass).commit();

                    // The fragment is passed along so the helper can close it after the message.
                    referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishAndShowLogin(res.errorMsg, res.errorCode, getActivity(),FrgDialogChangePassword.this);


                }
                else{
                    referenceWraper.getuiHelperClass(getActivity()).showMessage(res.errorMsg, res.errorCode, "", getActivity());

                }
            } else {
                // Shown when the request or the parsing failed, so there is no server message to
                // use.
                referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_unable_to_process), "0xfd2016", "", getActivity());
            }
        }
    }
}

/*
 * Shows a reset-password dialog whose submit button, when the network is available, runs
 * AsyncResetPass to send a GET request carrying the device EUDID and subscriber id and to parse
 * the reply with Gson into EtvGenericModel. onCreateView reads both values once: the EUDID from
 * preferences named after the app package, URL-encoded, and the subscriber id from
 * AppPreferenceManager. The task shows a wait dialog before the request, dismisses it afterwards
 * and reports the server's result through the UI helper.
 */
package com.quanoren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.EtvGenericModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FrgDialogGeneratePassword extends BaseDialogFragment {

		ReferenceWraper referenceWraper;
		String eudid, sub_id;
		SharedPreferences prefs;
		Button btnSubmit, btnClose;

		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.layout_etv_reset_pswd, container, false);
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			
			referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
			
			// A missing DEVICE_EUDID entry yields an empty string, which is encoded and sent
			// as-is.
			prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
			
			try {
				// Encoding keeps the value valid inside the query string; UTF-8 is a charset every
				// Java platform must support.
				eudid = URLEncoder
						.encode(prefs
								.getString("DEVICE_EUDID", ""), "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			sub_id = AppPreferenceManager.getInstance().getSubscriberId();
			
			btnSubmit= (Button)rootView.findViewById(R.id.btn_submit);
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Availability is checked on each tap; offline, only a message is shown and no
					// request starts.
					if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
						// A new task is created on each tap because an AsyncTask instance can be
						// executed only once.
						AsyncResetPass fe = new AsyncResetPass(sub_id);
						fe.execute();
						
					}else{
						referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","", getActivity());
					}
				}
			});
			btnClose = (Button)rootView.findViewById(R.id.btn_close);
			btnClose.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			return rootView;


		}

		/**
		 * async task that requests a new password for the subscriber
		 */
		public class AsyncResetPass extends AsyncTask<Void, Void, Boolean> {
			String subId, rmn;
			EtvGenericModel res;
			 
			public AsyncResetPass(String subid) {
				
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				Boolean b;
				try{
					// The URL is built from the fragment's eudid and sub_id fields read in
					// onCreateView.
					String response = CustomHttpClient
							.executeHttpGet(
									"https://mobileapp.service.example/account/ForgotPassword?eudid=" + eudid + "&sub_id=" + sub_id, false);
					String apiRes = response.toString();

					Gson gson = new Gson();
					JsonReader reader = new JsonReader(new StringReader(apiRes));
					res = gson.fromJson(reader,
							EtvGenericModel.class);
					// True only when Gson produced a model; any network or parse exception gives
					// false.
					b = res != null;
				}catch(Exception e){
					b = false;
				}
				return b;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The wait dialog is dismissed whatever the outcome.
				referenceWraper.getuiHelperClass(getActivity()).dismiss();
				if(result){
					// The code comparison ignores case; a match is treated as success, shows the
					// sent message, returns to login and sets Utilities.fpwd, while any other code
					// shows the server's own errorMsg and errorCode.
					if ("HMAFRGTPASS000".equalsIgnoreCase(res.errorCode)) {
						referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishAndShowLogin("Your password has been sent to your registered email ID and RMN.","", getActivity(), FrgDialogGeneratePassword.this);
						Utilities.fpwd = true;
					}else{
						referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment(res.errorMsg,res.errorCode, getActivity(), FrgDialogGeneratePassword.this);
					}
				}
			}
		}
		
}

/*
 * Offers an editable share message for a programme and posts it to a sharing endpoint when the
 * user submits. The message starts as "Check out <event> on <channel>", with the channel name
 * looked up in the activity's database by SERVICE_ID. Submit checks connectivity, logs an
 * analytics event and runs PostOnFbWall. The task sends the device EUDID, the service ID and the
 * edited text as query parameters, then reads a JSON "response" field. Success shows a message and
 * closes the dialog; failure shows a message and keeps it open for another try.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Parser.JSONParser;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgDialogShareOnFb extends BaseDialogFragment {

	Button btn_submit, btn_close;
	/**
	 * EUDID is replaced in onCreateView by the saved DEVICE_EUDID, or by "" when none is stored.
	 */
	String txtMsg, event_name, service_id, EUDID = "",calling_activity;
	ReferenceWraper referenceWraper;
	FrameLayout frmMain;
	EditText editMsg;
	JSONParser jp;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_share_fb, container,
				false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		frmMain = (FrameLayout) rootView.findViewById(R.id.frmMain);
		referenceWraper.getuiHelperClass(getActivity()).setupUI(frmMain,
				getActivity(), this, null);
		jp = new JSONParser();
		prefs = getActivity().getSharedPreferences(
				getActivity().getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		// Must carry EVENT_NAME and SERVICE_ID. For example, event "News" on a service whose
		// channel is "One" gives "Check out News on One".
		Bundle extras = getArguments();
		event_name = extras.getString("EVENT_NAME");
		service_id = extras.getString("SERVICE_ID");
		EUDID = prefs.getString("DEVICE_EUDID", "");
		String chName = ((MainActivityHds) getActivity()).db.getChannelNameBySerId(service_id);
		txtMsg = "Check out " + event_name + " on " + chName;
		editMsg = (EditText) rootView.findViewById(R.id.editFbMsg);
		editMsg.setPadding(20, 0, 0, 0);
		editMsg.setText(txtMsg);
		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
		// Focus goes to the submit button rather than the message field.
		btn_submit.requestFocus();
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offline check runs first, so nothing is logged or sent without a network.
				if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
					FlurryAgent.logEvent("FBShare");
					PostOnFbWall pfw = new PostOnFbWall();
					pfw.execute();
				}else{
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						getString(R.string.ma_no_internet), "0xfd2007","",getActivity());
			}
			}
		});
		
		
	
		
		btn_close = (Button) rootView.findViewById(R.id.btnClose);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		

		return rootView;
	}

	public class PostOnFbWall extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Preset to a value other than "success", so any failure below makes the task return
		 * false.
		 */
		String response = "res";

		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The text is read from the field at send time, so edits made before submit are
			// included. appendQueryParameter encodes each value, so spaces or ampersands in the
			// message are safe to send.
			Uri.Builder uri = new Uri.Builder().scheme("https").authority("mobileapp.tvprovider.example")
					.path("/ProviderSN/Sharing")
					.appendQueryParameter("eudid", EUDID)
					.appendQueryParameter("client_id", "1")
					.appendQueryParameter("sid", service_id)
					.appendQueryParameter("msg", editMsg.getText().toString())
					.appendQueryParameter("link", "http://www.tvprovider.example/mobileaccessapp/")
					.appendQueryParameter("name", "Sample TV Mobile")
					.appendQueryParameter("description", getString(R.string.fb_share_desc));
			try {
				String strUpdateFlagUrl = CustomHttpClient.executeHttpGet(uri.toString(), false);

				// A null reply throws here and is caught below, leaving response at its preset.
				String resGenre = strUpdateFlagUrl.toString();
				JSONObject jsonFromString = jp.getJSONFromString(resGenre);
				try {
					// A reply without a "response" key also keeps the preset value.
					response = jsonFromString.getString("response");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Case-insensitive, so "Success" also counts.
			return (response.equalsIgnoreCase("success")) ? true : false;
		}

		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		protected void onPostExecute(Boolean result) {
			// Closes the wait dialog from onPreExecute before the result message.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();

			if (result) {
				// Only on success is this fragment finished along with the message.
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment("Your Post has been successfully shared on Facebook!", "",getActivity(),FrgDialogShareOnFb.this);
			} else {
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						"Your Post could not be shared on Facebook. Please try again.", "","",getActivity());
			}
			
		}
	}
}

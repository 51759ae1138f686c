/*
 * Builds a dialog that pre-fills a share message about an event and channel, then posts the user's
 * edited text to the provider's tweet endpoint on a background task. The event name and service id
 * come from the fragment arguments, the device EUDID from shared preferences, and the channel name
 * from a lookup by service id in the hosting activity's database. Submit checks the network, logs
 * a Flurry event and starts PostOnTwitter. That task's pre and post steps open and close a wait
 * dialog and report the outcome. The host activity must be MainActivityHds and arguments must be
 * set before the dialog is shown.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FrgDialogShareOnTwit extends BaseDialogFragment{
	Button btn_close,btn_submit;
	JSONParser jp; 
	EditText editTwitMsg;
	ReferenceWraper referenceWraper;
	SharedPreferences prefs;
	String service_id;
	String event_name, txtMsg, calling_activity;
	/**
	 * Empty until onCreateView reads it from preferences; it is sent as the eudid query parameter.
	 */
	String EUDID="";
	FrameLayout frmMain;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//setup the dialog style
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppDialogTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_share_twit, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		//Initialize ReferenceWraper
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		
		frmMain= (FrameLayout)rootView.findViewById(R.id.frmMain);
		referenceWraper.getuiHelperClass(getActivity()).setupUI(frmMain, getActivity(),this,null);
		jp = new JSONParser();
		prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), 0);
		// Arguments must be set before showing the dialog; with none, reading EVENT_NAME throws a
		// NullPointerException.
		Bundle extras = getArguments();
		event_name = extras.getString("EVENT_NAME");
		service_id = extras.getString("SERVICE_ID");		
		EUDID = prefs.getString("DEVICE_EUDID","");
		// The cast means any host activity other than MainActivityHds throws a ClassCastException
		// here.
		String chName = ((MainActivityHds)getActivity()).db.getChannelNameBySerId(service_id);
		// With event "News" and channel "Ch1" the text reads "Check out News on Ch1 - via …"; a
		// null channel name is concatenated as the word "null".
		txtMsg = "Check out "+ event_name +" on "+ chName+ " - via StreamBox Mobile App";
		
		editTwitMsg = (EditText) rootView.findViewById(R.id.editTwitMsg); 
		editTwitMsg.setText(txtMsg);
		
		btn_submit = (Button) rootView.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Without a network no request is made and only the no-internet message is shown.
				if(referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
					/** Send twitter Event Click **/
					FlurryAgent.logEvent("TwitterShare");

					// A new task is created on each click because an AsyncTask instance can run
					// only once.
					PostOnTwitter postTask = new PostOnTwitter();
					postTask.execute();				
				}
				else{
					referenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet),"0xfd2007","",getActivity());
				}				
			}
		});
		
		btn_close= (Button) rootView.findViewById(R.id.btnClose);
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					dismiss();				
			}
		});
		return rootView;
	}
	
	public class PostOnTwitter extends AsyncTask<Void, Void, Boolean>{
		/**
		 * Starts as a non-success value, so any request failure or missing key leaves it unchanged
		 * and makes the task return false.
		 */
		String response = "res";

		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		}
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The query parameters are URL-encoded by the builder, and the message is whatever is
			// in the text field, not the original txtMsg.
			Uri.Builder uri = new Uri.Builder().scheme("https")
					.authority("mobileapp.tvprovider.example")
					.path("/ProviderSN/Tweet")
					.appendQueryParameter("eudid", EUDID)
					.appendQueryParameter("msg", editTwitMsg.getText().toString())
					.appendQueryParameter("client_id", "1");
					
			try{
				String httpResult = CustomHttpClient.executeHttpGet(uri.toString(),false);
				String resultText = httpResult.toString();

				JSONObject json = jp.getJSONFromString(resultText);
				// The inner catch covers only a missing "response" key; the outer catch covers
				// network and parsing failures; neither changes response.
				try {
					response = json.getString("response");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Case-insensitive, so "SUCCESS" or "Success" also count as a successful post.
			return response.equalsIgnoreCase("success")? true : false;
		}
		
		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		protected void onPostExecute(Boolean result) {
			// Closes the wait dialog opened in onPreExecute before either result message is shown.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
				
			if (result) {
				// Only the success path hands this fragment to the helper; on failure the dialog
				// stays open so the user can edit and resend.
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment("Your Post has been successfully shared on Twitter!","",getActivity(),FrgDialogShareOnTwit.this);
			} else {
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						"Your Post could not be shared on Twitter. Please try again.", "","",getActivity());
			}
			}
	}
}

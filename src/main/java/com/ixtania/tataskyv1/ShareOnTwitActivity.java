/*
 * Popup for composing a tweet about one programme and sending it through the provider's Twitter
 * endpoint. onCreate takes the event name and service id from the launching intent, finds the
 * channel name in the EPG database and prefills an editable message ending with an app credit.
 * Submit, when a network is available, logs an analytics event and runs PostOnTwitter, which sends
 * the device id and text as one HTTPS GET and checks the JSON "response" field. Success shows a
 * confirmation tied to this activity; failure shows an error and keeps the popup open.
 */
package com.ixtania.tataskyv1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.ixtania.Parser.JSONParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskytab.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOnTwitActivity extends BaseScreen {

	Button btn_close;
	Button btn_submit;
	EditText editTwitMsg;
	JSONParser jp;
	DbHelperEpg em;
	String event_name, service_id;
	String txtMsg;
	String EUDID = "";
	SharedPreferences prefs;
	FrameLayout frmMain;
	
	String calling_activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to precede setContentView, because Android refuses window features requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.popup_share_twit);
		// Outside touches are ignored, so only the close button, back key or the share result can
		// end the popup.
		setFinishOnTouchOutside(false);
		
		frmMain = (FrameLayout) findViewById(R.id.frmMain);
        setupUI(frmMain, ShareOnTwitActivity.this);
		
		jp=new JSONParser();
		em= new DbHelperEpg(ShareOnTwitActivity.this);
		
		
		prefs = getSharedPreferences(getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		
		// The launching intent must carry extras; a missing bundle makes the following getString
		// throw NullPointerException.
		Bundle extras = getIntent().getExtras();
		
		event_name = extras.getString("EVENT_NAME");
		service_id = extras.getString("SERVICE_ID");
		EUDID = prefs.getString("DEVICE_EUDID", "");
	
		String chName = em.getChannelNameBySerId(service_id);
		
		// A null channel name from the lookup would appear literally, as in "Check out News on
		// null - via Provider Mobile App".
		txtMsg="Check out "+event_name+" on "+chName+" - via Provider Mobile App";
		
		editTwitMsg = (EditText) findViewById(R.id.editTwitMsg);
		editTwitMsg.setText(txtMsg);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isNetworkAvailable()){
					FlurryAgent.logEvent("TwitterShare");
					PostOnTwitter gmi = new PostOnTwitter();
					gmi.execute();
				}
				else{
					showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
				}
			}
		});
		
		btn_close=(Button) findViewById(R.id.btnClose);
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	
	public MyWaitDialog myWaitDialog = new MyWaitDialog();
	public class PostOnTwitter extends AsyncTask<Void, Void, Boolean>
    {
		/**
		 * Initial "res" means any exception or absent field leaves a non-"success" value, so the
		 * task then returns false.
		 */
		String response = "res";

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			
		}

		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			// The text box is read when the request is built, so edits are included; each value is
			// percent-encoded, so characters such as & or # in the tweet stay within msg.
			Uri.Builder uri = new Uri.Builder().scheme("https")
					.authority("mobileapp.provider.example")
					.path("/ProviderSN/Tweet")
					.appendQueryParameter("eudid", EUDID)
					.appendQueryParameter("msg", editTwitMsg.getText().toString())
					.appendQueryParameter("client_id","1");
			try {
				String strUpdateFlagUrl = CustomHttpClient.executeHttpGet(uri.toString(), false);

				String resGenre = strUpdateFlagUrl.toString();

				JSONObject jsonFromString = jp.getJSONFromString(resGenre);
				try {
					response = jsonFromString.getString("response");
				}
                catch (JSONException e)
                {
					e.printStackTrace();
				}				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Case-insensitive check, so "Success" in any letter case counts as a posted tweet.
			return response.equalsIgnoreCase("success")? true:false;
		}
		
		@SuppressLint({ "NewApi", "NewApi" })
		@Override
		protected void onPostExecute(Boolean result)
        {
			// Dismissed first so the result dialog is not shown behind the wait dialog.
			myWaitDialog.dismiss();
			if (result) {
				showMessageAndFinishAct("Your Post has been successfully shared on Twitter!","",ShareOnTwitActivity.this);
			} else {
				showMessage("Your Post could not be shared on Twitter. Please try again.", "", "");
			}
			
		}
    }
}

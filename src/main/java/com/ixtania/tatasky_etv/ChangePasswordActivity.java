/*
 * Lets a user replace a temporary password with a new one they type twice, then submits the change
 * to a remote service. onCreate reads the device and subscriber ids from the app's private
 * preferences and the temporary password from the launching intent. The submit handler validates
 * the input locally and, if a network is available, starts AsyncChangePass. That task shows a wait
 * dialog, posts the form, and parses the JSON reply. On the success code it stores the new
 * password and closes the screen. A notifier event can also close the screen while the request is
 * pending.
 */
package com.ixtania.tatasky_etv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.ixtania.Model.EtvGenericModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.BaseScreen;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;
import com.ixtania.utils.ValidateEtvLoginForm;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePasswordActivity extends BaseScreen{
	
	Button btnClose;
	Button btnSubmit;
	EditText etPswd;
	EditText etCnfrmPswd;
	ValidateEtvLoginForm valForm;
	String new_pass;
	String cnfrmPswd;
	boolean validationFlag;
	String valErrMsg;
	FrameLayout frameMain;
	
	String eudid;
	String sub_id;
	String tmp_pass;
	SharedPreferences prefs;
	public MyWaitDialog myWaitDialog = new MyWaitDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		setContentView(R.layout.layout_xps_change_pass);
		CustomNotifier.getInstance().registerListener(this);
		
		frameMain = (FrameLayout) findViewById(R.id.frmMainChangePass);
		setupUI(frameMain, ChangePasswordActivity.this);
		
		prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		eudid = prefs.getString("DEVICE_EUDID", "");
		sub_id = prefs.getString("SUB_ID", "");
		
		tmp_pass = getIntent().getExtras().getString("TEMP_PASS");
		
		etPswd = (EditText)findViewById(R.id.edit_pswd);
		
		etCnfrmPswd = (EditText)findViewById(R.id.edit_cnfrm_pswd);
		
		// Both fields share one filter that caps input at 8 characters, so longer passwords can
		// never be typed or pasted.
		InputFilter[] FilterArray = new InputFilter[1]; 
		FilterArray[0] = new InputFilter.LengthFilter(8); 
		etPswd.setFilters(FilterArray);
		etCnfrmPswd.setFilters(FilterArray);
		
		btnClose = (Button)findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		valForm = new ValidateEtvLoginForm();
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				new_pass = etPswd.getText().toString();
				cnfrmPswd = etCnfrmPswd.getText().toString();
				valErrMsg = "";
				validationFlag = true;
				
				
				// isValidPswd returning 0 means valid; 1 selects the "invalid" message and any
				// other nonzero value the "blank" message. For example, a result of 2 shows
				// etv_blank_pswd. The mismatch check runs only after the password itself passes.
				if(valForm.isValidPswd(new_pass) != 0)
				{	
					if(valForm.isValidPswd(new_pass) != 1){
						valErrMsg = getString(R.string.etv_blank_pswd);
					}else{
						valErrMsg = getString(R.string.etv_invalid_pswd);
					}
					validationFlag = false;
				}else if(!new_pass.equals(cnfrmPswd)){
					valErrMsg = getString(R.string.etv_pswd_mismatch);
					validationFlag = false;
				}
				
				if(validationFlag){
					if(isNetworkAvailable()){
						// The temporary password from the intent is sent as the existing password.
						AsyncChangePass task = new AsyncChangePass(eudid, sub_id, tmp_pass, new_pass);
						task.execute();
					}else{
						showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
					}
				}else{
					showMessage(valErrMsg, "","");
				}
			}
			
		});
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		CustomNotifier.getInstance().unRegisterListener(this);
		super.onDestroy();
	}

	@Override
	public void eventNotify(CustomEvent e) {
		switch (e.eventType) {

		// Event 11000 closes this screen; the listener is registered in onCreate and removed in
		// onDestroy, so events arrive only while the activity exists.
		case 11000:{
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Runs the change request off the UI thread and reports its outcome through the activity's
	 * message helpers.
	 */
	public class AsyncChangePass extends AsyncTask<Void, Void, Boolean>{

		EtvGenericModel res;
		String eudId;
		String subId;
		String exist_pswd;
		String new_pass;
		
		/**
		 * Values are URL-encoded once here because doInBackground concatenates them directly into
		 * an application/x-www-form-urlencoded body. If encoding throws, the affected fields stay
		 * null.
		 */
		public AsyncChangePass(String eudid, String subid, String exist_pswd, String new_pswd){
			try{
				this.eudId = URLEncoder.encode(eudid, "utf-8");
				this.subId = URLEncoder.encode(subid, "utf-8");
				this.exist_pswd = URLEncoder.encode(exist_pswd, "utf-8");
				this.new_pass = URLEncoder.encode(new_pswd, "utf-8");
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			myWaitDialog.run();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try{
				String response = CustomHttpClient.executeHttpPost("https://mobileapp.provider.example/portal/ChangePassword",
						"eudid=" + eudId + "&sub_id=" + subId +
						"&existing_password=" + exist_pswd + "&new_password="+ new_pass,true);
				String apiRes = response.toString();
				
				Gson gson = new Gson();

				JsonReader reader = new JsonReader(new StringReader(apiRes));

				// Returns true whenever parsing does not throw; the server's own success or
				// failure is judged from errorCode in onPostExecute.
				res = gson.fromJson(reader, EtvGenericModel.class);
				return true;
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is dismissed first so that every branch below leaves no spinner behind.
			myWaitDialog.dismiss();
			if(result){
				if(res.errorCode.equalsIgnoreCase("HMACHNGPASS000")){
					// The stored value is the activity's raw typed password, not the task's
					// URL-encoded copy, which is shadowed by the same field name.
					prefs.edit().putString("PSWD", ChangePasswordActivity.this.new_pass).commit();
					showMessageAndFinishAct(res.errorMsg, res.errorCode, ChangePasswordActivity.this);
				}else{
					showMessage(res.errorMsg, res.errorCode, ""); 
				}
			}else{
				showMessage(getString(R.string.ma_unable_to_process), "0xfd2016", "");
			}
		}
	}
}

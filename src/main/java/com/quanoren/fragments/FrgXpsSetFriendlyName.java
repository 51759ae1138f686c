/*
 * Registers the current device under a name the user types, sending the name with the device make,
 * model and OS version in a GET request tagged 510. The reply handler reads a single error code.
 * HMARDERR000 removes the fragment, logs an AppsFlyer login event and starts app setup, and
 * HMARDERR003 offers a relogin dialog. HMALOGIN001 sends a session request tagged 501, and a reply
 * of XPLOG000 to that request sends the registration again. setFNameAttampt limits these session
 * requests to three before the error is shown. While this screen is up, the action bar right
 * button is set to 5001 and the nav drawer is disabled; reLogin and a successful registration
 * restore both.
 */
package com.quanoren.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.controller.LoginController;
import com.quanoren.models.LoginFlowResponseModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.HttpResponseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FrgXpsSetFriendlyName extends BaseFragmentHds implements HttpResponseAsyncTask.OnAsyncRequestComplete {

	RelativeLayout relativeMain;
	TextView tv_device_list;
	ReferenceWraper refrenceWraper;
	MainActivityHds mainActObj;
	EditText etSubId;
	Button submit;
	String friendlyName;
	boolean dupFrndlyName = true;
	private View btn_cancel;
	/**
	 * Reset to 0 only in the two branches that give up and show an error.
	 */
	private int setFNameAttampt = 0;
    private TextView txtSubId;
    private TextView TextView01;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_etv_friendly_name, container, false);
		// The host activity must be MainActivityHds, or this cast throws.
		mainActObj = ((MainActivityHds)getActivity());
		mainActObj.setActionBarRightButton(5001);
		mainActObj.disableNavDrawer();
		refrenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		relativeMain = (RelativeLayout) rootView.findViewById(R.id.frmMainFriendlyName);
        refrenceWraper.getuiHelperClass(getActivity()).setupUI(relativeMain, getActivity(),null, this);
		
        submit = (Button)rootView.findViewById(R.id.btn_fname_submit);
        btn_cancel = (Button)rootView.findViewById(R.id.btn_fname_cancel);
        etSubId = (EditText)rootView.findViewById(R.id.edit_friendly_name);
        etSubId.setPadding(15, 0, 0, 0);
		
		InputFilter[] FilterArray = new InputFilter[1];
		// Input is capped at 25 characters before trimming, so the name sent may be shorter.
		FilterArray[0] = new InputFilter.LengthFilter(25);
		etSubId.setFilters(FilterArray);
       
        submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSetFriendName();
			}
		});
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reLogin();
			}
		});
        
              
         txtSubId=(TextView)rootView.findViewById(R.id.txtSubId);
     
TextView01=(TextView)rootView.findViewById(R.id.TextView01);
      txtSubId.setTextColor(getResources().getColor(R.color.White));
TextView01.setTextColor(getResources().getColor(R.color.White));
        
        onBackPressed();
        setTransParentView();
		return rootView;
	}
	
	/**
	 * Removes this fragment and restores the action bar and drawer, then clears the stored
	 * subscriber ID and login flag before the activity shows dialog fragment 2.
	 */
	public void reLogin() {
		removeTopfragment();
		mainActObj.setActionBarRightButton(5000);
		mainActObj.enableNavDrawer();
		AppPreferenceManager.getInstance().setSubId("");
		AppPreferenceManager.getInstance().setXPSLogineBoolean(false);
		((MainActivityHds)getActivity()).displayDialogueFragment(2);
	}

	private void doSetFriendName() {
		if(refrenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
			// Trimming makes a name of only spaces count as empty.
			friendlyName = etSubId.getText().toString().trim();
			if(!friendlyName.equalsIgnoreCase("")){				
				try {
					// Make and model are each URL-encoded and joined with "_", and the joined
					// string is encoded again. For example, the model "A B" becomes "A+B" and then
					// "A%2BB" before getUTFEncoded is applied when the URL is built.
					String PhoneMake = URLEncoder.encode(Build.MANUFACTURER, "utf-8");
					String PhoneModel = URLEncoder.encode(Build.MODEL, "utf-8");
					String AndroidVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
					String make_model = PhoneMake + "_" + PhoneModel;
					make_model = URLEncoder.encode(make_model, "utf-8");

					// The subscriber ID goes into the URL as stored, while every other value
					// passes through getUTFEncoded; the parameter names are used as they stand.
					String queryStr = "https://mobileapp.example/selfcare/RegisterDeviceNew?sub_id=" +
							AppPreferenceManager.getInstance().getSubscriberId() +"&eudid="+
							refrenceWraper.getuiHelperClass(getActivity()).getUTFEncoded(AccessDrmClass.getEudid()) +"&device_type="+
							refrenceWraper.getuiHelperClass(getActivity()).getUTFEncoded(make_model) +"&device_os="+
							refrenceWraper.getuiHelperClass(getActivity()).getUTFEncoded(AndroidVersion) +"&freindly_name="+
							refrenceWraper.getuiHelperClass(getActivity()).getUTFEncoded(friendlyName);

					// Tag 510 routes the reply to the first branch of onAsyncRespose.
					HttpResponseAsyncTask asyncTask = new HttpResponseAsyncTask(
							FrgXpsSetFriendlyName.this, getActivity(),
							"GET", false, 510, true);
					asyncTask.execute(queryStr);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
			}else{
				refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.etv_enter_friendly_name), "", "", getActivity());
			}
		}else{
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
		}
	}
	
	private void setTransParentView(){
		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		colorDrawable.setAlpha(10);
	}
	
	private void onBackPressed() {
	}
	
	/**
	 * Shows the EUDID stored in preferences under the title "Device Id". The registration request
	 * uses AccessDrmClass.getEudid instead.
	 */
	public void onClickSettings(View v) {
		refrenceWraper.getuiHelperClass(getActivity()).showMessage(AppPreferenceManager.getInstance().getEUDID(), "", "Device Id", getActivity());
	}
	
	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {
		// If the parsed map is empty, the code stays "" and the final else shows an empty message.
		String errorCode = "";
    	String errorMsg = "";
    	HashMap<String, String> errorMap;
    	
		if (response.getExtra() == 510) {
			if(!response.getResponse().equalsIgnoreCase("")){
				errorMap = new LoginController(getActivity()).processSetFriendlyNameResponse(response.getResponse());
				// Only the key visited last is kept; with a single entry, that entry's code and
				// message are used.
				for(Iterator<String> resmapIterator = errorMap.keySet().iterator(); resmapIterator.hasNext();){
		            errorCode = resmapIterator.next();
		            errorMsg = errorMap.get(errorCode);
		        }
				if(errorCode.equalsIgnoreCase("HMARDERR000")){
					removeTopfragment();
					
					//AppsFlyer Implementation.
					Map<String, Object> eventValue = new HashMap<String, Object>();
	            	eventValue.put("af_customer_user_id", AppPreferenceManager.getInstance().getSubscriberId());
	            	AppsFlyerLib.getInstance().trackEvent(getActivity(), "af_login", eventValue);
	            	
					mainActObj.setActionBarRightButton(5000);
					mainActObj.enableNavDrawer();
					((MainActivityHds)getActivity()).startAppSetup();
				}else if(errorCode.equalsIgnoreCase("HMARDERR003")){
					showDialog(errorMsg, errorCode);
				}else if(errorCode.equalsIgnoreCase("HMALOGIN001") && setFNameAttampt < 3){
					createSession();
				}else{
					setFNameAttampt = 0;
					refrenceWraper.getuiHelperClass(getActivity()).showMessage(errorMsg, errorCode, "", getActivity());
				}
			}
		}else if (response.getExtra() == 501) {
			// An empty 501 reply shows the no-internet message, but an empty 510 reply shows
			// nothing.
			if(!response.getResponse().equalsIgnoreCase("")){
				// Re-logging in with XPLOG000 retries the registration. Any other code asks for
				// another session, up to 3 attempts.
				LoginFlowResponseModel espLoginResponseModel = new LoginController(getActivity()).processESPDirectLoginResponseStr(response.getResponse());
				if(espLoginResponseModel.getErrorCode().equalsIgnoreCase("XPLOG000")){
					doSetFriendName();
				}else if(setFNameAttampt < 3){
					createSession();
				}else{
					setFNameAttampt = 0;
					refrenceWraper.getuiHelperClass(getActivity()).showMessage(espLoginResponseModel.getErrorMsg(), espLoginResponseModel.getErrorCode(), "", getActivity());
				}
			}else{
				refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
			}
		}
	}
	
	private void createSession() {
		// The counter counts session requests and is checked against 3 when a 510 reply returns
		// HMALOGIN001 or a 501 reply is not XPLOG000.
		setFNameAttampt++;
		// Uses the stored subscriber ID and the EUDID from AccessDrmClass, with neither value
		// encoded.
		String strUrl = "https://mobileapp.example/selfcare/ESPDirectExpressLogin?sub_id="+ AppPreferenceManager.getInstance().getSubscriberId() +"&eudid="+ AccessDrmClass.getEudid();
		HttpResponseAsyncTask asyncTask = new HttpResponseAsyncTask (FrgXpsSetFriendlyName.this, getActivity(),"GET", true, 501, true);
		asyncTask.execute(strUrl);
	}
	
	/**
	 * The dialog cannot be cancelled, and its only button calls reLogin. The message is the error
	 * text, a line break, then the code.
	 */
	private void showDialog(String errorTxt,String errrCd){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage("").setTitle("");
		String strMsg = errorTxt+" \n "+errrCd;

		builder.setMessage(strMsg).setCancelable(false).setPositiveButton("Relogin",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				reLogin();
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onResume() {
		// Unlike the login dialog, this calls super first and then checks READ_PHONE_STATE with
		// the same request code 1.
		super.onResume();
		if (!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.READ_PHONE_STATE  }, 1);
		}
	}

	
}

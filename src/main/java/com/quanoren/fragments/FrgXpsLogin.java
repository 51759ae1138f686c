/*
 * Shows a full-screen dialog where the user types a subscriber ID, an RMN or both, checks them,
 * and sends one GET login request through HttpResponseAsyncTask tagged with request code 500. The
 * reply comes back to onAsyncRespose, which parses it with LoginController and then either closes
 * the dialog and calls startAppSetup on the host activity, swaps to dialog fragment 3 when the
 * device list is null, or shows the server's message and code. Both callbacks cast the host to
 * MainActivityHds, so the dialog must be shown from that activity. Values saved in preferences
 * prefill the fields, and the back key finishes the whole activity rather than just the dialog.
 */
package com.quanoren.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.AppPermissionController;
import com.quanoren.controller.LoginController;
import com.quanoren.models.LoginFlowResponseModel;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Main;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.HttpResponseAsyncTask;
import com.ixtania.utils.ValidateEtvLoginForm;

public class FrgXpsLogin extends BaseDialogFragment implements HttpResponseAsyncTask.OnAsyncRequestComplete{

    RelativeLayout frameMain;
	private ReferenceWraper refrenceWraper;
    Button btnForgotPass, btnLogin;
    boolean udidFlag = false, loginDone = false;
    private TextView txtSubId;
    private TextView textView3;
    private TextView txt_one;
    AlertDialog.Builder alertDialogBuilder;
    EditText etSubId, etRmn;
    String sub_id, rmn;
    String eudid;
    ValidateEtvLoginForm valForm;
    boolean validationFlag;
    String eudidText;

/**
 * Time of the last accepted login tap, from SystemClock.elapsedRealtime. Starting at 0 lets the
 * first tap through, because the time since boot is far past 1100 ms.
 */
private long mLastClickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frg_xps_login, container,
				false);
		getDialog().setCanceledOnTouchOutside(false);
        // Window features must be requested before the dialog's content view is set. A
        // DialogFragment sets that after onCreateView returns, so this call has to stay in this
        // method.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	refrenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
        getActivity().setFinishOnTouchOutside(false);
        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        valForm = new ValidateEtvLoginForm();
        // Resets the stored DRM init flag to 0 every time the login view is built.
        AppPreferenceManager.getInstance().setInitDRMFlag(0);
        eudid = AppPreferenceManager.getInstance().getEUDID();
    	if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
        
    	etSubId = (EditText)rootView.findViewById(R.id.edit_sub_id);
        etRmn = (EditText)rootView.findViewById(R.id.edit_rmn);
        
        etSubId.setPadding(15, 0, 0, 0);
        etRmn.setPadding(15, 0, 0, 0);
        
        // Only the subscriber ID field is capped at 10 characters; the RMN field gets no length
        // filter here.
        InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);
		etSubId.setFilters(FilterArray);
        // Fields are prefilled only when the stored value is non-empty; equalsIgnoreCase("") is
        // the same test as an emptiness check.
        if(!AppPreferenceManager.getInstance().getSubscriberId().equalsIgnoreCase("")){
        	etSubId.setText(AppPreferenceManager.getInstance().getSubscriberId());
        }
        if(!AppPreferenceManager.getInstance().getRMN().equalsIgnoreCase("")){
        	etRmn.setText(AppPreferenceManager.getInstance().getRMN());
        }
        
        frameMain = (RelativeLayout)rootView.findViewById(R.id.frmMainEtvLogin);
        // This fragment goes in the third argument and null in the fourth, the reverse of the
        // friendly-name screen, which is a plain fragment rather than a dialog.
        refrenceWraper.getuiHelperClass(getActivity()).setupUI(frameMain, getActivity(),FrgXpsLogin.this, null);
        
        loginDone = AppPreferenceManager.getInstance().getXPSLogineBoolean();
        
        btnLogin = (Button)rootView.findViewById(R.id.btn_etv_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ignore repeated taps within a short interval
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1100) {
			        return;
			    }
			    // The timestamp moves only on accepted taps. With taps at 0, 500, 1000 and 1500
			    // ms, the first and last are handled and the middle two are dropped.
			    mLastClickTime = SystemClock.elapsedRealtime();
				sub_id = etSubId.getText().toString();
				rmn = etRmn.getText().toString();

				// The static first-run flag is cleared before the analytics calls, so later taps
				// skip this block. The ID sent is the stored subscriber ID, not the text just
				// typed.
				if (Utilities.mflagFirstRun) {
					Utilities.mflagFirstRun = false;
					String subscriberID = AppPreferenceManager.getInstance()
							.getSubscriberId();
					AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),subscriberID).initAnalytics();
					AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),subscriberID).sendAnalytics("CDAPPP", "LAUNCH",
							"ANDROID_" + subscriberID);

				}
				
				// Example: sub_id "", rmn "" gives false. Sub_id "1234567890" with rmn "" checks
				// only the subscriber ID.
				boolean isFormDataValid 		= 	true;
				
				// An empty field skips validation and only non-empty fields must pass. A form with
				// both fields empty is invalid.
				if(TextUtils.isEmpty(sub_id) && TextUtils.isEmpty(rmn)){
					isFormDataValid = false;
				}
				
				if(!TextUtils.isEmpty(sub_id)){
					if (!valForm.isValidSubId(sub_id)) {
						isFormDataValid = false;
					}
				}
				
				if(!TextUtils.isEmpty(rmn)){
					if (!valForm.isValidSubId(rmn)) {
						isFormDataValid = false;
					}
				}
				
				if(isFormDataValid){
					doUserLogin(sub_id, rmn);
				}else{
					refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.etv_invalid_sub_rmn), "", "", getActivity());
				}
				
				
			}
		});
       
                
                txtSubId=(TextView)rootView.findViewById(R.id.txtSubId);
        txt_one=(TextView)rootView.findViewById(R.id.txt_one);
textView3=(TextView)rootView.findViewById(R.id.textView3);
  txtSubId.setTextColor(getResources().getColor(R.color.White));
        txt_one.setTextColor(getResources().getColor(R.color.White));
textView3.setTextColor(getResources().getColor(R.color.White));
        
        
        // Despite its name, this only installs a key listener on the dialog.
        onBackPressed();
        setTransParentView();
		return rootView;
	}
	
	/**
	 * The query holds whichever fields are non-empty; the caller refuses a form with both empty.
	 * eudid is the value read from preferences in onCreateView.
	 */
	private void doUserLogin(String strSubId, String strRMN) {
		if(refrenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())){
			String strUrl;
			// The parameters follow whichever fields are filled: both non-empty sends sub_id and
			// rmn, and only sub_id sends just that. Otherwise only rmn is sent, and the caller
			// guarantees it is non-empty. Values are joined into the URL as typed, e.g. sub_id
			// "123" gives "...?sub_id=123&eudid=" followed by the cached eudid.
			if (!strSubId.equals("") && !strRMN.equals("")) {
				strUrl = "https://mobileapp.example/selfcare/ESPDirectExpressLogin?sub_id="+ strSubId+ "&rmn="+strRMN+"&eudid="+eudid;
			} else if(!strSubId.equals("")){
				strUrl = "https://mobileapp.example/selfcare/ESPDirectExpressLogin?sub_id="+strSubId+"&eudid="+eudid;
			}else{
				strUrl = "https://mobileapp.example/selfcare/ESPDirectExpressLogin?rmn="+strRMN+"&eudid="+eudid;
			}
			// Request code 500 is the value onAsyncRespose matches to recognise this reply.
			HttpResponseAsyncTask asyncTask = new HttpResponseAsyncTask (
					FrgXpsLogin.this, getActivity(),"GET", true, 500, true);
			asyncTask.execute(strUrl);
		}else{
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
		}
	}

	private void setTransParentView() {
		Drawable colorDrawable = new ColorDrawable(Color.BLACK);
		// ColorDrawable alpha runs from 0 to 255, so 1 leaves the dialog background almost fully
		// transparent.
		colorDrawable.setAlpha(1);
		getDialog().getWindow().setBackgroundDrawable(colorDrawable);
	}

	private void onBackPressed() {
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean onKeyDown = false;
				// Back finishes the host activity. Every other key returns false, so the dialog
				// handles it normally.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					getActivity().finish();
					onKeyDown = true;
				}
				return onKeyDown;
			}
		});
	}
	
	@Override
	public void onResume() {

		// Asks for READ_PHONE_STATE with request code 1 on every resume while it is not granted.
		// Because the request goes through the activity, its result is delivered to the activity.
		if (!AppPermissionController.getInstance(Main.getAppContext()).checkPermission(
				Manifest.permission.READ_PHONE_STATE)) {

			ActivityCompat.requestPermissions(getActivity(),
					new String[] { Manifest.permission.READ_PHONE_STATE }, 1);
		}
		// store the current attributes in a variable
		ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
		// set the width and height of the dialog
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// set the dialog attributes to the window
		getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
		
		if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
		
		// When the stored offline-timeout flag reads true, setETVOfflineTimeOut is called and then
		// the timeout message is shown.
		if(AppPreferenceManager.getInstance().getETVOfflineTimeOut()){
			AppPreferenceManager.getInstance().setETVOfflineTimeOut();
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.etv_offline_timout), "", "", getActivity());
		}
		
		super.onResume();

	}

	@Override
	public void onStart() {
		if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
		// Pausing dismisses whatever the UI helper reports as running, so it is not left attached
		// after the fragment is paused.
		if(refrenceWraper.getuiHelperClass(getActivity()).isRunning()){
        	refrenceWraper.getuiHelperClass(getActivity()).dismiss();
        }
	}

	@Override
	public void onStop() {
		if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if(!AppPreferenceManager.getInstance().getFirstTimeFlag()){
        }
		super.onDestroy();
	}
	
	@Override
	public void onAsyncRespose(AsyncTaskResponse response) {
		// Only replies tagged 500 are handled; any other tag is ignored.
		if (response.getExtra() == 500) {
			// An empty body is reported with the same no-internet message and code that
			// doUserLogin uses when there is no network.
			if(!response.getResponse().equalsIgnoreCase("")){
				LoginFlowResponseModel loginResponseModel = new LoginController(getActivity()).processESPDirectLoginResponseStr(response.getResponse());
				// Continues only when the error code is XPLOG000 and the account status is
				// "Active", both matched case-insensitively. Any other combination shows the
				// parsed message and code.
				if(loginResponseModel.getErrorCode().equalsIgnoreCase("XPLOG000")){
					if(loginResponseModel.getAccountStatus().equalsIgnoreCase("Active")){
						// A non-null device list closes the dialog and starts setup. A null list
						// closes the dialog and opens dialog fragment 3 instead.
						if(loginResponseModel.getDeviceInfoList()!=null){
							if(getDialog()!=null && getDialog().isShowing()){
								getDialog().dismiss();
							}
							((MainActivityHds)getActivity()).startAppSetup();
							// Device activation runs only when at least one of the three pack
							// flags is true, and it uses the stored subscriber ID.
							if(loginResponseModel.getEtvPackStatus() ||loginResponseModel.getSLPackStatus()|| loginResponseModel.getAccountLevelFlixPackStatus()){
								// getInstance is called with the application context before the
								// static getDeviceActivate call, and its return value is not kept.
								AccessDrmClass.getInstance(Main.getAppContext());
								AccessDrmClass.getDeviceActivate(AppPreferenceManager.getInstance().getSubscriberId(), "TATASKY");
							}
						}else{
							// Fragment 3 is shown only if the dialog was still showing. Any
							// exception from the dismiss or the cast is swallowed, which leaves
							// the screen unchanged.
							try{
								if(getDialog()!=null && getDialog().isShowing()){
									getDialog().dismiss();
									((MainActivityHds)getActivity()).displayDialogueFragment(3);
								}
							} catch (Exception e) {
							}
						}
					}else{
						refrenceWraper.getuiHelperClass(getActivity()).showMessage(loginResponseModel.getErrorMsg() , loginResponseModel.getErrorCode(),"", getActivity());
					}
				}else{
					refrenceWraper.getuiHelperClass(getActivity()).showMessage(loginResponseModel.getErrorMsg() , loginResponseModel.getErrorCode(),"", getActivity());
				}
			}else{
				refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
			}
		}
	}
}

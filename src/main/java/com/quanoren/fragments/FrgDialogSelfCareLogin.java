/*
 * Runs a password login dialog for self-care. On creation it reads the controller's
 * registered-user flag: for an unregistered user the form stays hidden while SilentExpressLogin
 * fetches a login result in the background, and the returned error code decides whether to reveal
 * the form, open registration or show a message that closes the dialog. When the form is visible,
 * the login button validates the password and passes it to SelfCareController with this fragment
 * as the SelfCareLoginInterface callback, whose onLoginDone reacts to the outcome. A successful
 * login opens either a change-password dialog or the self-care home screen. Pausing cancels any
 * pending background task and dismisses the dialog.
 */
package com.quanoren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.interfaces.SelfCareLoginInterface;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.AccessDrmClass;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.ValidateEtvLoginForm;

import java.io.StringReader;

public class FrgDialogSelfCareLogin extends BaseDialogFragment implements
		View.OnClickListener ,SelfCareLoginInterface {
	
	/**
	 * Static, so every instance of this dialog shares the controller obtained in onCreateView; its
	 * registered-user and login-success flags drive the flow here.
	 */
	private static SelfCareController controller;
	/**
	 * Static and public; set to the host activity in onCreateView and replaced each time a new
	 * view is created.
	 */
	public static Context context;
	private Button btnLogin;
	private TextView tvForgotPassword, tvTitle;
	private TextView tvSelfCareLogin;
	private Button btnClose;
	private EditText etPassword;
	private boolean isPaused = false;
	/**
	 * Static progress bar, hidden once a login result arrives in onLoginDone or eventNotify.
	 */
	private static ProgressBar spinner;
	private static ReferenceWraper referenceWraper;
	RelativeLayout frameMain;
	/**
	 * Kept so onPause can cancel the silent login while it is still pending or running.
	 */
	private SilentExpressLogin login;
	/**
	 * Private preferences file "MyPrefSelfCare"; the editor below writes the submitted password
	 * under the key "PWD" on each valid login attempt.
	 */
	private SharedPreferences mSharePref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Last trimmed password submitted; forwarded as TEMP_PASS to the change-password dialog when
	 * the login data asks for a password change.
	 */
	String userPwd;

	/**
	 * isValidPswd returns 0 for an accepted password, 1 for a blank one and any other value for an
	 * invalid one, as the branches in onClick read it.
	 */
	ValidateEtvLoginForm valForm;

	String valErrMsg = "";
	

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.phone_login,
				container, false);

		// The editor is created once here and reused by onClick for every commit.
		mSharePref = getActivity().getSharedPreferences("MyPrefSelfCare", getActivity().MODE_PRIVATE);
		mEditor = mSharePref.edit();
		
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());

		// Window setup: the dialog cannot be dismissed by touching outside it, has no title bar, a
		// transparent background and fullscreen flags.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		getDialog().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Wrapped in underline tags so Html.fromHtml renders the forgot-password label as an
		// underlined link-style text.
		String forgotPswdString = "<html><body><u>"
				+ getString(R.string.phone_lbl_self_care_forgot_password) + "</u></body></html>";

		// Obtained with the application context rather than the activity.
		controller = SelfCareController.getInstance(getActivity()
				.getApplicationContext());

		// ============ XML Bindings ============
		// ----- TextViews ------
		tvForgotPassword = (TextView) rootView
				.findViewById(R.id.tvForgotPassword);
		tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
		tvSelfCareLogin = (TextView) rootView
				.findViewById(R.id.tvSelfCareLogin);
		// ----- Buttons & Others ------
		btnLogin = (Button) rootView.findViewById(R.id.btnLogin);
		btnClose = (Button) rootView.findViewById(R.id.ibCancel);

		context = getActivity();

		tvForgotPassword.setTextColor(getResources().getColor(R.color.White));
		btnLogin.setTextColor(getResources().getColor(R.color.White));
		tvTitle.setTextColor(getResources().getColor(R.color.White));
		tvSelfCareLogin.setTextColor(getResources().getColor(R.color.White));

		// ============ Listeners & All ==============
		tvForgotPassword.setText(Html.fromHtml(forgotPswdString));
		frameMain = (RelativeLayout) rootView.findViewById(R.id.frmMain);
		referenceWraper.getuiHelperClass(getActivity()).setupUI(frameMain,getActivity(), this,null);
		btnLogin.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		tvForgotPassword.setOnClickListener(this);

		etPassword = (EditText) rootView.findViewById(R.id.etEnterPassword);
		etPassword.setTransformationMethod(new PasswordTransformationMethod());
		spinner = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		valForm = new ValidateEtvLoginForm();

		/** Set Maximum character length **/
		InputFilter[] FilterArray = new InputFilter[1];
		// Input is capped at 32 characters, so pasted or typed text beyond that is dropped before
		// validation sees it.
		FilterArray[0] = new InputFilter.LengthFilter(32);
		etPassword.setFilters(FilterArray);

		// Four cases: unregistered with network hides the form and starts the silent login;
		// registered with network shows the form; either case without network hides the form and
		// shows the no-internet message that also finishes this dialog.
		if (!controller.isRegisteredUser()) {
			if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
				frameMain.setVisibility(View.INVISIBLE);
				attemptSilentLogin();
			} else {
				frameMain.setVisibility(View.INVISIBLE);
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment(
						getString(R.string.ma_no_internet), "0xfd2007",getActivity(),this);
			}
		} else {
			if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
				frameMain.setVisibility(View.VISIBLE);
			} else {
				frameMain.setVisibility(View.INVISIBLE);
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment(
						getString(R.string.ma_no_internet), "0xfd2007",getActivity(),this);
			}
		}

		return rootView;
	}

	/**
	 * A new task is built on each call because an AsyncTask instance can be executed only once.
	 */
	private void attemptSilentLogin() {
		login = new SilentExpressLogin();
		login.execute();
	}

	private void enableInputViews() {
		btnLogin.setEnabled(true);
		etPassword.setEnabled(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		 // Cancelling a pending or running task means onPostExecute is not called for it, so no
		 // result dialogs appear after the pause.
		 if (login != null && ((login.getStatus() == AsyncTask.Status.RUNNING) ||
		 (login.getStatus() == AsyncTask.Status.PENDING))) {
		 login.cancel(true); }
		isPaused = true;
		// Both the shared wait dialog and this dialog are closed, so the login screen does not
		// survive the activity being paused.
		ReferenceWraper.getRefrenceWraper(getActivity()).getuiHelperClass(getActivity()).dismiss();
		dismiss();
		super.onPause();
	}

	@Override
	public void onResume() {
		isPaused = false;
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnLogin:

			// Without network the message is shown with showMessage, which keeps this dialog open,
			// unlike the finishing variant used in onCreateView.
			if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
				userPwd = etPassword.getText().toString().trim();
				// Only a password rated 0 is stored and sent; the wait dialog stays up until the
				// login result dismisses it.
				if (valForm.isValidPswd(userPwd) == 0) {
					mEditor.putString("PWD", userPwd);
					mEditor.commit();
					
					// Guards against stacking a second wait dialog on one already showing.
					if (!referenceWraper.getuiHelperClass(getActivity()).isRunning()) {
						referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
					}
					controller.attemptLogin(userPwd,this);
				} else {
					// Rating 1 shows the blank-password message; any other non-zero rating shows
					// the invalid-password message.
					if (valForm.isValidPswd(userPwd) == 0) {
					} else if (valForm.isValidPswd(userPwd) == 1) {
						referenceWraper.getuiHelperClass(getActivity()).showMessage(
								getString(R.string.etv_blank_pswd),"", "",getActivity());
					} else {
						referenceWraper.getuiHelperClass(getActivity()).showMessage(
								getString(R.string.etv_invalid_pswd),"", "",getActivity());
					}
				}
			} else {
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						getString(R.string.ma_no_internet), "0xfd2007", "",getActivity());
			}
			break;

		// Opens the password generation dialog and closes this one.
		case R.id.tvForgotPassword:
			forgotPaswd();
			this.dismiss();
			break;

		case R.id.ibCancel:
			dismiss();
			break;

		

		default:
			break;
		}
	}

	private void forgotPaswd() {
		this.dismiss();
		
		// Shown through this dialog's fragment manager with an empty tag.
		FrgDialogGeneratePassword etvResetPasswordFragment = new FrgDialogGeneratePassword();
		etvResetPasswordFragment.show(getFragmentManager(), "");
		this.dismiss();
	}

	/**
	 * Handles only event type 2; it follows the same path as onLoginDone, except that on success
	 * without a password change it first removes all fragments from the main activity before
	 * adding the home screen.
	 */
	public void eventNotify(CustomEvent e) 
	{

		switch (e.eventType) 
		{
		// login finished
		case 2:
			if (referenceWraper.getuiHelperClass(getActivity()).isRunning()) {
				referenceWraper.getuiHelperClass(getActivity()).dismiss();
			}
			spinner.setVisibility(View.GONE);
			if (controller.isLoginSuccess()) 
			{
				// A forgotPasswordStatus of "1" sends the user to change the password, passing the
				// password just used as TEMP_PASS; any other value goes to the home screen.
				if (LoginJsonData.getInstance().forgotPasswordStatus.equals("1")) 
				{
					FrgDialogChangePassword changePasswordFragment = new FrgDialogChangePassword();
					Bundle bundle = new Bundle();
					bundle.putString("TEMP_PASS", userPwd);
					changePasswordFragment.setArguments(bundle);
					changePasswordFragment.show(getFragmentManager(), "");
				} 
				else 
				{
					MainActivityHds.getInstance().removeAllfragments();
					FrgSelfCareHome scrSelfCareHomeFragment = new FrgSelfCareHome();
					scrSelfCareHomeFragment.addFragment(scrSelfCareHomeFragment,"");
				}
				dismiss();

			} else {
				// The server's message and code are shown when present; otherwise a generic
				// unable-to-process message is used.
				if (LoginJsonData.getInstance().errorMsg != null) 
				{
					referenceWraper.getuiHelperClass(getActivity()).showMessage(
							LoginJsonData.getInstance().errorMsg,
							LoginJsonData.getInstance().errorCode, "",getActivity());
				} 
				else 
				{
					referenceWraper.getuiHelperClass(getActivity()).showMessage(
							getString(R.string.ma_unable_to_process),
							"0xfd2016", "",getActivity());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoginDone() {
		if (referenceWraper.getuiHelperClass(getActivity()).isRunning()) {
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
		}
		spinner.setVisibility(View.GONE);
		if (controller.isLoginSuccess()) {
			if (LoginJsonData.getInstance().forgotPasswordStatus.equals("1")) {
				FrgDialogChangePassword changePasswordFragment = new FrgDialogChangePassword();
				Bundle bundle = new Bundle();
				bundle.putString("TEMP_PASS", userPwd);
				changePasswordFragment.setArguments(bundle);
				changePasswordFragment.show(getFragmentManager(), "");
			} else {
				
				
				FrgSelfCareHome scrSelfCareHomeFragment = new FrgSelfCareHome();
			scrSelfCareHomeFragment.addFragment(scrSelfCareHomeFragment,"");
			}
			// Any exception from dismissing, such as when the fragment state has already been
			// saved, is logged rather than propagated.
			try {
				FrgDialogSelfCareLogin.this.dismiss();
			} catch (Exception e) {
				Utilities.showLogCat(" :: Exx:: "+e.toString());
			}

		} else {
			// A failed login keeps this dialog open so the user can retry after reading the
			// message.
			if (LoginJsonData.getInstance().errorMsg != null) {
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						LoginJsonData.getInstance().errorMsg,
						LoginJsonData.getInstance().errorCode, "",getActivity());
			} else {
				referenceWraper.getuiHelperClass(getActivity()).showMessage(
						getString(R.string.ma_unable_to_process),
						"0xfd2016", "",getActivity());
			}
		}
	}

	/**
	 * Background check run for unregistered users: it performs an HTTP GET, parses the JSON body
	 * with Gson into XpsLoginResModel, and onPostExecute maps the error code and account status to
	 * the next screen.
	 */
	public class SilentExpressLogin extends AsyncTask<Void, Void, Boolean> 
	{
		/**
		 * Stays null if the request or parsing fails, which onPostExecute treats as a failure.
		 */
		XpsLoginResModel res;
		String response;
		String strUrl;
		protected void onPreExecute() 
		{
			// Reuses any wait dialog already showing instead of opening another.
			if (!referenceWraper.getuiHelperClass(getActivity()).isRunning()) 
			{
				referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(
						getActivity());

			}
			super.onPreExecute();
		}
		protected Boolean doInBackground(Void... params) 
		{
			try 
			{
					 // The request carries the stored subscriber id and the DRM eudid as query
					 // parameters.
					 strUrl = "https://mobileapp.selfcare.example/portal/DirectExpressLogin?sub_id="
								+  AppPreferenceManager.getInstance().getSubscriberId() +"&eudid="+ AccessDrmClass.getEudid(); 
							
					Utilities.showLogCat(" _DEBUG _EXP_LOGIN_URL::  "+strUrl);

				 response = CustomHttpClient.executeHttpGet(strUrl,true);
				// A null response throws here and ends in the catch, returning false.
				String apiRes = response.toString();

				Gson gson = new Gson(); 

				JsonReader reader = new JsonReader(new StringReader(apiRes));
				// Gson returns null for an empty body, leaving res null even though true is
				// returned; onPostExecute checks for that.
				res = gson.fromJson(reader,XpsLoginResModel.class);
				return true;
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) 
		{
			// The wait dialog is closed before any branch so no result dialog appears underneath
			// it.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();

			// All three checks must pass; for example a successful request whose JSON lacks
			// errorCode falls to the generic message and closes the dialog.
			if (result && res != null && res.errorCode != null) 
			{
				// XPLOG611 replaces this dialog with the registration dialog.
				if (res.errorCode.equals("XPLOG611")) {
					
					FrgDialogRegisterNewUser registerNewUserFrg = new FrgDialogRegisterNewUser();
					registerNewUserFrg.show(getFragmentManager(), "");
					dismiss();
				} 
				
				else if(res.errorCode.equals("XPLOG000")){
					// XPLOG000 records the user as registered, so later openings skip the silent
					// login, and reveals the password form.
					controller.setIsRegisteredUser(true);
					frameMain.setVisibility(View.VISIBLE);
				}
				else {

					// Any other code closes the dialog after showing a message; known account
					// statuses, compared case-insensitively, get fixed texts, while an unknown or
					// empty status shows the server's errorMsg with errorCode.
					referenceWraper.getuiHelperClass(getActivity()).dismiss();
					
					if (!TextUtils.isEmpty(res.accountStatus)) 
					{
						if (res.accountStatus.equalsIgnoreCase("Deactivated")) 
						{
							/** Show Alert dialog for De-active**/
							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							("Your Orbitel account is de-active. Please recharge to continue.", "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else if  (res.accountStatus.equalsIgnoreCase("Cancelled"))
						{
							/** Show Alert dialog for Cancelled **/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							("Your Orbitel account is inactive. Please call the helpline for assistance.", "" , getActivity(), FrgDialogSelfCareLogin.this);
						}

						else if (res.accountStatus.equalsIgnoreCase("Temp Suspension"))
						{
							/** Show Alert dialog for Temporarily Suspend **/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	"Your Orbitel account is temporarily suspended. Please call the helpline to activate your account."
									, "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else if (res.accountStatus.equalsIgnoreCase("WrittenOff"))
						{
							/** Show Alert dialog for Write off **/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	"Your Orbitel account is written off. Please call the helpline to activate your account."
									, "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else if (res.accountStatus.equalsIgnoreCase("BlackListed"))
						{
							/** Show Alert dialog for Black Listed **/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	"Your Orbitel account is black listed. Please call the helpline to activate your account."
									, "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else if (res.accountStatus.equalsIgnoreCase("Suspended"))
						{
							/** Show Alert dialog forSuspended**/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	"Your Orbitel account is Suspended. Please call the helpline to activate your account."
									, "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else if (res.accountStatus.equalsIgnoreCase("Cancel-Pending"))
						{
							/** Show Alert dialog for Cancel-Pending **/

							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	"Your Orbitel account is Cancel-Pending. Please call the helpline to activate your account."
									, "", getActivity(), FrgDialogSelfCareLogin.this);
						}
						else
						{
							/** Show Normal Alert dialog **/
							referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
							(	res.errorMsg
									, res.errorCode, getActivity(), FrgDialogSelfCareLogin.this);
						}

					} 
					else 
					{
						/** Show Normal Alert dialog **/
						referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment
						(	res.errorMsg
								, res.errorCode, getActivity(), FrgDialogSelfCareLogin.this);
					}
				}
			} else {
				// Reached when the request or parsing failed, res is null or errorCode is missing;
				// shows the generic message and finishes the dialog.
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment(
						getString(R.string.ma_unable_to_process),"0xfd2016",getActivity(),FrgDialogSelfCareLogin.this);
			}
			super.onPostExecute(result);
		}
	}



	
}

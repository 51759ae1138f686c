/*
 * Shows a web page in a dialog that runs one of four sign-in or sign-out flows, chosen by the
 * SOCIAL_ACTION argument, and watches navigation for a success or failure page. On success it
 * stores the login state in shared preferences and clears cookies on logout. Depending on
 * CALLING_ACTIVITY it may open a follow-up share dialog or FrgDialogWhosWatching. When launched
 * from settings, it notifies the settings fragment through SocialLoginInterface. When the caller
 * is GenreActivity, the back key, the close button and dismissal can notify FrgRemRec that the
 * module closed. isFrgDestroyed stops follow-up dialogs from opening after the fragment is
 * destroyed.
 */
package com.quanoren.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.quanoren.interfaces.SocialLoginInterface;
import com.quanoren.interfaces.WhosWatchingModuleListner;
import com.ixtania.tataskytab.R;

public class FrgDialogSocialLogin extends BaseDialogFragment {
	Button btn_dismiss,btn_continue;
	EditText stbname,editSubsId;
	private ProgressBar progress;
	WebView webViewSocial;
	CookieManager cookieManager;
	CookieSyncManager cookieSyncMngr;
	SharedPreferences prefs;
	String social_act,service_id, calling_activity, event_name;
	String EUDID="";
	/**
	 * Filled by the switch in onCreateView; FAILURE_URL stays empty for every action except
	 * twit_login.
	 */
	String webUrl,SUCCESS_URL,FAILURE_URL;
	sActions acts;
	SocialLoginInterface callerFrg;
	/**
	 * Set in onDestroy so that a late page callback does not open a share dialog for a fragment
	 * that is gone.
	 */
	boolean isFrgDestroyed = false;
	/**
	 * Constant names must match the SOCIAL_ACTION argument exactly, because the string is
	 * converted with valueOf.
	 */
	private enum sActions{
		fb_login,fb_logout,twit_login,twit_logout
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppDialogTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_social_login,	container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// The sync manager is created before the cookie manager is used; the cookies are cleared
		// on logout.
		cookieSyncMngr=CookieSyncManager.createInstance(getActivity());
		cookieManager=CookieManager.getInstance();
		prefs = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), 0);
		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progress.setMax(100);
		
		Bundle extras = getArguments();
		EUDID =  prefs.getString("DEVICE_EUDID","");
		// CALLING_ACTIVITY is required; if it is null, the comparison on the next line throws.
		calling_activity = extras.getString("CALLING_ACTIVITY");
		
		// Callers other than settings must pass the event and service for the follow-up share
		// dialog; only the settings caller gets a callerFrg listener, so callerFrg stays null for
		// every other caller.
		if(!calling_activity.equalsIgnoreCase("PopUpSettingActivity")){
			event_name = extras.getString("EVENT_NAME");
			service_id = extras.getString("SERVICE_ID");
		}else if(calling_activity.equalsIgnoreCase("PopUpSettingActivity")){
			callerFrg = FrgDialogSettings.getInstanace();
		}
		
		social_act = extras.getString("SOCIAL_ACTION");
		// An action string that is unknown throws IllegalArgumentException, and a null one throws
		// NullPointerException, before any page loads.
		acts = sActions.valueOf(social_act);
		switch (acts) {
		case fb_login:
			webUrl ="https://mobileapp.tvprovider.example/ProviderSN/FBRegistrationOauth?eudid="+EUDID+"&client_id=1";
			SUCCESS_URL = "https://mobileapp.tvprovider.example/ProviderSN/Success.html";
			FAILURE_URL = "";
			break;
			
		case fb_logout:
			webUrl ="https://mobileapp.tvprovider.example/ProviderSN/Signout?eudid="+EUDID+"&service=1";
			SUCCESS_URL = "https://mobileapp.tvprovider.example/ProviderSN/Signout1.html";
			FAILURE_URL = "";
			break;
			
		case twit_login:
			webUrl ="https://mobileapp.tvprovider.example/ProviderSN/RegisterTwitter?client_id=1&eudid="+EUDID;
			SUCCESS_URL = "https://mobileapp.tvprovider.example/ProviderSN/Success.html"; 
			FAILURE_URL ="https://mobileapp.tvprovider.example/ProviderSN/Fail.html";
			break;
			
		case twit_logout:
			webUrl ="https://mobileapp.tvprovider.example/ProviderSN/Signout?eudid="+EUDID+"&service=2";
			SUCCESS_URL = "https://mobileapp.tvprovider.example/ProviderSN/Signout1.html";
			FAILURE_URL = "";
			break;
			
		default:
			break;
		}
		
		webViewSocial = (WebView) rootView.findViewById(R.id.webViewSocial);
		//initialize webView
		WebViewClient webClient = new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url");
				// A substring match, so the success page still matches when a query string or
				// fragment is appended to it.
				if(url.contains(SUCCESS_URL)){
					
					switch (acts) {
					case fb_login:
						// commit writes synchronously, so the flag is already stored when the next
						// dialog or callback reads it.
						prefs.edit().putBoolean("IS_FB_LOGIN", true).commit();
						// From GenreActivity a completed login opens the who's-watching dialog
						// instead of a share dialog; the dismiss after the switch also runs
						// afterwards.
						if(calling_activity.equalsIgnoreCase("GenreActivity")){
							FrgDialogWhosWatching whoswatchingDialog = new FrgDialogWhosWatching();							
							whoswatchingDialog.show(getActivity().getFragmentManager(),"");
							dismiss();
						}else if(!calling_activity.equalsIgnoreCase("PopUpSettingActivity") && !isFrgDestroyed){
											
						/** attach Share on Facebook dialog **/
						FrgDialogShareOnFb shareOnFbDialog =  new FrgDialogShareOnFb();
						Bundle args = new Bundle();
						args.putString("EVENT_NAME", event_name);			
						args.putString("SERVICE_ID", service_id);
						shareOnFbDialog.setArguments(args);
						shareOnFbDialog.show(getActivity().getFragmentManager(), "");	
						}
						/** call onSocialLogin on FrgDialogSettings **/
						if(callerFrg != null) callerFrg.onSocialLogin("fb");
						
						break;

					case fb_logout:
						prefs.edit().putBoolean("IS_FB_LOGIN", false).commit();
						// Clears every WebView cookie, so the next sign-in page starts without the
						// old session.
						cookieManager.removeAllCookie();
						/** call onSocialLogout on FrgDialogSettings **/
						if(callerFrg != null) callerFrg.onSocialLogout("fb");
						
						break;
						
					case twit_login:
						prefs.edit().putBoolean("IS_TWIT_LOGIN", true).commit();
						if(!calling_activity.equalsIgnoreCase("PopUpSettingActivity") && !isFrgDestroyed){
							FrgDialogShareOnTwit shareOnTwitDialog = new FrgDialogShareOnTwit();
							Bundle args = new Bundle();
							args.putString("EVENT_NAME", event_name);			
							args.putString("SERVICE_ID", service_id);
							shareOnTwitDialog.setArguments(args);
							shareOnTwitDialog.show(getActivity().getFragmentManager(), "");	
						}	
						/** call onSocialLogin on FrgDialogSettings **/
						if(callerFrg != null)callerFrg.onSocialLogin("tw");
						
						break;
						
					case twit_logout:
						prefs.edit().putBoolean("IS_TWIT_LOGIN", false).commit();
						cookieManager.removeAllCookie();
						
						/** call onSocialLogout on FrgDialogSettings **/
						if(callerFrg != null)callerFrg.onSocialLogout("tw");
						break;
						
					default:
						break;
					}
					dismiss();
				}else if((acts == sActions.twit_login) && url.contains(FAILURE_URL)){
					dismiss();
				}
				
				// Returning false lets the WebView load the URL itself, so pages keep loading
				// until a dismiss takes effect.
				return false;
			}			
		};
		// Returning false leaves the back key to default handling, so the dialog still closes
		// after the listener is notified.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& calling_activity.equalsIgnoreCase("GenreActivity")) {
				FrgRemRec frgRemRec =  FrgRemRec.getInstance();
				WhosWatchingModuleListner listner = (WhosWatchingModuleListner) frgRemRec;
				listner.onModuleClosed();
			}
			return false;
		}
		});
		
		webViewSocial.setWebViewClient(webClient);
		// The chrome client only feeds load progress to setValue for the progress bar.
		webViewSocial.setWebChromeClient(new MyWebViewClient());
		webViewSocial.loadUrl(webUrl);
		
		Button btnClose = (Button) rootView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** If fragment is called from GenreActivity
				 * triggers WhosWatchingModuleController
				 */
				if(calling_activity.equalsIgnoreCase("GenreActivity")){
					FrgRemRec frgRemRec =  FrgRemRec.getInstance();
					WhosWatchingModuleListner listner = (WhosWatchingModuleListner) frgRemRec;
					listner.onModuleClosed();
				}
				dismiss();
			}
		});
		return rootView;	
	}

	 @Override   
	 public void onDismiss(DialogInterface dialog)   
	 {   
	     super.onDismiss(dialog);   


	     // The default of true treats a missing flag as logged in, so FrgRemRec is notified only
	     // when the FB login flag is stored as false, for example after a Facebook sign-out.
	     if(calling_activity.equalsIgnoreCase("GenreActivity") 
	    		 && !prefs.getBoolean("IS_FB_LOGIN", true)){
	    	 FrgRemRec frgRemRec =  FrgRemRec.getInstance();
	    	 WhosWatchingModuleListner listner = (WhosWatchingModuleListner) frgRemRec;
	    	 listner.onModuleClosed();
	     }
	 }

	private class MyWebViewClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is made visible on every update because setValue hides it at 100, so each
			// new page load shows it again.
			progress.setVisibility(View.VISIBLE);
				setValue(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}
	@Override
	public void onPause() {
		// Pauses and resumes the WebView together with the fragment so it does not keep working
		// while the dialog is hidden.
		webViewSocial.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		webViewSocial.onResume();
	}
	/**
	 * Hides the bar only at exactly 100; lower values just move it.
	 */
	public void setValue(int progressValue) {
		progress.setProgress(progressValue);
		if(progressValue == 100){
			progress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		// The flag is set before the WebView is destroyed, so the page-loading callback can check
		// it and skip opening a share dialog.
		isFrgDestroyed = true;
		webViewSocial.destroy();
		super.onDestroy();
	}
}

/*
 * Shows a self-care web portal in a WebView, starting at the url passed in the launching Intent.
 * Its WebViewClient routes every navigation. Logout and token-expired pages write a logout marker
 * to the MyPrefSelfCare preferences and close the screen. Login pages start a silent re-login
 * through AsyncTaskSelfCare with the stored password, and other links load behind a progress
 * dialog. A successful re-login stores the validity and access token and then loads a
 * token-generator page carrying the new token. The left button and Back share one navigation rule
 * based on the current history entry, and the right button closes the activity.
 */
package com.quanoren.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ConstantsClass;
import com.quanoren.utils.EncryptPwd;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SelfcareWebView extends Activity implements View.OnClickListener {

	private WebView mWebview;
	private Button mBtnLeft, mBtnRight;
	ProgressDialog progressDialog;
	private String url = "";
	/**
	 * Delay in milliseconds (10 seconds) after each finished page before a fallback dismisses the
	 * progress dialog.
	 */
	private int mTIME_INTERVAL = 10000;
	private String mLogin = "https://uat.selfcare-portal.example/c/portal/login";
	private String mLogOutUrl = ConstantsClass.SELF_CARE + "c/portal/logout";
	private String mTokenExpiredUrl = "https://www.selfcare-portal.example/static-files/token/TokenExpired.html";
	private String mViewBill = ConstantsClass.SELF_CARE + "AccountDetails-portlet/ViewBill";
	/**
	 * Reassigned to the chat-pattern test for the URL being examined in onPageFinished, onClick
	 * and onBackPressed.
	 */
	Matcher matcher;
	Pattern pattern;
	/**
	 * Regex for any page under the chat path. It is compiled into pattern in init and tested with
	 * lookingAt, so it matches from the start of a URL.
	 */
	private String mChatUrl = "https://chat.provider-portal.example/WebAPI812/tschat/premium/.*";
	private String mRechargeUrl = "";
	private String chatIndexUrl = "https://chat.provider-portal.example/WebAPI812/tschat/premium/index.jsp";

	boolean isClear = false;
	private SharedPreferences mSharePref;
	/**
	 * Both editors write to the same MyPrefSelfCare file: mEditor records logout, and mEditor1
	 * records login results.
	 */
	private SharedPreferences.Editor mEditor,mEditor1;

	private ReferenceWraper refrenceWraper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfcare_webview);
		// This start URL is reloaded whenever the user leaves the chat index page.
		url = getIntent().getStringExtra("url");
		init(url);
	}

	private void init(String url) {
		refrenceWraper = ReferenceWraper.getRefrenceWraper(this);

		// Mode 0 (private). PWD is read from here for re-login, and SELFCARE_VAL and ACCESS_TOKEN
		// are written here.
		mSharePref = getSharedPreferences("MyPrefSelfCare", 0);
		mEditor = mSharePref.edit();
		mEditor1 = mSharePref.edit();
		pattern = Pattern.compile(mChatUrl);
		mWebview = (WebView) findViewById(R.id.selfcare_webView);
		mBtnLeft = (Button) findViewById(R.id.mBtnLeft);
		mBtnRight = (Button) findViewById(R.id.mBtnRight);

		mBtnLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		// Built once and non-cancelable, so the dialog stays up until a page finishes or the
		// 10-second fallback fires.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(SelfcareWebView.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Loading...");
		}

		final WebSettings mWebSettings = mWebview.getSettings();

		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setDisplayZoomControls(false);
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The second call replaces the first, so NARROW_COLUMNS is the layout in effect.
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		mWebview.setWebViewClient(new WebViewClient() {

			// Any SSL error cancels the load rather than proceeding; the error code is only
			// logged.
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				Utilities.showLogCat(error.getPrimaryError()
						+ " ::onReceivedSslErrorExx:: 5");
				handler.cancel();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			// Returns true in every branch, so the WebView never follows a link on its own. Each
			// navigation is either loaded here with loadUrl, replaced by a re-login, or dropped
			// when the screen closes or the network is down.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				ConnectionDetector cd = new ConnectionDetector(
						SelfcareWebView.this);
				if (cd.isConnectingToInternet()) {
					Utilities.showLogCat("back button INVISIBLE::url for loading in webview>>... "+url);
					// Exact match. SELFCARE_VAL is set to "logout" and committed before the screen
					// closes, so the stored value no longer holds a validity.
					if (url.equals(mLogOutUrl)) {
						Utilities.showLogCat("finish::mLogOutUrl>>... "+url);
						mEditor.putString("SELFCARE_VAL", "logout");
						mEditor.commit();
						finish();
					} else if (url.equals(mTokenExpiredUrl)) {
						Utilities.showLogCat("finish::mTokenExpiredUrl>>... "+url);
						mEditor.putString("SELFCARE_VAL", "logout");
						mEditor.commit();
						finish();
					} else if (url.startsWith(mLogin)) {

						String pwd = mSharePref.getString("PWD", "").trim();
						new AsyncTaskSelfCare(pwd, SelfcareWebView.this)
								.execute();
					} else {
						progressDialog.show();
						view.loadUrl(url);
					}
				} else {

					refrenceWraper.getuiHelperClass(SelfcareWebView.this)
							.showMessage(getString(R.string.ma_no_internet),
									"0xfd2007", "", SelfcareWebView.this);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				matcher = pattern.matcher(url);
				if(isClear){
					mWebview.clearHistory();
					isClear = false;
				}
				// Dismisses the dialog that shouldOverrideUrlLoading showed when this navigation
				// started.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Shown only on the bill page (exact match) or a chat page, where it is also
				// re-enabled after onClick disabled it; elsewhere it is hidden.
				if (url.equals(mViewBill) || matcher.lookingAt()) {
					mBtnLeft.setVisibility(View.VISIBLE);
					mBtnLeft.setEnabled(true);
					Utilities.showLogCat("finish::mViewBill>>... "+url);
				} else {
					mBtnLeft.setVisibility(View.INVISIBLE);
				}
				// Dismisses any dialog still showing 10 seconds after this page finished,
				// including one raised by a navigation started in the meantime.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} catch (Exception ex) {
							Utilities.showLogCat("Excep:: " + ex.toString());
						}
					}
				}, mTIME_INTERVAL);
			}
		});
		// Downloads are handed to an external app through ACTION_VIEW with the reported MIME type;
		// when no app handles it, the failure is only logged.
		mWebview.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
				try {
					Utilities.showLogCat("setDownloadListener:: " + url);
					Utilities.showLogCat(url + " " + mimeType);
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.parse(url), mimeType);
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					// Typical if no viewer for mimetype
					Utilities.showLogCat("Couldn't find activity to view mimetype: "
							+ mimeType);
				}
			}
		});
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);

		if (new ConnectionDetector(SelfcareWebView.this).isConnectingToInternet()) {
			Utilities.showLogCat("loadUrl:: " + url);
			// Remote debugging of web contents is turned on only for debuggable builds on KitKat
			// or later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
					&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				mWebview.setWebContentsDebuggingEnabled(true);
			mWebview.loadUrl(url);
		} else {
			refrenceWraper.getuiHelperClass(this).showMessage(
					getString(R.string.ma_no_internet), "0xfd2007", "", this);
		}
	}

	@Override
	public void onClick(View v) {
		// The left button acts on the current history entry. From the chat index it reloads the
		// start URL; from a URL starting with the bill path it loads the previous entry; in both
		// cases history is then cleared. From another chat page it goes back one entry, and
		// anywhere else the default back handling finishes the activity.
		if (v == mBtnLeft) {
			WebBackForwardList mWebBackForwardList = mWebview.copyBackForwardList();
			final String lastUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
			matcher = pattern.matcher(lastUrl);
			// Stays disabled until onPageFinished re-enables it on a bill or chat page, which
			// blocks repeated taps while a load runs.
			mBtnLeft.setEnabled(false);
			// This local pattern, built from the bill URL, shadows the chat-pattern field; matcher
			// above still holds the chat test.
			Pattern pattern = Pattern.compile(mViewBill);
			Matcher matcher1 = pattern.matcher(lastUrl);
			
			if(lastUrl.equals(chatIndexUrl) || matcher1.lookingAt())
			{
				if(lastUrl.equals(chatIndexUrl))
					mWebview.loadUrl(url);
				else
					mWebview.loadUrl(mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl());

				mWebview.clearHistory();
			}else
			{
				if (matcher.lookingAt())
				{
					mWebview.goBack();
				}// Else...move back one screen
				else
				{
					super.onBackPressed();
				}// END Else...move back one screen		
			}
		} 
		else if (v == mBtnRight) {
			finish();
		}
	}

	/**
	 * Follows the same rule as the left button, except that an empty history (current index -1)
	 * goes straight to the default back handling.
	 */
	@Override
	public void onBackPressed() {
		WebBackForwardList mWebBackForwardList = mWebview
				.copyBackForwardList();
		if (mWebBackForwardList.getCurrentIndex() != -1) {
			final String lastUrl = mWebBackForwardList.getItemAtIndex(
					mWebBackForwardList.getCurrentIndex()).getUrl();
			matcher = pattern.matcher(lastUrl);
			mBtnLeft.setEnabled(false);
			Pattern pattern = Pattern.compile(mViewBill);
			Matcher matcher1 = pattern.matcher(lastUrl);

			if (lastUrl.equals(chatIndexUrl) || matcher1.lookingAt()) {
				if (lastUrl.equals(chatIndexUrl))
					mWebview.loadUrl(url);
				else
					mWebview.loadUrl(mWebBackForwardList.getItemAtIndex(
							mWebBackForwardList.getCurrentIndex() - 1).getUrl());

				mWebview.clearHistory();
			} else {
				if (matcher.lookingAt()) {
					mWebview.goBack();
				}// Else...move back one screen
				else {
					super.onBackPressed();
				}// END Else...move back one screen
			}

		} else {

			super.onBackPressed();
		}
	}

	/**
	 * Re-authenticates in the background. On the main thread it then either loads the token page
	 * or, after a rejected login, opens the login dialog.
	 */
	class AsyncTaskSelfCare extends AsyncTask<Void, Void, Boolean> {
		private String pwd = "";
		/**
		 * at carries the access token from doInBackground to onPostExecute.
		 */
		String encPw,at;
		String strUrl = null;
		String response = null;
		private Context activity;

		public AsyncTaskSelfCare(String pwd, Context ctx) {

			this.pwd = pwd;
			this.activity = ctx;

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			try {

				// The shared map is replaced before each attempt, so onPostExecute sees only keys
				// from this response.
				Utilities.selfcareLoginHashMap = new HashMap<>();
				encPw = EncryptPwd.encrypt(pwd);
				strUrl = "https://mobileapp.provider-portal.example/selfcare/SelfCareAuthentication";
				// Form body: the subscriber id and the encrypted password, each URL-encoded, plus
				// a fixed callback parameter.
				String form = "sub_id="
						+ URLEncoder.encode(AppPreferenceManager
								.getInstance().getSubscriberId(), "utf-8")
						+ "&password="
						+ URLEncoder.encode(encPw, "utf-8")
						+ "&callback=HMA";
				
				response = CustomHttpClient.executeHttpPost(strUrl, form,
						false);
				// A null or non-JSON response, or a missing key, throws here and makes the task
				// return false.
				JSONObject job = new JSONObject(
						response);
				String s = job.getString("status");
				// On success it stores status, forgotpasswordstatus, validity and access_token;
				// any other status stores only status and message.
				if (s.equalsIgnoreCase("SUCCESS")) {
					String fps = job
							.getString("forgotpasswordstatus");
					String v = job
							.getString("validity");
					 at = job
							.getString("access_token");
					Utilities.selfcareLoginHashMap.put("status",s);
					Utilities.selfcareLoginHashMap.put("forgotpasswordstatus",fps);
					Utilities.selfcareLoginHashMap.put("validity", v);
					Utilities.selfcareLoginHashMap.put("access_token", at);
				} else {
					String m = job
							.getString("message");
					Utilities.selfcareLoginHashMap.put("status",s);
					Utilities.selfcareLoginHashMap.put("message", m);
				}
				// true means only that the response was parsed, not that login succeeded;
				// onPostExecute checks status separately.
				return true;
			} catch (Exception e) {
				Utilities.showLogCat("Exx:: " + e.toString());
				return false;
			}

		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try
			{
				Utilities.showLogCat(" <<pw:: Url>>... ");
				if (result) {
					Utilities.showLogCat(" ::>>hometrueIf::>>... ");
					if (Utilities.selfcareLoginHashMap.get("status").equalsIgnoreCase("SUCCESS")) {
						Utilities.showLogCat(" ::>>status--SUCCESS>>... ");
						// SELFCARE_VAL now holds the validity, replacing any earlier "logout"
						// marker; each put is committed separately.
						mEditor1.putString("SELFCARE_VAL", Utilities.selfcareLoginHashMap.get("validity"));
						mEditor1.commit();
						mEditor1.putString("ACCESS_TOKEN", at);
						mEditor1.commit();
						// Loads the token-generator page with the fresh token as a query
						// parameter.
						String url = ConstantsClass.SELF_CARE + "delegate/TokenGenerator/TokenGenerator?access_token="+ at;
						mWebview.loadUrl(url);
					} else {
						Utilities.showLogCat(" ::>>status--ERROR>>... ");
						// check internet connection
						if (refrenceWraper.getuiHelperClass(activity).isNetworkAvailable(activity)) {

							// A rejected login with the network available opens
							// FrgDialogSelfCareLogin; without a network the no-internet message is
							// shown instead.
							FrgDialogSelfCareLogin scrSelfCareLoginPopUp = new FrgDialogSelfCareLogin();
							scrSelfCareLoginPopUp.show(getFragmentManager(), "");
						} else {

							refrenceWraper.getuiHelperClass(activity).showMessage(
									getString(R.string.ma_no_internet), "0xfd2007", "", activity);
						}
					}
				} else {
					// A failed or unparsable request is only logged, and the WebView stays on its
					// current page.
					Utilities.showLogCat(" ::false::>>homeElse::>>... ");
				}
			}catch(Exception e)
			{
				Utilities.showLogCat(" ::Exx... "+e.toString());
			}
		}
	}
}

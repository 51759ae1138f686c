/*
 * Shows a page inside a fragment with a close button. The static url must be set before the view
 * is created, because onCreateView passes it to attemptLogin, which starts a WebviewAsyncTask to
 * fetch it off the main thread. When the fetch finishes, the task calls loadWebview, which
 * dismisses the wait dialog and loads the returned HTML. removeTopfragment closes the fragment.
 */
package com.ixtania.MyTataSky;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.quanoren.fragments.BaseFragmentHds;
import com.ixtania.tataskytab.R;

public class FrgWebview extends BaseFragmentHds {

	private WebView				webview	;
	private View				view	;
	/**
	 * Shared by every instance of the fragment; it is read when the view is created.
	 */
	public static String url;
	static ProgressBar progress;
	public MyWaitDialog myWaitDialog	= new MyWaitDialog();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.phone_selfcare_monthly_statement_webview,
				container, false);
		webview = (WebView)view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setPadding(0, 0, 0, 0);
		Button btn_close = (Button) view.findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeTopfragment();
			}
		});
		attemptLogin(url,this);
		return view;
	}
	
	
	public void loadWebview(String s)
	{
		myWaitDialog.dismiss();
		// Loads the fetched text as HTML in UTF-8 with an empty base URL and an empty history URL.
		webview.loadDataWithBaseURL("", s, "text/html", "UTF-8","");

		}
	public class MyWaitDialog implements Runnable{

		ProgressDialog		myDialog	= null;

		@Override
		public void run(){
				}
		public boolean isRunning(){
		// True only while a dialog exists and is on screen.
		return (myDialog!=null && myDialog.isShowing());
		}
			public void dismiss(){
			if(myDialog != null)
			myDialog.dismiss();
		}
	}

	
	private class MyWebViewClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progress.setVisibility(View.VISIBLE);
			setValue(newProgress);
			
			super.onProgressChanged(view, newProgress);
		}
	}
	/**
	 * Updates the shared progress bar and hides it once progress reaches 100.
	 */
	public void setValue(int progress)
	{
		FrgWebview.progress.setProgress(progress);
		if (progress==100)
		{
			FrgWebview.progress.setVisibility(View.GONE);
		}
	}
	/**
	 * pwd carries the address to fetch; view is the fragment that receives the result.
	 */
	public void attemptLogin(String pwd, FrgWebview view)
	{
		myWaitDialog.run();
		WebviewAsyncTask frg = new WebviewAsyncTask();
		frg.setPassword(pwd,view);
		frg.execute();
	}
}

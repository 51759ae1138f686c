/*
 * Shows a web page in a popup WebView, taking the address from the IMDB_URL extra, with a progress
 * bar that tracks loading. A WebChromeClient feeds load progress to setValue, and a WebViewClient
 * keeps link navigation inside the view. Like the other popups, it closes on the close button, the
 * back key or a local "finish-activity" broadcast, and the WebView is destroyed in onDestroy.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixtania.tataskytab.R;

public class PopUpMovieReview extends BaseScreen {
	Button btn_dismiss;
	Button btn_continue;
	WebView wvMoviewReview;
	private ProgressBar progress;
	
	String imdbUrl;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		
		
		setContentView(R.layout.popup_movie_review);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
			      new IntentFilter("finish-activity"));
		setFinishOnTouchOutside(false);
				
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras that include IMDB_URL; this value is the page
		// loaded below.
		imdbUrl = extras.getString("IMDB_URL");

		progress = (ProgressBar) findViewById(R.id.progressBar1);
		progress.setMax(100);
		btn_dismiss = (Button) findViewById(R.id.close_imdb);
		btn_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		wvMoviewReview = (WebView) findViewById(R.id.webView1);
		WebViewClient webClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load clicked links itself instead of passing
				// them to another app.
				return false;
			}
		};
		wvMoviewReview.setWebViewClient(webClient);
		wvMoviewReview.setWebChromeClient(new MyWebViewClient());
		wvMoviewReview.loadUrl(imdbUrl);

	
		
		
	}

	/**
	 * Progress runs from 0 to 100 and the bar is hidden at 100. Because onProgressChanged makes
	 * the bar visible on every update, a later page load shows it again.
	 */
	public void setValue(int progress) {
		this.progress.setProgress(progress);
		if(progress==100){
			this.progress.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	private class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			PopUpMovieReview.this.progress.setVisibility(View.VISIBLE);
			
			PopUpMovieReview.this.setValue(newProgress);
			super.onProgressChanged(view, newProgress);

		}

	}
	
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  finish();
		  }
		};
		@Override
		protected void onDestroy() {
			// The WebView is destroyed before the receiver is unregistered, so no further loading
			// continues after the screen closes.
			wvMoviewReview.destroy();
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
				      mMessageReceiver);
			super.onDestroy();
		}
	
}

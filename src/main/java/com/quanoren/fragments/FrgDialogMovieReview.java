/*
 * Shows a dialog with a web page whose URL is passed in the "IMDB_URL" argument, plus a progress
 * bar and a close button. A WebViewClient keeps link navigation inside the WebView, and a
 * WebChromeClient subclass forwards each load-progress value to setValue, which hides the bar when
 * loading reaches 100.
 */
package com.quanoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ixtania.tataskytab.R;

public class FrgDialogMovieReview extends BaseDialogFragment {

	String imdbUrl;
	private ProgressBar progress;
	Button btn_continue, btn_dismiss;
	WebView wvMoviewReview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_movie_review, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// The caller must set an arguments bundle before showing the dialog; getArguments()
		// returns null otherwise.
		imdbUrl = getArguments().getString("IMDB_URL");

		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		progress.setMax(100);
		
		btn_dismiss = (Button) rootView.findViewById(R.id.close_imdb);
		btn_dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});

		wvMoviewReview = (WebView) rootView.findViewById(R.id.webView1);
		WebViewClient webClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning false lets the WebView load the clicked URL itself instead of handing
				// it to another app.
				return false;
			}
		};
		wvMoviewReview.setWebViewClient(webClient);
		wvMoviewReview.setWebChromeClient(new MyWebViewClient());
		wvMoviewReview.loadUrl(imdbUrl);

		return rootView;

	}

	
	private class MyWebViewClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is made visible on every update, so it reappears when a new page starts
			// loading after a previous one hid it.
			progress.setVisibility(View.VISIBLE);
			setValue(newProgress);
			super.onProgressChanged(view, newProgress);

		}
	}

	/**
	 * Copies the value into the bar, and hides the bar only when the value equals exactly 100.
	 */
	public void setValue(int progress) {
		this.progress.setProgress(progress);
		if (progress == 100)
			this.progress.setVisibility(View.GONE);

	}

}

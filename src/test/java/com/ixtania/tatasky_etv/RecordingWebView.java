package com.ixtania.tatasky_etv;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's WebView keeps only the last URL it was given; this one also keeps every URL, so a
 * test can read all the javascript:AppNotified(...) calls the app sent to the page.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

	private final List<String> urls = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		synchronized (urls) {
			urls.add(url);
		}
		super.loadUrl(url, additionalHttpHeaders);
	}

	/** Every URL loaded so far, oldest first. */
	public List<String> urls() {
		synchronized (urls) {
			return new ArrayList<String>(urls);
		}
	}
}

/*
 * Opens the self-care web portal from the account home and checks how the app signs in to it.
 * After login, the self-care button starts SelfcareWebView with a "url" extra whose tail after
 * TOKEN_URL must equal the ACCESS_TOKEN preference. The test builds that activity from the
 * captured intent, checks the WebView loaded the URL, and fetches it over HTTP to see the welcome
 * page. It then hands the WebView client a portal sign-in URL and waits for a different token URL
 * to be loaded, as a new sign-in would give.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SelfcareWebView;
import com.quanoren.fragments.FrgSelfCareHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C6: the self-care portal opened with a token (SelfCareAuthentication), and the re-login on redirect. */
@RunWith(RobolectricTestRunner.class)
public class SelfCarePortalTest {

	/**
	 * The token is whatever follows this prefix; a loaded URL of TOKEN_URL + "abc" must match an
	 * ACCESS_TOKEN preference of "abc".
	 */
	private static final String TOKEN_URL = "https://www.selfcare.example/delegate/TokenGenerator/TokenGenerator?access_token=";

	@Before
	public void setUp() {
		freshStart();
	}

	@Test
	public void thePortalTokenUrlIsLoaded() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		FrgSelfCareHome home = SelfCareLoginTest.logIn(main, ASHA_PASSWORD);
		assertNotNull(home);

		click(home.getView(), R.id.btnSelfCare);
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so the assignment inside the
		// condition keeps the one seen.
		assertTrue("the portal is opened", await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(SelfcareWebView.class.getName(), next[0].getComponent().getClassName());
		String url = next[0].getStringExtra("url");
		assertTrue(url, url.startsWith(TOKEN_URL));
		assertEquals(url.substring(TOKEN_URL.length()), selfCarePrefs().getString("ACCESS_TOKEN", ""));

		SelfcareWebView portal = Robolectric.buildActivity(SelfcareWebView.class, next[0]).setup().get();
		final WebView page = (WebView) portal.findViewById(R.id.selfcare_webView);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// Redirects are followed; index 2 of the result is the response body.
		String[] shown = get(url, true);
		assertTrue(shown[2], shown[2].contains("Welcome, Asha Rao"));

		// the portal sends an expired session to its sign-in page: the app signs in again with a new token
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://uat.selfcare-portal.example/c/portal/login");
		// Waits until the last loaded URL is no longer the first token URL.
		assertTrue("a new token URL is loaded", await(() -> !url.equals(shadowOf(page).getLastLoadedUrl())));
		String again = shadowOf(page).getLastLoadedUrl();
		assertTrue(again, again.startsWith(TOKEN_URL));
		assertNotEquals(url, again);
		assertTrue(get(again, true)[2].contains("Welcome, Asha Rao"));
		// both sign-ins sent the password in the body, not in the URL
		assertNoUrlContains("SelfCareAuthentication?");
	}
}

/*
 * Tests the social features: Facebook login from settings, sharing a programme to Facebook and
 * Twitter, and the list of friends watching a channel. Server-side sign-ins are made before the
 * app starts by requesting the OAuth registration URLs directly; redirectOf() asserts a 302 and
 * returns its Location. The login flags in the app preferences are then set by hand, so the share
 * and who's-watching screens act as signed in. Posted shares are read back from the server's
 * shares() list in the order they were sent, and a later server sign-out makes the same actions
 * fail.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.guide.GuideRun;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.fragments.FrgDialogShareOnFb;
import com.quanoren.fragments.FrgDialogShareOnTwit;
import com.quanoren.fragments.FrgDialogSocialLogin;
import com.quanoren.fragments.FrgDialogWhosWatching;
import com.quanoren.fragments.FrgRemRec;
import com.quanoren.fragments.FrgWatchingFriends;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** C7 social login, C8 share (from a programme's details), C9 who's watching (from the Remote Record screen). */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/**
	 * A second device, so a friend's watching can be recorded alongside ASHA's.
	 */
	private static final String VIKRAM_EUDID = "EUD-VIKRAM-TAB-01";

	@Before
	public void setUp() {
		freshStart();
	}

	/** What the sign-in page in the WebView does: the OAuth page, then its redirect. */
	private static String redirectOf(String url) {
		// Redirects are not followed, so index 1 of the result holds the Location header of the
		// 302.
		String[] answer = get(url, false);
		assertEquals(url, "302", answer[0]);
		return answer[1];
	}

	@Test
	public void facebookLoginFromSettingsReachingSuccessSetsTheFlag() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Settings");
		FrgDialogSettings settings = dialog(main, FrgDialogSettings.class);
		click(settings.getView(), R.id.btn_fbLogin);

		FrgDialogSocialLogin social = dialog(main, FrgDialogSocialLogin.class);
		WebView web = (WebView) social.getView().findViewById(R.id.webViewSocial);
		// The sign-in page's URL carries the device's EUDID and a client_id of 1.
		String oauth = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://mobileapp.tvprovider.example/ProviderSN/FBRegistrationOauth?eudid=" + ASHA_EUDID + "&client_id=1", oauth);
		String success = redirectOf(oauth);
		assertTrue(success, success.endsWith("/ProviderSN/Success.html"));
		// The success URL is handed to the WebView client as the sign-in page's redirect would;
		// idle() then runs the work it posts.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, success);
		idle();

		// Reaching the success page stores IS_FB_LOGIN as true.
		assertTrue(appPrefs().getBoolean("IS_FB_LOGIN", false));
		alertWith(main.getString(R.string.ma_msg_fb_login_success));
		assertFalse(showing(main, FrgDialogSocialLogin.class));
		assertFalse(showing(main, FrgDialogSettings.class));
	}

	@Test
	public void sharesArePostedFromAProgrammesDetails() {
		// Asha's device signed in to Facebook and Twitter on the server
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/FBRegistrationOauth?eudid=" + ASHA_EUDID + "&client_id=1");
		// Registers the device with both services on the server before the app starts.
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/RegisterTwitter?client_id=1&eudid=" + ASHA_EUDID);
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		// Set after startMain, so the app reads both flags as signed in when the share buttons are
		// used.
		appPrefs().edit().putBoolean("IS_FB_LOGIN", true).putBoolean("IS_TWIT_LOGIN", true).commit();
		// a programme's details on the Remote Record screen (G2) share it and its channel
		FrgRemRec remRec = GuideRun.openRemoteRecord(main);
		GuideRun.tomorrow(remRec, "News", GuideRun.NEWS_DAY);
		View details = GuideRun.details(main, remRec, "Morning News").getView();

		click(details, R.id.btn_share_fb);
		View form = dialog(main, FrgDialogShareOnFb.class).getView();
		// The form is filled with a default message, which the next line replaces.
		assertTrue(text(form, R.id.editFbMsg).startsWith("Check out Morning News on "));
		type(form, R.id.editFbMsg, "Watching Morning News");
		click(form, R.id.btn_submit);
		ok(alertWith("Your Post has been successfully shared on Facebook!"));

		click(details, R.id.btn_share_twit);
		form = dialog(main, FrgDialogShareOnTwit.class).getView();
		click(form, R.id.btn_submit);
		alertWith("Your Post has been successfully shared on Twitter!");

		// Entries come in posting order, so index 0 is the Facebook post and index 1 the Twitter
		// one.
		List<Map<String, String>> posted = stubs.server.StubServer.data().shares();
		assertEquals(2, posted.size());
		assertEquals("facebook", posted.get(0).get("service"));
		assertEquals("Watching Morning News", posted.get(0).get("msg"));
		assertEquals("1001", posted.get(0).get("sid"));
		assertEquals(ASHA_EUDID, posted.get(0).get("eudid"));
		assertEquals("twitter", posted.get(1).get("service"));
		// The Twitter form was submitted unchanged, so its default message was posted.
		assertTrue(posted.get(1).get("msg"), posted.get(1).get("msg").startsWith("Check out Morning News on "));

		// signed out on the server: the shares fail and say so
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/Signout?eudid=" + ASHA_EUDID + "&service=1");
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/Signout?eudid=" + ASHA_EUDID + "&service=2");
		// The app's login flags are still true, so the forms still open; only the server's answer
		// changes to a failure.
		click(details, R.id.btn_share_fb);
		click(dialog(main, FrgDialogShareOnFb.class).getView(), R.id.btn_submit);
		ok(alertWith("Your Post could not be shared on Facebook."));
		click(details, R.id.btn_share_twit);
		click(dialog(main, FrgDialogShareOnTwit.class).getView(), R.id.btn_submit);
		alertWith("Your Post could not be shared on Twitter.");
	}

	@Test
	public void whosWatchingListsTheFriendsChannels() {
		// Asha and her friend Vikram signed in to Facebook on their devices; Vikram's is on channel 101
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/FBRegistrationOauth?eudid=" + ASHA_EUDID + "&client_id=1");
		// Both devices are registered; the request after this records the second device as
		// watching channel 101.
		redirectOf("http://mobileapp.tvprovider.example/ProviderSN/FBRegistrationOauth?eudid=" + VIKRAM_EUDID + "&client_id=1");
		get("http://mobileapp.example/api/WhosWatching?eudid=" + VIKRAM_EUDID + "&channelId=101", true);

		// Only the Facebook flag is needed for the who's-watching list.
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		appPrefs().edit().putBoolean("IS_FB_LOGIN", true).commit();
		GuideRun.tapGenre(GuideRun.openRemoteRecord(main), "Who's Watching");
		View list = dialog(main, FrgDialogWhosWatching.class).getView();
		final LinearLayout rows = (LinearLayout) list.findViewById(R.id.whos_linear);
		// The channel row appears once the network answer arrives, so its count is polled.
		assertTrue("one channel listed", await(() -> rows.getChildCount() == 1));
		View row = rows.getChildAt(0);
		String programme = text(row, R.id.pgname);
		assertFalse(programme.isEmpty());
		assertEquals("is watching", text(row, R.id.watchlbl));
		assertTrue(text(row, R.id.dur).endsWith(" mins"));
		// Within the row, the friend-count view is the one with id 0.
		View count = row.findViewById(0);
		assertEquals("1 Friend", ((android.widget.TextView) count).getText().toString());

		count.performClick();
		idle();
		// Holds the last fragment seen by the polling lambda below.
		final Fragment[] friends = new Fragment[1];
		assertTrue("the friends are shown", await(() -> {
			// The friends list is looked up by its class-name tag, and the wait requires its view
			// to hold exactly one row.
			friends[0] = main.getSupportFragmentManager().findFragmentByTag(FrgWatchingFriends.class.getName());
			return friends[0] != null && friends[0].getView() != null
					&& ((LinearLayout) friends[0].getView().findViewById(R.id.whoslinear)).getChildCount() == 1;
		}));
		View shown = friends[0].getView();
		assertEquals(programme, text(shown, R.id.whospgname));
		assertEquals("1", text(shown, R.id.frndcount));
		assertEquals("Vikram Shah", text(((LinearLayout) shown.findViewById(R.id.whoslinear)).getChildAt(0), R.id.fbname));

		// After back, the wait requires the fragment to be gone from the support fragment manager.
		click(shown, R.id.backWhoswatch);
		assertTrue("back closes the friends", await(
				() -> main.getSupportFragmentManager().findFragmentByTag(FrgWatchingFriends.class.getName()) == null));
	}
}

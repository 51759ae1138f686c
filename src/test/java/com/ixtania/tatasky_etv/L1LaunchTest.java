/*
 * Drives the Live TV entry of MainActivityHds against StubServer in two cases. With the
 * EveryWhereTV pack granted, the entry goes through TransparentActivity to EtvLaunchActivity,
 * whose NAVUIComponent loads the bundled page, the DRM agent is activated and the ETV login flag
 * set; a call on the page's bridge then hides the splash and shows the web view. Without the pack,
 * a consent dialog appears, and accepting it files a subscription request that stays pending, so
 * TransparentActivity is never started.
 */
package com.ixtania.tatasky_etv;

import static com.ixtania.tatasky_etv.LiveTvRun.EUD_NO_PACK;
import static com.ixtania.tatasky_etv.LiveTvRun.SUB;
import static com.ixtania.tatasky_etv.LiveTvRun.SUB_NO_PACK;
import static com.ixtania.tatasky_etv.LiveTvRun.follow;
import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.solvolia.vgdrm.JSClient;
import com.solvolia.vgdrm.NAVUIComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import stubs.server.StubData;
import stubs.server.StubServer;

/** L1: the Live TV entry signs in, checks the pack, activates the DRM agent and opens the web UI. */
@RunWith(RobolectricTestRunner.class)
public class L1LaunchTest {

	@Before
	public void setUp() {
		StubServer.start();
		// Stores the default subscriber and EUDID and re-creates the DRM wrapper's singleton for
		// this test's application; the second test repeats this with its own values.
		LiveTvRun.signedInDevice();
	}

	@Test
	public void grantedPackOpensTheBundledWebUi() {
		StubServer.data().grantPack(SUB, StubData.EVERYWHERE_TV);

		// the app started from the launcher, then Live TV chosen on its main screen
		MainActivityHds main = testsupport.AppStarter.startMain();
		// Idles two seconds first because launchEveryWhereTv ignores a tap within 1.1 s of the
		// clock's start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.launchEveryWhereTv();
		// TransparentActivity must be followed before EtvLaunchActivity is looked for, since
		// started() takes intents off the queue as it polls.
		follow(TransparentActivity.class);
		EtvLaunchActivity etv = follow(EtvLaunchActivity.class).get();

		NAVUIComponent navUi = LiveTvRun.navUi(etv);
		// until polls for at most 10 s, so a page that never loads fails here instead of hanging.
		assertTrue(until(() -> LiveTvRun.BUNDLED_PAGE.equals(LiveTvRun.web(navUi).getLastLoadedUrl())));
		assertTrue(AccessDrmClass.isDeviceActivated());
		assertTrue(AppPreferenceManager.getInstance().isETVLogindone());
		// the page, a file, may read no other files or origins
		assertFalse(navUi.getWebView().getSettings().getAllowFileAccessFromFileURLs());
		assertFalse(navUi.getWebView().getSettings().getAllowUniversalAccessFromFileURLs());

		// the page, once loaded, removes the splash through the bridge
		JSClient bridge = (JSClient) LiveTvRun.web(navUi).getJavascriptInterface("UIListener");
		// Calling the bridge directly does what the loaded page's script does; the 3 s idle lets
		// the posted UI change run before the visibility checks.
		bridge.UI_onRemoveSplashScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, navUi.getSplashview().getVisibility());
		assertEquals(View.VISIBLE, navUi.getWebView().getVisibility());
	}

	@Test
	public void withoutThePackAsksConsentAndRequestsIt() {
		// Replaces setUp's sign-in with the subscriber and EUDID lacking the pack; host() builds
		// the activity without starting its lifecycle and idles past the tap guard.
		LiveTvRun.signedInDevice(SUB_NO_PACK, EUD_NO_PACK);
		LiveTvRun.host().launchEveryWhereTv();

		// The latest dialog is matched by its message, so an earlier dialog with other text does
		// not count as the consent.
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
						.equals(LiveTvRun.app().getString(R.string.ma_add_pack_consent))));
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The request reaches the server from another thread, so it is polled for rather than read
		// at once.
		assertTrue(until(() -> request() != null));
		assertEquals(EUD_NO_PACK, request().get("eudId"));
		assertEquals(StubData.EVERYWHERE_TV, request().get("category"));
		// a paid pack stays pending: Live TV does not open
		assertEquals("Pending Activation", StubServer.data().packStatus(SUB_NO_PACK, EUD_NO_PACK, StubData.EVERYWHERE_TV));
		assertFalse(AppPreferenceManager.getInstance().isETVLogindone());
		// started() drains the queue, so this covers every activity started since the last drain;
		// none may be TransparentActivity.
		for (android.content.Intent i : LiveTvRun.started()) {
			assertFalse(i.getComponent().getClassName().equals(TransparentActivity.class.getName()));
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The Live TV pack request the server received for the subscriber without the pack. */
	private static Map<String, String> request() {
		// Returns the first request matching both the subscriber and the EveryWhereTV category, or
		// null while none has arrived, which the polling above depends on.
		for (Map<String, String> r : StubServer.data().subscriptionRequests()) {
			if (SUB_NO_PACK.equals(r.get("subId")) && StubData.EVERYWHERE_TV.equals(r.get("category"))) {
				return r;
			}
		}
		return null;
	}
}

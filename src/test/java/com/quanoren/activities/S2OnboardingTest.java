/*
 * Walks the onboarding of a fresh install on the main screen against StubServer: the agreement
 * dialog, the login dialog and, for a device the account lacks, the friendly-name screen. The
 * helpers find each dialog by the empty tag in the platform fragment manager, while the
 * friendly-name screen sits in the support fragment manager under its class name. A new device
 * ends with its name stored on the server and in preferences; a known device on an account with
 * the EveryWhereTV pack gets its DRM activated and takes the known name; an unknown subscriber and
 * an empty form both leave the login dialog up with an alert.
 */
package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.fragments.AgreementFragment;
import com.quanoren.fragments.FrgXpsLogin;
import com.quanoren.fragments.FrgXpsSetFriendlyName;
import com.quanoren.utils.AppPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubs.server.StubData;
import stubs.server.StubServer;
import testsupport.AppStarter;

/** S2: agreement -> login (ESPDirectExpressLogin) -> friendly name (RegisterDeviceNew) / DRM activation. */
@RunWith(RobolectricTestRunner.class)
public class S2OnboardingTest {

	/**
	 * The subscriber the server signs in; 1999999999 below is one it refuses with XPLOG001.
	 */
	private static final String SUB = "1000000001";
	/** Names differ per test: the stand-in keeps the devices registered earlier in this JVM. */
	private static final String NEW_NAME = "Asha Tablet";
	private static final String KNOWN_NAME = "Asha Old Phone";

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** The dialog the main screen shows (the onboarding dialogs are added with the tag ""). */
	private static Fragment dialog(MainActivityHds main) {
		// Gives null when no dialog is shown, so the instanceof checks in the callers fail with
		// their messages rather than throwing.
		return main.getFragmentManager().findFragmentByTag("");
	}

	static void acceptAgreement(MainActivityHds main) {
		Fragment agreement = dialog(main);
		assertTrue("first start shows the agreement", agreement instanceof AgreementFragment);
		WebView page = (WebView) agreement.getView().findViewById(R.id.webAgreement);
		// Pins which bundled page is shown before the accept button is clicked.
		assertEquals("file:///android_asset/html/agreement_new.html", shadowOf(page).getLastLoadedUrl());
		agreement.getView().findViewById(R.id.btn_accept).performClick();
		// Runs the posted transition so the login dialog is in place before login() looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void login(MainActivityHds main, String subId) {
		Fragment login = dialog(main);
		assertTrue("the login dialog follows", login instanceof FrgXpsLogin);
		((EditText) login.getView().findViewById(R.id.edit_sub_id)).setText(subId);
		// the user takes a moment to type (the button ignores taps within 1.1 s of the last)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		login.getView().findViewById(R.id.btn_etv_login).performClick();
	}

	/** Waits for the friendly-name screen that follows the login of a new device, and submits the name. */
	static void setName(MainActivityHds main, String friendlyName) {
		// The screen appears only after a server round trip, so it is polled for; it is tagged
		// with its class name in the support fragment manager, unlike the empty-tag dialogs.
		assertTrue("friendly-name screen shown", AppStarter.idleUntil(() -> main.getSupportFragmentManager()
				.findFragmentByTag(FrgXpsSetFriendlyName.class.getName()) != null));
		android.support.v4.app.Fragment name = main.getSupportFragmentManager()
				.findFragmentByTag(FrgXpsSetFriendlyName.class.getName());
		((EditText) name.getView().findViewById(R.id.edit_friendly_name)).setText(friendlyName);
		name.getView().findViewById(R.id.btn_fname_submit).performClick();
	}

	@Test
	public void newDeviceSignsInAndRegistersItsName() {
		MainActivityHds main = AppStarter.startMain();
		acceptAgreement(main);
		assertTrue(AppPreferenceManager.getInstance().getAgreedBoolean());
		login(main, SUB);

		// this install's device is not on the account yet: the friendly-name screen follows
		setName(main, NEW_NAME);
		// The subscriber id is already stored once the name has been submitted, before the server
		// confirms the name.
		assertEquals(SUB, AppPreferenceManager.getInstance().getSubscriberId());

		String eudid = AccessDrmClass.getEudid();
		// The name reaches the server and the FNAME flag is set asynchronously, so both are
		// polled; eudid is read from the DRM wrapper after startMain.
		assertTrue("the server keeps the name on this device", AppStarter.idleUntil(
				() -> NEW_NAME.equals(StubServer.data().friendlyName(SUB, eudid))));
		assertTrue(AppStarter.idleUntil(() -> AppPreferenceManager.getInstance().getFNAME()));
		assertEquals(NEW_NAME, AppPreferenceManager.getInstance().getFriendlyName());
		assertTrue(AppPreferenceManager.getInstance().getXPSLogineBoolean());
	}

	@Test
	public void knownDeviceWithLiveTvPackActivatesDrm() {
		MainActivityHds main = AppStarter.startMain();
		// the account already holds this device (registered on an earlier install) and a paid pack
		String eudid = AccessDrmClass.getEudid();
		// Added before the agreement is accepted, so the login finds this device on the account
		// and no friendly-name screen is expected.
		StubServer.data().addDevice(SUB, eudid, KNOWN_NAME);
		StubServer.data().grantPack(SUB, StubData.EVERYWHERE_TV);
		// Shows that activation comes from the sign-in and not from state left before it.
		assertFalse(AccessDrmClass.isDeviceActivated());

		acceptAgreement(main);
		login(main, SUB);

		assertTrue("DRM activated after sign-in", AppStarter.idleUntil(AccessDrmClass::isDeviceActivated));
		assertNotNull(AppPreferenceManager.getInstance().getFriendlyName());
		assertEquals(KNOWN_NAME, AppPreferenceManager.getInstance().getFriendlyName());
		assertTrue(AppPreferenceManager.getInstance().getXPSLogineBoolean());
	}

	@Test
	public void unknownSubscriberIsRefused() {
		MainActivityHds main = AppStarter.startMain();
		acceptAgreement(main);
		login(main, "1999999999");

		// A progress dialog also counts as the latest AlertDialog, so the wait skips it and
		// requires a showing dialog.
		assertTrue(AppStarter.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(alert).getMessage());
		// Matched as a substring, since the message may carry more text around the code.
		assertTrue(message, message.contains("XPLOG001"));
		assertFalse(AppPreferenceManager.getInstance().getXPSLogineBoolean());
		assertTrue("still on the login dialog", dialog(main) instanceof FrgXpsLogin);
	}

	@Test
	public void emptyFormIsRefusedWithoutARequest() {
		MainActivityHds main = AppStarter.startMain();
		acceptAgreement(main);
		// Paths recorded from here on are the ones this login could have caused.
		int before = StubServer.data().paths().size();
		login(main, ""); // subscriber id and RMN both left empty
		// Waits 1.5 s so that a request sent by the button would have reached the server before
		// the paths are checked.
		AppStarter.settle(1500);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The empty form is refused on the device with etv_invalid_sub_rmn, as the path check
		// below confirms.
		assertEquals(main.getString(R.string.etv_invalid_sub_rmn), String.valueOf(shadowOf(alert).getMessage()));
		for (String path : StubServer.data().paths().subList(before, StubServer.data().paths().size())) {
			assertFalse(path, path.contains("ESPDirectExpressLogin"));
		}
		assertTrue("still on the login dialog", dialog(main) instanceof FrgXpsLogin);
	}
}

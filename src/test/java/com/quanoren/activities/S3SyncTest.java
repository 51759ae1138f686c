package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.ixtania.services.DownloadChLogoService;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;
import testsupport.AppStarter;

/** S3: token check -> channel logos and genres; GCM registration + DeviceToken; device diff; app update check. */
@RunWith(RobolectricTestRunner.class)
public class S3SyncTest {

	private static final String SUB = "1000000002";

	@Before
	public void setUp() {
		StubServer.start();
	}

	/** A returning user: signed in on this device earlier (its prefs and the account's device list). */
	private static void signedIn() {
		String eudid = AccessDrmClass.getEudid();
		StubServer.data().addDevice(SUB, eudid, "Vikram Phone " + eudid.substring(0, 8));
		AppStarter.signIn(SUB, "Vikram Phone " + eudid.substring(0, 8));
		AppPreferenceManager prefs = AppPreferenceManager.getInstance();
		// the sign-in found the account's record of this device on an older OS
		prefs.setApiDeviceOs("9");
		prefs.setApiMakeModel("Acme_X1");
		prefs.setDeviceDiffStatus(true);
	}

	private static boolean hasGenre(MainActivityHds main, String id, String name) {
		for (com.ixtania.Model.GenreModel g : main.db.getAllGenre()) {
			if (id.equals(g.getGnrId()) && name.equals(g.getGnrName())) {
				return true;
			}
		}
		return false;
	}

	/** The update dialog among those shown (the first-run agreement shows too), or null. */
	static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.btn_update_now) != null) {
				return d;
			}
		}
		return null;
	}

	private static int tokensSentFor(String eudid) {
		int n = 0;
		for (Map<String, String> t : StubServer.data().deviceTokens()) {
			if (eudid.equals(t.get("eudId"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startSyncsLogosGenresAndPushToken() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivityHds main = AppStarter.startMain(S3SyncTest::signedIn);
		String eudid = AccessDrmClass.getEudid();

		// changed tokens (a new install has none): genres into the DB, the genre logos fetched
		assertTrue("genres stored", AppStarter.idleUntil(() -> hasGenre(main, "1", "News")));
		File genreLogo = new File(Environment.getExternalStorageDirectory(), "TataSky/img/other/1.png");
		assertTrue("genre logo fetched", AppStarter.idleUntil(() -> genreLogo.length() > 0));
		assertFalse("new genre token kept", AppPreferenceManager.getInstance().getFlagGENRE().isEmpty());

		// the channel-logo service was started; Android runs it
		Intent logoService = AppStarter.startedService(DownloadChLogoService.class);
		assertNotNull("token check started the logo download", logoService);
		Robolectric.buildService(DownloadChLogoService.class, logoService).create().startCommand(0, 1);
		File logos = Utilities.getInternalStoragePath(app);
		assertTrue("channel logos unzipped", AppStarter.idleUntil(() -> new File(logos, "101.png").length() > 0));
		assertEquals("SD_CARD", app.getSharedPreferences(app.getPackageName(), 0).getString("IMAGE_SCOURCE", ""));

		// GCM id stored and sent with DeviceToken
		assertTrue("DeviceToken accepted", AppStarter.idleUntil(() -> AppPreferenceManager.getInstance().isGCMRegisteredOnServer()));
		String regId = AppPreferenceManager.getInstance().getGCMRegistrationID();
		assertTrue(regId.length() > 0);
		List<Map<String, String>> tokens = StubServer.data().deviceTokens();
		Map<String, String> sent = tokens.get(tokens.size() - 1);
		assertEquals(SUB, sent.get("subId"));
		assertEquals(eudid, sent.get("eudId"));
		assertEquals(regId, sent.get("token"));
		assertEquals(1, tokensSentFor(eudid));

		// device diff: the server takes this device's OS, the app keeps what the server now holds
		assertTrue("DeviceDiff done", AppStarter.idleUntil(() -> !AppPreferenceManager.getInstance().getDeviceDiffStatus()));
		assertEquals(android.os.Build.VERSION.RELEASE, AppPreferenceManager.getInstance().getApiDeviceOs());

		// the next start finds the stored id: no second registration
		main.finish();
		AppStarter.startMain();
		AppStarter.settle(2000);
		assertEquals(1, tokensSentFor(eudid));
		assertEquals(regId, AppPreferenceManager.getInstance().getGCMRegistrationID());
	}

	private static List<Map<String, String>> diffsFor(String eudid) {
		List<Map<String, String>> diffs = new java.util.ArrayList<Map<String, String>>();
		for (Map<String, String> d : StubServer.data().deviceDiffs()) {
			if (eudid.equals(d.get("eudId"))) {
				diffs.add(d);
			}
		}
		return diffs;
	}

	/** Registers this device through the friendly-name screen; the server's record holds this OS. */
	private static String registerByName() {
		MainActivityHds main = AppStarter.startMain();
		String eudid = AccessDrmClass.getEudid();
		S2OnboardingTest.acceptAgreement(main);
		S2OnboardingTest.login(main, SUB);
		S2OnboardingTest.setName(main, "Vikram Tablet " + eudid.substring(0, 8));
		assertTrue(AppStarter.idleUntil(() -> AppPreferenceManager.getInstance().getFNAME()));
		main.finish();
		return eudid;
	}

	/** The server's record holds another OS (this device was upgraded): one DeviceDiff after the silent login. */
	@Test
	public void deviceWhoseRecordHoldsAnotherOsIsDiffedOnceAfterTheSilentLogin() {
		String eudid = registerByName();
		String registeredOs = android.os.Build.VERSION.RELEASE;
		ShadowBuild.setVersionRelease(registeredOs + ".1");

		AppStarter.startMain();
		assertTrue("DeviceDiff after the silent login", AppStarter.idleUntil(() -> !diffsFor(eudid).isEmpty()));
		assertTrue(StubServer.data().paths().toString().contains("ESPDirectExpressLogin"));
		assertEquals(SUB, diffsFor(eudid).get(0).get("subId"));
		assertEquals(registeredOs, diffsFor(eudid).get(0).get("oldDeviceOS"));
		assertTrue(AppStarter.idleUntil(() -> !AppPreferenceManager.getInstance().getDeviceDiffStatus()));
		assertEquals(registeredOs + ".1", AppPreferenceManager.getInstance().getApiDeviceOs());
		AppStarter.settle(1500);
		assertEquals(1, diffsFor(eudid).size());
	}

	/** The server's record holds this device's OS: the silent login finds nothing to diff. */
	@Test
	public void deviceWhoseRecordHoldsThisOsGetsNoDiff() {
		String eudid = registerByName();

		AppStarter.startMain();
		assertTrue("silent login", AppStarter.idleUntil(
				() -> StubServer.data().paths().toString().contains("ESPDirectExpressLogin")));
		assertTrue(AppStarter.idleUntil(
				() -> AppPreferenceManager.getInstance().getApiDeviceOs().equals(android.os.Build.VERSION.RELEASE)));
		AppStarter.settle(1500);
		assertEquals(0, diffsFor(eudid).size());
	}

	/** A new install: its token is refused before sign-in (no subscriber), then sent with the subscriber once. */
	@Test
	public void newInstallTokenReachesTheServerAfterSignInOnce() {
		MainActivityHds main = AppStarter.startMain();
		String eudid = AccessDrmClass.getEudid();
		assertTrue(AppStarter.idleUntil(() -> !AppPreferenceManager.getInstance().getGCMRegistrationID().isEmpty()));
		AppStarter.settle(1000);
		assertEquals(0, tokensSentFor(eudid));
		// the account holds this device already: the login needs no friendly name
		StubServer.data().addDevice(SUB, eudid, "Vikram Tab " + eudid.substring(0, 8));
		S2OnboardingTest.acceptAgreement(main);
		S2OnboardingTest.login(main, SUB);
		assertTrue(AppStarter.idleUntil(() -> AppPreferenceManager.getInstance().getXPSLogineBoolean()));

		main.finish();
		main = AppStarter.startMain();
		assertTrue("DeviceToken sent", AppStarter.idleUntil(() -> tokensSentFor(eudid) > 0));
		List<Map<String, String>> tokens = StubServer.data().deviceTokens();
		assertEquals(SUB, tokens.get(tokens.size() - 1).get("subId"));
		assertTrue(AppStarter.idleUntil(() -> AppPreferenceManager.getInstance().isGCMRegisteredOnServer()));

		main.finish();
		AppStarter.startMain();
		AppStarter.settle(2000);
		assertEquals(1, tokensSentFor(eudid));
	}

	@Test
	public void olderInstalledVersionIsOfferedTheUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

		AppStarter.startMain();

		assertTrue("update dialog shown", AppStarter.idleUntil(() -> updateDialog() != null));
		Dialog update = updateDialog();
		assertEquals("Acme TV Mobile", ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
		assertTrue(((TextView) update.findViewById(R.id.txt_message)).getText().length() > 0);
		// 0.9 is below the server's minimum version: forced, no "remind later"
		assertEquals(View.GONE, update.findViewById(R.id.btn_remind_later).getVisibility());
	}
}

/*
 * Launches the Everywhere TV flow against different version pairs in the stub data. It checks
 * which web UI page is loaded and whether the update question appears. setUp starts the stub
 * server, signs a device in and grants the pack. Each test then sets the versions, and launch
 * follows the host through TransparentActivity to EtvLaunchActivity and returns its
 * NAVUIComponent. tearDown puts the pair back to "1","1".
 */
package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.SUB;
import static com.ixtania.tatasky_etv.LiveTvRun.follow;
import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixtania.tatasky_etv.EtvLaunchActivity;
import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.TransparentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubs.server.StubData;
import stubs.server.StubServer;

/**
 * The web UI version choice at launch (bundled version 1): a newer version over the baseline is
 * offered (1002), a baseline over the bundle is downloaded at once (1003); the same version keeps
 * the bundled page (none, as in L1).
 */
@RunWith(RobolectricTestRunner.class)
public class VersionChoiceTest {

	/**
	 * Both tests identify the update offer by this exact message text, so any change to the
	 * wording in the app must be made here too.
	 */
	private static final String UPDATE_QUESTION = "Update Available. Tap Yes to Download.";

	@Before
	public void setUp() {
		StubServer.start();
		LiveTvRun.signedInDevice();
		StubServer.data().grantPack(SUB, StubData.EVERYWHERE_TV);
	}

	@After
	public void tearDown() {
		// Restores the version pair the other tests assume, so the next test does not launch with
		// a newer version set here.
		StubServer.data().setLiveTvVersions("1", "1");
	}

	@Test
	public void optionalUpdateIsOfferedAndLoadedWhenAccepted() {
		StubServer.data().setLiveTvVersions("2", "1");
		NAVUIComponent navUi = launch();

		// Waits for the latest alert dialog to be the update question, not just any dialog.
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& UPDATE_QUESTION.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		String page = "file://" + navUi.getDestStorageRoot() + "/2/2/index.html";
		assertTrue(until(() -> page.equals(LiveTvRun.web(navUi).getLastLoadedUrl())));
		// Checks that the downloaded page exists on disk, not only that its URL was requested.
		assertTrue(new File(navUi.getDestStorageRoot(), "2/2/index.html").exists());
	}

	@Test
	public void forcedUpdateIsLoadedWithoutAsking() {
		StubServer.data().setLiveTvVersions("3", "3");
		NAVUIComponent navUi = launch();

		String page = "file://" + navUi.getDestStorageRoot() + "/3/3/index.html";
		assertTrue(until(() -> page.equals(LiveTvRun.web(navUi).getLastLoadedUrl())));
		// Scans every dialog shown during the test, not only the latest. An update question that
		// appeared and was later replaced still fails the test.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof AlertDialog
					&& UPDATE_QUESTION.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
		}
		assertEquals("3", navUi.getAppUIVerSion());
	}

	private static NAVUIComponent launch() {
		LiveTvRun.host().launchEveryWhereTv();
		// The activities must be followed in this order; each follow picks up the intent the
		// previous step started.
		follow(TransparentActivity.class);
		EtvLaunchActivity etv = follow(EtvLaunchActivity.class).get();
		return LiveTvRun.navUi(etv);
	}
}

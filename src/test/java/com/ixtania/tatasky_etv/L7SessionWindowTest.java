/*
 * Sends ACTION_TIME_TICK broadcasts while EtvLaunchActivity runs, with RecordingWebView as
 * WebView's shadow, and checks the session window. Online with a launch stamp 25 h old, the stamp
 * is renewed and the activity stays; offline with one 49 h old, the activity finishes,
 * MainActivityHds is started exactly once and the session is marked invalid.
 */
package com.ixtania.tatasky_etv;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** L7: while Live TV runs, each TIME_TICK checks the session window (24 h online, 48 h offline). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L7SessionWindowTest {

	private EtvLaunchActivity etv;

	@Before
	public void setUp() {
		StubServer.start();
		LiveTvRun.signedInDevice();
		etv = LiveTvRun.launchLiveTv();
		// Drains the starts made during the launch, so the offline test counts only those after
		// the tick.
		LiveTvRun.started();
	}

	@Test
	public void onlineAfter24HoursSignsInSilentlyAndRenewsTheWindow() {
		LiveTvRun.launchedHoursAgo(25);
		// A renewed stamp lies far above this bound, while the 25-hour-old one lies far below it.
		final long before = System.currentTimeMillis() - 60000;

		LiveTvRun.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));

		assertTrue(until(() -> AppPreferenceManager.getInstance().getETVLaunchTimeStamp() > before));
		assertFalse(etv.isFinishing());
		assertTrue(AppPreferenceManager.getInstance().isETVSessionValid());
	}

	@Test
	public void offlineAfter48HoursGoesBackToMainOnce() {
		LiveTvRun.launchedHoursAgo(49);
		LiveTvRun.offline();

		LiveTvRun.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));

		assertTrue(until(() -> etv.isFinishing()));
		// Waits 2 s past finishing so that a second start of MainActivityHds would be counted too.
		testsupport.AppStarter.settle(2000);
		int mainStarted = 0;
		for (Intent i : LiveTvRun.started()) {
			mainStarted += MainActivityHds.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, mainStarted);
		assertFalse(AppPreferenceManager.getInstance().isETVSessionValid());
	}
}

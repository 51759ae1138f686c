/*
 * Calls ETvLaunchController.processEvtvLaunch directly on a MainActivityHds host, passing whether
 * the device is online, with the stored launch stamp moved to either side of the 24 h and 48 h
 * limits. setUp leaves a subscriber with the pack granted, a prior ETV login and a stored NDS id.
 * A launch counts when TransparentActivity is started: online within 24 h the stamp is kept, after
 * 24 h it is renewed, and offline past 48 h with the session ended the offline timeout dialog
 * appears instead.
 */
package com.ixtania.tatasky_etv;

import static com.ixtania.tatasky_etv.LiveTvRun.SUB;
import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.ETvLaunchController;
import com.quanoren.utils.AppPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StubData;
import stubs.server.StubServer;

/** The launch windows: within 24 h a prior login is trusted online; offline a prior login holds 48 h. */
@RunWith(RobolectricTestRunner.class)
public class LaunchWindowRulesTest {

	private MainActivityHds host;
	private AppPreferenceManager prefs;

	@Before
	public void setUp() {
		StubServer.start();
		LiveTvRun.signedInDevice();
		StubServer.data().grantPack(SUB, StubData.EVERYWHERE_TV);
		host = LiveTvRun.host();
		prefs = AppPreferenceManager.getInstance();
		// Marks a prior ETV login, the state both windows are tested from.
		prefs.setETVLogindone(true);
		prefs.setNdsId("NDS-ASHA-01");
	}

	@Test
	public void onlineWithin24HoursSkipsTheLoginAndAfterItSignsInAgain() {
		LiveTvRun.launchedHoursAgo(23);
		long stamp = prefs.getETVLaunchTimeStamp();
		new ETvLaunchController(host).processEvtvLaunch(true);
		assertTrue(until(LaunchWindowRulesTest::liveTvStarted));
		// An unchanged stamp shows that no new sign-in happened within 24 h.
		assertEquals(stamp, prefs.getETVLaunchTimeStamp());

		// liveTvStarted already drained the queue, so the second launch has to start
		// TransparentActivity again to pass.
		LiveTvRun.launchedHoursAgo(25);
		final long before = System.currentTimeMillis() - 60000;
		new ETvLaunchController(host).processEvtvLaunch(true);
		assertTrue(until(() -> prefs.getETVLaunchTimeStamp() > before && liveTvStarted()));
	}

	@Test
	public void offlineAPriorLoginHolds48HoursThenTimesOut() {
		LiveTvRun.launchedHoursAgo(47);
		new ETvLaunchController(host).processEvtvLaunch(false);
		assertTrue(until(LaunchWindowRulesTest::liveTvStarted));

		// the running Live TV ended the session when the 48 h passed offline
		LiveTvRun.launchedHoursAgo(49);
		// Stored by hand because no Live TV activity runs in this test to end the session on a
		// tick.
		prefs.setETVSessionStatus(false);
		new ETvLaunchController(host).processEvtvLaunch(false);
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& LiveTvRun.app().getString(R.string.etv_offline_timout)
						.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		// started() was drained by the earlier checks, so only a start caused by this second
		// launch would count.
		assertFalse(liveTvStarted());
	}

	/** Whether the launch asked for Live TV (TransparentActivity naming EtvLaunchActivity) since the last look. */
	private static boolean liveTvStarted() {
		// Returns on the first match, but started() has already taken every queued intent, so a
		// later call sees only newer starts.
		for (Intent i : LiveTvRun.started()) {
			if (TransparentActivity.class.getName().equals(i.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Drives a signed-in live TV session's page bridge through a deactivation and two activations of
 * the DRM agent. After each call it polls the page's recorded notifications for the activation
 * callback with an expected status, then checks the device's activation flag. The stub server is
 * started before the live TV session is built on it.
 */
package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.SUB;
import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;
import com.ixtania.utils.AccessDrmClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** L6: the page deactivates and activates the DRM agent and hears each result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L6ActivationTest {

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void deactivateThenActivateFromTheBridge() {
		assertTrue(AccessDrmClass.isDeviceActivated());

		live.bridge.UI_deActivateDRMA();
		// until polls heard until the callback appears or its bound runs out; the status strings
		// are compared exactly as written.
		assertTrue(until(() -> heard("fde00008")));
		assertFalse(AccessDrmClass.isDeviceActivated());

		live.bridge.UI_activateDRMA("0", SUB, "TATASKY", "My phone");
		assertTrue(until(() -> heard("0")));
		assertTrue(AccessDrmClass.isDeviceActivated());

		// A repeat activation on a device that is already active expects a status other than the
		// first activation's "0".
		live.bridge.UI_activateDRMA("0", SUB, "TATASKY", "My phone");
		assertTrue(until(() -> heard("fdef000c")));
	}

	/** Whether the page heard the activation result with this status (hex). */
	private boolean heard(String status) {
		// Matches the whole quoted callback string, so the status, the subscriber and the fixed
		// '1' and 'false' arguments must all agree. For example, status "0" needs
		// "\"ooTV.DRM.activateDRMCallback('0','<SUB>','1','false')\"" among the notifications.
		return LiveTvRun.notified(live.navUi).contains("\"ooTV.DRM.activateDRMCallback('" + status + "','" + SUB + "','1','false')\"");
	}
}

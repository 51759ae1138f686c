package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertTrue;

import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/** L4: the page's secure HTTP requests go through the DRM agent and the answers come back by category. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L4SecureHttpTest {

	private static final String CLASSIFICATION = "http://cmdc.vendor.example/cmdc/classification";

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void cmdcAndUpmAnswersReachThePage() {
		live.bridge.UI_getSecureData(CLASSIFICATION, "2", "Accept: application/json", "", "10000", "cmdc");
		assertTrue(until(() -> answer("ooTV.onCMDCDataRecieved('" + CLASSIFICATION + "','") != null));
		assertTrue(answer("ooTV.onCMDCDataRecieved(").contains("classification"));

		live.bridge.UI_getSecureData(CLASSIFICATION, "2", "", "", "10000", "upm");
		assertTrue(until(() -> answer("ooTV.onUPMDataRecieved('" + CLASSIFICATION + "','") != null));
	}

	/** The first AppNotified call starting with the given text, or null. */
	private String answer(String start) {
		for (String n : LiveTvRun.notified(live.navUi)) {
			if (n.startsWith("\"" + start)) {
				return n;
			}
		}
		return null;
	}
}

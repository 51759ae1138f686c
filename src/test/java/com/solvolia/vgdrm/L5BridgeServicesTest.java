/*
 * Walks the bridge's general services in one test. A setting is written and read back. An image is
 * cached under the navui folder and returned with a newline appended. Device id, headend, base
 * URL, Live TV JSON, walkthrough, storage root and memory are compared with what the app reports.
 * Finally the home key must start TransparentActivity with MainActivityHds named as its class
 * extra.
 */
package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;
import com.ixtania.tatasky_etv.TransparentActivity;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.ConstantsClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.server.StubServer;

/** L5: settings, the image cache, device and version details and the exit, as the page asks the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L5BridgeServicesTest {

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void settingsImagesDetailsAndExit() {
		live.bridge.UI_onSetSettingsData("lastChannel", "101");
		// The setting is read back at once, while the image below is awaited before it is read.
		assertEquals("101", live.bridge.UI_onGetSettingsData("lastChannel"));

		live.bridge.UI_onSetImageData("logos", "101.png", "data:image/png;base64,AAAA");
		assertTrue(until(() -> new File(live.etv.getFilesDir(), "navui/logos/101.png").exists()));
		// The stored data comes back with a newline appended, so the expected text ends in one.
		assertEquals("data:image/png;base64,AAAA\n", live.bridge.UI_onGetImageData("logos", "101.png"));

		assertEquals(AccessDrmClass.getNDSId(), live.bridge.UI_getDeviceId());
		assertEquals("FLIXLIVE", live.bridge.UI_getHeadendName());
		// indexOf finds the first AppConfig, so the expected base URL is appURL with everything
		// from that point on dropped.
		assertEquals(ConstantsClass.appURL.substring(0, ConstantsClass.appURL.indexOf("AppConfig")), live.bridge.UI_getAppBaseUrl());
		assertTrue(live.bridge.UI_getLiveTVJSON().contains("\"liveTV\""));
		// The folder and the file names are joined by two colons, and the file names are separated
		// by commas.
		assertEquals("file:///android_asset/walkThrough/Phone/::walkthrough_1.png,walkthrough_2.png", live.bridge.UI_getWalkThroughDetails());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), live.bridge.UI_onGetExternalRootDirectory());
		assertEquals(1024, live.bridge.UI_onCheckAvailableMemory());

		// Called once before the home key with its result ignored, so the later call's list is the
		// one scanned.
		LiveTvRun.started();
		live.bridge.UI_onHomePressed("HOME");
		Intent back = null;
		// The loop keeps the last TransparentActivity intent. If none was started, back stays null
		// and the check below throws NullPointerException instead of failing an assertion.
		for (Intent i : LiveTvRun.started()) {
			if (TransparentActivity.class.getName().equals(i.getComponent().getClassName())) {
				back = i;
			}
		}
		assertEquals(MainActivityHds.class.getName(), back.getStringExtra(ConstantsClass.CLASS_EXTRAS_CONTANTS));
	}
}

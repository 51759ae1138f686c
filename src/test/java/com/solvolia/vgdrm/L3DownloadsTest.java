/*
 * Exercises the bridge's download services in order. It registers for notifications, queues an
 * asset and waits for its status '1' callback, then finds the asset in the Base64-encoded complete
 * catalogue. It stores a poster under the asset's record folder and deletes the asset together
 * with it. Finally it pauses and resumes OTT downloading and checks the page hears both changes.
 * Registration comes first so the status callback the test waits on can reach the page.
 */
package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import stubs.server.StubServer;

/** L3: the page downloads an asset, hears its state, reads the catalogue and deletes it with its images. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L3DownloadsTest {

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void downloadNotifyCatalogueAndDelete() {
		live.bridge.UI_registerForDownloadNotifications();
		final int record = live.bridge.UI_downloadAsset("EV-101-7", "hfecm", "http://evtv.vendor.example/images/dl/EV-101-7-64x64.png",
				"{\"SourceType\":\"OTT\",\"id\":\"EV-101-7\",\"longSynopsis\":\"Headlines\",\"media\":\"[]\","
						+ "\"source\":\"ott\",\"title\":\"Evening news\",\"isCatchUp\":\"false\"}", "32", "60000", "cdn=1");
		// A positive record number identifies the queued download; every later call and expected
		// callback is built from it.
		assertTrue(record > 0);

		// The callback quotes the record as a string; for record 7 the expected text is
		// assetStatusChanged('7','1').
		assertTrue(until(() -> LiveTvRun.notified(live.navUi).contains("\"ooTV.DRM.assetStatusChanged('" + record + "','1')\"")));
		// UI_getCompleteCatalog returns Base64 text; decoded, it is matched against a recordId
		// field written with a space on each side of the colon.
		String catalogue = new String(Base64.decode(live.bridge.UI_getCompleteCatalog(), Base64.DEFAULT));
		assertTrue(catalogue, catalogue.contains("\"recordId\" : \"" + record + "\"") && catalogue.contains("Evening news"));

		// the page caches the asset's poster beside it, and deleting the asset removes both
		live.bridge.UI_onSetImageData(String.valueOf(record), "poster", "data:image/png;base64,AAAA");
		// Images are cached under the app's files directory at navui/<record>/<name>, so the
		// poster for record 7 lands at navui/7/poster.
		final File poster = new File(live.etv.getFilesDir(), "navui/" + record + "/poster");
		// Writing the poster is awaited, but its absence after UI_deleteAsset is checked at once,
		// so the delete must have removed the file by the time it returns.
		assertTrue(until(poster::exists));
		live.bridge.UI_deleteAsset(String.valueOf(record));
		assertFalse(poster.exists());
		catalogue = new String(Base64.decode(live.bridge.UI_getCompleteCatalog(), Base64.DEFAULT));
		assertFalse(catalogue, catalogue.contains("\"recordId\" : \"" + record + "\""));

		// the downloader paused by the system and back: the page hears the OTT download status
		VGDRMAAccessProvider.getDownloaderController(live.etv).disableOTTDownload();
		assertTrue(until(() -> LiveTvRun.notified(live.navUi).contains("\"ooTV.DRM.updateOTTDownloadStatus('false')\"")));
		VGDRMAAccessProvider.getDownloaderController(live.etv).enableOTTDownload();
		assertTrue(until(() -> LiveTvRun.notified(live.navUi).contains("\"ooTV.DRM.updateOTTDownloadStatus('true')\"")));
		assertTrue(live.bridge.UI_onGetOTTDownloadStatus());
	}
}

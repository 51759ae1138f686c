/*
 * Tests of the Contact Us and Settings dialogs, built on the statically imported SelfCareRun
 * helpers. freshStart runs before each test. Each test starts the main activity for a subscriber
 * and device id, opens a drawer item, takes the dialog's view and then checks the outcome: the
 * started intent, the stored preferences, the DRM catalogue's contents, or text updated by a
 * broadcast.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.ixtania.tataskytab.R;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SplashActivity;
import com.quanoren.fragments.FrgDialogContactUs;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.utils.AppPreferenceManager;
import com.solvolia.vgdrm.api.download.VGDrmDownloadAsset;
import com.solvolia.vgdrm.api.download.VGDrmOTTDownloadRequest;
import com.solvolia.vgdrm.api.generic.VGDrmFactory;
import com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl;

import nds.tools.Remote.BuntiChintu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** C10 contact us, C11 settings. */
@RunWith(RobolectricTestRunner.class)
public class ContactAndSettingsTest {

	@Before
	public void setUp() {
		// The white-list test calls this again partway through to start over with a second
		// subscriber.
		freshStart();
	}

	@Test
	public void contactNumbersAreShownAndCalled() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Contact Us");
		View contact = dialog(main, FrgDialogContactUs.class).getView();

		assertEquals("We are here to help, every day from 8 am to 11 pm.", text(contact, R.id.txt_one));
		assertEquals("Write to us at care@acmetv.example", text(contact, R.id.textwrite));
		List<String> numbers = texts(contact.findViewById(R.id.mLayLines));
		// Both numbers are listed in this order, and the chooser below lists the same two.
		assertEquals("[000 111 2222, 000 333 4444]", numbers.toString());

		click(contact, R.id.mLayLines);
		Dialog list = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) list.findViewById(R.id.mListofNumbers);
		assertEquals(2, choices.getAdapter().getCount());
		// Position 1 picks the second number. The result must be an ACTION_CALL whose tel: URI
		// keeps the number's spaces.
		choices.performItemClick(null, 1, 1);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000 333 4444", call.getData().toString());
	}

	@Test
	public void logOutClearsTheSubscriberAndReturnsToTheSplash() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Settings");
		click(dialog(main, FrgDialogSettings.class).getView(), R.id.btn_app_logout);
		ok(alertWith(main.getString(R.string.ma_msg_applogout)));

		// A one-element array holds the intent, because the lambda can only capture effectively
		// final locals.
		final Intent[] next = new Intent[1];
		assertTrue("the splash is started", await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
		assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(main.isFinishing());
		// Logging out clears the subscriber id and also deactivates the DRM device.
		assertEquals("", AppPreferenceManager.getInstance().getSubscriberId());
		assertFalse(AccessDrmClass.isDeviceActivated());
	}

	@Test
	public void deleteDownloadsEmptiesTheDrmCatalogue() throws Exception {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		// a Live TV programme downloaded earlier (as the Live TV downloads leave it in the agent's catalogue)
		VGDrmOTTDownloadRequest request = VGDrmFactory.getInstance().createVGDrmOTTDownloadRequest();
		request.setUrl("http://mobileapp.tvprovider.example/images/poster1.png");
		// SourceType OTT_SVOD in the metadata is the type that getNumberofItemsInCatalog counts
		// below.
		request.setMetadata("{\"SourceType\":\"OTT_SVOD\"}");
		request.setAssetId("101");
		final VGDrmDownloadAsset asset = VGDrmFactory.getInstance().getVGDrmOTTDownloader().addDownloadAssetRequest(request);
		// The download is polled until the catalogue entry with this record id reaches the
		// completed state.
		assertTrue("downloaded", await(() -> ((VGDrmDownloadAsset) VGDrmLocalCatalogImpl.getInstance().getAssetByRecordId(asset.getRecordId()))
				.getDownloadState() == VGDrmDownloadAsset.VGDrmDownloadState.VGDRM_DOWNLOAD_COMPLETED));
		assertEquals(1, AccessDrmClass.getNumberofItemsInCatalog("OTT_SVOD", 1));

		drawer(main, "Settings");
		View settings = dialog(main, FrgDialogSettings.class).getView();
		// The delete button is enabled while the catalogue holds an asset, and disabled once it is
		// emptied.
		assertTrue(enabled(settings, R.id.btn_evtv_deletVideos));
		click(settings, R.id.btn_evtv_deletVideos);
		ok(alertWith(main.getString(R.string.ma_msg_deletevideos_etv)));

		// Confirming empties both the OTT_SVOD count and the agent's whole catalogue.
		assertEquals(0, AccessDrmClass.getNumberofItemsInCatalog("OTT_SVOD", 1));
		assertEquals(0, VGDrmLocalCatalogImpl.getInstance().getTotalOfAssets());
		assertFalse(enabled(settings, R.id.btn_evtv_deletVideos));
		alertWith(main.getString(R.string.ma_msg_deletevideos_etv_success));
	}

	@Test
	public void theBoxNameFollowsItsUpdate() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Settings");
		View settings = dialog(main, FrgDialogSettings.class).getView();
		// what the box discovery does when the selected box reports a new name
		BuntiChintu.getInstance().setSTBName("Living Room");
		LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("stb_name_updated").putExtra("UPDATED_STB_NAME", "Living Room"));
		idle();
		assertEquals("Living Room", text(settings, R.id.stbname));
	}

	@Test
	public void theTestingPopupIsOnlyForAWhiteListedSubscriber() {
		// white_listed_ids holds 1000000001; the version row compares the subscriber id
		MainActivityHds main = startMain("1000000002", "EUD-VIKRAM-TAB-01");
		drawer(main, "Settings");
		click(dialog(main, FrgDialogSettings.class).getView(), R.id.btn_version);
		// A null alertText means no alert appeared for this subscriber.
		assertEquals("no popup for 1000000002", null, alertText());
		// The first activity is finished before freshStart so the second run begins without it.
		main.finish();

		freshStart();
		main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Settings");
		click(dialog(main, FrgDialogSettings.class).getView(), R.id.btn_version);
		// For the white-listed subscriber the version row opens an alert titled "App Testing
		// Popup" that mentions the DRM version.
		AlertDialog popup = alertWith("DRM Version - ");
		assertEquals("App Testing Popup", shadowOf(popup).getTitle().toString());
	}
}

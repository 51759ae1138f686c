/*
 * Runs two My Videos flows, each after downloading the first item. The first plays the download
 * and checks that the player opened a URL not on the catalogue server. It then goes back and
 * deletes the item through Edit, its cancel mark and Yes, expecting the asset gone from the DRM
 * command layer and the local catalogue. The second clicks the toggle on the first view and
 * expects the OTT queue status to go from 0 to 1 and the label to become the resume_all string.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.solvano.OnDemandRun;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.FullScreenVideo;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F9: My Videos plays a downloaded video from the device, deletes it, and pauses the downloads. */
@RunWith(RobolectricTestRunner.class)
public class F9MyVideosTest {

	@Before
	public void setUp() {
		OnDemandRun.readyToDownload();
	}

	@Test
	public void myVideosPlaysLocallyAndDeletes() {
		HomeScreen home = OnDemandRun.home();
		OnDemandRun.downloadFirstItem(home);
		View myVideos = OnDemandRun.myVideos(home, 1);
		GridView grid = (GridView) myVideos.findViewById(R.id.myvideos_details);

		// play from the device
		OnDemandRun.click(grid.getChildAt(0).findViewById(R.id.download_status));
		assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
		// The FullScreenVideo is taken from the home screen's started intent; its back button is
		// clicked after the player checks.
		FullScreenVideo video = OnDemandRun.follow(home, FullScreenVideo.class).get();
		// The player may be null until the video screen sets it up, so null is ruled out before
		// getState is read. The wait ends only at state 3.
		assertTrue(until(() -> com.solvano.flixapp.F7Access.player() != null && com.solvano.flixapp.F7Access.player().getState() == 3));
		String opened = com.solvano.flixapp.F7Access.player().getContentInfo().mUrl;
		// A URL off the catalogue server shows the downloaded copy was played rather than a
		// stream. The opened URL is the failure message.
		assertTrue(opened, !opened.startsWith("http://cmdc.vendor.example"));
		OnDemandRun.click(video.findViewById(R.id.video_back));

		// delete: Edit, the item's cancel mark, Yes
		OnDemandRun.click(myVideos.findViewById(R.id.edit_all));
		OnDemandRun.click(grid.getChildAt(0).findViewById(R.id.cancel_btn));
		assertTrue(until(() -> OnDemandRun.popupView(home) != null));
		OnDemandRun.popupView(home).findViewById(R.id.alert_yes).performClick();
		// The deletion is awaited through the downloaded-asset lookup. The two stores read next
		// are checked without waiting and must already agree.
		assertTrue(until(() -> VGDRMCommandImpl.getInstance().getDownloadedAssetByID("VOD-1001") == null));
		assertNull(VGDRMCommandImpl.getInstance().getAssetFromAssetID("VOD-1001"));
		assertEquals(0, com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl.getInstance().getTotalOfAssets());
	}

	@Test
	public void pauseAllOnFirstViewPausesTheDownloads() {
		HomeScreen home = OnDemandRun.home();
		OnDemandRun.downloadFirstItem(home);
		View myVideos = OnDemandRun.myVideos(home, 1);
		// The status is read right after the download and the opening of My Videos, with no wait,
		// and before the toggle is clicked.
		assertEquals(0, VGDRMCommandImpl.getInstance().getOttQueueStatus());
		OnDemandRun.click(myVideos.findViewById(R.id.toggle_state));
		assertEquals(1, VGDRMCommandImpl.getInstance().getOttQueueStatus());
		assertEquals(home.getString(R.string.resume_all), OnDemandRun.text(myVideos, R.id.toggle_state));
	}
}

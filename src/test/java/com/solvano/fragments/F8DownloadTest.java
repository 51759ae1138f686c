/*
 * Downloads the first item from its details view and waits for the download button to read Delete.
 * It then opens My Videos and expects exactly that one title in its grid. readyToDownload prepares
 * the device beforehand.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvano.OnDemandRun;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F8: Download of an entitled item goes offers -> FECM -> DRM download, completes and shows in My Videos. */
@RunWith(RobolectricTestRunner.class)
public class F8DownloadTest {

	@Before
	public void setUp() {
		OnDemandRun.readyToDownload();
	}

	@Test
	public void downloadCompletesAndShowsInMyVideos() {
		HomeScreen home = OnDemandRun.home();
		View pi = OnDemandRun.downloadFirstItem(home);
		// The button text changing to Delete marks completion here, so My Videos is opened only
		// after it.
		assertTrue(until(() -> "Delete".equals(OnDemandRun.text(pi, R.id.download_btn))));
		GridView grid = (GridView) OnDemandRun.myVideos(home, 1).findViewById(R.id.myvideos_details);
		assertEquals("[The River Town]", OnDemandRun.titles(grid).toString());
	}
}

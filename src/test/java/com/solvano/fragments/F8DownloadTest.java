package com.solvano.fragments;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.solvano.OnDemandRun;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubData;
import stubs.server.StubServer;

/** F8: Download of an entitled item goes offers -> FECM -> DRM download, completes and shows in My Videos. */
@RunWith(RobolectricTestRunner.class)
public class F8DownloadTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
		OnDemandRun.storage();
		StubServer.data().grantPack(OnDemandRun.SUB, StubData.ACCOUNT_FLIX);
		StubServer.data().grantPack(OnDemandRun.SUB, StubData.DEVICE_FLIX);
	}

	@Test
	public void downloadCompletesAndShowsInMyVideos() {
		HomeScreen home = OnDemandRun.home();
		View pi = OnDemandRun.openFirstItem(home);
		pi.findViewById(R.id.download_btn).performClick();
		assertTrue(until(() -> VGDRMCommandImpl.getInstance().getDownloadedAssetByID("VOD-1001") != null));
		assertTrue(until(() -> "Delete".equals(OnDemandRun.text(pi, R.id.download_btn))));
		OnDemandRun.click(home.findViewById(R.id.my_videos_header));
		assertTrue(until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof MyVideosFragment));
		GridView grid = (GridView) home.getFragmentManager().findFragmentById(R.id.details_frame).getView().findViewById(R.id.myvideos_details);
		assertTrue(until(() -> grid.getChildCount() == 1));
		assertEquals("[The River Town]", OnDemandRun.titles(grid).toString());
	}
}

package com.solvolia.vgdrm;

import static org.junit.Assert.assertEquals;

import com.cisco.drma.access.DRMADownloaderAccessor;
import com.cisco.drma.access.cargo.Asset;
import com.cisco.drma.access.impl.VGDRMAAccessProvider;
import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.utils.AccessDrmClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StubServer;

/**
 * The expired-content sweep (run as Live TV and the app start): an asset whose subscription
 * ended is deleted; one without an end date, or with one still ahead, is kept, and an asset
 * without a date does not stop the sweep.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpirySweepTest {

	private DRMADownloaderAccessor downloader;

	@Before
	public void setUp() {
		StubServer.start();
		LiveTvRun.signedInDevice();
		downloader = VGDRMAAccessProvider.getDownloaderController(LiveTvRun.app());
		downloader.deleteAllAssets();
	}

	@org.junit.After
	public void tearDown() {
		downloader.deleteAllAssets();
	}

	@Test
	public void deletesOnlyAssetsWhoseSubscriptionEnded() {
		long now = System.currentTimeMillis();
		int noDate = download("A", "");
		int ended = download("B", String.valueOf(now - 60000));
		int ahead = download("C", String.valueOf(now + 3600000));

		// the downloads finish (and their notifications are handled) before the sweep
		org.junit.Assert.assertTrue(com.ixtania.tatasky_etv.LiveTvRun.until(() -> {
			for (com.cisco.drma.access.cargo.VGDRMADownloadAsset a : downloader.getCompleteCatalog()) {
				if (a.getDownloadState() != 1) {
					return false;
				}
			}
			return true;
		}));

		AccessDrmClass.getInstance(LiveTvRun.app()).deleteExpiredContent();

		List<Integer> left = new java.util.ArrayList<Integer>();
		for (com.cisco.drma.access.cargo.VGDRMADownloadAsset a : downloader.getCompleteCatalog()) {
			left.add((int) a.getRecordId());
		}
		assertEquals(java.util.Arrays.asList(noDate, ahead), left);
		assertEquals(false, left.contains(ended));
	}

	/** Queues a download (unprotected, so no activation is needed) with the given subscription end. */
	private int download(String id, String subscriptionEnd) {
		Asset asset = new Asset();
		asset.setSourceType("OTT");
		asset.setChannel_id(id);
		asset.setUrl("http://evtv.vendor.example/images/dl/" + id + "-16x16.png");
		asset.setUrlType("base_url");
		asset.setProtectionType(0);
		asset.setMetadata("{\"SourceType\":\"OTT\",\"id\":\"" + id + "\",\"subscriptionExpirationTime\":\"" + subscriptionEnd + "\"}");
		return downloader.download(LiveTvRun.app(), asset, "32");
	}
}

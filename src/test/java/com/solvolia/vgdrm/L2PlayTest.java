/*
 * Drives a live channel through the page bridge. Streaming a channel URL must hand that URL to the
 * player, set the player state to 1 and report '1' to the page. Toggling pause must move the state
 * to 2 and report '2', and stopping must report '0'. player() reaches the player by reflection
 * through VideoManager's static wrapper, so the URL checked is the one the player was given.
 */
package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.solvolia.vgdrm.handlers.VideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.server.StubServer;

/** L2: the page plays a channel through the bridge; the DRM viewing session hands its URL to the player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L2PlayTest {

	private static final String CHANNEL_URL = "http://evtv.vendor.example/live/101/index.m3u8";

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void streamPauseAndStopFromTheBridge() throws Exception {
		live.bridge.UI_streamVideo(CHANNEL_URL, "101", "fecm-101", "1", "0", "News 24", "", "", "", "cdn=1", "1");

		// The page callback is awaited before the player is read, so the URL and state are checked
		// after playback has reported back.
		assertTrue(until(() -> LiveTvRun.notified(live.navUi).contains("\"ooTV.videoCallback('1')\"")));
		assertEquals(CHANNEL_URL, player().getContentInfo().mUrl);
		assertEquals(1, VideoManager.getInstance().getPlayerState());

		live.bridge.UI_OnTogglePause();
		assertTrue(until(() -> VideoManager.getInstance().getPlayerState() == 2));
		assertTrue(LiveTvRun.notified(live.navUi).contains("\"ooTV.videoCallback('2')\""));

		live.bridge.UI_onStopVideo("false");
		assertTrue(until(() -> LiveTvRun.notified(live.navUi).contains("\"ooTV.videoCallback('0')\"")));
	}

	/** The NexPlayer the Live TV player wrapper drives. */
	private static NexPlayer player() throws Exception {
		// mediaPlayer is static, so get(null) reads it without an instance. getDeclaredField finds
		// only fields declared on that exact class, so mNexPlayer must be declared on the
		// wrapper's runtime class, not inherited.
		Field wrapper = VideoManager.class.getDeclaredField("mediaPlayer");
		wrapper.setAccessible(true);
		Object w = wrapper.get(null);
		Field nex = w.getClass().getDeclaredField("mNexPlayer");
		nex.setAccessible(true);
		return (NexPlayer) nex.get(w);
	}
}

package com.solvano.flixapp;

import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.nexstreaming.nexplayerengine.NexPlayer;
import com.solvano.OnDemandRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

/**
 * F7: play of an entitled item goes offers -> FECM uri -> FullScreenVideo, whose player opens the
 * uri the server gave; leaving after the report-back time posts the report to reportBackURL.
 */
@RunWith(RobolectricTestRunner.class)
public class F7PlaybackTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
		OnDemandRun.entitled(OnDemandRun.SUB);
	}

	/** The player of the stand-in NexPlayer SDK that the app's wrapper drives. */
	static NexPlayer player() {
		try {
			Object wrapper = com.solvano.viewmanager.player.NexPlayerWrapper.getInstance();
			java.lang.reflect.Field f = wrapper.getClass().getDeclaredField("mNexPlayer");
			f.setAccessible(true);
			return (NexPlayer) f.get(wrapper);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** From Home to the player of the first item of the catalogue, playing. */
	static FullScreenVideo playFirstItem() {
		HomeScreen home = OnDemandRun.home();
		View pi = OnDemandRun.openFirstItem(home);
		pi.findViewById(R.id.play_btn).performClick();
		assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
		FullScreenVideo video = OnDemandRun.follow(home, FullScreenVideo.class).get();
		assertTrue(until(() -> player() != null && player().getState() == 3));
		return video;
	}

	@Test
	public void playOpensTheServersUriAndPostsTheReport() {
		int before = StubServer.data().reportBacks().size();
		FullScreenVideo video = playFirstItem();
		String opened = player().getContentInfo().mUrl;
		assertTrue(opened, opened.contains("/vod/PC-VOD-1001/index.m3u8"));
		// The config's reportBackTimeOut (30 s) of playback, then back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		video.findViewById(R.id.video_back).performClick();
		assertTrue(video.isFinishing());
		assertTrue(until(() -> StubServer.data().reportBacks().size() > before));
		List<String> reports = StubServer.data().reportBacks();
		String report = reports.get(reports.size() - 1);
		assertTrue(report, report.contains("clientDeviceReport") && report.contains("VOD-1001"));
	}
}

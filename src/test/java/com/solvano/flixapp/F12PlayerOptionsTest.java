package com.solvano.flixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solvano.OnDemandRun;
import com.solvano.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F12: the player's quality dialog caps the player's bitrate at the chosen quality and keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class F12PlayerOptionsTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
		OnDemandRun.entitled(OnDemandRun.SUB);
	}

	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void qualityDialogCapsTheBitrate() {
		FullScreenVideo video = F7PlaybackTest.playFirstItem();
		assertTrue(OnDemandRun.until(() -> video.findViewById(R.id.more_info_button).isEnabled()));
		OnDemandRun.click(video.findViewById(R.id.more_info_button));
		assertTrue(OnDemandRun.until(() -> OnDemandRun.popupView(video) != null));
		View dialog = OnDemandRun.popupView(video);
		dialog.findViewById(R.id.video_quality_layout).performClick();
		dialog.findViewById(R.id.video_lowBitrate).performClick();
		assertEquals(600000, field(F7PlaybackTest.player(), "mMaxBandWidth"));
		assertEquals(600000, PreferenceManager.getInt(video, "maxBitrate", 0));
	}
}

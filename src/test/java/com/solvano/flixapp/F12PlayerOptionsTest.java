/*
 * Plays the first catalogue item through F7PlaybackTest.playFirstItem and opens the player's
 * options dialog. It then reads private fields of the player and of the video renderer to check
 * what the quality and display choices did. setUp grants the On Demand packs, since playback needs
 * them.
 */
package com.solvano.flixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import com.nexstreaming.nexplayerengine.NexVideoRenderer;

import com.solvano.OnDemandRun;
import com.solvano.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * F12: the player's quality dialog caps the player's bitrate at the chosen quality and keeps the choice;
 * its screen modes size the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class F12PlayerOptionsTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
		OnDemandRun.entitled(OnDemandRun.SUB);
	}

	/**
	 * Looks up only fields declared on the object's own class, not inherited ones. Any reflection
	 * failure becomes an AssertionError, so a renamed field fails the test instead of being
	 * skipped.
	 */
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
		View dialog = openOptions(video);
		dialog.findViewById(R.id.video_quality_layout).performClick();
		dialog.findViewById(R.id.video_lowBitrate).performClick();
		// The dialog's low choice both caps the player at 600000 and is kept under "maxBitrate".
		assertEquals(600000, field(F7PlaybackTest.player(), "mMaxBandWidth"));
		assertEquals(600000, PreferenceManager.getInt(video, "maxBitrate", 0));
	}

	/** A 1000x500 canvas and 1600x900 frames: full size stretches, fit fits inside, zoom fills and crops. */
	@Test
	@Config(qualifiers = "w1000dp-h500dp")
	public void screenModesSizeThePicture() {
		FullScreenVideo video = F7PlaybackTest.playFirstItem();
		NexVideoRenderer canvas = (NexVideoRenderer) video.findViewById(R.id.videoview);
		// Before any video size is known, the output covers the whole 1000x500 canvas given by the
		// qualifier.
		assertEquals(new Rect(0, 0, 1000, 500), field(canvas, "mOutputRect"));
		canvas.setVideoSize(1600, 900);
		View dialog = openOptions(video);
		dialog.findViewById(R.id.video_display_layout).performClick();
		dialog.findViewById(R.id.display_fit_to_screen).performClick();
		// Fit scales by min(1000/1600, 500/900), about 0.556, giving about 888x500. It is centred,
		// so it starts at (1000-888)/2 = 56 and ends at 944.
		assertEquals(new Rect(56, 0, 944, 500), field(canvas, "mOutputRect"));
		dialog.findViewById(R.id.display_zoom_size).performClick();
		// Zoom scales by max(0.625, 0.556) = 0.625, giving 1000x562. That overhangs by about 31 at
		// the top and bottom, so the picture is cropped.
		assertEquals(new Rect(0, -31, 1000, 531), field(canvas, "mOutputRect"));
		dialog.findViewById(R.id.display_full_screen).performClick();
		assertEquals(new Rect(0, 0, 1000, 500), field(canvas, "mOutputRect"));
		// Full screen is stored as aspect mode 0. The default of -1 shows that a value was
		// actually written.
		assertEquals(0, PreferenceManager.getInt(video, "aspectMode", -1));
	}

	/** The player's options dialog, opened from its button once playback has begun. */
	private static View openOptions(FullScreenVideo video) {
		// The options button becomes enabled only once playback has begun, so it is polled before
		// the tap.
		assertTrue(OnDemandRun.until(() -> video.findViewById(R.id.more_info_button).isEnabled()));
		OnDemandRun.click(video.findViewById(R.id.more_info_button));
		assertTrue(OnDemandRun.until(() -> OnDemandRun.popupView(video) != null));
		return OnDemandRun.popupView(video);
	}
}

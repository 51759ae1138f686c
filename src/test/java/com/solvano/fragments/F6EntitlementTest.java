/*
 * Presses play twice on the same details view for one subscriber. The first press, with no On
 * Demand pack, must show the subscription-required popup and start no activity. The second, after
 * the pack is granted, must start FullScreenVideo with the device DRM-activated. SUB is used by no
 * other test for a grant, so the first press cannot succeed because of earlier state.
 */
package com.solvano.fragments;

import static com.solvano.OnDemandRun.popupView;
import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixtania.utils.AccessDrmClass;
import com.solvano.OnDemandRun;
import com.solvano.flixapp.FullScreenVideo;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * F6: play asks for the On Demand entitlement (express login, packs, DRM activation): refused
 * while the account holds no On Demand pack, granted once the packs are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class F6EntitlementTest {

	/** A subscriber no other test grants On Demand to. */
	static final String SUB = "1000000002";

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice(SUB, "EUD-VIKRAM-TAB-01");
	}

	@Test
	public void playIsRefusedWithoutPackAndGrantedWithIt() {
		HomeScreen home = OnDemandRun.home();
		View pi = OnDemandRun.openFirstItem(home);
		pi.findViewById(R.id.play_btn).performClick();
		assertTrue(until(() -> popupView(home) != null));
		assertEquals("On Demand subscription required", OnDemandRun.text(popupView(home), R.id.alert_header));
		// peek leaves the queue of started activities untouched, so an unexpected start here would
		// also surface in the second half.
		assertNull(shadowOf(home).peekNextStartedActivity());
		popupView(home).findViewById(R.id.alert_no).performClick();
		// Advances the main looper's clock by 1.1 seconds, so any work posted with a delay up to
		// that long after the No click runs before the second press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		OnDemandRun.entitled(SUB);
		pi.findViewById(R.id.play_btn).performClick();
		// The intent that peek found is then taken with getNextStartedActivity.
		assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(FullScreenVideo.class.getName(), next.getComponent().getClassName());
		// Device activation is checked after the start, as part of what the granted press must
		// have obtained.
		assertTrue(AccessDrmClass.isDeviceActivated());
	}
}

/*
 * Opens Settings from Home and checks two settings. The low-bitrate choice is stored as
 * "selected_bitrate" and read back by FlixApplicationUtility as the download bitrate. The cellular
 * switch reaches the DRM agent only once the user confirms on its popup. setUp resets the module's
 * singletons through signedInDevice, so each run starts from a freshly signed-in device.
 */
package com.solvano.flixapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Switch;

import com.solvano.OnDemandRun;
import com.solvano.command.drm.VGDRMCommandImpl;
import com.solvano.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** F11: Settings from Home: the download quality is stored (and used for downloads) and the cellular switch reaches the DRM agent. */
@RunWith(RobolectricTestRunner.class)
public class F11SettingsTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void settingsStoreQualityAndCellularSwitch() {
		HomeScreen home = OnDemandRun.home();
		OnDemandRun.click(home.findViewById(R.id.action_settings));
		FlixSettingsScreen settings = OnDemandRun.follow(home, FlixSettingsScreen.class).get();
		settings.findViewById(R.id.layout_lowBitrate).performClick();
		assertEquals(600, PreferenceManager.getInt(settings, "selected_bitrate", 0));
		assertEquals(600, FlixApplicationUtility.getInstance().getDownloadBitRate());

		Switch cellular = (Switch) settings.findViewById(R.id.network_switch);
		boolean before = VGDRMCommandImpl.getInstance().isOTTDownloadAllowedWithMobileData();
		// The agent's setting is set to off first. setChecked(true) on a switch that is already
		// checked fires no change, so no confirmation would be asked.
		if (before) {
			cellular.setChecked(false);
			assertFalse(VGDRMCommandImpl.getInstance().isOTTDownloadAllowedWithMobileData());
		}
		// Switching on asks first; Yes allows downloads over mobile data.
		cellular.setChecked(true);
		// Idling the main looper lets the confirmation popup be shown, so popupView can find it
		// below.
		shadowOf(Looper.getMainLooper()).idle();
		// The agent must still refuse mobile data here, because only the popup's Yes changes it.
		assertFalse(VGDRMCommandImpl.getInstance().isOTTDownloadAllowedWithMobileData());
		OnDemandRun.popupView(settings).findViewById(R.id.alert_yes).performClick();
		assertTrue(VGDRMCommandImpl.getInstance().isOTTDownloadAllowedWithMobileData());
	}
}

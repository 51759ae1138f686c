package com.solvano.flixapp;

import static com.solvano.OnDemandRun.follow;
import static com.solvano.OnDemandRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvano.OnDemandRun;
import com.solvano.fragments.CatalogueFragment;
import com.solvano.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** F1: the On Demand entry opens the splash, which reads the config and goes on to the intro (first run), then Home. */
@RunWith(RobolectricTestRunner.class)
public class F1LaunchTest {

	@Before
	public void setUp() {
		OnDemandRun.signedInDevice();
	}

	@Test
	public void entryReadsConfigThenIntroOnFirstRunThenHome() {
		SplashScreen splash = OnDemandRun.enterOnDemand();
		assertTrue(OnDemandRun.splashDone(splash));
		assertEquals("http://cmdc.vendor.example/cmdc/", PreferenceManager.getString(splash, "cmdcip_ott", ""));
		assertTrue(splash.isFinishing());
		IntroScreenActivity intro = follow(splash, IntroScreenActivity.class).get();
		intro.findViewById(R.id.skip_btn).performClick();
		assertTrue(PreferenceManager.getBoolean(intro, "is_intro_viewed"));
		HomeScreen home = follow(intro, HomeScreen.class).get();
		assertTrue(until(() -> home.getFragmentManager().findFragmentById(R.id.container) instanceof CatalogueFragment));
	}

	/** Back while the config request is pending, which then fails with no stored copy: the finished splash shows no popup. */
	@Test
	public void backWhileTheConfigIsPendingThenItFailsShowsNoPopup() {
		com.quanoren.activities.MainActivityHds main = OnDemandRun.host();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		main.launchFlixModule();
		SplashScreen splash;
		// The server answers nothing while its data is held: the config request times out (503).
		synchronized (stubs.server.StubServer.data()) {
			splash = follow(main, SplashScreen.class).get();
			splash.onBackPressed();
			long end = System.currentTimeMillis() + 30000;
			while (!splash.getHandler().hasMessages(1) && System.currentTimeMillis() < end) {
				testsupport.AppStarter.sleep(50);
			}
		}
		assertTrue(splash.getHandler().hasMessages(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(PreferenceManager.getString(splash, "cmdcip_evo12", "").isEmpty());
		assertNull(OnDemandRun.popup(splash));
	}
}

package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.ixtania.tataskytab.R;
import com.quanoren.fragments.FrgHome;
import com.quanoren.utils.ReferenceWraper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import stubs.server.StubServer;
import testsupport.AppStarter;

/** S1: launcher -> splash -> main screen with FrgHome (StartApp, the start command, prints it). */
@RunWith(RobolectricTestRunner.class)
public class S1StartTest {

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
	}

	/** Online: posters fetched by the splash, then the main screen with its drawer on FrgHome. */
	@Test
	public void launcherStartShowsHomeWithDrawerAndPosters() {
		MainActivityHds main = AppStarter.startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FrgHome);
		android.widget.ListView drawer = (android.widget.ListView) main.findViewById(R.id.list_slidermenu);
		assertEquals(9, drawer.getAdapter().getCount());
		assertEquals("Live TV", ((com.quanoren.fragments.NavDrawerItem) drawer.getAdapter().getItem(1)).getTitle());
		java.util.List<String> posters = ReferenceWraper.getRefrenceWraper(main).arralistImgPath;
		assertEquals(6, posters.size());
		for (String path : posters) {
			assertTrue(path, new java.io.File(path).length() > 0);
		}
	}

	/** Offline the splash skips the homepage fetch and still opens the main screen on FrgHome. */
	@Test
	public void offlineStartSkipsPostersAndShowsHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(cm);
		network.clearAllNetworks();
		network.setActiveNetworkInfo(null);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			network.setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}

		// the posters an earlier start of this JVM fetched (the external storage outlives a test)
		for (int k = 1; k <= 6; k++) {
			new File(Environment.getExternalStorageDirectory(), "TataSky/Home_" + k).delete();
		}

		int before = StubServer.data().paths().size();
		MainActivityHds main = AppStarter.startMain();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FrgHome);
		// offline: no homepage request reaches the server; the six stored poster paths are taken as
		// they are, and no poster was fetched
		for (String path : StubServer.data().paths().subList(before, StubServer.data().paths().size())) {
			assertFalse(path, path.contains("/homepage/"));
		}
		java.util.List<String> posters = ReferenceWraper.getRefrenceWraper(main).arralistImgPath;
		assertEquals(6, posters.size());
		assertTrue(posters.get(0).endsWith("/TataSky/Home_1"));
		for (String path : posters) {
			assertFalse(path, new File(path).exists());
		}
	}

	/** Back on the main screen from a module (a home tile sets the poster flags), the posters are asked for again 3 s on. */
	@Test
	public void resumeAfterAModuleAsksForThePostersAgain() {
		MainActivityHds main = AppStarter.startMain();
		final int before = StubServer.data().paths().size();
		com.quanoren.utils.Utilities.mFlagPosterImages = true;
		com.quanoren.utils.Utilities.mFlagPosterImages1 = true;
		android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertTrue(AppStarter.idleUntil(() -> StubServer.data().paths().subList(before, StubServer.data().paths().size())
				.contains("/hma/api/1.0a/epg/homepage/5/6.json")));
	}

	/** The user leaves the splash (Back) before its delayed start: the main screen is not opened after all. */
	@Test
	public void splashLeftBeforeItsDelayedStartOpensNothing() {
		ActivityController<SplashActivity> splash = AppStarter.launchSplash();
		shadowOf(Looper.getMainLooper()).idle(); // the DRM agent is bound: the start is due in 1 s
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		assertNull(AppStarter.awaitNextActivityWithin(splash.get(), 3000));
	}
}

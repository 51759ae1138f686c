package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixtania.tataskytab.R;
import com.quanoren.fragments.FrgHome;
import com.quanoren.utils.ReferenceWraper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
		shadowOf(cm).clearAllNetworks();

		ActivityController<SplashActivity> splash = AppStarter.launchSplash();
		Intent next = AppStarter.awaitNextActivity(splash.get());
		assertNotNull("the splash opened the main screen offline", next);
		assertEquals(MainActivityHds.class.getName(), next.getComponent().getClassName());
		// offline: the six stored poster paths are taken as they are, nothing was fetched
		ReferenceWraper refs = ReferenceWraper.getRefrenceWraper(splash.get());
		assertEquals(6, refs.arralistImgPath.size());
		assertTrue(refs.arralistImgPath.get(0).endsWith("/TataSky/Home_1"));

		MainActivityHds main = Robolectric.buildActivity(MainActivityHds.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FrgHome);
	}
}

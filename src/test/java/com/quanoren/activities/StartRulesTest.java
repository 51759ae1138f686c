/*
 * Checks three rules the app's start depends on. The first is the first-run flag in Main and
 * Utilities, along with the "DeviceAvailable" flag that a later start clears. The second is the
 * splash's permission request: request code 1 names only the permissions not yet granted, four in
 * all on a fresh process. Its answer either goes on to MainActivityHds or closes the splash. The
 * third is the version comparison: installed versions 1.0 and 1.2 get no update dialog.
 */
package com.quanoren.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixtania.Model.Main;
import com.quanoren.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppStarter;

/** The rules the start rests on: the first-run flag, the permission list, the version comparison. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

	private Application app;

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstRunFlagIsSetOnceAndLaterStartsResetTheBoxFlag() {
		assertTrue(((Main) app).getFirstRun());
		AppStarter.startMain();
		assertTrue("the first start runs as first run", Utilities.mflagFirstRun);
		assertFalse(((Main) app).getFirstRun());

		// commit writes synchronously, so the flag is stored before the splash runs. The check
		// below reads it with a default of true, so it passes only if the start wrote false; a
		// removed key would fail it.
		app.getSharedPreferences("MyPrefWiFiR", Context.MODE_PRIVATE).edit().putBoolean("DeviceAvailable", true).commit();
		AppStarter.launchSplash();
		assertFalse("a later start is not a first run", Utilities.mflagFirstRun);
		assertFalse("a later start forgets the box", app.getSharedPreferences("MyPrefWiFiR", Context.MODE_PRIVATE)
				.getBoolean("DeviceAvailable", true));
	}

	@Test
	public void splashAsksOnlyForMissingPermissionsAndGoesOnWhenTheFirstIsGranted() {
		AppStarter.freshProcess();
		AppStarter.setBattery(false);
		// Granted before setup, so the splash leaves it out: three permissions are asked instead
		// of four.
		shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
				AppStarter.launcherIntent()).setup();
		SplashActivity splash = controller.get();

		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		assertNotNull(asked);
		assertEquals(1, asked.requestCode);
		assertArrayEquals(new String[] { "android.permission.READ_PHONE_STATE",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" }, asked.requestedPermissions);
		// Pops the permission screen that requestPermissions recorded, so the wait below sees only
		// an activity the splash itself starts.
		shadowOf(splash).getNextStartedActivity(); // the system's permission screen
		assertNull("nothing goes on until answered", AppStarter.awaitNextActivityWithin(splash, 1500));

		// the user grants them: the splash goes on to the main screen
		shadowOf(app).grantPermissions(asked.requestedPermissions);
		// The results follow the order of requestedPermissions, all three granted.
		splash.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		Intent next = AppStarter.awaitNextActivity(splash);
		assertNotNull(next);
		assertEquals(MainActivityHds.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void deniedFirstPermissionClosesTheSplash() {
		AppStarter.freshProcess();
		AppStarter.setBattery(false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppStarter.launcherIntent()).setup().get();
		ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
		// Nothing was granted beforehand, so the request holds one permission more than in the
		// test above.
		assertEquals(4, asked.requestedPermissions.length);
		shadowOf(splash).getNextStartedActivity(); // the system's permission screen

		// The shadow agrees with the one GRANTED entry in the results below.
		shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE"); // not READ_PHONE_STATE
		// Another permission is granted here, yet the denied first one still closes the splash.
		splash.onRequestPermissionsResult(1, asked.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED,
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertTrue(splash.isFinishing());
		assertNull(AppStarter.awaitNextActivityWithin(splash, 1500));
	}

	@Test
	public void noUpdateOfferedWhenTheInstalledVersionIsTheServersOrNewer() {
		// Both versions run in one test, each with a fresh startMain. Against 0.9 in S3SyncTest,
		// which gets a forced update, they mark the side of the comparison that offers nothing.
		for (String installed : new String[] { "1.0", "1.2" }) {
			shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
			AppStarter.startMain();
			// This waits a fixed time rather than polling, because a dialog that never appears
			// gives nothing to poll for.
			AppStarter.settle(1500);
			assertNull("installed " + installed + ": no update dialog", S3SyncTest.updateDialog());
		}
	}
}

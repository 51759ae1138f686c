/*
 * Checks that the power/screen service binds and unbinds the DRM service in MainActivityHds as the
 * screen and the charger change. main.mConnection is read as the binding, with null meaning
 * unbound. Each step flips the interactive state through the PowerManager shadow, then advances
 * the main looper six seconds so any work posted with a delay up to then runs before the check.
 * runPowerService must follow startMain, because the intent it runs is the one recorded during
 * that start.
 */
package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.quanoren.doze.services.MyService_PowerScreen_Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.AppStarter;

/** S5: screen off while not charging unbinds the DRM service; screen on binds it again. */
@RunWith(RobolectricTestRunner.class)
public class S5PowerTest {

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
	}

	/** The power/screen service the splash started, run as Android would. */
	private static void runPowerService() {
		// Robolectric runs no started service on its own, so the recorded intent is delivered to a
		// service built here.
		Intent started = AppStarter.startedService(MyService_PowerScreen_Status.class);
		assertNotNull("the splash started the power/screen service", started);
		Robolectric.buildService(MyService_PowerScreen_Status.class, started).create().startCommand(0, 1);
	}

	@Test
	public void screenOffOnBatteryUnbindsDrmAndScreenOnBindsAgain() {
		Application app = RuntimeEnvironment.getApplication();
		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		// The screen counts as on before the start, so the app begins in the interactive state.
		shadowOf(power).setIsInteractive(true);
		MainActivityHds main = AppStarter.startMain(); // on battery (discharging)
		runPowerService();
		assertNotNull("bound after start", main.mConnection);

		shadowOf(power).setIsInteractive(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull("screen off on battery: DRM service unbound", main.mConnection);

		shadowOf(power).setIsInteractive(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNotNull("screen on: DRM service bound again", main.mConnection);
	}

	/** Started on the charger: screen off keeps the DRM service bound; unplugged, screen off unbinds it. */
	@Test
	public void screenOffWhileChargingKeepsDrmBoundAndUnpluggedUnbindsIt() {
		Application app = RuntimeEnvironment.getApplication();
		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		shadowOf(power).setIsInteractive(true);
		// This start, unlike startMain() in the test above, leaves Utilities.mFlagPowerConnected
		// true, as checked below.
		MainActivityHds main = AppStarter.startMain(true, null);
		runPowerService();

		shadowOf(power).setIsInteractive(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNotNull("charging: still bound", main.mConnection);
		assertEquals(true, com.quanoren.utils.Utilities.mFlagPowerConnected);

		// screen on, the charger unplugged (the system's broadcasts), then screen off
		shadowOf(power).setIsInteractive(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// The battery state changes before the disconnect broadcast, so anything reading it on
		// that broadcast finds the device unplugged.
		AppStarter.setBattery(false);
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// The screen goes off only after the unplug, so this off event is handled on battery.
		shadowOf(power).setIsInteractive(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull("unplugged, screen off: DRM service unbound", main.mConnection);
	}
}

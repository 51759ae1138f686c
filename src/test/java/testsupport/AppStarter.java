package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.SplashActivity;
import com.quanoren.utils.AppPreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/**
 * Starts the app as the launcher does, for tests: SplashActivity with MAIN/LAUNCHER, the splash's
 * permissions granted, the splash left to finish (DRM binding broadcast, homepage posters), then
 * MainActivityHds from the intent the splash started, and the finished splash destroyed.
 */
public final class AppStarter {

	/** What the splash asks for (AppPermissionController's list). */
	public static final String[] PERMISSIONS = { "android.permission.READ_PHONE_STATE",
			"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
			"android.permission.ACCESS_FINE_LOCATION" };

	private AppStarter() {
	}

	/** The MAIN/LAUNCHER intent of the app. */
	public static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
		return intent;
	}

	/**
	 * Makes the next launch start as in a new process: the app's process-wide singletons (which
	 * keep the first Context they were given, the poster list, listeners) are dropped, as a new
	 * process would not have them. Robolectric gives each test a new Application but keeps the
	 * classes' static state for the whole JVM.
	 */
	public static void freshProcess() {
		reset("com.quanoren.utils.ReferenceWraper", "refrenceWraper", null);
		reset("com.quanoren.controller.AppPermissionController", "instance", null);
		reset("com.quanoren.controller.AppPermissionController", "phoneState", true);
		reset("com.quanoren.controller.AppPermissionController", "externalStorage", true);
		reset("com.ixtania.utils.AccessDrmClass", "mInstance", null);
		reset("com.ixtania.utils.DRMCustomNotifier", "instance", null);
		reset("com.quanoren.doze.services.DozeModenotifier", "dozeModenotifier", null);
		reset("com.solvano.common.AppStateListner", "appStateListner", null);
		reset("com.quanoren.activities.MainActivityHds", "mainInstance", null);
		reset("com.quanoren.utils.AppConfiguration", "RELEASE_TAG", "0");
		reset("com.quanoren.utils.AppConfiguration", "downloadIteration", 0);
	}

	/** Sets a static field of the app's code (a process-wide singleton or flag) as a new process has it. */
	public static void reset(String className, String field, Object value) {
		try {
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot reset " + className + "." + field, e);
		}
	}

	/** Grants the splash's permissions and launches it; the splash is then waiting for the DRM agent. */
	public static ActivityController<SplashActivity> launchSplash() {
		return launchSplash(false);
	}

	/** As launchSplash(), on the charger or on battery. */
	public static ActivityController<SplashActivity> launchSplash(boolean charging) {
		stubs.server.StubServer.start();
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PERMISSIONS);
		setBattery(charging);
		return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
	}

	/**
	 * Plays the system's part: the sticky battery broadcast every device holds (charging on the
	 * charger, otherwise discharging on battery).
	 */
	public static void setBattery(boolean charging) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_STATUS,
				charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
		battery.putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the splash finish as it does (main looper and its clock, real network threads) and
	 * returns the intent it started, or null after 30 s.
	 */
	public static Intent awaitNextActivity(SplashActivity splash) {
		return awaitNextActivityWithin(splash, 30000);
	}

	/** As awaitNextActivity, waiting at most ms milliseconds. */
	public static Intent awaitNextActivityWithin(SplashActivity splash, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			sleep(20);
		}
		return null;
	}

	/** Starts the app from the launcher and returns the running MainActivityHds after the splash. */
	public static MainActivityHds startMain() {
		return startMain(null);
	}

	/**
	 * As startMain(); beforeMain (if not null) runs once the splash is done (the DRM agent bound,
	 * the device id known) and before MainActivityHds is created.
	 */
	public static MainActivityHds startMain(Runnable beforeMain) {
		return startMain(false, beforeMain);
	}

	/** As startMain(beforeMain), on the charger or on battery (the system's battery broadcast). */
	public static MainActivityHds startMain(boolean charging, Runnable beforeMain) {
		ActivityController<SplashActivity> splash = launchSplash(charging);
		Intent next = awaitNextActivity(splash.get());
		if (next == null) {
			throw new AssertionError("the splash started nothing");
		}
		if (beforeMain != null) {
			beforeMain.run();
		}
		MainActivityHds main = Robolectric.buildActivity(MainActivityHds.class, next).setup().get();
		if (splash.get().isFinishing()) {
			// as Android does once the next screen shows: the finished splash is destroyed
			splash.pause().stop().destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Idles the main looper until the condition holds or 30 s pass (for real network threads). */
	public static boolean idleUntil(java.util.function.BooleanSupplier condition) {
		return idleUntil(condition, 30000);
	}

	/** As idleUntil(condition), waiting at most timeoutMs milliseconds. */
	public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	/** Lets the main looper and the real network threads run for ms milliseconds. */
	public static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The preferences the app's sign-in leaves (agreement accepted, XPS login done, subscriber,
	 * friendly name set).
	 */
	public static void signIn(String sub, String friendlyName) {
		AppPreferenceManager p = AppPreferenceManager.getInstance();
		p.setAgreedBoolean();
		p.setXPSLogineBoolean(true);
		p.setSubId(sub);
		p.setFriendlyName(friendlyName);
		p.setFNAME();
	}

	/** Takes the started activities off the queue up to the first of the given type, and returns it. */
	public static Intent nextStarted(Class<? extends android.app.Activity> type) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
			if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " started");
	}

	/** The last start of the given service the app asked for (the starts taken off the queue), or null. */
	public static Intent startedService(Class<? extends android.app.Service> type) {
		Intent started = null;
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (type.getName().equals(i.getComponent().getClassName())) {
				started = i;
			}
		}
		return started;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

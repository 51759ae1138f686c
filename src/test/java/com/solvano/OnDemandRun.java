package com.solvano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.solvano.flixapp.HomeScreen;
import com.solvano.flixapp.R;
import com.solvano.flixapp.SplashScreen;
import com.solvano.fragments.CatalogueFragment;
import com.solvano.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import testsupport.AppStarter;

/** Shared steps of the On Demand tests: the signed-in app, its On Demand entry, polling, taps. */
public final class OnDemandRun {

	public static final String SUB = "1000000001";
	public static final String EUD = "EUD-ASHA-PHONE-01";

	private OnDemandRun() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The stand-in server, the On Demand module as a new process has it (Robolectric keeps static
	 * state for the whole JVM), an empty download catalogue of the DRM agent, and the device
	 * signed in and named as the app's own login leaves it.
	 */
	public static void signedInDevice() {
		signedInDevice(SUB, EUD);
	}

	/** As signedInDevice(), for the given subscriber and device. */
	public static void signedInDevice(String sub, String eud) {
		stubs.server.StubServer.start();
		if (Boolean.getBoolean("ondemand.log")) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		for (String[] f : new String[][] { { "com.solvano.flixapp.controller.FlixApp", "mInstance" },
				{ "com.solvano.flixapp.FlixApplicationUtility", "mInstance" },
				{ "com.solvano.command.drm.VGDRMCommandImpl", "singleInstance" },
				{ "com.solvano.util.servicerequests.ServiceRequestUtil", "mInstance" },
				{ "com.solvano.util.NetworkUtil", "mInstance" },
				{ "com.solvano.receivers.connectivity.ConnectivityChangeManager", "mInstance" },
				{ "com.solvano.receivers.call.CallStateManager", "mInstance" },
				{ "com.solvano.bitmap.ImageDownloadManager", "theInstance" },
				{ "com.solvano.util.AssetInfoDownloader", "mInstance" },
				{ "com.solvano.viewmanager.player.NexPlayerWrapper", "mInstance" },
				{ "com.solvano.viewmanager.player.PlayerManager", "playingAsset" },
				{ "com.solvano.reportback.ReportBackManager", "mInstance" },
				{ "com.quanoren.controller.FlixLaunchController", "_instance" } }) {
			AppStarter.reset(f[0], f[1], null);
		}
		com.solvolia.vgdrm.impl.generic.VGDrmLocalCatalogImpl.getInstance().deleteAllAssets();
		AppStarter.signIn(sub, "Asha phone");
		AppPreferenceManager.getInstance().setEUDID(eud);
		// The walkthrough switched off, as in the settings (F11); its own test turns it on.
		PreferenceManager.put(app(), "key_tutorial", false);
	}

	/** The subscriber's On Demand packs (account and device) granted, as play and download need them. */
	public static void entitled(String sub) {
		stubs.server.StubServer.data().grantPack(sub, stubs.server.StubData.ACCOUNT_FLIX);
		stubs.server.StubServer.data().grantPack(sub, stubs.server.StubData.DEVICE_FLIX);
	}

	/** signedInDevice() entitled to On Demand, with the device's storage for downloads. */
	public static void readyToDownload() {
		signedInDevice();
		storage();
		entitled(SUB);
	}

	/** The app started from the launcher, signed in: MainActivityHds, the host of the On Demand entry. */
	public static MainActivityHds host() {
		return AppStarter.startMain();
	}

	/** MainActivityHds's On Demand entry (launchFlixModule -> FlixLaunchController.attemptLogin()), then the splash it opens. */
	public static SplashScreen enterOnDemand() {
		return enterOnDemand(false);
	}

	/** As enterOnDemand(), by a tap on the drawer's On Demand item when fromDrawer. */
	public static SplashScreen enterOnDemand(boolean fromDrawer) {
		MainActivityHds main = host();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		if (fromDrawer) {
			android.widget.ListView drawer = (android.widget.ListView) main.findViewById(R.id.list_slidermenu);
			for (int i = 0; i < drawer.getCount(); i++) {
				if ("TV Plus On Demand".equals(((com.quanoren.fragments.NavDrawerItem) drawer.getItemAtPosition(i)).getTitle())) {
					drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
				}
			}
		} else {
			main.launchFlixModule();
		}
		return follow(main, SplashScreen.class).get();
	}

	/**
	 * F1's path with the intro already seen: the On Demand entry, the splash reading the config,
	 * HomeScreen with the catalogue fragment in place and its first row showing posters (by then
	 * the catalogue's reload on the first network status has replaced the first fragment).
	 */
	public static HomeScreen home() {
		return home(false);
	}

	/** As home(), entered from the drawer when fromDrawer. */
	public static HomeScreen home(boolean fromDrawer) {
		PreferenceManager.put(app(), "is_intro_viewed", true);
		SplashScreen splash = enterOnDemand(fromDrawer);
		if (!splashDone(splash)) {
			throw new AssertionError("the splash started nothing");
		}
		HomeScreen home = follow(splash, HomeScreen.class).get();
		if (!until(() -> home.getFragmentManager().findFragmentById(R.id.container) instanceof CatalogueFragment)) {
			throw new AssertionError("no catalogue");
		}
		row(home, 0);
		return home;
	}

	/**
	 * Lets the splash run as it does (its config request on a real thread, then its 2 s delay on
	 * the main looper's clock) until it starts the next screen; false after 30 s.
	 */
	public static boolean splashDone(SplashScreen splash) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			if (shadowOf(splash).peekNextStartedActivity() != null) {
				return true;
			}
			AppStarter.sleep(20);
		}
		return false;
	}

	/** The device's part for downloads: storage permission granted, 8 GB free on external storage. */
	public static void storage() {
		shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
				2 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
	}

	/** A user's tap on a view, a little later than the last one (the screens drop taps within 1 s). */
	public static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		v.performClick();
	}

	/** The text of a TextView. */
	public static String text(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}

	/** The titles shown by the poster cells of a list. */
	public static java.util.List<String> titles(ViewGroup list) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			android.widget.TextView t = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.child_item_title);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	/** The view of the catalogue fragment HomeScreen shows. */
	public static View catalogue(HomeScreen home) {
		return home.getFragmentManager().findFragmentById(R.id.container).getView();
	}

	/** The horizontal list of the given row of the catalogue, once it shows posters. */
	public static com.solvano.customcomponent.HorizontalListView row(HomeScreen home, int index) {
		// The catalogue shown is read at each poll: the first network status Home hears reloads it
		// (handlePostAction "online_action"), so the first catalogue fragment may be replaced.
		java.util.function.Supplier<android.widget.ListView> rows = () -> (android.widget.ListView) catalogue(home).findViewById(R.id.two_way_scroll_view);
		if (!until(() -> rows.get().getChildCount() > index && ((ViewGroup) rows.get().getChildAt(index).findViewById(R.id.horizontal_list)).getChildCount() > 0)) {
			throw new AssertionError("row " + index + " shows nothing");
		}
		return (com.solvano.customcomponent.HorizontalListView) rows.get().getChildAt(index).findViewById(R.id.horizontal_list);
	}

	/** Taps the first poster of the first row (The River Town) and returns the details view (PIFragment). */
	public static View openFirstItem(HomeScreen home) {
		com.solvano.customcomponent.HorizontalListView row = row(home, 0);
		tap(row, row.getChildAt(0));
		if (!until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof com.solvano.fragments.PIFragment
				&& home.getFragmentManager().findFragmentById(R.id.details_frame).getView() != null)) {
			throw new AssertionError("no details");
		}
		return home.getFragmentManager().findFragmentById(R.id.details_frame).getView();
	}

	/**
	 * Taps Download on the details of the first item (openFirstItem), waits until the DRM agent
	 * holds it (VOD-1001) and returns the details view.
	 */
	public static View downloadFirstItem(HomeScreen home) {
		View pi = openFirstItem(home);
		pi.findViewById(R.id.download_btn).performClick();
		if (!until(() -> com.solvano.command.drm.VGDRMCommandImpl.getInstance().getDownloadedAssetByID("VOD-1001") != null)) {
			throw new AssertionError("not downloaded");
		}
		return pi;
	}

	/** Opens My Videos from Home's header and returns its view once its grid shows the given number of items. */
	public static View myVideos(HomeScreen home, int items) {
		click(home.findViewById(R.id.my_videos_header));
		if (!until(() -> home.getFragmentManager().findFragmentById(R.id.details_frame) instanceof com.solvano.fragments.MyVideosFragment)) {
			throw new AssertionError("no My Videos");
		}
		View myVideos = home.getFragmentManager().findFragmentById(R.id.details_frame).getView();
		android.widget.GridView grid = (android.widget.GridView) myVideos.findViewById(R.id.myvideos_details);
		if (!until(() -> grid.getChildCount() == items)) {
			throw new AssertionError("My Videos shows " + grid.getChildCount() + " items");
		}
		return myVideos;
	}

	/** The popup HomeScreen shows (tag "blurred_alert"), or null. */
	public static android.app.DialogFragment popup(Activity screen) {
		return (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("blurred_alert");
	}

	/** The content of the popup HomeScreen shows, or null while there is none. */
	public static View popupView(Activity screen) {
		android.app.DialogFragment popup = popup(screen);
		return popup == null || popup.getDialog() == null ? null : popup.getDialog().getWindow().getDecorView();
	}

	/** Taps the middle of a child of a list (as a finger would) and lets the tap be confirmed. */
	public static void tap(ViewGroup list, View child) {
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Idles the main looper until the condition holds (at most 30 s, for real network threads). */
	public static boolean until(BooleanSupplier cond) {
		return AppStarter.idleUntil(cond);
	}

	/** Starts the activity of the given type that the given one started (the intent Android would deliver). */
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
			next = shadowOf(from).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError("not started: " + type.getName());
		}
		return Robolectric.buildActivity(type, next).setup();
	}
}

package com.ixtania.tatasky_etv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixtania.utils.AccessDrmClass;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.solvolia.vgdrm.NAVUIComponent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import testsupport.AppStarter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the Live TV tests: the signed-in device, the entry, following started activities, polling. */
public final class LiveTvRun {

	public static final String SUB = "1000000001";
	public static final String EUD = "EUD-ASHA-PHONE-01";
	/** A subscriber no test grants Live TV (EveryWhereTV "Pending Activation" as the data has it). */
	public static final String SUB_NO_PACK = "1000000002";
	public static final String EUD_NO_PACK = "EUD-VIKRAM-TAB-01";
	public static final String BUNDLED_PAGE = "file:///android_asset/LiveTV/index.html";

	private LiveTvRun() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device as the app's sign-in leaves it (subscriber, EUDID, friendly name) and the DRM wrapper set up as the splash does. */
	public static void signedInDevice() {
		signedInDevice(SUB, EUD);
	}

	public static void signedInDevice(String sub, String eud) {
		stubs.server.StubServer.start();
		// the permissions the splash asked for, granted
		shadowOf(app()).grantPermissions(AppStarter.PERMISSIONS);
		// a device with free storage (1 GB in 4 kB blocks) on its data and external partitions
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 262144, 262144, 262144);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		AppPreferenceManager p = AppPreferenceManager.getInstance();
		p.setSubId(sub);
		p.setEUDID(eud);
		p.setFriendlyName("My phone");
		// a new process: the wrapper's singleton would otherwise keep an earlier test's application
		AppStarter.reset(AccessDrmClass.class.getName(), "mInstance", null);
		AccessDrmClass.getInstance(app());
		AccessDrmClass.setUpDRMA();
	}

	/** The host of the Live TV entry: MainActivityHds (what launchEveryWhereTv and the launch controller run in). */
	public static MainActivityHds host() {
		MainActivityHds main = Robolectric.buildActivity(MainActivityHds.class).get();
		AppStarter.reset(MainActivityHds.class.getName(), "mainInstance", main);
		// launchEveryWhereTv ignores a tap within 1.1 s of the clock's start
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return main;
	}

	/**
	 * L1 as the tests of the later jobs need it: the Live TV entry for the subscriber with the pack
	 * (granted here), EtvLaunchActivity with the bundled page loaded, and the splash removed by the
	 * page through the bridge.
	 */
	public static EtvLaunchActivity launchLiveTv() {
		stubs.server.StubServer.data().grantPack(SUB, stubs.server.StubData.EVERYWHERE_TV);
		host().launchEveryWhereTv();
		follow(TransparentActivity.class);
		EtvLaunchActivity etv = follow(EtvLaunchActivity.class).get();
		final NAVUIComponent navUi = navUi(etv);
		if (!until(() -> BUNDLED_PAGE.equals(web(navUi).getLastLoadedUrl()))) {
			throw new AssertionError("the web UI was not loaded");
		}
		bridge(navUi).UI_onRemoveSplashScreen();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return etv;
	}

	/** What the tests of L2-L6 start from: launchLiveTv() for the signed-in device, its Live TV component and bridge. */
	public static final class Entry {
		public final EtvLaunchActivity etv;
		public final NAVUIComponent navUi;
		public final com.solvolia.vgdrm.JSClient bridge;

		private Entry(EtvLaunchActivity etv) {
			this.etv = etv;
			this.navUi = navUi(etv);
			this.bridge = bridge(navUi);
		}
	}

	/** signedInDevice(), then launchLiveTv(). */
	public static Entry signedInLiveTv() {
		signedInDevice();
		return new Entry(launchLiveTv());
	}

	/** The bridge the page calls (window.UIListener). */
	public static com.solvolia.vgdrm.JSClient bridge(NAVUIComponent navUi) {
		return (com.solvolia.vgdrm.JSClient) web(navUi).getJavascriptInterface("UIListener");
	}

	/** Every javascript:AppNotified(...) the app sent to the page so far. */
	public static List<String> notified(NAVUIComponent navUi) {
		List<String> out = new ArrayList<String>();
		for (String url : loadedUrls(navUi)) {
			if (url.startsWith("javascript:AppNotified(")) {
				out.add(url.substring("javascript:AppNotified(".length(), url.length() - 1));
			}
		}
		return out;
	}

	/** The URLs the web view was given, oldest first (tests run with RecordingWebView as WebView's shadow). */
	public static List<String> loadedUrls(NAVUIComponent navUi) {
		return ((RecordingWebView) org.robolectric.shadow.api.Shadow.extract(navUi.getWebView())).urls();
	}

	/** No network: neither Wi-Fi nor mobile data connected (what the app's internet checks read). */
	@SuppressWarnings("deprecation")
	public static void offline() {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.shadows.ShadowConnectivityManager scm = shadowOf(cm);
		for (int type : new int[] { android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE }) {
			scm.setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
		}
		scm.setActiveNetworkInfo(null);
	}

	/** Moves the stored Live TV launch time the given number of hours back. */
	public static void launchedHoursAgo(int hours) {
		AppPreferenceManager.getInstance().setETVLaunchTimeStamp(System.currentTimeMillis() - hours * 3600000L);
	}

	/** Idles the main looper until the condition holds (at most 10 s; real network threads run meanwhile). */
	public static boolean until(BooleanSupplier cond) {
		return AppStarter.idleUntil(cond);
	}

	/** The activities started so far, in order (the intents Android would deliver), taken off the queue. */
	public static List<Intent> started() {
		List<Intent> all = new ArrayList<Intent>();
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
			all.add(next);
		}
		return all;
	}

	/** Waits until an activity of the given type is started, then starts it as Android would. */
	public static <T extends Activity> ActivityController<T> follow(final Class<T> type) {
		final Intent[] found = new Intent[1];
		until(() -> {
			for (Intent i : started()) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		if (found[0] == null) {
			throw new AssertionError("not started: " + type.getName());
		}
		return Robolectric.buildActivity(type, found[0]).setup();
	}

	/** The Live TV component EtvLaunchActivity hosts. */
	public static NAVUIComponent navUi(EtvLaunchActivity activity) {
		return (NAVUIComponent) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	public static ShadowWebView web(NAVUIComponent navUi) {
		WebView w = navUi.getWebView();
		return shadowOf(w);
	}
}

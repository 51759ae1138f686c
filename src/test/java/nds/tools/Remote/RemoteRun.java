package nds.tools.Remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomNotifier;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgQuickRemote;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.utils.Utilities;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.box.StubBox;
import testsupport.AppStarter;

/**
 * What the remote's tests share: the stand-ins started, the phone on Wi-Fi, the UPnP service
 * bindable (Robolectric creates no service on bindService), the remote's process-wide state as a
 * fresh start has it, and bounded waiting on the real network threads.
 */
final class RemoteRun {

	private ServiceController<BrowserUpnpService> upnp;
	private ActivityController<BrowseActivity> browse;

	/** Starts the stand-ins, joins Wi-Fi and makes BrowserUpnpService bindable. */
	static RemoteRun start() {
		stubs.server.StubServer.start();
		StubBox.start();
		StubBox.clear();
		freshProcess();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		RemoteRun run = new RemoteRun();
		run.upnp = Robolectric.buildService(BrowserUpnpService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BrowserUpnpService.class),
				run.upnp.get().onBind(null));
		return run;
	}

	/** The app started from the launcher as a signed-in subscriber's (testsupport.AppStarter). */
	static MainActivityHds startMain() {
		AppStarter.signIn("1000000001", "Asha phone");
		return AppStarter.startMain();
	}

	/** Taps the drawer's Wi-Fi Remote entry and returns the browse screen it starts. */
	static ActivityController<BrowseActivity> wifiRemoteFromDrawer(MainActivityHds main) {
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		return Robolectric.buildActivity(BrowseActivity.class, AppStarter.nextStarted(BrowseActivity.class)).setup();
	}

	/** Keeps the given browse screen to close in stop(), and returns it. */
	BrowseActivity keep(ActivityController<BrowseActivity> screen) {
		browse = screen;
		return screen.get();
	}

	/**
	 * From the started app: the drawer's Wi-Fi Remote, the stand-in box chosen in the list as a
	 * user does; waits for its VNC session and the quick remote that then shows.
	 */
	static FrgQuickRemote openRemote(MainActivityHds main) {
		ActivityController<BrowseActivity> browse = wifiRemoteFromDrawer(main);
		chooseBox(browse);
		browse.pause().stop().destroy();
		if (!AppStarter.idleUntil(() -> shown(main) instanceof FrgQuickRemote)) {
			throw new AssertionError("no quick remote after the box was chosen: " + shown(main));
		}
		return (FrgQuickRemote) shown(main);
	}

	/** The fragment on top in the main screen's container. */
	static Fragment shown(MainActivityHds main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Chooses the stand-in box on the browse screen as a user does (list after the discovery
	 * delay, tap) and waits for its VNC session.
	 */
	static void chooseBox(ActivityController<BrowseActivity> browse) {
		BrowseActivity a = browse.get();
		if (!AppStarter.idleUntil(() -> a.adapter.getCount() == 1)) {
			throw new AssertionError("the box was not listed");
		}
		passDiscoveryDelay();
		ListView list = a.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		if (!AppStarter.idleUntil(() -> Utils.vncConnStatus && StubBox.sessions() == 1)) {
			throw new AssertionError("no VNC session with the box");
		}
	}

	/** Closes the kept browse screen and the VNC session and shuts the UPnP stack down (its sockets and threads). */
	void stop() {
		if (browse != null) {
			browse.pause().stop().destroy();
		}
		Utils.closeVNC();
		if (upnp != null) {
			upnp.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The static state a new process starts with (one test sandbox runs several tests). */
	static void freshProcess() {
		Utils.closeVNC();
		Utils.jvnc = null;
		Utils.urlip = "";
		Utils.urlport = null;
		Utils.hostAddress = null;
		Utils.vncConnStatus = false;
		BrowseRegistryListener.resetBrowseRegistryListener();
		BuntiChintu.getInstance().resetDeviceObjects();
		BuntiChintu.getInstance().setUPNPServiceObject(null);
		BuntiChintu.getInstance().setDroidUpnpService(null);
		MainServiceConnection.upnpService = null;
		BrowseActivity.dialog = null;
		WiFiRemoteController.getInstance(null).setKeyToBeSentAfterDiscovery("");
		FrgDialogMoreInfo.mFlagWatchnow = true;
		Utilities.mFlagWiFiRemote = false;
		Utilities.mFlagTransferFirstLaunch = false;
		Utilities.mFlagTransferFirstLaunch1 = false;
		Utilities.mFlagTransferFirstLaunch2 = false;
		Utilities.mFlagSearchSTB = false;
		Utilities.flagTick = false;
		AppStarter.reset(CustomNotifier.class.getName(), "instance", null);
	}

	/** Lets the browse screen's 14 s discovery delay pass on the main looper's clock. */
	static void passDiscoveryDelay() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
	}
}

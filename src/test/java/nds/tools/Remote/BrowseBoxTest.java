/*
 * Exercises the box browse screen against a stub box that answers UPnP and VNC. It covers choosing
 * the listed box, the help page for an unreachable box, which discovered devices are listed,
 * reconnecting a saved box and the side-loading flow. Every test starts the stub server and a
 * RemoteRun; tearDown's stop closes the browse screen handed to run.keep, VNC and the UPnP
 * service. The device helpers build Cling RemoteDevice objects and feed them straight to
 * deviceAdded, so the list rules are tested without network discovery. Waits use idleUntil for the
 * network threads and passDiscoveryDelay for the discovery delay on the main looper's clock.
 */
package nds.tools.Remote;

import static nds.tools.Remote.RemoteRun.passDiscoveryDelay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppStarter.idleUntil;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomNotifier;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.SlWiFiLauncher;
import com.quanoren.fragments.FrgQuickRemote;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.ActionArgument;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDN;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.box.StubBox;

/** R1 (pick a box) and R6 (the box help page), and the rules of the box list and its side-loading mode. */
@RunWith(RobolectricTestRunner.class)
public class BrowseBoxTest {

	/**
	 * The host the VNC session is expected to reach; the stubs.ip property must name the address
	 * the stub box serves on, with loopback as the default.
	 */
	private static final String IP = System.getProperty("stubs.ip", "127.0.0.1");

	private RemoteRun run;

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
		run = RemoteRun.start();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * The drawer's Wi-Fi Remote (no box known yet) opens the list; the chosen box's VNC session
	 * opens and the quick remote shows.
	 */
	@Test
	public void r1_choosingTheListedBoxOpensItsVncSession() {
		MainActivityHds main = RemoteRun.startMain();
		BrowseActivity a = run.keep(RemoteRun.wifiRemoteFromDrawer(main));
		// "WR" marks the Wi-Fi remote flow; openFromLauncher checks "SL" for side-loading the same
		// way.
		assertEquals("WR", a.getIntent().getStringExtra("LAUNCH_ACTIVITY_FOR"));
		assertTrue("box listed", idleUntil(() -> a.adapter.getCount() == 1));
		// Rows are tapped only once the discovery delay has passed, the same order
		// RemoteRun.chooseBox uses.
		passDiscoveryDelay();
		ListView list = a.getListView();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Builds the first row from the adapter, both to read its label and to pass as the clicked
		// view.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(StubBox.FRIENDLY_NAME, ((TextView) row.findViewById(R.id.tvDesc)).getText().toString());

		list.performItemClick(row, 0, 0);

		// Requires both the app's connection flag and a session counted by the stub box, so a flag
		// set without a real connection fails.
		assertTrue("VNC session", idleUntil(() -> Utils.vncConnStatus && StubBox.sessions() == 1));
		assertEquals(IP, Utils.hostAddress);
		assertEquals("5900", Utils.urlport);
		assertEquals(StubBox.UDN, BuntiChintu.getInstance().getSTBUDN());
		assertEquals(StubBox.FRIENDLY_NAME, BuntiChintu.getInstance().getSTBName());
		// The choice is stored in the MyPrefWiFiR preferences as an availability flag and the
		// box's descriptor URL.
		SharedPreferences prefs = a.getSharedPreferences("MyPrefWiFiR", 0);
		assertTrue(prefs.getBoolean("DeviceAvailable", false));
		assertEquals(StubBox.descriptorUrl(), prefs.getString("STBUrl", ""));
		assertTrue(a.isFinishing());
		assertTrue("quick remote", idleUntil(() -> RemoteRun.shown(main) instanceof FrgQuickRemote));
	}

	/** A box that no longer answers gives the no-connection message, whose Help opens the help page. */
	@Test
	public void r6_helpOfTheUnreachableBoxMessageShowsTheHelpPage() throws Exception {
		MainActivityHds main = RemoteRun.startMain();
		BrowseActivity a = run.keep(RemoteRun.wifiRemoteFromDrawer(main));
		assertTrue(idleUntil(() -> a.adapter.getCount() == 1));
		passDiscoveryDelay();
		// The box goes offline only after it has been listed, so the tap finds a listed box that
		// no longer answers.
		StubBox.setOnline(false);
		ListView list = a.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(a.getString(R.string.ma_no_wifi_2001), shadowOf(dialog).getMessage().toString());
		// No session may have been opened on the unreachable box.
		assertEquals(0, StubBox.sessions());
		// The negative button is the message's Help; it starts ConnectionDialog as an intent.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work before the started intent is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConnectionDialog.class.getName(), help.getComponent().getClassName());
		// Robolectric only records the intent, so the help activity is built from it here and torn
		// down by hand below, since run.keep does not hold it.
		ActivityController<ConnectionDialog> page = Robolectric.buildActivity(ConnectionDialog.class, help).setup();
		WebView web = (WebView) page.get().findViewById(R.id.webStbHelp);
		assertEquals("file:///android_asset/html/stb_help.html", shadowOf(web).getLastLoadedUrl());
		// Reads the asset directly as well, so the test fails if the help file is missing or lacks
		// the Wi-Fi text.
		try (InputStream in = page.get().getAssets().open("html/stb_help.html")) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Wi-Fi"));
		}
		page.get().findViewById(R.id.closebtn).performClick();
		assertTrue(page.get().isFinishing());
		page.pause().stop().destroy();

		// The same page as a pop-up over the main screen (the Help of the no-box-found message).
		main.showWiFiConnectionPopUp();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The pop-up is the com.quanoren.fragments ConnectionDialog, added under an empty tag, so
		// it is looked up by "" and must be gone after Close.
		android.app.Fragment popUp = main.getFragmentManager().findFragmentByTag("");
		assertTrue(popUp instanceof com.quanoren.fragments.ConnectionDialog);
		WebView popUpWeb = (WebView) popUp.getView().findViewById(R.id.webStbHelp);
		assertEquals("file:///android_asset/html/stb_help.html", shadowOf(popUpWeb).getLastLoadedUrl());
		popUp.getView().findViewById(R.id.closebtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.getFragmentManager().findFragmentByTag("") == null);
	}

	/**
	 * Kept: hydrated devices of the maker ("NDS" in the manufacturer) offering RemoteUIServer or
	 * ContentDirectory, one row per host (a second device on the box's host replaces its row).
	 */
	@Test
	public void listKeepsHydratedNdsBoxesOneRowPerHost() throws Exception {
		BrowseActivity a = openFromWifiRemoteLauncher();
		assertTrue(idleUntil(() -> a.adapter.getCount() == 1));
		URL boxBase = new URL(StubBox.descriptorUrl());

		// Each of these three devices breaks one rule: a maker without "NDS", a service type that
		// is neither RemoteUIServer nor ContentDirectory, and a service with no actions.
		a.deviceAdded(device("uuid:other-maker", "http://127.0.0.2:8080/", "Other Box", "Acme", true, "RemoteUIServer"));
		a.deviceAdded(device("uuid:no-service", "http://127.0.0.3:8080/", "Printer", "NDS Ltd", true, "Printer"));
		a.deviceAdded(device("uuid:not-hydrated", "http://127.0.0.4:8080/", "Half Box", "NDS Ltd", false, "RemoteUIServer"));
		// The condition never holds, so this idles for the whole bound of 200 before the count is
		// checked, giving any asynchronous add its chance.
		idleUntil(() -> false, 200);
		assertEquals(1, a.adapter.getCount());

		// new URL(boxBase, "/") keeps the stub box's scheme, host and port with the path "/". This
		// device shares the box's host under another UDN, so it replaces the box's row.
		a.deviceAdded(device("uuid:media-part", new URL(boxBase, "/").toString(), "Living Room Media", "NDS Ltd", true,
				"ContentDirectory"));
		a.deviceAdded(device("uuid:second-box", "http://127.0.0.5:8080/", "Bedroom", "NDS Ltd", true, "RemoteUIServer"));
		// Two rows: the replaced one and Bedroom on its own host.
		assertTrue(idleUntil(() -> a.adapter.getCount() == 2));
		// The replacement keeps the replaced row's position 0.
		assertEquals("Living Room Media", a.adapter.getItem(0).getDevice().getDetails().getFriendlyName());
		assertEquals("Bedroom", a.adapter.getItem(1).getDevice().getDetails().getFriendlyName());
	}

	/**
	 * The box chosen before (its UDN saved) is not listed but taken again by itself when it answers
	 * after the discovery delay, with a VNC session to its host and port.
	 */
	@Test
	public void savedBoxIsReconnectedWithoutTheList() {
		// The box's UDN is saved and the box is kept offline, so the first discovery finds nothing
		// before the delay ends.
		BuntiChintu.getInstance().setSTBUDN(StubBox.UDN);
		StubBox.setOnline(false);
		BrowseActivity a = openFromWifiRemoteLauncher();
		passDiscoveryDelay();
		StubBox.setOnline(true);
		shadowOf(a).clickMenuItem(0); // search the network again

		assertTrue("VNC session", idleUntil(() -> Utils.vncConnStatus && StubBox.sessions() == 1));
		assertEquals(IP, Utils.hostAddress);
		// urlip holds the box's full descriptor URL, not just its host.
		assertEquals("the remotes' probe URL", StubBox.descriptorUrl(), Utils.urlip);
		// The saved box is connected without ever being listed, so the adapter stays empty and the
		// list hidden.
		assertEquals(0, a.adapter.getCount());
		assertEquals(StubBox.UDN, BuntiChintu.getInstance().getWifiRemoteDeviceDisplay().getDevice().getIdentity()
				.getUdn().toString());
		assertFalse(a.lv.getVisibility() == View.VISIBLE);
	}

	/**
	 * Side-loading, as MainActivityHds.launchSideLoading starts it: Close hands over to the
	 * other-Wi-Fi flow once; the discovery delay that ends after it does nothing more.
	 */
	@Test
	public void closeInSideLoadingHandsOverToOtherWifiOnce() {
		// This flag is set as the side-loading launch sets it; the box is offline, so nothing is
		// listed.
		Utilities.mFlagTransferFirstLaunch1 = true;
		StubBox.setOnline(false);
		List<Integer> events = new ArrayList<>();
		// Records the event type of every notification, so the test can show exactly one event,
		// type 5, and none added when the delay later ends.
		CustomNotifier.getInstance().registerListener(e -> events.add(e.eventType));
		BrowseActivity a = openFromLauncher(SlWiFiLauncher.FLOW_SIDE_LOADING, "SL");
		a.findViewById(R.id.btn_close).performClick();
		assertTrue(a.isFinishing());
		passDiscoveryDelay();
		assertEquals(Arrays.asList(5), events);
	}

	/**
	 * Side-loading: a box whose device and same-host sibling both lack ContentDirectory is refused
	 * (the unsupported message); nothing is handed a side-loading device.
	 */
	@Test
	public void sideLoadingBoxWithoutContentDirectoryIsUnsupported() throws Exception {
		List<Integer> events = new ArrayList<>();
		CustomNotifier.getInstance().registerListener(e -> events.add(e.eventType));
		BrowseActivity a = openFromLauncher(SlWiFiLauncher.FLOW_SIDE_LOADING, "SL");
		assertTrue(idleUntil(() -> a.adapter.getCount() == 1));
		// Both added devices share a host other than the stub box's and offer only RemoteUIServer.
		String base = "http://127.0.0.9:8080/";
		a.deviceAdded(device("uuid:remote-part", base, "Remote Part", "NDS Ltd", true, "RemoteUIServer"));
		// The second device uses the stub box's descriptor URL as its descriptor; it replaces
		// "Remote Part" on the shared host.
		a.deviceAdded(device("uuid:remote-only", base, StubBox.descriptorUrl(), "Remote Only", "NDS Ltd", true,
				"RemoteUIServer"));
		// Two rows: the stub box and "Remote Only" at position 1.
		assertTrue(idleUntil(() -> a.adapter.getCount() == 2 && a.adapter.getItem(1).getDevice().getDetails()
				.getFriendlyName().equals("Remote Only")));
		passDiscoveryDelay();
		ListView list = a.getListView();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

		// Refused: no side-loading device is set, no event is sent and the browse screen stays
		// open.
		assertEquals(null, BuntiChintu.getInstance().getSideLoadingDeviceDisplay());
		assertTrue(events.isEmpty());
		assertFalse(a.isFinishing());
	}

	/** What the drawer's Wi-Fi Remote does when no box is known: its launcher starts the browse screen. */
	private BrowseActivity openFromWifiRemoteLauncher() {
		return openFromLauncher(SlWiFiLauncher.FLOW_WIFI_REMOTE, "WR");
	}

	private BrowseActivity openFromLauncher(int flow, String mode) {
		Application app = RuntimeEnvironment.getApplication();
		// Starts the browse screen through the launcher as the app does. Robolectric records the
		// intent instead of starting it, so it is checked and then built into an activity.
		ReferenceWraper.getRefrenceWraper(app).getslFiLauncher(app).startBrowseDevicesForResult(flow, app);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowseActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(mode, started.getStringExtra("LAUNCH_ACTIVITY_FOR"));
		// Kept so that run.stop closes it after the test.
		return run.keep(Robolectric.buildActivity(BrowseActivity.class, started).setup());
	}

	private static RemoteDevice device(String udn, String base, String name, String maker, boolean hydrated,
			String serviceType) throws Exception {
		return device(udn, base, new URL(new URL(base), "desc.xml").toString(), name, maker, hydrated, serviceType);
	}

	private static RemoteDevice device(String udn, String base, String descriptor, String name, String maker,
			boolean hydrated, String serviceType) throws Exception {
		URL url = new URL(base);
		// The service type and id both come from serviceType; for example, "Printer" gives the
		// type urn:schemas-upnp-org:service:Printer:1.
		RemoteService service = new RemoteService(
				ServiceType.valueOf("urn:schemas-upnp-org:service:" + serviceType + ":1"),
				"urn:upnp-org:serviceId:" + serviceType, new URL(url, "scpd.xml"), new URL(url, "/ctl"),
				new URL(url, "/evt"));
		// Only a hydrated device gets an action on its service, so an unhydrated one has a service
		// with no actions; that is the difference the list rule checks.
		if (hydrated) {
			service.setActions(new Action[] { new Action("Browse", new ActionArgument[0]) });
		}
		// 1800 is the identity's max age in seconds; the device gets one service and its details
		// carry the friendly name and the maker.
		return new RemoteDevice(new RemoteDeviceIdentity(new UDN(udn), 1800, new URL(descriptor)),
				new DeviceDetails(url, name, new ManufacturerDetails(maker)), new RemoteService[] { service });
	}
}

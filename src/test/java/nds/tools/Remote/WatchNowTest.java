package nds.tools.Remote;

import static nds.tools.Remote.RemoteRun.passDiscoveryDelay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppStarter.idleUntil;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.Global;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.fragments.FrgSearch;
import com.quanoren.guide.GuideRun;
import com.quanoren.utils.UiHelperClass;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.box.StubBox;
import stubs.server.StubServer;
import testsupport.AppStarter;

/** R5: Watch now of a programme on air (G2's programme details) tunes the box to its channel. */
@RunWith(RobolectricTestRunner.class)
public class WatchNowTest {

	private static final int KEY_0 = 0x30, KEY_1 = 0x31, KEY_2 = 0x32, KEY_7 = 0x37;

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

	/** No box chosen yet: the (four-digit) channel waits while the box is chosen, then goes out as it is once VNC opens. */
	@Test
	public void r5_watchNowWithNoBoxQueuesTheChannelUntilTheBoxIsChosen() {
		MainActivityHds main = RemoteRun.startMain();
		clickWatchNow(main, 1207, "1207");

		assertEquals("1207", WiFiRemoteController.getInstance(null).getKeyToBeSentAfterDiscovery());
		BrowseActivity a = run.keep(
				Robolectric.buildActivity(BrowseActivity.class, AppStarter.nextStarted(BrowseActivity.class)).setup());
		assertTrue(idleUntil(() -> a.adapter.getCount() == 1));
		passDiscoveryDelay();
		assertTrue(StubBox.keys().isEmpty());
		ListView list = a.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

		assertTrue(idleUntil(() -> StubBox.keys().size() >= 4));
		assertEquals(Arrays.asList(KEY_1, KEY_2, KEY_0, KEY_7), StubBox.keys());
		assertTrue("queue emptied",
				idleUntil(() -> WiFiRemoteController.getInstance(null).getKeyToBeSentAfterDiscovery().isEmpty()));
	}

	/**
	 * A box already chosen: the channel goes out at once, padded to four digits, with a who's-watching
	 * ping only while the social switch of the settings (C11) is on.
	 */
	@Test
	public void r5_watchNowWithTheBoxChosenSendsTheChannelAtOnce() {
		MainActivityHds main = RemoteRun.startMain();
		RemoteRun.openRemote(main);
		StubBox.clear();
		int pings = StubServer.data().whosWatchingCount("0101");
		GuideRun.drawerItem(main, "Settings", () -> shadowOf(android.os.Looper.getMainLooper()).idle());
		ToggleButton social = (ToggleButton) FrgDialogSettings.getInstanace().getView().findViewById(R.id.tgl_social_watching);
		social.performClick();

		clickWatchNow(main, 101, "1001");

		assertTrue("sent with the main looper left idle", GuideRun.poll(() -> { }, () -> StubBox.keys().size() >= 4));
		assertTrue("then the wait ends", idleUntil(() -> !UiHelperClass.myDialog.isShowing()));
		assertEquals(Arrays.asList(KEY_0, KEY_1, KEY_0, KEY_1), StubBox.keys());
		assertEquals(0, StubBox.sessions());
		assertEquals("no ping with the switch off", pings, StubServer.data().whosWatchingCount("0101"));

		social.performClick();
		clickWatchNow(main, 101, "1001");
		assertTrue(idleUntil(() -> StubBox.keys().size() >= 8 && StubServer.data().whosWatchingCount("0101") > pings));
		assertEquals(pings + 1, StubServer.data().whosWatchingCount("0101"));
	}

	/** Watch now of a channel the search found: the box chosen, the channel goes out off the main thread. */
	@Test
	public void r5_watchNowFromTheSearchSendsTheChannelOffTheMainThread() {
		MainActivityHds main = RemoteRun.startMain();
		RemoteRun.openRemote(main);
		StubBox.clear();
		GuideRun.drawerItem(main, "Search", () -> shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)));
		View search = main.getSupportFragmentManager().findFragmentByTag(FrgSearch.class.getName()).getView();
		((EditText) search.findViewById(R.id.searchtxt)).setText("acme");
		search.findViewById(R.id.searchbtn).performClick();
		ExpandableListView list = (ExpandableListView) search.findViewById(R.id.list_search_result);
		assertTrue("results", idleUntil(() -> list.getExpandableListAdapter() != null));
		list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.btn_search_watch).performClick();

		assertTrue("sent with the main looper left idle", GuideRun.poll(() -> { }, () -> StubBox.keys().size() >= 4));
		assertEquals(Arrays.asList(KEY_0, KEY_1, KEY_0, KEY_1), StubBox.keys());
	}

	/** Details closed while they load: the wait ends and nothing is done on the closed dialog. */
	@Test
	public void r5_detailsClosedWhileLoadingOnlyEndTheWait() {
		MainActivityHds main = RemoteRun.startMain();
		FrgDialogMoreInfo details = showDetails(main, 101, "1001");
		assertTrue("loading", UiHelperClass.myDialog.isShowing());
		details.getView().findViewById(R.id.btn_close_moreinfo).performClick();

		assertTrue("wait dismissed", idleUntil(() -> !UiHelperClass.myDialog.isShowing()));
	}

	/**
	 * Opens the details of the programme on air on the channel, as the channel schedule's today
	 * list does, and taps Watch now once they have loaded.
	 */
	private static void clickWatchNow(MainActivityHds main, int chId, String serviceId) {
		View watchNow = showDetails(main, chId, serviceId).getView().findViewById(R.id.btn_watch_now);
		assertTrue("details loaded", idleUntil(() -> shadowOf(watchNow).getOnClickListener() != null));
		watchNow.performClick();
	}

	/** Shows the details of the programme on air on the channel; they start loading. */
	private static FrgDialogMoreInfo showDetails(MainActivityHds main, int chId, String serviceId) {
		Global.dayFlag = true;
		FrgDialogMoreInfo details = new FrgDialogMoreInfo();
		Bundle args = new Bundle();
		args.putString("SERVICE_ID", serviceId);
		args.putString("CH_ID", String.valueOf(chId));
		args.putString("EVENT_ID", eventOnAir(chId));
		details.setArguments(args);
		details.show(main.getFragmentManager(), "");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return details;
	}

	/** Today's event of the channel on air now, numbered as the stand-in server numbers them. */
	private static String eventOnAir(int chId) {
		try (FileReader in = new FileReader(new File(System.getProperty("stubs.data", "stubs/data"), "events.json"))) {
			JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
			Calendar now = Calendar.getInstance();
			int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
			for (JsonElement s : data.getAsJsonArray("schedules")) {
				if (s.getAsJsonObject().get("chId").getAsInt() != chId) {
					continue;
				}
				JsonArray events = s.getAsJsonObject().getAsJsonArray("events");
				int onAir = 0;
				for (int i = 0; i < events.size(); i++) {
					String[] hm = events.get(i).getAsJsonObject().get("start").getAsString().split(":");
					if (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) <= minute) {
						onAir = i;
					}
				}
				return String.valueOf(chId * 1000 + onAir);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("no schedule for " + chId);
	}
}

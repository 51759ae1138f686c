/*
 * Robolectric tests of the Search screen and the actions its result rows lead to. setUp starts the
 * stub server, launches the signed-in app, opens Search and keeps the FrgSearch. Each test types a
 * query through GuideRun.search, finds result groups by their title ("Channel", "Coming Up"), and
 * builds child rows straight from the adapter to click their buttons or read their text. Recording
 * is checked through the alert that follows and through the last booking held by the stub server.
 */
package com.quanoren.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.Model.SearchResultModel;
import com.ixtania.Parser.XMLParser;
import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogChannels;
import com.quanoren.fragments.FrgDialogSetSubscriber;
import com.quanoren.fragments.FrgSearch;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** G4, G1, G6: the Search screen (drawer item "Search") and what its results open. */
@RunWith(RobolectricTestRunner.class)
public class GuideSearchTest {

	MainActivityHds main;
	/**
	 * Set in setUp and used by child() and search() to reach the result list.
	 */
	FrgSearch search;

	@Before
	public void setUp() {
		StubServer.start();
		main = GuideRun.startMain();
		GuideRun.openDrawerItem(main, "Search");
		search = (FrgSearch) main.getSupportFragmentManager().findFragmentByTag(FrgSearch.class.getName());
		assertNotNull("Search opens the search screen", search);
	}

	/** G4: channels and programmes found by text, then a programme recorded from a result (XML record API). */
	@Test
	public void g4_searchListsChannelsAndProgrammesAndRecordsOne() {
		ExpandableListAdapter a = search("news");
		assertEquals("Acme News", title(a, group(a, "Channel"), 0));
		int coming = group(a, "Coming Up");
		// "news" must also match the channel, which lands in the Channel group, while Coming Up
		// holds the programme once per day.
		assertEquals("Morning News on each of the next 3 days", 3, a.getChildrenCount(coming));
		assertEquals("Morning News", title(a, coming, 0));

		child(a, coming, 0).findViewById(R.id.btn_search_remrec).performClick();
		// The confirmation alert begins with the title, then "on", then the channel name.
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Morning News on Acme News")));
		Map<String, String> b = lastBooking();
		assertEquals("xml", b.get("via"));
		assertEquals(GuideRun.SUB_ID, b.get("subId"));
		assertEquals("Morning News", b.get("title"));
		// The booking's origin must be the https scheme joined to XMLParser.XML_API_HOST.
		assertEquals("booked over TLS", "https://" + XMLParser.XML_API_HOST, b.get("origin"));
	}

	/** G4: a result row reused for a channel with no icon file shows no icon (not the row before's). */
	@Test
	public void g4_reusedRowOfAChannelWithNoIconShowsNone() throws Exception {
		// "la" must match at least two channels, because children 0 and 1 of the Channel group are
		// both used.
		ExpandableListAdapter a = search("la");
		int ch = group(a, "Channel");
		// Icons are read as <chId>.png from internal storage. The test writes an 8x8 PNG for the
		// first channel and deletes any file for the second.
		File dir = Utilities.getInternalStoragePath(main);
		try (FileOutputStream out = new FileOutputStream(new File(dir, ((SearchResultModel) a.getChild(ch, 0)).getChId() + ".png"))) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		new File(dir, ((SearchResultModel) a.getChild(ch, 1)).getChId() + ".png").delete();
		View row = child(a, ch, 0);
		ImageView icon = (ImageView) row.findViewById(R.id.img_search_chicon);
		assertNotNull("the first channel's icon", icon.getDrawable());

		ExpandableListView list = (ExpandableListView) search.getView().findViewById(R.id.list_search_result);
		// Passing the first row as convertView makes the adapter reuse it, so the null check
		// proves the old image is cleared rather than left in place.
		a.getChildView(ch, 1, false, row, list);
		assertNull("no icon of the row before", icon.getDrawable());
	}

	/** G1: a channel result opens the channel's schedule, listed from the server's events. */
	@Test
	public void g1_channelScheduleFromTheServer() {
		ExpandableListAdapter a = search("acme");
		// The channel row's more-info button opens FrgDialogChannels, which lists the schedule in
		// listChPopEvents.
		child(a, group(a, "Channel"), 0).findViewById(R.id.btn_search_moreinf).performClick();
		FrgDialogChannels channel = GuideRun.dialog(main, FrgDialogChannels.class);
		assertTrue("today's schedule", GuideRun.until(() -> titles(channel).size() > 0));
		assertEquals("World Tonight", titles(channel).get(titles(channel).size() - 1));

		// btn_day1 switches to tomorrow. The expected list is the same as GuideRun.NEWS_DAY.
		channel.getView().findViewById(R.id.btn_day1).performClick();
		List<String> day = Arrays.asList("Night Bulletin", "Morning News", "Business Today", "Midday Report", "Prime Time Debate",
				"World Tonight");
		assertTrue("tomorrow's schedule", GuideRun.until(() -> day.equals(titles(channel))));
	}

	/** G6: recording with no subscriber set asks for it, validates it (XML reset; a ten-digit id past the int range) and records (XML record). */
	@Test
	public void g6_setSubscriberValidatesAndRecords() {
		// An empty id sends recording through the subscriber dialog.
		AppPreferenceManager.getInstance().setSubId("");
		ExpandableListAdapter a = search("debate");
		int coming = group(a, "Coming Up");
		child(a, coming, 0).findViewById(R.id.btn_search_remrec).performClick();
		FrgDialogSetSubscriber set = GuideRun.dialog(main, FrgDialogSetSubscriber.class);
		((EditText) set.getView().findViewById(R.id.editSubsId)).setText("2718281828");
		// Continue starts validation. The alert is awaited because the server calls finish
		// asynchronously.
		set.getView().findViewById(R.id.btn_continue).performClick();

		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Prime Time Debate on Acme News")));
		// 2718281828 is larger than Integer.MAX_VALUE (2147483647), so it is stored and sent
		// unchanged only if it is never parsed as an int.
		assertEquals("2718281828", AppPreferenceManager.getInstance().getSubscriberId());
		Map<String, String> b = lastBooking();
		assertEquals("xml", b.get("via"));
		assertEquals("2718281828", b.get("subId"));
		assertEquals("Prime Time Debate", b.get("title"));
	}

	// ------------------------------------------------------------------------------------------

	private ExpandableListAdapter search(String text) {
		return GuideRun.search(search.getView(), text);
	}

	/**
	 * Looks up the group index by title and fails the test if no group has that name.
	 */
	private static int group(ExpandableListAdapter a, String name) {
		for (int g = 0; g < a.getGroupCount(); g++) {
			if (name.equals(a.getGroup(g))) {
				return g;
			}
		}
		throw new AssertionError("no group " + name);
	}

	/**
	 * A new view is inflated on every call, so views returned by separate calls are separate
	 * objects.
	 */
	private View child(ExpandableListAdapter a, int g, int c) {
		ExpandableListView list = (ExpandableListView) search.getView().findViewById(R.id.list_search_result);
		return a.getChildView(g, c, false, null, list);
	}

	private String title(ExpandableListAdapter a, int g, int c) {
		// Only trailing whitespace is stripped, so leading spaces would still fail a comparison.
		return String.valueOf(((TextView) child(a, g, c).findViewById(R.id.txt_serch_title)).getText()).replaceAll("\\s+$", "");
	}

	private static List<String> titles(FrgDialogChannels f) {
		List<String> out = new ArrayList<String>();
		ListView lv = (ListView) f.getView().findViewById(R.id.listChPopEvents);
		ListAdapter a = lv.getAdapter();
		// A null adapter gives an empty list, so until can poll before the schedule is set.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(String.valueOf(((TextView) a.getView(i, null, lv).findViewById(R.id.txtEventName)).getText()));
		}
		return out;
	}

	private static Map<String, String> lastBooking() {
		List<Map<String, String>> all = StubServer.data().bookings();
		// The newest booking is the last one in the stub's list, and there must be at least one.
		assertTrue("a booking kept", all.size() > 0);
		return all.get(all.size() - 1);
	}
}

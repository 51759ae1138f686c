/*
 * Robolectric tests of the guide's lower layers and two search flows: the conversion of feed times
 * from 12-hour to 24-hour form, the parsed programme details, the events written to and read back
 * from the guide database, the per-day download run by RemRecController, and the reminder and
 * subscriber checks reached through the Search screen. setUp starts the stub server before every
 * test and takes the application context. Dates are built relative to today with day(offset), so
 * the expectations hold on any run date. The search flows depend on GuideRun.startMain signing a
 * subscriber in and on the stub server's data.
 */
package com.quanoren.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixtania.Model.EpgModel;
import com.ixtania.Model.MoreInfoModel;
import com.ixtania.Model.Tvmodel;
import com.ixtania.Parser.MoreInfoJsonParser;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.db.DbHelperEpg1;
import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.controller.RemRecController;
import com.quanoren.fragments.FrgDialogSetSubscriber;
import com.quanoren.fragments.FrgSearch;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.UiHelperClass;
import com.quanoren.utils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.server.StubServer;

/** The rules G1-G6 rest on: the feeds' date/time parsing, the reminder time, the events in the DB, refusals. */
@RunWith(RobolectricTestRunner.class)
public class GuideRulesTest {

	/**
	 * Application context for the current test, used as the Context for the helper and database
	 * classes.
	 */
	Application app;

	@Before
	public void setUp() {
		// Started before anything else in each test, so it runs before any app code that may
		// contact the server.
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Calendar.add rolls the month and year over, so on the last day of a month day(1) gives the
	 * first of the next month. Tests append a 12-hour time such as " 8:00 AM" to build feed
	 * timestamps.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
	}

	/** Feed times: 12-hour "h:mm a" into the DB's 24-hour form; programme start/end (clamped at midnight), day and reminder time. */
	@Test
	public void feedTimesParse() {
		UiHelperClass ui = ReferenceWraper.getRefrenceWraper(app).getuiHelperClass(app);
		// 12 AM is the edge case here: 7:05 PM becomes 19:05, but 12:30 AM becomes 00:30, not
		// 12:30.
		assertEquals("2026-03-05 19:05", ui.getDatetimeIn24hrs("2026-03-05 7:05 PM"));
		assertEquals("2026-03-05 00:30", ui.getDatetimeIn24hrs("2026-03-05 12:30 AM"));

		// d is a duration in seconds, held as a string. Start 23:30 plus 5400 s would end at 01:00
		// the next day, so the end is clamped to 23:59.
		MoreInfoModel late = new MoreInfoJsonParser(app, "{\"t\":\"Late Show\",\"c\":\"d\",\"d\":\"5400\",\"s\":\"" + day(2)
				+ " 11:30 PM\",\"sourceList\":[{\"u\":\"\",\"a\":\"http://search.twitter.com/search.json?q=Late\"}]}").getMoreInfo();
		assertEquals("23:30", late.getStartTime24hrs());
		assertEquals("ends past midnight: clamped", "23:59", late.getEndTime24hrs());
		assertEquals(5400, late.getDuration());
		// getDayNum equals the offset passed to day(): 2 here, and 1 for the noon programme.
		assertEquals(2, late.getDayNum());
		assertEquals("", late.getImdbUrl());
		MoreInfoModel noon = new MoreInfoJsonParser(app, "{\"t\":\"Noon\",\"c\":\"d\",\"d\":\"2700\",\"s\":\"" + day(1)
				+ " 12:05 PM\",\"sourceList\":[{\"u\":\"\",\"a\":\"\"}]}").getMoreInfo();
		// 12:05 PM stays 12 in 24-hour form, and adding 2700 s (45 minutes) gives an end of 12:50.
		assertEquals("12:50", noon.getEndTime24hrs());
		assertEquals(1, noon.getDayNum());
		// The UiHelperClass instance method and the static Utilities method must agree at the noon
		// hour and render the start back as 12:05 PM.
		assertEquals("12:05 PM", ui.getReminderHoursMins(noon.getStartTime()));
		assertEquals("12:05 PM", Utilities.getReminderHoursMins(noon.getStartTime()));
	}

	/** Events stored in tbl_epg_events and read back for a day from a time: ended ones and other days left out. */
	@Test
	public void eventsStoredAndReadBack() {
		DbHelperEpg1 db = new DbHelperEpg1(app);
		// The table must start empty so that the counts below cover only the five rows added here.
		assertTrue(db.getTableEmpty());
		UiHelperClass ui = ReferenceWraper.getRefrenceWraper(app).getuiHelperClass(app);
		ArrayList<EpgModel> rows = new ArrayList<EpgModel>();
		// The 60 and 30 values are minutes. Read from 10:0, the 8:00 event ends at 9:00 and is
		// dropped, while the 9:30 event runs to 10:30 and is kept.
		rows.add(new EpgModel(1001, 101, 1, ui.getDatetimeIn24hrs(day(0) + " 8:00 AM"), "", 60, "Ended", "", "", "0"));
		rows.add(new EpgModel(1001, 101, 2, ui.getDatetimeIn24hrs(day(0) + " 9:30 AM"), "", 60, "Running", "series", "PTD", "7001"));
		rows.add(new EpgModel(1001, 101, 3, ui.getDatetimeIn24hrs(day(0) + " 11:00 AM"), "", 30, "Later", "", "", "0"));
		rows.add(new EpgModel(1001, 101, 4, ui.getDatetimeIn24hrs(day(1) + " 9:00 AM"), "", 30, "Tomorrow", "", "", "0"));
		rows.add(new EpgModel(1002, 102, 5, ui.getDatetimeIn24hrs(day(0) + " 10:00 AM"), "", 30, "Other channel", "", "", "0"));
		db.addEpg(rows);

		// Channel "101", day offset 0, from time "10:0": this should return Running and Later in
		// start order and leave out the ended event, tomorrow's event and channel 102's event.
		List<Tvmodel> today = db.getProgramsByChannelId("101", 0, "10:0", false);
		assertEquals(2, today.size());
		assertEquals("Running", today.get(0).getProgrammName());
		// The start time comes back zero-padded with a dot separator, unlike the colon form that
		// was stored.
		assertEquals("09.30", today.get(0).getProgramStartTime());
		assertEquals("60", today.get(0).getDuration());
		assertEquals("2", today.get(0).getEventId());
		assertEquals("7001", today.get(0).getGroupId());
		assertEquals("Later", today.get(1).getProgrammName());
		// From time "0" on day 1, only the single 9:00 event of tomorrow matches.
		List<Tvmodel> tomorrow = db.getProgramsByChannelId("101", 1, "0", false);
		assertEquals(1, tomorrow.size());
		assertEquals("Tomorrow", tomorrow.get(0).getProgrammName());
	}

	/** RemRecController: a day with no events downloads that day's events.zip into tbl_events; then the day counts as stored. */
	@Test
	public void dayFileStoredInTheGuideDb() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// This is a static flag, so the value set here also carries into later tests in the same
		// JVM.
		Utilities.mFlagRRFirst = true;
		RemRecController c = new RemRecController(host);
		// With nothing stored for day 1 the result is 0. The same call returns 2 at the end, once
		// that day's events are present.
		assertEquals(0, c.checkAndUpdateDb(1, null, null, null, null, null));
		int expected = 0;
		// The expected count is the total of the events arrays across every schedule in the stub's
		// events.json, read relative to the working directory.
		for (JsonElement s : JsonParser.parseReader(new FileReader("stubs/data/events.json")).getAsJsonObject().getAsJsonArray("schedules")) {
			expected += s.getAsJsonObject().getAsJsonArray("events").size();
		}
		DbHelperEpg db = new DbHelperEpg(host);
		final int want = expected;
		// The download does not finish inside checkAndUpdateDb. until runs the main looper for up
		// to 30 s until tomorrow's row count matches exactly.
		assertTrue(GuideRun.until(() -> db.checkEventOnDate(day(1)) == want));
		assertEquals(2, c.checkAndUpdateDb(1, null, null, null, null, null));
	}

	/** A reminder set from a search result falls at the programme's start, on its day (12 o'clock included). */
	@Test
	public void searchReminderAtTheProgrammeStart() {
		MainActivityHds main = GuideRun.startMain();
		ExpandableListAdapter a = search(main, "midday");
		// coming stays -1 if no group is titled "Coming Up", and getChildView would then fail.
		int coming = -1;
		for (int g = 0; g < a.getGroupCount(); g++) {
			if ("Coming Up".equals(a.getGroup(g))) {
				coming = g;
			}
		}
		ExpandableListView list = (ExpandableListView) searchView(main).findViewById(R.id.list_search_result);
		// The adapter inflates a new row with no convertView, and the click goes to that row's
		// button rather than to a row laid out by the list.
		a.getChildView(coming, 0, false, null, list).findViewById(R.id.btn_remindme).performClick();
		// The looper runs briefly so the confirmation dialog can appear; after the positive click
		// it runs again so the alarm can be scheduled.
		GuideRun.idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GuideRun.idle(100);
		// The alarm must fall within one second of tomorrow 12:00, which checks that the 12 PM
		// start was not read as midnight.
		GuideRun.alarmTomorrowAt(main, 12, 0);
	}

	/** An unknown subscriber is not validated: nothing stored, nothing recorded. */
	@Test
	public void unknownSubscriberNotValidated() {
		MainActivityHds main = GuideRun.startMain();
		// With the subscriber id cleared, recording asks for an id through FrgDialogSetSubscriber.
		AppPreferenceManager.getInstance().setSubId("");
		// The booking count is taken before the attempt so that the last assertion proves the stub
		// server recorded nothing new.
		int before = StubServer.data().bookings().size();
		ExpandableListAdapter a = search(main, "debate");
		ExpandableListView list = (ExpandableListView) searchView(main).findViewById(R.id.list_search_result);
		a.getChildView(a.getGroupCount() - 1, 0, false, null, list).findViewById(R.id.btn_search_remrec).performClick();
		FrgDialogSetSubscriber set = GuideRun.dialog(main, FrgDialogSetSubscriber.class);
		((EditText) set.getView().findViewById(R.id.editSubsId)).setText("1999999999");
		set.getView().findViewById(R.id.btn_continue).performClick();
		assertTrue(GuideRun.until(() -> "Invalid Subscriber ID.".equals(GuideRun.lastAlert())));
		// The rejected id is not kept, so the preference stays empty.
		assertEquals("", AppPreferenceManager.getInstance().getSubscriberId());
		assertEquals(before, StubServer.data().bookings().size());
	}

	// ------------------------------------------------------------------------------------------

	private static View searchView(MainActivityHds main) {
		// Found by its class name used as the tag on the support fragment manager. Dialogs, by
		// contrast, are found on the platform manager by GuideRun.dialog.
		return main.getSupportFragmentManager().findFragmentByTag(FrgSearch.class.getName()).getView();
	}

	/**
	 * Each call opens Search from the drawer again before typing the query.
	 */
	private static ExpandableListAdapter search(MainActivityHds main, String text) {
		GuideRun.openDrawerItem(main, "Search");
		return GuideRun.search(searchView(main), text);
	}
}

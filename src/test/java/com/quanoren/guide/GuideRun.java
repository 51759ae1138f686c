package com.quanoren.guide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.fragments.FrgRemRec;
import com.quanoren.fragments.NavDrawerItem;
import com.quanoren.utils.AppPreferenceManager;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the guide tests share: a started app with a logged-in subscriber, the drawer, the Remote
 * Record screen and a programme's details (the self-care tests reach sharing and Who's Watching
 * through these too), waiting.
 */
public final class GuideRun {

	static final String SUB_ID = "1000000001";
	/** Tomorrow's programmes of the News genre's channel (Acme News). */
	public static final List<String> NEWS_DAY = Arrays.asList("Night Bulletin", "Morning News", "Business Today", "Midday Report",
			"Prime Time Debate", "World Tonight");

	private GuideRun() {
	}

	/** The preferences onboarding (S2) leaves for the subscriber on this device; no Remote Record screen of an earlier test. */
	public static AppPreferenceManager signedIn(String subId, String friendlyName) {
		AppPreferenceManager p = AppPreferenceManager.getInstance();
		p.setAgreedBoolean();
		p.setXPSLogineBoolean(true);
		p.setFNAME();
		p.setSubId(subId);
		p.setFriendlyName(friendlyName);
		FrgRemRec.instance = null;
		return p;
	}

	/** The app started from the launcher, with subscriber 1000000001 signed in on this device. */
	static MainActivityHds startMain() {
		signedIn(SUB_ID, "Asha phone");
		MainActivityHds main = testsupport.AppStarter.startMain();
		// the start's set-up stores the genres (AppSetUpController); the guide reads them from there
		until(() -> main.db.getAllGenre().size() == 10);
		return main;
	}

	/** Taps the drawer item of that title, then lets the screen settle. */
	public static void drawerItem(MainActivityHds main, String title, Runnable settle) {
		ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (title.equals(((NavDrawerItem) a.getItem(i)).getTitle())) {
				list.performItemClick(a.getView(i, null, list), i, a.getItemId(i));
				settle.run();
				return;
			}
		}
		throw new AssertionError("no drawer item " + title);
	}

	static void openDrawerItem(MainActivityHds main, String title) {
		drawerItem(main, title, () -> idle(300));
	}

	/**
	 * The drawer's Remote Record screen once it lists the genres and today's programmes of the
	 * first channel of the genre it opens on (50).
	 */
	public static FrgRemRec openRemoteRecord(MainActivityHds main) {
		until(() -> main.db.getAllGenre().size() == 10);
		openDrawerItem(main, "Remote Record");
		FrgRemRec remRec = (FrgRemRec) main.getSupportFragmentManager().findFragmentByTag(FrgRemRec.class.getName());
		assertNotNull("Remote Record opens the recording screen", remRec);
		assertTrue("genres listed", until(() -> group(remRec.getView(), R.id.line_genre_container).getChildCount() == 10));
		assertTrue("programmes listed", until(() -> events(remRec) != null && events(remRec).getCount() > 0));
		return remRec;
	}

	/** Taps the Remote Record genre item of that name. */
	public static void tapGenre(FrgRemRec remRec, String name) {
		tapByText(group(remRec.getView(), R.id.line_genre_container), name);
	}

	/** Taps the Remote Record genre of that name; its channel's programmes are listed. */
	public static void genre(FrgRemRec remRec, String name) {
		tapGenre(remRec, name);
		assertTrue(until(() -> events(remRec) != null && events(remRec).getCount() > 0));
	}

	/** The genre's channel's programmes of tomorrow, once the list is that day's. */
	public static void tomorrow(FrgRemRec remRec, String genre, List<String> day) {
		genre(remRec, genre);
		nextDay(remRec, day);
	}

	/** Tomorrow's programmes of the channel shown, once the list is that day's. */
	public static void nextDay(FrgRemRec remRec, List<String> day) {
		remRec.getView().findViewById(R.id.btn_day1).performClick();
		assertTrue(until(() -> day.equals(titles(remRec))) ? "" : "tomorrow's schedule: " + titles(remRec), day.equals(titles(remRec)));
	}

	/** The details (FrgDialogMoreInfo) of the listed programme of that title, once shown. */
	public static FrgDialogMoreInfo details(MainActivityHds main, FrgRemRec remRec, String title) {
		idle(1100);
		row(remRec, title).findViewById(R.id.imgMore).performClick();
		FrgDialogMoreInfo info = dialog(main, FrgDialogMoreInfo.class);
		assertTrue("details shown", until(() -> title.equals(text(info.getView(), R.id.txt_eventName))));
		return info;
	}

	static ListAdapter events(FrgRemRec remRec) {
		return ((ListView) remRec.getView().findViewById(R.id.listChEvents)).getAdapter();
	}

	static List<String> titles(FrgRemRec remRec) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = events(remRec);
		ListView lv = (ListView) remRec.getView().findViewById(R.id.listChEvents);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(text(a.getView(i, null, lv), R.id.txtEventName));
		}
		return out;
	}

	static View row(FrgRemRec remRec, String title) {
		ListView lv = (ListView) remRec.getView().findViewById(R.id.listChEvents);
		for (int i = 0; i < events(remRec).getCount(); i++) {
			View v = events(remRec).getView(i, null, lv);
			if (title.equals(text(v, R.id.txtEventName))) {
				return v;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The search screen's results for the text, once listed. */
	static ExpandableListAdapter search(View searchView, String text) {
		idle(1100);
		((EditText) searchView.findViewById(R.id.searchtxt)).setText(text);
		searchView.findViewById(R.id.searchbtn).performClick();
		ExpandableListView list = (ExpandableListView) searchView.findViewById(R.id.list_search_result);
		assertTrue("results for " + text, until(() -> list.getExpandableListAdapter() != null));
		idle(1100);
		return list.getExpandableListAdapter();
	}

	/** The next alarm, asserted to be set for tomorrow at that time. */
	static ShadowAlarmManager.ScheduledAlarm alarmTomorrowAt(MainActivityHds main, int hour, int minute) {
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertNotNull("alarm set", alarm);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		at.set(Calendar.HOUR_OF_DAY, hour);
		at.set(Calendar.MINUTE, minute);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertTrue("alarm at " + alarm.getTriggerAtMs() + ", wanted " + at.getTimeInMillis(),
				Math.abs(alarm.getTriggerAtMs() - at.getTimeInMillis()) < 1000);
		return alarm;
	}

	/** The dialog fragment of this class on the activity's (platform) fragment manager, once it has its view. */
	static <T extends DialogFragment> T dialog(MainActivityHds main, Class<T> type) {
		until(() -> find(main, type) != null && find(main, type).getView() != null);
		T f = find(main, type);
		assertNotNull(type.getSimpleName() + " shown", f);
		return f;
	}

	private static <T> T find(MainActivityHds main, Class<T> type) {
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** Runs the main looper (and its clock) for ms. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper with its clock and real network threads until the condition holds, at most 30 s. */
	static boolean until(BooleanSupplier condition) {
		return poll(() -> idle(50), condition);
	}

	/** Runs the step, with pauses for real network threads, until the condition holds, at most 30 s. */
	public static boolean poll(Runnable step, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			step.run();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		step.run();
		return condition.getAsBoolean();
	}

	/** The message of the alert dialog shown last, or null. */
	static String lastAlert() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing() ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
	}

	static ViewGroup group(View root, int id) {
		return (ViewGroup) root.findViewById(id);
	}

	static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/** Clicks the child of the row whose text (anywhere inside) is that text. */
	static void tapByText(ViewGroup row, String label) {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (contains(row.getChildAt(i), label)) {
				row.getChildAt(i).performClick();
				idle(200);
				return;
			}
		}
		throw new AssertionError("nothing reads " + label);
	}

	private static boolean contains(View v, String label) {
		if (v instanceof TextView && !(v instanceof Button)) {
			return label.equals(String.valueOf(((TextView) v).getText()));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (contains(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}
}

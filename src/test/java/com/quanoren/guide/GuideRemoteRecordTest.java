package com.quanoren.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogManageFavourite;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.fragments.FrgRemRec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** G5, G2, G3: the Remote Record screen (drawer item "Remote Record") against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GuideRemoteRecordTest {

	static final List<String> NEWS_DAY = Arrays.asList("Night Bulletin", "Morning News", "Business Today", "Midday Report",
			"Prime Time Debate", "World Tonight");

	MainActivityHds main;
	FrgRemRec remRec;

	@Before
	public void setUp() {
		StubServer.start();
		main = GuideRun.startMain();
		GuideRun.openDrawerItem(main, "Remote Record");
		remRec = (FrgRemRec) main.getSupportFragmentManager().findFragmentByTag(FrgRemRec.class.getName());
		assertNotNull("Remote Record opens the recording screen", remRec);
		assertTrue("genres listed", GuideRun.until(() -> GuideRun.group(remRec.getView(), R.id.line_genre_container).getChildCount() == 9));
		// the screen opens with no channel chosen yet: its first look-up finds nothing and says so
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Information about this program is temporarily unavailable.")));
		ShadowDialog.getLatestDialog().dismiss();
	}

	/** G5: genres -> a genre's channels -> tomorrow's programmes of the channel -> series record. */
	@Test
	public void g5_genreChannelProgrammesAndSeriesRecord() {
		tapByText(GuideRun.group(remRec.getView(), R.id.line_genre_container), "News");
		assertTrue(GuideRun.until(() -> events() != null && events().getCount() > 0));
		assertEquals(1, GuideRun.group(remRec.getView(), R.id.line_ch_logo).getChildCount());
		assertEquals("Acme News ", text(remRec.getView(), R.id.txtChName));

		remRec.getView().findViewById(R.id.btn_day1).performClick();
		assertTrue(GuideRun.until(() -> NEWS_DAY.equals(titles(events()))) ? "" : "tomorrow's schedule: " + titles(events()), NEWS_DAY.equals(titles(events())));

		View row = row("Prime Time Debate");
		row.findViewById(R.id.imgSeriesRecord).performClick();
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Series recording set for Prime Time Debate on Acme News")));
		int series = 0;
		for (Map<String, String> b : StubServer.data().bookings()) {
			if (GuideRun.SUB_ID.equals(b.get("subId")) && "Prime Time Debate".equals(b.get("title")) && "series".equals(b.get("kind"))) {
				series++;
			}
		}
		assertTrue("every coming episode booked: " + series, series >= 3);
	}

	/** G2: a programme's details, a reminder (alarm 2 minutes before, then the notification), a record. */
	@Test
	public void g2_detailsReminderAndRecord() {
		tapByText(GuideRun.group(remRec.getView(), R.id.line_genre_container), "News");
		assertTrue(GuideRun.until(() -> events() != null && events().getCount() > 0));
		remRec.getView().findViewById(R.id.btn_day1).performClick();
		assertTrue(GuideRun.until(() -> NEWS_DAY.equals(titles(events()))));
		GuideRun.idle(1100);
		row("Midday Report").findViewById(R.id.imgMore).performClick();

		FrgDialogMoreInfo info = platformDialog(FrgDialogMoreInfo.class);
		assertTrue("details shown", GuideRun.until(() -> "Midday Report".equals(text(info.getView(), R.id.txt_eventName))));
		assertEquals("The day's stories so far.", text(info.getView(), R.id.txt_desc));
		assertEquals("360 mins", text(info.getView(), R.id.txt_duration));
		assertTrue(text(info.getView(), R.id.txt_time_info).endsWith("12:00 PM"));

		// reminder: the dialog's "Remind Me" schedules the alarm at 11:58 tomorrow
		info.getView().findViewById(R.id.btn_remind).performClick();
		GuideRun.idle(100);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GuideRun.idle(100);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertNotNull("alarm set", alarm);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		at.set(Calendar.HOUR_OF_DAY, 11);
		at.set(Calendar.MINUTE, 58);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertTrue("alarm at " + alarm.getTriggerAtMs() + ", wanted " + at.getTimeInMillis(),
				Math.abs(alarm.getTriggerAtMs() - at.getTimeInMillis()) < 1000);
		info.getView().findViewById(R.id.btn_remind).performClick();
		GuideRun.idle(100);
		assertEquals("kept in tbl_alarm", main.getString(R.string.ma_msg_alarm_already_set), GuideRun.lastAlert());
		ShadowDialog.getLatestDialog().dismiss();

		alarms.fireAlarm(alarm);
		GuideRun.idle(100);
		List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Midday Report", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

		// record
		info.getView().findViewById(R.id.btn_record).performClick();
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Midday Report on Acme News")));
		Map<String, String> last = StubServer.data().bookings().get(StubServer.data().bookings().size() - 1);
		assertEquals("Midday Report", last.get("title"));
		assertEquals("event", last.get("kind"));
		assertEquals(GuideRun.SUB_ID, last.get("subId"));
	}

	/** G3: a channel added to Favourites in the manager, then listed by the Favourites genre. */
	@Test
	public void g3_favouriteAddedAndReadBack() {
		GuideRun.group(remRec.getView(), R.id.line_genre_container).getChildAt(0).performClick();
		GuideRun.idle(200);
		assertEquals("no favourites yet", main.getString(R.string.ma_msg_managefav), GuideRun.lastAlert());
		ShadowDialog.getLatestDialog().dismiss();

		remRec.getView().findViewById(R.id.btn_manage_fav).performClick();
		FrgDialogManageFavourite manage = platformDialog(FrgDialogManageFavourite.class);
		tapByText(GuideRun.group(manage.getView(), R.id.line_fav_gnr), "Sports");
		ViewGroup channels = GuideRun.group(manage.getView(), R.id.line_manage_fav);
		assertEquals(1, channels.getChildCount());
		assertEquals("Sports One", text(channels.getChildAt(0), R.id.txtChName));
		channels.getChildAt(0).performClick();
		manage.getView().findViewById(R.id.btn_back).performClick();
		GuideRun.idle(200);

		assertTrue("favourites list the channel", GuideRun.until(() -> GuideRun.group(remRec.getView(), R.id.line_ch_logo).getChildCount() == 1));
		assertEquals("Sports One ", text(remRec.getView(), R.id.txtChName));
		assertTrue(GuideRun.until(() -> events() != null && events().getCount() > 0));
	}

	// ------------------------------------------------------------------------------------------

	private ListAdapter events() {
		return ((ListView) remRec.getView().findViewById(R.id.listChEvents)).getAdapter();
	}

	private List<String> titles(ListAdapter a) {
		List<String> out = new ArrayList<String>();
		if (a != null) {
			ListView lv = (ListView) remRec.getView().findViewById(R.id.listChEvents);
			for (int i = 0; i < a.getCount(); i++) {
				out.add(text(a.getView(i, null, lv), R.id.txtEventName));
			}
		}
		return out;
	}

	private View row(String title) {
		ListView lv = (ListView) remRec.getView().findViewById(R.id.listChEvents);
		for (int i = 0; i < events().getCount(); i++) {
			View v = events().getView(i, null, lv);
			if (title.equals(text(v, R.id.txtEventName))) {
				return v;
			}
		}
		throw new AssertionError("no row " + title);
	}

	@SuppressWarnings("unchecked")
	<T extends DialogFragment> T platformDialog(Class<T> type) {
		GuideRun.until(() -> find(type) != null && find(type).getView() != null);
		T f = find(type);
		assertNotNull(type.getSimpleName() + " shown", f);
		return f;
	}

	@SuppressWarnings("unchecked")
	private <T> T find(Class<T> type) {
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	static String text(View root, int id) {
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	/** Clicks the child of the row whose text (anywhere inside) is that text. */
	static void tapByText(ViewGroup row, String label) {
		for (int i = 0; i < row.getChildCount(); i++) {
			if (contains(row.getChildAt(i), label)) {
				row.getChildAt(i).performClick();
				GuideRun.idle(200);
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

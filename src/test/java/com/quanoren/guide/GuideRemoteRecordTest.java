/*
 * Drives the Remote Record screen, FrgRemRec, through the GuideRun helpers and checks what reaches
 * StubServer, AlarmManager, NotificationManager and the dialogs. setUp starts the server, starts
 * MainActivityHds and opens the screen, so each test begins on it. GuideRun.until polls for
 * results that arrive asynchronously, and GuideRun.idle runs queued work for a fixed time.
 */
package com.quanoren.guide;

import static com.quanoren.guide.GuideRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogManageFavourite;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.fragments.FrgDialogMovieReview;
import com.quanoren.fragments.FrgDialogTbuzz;
import com.quanoren.fragments.FrgRemRec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/** G5, G2, G3: the Remote Record screen (drawer item "Remote Record") against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GuideRemoteRecordTest {

	/**
	 * Tomorrow's programmes of the Movies genre, handed to GuideRun.tomorrow in the same way as
	 * GuideRun.NEWS_DAY.
	 */
	static final List<String> MOVIES_DAY = Arrays.asList("Late Night Thriller", "Monsoon Wedding Songs", "The River Town",
			"Family Drama Hour", "Action Matinee", "Blockbuster Night");

	MainActivityHds main;
	FrgRemRec remRec;

	@Before
	public void setUp() {
		StubServer.start();
		main = GuideRun.startMain();
		remRec = GuideRun.openRemoteRecord(main);
	}

	/** G5: genres -> a genre's channels -> tomorrow's programmes of the channel -> series record. */
	@Test
	public void g5_genreChannelProgrammesAndSeriesRecord() {
		GuideRun.genre(remRec, "News");
		// Choosing News narrows the channel strip to one logo, down from the three shown when the
		// screen opens.
		assertEquals(1, GuideRun.group(remRec.getView(), R.id.line_ch_logo).getChildCount());
		assertEquals("Acme News ", text(remRec.getView(), R.id.txtChName));
		GuideRun.nextDay(remRec, GuideRun.NEWS_DAY);

		GuideRun.row(remRec, "Prime Time Debate").findViewById(R.id.imgSeriesRecord).performClick();
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Series recording set for Prime Time Debate on Acme News")));
		// Counts only series bookings for this subscriber and programme. Each one must also come
		// from the https origin, and at least three must exist because one series request books
		// every coming episode.
		int series = 0;
		for (Map<String, String> b : StubServer.data().bookings()) {
			if (GuideRun.SUB_ID.equals(b.get("subId")) && "Prime Time Debate".equals(b.get("title")) && "series".equals(b.get("kind"))) {
				series++;
				assertEquals("booked over TLS", "https://mobileapp.booking.example", b.get("origin"));
			}
		}
		assertTrue("every coming episode booked: " + series, series >= 3);
	}

	/** G5: the screen left while it downloads its genres (none stored yet): the download ends without it, and the app runs on. */
	@Test
	public void g5_leftWhileItsGenresDownload() {
		// Pops the screen opened in setUp and empties tbl_genre, so opening the screen again has
		// to download its genres.
		main.getSupportFragmentManager().popBackStackImmediate();
		main.db.getWritableDatabase().delete("tbl_genre", null, null);
		List<Runnable> held = new java.util.ArrayList<Runnable>();
		// Each AsyncTask runnable is collected instead of run, so the download can be held back
		// until the screen is gone.
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(held::add);
		GuideRun.openDrawerItem(main, "Remote Record");
		main.getSupportFragmentManager().popBackStackImmediate();
		// The held tasks run on the test thread after the pop. The test fails if any of them
		// throws while the screen is gone.
		for (Runnable task : held) {
			task.run();
		}
		GuideRun.idle(300);
		// All ten genres are stored even though the screen that asked for them has left.
		assertEquals(10, main.db.getAllGenre().size());
	}

	/** G5: the screen opens on its genre's channels and today's programmes; a day shown again lists each programme once. */
	@Test
	public void g5_opensOnItsGenreAndListsEachProgrammeOnce() {
		// On opening, the default genre shows three channels.
		assertEquals(3, GuideRun.group(remRec.getView(), R.id.line_ch_logo).getChildCount());
		assertEquals("Acme News ", text(remRec.getView(), R.id.txtChName));
		List<String> today = GuideRun.titles(remRec);
		// Today lists the tail of NEWS_DAY from the first title shown. For example, if that title
		// is NEWS_DAY's third entry, the list must be entries three to the end, with earlier
		// programmes dropped and none repeated.
		assertEquals(GuideRun.NEWS_DAY.subList(GuideRun.NEWS_DAY.indexOf(today.get(0)), GuideRun.NEWS_DAY.size()), today);

		GuideRun.nextDay(remRec, GuideRun.NEWS_DAY);
		// btn_day0 returns to today. Polling for equality fails if reloading appends the day's
		// programmes a second time.
		remRec.getView().findViewById(R.id.btn_day0).performClick();
		assertTrue("today's again: " + GuideRun.titles(remRec), GuideRun.until(() -> today.equals(GuideRun.titles(remRec))));
	}

	/** G2: a programme's details, a reminder (alarm 2 minutes before, then the notification), a record. */
	@Test
	public void g2_detailsReminderAndRecord() {
		GuideRun.tomorrow(remRec, "News", GuideRun.NEWS_DAY);
		FrgDialogMoreInfo info = GuideRun.details(main, remRec, "Midday Report");
		assertEquals("The day's stories so far.", text(info.getView(), R.id.txt_desc));
		assertEquals("360 mins", text(info.getView(), R.id.txt_duration));
		assertTrue(text(info.getView(), R.id.txt_time_info).endsWith("12:00 PM"));

		// reminder: the dialog's "Remind Me" schedules the alarm at 11:58 tomorrow
		info.getView().findViewById(R.id.btn_remind).performClick();
		GuideRun.idle(100);
		// The confirmation dialog; its positive button confirms the reminder.
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GuideRun.idle(100);
		ShadowAlarmManager.ScheduledAlarm alarm = GuideRun.alarmTomorrowAt(main, 11, 58);
		// A second press, with the alarm already stored, shows the already-set message instead of
		// scheduling again.
		info.getView().findViewById(R.id.btn_remind).performClick();
		GuideRun.idle(100);
		assertEquals("kept in tbl_alarm", main.getString(R.string.ma_msg_alarm_already_set), GuideRun.lastAlert());
		ShadowDialog.getLatestDialog().dismiss();

		// fireAlarm delivers the alarm's PendingIntent, and idling lets its handler post exactly
		// one notification, titled with the programme.
		shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		GuideRun.idle(100);
		List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("Midday Report", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));

		// record
		info.getView().findViewById(R.id.btn_record).performClick();
		assertTrue(GuideRun.until(() -> String.valueOf(GuideRun.lastAlert()).startsWith("Midday Report on Acme News")));
		// The newest booking is the one just made. Its origin differs from the series bookings'
		// origin in g5.
		Map<String, String> last = StubServer.data().bookings().get(StubServer.data().bookings().size() - 1);
		assertEquals("Midday Report", last.get("title"));
		assertEquals("event", last.get("kind"));
		assertEquals(GuideRun.SUB_ID, last.get("subId"));
		assertEquals("booked over TLS", "https://api.example", last.get("origin"));
	}

	/** G2: a film's details open its buzz (the posts the search finds) and its review page. */
	@Test
	public void g2_buzzAndReviewOfAFilm() throws Exception {
		GuideRun.tomorrow(remRec, "Movies", MOVIES_DAY);
		FrgDialogMoreInfo info = GuideRun.details(main, remRec, "Blockbuster Night");

		info.getView().findViewById(R.id.btn_tbuzz).performClick();
		FrgDialogTbuzz buzz = GuideRun.dialog(main, FrgDialogTbuzz.class);
		ListView posts = (ListView) buzz.getView().findViewById(R.id.listTwitter);
		assertTrue("the buzz is listed", GuideRun.until(() -> posts.getAdapter() != null));
		// The adapter appears only once the search returns; its one row is inflated by getView(0,
		// null, posts) to read the post.
		ListAdapter a = posts.getAdapter();
		assertEquals(1, a.getCount());
		assertEquals("Blockbuster Night this week is a must watch", text(a.getView(0, null, posts), R.id.txtTbuzzText));
		assertEquals("filmbuff", text(a.getView(0, null, posts), R.id.txtUserName));
		// The buzz dialog is closed first, so GuideRun.dialog then finds the review dialog.
		buzz.getView().findViewById(R.id.btnClose).performClick();
		GuideRun.idle(100);

		info.getView().findViewById(R.id.btn_review).performClick();
		FrgDialogMovieReview review = GuideRun.dialog(main, FrgDialogMovieReview.class);
		String page = shadowOf((WebView) review.getView().findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(page, page.matches("http://.*/hma/review/\\d+\\.html"));
		// The page is fetched over a real URL stream from the server, to show it is this film's
		// review and not just a matching path.
		try (InputStream in = new URL(page).openStream()) {
			assertTrue("the film's review page", new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Blockbuster Night</h1>"));
		}
	}

	/** G3: a channel added to Favourites in the manager, then listed by the Favourites genre. */
	@Test
	public void g3_favouriteAddedAndReadBack() {
		// With nothing favourited yet, the first genre button answers with the ma_msg_managefav
		// alert.
		GuideRun.group(remRec.getView(), R.id.line_genre_container).getChildAt(0).performClick();
		GuideRun.idle(200);
		assertEquals("no favourites yet", main.getString(R.string.ma_msg_managefav), GuideRun.lastAlert());
		ShadowDialog.getLatestDialog().dismiss();

		remRec.getView().findViewById(R.id.btn_manage_fav).performClick();
		FrgDialogManageFavourite manage = GuideRun.dialog(main, FrgDialogManageFavourite.class);
		GuideRun.tapByText(GuideRun.group(manage.getView(), R.id.line_fav_gnr), "Sports");
		ViewGroup channels = GuideRun.group(manage.getView(), R.id.line_manage_fav);
		assertEquals(1, channels.getChildCount());
		assertEquals("Sports One", text(channels.getChildAt(0), R.id.txtChName));
		// Tapping the channel row adds it; btn_back then closes the manager, and the screen
		// reloads.
		channels.getChildAt(0).performClick();
		manage.getView().findViewById(R.id.btn_back).performClick();
		GuideRun.idle(200);

		// Polled, since the strip refills only after the screen reloads its favourites.
		assertTrue("favourites list the channel", GuideRun.until(() -> GuideRun.group(remRec.getView(), R.id.line_ch_logo).getChildCount() == 1));
		assertEquals("Sports One ", text(remRec.getView(), R.id.txtChName));
		assertTrue(GuideRun.until(() -> GuideRun.events(remRec) != null && GuideRun.events(remRec).getCount() > 0));
	}
}

/*
 * Runs both push paths on Robolectric and checks the notifications they post. setUp starts the
 * StubServer and keeps the app's NotificationManager. awaitNotification polls until a notification
 * carries a given content text, and assertOpensSplash checks where a tap on it leads. Robolectric
 * only records a started service, so each test creates and starts the services itself.
 */
package com.quanoren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtania.tataskyv1.GCMIntentService;
import com.quanoren.utils.NotificationFirebaseService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.AppStarter;

/** S4: a GCM message and a Firebase message each post a notification that opens SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class S4PushTest {

	/**
	 * Both fields are set again by setUp before each test.
	 */
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		stubs.server.StubServer.start();
		app = RuntimeEnvironment.getApplication();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification awaitNotification(String text) {
		// A one-slot array lets the lambda hand back the match, since it can capture only
		// effectively final locals; the slot stays null if idleUntil gives up, which the callers'
		// assertNotNull reports.
		final Notification[] found = new Notification[1];
		AppStarter.idleUntil(() -> {
			for (Notification n : shadowOf(notifications).getAllNotifications()) {
				// String.valueOf turns a missing content text into "null", so such a notification
				// never matches a real message.
				if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
					found[0] = n;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static void assertOpensSplash(Notification n) {
		// getSavedIntent is the Intent the PendingIntent was built from; isActivityIntent shows it
		// came from getActivity, so a tap opens the splash rather than sending a broadcast.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
	}

	@Test
	public void gcmAndFirebaseMessagesPostNotificationsOpeningTheSplash() {
		// GCM: the c2dm RECEIVE broadcast reaches the manifest's receiver, which starts the service
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.addCategory(app.getPackageName());
		// setPackage limits delivery to this app's own receivers.
		push.setPackage(app.getPackageName());
		push.putExtra("message", "Your recording of Cricket Live starts at 8 pm");
		app.sendBroadcast(push);
		// Idling runs the queued broadcast, so the receiver has acted before the started service
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started the GCM service", started);
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue("a wake lock is held while the message is handled", ShadowPowerManager.getLatestWakeLock().isHeld());
		// The start was only recorded, so the test creates the service and delivers that intent
		// itself.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);

		Notification gcm = awaitNotification("Your recording of Cricket Live starts at 8 pm");
		assertNotNull("GCM notification posted", gcm);
		assertEquals("DTH Mobile", String.valueOf(shadowOf(gcm).getContentTitle()));
		assertOpensSplash(gcm);
		// Polled, because the lock is released only after the message has been handled.
		assertTrue(AppStarter.idleUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld()));

		// Firebase: a message with a notification body
		Intent fcm = new Intent("com.google.firebase.MESSAGING_EVENT");
		// setClass sends the event straight to the service, with no broadcast or receiver in
		// between.
		fcm.setClass(app, NotificationFirebaseService.class);
		fcm.putExtra("title", "Acme TV");
		fcm.putExtra("body", "New on demand: The Long Summer");
		Robolectric.buildService(NotificationFirebaseService.class, fcm).create().startCommand(0, 2);

		Notification firebase = awaitNotification("New on demand: The Long Summer");
		assertNotNull("Firebase notification posted", firebase);
		assertOpensSplash(firebase);
		assertTrue((firebase.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void dataOnlyFirebaseMessagePostsNothing() {
		Intent fcm = new Intent("com.google.firebase.MESSAGING_EVENT");
		fcm.setClass(app, NotificationFirebaseService.class);
		fcm.putExtra("payload", "sync");
		// The intent carries only a data field, with no title or body.
		Robolectric.buildService(NotificationFirebaseService.class, fcm).create().startCommand(0, 1);
		// Idling lets any work the service posted run before the empty check.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(notifications).getAllNotifications().iterator().hasNext());
	}
}

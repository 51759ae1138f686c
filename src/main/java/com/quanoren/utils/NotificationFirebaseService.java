/*
 * Turns each incoming Firebase message that has a non-empty notification body into a local
 * notification with a fixed title, which opens SplashActivity when tapped. onMessageReceived
 * filters the message, sendNotificaiton gets the NotificationManager and posts the result, and
 * _prepareNotification builds it. Building a notification also sends an analytics event, so the
 * event is recorded when the message arrives, not when the user taps it. Data-only messages
 * produce nothing.
 */
package com.quanoren.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanoren.activities.SplashActivity;
import com.ixtania.tataskytab.R;

/**
 * This class is used to get push notifications. (Firebase service)
 */

public class NotificationFirebaseService extends FirebaseMessagingService {
	private static String TAG = "SERVICE";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Data-only messages carry no notification payload
		if (remoteMessage.getNotification() != null && !TextUtils.isEmpty(remoteMessage.getNotification().getBody()))
			sendNotificaiton(getApplicationContext(), remoteMessage.getNotification().getBody());
	}

	/**
	 * Posts under the fixed id 0, so a new notification replaces one that is still showing instead
	 * of stacking beside it.
	 */
	private void sendNotificaiton(Context contex, String notificationMsg) {

		Utilities.showLogCat("sendNotificaiton:: " + notificationMsg);
		NotificationManager manager = (NotificationManager) contex.getSystemService(NOTIFICATION_SERVICE);
		Notification notification = _prepareNotification(contex, notificationMsg);
		manager.notify(0, notification);
	}

	/**
	 * Both version branches set the same large icon, title, text and big-text style, and differ
	 * only in the small icon drawable. The big-text style lets a long message expand past the
	 * single collapsed line.
	 */
	private Notification _prepareNotification(Context contex, String msg) {
		Utilities.showLogCat("_prepareNotification:: " + msg);
		String strNotification = msg;
		String strTitle = "Acme TV";

		NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Utilities.showLogCat(strTitle + " ::Nnnnnnnnnnnnnn:111: " + strNotification);
			notification.setSmallIcon(R.drawable.app_icon_trans)
					.setLargeIcon(BitmapFactory.decodeResource(contex.getResources(), R.drawable.app_icon))
					.setContentTitle(strTitle).setContentText(strNotification).setStyle(
					new NotificationCompat.BigTextStyle().bigText(strNotification).setBigContentTitle(strTitle));


		} else {
            Utilities.showLogCat(strTitle + " ::Otherssssssssss:222: " + strNotification);
            notification.setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(contex.getResources(), R.drawable.app_icon))
                    .setContentTitle(strTitle).setContentText(strNotification).setStyle(
                    new NotificationCompat.BigTextStyle().bigText(strNotification).setBigContentTitle(strTitle));
        }
		// The subscriber id read here is passed both to obtain the analytics instance and as the
		// event value.
		String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();

		// initAnalytics is called on the instance before sendAnalytics on the next line.
		AnalyticsWrapperInterfaceImpl.getInstance(contex,subscriberID).initAnalytics();
		AnalyticsWrapperInterfaceImpl.getInstance(contex,subscriberID).sendAnalytics("CDAPP", "NOTIFICATIONLAUNCH",subscriberID);
		Intent resultIntent = new Intent(this, SplashActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
		// and updates its extras rather than creating a new one each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(contex, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Auto-cancel removes the notification from the shade once it is tapped.
		notification.setAutoCancel(true);
		notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		notification.setContentIntent(pendingIntent);
		return notification.build();
	}

	/**
	 * Sets the builder's accent color only on Lollipop and later, and returns the same drawable on
	 * either branch.
	 */
	private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int color = 0x008000;
			notificationBuilder.setColor(color);
			return R.drawable.ic_notification;

		}
		return R.drawable.ic_notification;
	}
}

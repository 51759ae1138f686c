package com.ixtania.tataskyv1;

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
import com.google.android.gcm.GCMBaseIntentService;
import com.quanoren.activities.SplashActivity;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

/**
 * 
 *         This class receives notification messages through GCM (Google Cloud Messaging)
 * @see GCMBaseIntentService
 */
public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";

    /** A user may receive multiple notification messages, we assign a cycling notification id to each message */
    private static int notifId = 0;

    /**
     * Default constructor
     */
    public GCMIntentService() {
        // The sender id given here is the one getSenderIds hands back when registration starts.
        super("YOUR_GCM_SENDER_ID");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.google.android.gcm.GCMBaseIntentService#onRegistered(android.content.Context, java.lang.String)
     * This method is called when the device has been registered.
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.google.android.gcm.GCMBaseIntentService#onUnregistered(android.content.Context, java.lang.String)
     * This method is called when the device has been unregistered.
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.google.android.gcm.GCMBaseIntentService#onMessage(android.content.Context, android.content.Intent) Called when your server
     * sends messages to GCM.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        try {
            String msgBody = intent.getExtras().getString("message");

            // The id cycles 1, 2, ... 15, then 0, so 16 ids are reused in turn. The 17th message
            // replaces the 1st notification. The id advances even when the message body is empty.
            if (notifId < 15) {
                notifId++;
            } else {
                notifId = 0;
            }
            // send push notification
            if (!TextUtils.isEmpty(msgBody)) {
                sendNotificaiton(context, msgBody);
            }

            // Called once the message has been handled, so the receiver that delivered the intent
            // can release its wake hold.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.google.android.gcm.GCMBaseIntentService#getSenderIds(android.content.Context) This method is called internally by the
     * GCM library when it starts the registration process.
     */
    @Override
    protected String[] getSenderIds(Context context) {
        // Stops registration early when the constructor was given no sender ids.
        if (super.getSenderIds(context) == null) {
            // we will throw this exception if you didn't pass sender ids when calling the constructor.
            throw new IllegalStateException("sender id not set on constructor");
        }
        return super.getSenderIds(context);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.google.android.gcm.GCMBaseIntentService#onDeletedMessages(android.content.Context, int) Called when messages are deleted.
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    /*
     * (non-Javadoc)
     * @see com.google.android.gcm.GCMBaseIntentService#onError(android.content.Context, java.lang.String) Called when an error has
     * occurred while sending messages to the device
     */
    @Override
    public void onError(Context context, String errorId) {
    }

    /*
     * (non-Javadoc)
     * @see com.google.android.gcm.GCMBaseIntentService#onRecoverableError(android.content.Context, java.lang.String)
     */
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private void sendNotificaiton(Context context, String notificationMsg) {
        // A failure while posting is printed and swallowed, so one bad message does not end
        // message handling.
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = _prepareNotification(context, notificationMsg);
            mNotificationManager.notify(notifId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a notification with the fixed title "DTH Mobile". The message is used as both the
     * short text and the expanded text.
     */
    private Notification _prepareNotification(Context context, String msg) {
        String strNotification = msg;
        String strTitle = "DTH Mobile";

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);

        // On API 21 and above the small icon is the transparent app_icon_trans. On older versions
        // the full app icon serves as both the small and the large icon.
        if (Build.VERSION.SDK_INT >= 21) {
            Utilities.showLogCat(strTitle + " ::Nnnnnnnnnnnnnn:111: " + strNotification);
            // set icon to notification message
            notification
                    .setSmallIcon(R.drawable.app_icon_trans)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentTitle(strTitle).setContentText(strNotification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strNotification).setBigContentTitle(strTitle));

        } else {
            Utilities.showLogCat(strTitle + " ::Otherssssssssss:222: " + strNotification);
            notification
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon)).setContentTitle(strTitle)
                    .setContentText(strNotification)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strNotification).setBigContentTitle(strTitle));
        }

        // prepare tracking for GCM...
        String subscriberID = AppPreferenceManager.getInstance().getSubscriberId();
        // init analytics
        AnalyticsWrapperInterfaceImpl.getInstance(context, subscriberID).initAnalytics();
        // The NOTIFICATIONLAUNCH analytics event is sent each time a notification is built, before
        // the user has tapped it.
        AnalyticsWrapperInterfaceImpl.getInstance(context, subscriberID).sendAnalytics("CDAPP", "NOTIFICATIONLAUNCH", subscriberID);

        // This pending intent will open after notification click
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(this, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Tapping opens SplashActivity and dismisses the notification. Every notification uses
        // request code 0 with FLAG_UPDATE_CURRENT, so they all share one PendingIntent.
        notification.setAutoCancel(true);
        notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notification.setContentIntent(pendingIntent);

        return notification.build();
    }
}

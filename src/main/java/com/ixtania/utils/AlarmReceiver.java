/*
 * Turns each alarm broadcast into a status-bar notification. Its title and text come from the
 * intent extras "title" and "note", and tapping it opens SplashActivity. Each notification gets a
 * new ID from a static counter, so new ones are added beside earlier ones instead of replacing
 * them.
 */
package com.ixtania.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.quanoren.activities.SplashActivity;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Static, so it starts again at 1 when the process restarts. A notification posted afterwards
     * can then replace an older one that is still shown with the same ID.
     */
    private static int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.tata_logo;        // icon from resources
        CharSequence tickerText = "Tata Sky Mobile";              // ticker-text
        long when = System.currentTimeMillis();         // notification time
        CharSequence contentTitle;  // message title
        CharSequence contentText = "";      // message text
        // Replaced below by the builder's result; only the local variable is reused.
        Notification notification = new Notification(icon, tickerText, when);


        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // to SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A missing extras bundle makes getString throw NullPointerException, while a missing key
        // only leaves the title or text null.
        Bundle bundle = intent.getExtras();
        contentTitle = bundle.getString("title");
        contentText = bundle.getString("note");
        Utilities.showLogCat(contentTitle + " :: " + contentText);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // Lollipop and later use app_icon_trans as the small icon; earlier versions use app_icon.
        // Both use app_icon as the large image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Utilities.showLogCat(contentTitle + " ::Nnnnnnnnnnnnnn:: " + contentText);


            notification = builder
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_icon_trans)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText).build();
        } else {
            Utilities.showLogCat(contentTitle + " ::Otherssssssssss:: " + contentText);

            notification = builder
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText).build();
        }


        // The assignment replaces any flags the builder set, leaving only auto-cancel so a tap
        // dismisses it. The default sound is added to whatever defaults were already set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Post-increment: the first notification uses ID 1, the next 2, and so on.
        manger.notify(NOTIFICATION_ID++, notification);
    }
}

package com.ixtania.tataskyv1;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Date;

/**
 * On each broadcast it shows the current time in a toast, plays the default notification sound and
 * vibrates for 2 seconds.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	MediaPlayer mp;
	NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		getProgrammName();
		// The toast shows the current local time of day.
		Toast.makeText(context, "Time - "+DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()), Toast.LENGTH_LONG).show();
		Uri uu = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mp = MediaPlayer.create(context,uu);
		if (mp != null) {
		   mp.setVolume(100, 100);
		   mp.start();
	//release the player once playback has completed
		   mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		   @Override
		   public void onCompletion(MediaPlayer mp) {
		   mp.release();  //release audiotrack so it is available for other applications
		   }
		   });
		}
		// Vibration
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		  vibrator.vibrate(2000);

		// get an instance of Notification Manager
		 nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);

		String c = "You set an alarm for "+System.currentTimeMillis();
		
	}
	
/**
 * Returns minutes since the epoch followed by whole hours. onReceive ignores the result.
 */
public String getProgrammName() {
		long millis = System.currentTimeMillis()/1000/60;
		int hours = (int) (millis/60);
		
		
		String time  = millis+" "+ " Hours "+ " "+hours;
		return time;
	}
}

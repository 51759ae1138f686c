package com.ixtania.tataskyv1;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push intents (c2dm RECEIVE and REGISTRATION, as the manifest declares) and hands
 * them to GCMIntentService while holding a wake lock; the service releases it through
 * completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
		if (isOrderedBroadcast()) {
			setResultCode(Activity.RESULT_OK);
		}
	}
}

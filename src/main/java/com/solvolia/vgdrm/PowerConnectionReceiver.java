/*
 * Tracks whether a charger is plugged in by setting a shared static flag on each power-connected
 * or power-disconnected broadcast.
 */
package com.solvolia.vgdrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanoren.utils.Utilities;

/**
 * Keeps Utilities.mFlagPowerConnected current as the charger is connected and disconnected.
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action leaves the flag unchanged.
		if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
			Utilities.mFlagPowerConnected = true;
		} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			Utilities.mFlagPowerConnected = false;
		}
	}
}

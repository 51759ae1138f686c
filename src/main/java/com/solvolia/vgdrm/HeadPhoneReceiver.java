package com.solvolia.vgdrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses the Live TV player when a headset is unplugged. ACTION_HEADSET_PLUG is sticky, so the
 * current state arrives at registration; only a change from plugged to unplugged pauses (the same
 * rule as the On Demand player's).
 */
public class HeadPhoneReceiver extends BroadcastReceiver {

	private NAVUIComponent navUI;
	/** Last state heard: 0 unplugged, 1 plugged. */
	private int headSetState = 0;

	public HeadPhoneReceiver(NAVUIComponent aNavUI) {
		navUI = aNavUI;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			int state = intent.getIntExtra("state", 0);
			if (state != headSetState) {
				headSetState = state;
				NativeLog.log("HeadPhoneReceiver headset state = " + state);
				if (state == 0) {
					// pausePlayer pauses only a playing video.
					navUI.pausePlayer();
				}
			}
		}
	}
}

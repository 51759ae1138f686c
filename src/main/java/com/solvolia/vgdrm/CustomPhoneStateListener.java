/*
 * Links phone call state to playback. A ringing or answered call pauses the player through the
 * NAVUIComponent. A return to idle sets callState to NOTINCALL and unmutes the music stream.
 */
package com.solvolia.vgdrm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CustomPhoneStateListener extends PhoneStateListener {

    Activity activity;
    NAVUIComponent navUI;

    public CustomPhoneStateListener(NAVUIComponent navui,Activity activity){
        navUI = navui;
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        NativeLog.log("CustomPhoneStateListener onCallStateChanged() Called ");
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                navUI.callState = ApplicationConstants.NOTINCALL;
                // ADJUST_UNMUTE for adjustStreamVolume exists from API 23 (M), so older versions
                // use setStreamMute(false) instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE,0);

                }else{
                    ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);

                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
            // Falls through, so ringing and off-hook both pause the player.
            case TelephonyManager.CALL_STATE_RINGING:
                NativeLog.log("CustomPhoneStateListener onCallStateChanged() Call State: "+ state );
                navUI.pausePlayer();
                break;
            default:
                break;

        }
    }
}

/*
 * Receives screen broadcasts and stores them as numeric state codes on the shared NAVUIComponent:
 * 12 when the screen turns off, 11 when it turns on, and 13 when the user unlocks, which also
 * calls handleResumeApp.
 */
package com.solvolia.vgdrm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The class is used to detect the screenLock and unLock intent
 * */
public class ScreenLockReceiver extends BroadcastReceiver {
		
		/**
		 * aNavUI must not be null, since its toString() is called before it is stored.
		 */
		public ScreenLockReceiver(NAVUIComponent  aNavUI) {
			NativeLog.log("ScreenLockReceiver.Constructor() ::: " + aNavUI.toString());
			navUI = aNavUI; 
		}
		private NAVUIComponent navUI = null;
	    public void onReceive(Context context, Intent intent) {
	       
	    	if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
	        	NativeLog.log("ScreenLockReceiver Intent.ACTION_SCREEN_OFF");
	        	navUI.state = 12;
	        	
	    	 }else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
	    		 NativeLog.log("ScreenLockReceiver Intent.ACTION_SCREEN_ON");
	    		 
	    		 navUI.state = 11;
	    		
	    		 // Only when callState is 21 does screen-on also send the foreground message and
	    		 // set player volume to 0, 0.
	    		 if(navUI.callState == 21){
	    			
	    			 NativeLog.log("ScreenLockReceiver sendAppForegroundMessage ");
	    			 navUI.sendAppForegroundMessage();	
	    			 navUI.setPlayerVolume(0, 0);
	    		 }
	    	 }
	    	 else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
	    		  
	    		 navUI.state = 13; 
	    		 navUI.handleResumeApp();
	          
	    	 }
	    	    
	    }
}

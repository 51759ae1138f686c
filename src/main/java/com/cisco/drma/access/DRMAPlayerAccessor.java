/*
 * Declares playback control: streaming an Asset with a Configuration, playing a record by id,
 * stopping, reading errors and the viewing URL, and Handler callback registration.
 */
package com.cisco.drma.access;

import android.content.Context;
import android.os.Handler;

import com.cisco.drma.access.cargo.Asset;

public interface DRMAPlayerAccessor {
	
	public void streamVideo(Context context, Asset assetDetails, Configuration configuration);
	
	public void initialize(Context context);
	
	public void handleRequests(int requestMetatype);
	
	public void destroy(Context context);
	
	public void stop(Context context); 
	
	/**
	 * Takes no Handler, unlike registerForCallbacks.
	 */
	public void deRegisterFromCallbacks();
	
	public void registerForCallbacks(final Handler handler);
	
	public int[] getLastErrorStatus(final Context context);
	
	public boolean isStreamingViewingSession();
	

	public String getViewingUrl();

	public void playDVOD(Context context, int recordId);

	

}

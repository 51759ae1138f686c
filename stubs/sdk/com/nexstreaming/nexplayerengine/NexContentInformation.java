// Stand-in for the NexPlayer SDK (not served): what the player knows of the opened content.
package com.nexstreaming.nexplayerengine;

public class NexContentInformation {
	/** 1 audio only, 2 video only, 3 audio and video; 0 while unknown (the stand-in decodes no media). */
	public int mMediaType;
	/** The URL given to NexPlayer.open. */
	public String mUrl;
}

// Stand-in for the NexPlayer SDK (not served): picture timing handed to IListener.onPictureTimingInfo (the stand-in decodes no pictures).
package com.nexstreaming.nexplayerengine;

public class NexPictureTimingInfo {
}

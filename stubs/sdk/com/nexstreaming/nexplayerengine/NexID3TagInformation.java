// Stand-in for the NexPlayer SDK (not served): timed metadata handed to IListener.onTimedMetaRenderRender (the stand-in reads no ID3 tags).
package com.nexstreaming.nexplayerengine;

public class NexID3TagInformation {
}

// Stand-in for the NexPlayer SDK (not served): a caption block handed to IListener.onTextRenderRender (the stand-in decodes no captions).
package com.nexstreaming.nexplayerengine;

public class NexClosedCaption {
}

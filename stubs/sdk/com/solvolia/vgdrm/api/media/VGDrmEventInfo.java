// Stand-in for the DRM agent SDK (not served): the programme now on a live stream (extra "vgdrmExtraEventInformation").
package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

public interface VGDrmEventInfo extends Serializable {

	String getChannelId();

	String getEventId();

	long getStartTime();

	long getEndTime();

	VGDrmViewingSession getViewingSession();
}

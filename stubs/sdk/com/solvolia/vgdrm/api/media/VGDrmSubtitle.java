// Stand-in for the DRM agent SDK (not served): a subtitle that arrived on a stream (extra "vgdrmExtraSubtitleObject").
package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

public interface VGDrmSubtitle extends Serializable {

	enum VGDrmSubtitleType {
		VGDRM_SUBTITLE_TYPE_TEXT,
		VGDRM_SUBTITLE_TYPE_IMAGE;

		public int getValue() {
			return ordinal();
		}
	}

	long getSubtitleTimeStamp();

	byte[] getSubtitleData();

	VGDrmSubtitleType getSubtitleType();

	VGDrmViewingSession getViewingSession();
}

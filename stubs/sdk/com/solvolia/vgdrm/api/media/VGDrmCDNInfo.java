// Stand-in for the DRM agent SDK (not served): the CDN a stream switched to (extra "vgdrmExtraCdnInformation").
package com.solvolia.vgdrm.api.media;

import java.io.Serializable;

public interface VGDrmCDNInfo extends Serializable {

	String getCdnUrl();

	String getCdnFriendlyName();
}

// Stand-in for the Cling UPnP library (not served): what a device descriptor says about a device.
package org.fourthline.cling.model.meta;

import java.net.URL;

public class DeviceDetails {

	private final URL baseURL;
	private final String friendlyName;
	private final ManufacturerDetails manufacturerDetails;

	public DeviceDetails(URL baseURL, String friendlyName, ManufacturerDetails manufacturerDetails) {
		this.baseURL = baseURL;
		this.friendlyName = friendlyName;
		this.manufacturerDetails = manufacturerDetails;
	}

	/** The descriptor's URLBase; the descriptor's own URL when it has none. */
	public URL getBaseURL() {
		return baseURL;
	}

	public String getFriendlyName() {
		return friendlyName;
	}

	public ManufacturerDetails getManufacturerDetails() {
		return manufacturerDetails;
	}
}

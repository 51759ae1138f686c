// Stand-in for the Cling UPnP library (not served): a device found on the network.
package org.fourthline.cling.model.meta;

import java.net.URL;

import org.fourthline.cling.model.types.UDN;

public class RemoteDeviceIdentity extends DeviceIdentity {

	private final int maxAgeSeconds;
	private final URL descriptorURL;

	public RemoteDeviceIdentity(UDN udn, int maxAgeSeconds, URL descriptorURL) {
		super(udn);
		this.maxAgeSeconds = maxAgeSeconds;
		this.descriptorURL = descriptorURL;
	}

	public int getMaxAgeSeconds() {
		return maxAgeSeconds;
	}

	public URL getDescriptorURL() {
		return descriptorURL;
	}

	/** Ends with " Descriptor: " and the descriptor URL, which the app cuts off after the last space. */
	@Override
	public String toString() {
		return super.toString() + ", Max Age: " + maxAgeSeconds + ", Descriptor: " + descriptorURL;
	}
}

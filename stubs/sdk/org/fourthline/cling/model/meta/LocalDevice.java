// Stand-in for the Cling UPnP library (not served): a device hosted by this app (none is here).
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {

	public LocalDevice(DeviceIdentity identity, DeviceDetails details, Service[] services) {
		super(identity, details, services);
	}
}

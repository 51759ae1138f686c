// Stand-in for the Cling UPnP library (not served): a device found on the network.
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device {

	public RemoteDevice(RemoteDeviceIdentity identity, DeviceDetails details, RemoteService[] services) {
		super(identity, details, services);
	}

	@Override
	public RemoteDeviceIdentity getIdentity() {
		return (RemoteDeviceIdentity) super.getIdentity();
	}
}

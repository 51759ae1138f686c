// Stand-in for the Cling UPnP library (not served): a UPnP device and its services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

/** Two devices are equal when their UDNs are. */
public abstract class Device {

	private final DeviceIdentity identity;
	private final DeviceDetails details;
	private final Service[] services;

	protected Device(DeviceIdentity identity, DeviceDetails details, Service[] services) {
		this.identity = identity;
		this.details = details;
		this.services = services;
		for (Service service : services) {
			service.setDevice(this);
		}
	}

	public DeviceIdentity getIdentity() {
		return identity;
	}

	public DeviceDetails getDetails() {
		return details;
	}

	public Service[] getServices() {
		return services.clone();
	}

	/** The first service of that type in at least that version, or null. */
	public Service findService(ServiceType serviceType) {
		for (Service service : services) {
			if (service.getServiceType().implementsVersion(serviceType)) {
				return service;
			}
		}
		return null;
	}

	/** The friendly name, else the manufacturer, else the UDN. */
	public String getDisplayString() {
		if (details != null && details.getFriendlyName() != null) {
			return details.getFriendlyName();
		}
		if (details != null && details.getManufacturerDetails() != null
				&& details.getManufacturerDetails().getManufacturer() != null) {
			return details.getManufacturerDetails().getManufacturer();
		}
		return identity.getUdn().toString();
	}

	/** True once every service knows its actions. */
	public boolean isFullyHydrated() {
		for (Service service : services) {
			if (!service.hasActions()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Device && identity.getUdn().equals(((Device) o).identity.getUdn());
	}

	@Override
	public int hashCode() {
		return identity.getUdn().hashCode();
	}

	/**
	 * "(RemoteDevice) Identity: (RemoteDeviceIdentity) UDN: uuid:..., Max Age: 1800, Descriptor: http://..."
	 * for a remote device: split on spaces, the one token with "http://" is the descriptor URL.
	 */
	@Override
	public String toString() {
		return "(" + getClass().getSimpleName() + ") Identity: " + identity;
	}
}

// Stand-in for the Cling UPnP library (not served): what the registry tells its listeners.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

/** Called on background threads. */
public interface RegistryListener {

	/** The descriptor was read; the services' descriptions are still being fetched. */
	void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device);

	/** A service description could not be fetched or read; the device is not added. */
	void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex);

	/** The device is fully hydrated and in the registry. */
	void remoteDeviceAdded(Registry registry, RemoteDevice device);

	void remoteDeviceUpdated(Registry registry, RemoteDevice device);

	void remoteDeviceRemoved(Registry registry, RemoteDevice device);

	void localDeviceAdded(Registry registry, LocalDevice device);

	void localDeviceRemoved(Registry registry, LocalDevice device);

	void beforeShutdown(Registry registry);

	void afterShutdown();
}

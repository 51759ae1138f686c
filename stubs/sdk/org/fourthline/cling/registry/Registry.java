// Stand-in for the Cling UPnP library (not served): the devices known to the control point.
package org.fourthline.cling.registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.types.UDN;

/** Listeners are called on the caller's thread, outside the registry's lock. */
public class Registry {

	private final CopyOnWriteArrayList<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
	private final Map<UDN, RemoteDevice> remoteDevices = new LinkedHashMap<UDN, RemoteDevice>();
	private final Set<UDN> discovering = new HashSet<UDN>();

	public void addListener(RegistryListener listener) {
		listeners.addIfAbsent(listener);
	}

	/**
	 * Claims the discovery of a device: false when it is being discovered or already known with
	 * the same descriptor URL, so the many answers of one device to one search fetch its
	 * descriptor once. A known device announcing another descriptor URL is discovered again.
	 */
	public synchronized boolean startDiscovery(RemoteDeviceIdentity identity) {
		UDN udn = identity.getUdn();
		RemoteDevice known = remoteDevices.get(udn);
		if (discovering.contains(udn)
				|| (known != null && known.getIdentity().getDescriptorURL().toString()
						.equals(identity.getDescriptorURL().toString()))) {
			return false;
		}
		discovering.add(udn);
		return true;
	}

	/** Ends a discovery claimed with startDiscovery, whatever its outcome. */
	public synchronized void endDiscovery(UDN udn) {
		discovering.remove(udn);
	}

	public void notifyDiscoveryStart(RemoteDevice device) {
		for (RegistryListener listener : listeners) {
			listener.remoteDeviceDiscoveryStarted(this, device);
		}
	}

	public void notifyDiscoveryFailure(RemoteDevice device, Exception ex) {
		for (RegistryListener listener : listeners) {
			listener.remoteDeviceDiscoveryFailed(this, device, ex);
		}
	}

	/** Adds a hydrated device; one already known under its UDN is replaced and reported as updated. */
	public void addDevice(RemoteDevice device) {
		RemoteDevice old;
		synchronized (this) {
			old = remoteDevices.put(device.getIdentity().getUdn(), device);
		}
		for (RegistryListener listener : listeners) {
			if (old == null) {
				listener.remoteDeviceAdded(this, device);
			} else {
				listener.remoteDeviceUpdated(this, device);
			}
		}
	}

	/** Forgets every remote device, telling the listeners of each, so a new search finds them anew. */
	public void removeAllRemoteDevices() {
		List<RemoteDevice> removed;
		synchronized (this) {
			removed = new ArrayList<RemoteDevice>(remoteDevices.values());
			remoteDevices.clear();
		}
		for (RemoteDevice device : removed) {
			for (RegistryListener listener : listeners) {
				listener.remoteDeviceRemoved(this, device);
			}
		}
	}

	public void shutdown() {
		for (RegistryListener listener : listeners) {
			listener.beforeShutdown(this);
		}
		synchronized (this) {
			remoteDevices.clear();
			discovering.clear();
		}
		for (RegistryListener listener : listeners) {
			listener.afterShutdown();
		}
		listeners.clear();
	}
}

// Stand-in for the Cling UPnP library (not served): a service of a device found on the network.
package org.fourthline.cling.model.meta;

import java.net.URL;

import org.fourthline.cling.model.types.ServiceType;

/** The URLs are absolute: the descriptor's relative ones resolved against the base URL. */
public class RemoteService extends Service<RemoteDevice, RemoteService> {

	private final URL descriptorURL;
	private final URL controlURL;
	private final URL eventSubscriptionURL;

	public RemoteService(ServiceType serviceType, String serviceId, URL descriptorURL, URL controlURL,
			URL eventSubscriptionURL) {
		super(serviceType, serviceId, null);
		this.descriptorURL = descriptorURL;
		this.controlURL = controlURL;
		this.eventSubscriptionURL = eventSubscriptionURL;
	}

	public URL getDescriptorURL() {
		return descriptorURL;
	}

	public URL getControlURL() {
		return controlURL;
	}

	public URL getEventSubscriptionURL() {
		return eventSubscriptionURL;
	}
}

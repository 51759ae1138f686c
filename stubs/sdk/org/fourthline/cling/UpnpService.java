// Stand-in for the Cling UPnP library (not served): the UPnP stack as the app sees it.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;

public interface UpnpService {

	UpnpServiceConfiguration getConfiguration();

	ControlPoint getControlPoint();

	Registry getRegistry();

	Router getRouter();

	/** Tells the registry listeners, closes the sockets and stops the background threads. */
	void shutdown();
}

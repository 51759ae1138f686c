// Stand-in for the Cling UPnP library (not served): searches and calls actions.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;

public interface ControlPoint {

	UpnpServiceConfiguration getConfiguration();

	ProtocolFactory getProtocolFactory();

	Registry getRegistry();

	/** Searches for every device, in the background. */
	void search();

	/** Calls the callback's action in the background; the answer goes to success or failure. */
	void execute(ActionCallback callback);
}

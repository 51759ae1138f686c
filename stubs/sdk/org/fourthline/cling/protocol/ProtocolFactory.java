// Stand-in for the Cling UPnP library (not served): makes the protocol steps the stack runs.
package org.fourthline.cling.protocol;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.protocol.async.SendingSearch;

public interface ProtocolFactory {

	UpnpService getUpnpService();

	SendingSearch createSendingSearch(UpnpHeader searchTarget, int mxSeconds);

	/** Fetches the descriptors of a device that answered a search, then registers it. */
	Runnable createRetrieveRemoteDescriptors(RemoteDeviceIdentity identity);
}

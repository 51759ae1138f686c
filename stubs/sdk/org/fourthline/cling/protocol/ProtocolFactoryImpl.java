// Stand-in for the Cling UPnP library (not served): the protocol factory of the stack.
package org.fourthline.cling.protocol;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.protocol.async.SendingSearch;

public class ProtocolFactoryImpl implements ProtocolFactory {

	protected final UpnpService upnpService;

	/** Without a service: the steps it makes have no stack to run on. */
	public ProtocolFactoryImpl() {
		this(null);
	}

	public ProtocolFactoryImpl(UpnpService upnpService) {
		this.upnpService = upnpService;
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}

	public SendingSearch createSendingSearch(UpnpHeader searchTarget, int mxSeconds) {
		return new SendingSearch(getUpnpService(), searchTarget, mxSeconds);
	}

	public Runnable createRetrieveRemoteDescriptors(RemoteDeviceIdentity identity) {
		return new RetrieveRemoteDescriptors(getUpnpService(), identity);
	}
}

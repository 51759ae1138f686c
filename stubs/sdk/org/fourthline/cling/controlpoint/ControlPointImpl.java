// Stand-in for the Cling UPnP library (not served): the control point.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.message.header.MXHeader;
import org.fourthline.cling.model.message.header.STAllHeader;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;

public class ControlPointImpl implements ControlPoint {

	protected UpnpServiceConfiguration configuration;
	protected ProtocolFactory protocolFactory;
	protected Registry registry;

	/** For subclasses that set the fields themselves. */
	protected ControlPointImpl() {
	}

	public ControlPointImpl(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory,
			Registry registry) {
		this.configuration = configuration;
		this.protocolFactory = protocolFactory;
		this.registry = registry;
	}

	public UpnpServiceConfiguration getConfiguration() {
		return configuration;
	}

	public ProtocolFactory getProtocolFactory() {
		return protocolFactory;
	}

	public Registry getRegistry() {
		return registry;
	}

	/**
	 * This stub offers only the ssdp:all search with default MX; Cling also has overloads taking a
	 * search target and MX.
	 */
	public void search() {
		getConfiguration().getAsyncProtocolExecutor().execute(
				getProtocolFactory().createSendingSearch(new STAllHeader(), MXHeader.DEFAULT_VALUE));
	}

	public void execute(ActionCallback callback) {
		callback.setControlPoint(this);
		getConfiguration().getAsyncProtocolExecutor().execute(callback);
	}
}

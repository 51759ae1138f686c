// Stand-in for the Cling UPnP library (not served): the UPnP stack of a control point.
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.protocol.ProtocolFactoryImpl;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;
import org.fourthline.cling.transport.RouterImpl;

/**
 * Subclasses choose the protocol factory and the control point by overriding the two create
 * methods; both are called from this constructor, after the configuration is set.
 */
public class UpnpServiceImpl implements UpnpService {

	protected final UpnpServiceConfiguration configuration;
	protected final ProtocolFactory protocolFactory;
	protected final Registry registry;
	protected final Router router;
	protected final ControlPoint controlPoint;

	public UpnpServiceImpl(UpnpServiceConfiguration configuration) {
		this.configuration = configuration;
		protocolFactory = createProtocolFactory();
		registry = new Registry();
		router = new RouterImpl(configuration, protocolFactory);
		controlPoint = createControlPoint(protocolFactory, registry);
	}

	protected ProtocolFactory createProtocolFactory() {
		return new ProtocolFactoryImpl(this);
	}

	protected ControlPoint createControlPoint(ProtocolFactory protocolFactory, Registry registry) {
		return new ControlPointImpl(getConfiguration(), protocolFactory, registry);
	}

	public UpnpServiceConfiguration getConfiguration() {
		return configuration;
	}

	public ControlPoint getControlPoint() {
		return controlPoint;
	}

	public Registry getRegistry() {
		return registry;
	}

	public Router getRouter() {
		return router;
	}

	public void shutdown() {
		registry.shutdown();
		router.shutdown();
		configuration.shutdown();
	}
}

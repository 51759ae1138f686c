/*
 * Extends the Cling control point with a search that carries a caller-chosen User-Agent header.
 * The search is handed to the configuration's async executor, so the call returns before any
 * packet is sent.
 */
package cisco.upnp;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.controlpoint.ControlPointImpl;
import org.fourthline.cling.model.message.header.MXHeader;
import org.fourthline.cling.model.message.header.STAllHeader;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.registry.Registry;

public class ControlPoint2 extends ControlPointImpl {

	protected ControlPoint2() {
		super();
	}

	public ControlPoint2(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory, Registry registry) {
		super(configuration, protocolFactory, registry);
	}

	public void searchWithUserAgent(String userAgentStr)
{
        // The cast requires the service to be built with ProtocolFactoryImpl2, or this throws
        // ClassCastException. The search targets all devices (ssdp:all) with the default MX wait.
        getConfiguration().getAsyncProtocolExecutor().execute(
                ((ProtocolFactoryImpl2 )getProtocolFactory()).createSendingSearch(

                        new STAllHeader(),
                        MXHeader.DEFAULT_VALUE,
                        userAgentStr
                )
        );
}


	
	
}

/*
 * Cling protocol factory that can also build a search protocol carrying a User-Agent header, as
 * scheduled by ControlPoint2.
 */
package cisco.upnp;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.protocol.ProtocolFactoryImpl;
import org.fourthline.cling.protocol.async.SendingSearch;

public class ProtocolFactoryImpl2 extends ProtocolFactoryImpl{

	public ProtocolFactoryImpl2() {
	}

	public ProtocolFactoryImpl2(UpnpService upnpService) {
		super (upnpService);
	}

	
	 public   SendingSearch  createSendingSearch(UpnpHeader searchTarget, int mxSeconds, String userAgentHdr)
	 {
		 // Passing an empty userAgentHdr yields a search that adds no User-Agent header.
		 return new SendingSearch2(getUpnpService(), searchTarget, mxSeconds, userAgentHdr);
	 }

}

/*
 * Multicast search protocol that builds one search request and adds a User-Agent header only when
 * one was given. It then sends that same message getBulkRepeat times, pausing after each send.
 * Search target and MX come from the superclass state set by the constructors.
 */
package cisco.upnp;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.message.discovery.OutgoingSearchRequest;
import org.fourthline.cling.model.message.header.UpnpHeader;
import org.fourthline.cling.protocol.async.SendingSearch;

public class SendingSearch2 extends SendingSearch {
	/**
	 * Defaults to empty, so searches built by the three shorter constructors add no User-Agent
	 * header.
	 */
	private String userAgentStr = "";
	public SendingSearch2(UpnpService upnpService) {
		super(upnpService);
	}

	public SendingSearch2(UpnpService upnpService, UpnpHeader searchTarget) {
		super(upnpService, searchTarget);
	}

	public SendingSearch2(UpnpService upnpService, UpnpHeader searchTarget,
			int mxSeconds) {
		super(upnpService, searchTarget, mxSeconds);
	}

	public SendingSearch2(UpnpService upnpService, UpnpHeader searchTarget,
			int mxSeconds, String userAgentHdr)
	{
		super (upnpService, searchTarget, mxSeconds);
		this.userAgentStr  = userAgentHdr;
	}
	
	@Override
	protected void execute() {
                OutgoingSearchRequest msg = new OutgoingSearchRequest(
                        super.getSearchTarget(),
                        getMxSeconds()
                );

                // Headers are added once before the loop, so every repeated send carries the same
                // User-Agent.
                prepareOutgoingSearchRequest(msg);

                for (int i = 0; i < getBulkRepeat(); i++) {
                        try {
                                getUpnpService().getRouter().send(msg);

                                // The pause also follows the last send, so execute returns only
                                // after the final interval has elapsed.
                                Thread.sleep(getBulkIntervalMilliseconds());
                        } catch (InterruptedException ex) {
                                // Restores the interrupt flag and skips the remaining repeats, so
                                // the executor thread can still see the interruption.
                                Thread.currentThread().interrupt();
                                break;
                        }
                }
		
	}

    protected void prepareOutgoingSearchRequest(OutgoingSearchRequest message) {
    	// Only a non-empty string adds the header, so the default empty value leaves the request
    	// unchanged.
    	if (!"".equals(userAgentStr))
    	{
            message.getHeaders().add(UpnpHeader.Type.USER_AGENT, new UserAgentHeader2(userAgentStr));
    	}
    }
    
}

// Stand-in for the Cling UPnP library (not served): sends an SSDP M-SEARCH.
package org.fourthline.cling.protocol.async;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.message.discovery.OutgoingSearchRequest;
import org.fourthline.cling.model.message.header.MXHeader;
import org.fourthline.cling.model.message.header.STAllHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * Sends the request getBulkRepeat() times, getBulkIntervalMilliseconds() apart (UDP may lose a
 * datagram). The answers come in through the router's receive loop.
 */
public class SendingSearch implements Runnable {

	private final UpnpService upnpService;
	private final UpnpHeader searchTarget;
	private final int mxSeconds;

	public SendingSearch(UpnpService upnpService) {
		this(upnpService, new STAllHeader());
	}

	public SendingSearch(UpnpService upnpService, UpnpHeader searchTarget) {
		this(upnpService, searchTarget, MXHeader.DEFAULT_VALUE);
	}

	/**
	 * This stub takes any header as the search target, whereas Cling throws
	 * IllegalArgumentException for a header that is not valid as ST.
	 */
	public SendingSearch(UpnpService upnpService, UpnpHeader searchTarget, int mxSeconds) {
		this.upnpService = upnpService;
		this.searchTarget = searchTarget;
		this.mxSeconds = mxSeconds;
	}

	public UpnpService getUpnpService() {
		return upnpService;
	}

	public UpnpHeader getSearchTarget() {
		return searchTarget;
	}

	public int getMxSeconds() {
		return mxSeconds;
	}

	/**
	 * This stub sends each search three times, whereas Cling sends it five times.
	 */
	public int getBulkRepeat() {
		return 3;
	}

	public int getBulkIntervalMilliseconds() {
		return 500;
	}

	public void run() {
		execute();
	}

	protected void execute() {
		OutgoingSearchRequest msg = new OutgoingSearchRequest(getSearchTarget(), getMxSeconds());
		for (int i = 0; i < getBulkRepeat(); i++) {
			getUpnpService().getRouter().send(msg);
			try {
				Thread.sleep(getBulkIntervalMilliseconds());
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}

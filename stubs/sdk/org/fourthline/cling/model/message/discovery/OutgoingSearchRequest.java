// Stand-in for the Cling UPnP library (not served): an SSDP M-SEARCH request.
package org.fourthline.cling.model.message.discovery;

import org.fourthline.cling.model.message.OutgoingDatagramMessage;
import org.fourthline.cling.model.message.header.MXHeader;
import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * Sent to the SSDP multicast group, a setting: system properties app.ssdp.address (default
 * 239.255.255.250) and app.ssdp.port (default 1900), so that a run can search this machine.
 */
public class OutgoingSearchRequest extends OutgoingDatagramMessage {

	public OutgoingSearchRequest(UpnpHeader searchTarget, int mxSeconds) {
		super("M-SEARCH * HTTP/1.1", ssdpAddress(), ssdpPort());
		getHeaders().add(UpnpHeader.Type.HOST, new TextHeader(ssdpAddress() + ":" + ssdpPort()));
		getHeaders().add(UpnpHeader.Type.MAN, new TextHeader("\"ssdp:discover\""));
		getHeaders().add(UpnpHeader.Type.MX, new MXHeader(mxSeconds));
		getHeaders().add(UpnpHeader.Type.ST, searchTarget);
	}

	private static String ssdpAddress() {
		return System.getProperty("app.ssdp.address", "239.255.255.250");
	}

	private static int ssdpPort() {
		return Integer.getInteger("app.ssdp.port", 1900);
	}

	private static class TextHeader extends UpnpHeader<String> {
		TextHeader(String value) {
			setValue(value);
		}

		public String getString() {
			return getValue();
		}

		public void setString(String s) {
			setValue(s);
		}
	}
}

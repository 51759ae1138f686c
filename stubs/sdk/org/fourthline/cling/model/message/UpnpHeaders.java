// Stand-in for the Cling UPnP library (not served): the headers of an SSDP message.
package org.fourthline.cling.model.message;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.message.header.UpnpHeader;

public class UpnpHeaders {

	private final List<UpnpHeader.Type> types = new ArrayList<UpnpHeader.Type>();
	private final List<UpnpHeader<?>> values = new ArrayList<UpnpHeader<?>>();

	public void add(UpnpHeader.Type type, UpnpHeader<?> header) {
		types.add(type);
		values.add(header);
	}

	/** One "NAME: value" line per header, in the order added, each ending with CRLF. */
	public String toHttpText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < types.size(); i++) {
			sb.append(types.get(i).getHttpName()).append(": ").append(values.get(i).getString()).append("\r\n");
		}
		return sb.toString();
	}
}

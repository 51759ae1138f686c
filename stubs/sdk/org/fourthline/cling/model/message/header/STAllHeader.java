// Stand-in for the Cling UPnP library (not served): the search target "every device".
package org.fourthline.cling.model.message.header;

public class STAllHeader extends UpnpHeader<String> {

	public STAllHeader() {
		setValue("ssdp:all");
	}

	public String getString() {
		return getValue();
	}

	public void setString(String s) {
		if (!"ssdp:all".equals(s.trim())) {
			throw new IllegalArgumentException("Not ssdp:all: " + s);
		}
		setValue("ssdp:all");
	}
}

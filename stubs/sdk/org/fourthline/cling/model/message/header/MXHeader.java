// Stand-in for the Cling UPnP library (not served): the MX header (seconds a device may wait).
package org.fourthline.cling.model.message.header;

public class MXHeader extends UpnpHeader<Integer> {

	public static final Integer DEFAULT_VALUE = 3;

	public MXHeader() {
		setValue(DEFAULT_VALUE);
	}

	public MXHeader(Integer seconds) {
		setValue(seconds);
	}

	public String getString() {
		return getValue().toString();
	}

	public void setString(String s) {
		setValue(Integer.valueOf(s.trim()));
	}
}

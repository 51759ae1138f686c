package cisco.upnp;

import org.fourthline.cling.model.message.header.UpnpHeader;

/**
 * USER-AGENT header of a search request; the value is sent as given.
 */
public class UserAgentHeader2 extends UpnpHeader<String> {

	public UserAgentHeader2(String userAgent) {
		setValue(userAgent);
	}

	@Override
	public String getString() {
		return getValue();
	}

	@Override
	public void setString(String s) {
		setValue(s);
	}
}

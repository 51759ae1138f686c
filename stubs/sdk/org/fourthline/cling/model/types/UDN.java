// Stand-in for the Cling UPnP library (not served): a device's unique name, "uuid:...".
package org.fourthline.cling.model.types;

public class UDN {

	private final String identifierString;

	/** Takes the name with or without its "uuid:" prefix. */
	public UDN(String identifierString) {
		String s = identifierString.trim();
		this.identifierString = s.regionMatches(true, 0, "uuid:", 0, 5) ? s.substring(5) : s;
	}

	public String getIdentifierString() {
		return identifierString;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
	}

	@Override
	public int hashCode() {
		return identifierString.hashCode();
	}

	@Override
	public String toString() {
		return "uuid:" + identifierString;
	}
}

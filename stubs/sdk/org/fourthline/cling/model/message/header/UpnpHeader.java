// Stand-in for the Cling UPnP library (not served): a typed header of an SSDP message.
package org.fourthline.cling.model.message.header;

public abstract class UpnpHeader<T> {

	public enum Type {
		HOST("HOST"),
		MAN("MAN"),
		MX("MX"),
		ST("ST"),
		USER_AGENT("USER-AGENT");

		private final String httpName;

		Type(String httpName) {
			this.httpName = httpName;
		}

		public String getHttpName() {
			return httpName;
		}
	}

	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	/** The header's value as written on the wire. */
	public abstract String getString();

	/** Reads the value from its wire form. */
	public abstract void setString(String s);

	@Override
	public String toString() {
		return getString();
	}
}

// Stand-in for the Cling UPnP library (not served): an SSDP message to send over UDP.
package org.fourthline.cling.model.message;

public abstract class OutgoingDatagramMessage {

	private final String startLine;
	private final String destinationAddress;
	private final int destinationPort;
	private final UpnpHeaders headers = new UpnpHeaders();

	protected OutgoingDatagramMessage(String startLine, String destinationAddress, int destinationPort) {
		this.startLine = startLine;
		this.destinationAddress = destinationAddress;
		this.destinationPort = destinationPort;
	}

	public UpnpHeaders getHeaders() {
		return headers;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public int getDestinationPort() {
		return destinationPort;
	}

	/** The whole datagram: start line, headers and the empty line. */
	public String toHttpText() {
		return startLine + "\r\n" + headers.toHttpText() + "\r\n";
	}
}

// Stand-in for the Cling UPnP library (not served): an HTTP answer of the UPnP stack.
package org.fourthline.cling.model.message;

public class StreamResponseMessage {

	private final UpnpResponse operation;
	private final String body;

	public StreamResponseMessage(UpnpResponse operation, String body) {
		this.operation = operation;
		this.body = body;
	}

	public UpnpResponse getOperation() {
		return operation;
	}

	public String getBodyString() {
		return body;
	}
}

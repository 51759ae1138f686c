// Stand-in for the Cling UPnP library (not served): an HTTP request of the UPnP stack.
package org.fourthline.cling.model.message;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class StreamRequestMessage {

	private final String method;
	private final URL uri;
	private final String body;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** body null sends no entity (a GET). */
	public StreamRequestMessage(String method, URL uri, String body) {
		this.method = method;
		this.uri = uri;
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public URL getUri() {
		return uri;
	}

	public String getBody() {
		return body;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}

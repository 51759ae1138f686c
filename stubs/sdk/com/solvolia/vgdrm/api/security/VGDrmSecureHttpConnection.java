// Stand-in for the DRM agent SDK (not served): an HTTP request made for the application by the agent.
package com.solvolia.vgdrm.api.security;

public interface VGDrmSecureHttpConnection {

	enum VGDrmHttpMethod {
		VGDRM_HTTP_POST,
		VGDRM_HTTP_GET,
		VGDRM_HTTP_PUT,
		VGDRM_HTTP_DELETE,
		VGDRM_HTTP_HEAD
	}

	/**
	 * Starts the request on a background thread and returns its handle; the answer goes to listener.
	 * header holds "Name: value" fields separated by line breaks (may be null or empty).
	 */
	long openSecureConnection(VGDrmHttpMethod method, String url, String header, byte[] body, int timeoutMilliSec,
			VGDrmSecureHttpConnectionListener listener);
}

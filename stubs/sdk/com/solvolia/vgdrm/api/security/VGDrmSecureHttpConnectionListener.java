// Stand-in for the DRM agent SDK (not served): receives the answer of a secure HTTP request, in this order:
// onHttpResponse, onHttpDataReceived (zero or more times), onHttpConnectionFinished.
package com.solvolia.vgdrm.api.security;

public interface VGDrmSecureHttpConnectionListener {

	/** The status line and header fields of the answer, one per line, and its HTTP status code. */
	void onHttpResponse(long handle, String header, int httpStatus);

	void onHttpDataReceived(long handle, byte[] data);

	/** status is 0 when the exchange completed (result = HTTP status code), else an error status (result = -1). */
	void onHttpConnectionFinished(long handle, int status, int result);
}

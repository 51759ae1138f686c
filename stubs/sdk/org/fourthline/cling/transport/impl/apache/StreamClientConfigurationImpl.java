// Stand-in for the Cling UPnP library (not served): settings of the HTTP client.
package org.fourthline.cling.transport.impl.apache;

/** Subclasses override the getters to change a setting. */
public class StreamClientConfigurationImpl {

	public StreamClientConfigurationImpl() {
	}

	/** The User-Agent value; an empty one sends no User-Agent header. */
	public String getUserAgentValue(int majorVersion, int minorVersion) {
		return "Android UPnP/" + majorVersion + "." + minorVersion;
	}

	public int getConnectionTimeoutSeconds() {
		return 20;
	}

	public int getDataReadTimeoutSeconds() {
		return 60;
	}

	/** Whether a pooled connection is checked before it is used again. */
	public boolean getStaleCheckingEnabled() {
		return true;
	}

	/** How often a request that failed before it was fully sent is tried again. */
	public int getRequestRetryCount() {
		return 0;
	}
}

// Stand-in for the Cling UPnP library (not served): settings of the UPnP stack.
package org.fourthline.cling;

import java.util.concurrent.Executor;

import org.fourthline.cling.transport.spi.StreamClient;

public interface UpnpServiceConfiguration {

	/** Runs searches, descriptor retrieval, action calls and the SSDP receive loop. */
	Executor getAsyncProtocolExecutor();

	/** The HTTP client for descriptors and SOAP calls. */
	StreamClient createStreamClient();

	/** Local UDP port of the search socket; 0 takes any free port. */
	int getListenPort();

	void shutdown();
}

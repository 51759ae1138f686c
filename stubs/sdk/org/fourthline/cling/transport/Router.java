// Stand-in for the Cling UPnP library (not served): the network side of the UPnP stack.
package org.fourthline.cling.transport;

import java.io.IOException;

import org.fourthline.cling.model.message.OutgoingDatagramMessage;
import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;

public interface Router {

	/** Sends a UDP datagram; a failure is logged, not thrown. */
	void send(OutgoingDatagramMessage message);

	/** Sends an HTTP request and gives its answer, whatever its status. */
	StreamResponseMessage send(StreamRequestMessage request) throws IOException;

	void shutdown();
}

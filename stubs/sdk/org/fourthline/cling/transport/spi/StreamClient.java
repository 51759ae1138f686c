// Stand-in for the Cling UPnP library (not served): the HTTP client of the UPnP stack.
package org.fourthline.cling.transport.spi;

import java.io.IOException;

import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;

public interface StreamClient {

	/** Any HTTP status is an answer; an exception means no answer was read. */
	StreamResponseMessage sendRequest(StreamRequestMessage request) throws IOException;

	void stop();
}

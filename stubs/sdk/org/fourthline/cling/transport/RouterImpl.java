// Stand-in for the Cling UPnP library (not served): UDP for SSDP, HTTP for descriptors and SOAP.
package org.fourthline.cling.transport;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.model.message.OutgoingDatagramMessage;
import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.protocol.ProtocolFactory;
import org.fourthline.cling.transport.spi.StreamClient;

/**
 * Searches go out from one UDP socket (bound on first use to the configuration's listen port);
 * devices answer to that socket, and a receive loop on the async executor reads each answer and
 * hands it to the protocol factory's descriptor retrieval.
 */
public class RouterImpl implements Router {

	private static final Logger log = Logger.getLogger(RouterImpl.class.getName());
	private static final int DEFAULT_MAX_AGE_SECONDS = 1800;

	private final UpnpServiceConfiguration configuration;
	private final ProtocolFactory protocolFactory;
	private DatagramSocket socket;
	private StreamClient streamClient;
	private boolean shutdown;

	public RouterImpl(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory) {
		this.configuration = configuration;
		this.protocolFactory = protocolFactory;
	}

	public void send(OutgoingDatagramMessage message) {
		try {
			byte[] data = message.toHttpText().getBytes("UTF-8");
			openSocket().send(new DatagramPacket(data, data.length,
					InetAddress.getByName(message.getDestinationAddress()), message.getDestinationPort()));
		} catch (IOException ex) {
			log.warning("Could not send to " + message.getDestinationAddress() + ":"
					+ message.getDestinationPort() + ": " + ex);
		}
	}

	public StreamResponseMessage send(StreamRequestMessage request) throws IOException {
		StreamClient client;
		synchronized (this) {
			if (shutdown) {
				throw new IOException("Router is shut down");
			}
			if (streamClient == null) {
				streamClient = configuration.createStreamClient();
			}
			client = streamClient;
		}
		return client.sendRequest(request);
	}

	public synchronized void shutdown() {
		shutdown = true;
		if (socket != null) {
			socket.close();
		}
		if (streamClient != null) {
			streamClient.stop();
		}
	}

	private synchronized DatagramSocket openSocket() throws IOException {
		if (shutdown) {
			throw new IOException("Router is shut down");
		}
		if (socket == null) {
			final DatagramSocket s = new DatagramSocket(configuration.getListenPort());
			socket = s;
			configuration.getAsyncProtocolExecutor().execute(new Runnable() {
				public void run() {
					receive(s);
				}
			});
		}
		return socket;
	}

	/**
	 * Only unicast answers to this socket's own searches are read. No multicast group is joined,
	 * unlike in Cling, so the NOTIFY advertisements that devices multicast are never received.
	 */
	private void receive(DatagramSocket s) {
		byte[] buffer = new byte[8192];
		while (!s.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				s.receive(packet);
			} catch (IOException ex) {
				if (!s.isClosed()) {
					log.warning("SSDP receive failed: " + ex);
				}
				return;
			}
			try {
				RemoteDeviceIdentity identity = readSearchResponse(
						new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8"));
				if (identity != null) {
					configuration.getAsyncProtocolExecutor().execute(
							protocolFactory.createRetrieveRemoteDescriptors(identity));
				}
			} catch (Exception ex) {
				log.warning("Ignored an SSDP answer from " + packet.getAddress() + ": " + ex);
			}
		}
	}

	/**
	 * An answer "HTTP/1.1 200 OK" with ST, USN (uuid:...[::type]), LOCATION and CACHE-CONTROL
	 * max-age; null for anything else.
	 */
	static RemoteDeviceIdentity readSearchResponse(String text) throws IOException {
		String[] lines = text.split("\r?\n");
		if (lines.length == 0 || !lines[0].startsWith("HTTP/") || !lines[0].contains(" 200")) {
			return null;
		}
		Map<String, String> headers = new HashMap<String, String>();
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				headers.put(lines[i].substring(0, colon).trim().toUpperCase(), lines[i].substring(colon + 1).trim());
			}
		}
		String st = headers.get("ST");
		String usn = headers.get("USN");
		String location = headers.get("LOCATION");
		if (st == null || usn == null || location == null || !usn.regionMatches(true, 0, "uuid:", 0, 5)) {
			return null;
		}
		int end = usn.indexOf("::");
		UDN udn = new UDN(end < 0 ? usn : usn.substring(0, end));

		int maxAge = DEFAULT_MAX_AGE_SECONDS;
		String cacheControl = headers.get("CACHE-CONTROL");
		if (cacheControl != null) {
			for (String directive : cacheControl.split(",")) {
				String[] kv = directive.trim().split("=");
				if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("max-age")) {
					maxAge = Integer.parseInt(kv[1].trim());
				}
			}
		}
		return new RemoteDeviceIdentity(udn, maxAge, new URL(location));
	}
}

// Stand-in for the Cling UPnP library (not served): the HTTP client of the UPnP stack.
package org.fourthline.cling.transport.impl.apache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import org.fourthline.cling.model.message.StreamRequestMessage;
import org.fourthline.cling.model.message.StreamResponseMessage;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.transport.spi.StreamClient;

/**
 * On the JDK's HttpURLConnection (the legacy org.apache.http classes inside android.jar clash
 * with Apache HttpClient 4.5). A connection that cannot be opened is tried again
 * getRequestRetryCount() times; once connected, a request is not sent twice. The JDK checks a
 * kept-alive connection itself, so getStaleCheckingEnabled() changes nothing here.
 */
public class StreamClientImpl implements StreamClient {

	private final StreamClientConfigurationImpl configuration;

	public StreamClientImpl(StreamClientConfigurationImpl configuration) {
		this.configuration = configuration;
	}

	public StreamResponseMessage sendRequest(StreamRequestMessage request) throws IOException {
		HttpURLConnection connection = connect(request);
		try {
			if (request.getBody() != null) {
				OutputStream out = connection.getOutputStream();
				out.write(request.getBody().getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			String body = in == null ? "" : new String(readAll(in), charset(connection.getContentType()));
			return new StreamResponseMessage(new UpnpResponse(status, connection.getResponseMessage()), body);
		} finally {
			connection.disconnect();
		}
	}

	private HttpURLConnection connect(StreamRequestMessage request) throws IOException {
		for (int attempt = 0; ; attempt++) {
			HttpURLConnection connection = (HttpURLConnection) request.getUri().openConnection();
			connection.setConnectTimeout(configuration.getConnectionTimeoutSeconds() * 1000);
			connection.setReadTimeout(configuration.getDataReadTimeoutSeconds() * 1000);
			connection.setUseCaches(false);
			connection.setRequestMethod(request.getMethod());
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			String userAgent = configuration.getUserAgentValue(1, 0);
			if (userAgent != null && userAgent.length() > 0) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			connection.setDoOutput(request.getBody() != null);
			try {
				connection.connect();
				return connection;
			} catch (IOException ex) {
				if (attempt >= configuration.getRequestRetryCount()) {
					throw ex;
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The charset of the Content-Type header, UTF-8 when it names none. */
	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				String p = part.trim();
				if (p.regionMatches(true, 0, "charset=", 0, 8)) {
					return p.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	public void stop() {
	}
}

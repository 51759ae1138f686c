// Stand-in for the DRM agent SDK (not served): makes the HTTP request it is given (HttpURLConnection, on a
// background thread) and reports the answer to the listener.
package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnection;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionException;
import com.solvolia.vgdrm.api.security.VGDrmSecureHttpConnectionListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class VGDrmSecureHttpConnectionImpl implements VGDrmSecureHttpConnection {

	private static final int VGDRM_FAILURE = 0x01;
	private static final int VGDRM_STATUS_ERROR_WRONG_PARAMS = 0xFE100207;
	private static final int VGDRM_STATUS_WRONG_URL_FORMAT = 0xFD800084;

	private static final AtomicLong lastHandle = new AtomicLong();

	public VGDrmSecureHttpConnectionImpl() {
	}

	@Override
	public long openSecureConnection(final VGDrmHttpMethod method, String url, final String header, final byte[] body,
			final int timeoutMilliSec, final VGDrmSecureHttpConnectionListener listener) {
		if (method == null || listener == null) {
			throw new VGDrmSecureHttpConnectionException(VGDRM_STATUS_ERROR_WRONG_PARAMS, "No HTTP method or no listener");
		}
		final URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			throw new VGDrmSecureHttpConnectionException(VGDRM_STATUS_WRONG_URL_FORMAT, "Not a URL: " + url);
		}
		if (!"http".equals(target.getProtocol()) && !"https".equals(target.getProtocol())) {
			throw new VGDrmSecureHttpConnectionException(VGDRM_STATUS_WRONG_URL_FORMAT, "Not an HTTP URL: " + url);
		}
		final long handle = lastHandle.incrementAndGet();
		Thread exchange = new Thread(new Runnable() {
			@Override
			public void run() {
				exchange(handle, method, target, header, body, timeoutMilliSec, listener);
			}
		}, "vgdrm-http-" + handle);
		exchange.setDaemon(true);
		exchange.start();
		return handle;
	}

	private static void exchange(long handle, VGDrmHttpMethod method, URL target, String header, byte[] body,
			int timeoutMilliSec, VGDrmSecureHttpConnectionListener listener) {
		int status = VGDRM_FAILURE;
		int result = -1;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(methodName(method));
			if (timeoutMilliSec > 0) {
				connection.setConnectTimeout(timeoutMilliSec);
				connection.setReadTimeout(timeoutMilliSec);
			}
			if (header != null) {
				for (String line : header.split("\r?\n")) {
					int colon = line.indexOf(':');
					if (colon > 0) {
						connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
					}
				}
			}
			boolean sendsBody = body != null && body.length > 0
					&& (method == VGDrmHttpMethod.VGDRM_HTTP_POST || method == VGDrmHttpMethod.VGDRM_HTTP_PUT);
			if (sendsBody) {
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			int code = connection.getResponseCode();
			listener.onHttpResponse(handle, headerText(connection), code);
			InputStream in = (code >= 400) ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						if (n > 0) {
							listener.onHttpDataReceived(handle, Arrays.copyOf(buffer, n));
						}
					}
				} finally {
					in.close();
				}
			}
			status = 0;
			result = code;
		} catch (IOException e) {
			status = VGDRM_FAILURE;
			result = -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		listener.onHttpConnectionFinished(handle, status, result);
	}

	private static String methodName(VGDrmHttpMethod method) {
		switch (method) {
		case VGDRM_HTTP_POST:
			return "POST";
		case VGDRM_HTTP_PUT:
			return "PUT";
		case VGDRM_HTTP_DELETE:
			return "DELETE";
		case VGDRM_HTTP_HEAD:
			return "HEAD";
		default:
			return "GET";
		}
	}

	/** The status line, then "Name: value" per header field, separated by CRLF. */
	private static String headerText(HttpURLConnection connection) {
		StringBuilder text = new StringBuilder();
		String statusLine = connection.getHeaderField(0);
		if (statusLine != null && connection.getHeaderFieldKey(0) == null) {
			text.append(statusLine);
		}
		for (int i = 1; connection.getHeaderField(i) != null; i++) {
			String key = connection.getHeaderFieldKey(i);
			if (text.length() > 0) {
				text.append("\r\n");
			}
			text.append(key != null ? key + ": " : "").append(connection.getHeaderField(i));
		}
		return text.toString();
	}
}

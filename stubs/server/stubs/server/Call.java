// Stand-in head-end server (test side): one request and its answer, over com.sun.net.httpserver.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Call {

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	final HttpExchange exchange;
	final String method;
	final String host;
	/** Decoded path segments, empty ones dropped. */
	final List<String> seg = new ArrayList<String>();
	/**
	 * Decoded query parameters, then those of a POST form body (application/x-www-form-urlencoded); a
	 * repeated name keeps its first value, a name without "=" maps to "".
	 */
	final Map<String, String> query = new LinkedHashMap<String, String>();
	final List<String> sorts = new ArrayList<String>();
	final String body;
	boolean answered;

	Call(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		this.method = exchange.getRequestMethod();
		String h = exchange.getRequestHeaders().getFirst("Host");
		this.host = h == null ? "" : h.replaceAll(":\\d+$", "");
		for (String s : exchange.getRequestURI().getRawPath().split("/")) {
			if (!s.isEmpty()) {
				seg.add(decode(s));
			}
		}
		params(exchange.getRequestURI().getRawQuery());
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		this.body = new String(bos.toByteArray(), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(method) && type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			params(body);
		}
	}

	/** Adds the parameters of a query or form body; a name already present keeps its value. */
	private void params(String raw) {
		if (raw == null) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			if ("sort".equals(name)) {
				sorts.add(value);
			}
			if (!query.containsKey(name)) {
				query.put(name, value);
			}
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** The query (or form) value, "" when absent. */
	String q(String name) {
		String v = query.get(name);
		return v == null ? "" : v.trim();
	}

	/** The first present of several spellings of one parameter. */
	String q(String name, String other) {
		return query.containsKey(name) ? q(name) : q(other);
	}

	String last() {
		return seg.isEmpty() ? "" : seg.get(seg.size() - 1);
	}

	/** Segment counted from the end: 1 is the last one. */
	String fromEnd(int i) {
		int idx = seg.size() - i;
		return idx >= 0 && idx < seg.size() ? seg.get(idx) : "";
	}

	String path() {
		return exchange.getRequestURI().getRawPath();
	}

	void json(JsonElement e) throws IOException {
		send(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	void json(int status, JsonElement e) throws IOException {
		send(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	void html(int status, String html) throws IOException {
		send(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	void xml(String xml) throws IOException {
		send(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	void redirect(String location) throws IOException {
		exchange.getResponseHeaders().set("Location", location);
		send(302, "text/html; charset=utf-8", ("<html><body><a href=\"" + location + "\">" + location + "</a></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	void notFound() throws IOException {
		html(404, "<html><body>Not found: " + esc(path()) + "</body></html>");
	}

	void send(int status, String contentType, byte[] bytes) throws IOException {
		answered = true;
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		if (status == 204 || "HEAD".equals(method)) {
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The scheme and host this request came to, for answers that name pages beside it. */
	String origin() {
		boolean tls = exchange instanceof com.sun.net.httpserver.HttpsExchange;
		return (tls ? "https://" : "http://") + host;
	}

	/** The request path with its last segment replaced. */
	String sibling(String name) {
		String p = path();
		return origin() + p.substring(0, p.lastIndexOf('/') + 1) + name;
	}

	static String esc(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

// Stand-in head-end server: answers every host name of stubs/hosts on 127.0.0.1, port 80 and port 443 (TLS with
// the key pair stubs/make-key.sh makes at build time), from the data in stubs/data and the requests it gets.
// Started once per JVM by the tests and the start run: StubServer.start(); tests reach its data through data().
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	/**
	 * The running servers, held by this class as the system class loader loads it, so that one JVM
	 * binds the ports once even when a test sandbox loads this class again.
	 */
	private static Object[] running;

	private static StubData data;

	private StubServer() {
	}

	/**
	 * Starts the server (once; later calls do nothing). Data from System property "stubs.data"
	 * (default stubs/data), key store from "stubs.keystore" (default target/stubs.jks, password
	 * changeit).
	 */
	public static synchronized void start() {
		if (data != null) {
			return;
		}
		try {
			StubData d = new StubData(new File(System.getProperty("stubs.data", "stubs/data")));
			HttpHandler handler = new Dispatcher(d);
			Class<?> root = rootClass();
			synchronized (root) {
				Field f = root.getDeclaredField("running");
				f.setAccessible(true);
				Object[] servers = (Object[]) f.get(null);
				if (servers == null) {
					servers = bind(handler);
					f.set(null, servers);
				} else {
					// Bound by this class in another class loader of the JVM: serve with this one's data.
					for (Object o : servers) {
						HttpServer s = (HttpServer) o;
						s.removeContext("/");
						s.createContext("/", handler);
					}
				}
			}
			data = d;
		} catch (Exception e) {
			throw new IllegalStateException("the stand-in server did not start: " + e, e);
		}
	}

	/** The server's data and what it kept from the requests (starts the server if needed). */
	public static synchronized StubData data() {
		start();
		return data;
	}

	private static Class<?> rootClass() {
		try {
			return Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return StubServer.class;
		}
	}

	private static Object[] bind(HttpHandler handler) throws Exception {
		ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
		InetAddress loopback = InetAddress.getByName(System.getProperty("stubs.ip", "127.0.0.1"));
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		final HttpServer[] servers = { http, https };
		for (HttpServer s : servers) {
			s.createContext("/", handler);
			s.setExecutor(pool);
		}
		// Started from a daemon thread, whose daemon status their dispatcher threads take on, so the
		// server never keeps a JVM alive.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				for (HttpServer s : servers) {
					s.start();
				}
			}
		}, "stub-server-start");
		starter.setDaemon(true);
		starter.start();
		starter.join();
		return new Object[] { http, https };
	}

	private static SSLContext tls() throws Exception {
		File file = new File(System.getProperty("stubs.keystore", "target/stubs.jks"));
		if (!file.isFile()) {
			throw new IllegalStateException("no key store " + file.getAbsolutePath() + " (made by stubs/make-key.sh at build time)");
		}
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance(file, password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Hands each request to the first area that knows it; one request at a time. */
	private static final class Dispatcher implements HttpHandler {
		private final StubData data;
		private final Api[] apis;

		Dispatcher(StubData data) {
			this.data = data;
			this.apis = new Api[] { new GuideApi(data), new AccountApi(data), new SelfCareApi(data), new SocialApi(data), new VodApi(data) };
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			try {
				Call c = new Call(exchange);
				synchronized (data) {
					data.paths.add(exchange.getRequestURI().getPath());
					data.uris.add(exchange.getRequestURI().toString());
					for (Api api : apis) {
						if (api.handle(c)) {
							break;
						}
					}
					if (!c.answered) {
						c.notFound();
					}
				}
			} catch (Throwable t) {
				StringWriter sw = new StringWriter();
				t.printStackTrace(new PrintWriter(sw));
				byte[] body = sw.toString().getBytes(StandardCharsets.UTF_8);
				try {
					exchange.sendResponseHeaders(500, body.length);
					exchange.getResponseBody().write(body);
				} catch (IOException ignored) {
					// the answer had already begun
				}
			} finally {
				exchange.close();
			}
		}
	}
}

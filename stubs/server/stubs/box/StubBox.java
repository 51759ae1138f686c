// Stand-in set-top box (a plain stand-in of a device, test side): answers SSDP M-SEARCH on UDP stubs.ip:1900,
// serves its device descriptor and SCPDs over HTTP on a port of its own on stubs.ip (every GET of the descriptor
// answers 200), answers the SOAP action RemoteUIServer GetCompatibleUIs with an escaped UIListing whose protocol
// uri is vnc://stubs.ip:5900/, and runs an RFB (VNC) server on stubs.ip:5900 that keeps the key events it gets.
// Started once per JVM by the tests and the start run: StubBox.start(); tests read the keys through keys().
package stubs.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubBox {

	public static final String UDN = "uuid:stub-box-0001";
	public static final String FRIENDLY_NAME = "Living Room";
	public static final String MANUFACTURER = "NDS Ltd";
	public static final int RFB_PORT = 5900;
	public static final int SSDP_PORT = 1900;
	/** The dummy keysym the remote sends before each key press ("DeadBeef" without its first two characters). */
	public static final int DUMMY_KEYSYM = 0x00ADBEEF;

	/**
	 * What runs, held by this class as the system class loader loads it, so that one JVM binds the
	 * ports once even when a test sandbox loads this class again: { base URL (String), key events
	 * (List of int[]{keysym, down}), GETs of the descriptor (List of String), RFB sessions that got
	 * their ServerInit (AtomicInteger), online (AtomicBoolean) }. Only JDK types, so every copy of
	 * this class can read them.
	 */
	private static Object[] running;

	private StubBox() {
	}

	/** Starts the box (once per JVM; later calls do nothing). Address from System property "stubs.ip". */
	public static void start() {
		try {
			Class<?> root = rootClass();
			synchronized (root) {
				Field f = root.getDeclaredField("running");
				f.setAccessible(true);
				if (f.get(null) == null) {
					f.set(null, bind());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("the stand-in box did not start: " + e, e);
		}
	}

	/** The descriptor's URL (the LOCATION of the SSDP answers). */
	public static String descriptorUrl() {
		return state()[0] + "desc.xml";
	}

	/**
	 * The keysyms of the keys pressed since the last clear, in order: each press+release pair that
	 * follows a dummy 0x00ADBEEF pair (the dummy pairs themselves are left out).
	 */
	public static List<Integer> keys() {
		List<int[]> events = events();
		List<Integer> keys = new ArrayList<Integer>();
		boolean afterDummy = false;
		for (int[] e : events) {
			if (e[1] == 0) {
				continue;
			}
			if (e[0] == DUMMY_KEYSYM) {
				afterDummy = true;
			} else if (afterDummy) {
				keys.add(e[0]);
				afterDummy = false;
			}
		}
		return keys;
	}

	/** Every key event received since the last clear: {keysym, down (1) or up (0)}. */
	@SuppressWarnings("unchecked")
	public static List<int[]> events() {
		List<int[]> events = (List<int[]>) state()[1];
		synchronized (events) {
			return new ArrayList<int[]>(events);
		}
	}

	/** How many GETs the descriptor URL has answered since the last clear (the remote probes it before each key). */
	@SuppressWarnings("unchecked")
	public static int descriptorGets() {
		List<String> gets = (List<String>) state()[2];
		synchronized (gets) {
			return gets.size();
		}
	}

	/** How many RFB sessions reached ServerInit since the last clear. */
	public static int sessions() {
		return ((AtomicInteger) state()[3]).get();
	}

	/**
	 * Switches the box off (false: it answers no search, its HTTP server answers 503 to everything,
	 * as a box that is booting or gone, and the RFB server closes new connections) or on again
	 * (true, the default).
	 */
	public static void setOnline(boolean online) {
		((AtomicBoolean) state()[4]).set(online);
	}

	/** Forgets the key events, descriptor GETs and sessions so far, and switches the box on. */
	@SuppressWarnings("unchecked")
	public static void clear() {
		((AtomicInteger) state()[3]).set(0);
		((AtomicBoolean) state()[4]).set(true);
		List<int[]> events = (List<int[]>) state()[1];
		synchronized (events) {
			events.clear();
		}
		List<String> gets = (List<String>) state()[2];
		synchronized (gets) {
			gets.clear();
		}
	}

	private static Object[] state() {
		start();
		try {
			Field f = rootClass().getDeclaredField("running");
			f.setAccessible(true);
			return (Object[]) f.get(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Class<?> rootClass() {
		try {
			return Class.forName(StubBox.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException e) {
			return StubBox.class;
		}
	}

	// ---------------------------------------------------------------- binding

	private static Object[] bind() throws Exception {
		final String ip = System.getProperty("stubs.ip", "127.0.0.1");
		InetAddress address = InetAddress.getByName(ip);
		final List<int[]> events = Collections.synchronizedList(new ArrayList<int[]>());
		final List<String> gets = Collections.synchronizedList(new ArrayList<String>());
		final AtomicInteger sessions = new AtomicInteger();
		final AtomicBoolean online = new AtomicBoolean(true);

		HttpServer http = HttpServer.create(new InetSocketAddress(address, 0), 50);
		final String base = "http://" + ip + ":" + http.getAddress().getPort() + "/";
		http.createContext("/", new Device(base, ip, gets, online));
		http.setExecutor(null);

		final DatagramSocket ssdp = new DatagramSocket(null);
		ssdp.setReuseAddress(true);
		ssdp.bind(new InetSocketAddress(address, SSDP_PORT));

		final ServerSocket rfb = new ServerSocket();
		rfb.setReuseAddress(true);
		rfb.bind(new InetSocketAddress(address, RFB_PORT), 50);

		// Started from daemon threads, whose daemon status the HTTP dispatcher takes on, so the box
		// never keeps a JVM alive.
		final HttpServer httpServer = http;
		Thread starter = daemon("stub-box-http", new Runnable() {
			public void run() {
				httpServer.start();
			}
		});
		starter.join();
		daemon("stub-box-ssdp", new Runnable() {
			public void run() {
				answerSearches(ssdp, base, online);
			}
		});
		daemon("stub-box-rfb", new Runnable() {
			public void run() {
				acceptViewers(rfb, events, sessions, online);
			}
		});
		return new Object[] { base, events, gets, sessions, online, http, ssdp, rfb };
	}

	private static Thread daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
		return t;
	}

	// ---------------------------------------------------------------- SSDP

	/** While online, answers each M-SEARCH whose ST is ssdp:all, upnp:rootdevice, the device's UDN or one of its types. */
	private static void answerSearches(DatagramSocket socket, String base, AtomicBoolean online) {
		byte[] buffer = new byte[8192];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
				if (!text.startsWith("M-SEARCH") || !online.get()) {
					continue;
				}
				String st = header(text, "ST");
				List<String> targets = new ArrayList<String>();
				if ("ssdp:all".equals(st)) {
					targets.add("upnp:rootdevice");
					targets.add(UDN);
					targets.add("urn:schemas-upnp-org:device:MediaServer:1");
					targets.add("urn:schemas-upnp-org:service:RemoteUIServer:1");
					targets.add("urn:schemas-upnp-org:service:ContentDirectory:1");
				} else if ("upnp:rootdevice".equals(st) || UDN.equals(st)
						|| "urn:schemas-upnp-org:device:MediaServer:1".equals(st)
						|| "urn:schemas-upnp-org:service:RemoteUIServer:1".equals(st)
						|| "urn:schemas-upnp-org:service:ContentDirectory:1".equals(st)) {
					targets.add(st);
				}
				for (String target : targets) {
					String usn = UDN.equals(target) ? UDN : UDN + "::" + target;
					String answer = "HTTP/1.1 200 OK\r\n"
							+ "CACHE-CONTROL: max-age=1800\r\n"
							+ "EXT:\r\n"
							+ "LOCATION: " + base + "desc.xml\r\n"
							+ "SERVER: Linux/3.0 UPnP/1.0 StubBox/1.0\r\n"
							+ "ST: " + target + "\r\n"
							+ "USN: " + usn + "\r\n\r\n";
					byte[] data = answer.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			} catch (IOException e) {
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}

	private static String header(String text, String name) {
		for (String line : text.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- HTTP: descriptor, SCPDs, SOAP

	private static final class Device implements HttpHandler {
		private final String base;
		private final String ip;
		private final List<String> gets;
		private final AtomicBoolean online;

		Device(String base, String ip, List<String> gets, AtomicBoolean online) {
			this.base = base;
			this.ip = ip;
			this.gets = gets;
			this.online = online;
		}

		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				String method = ex.getRequestMethod();
				InputStream in = ex.getRequestBody();
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				if (!online.get()) {
					send(ex, 503, "");
				} else if ("/desc.xml".equals(path) && "GET".equals(method)) {
					gets.add(path);
					send(ex, 200, descriptor());
				} else if ("/rui.xml".equals(path)) {
					send(ex, 200, scpd("<action><name>GetCompatibleUIs</name><argumentList>"
							+ argument("InputDeviceProfile", "in", "A_ARG_TYPE_DeviceProfile")
							+ argument("UIFilter", "in", "A_ARG_TYPE_String")
							+ argument("UIListing", "out", "A_ARG_TYPE_CompatibleUIs")
							+ "</argumentList></action>",
							variable("A_ARG_TYPE_DeviceProfile") + variable("A_ARG_TYPE_String")
									+ variable("A_ARG_TYPE_CompatibleUIs")));
				} else if ("/cd.xml".equals(path)) {
					send(ex, 200, scpd("<action><name>GetSystemUpdateID</name><argumentList>"
							+ argument("Id", "out", "SystemUpdateID") + "</argumentList></action>",
							"<stateVariable sendEvents=\"yes\"><name>SystemUpdateID</name><dataType>ui4</dataType></stateVariable>"));
				} else if ("/ctl/rui".equals(path) && "POST".equals(method)) {
					String action = ex.getRequestHeaders().getFirst("SOAPACTION");
					if (action != null && action.contains("#GetCompatibleUIs") && body.contains("InputDeviceProfile")
							&& body.contains("UIFilter")) {
						send(ex, 200, envelope("<u:GetCompatibleUIsResponse xmlns:u=\"urn:schemas-upnp-org:service:RemoteUIServer:1\">"
								+ "<UIListing>" + escape(uiListing()) + "</UIListing></u:GetCompatibleUIsResponse>"));
					} else {
						send(ex, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
								+ "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>401</errorCode>"
								+ "<errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
					}
				} else {
					send(ex, 404, "");
				}
			} finally {
				ex.close();
			}
		}

		private String descriptor() {
			return "<?xml version=\"1.0\"?>"
					+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
					+ "<specVersion><major>1</major><minor>0</minor></specVersion>"
					+ "<URLBase>" + base + "</URLBase>"
					+ "<device>"
					+ "<deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>"
					+ "<friendlyName>" + FRIENDLY_NAME + "</friendlyName>"
					+ "<manufacturer>" + MANUFACTURER + "</manufacturer>"
					+ "<modelName>Stand-in box</modelName>"
					+ "<UDN>" + UDN + "</UDN>"
					+ "<serviceList>"
					+ service("RemoteUIServer", "RemoteUIServer", "rui.xml", "/ctl/rui", "/evt/rui")
					+ service("ContentDirectory", "ContentDirectory", "cd.xml", "/ctl/cd", "/evt/cd")
					+ "</serviceList>"
					+ "</device></root>";
		}

		private String uiListing() {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><uilist xmlns=\"urn:schemas-upnp-org:remoteui:uilist-1-0\">"
					+ "<ui><uiID>box-ui-1</uiID><name>" + FRIENDLY_NAME + "</name>"
					+ "<protocol shortName=\"VNC\"><uri>vnc://" + ip + ":" + RFB_PORT + "/</uri></protocol>"
					+ "</ui></uilist>";
		}
	}

	private static String service(String type, String id, String scpd, String control, String event) {
		return "<service><serviceType>urn:schemas-upnp-org:service:" + type + ":1</serviceType>"
				+ "<serviceId>urn:upnp-org:serviceId:" + id + "</serviceId>"
				+ "<SCPDURL>" + scpd + "</SCPDURL><controlURL>" + control + "</controlURL>"
				+ "<eventSubURL>" + event + "</eventSubURL></service>";
	}

	private static String scpd(String actions, String variables) {
		return "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion>"
				+ "<actionList>" + actions + "</actionList>"
				+ "<serviceStateTable>" + variables + "</serviceStateTable></scpd>";
	}

	private static String argument(String name, String direction, String variable) {
		return "<argument><name>" + name + "</name><direction>" + direction + "</direction>"
				+ "<relatedStateVariable>" + variable + "</relatedStateVariable></argument>";
	}

	private static String variable(String name) {
		return "<stateVariable sendEvents=\"no\"><name>" + name + "</name><dataType>string</dataType></stateVariable>";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			ex.getResponseBody().write(b);
		}
	}

	// ---------------------------------------------------------------- RFB

	private static void acceptViewers(ServerSocket server, final List<int[]> events, final AtomicInteger sessions,
			AtomicBoolean online) {
		while (!server.isClosed()) {
			try {
				final Socket s = server.accept();
				if (!online.get()) {
					s.close();
					continue;
				}
				daemon("stub-box-rfb-viewer", new Runnable() {
					public void run() {
						serve(s, events, sessions);
					}
				});
			} catch (IOException e) {
				if (server.isClosed()) {
					return;
				}
			}
		}
	}

	/**
	 * RFB 3.8 (3.7 and 3.3 too, as the viewer answers): security type None, SecurityResult OK,
	 * ServerInit after the viewer's ClientInit, then client messages until the viewer closes; each
	 * KeyEvent is kept.
	 */
	private static void serve(Socket s, List<int[]> events, AtomicInteger sessions) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.write("RFB 003.008\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			byte[] version = new byte[12];
			in.readFully(version);
			int minor = Integer.parseInt(new String(version, 8, 3, StandardCharsets.US_ASCII));
			if (minor >= 7) {
				out.writeByte(1);
				out.writeByte(1); // None
				out.flush();
				if (in.readUnsignedByte() != 1) {
					s.close();
					return;
				}
				if (minor >= 8) {
					out.writeInt(0); // SecurityResult OK
					out.flush();
				}
			} else {
				out.writeInt(1); // None
				out.flush();
			}
			in.readUnsignedByte(); // ClientInit: shared flag
			byte[] name = "Stand-in box".getBytes(StandardCharsets.US_ASCII);
			out.writeShort(720);
			out.writeShort(576);
			out.writeByte(32); // bits per pixel
			out.writeByte(24); // depth
			out.writeByte(0); // big endian
			out.writeByte(1); // true colour
			out.writeShort(255);
			out.writeShort(255);
			out.writeShort(255);
			out.writeByte(16);
			out.writeByte(8);
			out.writeByte(0);
			out.write(new byte[3]);
			out.writeInt(name.length);
			out.write(name);
			out.flush();
			sessions.incrementAndGet();
			while (true) {
				int type = in.readUnsignedByte();
				switch (type) {
				case 0: // SetPixelFormat
					in.readFully(new byte[19]);
					break;
				case 2: { // SetEncodings
					in.readUnsignedByte();
					int n = in.readUnsignedShort();
					in.readFully(new byte[4 * n]);
					break;
				}
				case 3: // FramebufferUpdateRequest
					in.readFully(new byte[9]);
					break;
				case 4: { // KeyEvent
					int down = in.readUnsignedByte();
					in.readUnsignedShort();
					int keysym = in.readInt();
					events.add(new int[] { keysym, down });
					break;
				}
				case 5: // PointerEvent
					in.readFully(new byte[5]);
					break;
				case 6: { // ClientCutText
					in.readFully(new byte[3]);
					int len = in.readInt();
					in.readFully(new byte[len]);
					break;
				}
				default:
					s.close();
					return;
				}
			}
		} catch (IOException e) {
			// the viewer closed the connection
		} finally {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}
}

// Stand-in head-end server (test side): its data (stubs/data/*.json) and what it keeps in memory.
// The public methods are for code among the tests: grant a pack, set a free flag, read what was kept.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StubData {

	/** Pack categories as the login answer names them. */
	public static final String EVERYWHERE_TV = "EveryWhereTV";
	public static final String SIDE_LOADING = "SideLoading";
	public static final String DEVICE_FLIX = "Device Flix Pack";
	public static final String ACCOUNT_FLIX = "Tata Sky On Demand";

	static final String ACTIVE = "Active";
	static final String PENDING = "Pending Activation";

	static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd h:mm a", Locale.ENGLISH);
	static final DateTimeFormatter PROGRAMME_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.ENGLISH);

	final File dir;
	final JsonObject config;
	final JsonObject catalogue;
	final JsonObject homepage;
	final JsonArray genres;
	final JsonArray tweets;
	final String liveUiTemplate;
	/** The day the schedule starts: the server's start-up date. */
	final LocalDate today;
	final int days;

	final Map<String, Subscriber> subscribers = new LinkedHashMap<String, Subscriber>();
	final Map<Integer, Channel> channels = new LinkedHashMap<Integer, Channel>();
	final List<Event> events = new ArrayList<Event>();
	final Map<Long, Event> eventsById = new HashMap<Long, Event>();

	// What the server keeps from the requests
	final List<Map<String, String>> bookings = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
	final List<String> reportBacks = new ArrayList<String>();
	final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> subscriptionRequests = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> deviceTokens = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> deviceDiffs = new ArrayList<Map<String, String>>();
	final List<String> paths = new ArrayList<String>();
	final List<String> uris = new ArrayList<String>();
	final Map<String, Integer> pingCounts = new HashMap<String, Integer>();
	/** eudId -> {channelId, time in ms} of its last who's-watching ping. */
	final Map<String, String[]> lastPing = new HashMap<String, String[]>();
	/** session cookie value -> subscriber id */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** self-care access token -> {subscriber id, expiry in ms} */
	final Map<String, String[]> accessTokens = new HashMap<String, String[]>();
	String liveLatest;
	String liveBaseline;

	StubData(File dir) throws IOException {
		this.dir = dir;
		this.config = read("config.json").getAsJsonObject();
		this.catalogue = read("catalogue.json").getAsJsonObject();
		this.homepage = read("homepage.json").getAsJsonObject();
		this.genres = read("genres.json").getAsJsonArray();
		this.tweets = read("tweets.json").getAsJsonArray();
		this.liveUiTemplate = new String(Files.readAllBytes(new File(dir, "liveui/index.html").toPath()), StandardCharsets.UTF_8);
		this.today = LocalDate.now();
		JsonObject live = config.getAsJsonObject("liveTv");
		this.liveLatest = live.get("latestVersion").getAsString();
		this.liveBaseline = live.get("baselineVersion").getAsString();

		for (JsonElement e : read("channels.json").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Channel c = new Channel(o.get("chId").getAsInt(), o.get("serviceId").getAsString(), o.get("name").getAsString(), o.get("colour").getAsString());
			channels.put(c.id, c);
		}
		JsonObject ev = read("events.json").getAsJsonObject();
		this.days = ev.get("days").getAsInt();
		for (JsonElement s : ev.getAsJsonArray("schedules")) {
			JsonObject sched = s.getAsJsonObject();
			Channel ch = channels.get(sched.get("chId").getAsInt());
			JsonArray list = sched.getAsJsonArray("events");
			for (int d = 0; d < days; d++) {
				LocalDate date = today.plusDays(d);
				for (int i = 0; i < list.size(); i++) {
					JsonObject t = list.get(i).getAsJsonObject();
					LocalDateTime start = date.atTime(LocalTime.parse(t.get("start").getAsString()));
					LocalDateTime end = i + 1 < list.size()
							? date.atTime(LocalTime.parse(list.get(i + 1).getAsJsonObject().get("start").getAsString()))
							: date.plusDays(1).atStartOfDay();
					Event e = new Event();
					e.id = ch.id * 1000L + d * 100 + i;
					e.ch = ch;
					e.day = d;
					e.start = start;
					e.seconds = (int) java.time.Duration.between(start, end).getSeconds();
					e.title = t.get("title").getAsString();
					e.desc = t.get("desc").getAsString();
					JsonObject series = t.getAsJsonObject("series");
					e.groupType = series == null ? "" : "series";
					e.groupKey = series == null ? "" : series.get("groupKey").getAsString();
					e.groupId = series == null ? "0" : series.get("groupId").getAsString();
					e.review = t.has("review") && t.get("review").getAsBoolean();
					e.tbuzz = t.has("tbuzz") && t.get("tbuzz").getAsBoolean();
					events.add(e);
					eventsById.put(e.id, e);
				}
			}
		}

		for (JsonElement e : read("subscribers.json").getAsJsonArray()) {
			JsonObject o = e.getAsJsonObject();
			Subscriber s = new Subscriber(o);
			subscribers.put(s.subId, s);
			for (JsonElement d : o.getAsJsonArray("devices")) {
				JsonObject dj = d.getAsJsonObject();
				Device dev = newDevice(s, str(dj, "eudId"));
				dev.ndsId = str(dj, "ndsId");
				dev.friendlyName = str(dj, "friendlyName");
				dev.deviceType = str(dj, "deviceType");
				dev.deviceOS = str(dj, "deviceOS");
				dev.status = str(dj, "status");
				dev.facebookLinked = dj.has("facebookLinked") && dj.get("facebookLinked").getAsBoolean();
			}
		}
	}

	JsonElement read(String name) throws IOException {
		Reader r = new InputStreamReader(new FileInputStream(new File(dir, name)), StandardCharsets.UTF_8);
		try {
			return JsonParser.parseReader(r);
		} finally {
			r.close();
		}
	}

	static String str(JsonObject o, String name) {
		JsonElement e = o == null ? null : o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// ---------------------------------------------------------------- model

	static class Subscriber {
		final JsonObject raw;
		final String subId;
		final String rmn;
		String email;
		String password;
		boolean registered;
		/** The password was generated by ForgotPassword and must be changed at the next login. */
		boolean generatedPassword;
		String accountStatus;
		boolean freeEwtv, freeFlix, freeSL;
		final List<Device> devices = new ArrayList<Device>();
		/** Account-level packs: category -> status. */
		final Map<String, String> accountPacks = new LinkedHashMap<String, String>();
		/** Device-level packs granted to every device of the account, present and future. */
		final Set<String> grantedDevicePacks = new LinkedHashSet<String>();

		Subscriber(JsonObject o) {
			raw = o;
			subId = str(o, "subId");
			rmn = str(o, "rmn");
			email = str(o, "email");
			password = str(o, "password");
			registered = o.get("registered").getAsBoolean();
			accountStatus = str(o, "accountStatus");
		}

		Device device(String eudId) {
			for (Device d : devices) {
				if (d.eudId.equals(eudId)) {
					return d;
				}
			}
			return null;
		}

		JsonObject facebook() {
			return raw.getAsJsonObject("facebook");
		}
	}

	static class Device {
		String eudId;
		String ndsId = "";
		String friendlyName = "";
		String deviceType = "";
		String deviceOS = "";
		String status = ACTIVE;
		/** Device-level packs: category -> status, in the order they were added. */
		final Map<String, String> packs = new LinkedHashMap<String, String>();
		boolean facebookLinked;
		boolean twitterLinked;
		String notificationToken = "";
	}

	static class Channel {
		final int id;
		final String serviceId;
		final String name;
		final String colour;

		Channel(int id, String serviceId, String name, String colour) {
			this.id = id;
			this.serviceId = serviceId;
			this.name = name;
			this.colour = colour;
		}
	}

	static class Event {
		long id;
		Channel ch;
		int day;
		LocalDateTime start;
		int seconds;
		String title, desc, groupType, groupKey, groupId;
		boolean review, tbuzz;

		LocalDateTime end() {
			return start.plusSeconds(seconds);
		}
	}

	/** A new device of the subscriber, with the packs its account holds. */
	Device newDevice(Subscriber s, String eudId) {
		Device d = new Device();
		d.eudId = eudId;
		for (String cat : s.grantedDevicePacks) {
			d.packs.put(cat, ACTIVE);
		}
		if (!d.packs.containsKey(EVERYWHERE_TV)) {
			d.packs.put(EVERYWHERE_TV, PENDING);
		}
		s.devices.add(d);
		return d;
	}

	Subscriber subscriber(String subId) {
		return subId == null ? null : subscribers.get(subId.trim());
	}

	Subscriber subscriberByRmn(String rmn) {
		for (Subscriber s : subscribers.values()) {
			if (s.rmn.equals(rmn)) {
				return s;
			}
		}
		return null;
	}

	Subscriber ownerOf(String eudId) {
		for (Subscriber s : subscribers.values()) {
			if (s.device(eudId) != null) {
				return s;
			}
		}
		return null;
	}

	Subscriber byFacebookId(String fbId) {
		for (Subscriber s : subscribers.values()) {
			if (s.facebook() != null && str(s.facebook(), "id").equals(fbId)) {
				return s;
			}
		}
		return null;
	}

	Channel channelByService(String serviceId) {
		for (Channel c : channels.values()) {
			if (c.serviceId.equals(serviceId)) {
				return c;
			}
		}
		return null;
	}

	List<Event> eventsOf(Channel ch) {
		List<Event> list = new ArrayList<Event>();
		for (Event e : events) {
			if (e.ch == ch) {
				list.add(e);
			}
		}
		return list;
	}

	Event onNow(Channel ch, LocalDateTime now) {
		for (Event e : events) {
			if (e.ch == ch && !e.start.isAfter(now) && e.end().isAfter(now)) {
				return e;
			}
		}
		return null;
	}

	static Map<String, String> record(String... keyValues) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	// ---------------------------------------------------------------- for tests

	/**
	 * Grants a pack to a subscriber, as the back office would once it is paid: "EveryWhereTV",
	 * "SideLoading" and "Device Flix Pack" hold for every device of the account (present and
	 * registered later), "Tata Sky On Demand" for the account.
	 */
	public synchronized void grantPack(String subId, String category) {
		Subscriber s = need(subId);
		if (ACCOUNT_FLIX.equals(category)) {
			s.accountPacks.put(category, ACTIVE);
			return;
		}
		if (!EVERYWHERE_TV.equals(category) && !SIDE_LOADING.equals(category) && !DEVICE_FLIX.equals(category)) {
			throw new IllegalArgumentException("unknown pack category: " + category);
		}
		s.grantedDevicePacks.add(category);
		for (Device d : s.devices) {
			d.packs.put(category, ACTIVE);
		}
	}

	/** Sets one of the subscriber's free flags: "freeEwtv", "freeFlix" or "freeSL". */
	public synchronized void setFree(String subId, String flag, boolean value) {
		Subscriber s = need(subId);
		if ("freeEwtv".equals(flag)) {
			s.freeEwtv = value;
		} else if ("freeFlix".equals(flag)) {
			s.freeFlix = value;
		} else if ("freeSL".equals(flag)) {
			s.freeSL = value;
		} else {
			throw new IllegalArgumentException("unknown free flag: " + flag);
		}
	}

	/** The status of a pack on a device ("Active", "Pending Activation") or on the account; null when absent. */
	public synchronized String packStatus(String subId, String eudId, String category) {
		Subscriber s = need(subId);
		if (ACCOUNT_FLIX.equals(category)) {
			return s.accountPacks.get(category);
		}
		Device d = s.device(eudId);
		return d == null ? null : d.packs.get(category);
	}

	/** Registers a device on a subscriber's account, as RegisterDeviceNew does. */
	public synchronized void addDevice(String subId, String eudId, String friendlyName) {
		Subscriber s = need(subId);
		Device d = s.device(eudId);
		if (d == null) {
			d = newDevice(s, eudId);
		}
		d.friendlyName = friendlyName;
	}

	/** The friendly name the server holds for a device, null when the device is not registered. */
	public synchronized String friendlyName(String subId, String eudId) {
		Device d = need(subId).device(eudId);
		return d == null ? null : d.friendlyName;
	}

	/** The subscriber's current self-care password (e.g. the one ForgotPassword generated). */
	public synchronized String password(String subId) {
		return need(subId).password;
	}

	/** The Live TV web UI versions LiveTVConfig.json announces. */
	public synchronized void setLiveTvVersions(String latest, String baseline) {
		liveLatest = latest;
		liveBaseline = baseline;
	}

	/** Replaces a catalogue content's long synopsis. */
	public synchronized void setLongSynopsis(String contentId, String text) {
		for (JsonElement e : catalogue.getAsJsonArray("contents")) {
			if (contentId.equals(str(e.getAsJsonObject(), "id"))) {
				e.getAsJsonObject().addProperty("longSynopsis", text);
			}
		}
	}

	/** Publishes a new app version for VersionUpdate; forced makes it the minimum version. */
	public synchronized void addAppVersion(String appId, String version, String description, boolean forced) {
		JsonObject app = config.getAsJsonObject("apps").getAsJsonObject(appId);
		JsonObject v = new JsonObject();
		v.addProperty("appVersion", version);
		v.addProperty("appDescription", description);
		v.addProperty("addedOn", LocalDate.now().toString());
		app.getAsJsonArray("versions").add(v);
		if (forced) {
			app.addProperty("minVersion", version);
		}
	}

	/** Bookings made through RemoteBooking and the XML record API (subId, serviceId, eventId, title, kind, via, origin). */
	public synchronized List<Map<String, String>> bookings() {
		return copy(bookings);
	}

	/** Posts received by Sharing and Tweet (service, eudid, msg, ...). */
	public synchronized List<Map<String, String>> shares() {
		return copy(shares);
	}

	/** The report-back bodies posted to the On Demand reportBackURL, as received. */
	public synchronized List<String> reportBacks() {
		return new ArrayList<String>(reportBacks);
	}

	/** Device registrations received (subId, eudId, friendlyName, deviceType, deviceOS). */
	public synchronized List<Map<String, String>> registrations() {
		return copy(registrations);
	}

	/** Pack subscription requests received (api, subId, eudId, category, result). */
	public synchronized List<Map<String, String>> subscriptionRequests() {
		return copy(subscriptionRequests);
	}

	/** Notification tokens received by DeviceToken (subId, eudId, apptype, token). */
	public synchronized List<Map<String, String>> deviceTokens() {
		return copy(deviceTokens);
	}

	/** Device diffs taken by DeviceDiff (subId, eudId, oldDeviceType, newDeviceType, oldDeviceOS, newDeviceOS). */
	public synchronized List<Map<String, String>> deviceDiffs() {
		return copy(deviceDiffs);
	}

	/** The path of every request received, in order. */
	public synchronized List<String> paths() {
		return new ArrayList<String>(paths);
	}

	/** The path and query (as sent) of every request received, in order. */
	public synchronized List<String> uris() {
		return new ArrayList<String>(uris);
	}

	/** How many who's-watching pings a channel received. */
	public synchronized int whosWatchingCount(String channelId) {
		Integer n = pingCounts.get(channelId);
		return n == null ? 0 : n;
	}

	private Subscriber need(String subId) {
		Subscriber s = subscriber(subId);
		if (s == null) {
			throw new IllegalArgumentException("no subscriber " + subId + " in the data");
		}
		return s;
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : list) {
			out.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(m)));
		}
		return out;
	}
}

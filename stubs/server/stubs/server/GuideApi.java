// Stand-in head-end server (test side): homepage posters, tokens, channel logos, genres, the TV guide (channel
// schedule, day files, programme details, reviews), search, remote booking and the XML validate / record API.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubData.Channel;
import stubs.server.StubData.Event;
import stubs.server.StubData.Subscriber;

class GuideApi extends Api {

	private static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("EEE d MMM, h:mm a", Locale.ENGLISH);

	GuideApi(StubData data) {
		super(data);
	}

	@Override
	boolean handle(Call c) throws IOException {
		String name = c.last();
		if ("homepage".equals(c.fromEnd(3)) && name.endsWith(".json")) {
			homepage(c);
		} else if (name.endsWith(".png") && c.seg.contains("images")) {
			image(c);
		} else if ("updated.json".equals(name)) {
			tokens(c);
		} else if ("channel_logos.zip".equals(name)) {
			logos(c);
		} else if ("genres.json".equals(name)) {
			c.json(genres(c));
		} else if ("GenerateChannelJSONServlet".equals(name)) {
			channelSchedule(c);
		} else if ("events.zip".equals(name) && "events".equals(c.fromEnd(3))) {
			dayFile(c);
		} else if ("epg".equals(c.fromEnd(3)) && c.fromEnd(2).matches("\\d+") && name.matches("\\d+\\.json")) {
			programme(c);
		} else if ("review".equals(c.fromEnd(2)) && name.matches("\\d+\\.html")) {
			review(c);
		} else if ("GenerateSearchJSON".equals(name)) {
			search(c);
		} else if ("record".equals(name) && "RemoteBooking".equals(c.fromEnd(2))) {
			remoteBooking(c);
		} else if (c.seg.contains("0_5") && (c.seg.contains("reset") || c.seg.contains("record"))) {
			xmlApi(c);
		} else if ("generate_204".equals(name)) {
			// as the real probe answers: an empty body with Content-Length: 0
			c.exchange.getResponseHeaders().set("Content-Length", "0");
			c.send(204, null, new byte[0]);
		} else {
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- homepage, images, tokens, logos, genres

	private void homepage(Call c) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("releaseDate", StubData.str(data.homepage, "releaseDate"));
		JsonArray images = new JsonArray();
		for (JsonElement e : data.homepage.getAsJsonArray("images")) {
			String pos = StubData.str(e.getAsJsonObject(), "position");
			JsonObject i = new JsonObject();
			i.addProperty("position", pos);
			i.addProperty("url", c.origin() + "/images/homepage/Home_" + pos + "-" + StubData.str(data.homepage, "imageSize") + ".png");
			images.add(i);
		}
		o.add("images", images);
		c.json(o);
	}

	/** Any image the answers name: homepage posters in their data colour, others a placeholder. */
	private void image(Call c) throws IOException {
		String name = c.last();
		if ("homepage".equals(c.fromEnd(2)) && name.startsWith("Home_")) {
			String pos = name.substring(5, name.indexOf('-') > 0 ? name.indexOf('-') : name.length() - 4);
			for (JsonElement e : data.homepage.getAsJsonArray("images")) {
				JsonObject img = e.getAsJsonObject();
				if (StubData.str(img, "position").equals(pos)) {
					String[] wh = StubData.str(data.homepage, "imageSize").split("x");
					c.send(200, "image/png", Media.png(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), StubData.str(img, "colour")));
					return;
				}
			}
			c.notFound();
			return;
		}
		c.send(200, "image/png", Media.placeholder(c.path()));
	}

	/** Each token changes with what it stands for: the schedule's days, the genres, the channels, the posters. */
	private void tokens(Call c) throws IOException {
		JsonObject app = data.config.getAsJsonObject("apps").getAsJsonObject("5");
		JsonArray versions = app.getAsJsonArray("versions");
		String latest = "";
		for (JsonElement v : versions) {
			String ver = StubData.str(v.getAsJsonObject(), "appVersion");
			if (latest.isEmpty() || AccountApi.compareVersions(ver, latest) > 0) {
				latest = ver;
			}
		}
		StringBuilder ch = new StringBuilder();
		for (Channel x : data.channels.values()) {
			ch.append(x.id).append(x.colour).append(x.name);
		}
		JsonObject o = new JsonObject();
		o.addProperty("v", StubData.str(data.config.getAsJsonObject("tokens"), "v"));
		o.addProperty("token", data.today + "-" + data.events.size());
		o.addProperty("g", Integer.toHexString(data.genres.toString().hashCode()));
		o.addProperty("clv", Integer.toHexString(ch.toString().hashCode()));
		o.addProperty("h", StubData.str(data.homepage, "releaseDate"));
		o.addProperty("androidphoneurl", StubData.str(app, "appUrl"));
		o.addProperty("androidtaburl", StubData.str(app, "appUrl"));
		o.addProperty("androidphonev", latest);
		o.addProperty("androidphonemv", StubData.str(app, "minVersion"));
		o.addProperty("androidtabv", latest);
		o.addProperty("androidtabmv", StubData.str(app, "minVersion"));
		c.json(o);
	}

	private void logos(Call c) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		for (Channel ch : data.channels.values()) {
			entries.put(ch.id + ".png", Media.png(96, 96, ch.colour));
		}
		c.send(200, "application/zip", Media.zip(entries));
	}

	private JsonArray genres(Call c) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.genres) {
			JsonObject g = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("g", StubData.str(g, "g"));
			o.addProperty("n", StubData.str(g, "n"));
			o.addProperty("u", c.origin() + "/images/genres/" + StubData.str(g, "g") + "-64x64.png");
			JsonArray subs = new JsonArray();
			for (JsonElement se : g.getAsJsonArray("l")) {
				JsonObject sg = se.getAsJsonObject();
				JsonObject so = new JsonObject();
				so.addProperty("i", StubData.str(sg, "i"));
				so.addProperty("e", StubData.str(sg, "e"));
				JsonArray m = new JsonArray();
				for (JsonElement id : sg.getAsJsonArray("channels")) {
					Channel ch = data.channels.get(id.getAsInt());
					JsonObject mo = new JsonObject();
					mo.addProperty("c", ch.id);
					mo.addProperty("s", ch.serviceId);
					mo.addProperty("t", ch.name);
					m.add(mo);
				}
				so.add("m", m);
				subs.add(so);
			}
			o.add("l", subs);
			out.add(o);
		}
		return out;
	}

	// ---------------------------------------------------------------- schedule

	private JsonObject service(Channel ch, List<Event> events) {
		JsonObject o = new JsonObject();
		o.addProperty("s", ch.serviceId);
		o.addProperty("c", String.valueOf(ch.id));
		JsonArray l = new JsonArray();
		for (Event e : events) {
			JsonObject ev = new JsonObject();
			ev.addProperty("e", String.valueOf(e.id));
			ev.addProperty("s", e.start.format(StubData.EPG_TIME));
			ev.addProperty("d", String.valueOf(e.seconds));
			ev.addProperty("t", e.title);
			ev.addProperty("gt", e.groupType);
			ev.addProperty("gk", e.groupKey);
			ev.addProperty("g", e.groupId);
			l.add(ev);
		}
		o.add("l", l);
		return o;
	}

	private void channelSchedule(Call c) throws IOException {
		JsonArray out = new JsonArray();
		Channel ch = c.q("channelId").matches("\\d+") ? data.channels.get(Integer.parseInt(c.q("channelId"))) : null;
		if (ch != null) {
			out.add(service(ch, data.eventsOf(ch)));
		}
		c.json(out);
	}

	/** events/{day}/events.zip: every channel's events of that day (0 = today). */
	private void dayFile(Call c) throws IOException {
		String day = c.fromEnd(2);
		if (!day.matches("\\d+") || Integer.parseInt(day) >= data.days) {
			c.notFound();
			return;
		}
		int d = Integer.parseInt(day);
		JsonArray out = new JsonArray();
		for (Channel ch : data.channels.values()) {
			List<Event> list = new ArrayList<Event>();
			for (Event e : data.eventsOf(ch)) {
				if (e.day == d) {
					list.add(e);
				}
			}
			out.add(service(ch, list));
		}
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put("events.json", out.toString().getBytes(StandardCharsets.UTF_8));
		c.send(200, "application/zip", Media.zip(entries));
	}

	private void programme(Call c) throws IOException {
		Event e = data.eventsById.get(Long.parseLong(c.last().replace(".json", "")));
		if (e == null || e.ch.id != Integer.parseInt(c.fromEnd(2))) {
			c.json(404, code("errorCode", "404", "errorMsg", "No such programme."));
			return;
		}
		JsonObject o = new JsonObject();
		o.addProperty("t", e.title);
		o.addProperty("c", e.desc);
		o.addProperty("d", String.valueOf(e.seconds));
		o.addProperty("s", e.start.format(StubData.PROGRAMME_TIME));
		JsonArray sources = new JsonArray();
		JsonObject src = new JsonObject();
		src.addProperty("u", e.review ? c.origin() + "/hma/review/" + e.id + ".html" : "");
		src.addProperty("a", e.tbuzz ? "http://search.twitter.com/search.json?q=" + URLEncoder.encode(e.title, "UTF-8") : "");
		sources.add(src);
		o.add("sourceList", sources);
		c.json(o);
	}

	private void review(Call c) throws IOException {
		Event e = data.eventsById.get(Long.parseLong(c.last().replace(".html", "")));
		if (e == null || !e.review) {
			c.notFound();
			return;
		}
		int stars = 2 + (int) (Math.abs((long) e.title.hashCode()) % 4);
		c.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Call.esc(e.title) + "</title></head><body><h1>"
				+ Call.esc(e.title) + "</h1><p>" + Call.esc(e.desc) + "</p><p>Rating: " + stars + " / 5</p><p>On " + Call.esc(e.ch.name)
				+ ", " + e.start.format(SHOW) + "</p></body></html>");
	}

	// ---------------------------------------------------------------- search

	/** Channels whose name and programmes whose title contain the text; programmes that have ended are left out. */
	private void search(Call c) throws IOException {
		String str = c.q("str").toLowerCase(Locale.ENGLISH);
		JsonArray out = new JsonArray();
		if (str.isEmpty()) {
			c.json(out);
			return;
		}
		LocalDateTime now = LocalDateTime.now();
		for (Channel ch : data.channels.values()) {
			if (ch.name.toLowerCase(Locale.ENGLISH).contains(str)) {
				Event on = data.onNow(ch, now);
				out.add(result("CHANNEL", ch, on));
			}
		}
		String[] kinds = { "EVENT", "EVENTLATER", "EVENTLATERON" };
		for (String kind : kinds) {
			for (Event e : data.events) {
				if (!e.title.toLowerCase(Locale.ENGLISH).contains(str) || !e.end().isAfter(now)) {
					continue;
				}
				String k = !e.start.isAfter(now) ? "EVENT" : e.start.toLocalDate().equals(now.toLocalDate()) ? "EVENTLATER" : "EVENTLATERON";
				if (k.equals(kind)) {
					out.add(result(kind, e.ch, e));
				}
			}
		}
		c.json(out);
	}

	private static JsonObject result(String kind, Channel ch, Event e) {
		JsonObject o = new JsonObject();
		o.addProperty("result", kind);
		o.addProperty("channelId", String.valueOf(ch.id));
		o.addProperty("serviceId", ch.serviceId);
		o.addProperty("channelTitle", ch.name);
		o.addProperty("eventId", e == null ? "" : String.valueOf(e.id));
		o.addProperty("eventTitle", e == null ? "" : e.title);
		o.addProperty("startTime", e == null ? "" : e.start.format(StubData.EPG_TIME));
		o.addProperty("duration", e == null ? "" : String.valueOf(e.seconds));
		o.addProperty("groupId", e == null ? "0" : e.groupId);
		o.addProperty("groupKey", e == null ? "" : e.groupKey);
		o.addProperty("groupType", e == null ? "" : e.groupType);
		return o;
	}

	// ---------------------------------------------------------------- bookings

	/** The outcome of a record request: ok, and the message to show. */
	private static final class Outcome {
		final boolean ok;
		final String msg;

		Outcome(boolean ok, String msg) {
			this.ok = ok;
			this.msg = msg;
		}
	}

	/** Books one programme, or every coming episode of its series when series is true. */
	private Outcome book(String subId, String serviceId, String eventId, boolean series, String via, String origin) {
		Subscriber s = data.subscriber(subId);
		if (s == null) {
			return new Outcome(false, "The Subscriber ID " + subId + " is not registered with us.");
		}
		if (!StubData.ACTIVE.equals(s.accountStatus)) {
			return new Outcome(false, "Your account is not active. Please recharge to record programmes.");
		}
		Channel ch = data.channelByService(serviceId);
		Event e = eventId.matches("\\d+") ? data.eventsById.get(Long.parseLong(eventId)) : null;
		if (ch == null || e == null || e.ch != ch) {
			return new Outcome(false, "This programme is not in the schedule.");
		}
		LocalDateTime now = LocalDateTime.now();
		if (!e.end().isAfter(now)) {
			return new Outcome(false, e.title + " has already ended.");
		}
		List<Event> toBook = new ArrayList<Event>();
		if (series && !"0".equals(e.groupId)) {
			for (Event x : data.eventsOf(ch)) {
				if (x.groupId.equals(e.groupId) && x.end().isAfter(now) && !booked(subId, x)) {
					toBook.add(x);
				}
			}
		} else if (!booked(subId, e)) {
			toBook.add(e);
		}
		if (toBook.isEmpty()) {
			return new Outcome(false, e.title + " is already set to record.");
		}
		for (Event x : toBook) {
			data.bookings.add(StubData.record("subId", subId, "serviceId", serviceId, "channelId", String.valueOf(ch.id),
					"eventId", String.valueOf(x.id), "title", x.title, "start", x.start.format(StubData.EPG_TIME),
					"kind", series ? "series" : "event", "via", via, "origin", origin));
		}
		return new Outcome(true, series
				? "Series recording set for " + e.title + " on " + ch.name + " (" + toBook.size() + " episodes)."
				: e.title + " on " + ch.name + ", " + e.start.format(SHOW) + " will be recorded.");
	}

	private boolean booked(String subId, Event e) {
		for (Map<String, String> b : data.bookings) {
			if (b.get("subId").equals(subId) && b.get("eventId").equals(String.valueOf(e.id))) {
				return true;
			}
		}
		return false;
	}

	private void remoteBooking(Call c) throws IOException {
		String groupId = c.q("groupId");
		boolean series = !c.q("groupKey").isEmpty() && !c.q("groupType").isEmpty() && !groupId.isEmpty() && !"0".equals(groupId);
		Outcome r = book(c.q("subId"), c.q("serviceId"), c.q("eventId"), series, "RemoteBooking", c.origin());
		JsonObject o = new JsonObject();
		o.addProperty("status", r.ok ? "SUCCESS" : "FAILURE");
		o.addProperty("msg", r.msg);
		c.json(o);
	}

	/**
	 * .../api/0_5/reset/{app}/{sub}/{pin} validates a subscriber;
	 * .../api/0_5/record/{app}/{sub}/{x}/{service}/{x}/{event}.xml records a programme.
	 */
	private void xmlApi(Call c) throws IOException {
		int i = c.seg.indexOf("0_5");
		List<String> rest = c.seg.subList(i + 1, c.seg.size());
		if ("reset".equals(rest.get(0)) && rest.size() >= 3) {
			Subscriber s = data.subscriber(rest.get(2));
			boolean ok = s != null && StubData.ACTIVE.equals(s.accountStatus);
			c.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><loginRes><res>" + (ok ? "OK" : "FAIL") + "</res><msg>"
					+ (ok ? "Subscriber ID validated." : s == null ? "Invalid Subscriber ID." : "Your account is not active.") + "</msg></loginRes>");
		} else if ("record".equals(rest.get(0)) && rest.size() >= 7) {
			Outcome r = book(rest.get(2), rest.get(4), rest.get(6).replace(".xml", ""), false, "xml", c.origin());
			c.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><recordRes><res>" + (r.ok ? "OK" : "FAIL") + "</res><msg>" + Call.esc(r.msg)
					+ "</msg></recordRes>");
		} else {
			c.notFound();
		}
	}
}

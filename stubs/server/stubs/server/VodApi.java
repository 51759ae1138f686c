// Stand-in head-end server (test side): the Live TV web UI configuration and bundle (LiveTVConfig.json,
// SourceCode/<ver>.zip), the On Demand configuration (OnDemandConfig.json), the catalogue server (cmdc
// classification / content / offers / uri) and the On Demand report back.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class VodApi extends Api {

	static final String TRAILER_CLASSIFICATION = "urn:nnds:Metro:metadata:MediaTypeCS:2007:1.1";
	private static final String TRAILER = "-TRL";

	VodApi(StubData data) {
		super(data);
	}

	@Override
	boolean handle(Call c) throws IOException {
		String name = c.last();
		int cmdc = c.seg.indexOf("cmdc");
		if ("LiveTVConfig.json".equals(name)) {
			liveTvConfig(c);
		} else if ("SourceCode".equals(c.fromEnd(2)) && name.endsWith(".zip")) {
			bundle(c);
		} else if ("OnDemandConfig.json".equals(name)) {
			onDemandConfig(c);
		} else if ("vod".equals(c.fromEnd(3)) && name.endsWith(".m3u8") && c.fromEnd(2).startsWith("PC-")
				&& playable(c.fromEnd(2).substring(3)) != null) {
			// The stream / download a uri answer points at: a playlist of the content
			c.send(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n"
					+ c.fromEnd(2) + "-0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
		} else if (cmdc >= 0) {
			List<String> rest = c.seg.subList(cmdc + 1, c.seg.size());
			if (rest.size() == 1 && "classification".equals(rest.get(0))) {
				c.json(classifications());
			} else if (rest.size() == 1 && "content".equals(rest.get(0))) {
				listing(c);
			} else if (rest.size() == 3 && "content".equals(rest.get(0)) && "content".equals(rest.get(2))) {
				item(c, rest.get(1));
			} else if (rest.size() == 3 && "content".equals(rest.get(0)) && "offers".equals(rest.get(2))) {
				offers(c, rest.get(1));
			} else if (rest.size() == 4 && "content".equals(rest.get(0)) && "uri".equals(rest.get(3))) {
				uri(c, rest.get(1), rest.get(2));
			} else if (rest.size() == 1 && "reportback".equals(rest.get(0))) {
				data.reportBacks.add(c.body);
				JsonObject o = new JsonObject();
				o.addProperty("status", "OK");
				c.json(o);
			} else {
				c.json(404, code("errorCode", "404", "errorMsg", "No such catalogue resource."));
			}
		} else {
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- Live TV web UI

	private void liveTvConfig(Call c) throws IOException {
		JsonObject version = new JsonObject();
		version.addProperty("latestVersion", data.liveLatest);
		version.addProperty("baselineVersion", data.liveBaseline);
		JsonObject live = new JsonObject();
		live.addProperty("application", "liveTV");
		live.add("appUIVersion", version);
		JsonArray config = new JsonArray();
		config.add(live);
		JsonObject o = new JsonObject();
		o.add("config", config);
		c.json(o);
	}

	/** SourceCode/<ver>.zip: the web UI of a published version, in a folder named after it. */
	private void bundle(Call c) throws IOException {
		String ver = c.last().substring(0, c.last().length() - 4);
		if (!ver.matches("\\d+") || !data.liveLatest.matches("\\d+") || Long.parseLong(ver) < 1
				|| Long.parseLong(ver) > Long.parseLong(data.liveLatest)) {
			c.notFound();
			return;
		}
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put(ver + "/", null);
		entries.put(ver + "/index.html", data.liveUiTemplate.replace("{{version}}", ver).getBytes(StandardCharsets.UTF_8));
		entries.put(ver + "/configs/", null);
		entries.put(ver + "/configs/applicationVersion.json", ("{\"appVersion\":\"" + ver + "\"}").getBytes(StandardCharsets.UTF_8));
		c.send(200, "application/zip", Media.zip(entries));
	}

	// ---------------------------------------------------------------- On Demand configuration

	private String cmdcBase() {
		return "http://" + StubData.str(data.config.getAsJsonObject("onDemand"), "host") + "/cmdc/";
	}

	private void onDemandConfig(Call c) throws IOException {
		JsonObject od = data.config.getAsJsonObject("onDemand");
		JsonArray urls = new JsonArray();
		for (JsonElement h : od.getAsJsonArray("headends")) {
			JsonObject u = new JsonObject();
			u.addProperty("headendName", h.getAsString());
			u.addProperty("reportBackURL", cmdcBase() + "reportback");
			JsonArray cmdcs = new JsonArray();
			for (JsonElement e : od.getAsJsonArray("cmdcs")) {
				JsonObject src = e.getAsJsonObject();
				JsonObject x = new JsonObject();
				x.addProperty("targetPlatform", "CD");
				x.addProperty("headendType", StubData.str(src, "headendType"));
				x.addProperty("regionId", StubData.str(src, "regionId"));
				x.addProperty("ipAddress", cmdcBase());
				x.addProperty("catId", StubData.str(src, "catId"));
				x.addProperty("rootClassificationKey", StubData.str(src, "rootClassificationKey"));
				x.addProperty("caSystemId", StubData.str(src, "caSystemId"));
				cmdcs.add(x);
			}
			u.add("cmdcs", cmdcs);
			urls.add(u);
		}
		JsonObject flix = new JsonObject();
		flix.addProperty("application", "Flix");
		flix.addProperty("reportBackTimeOut", StubData.str(od, "reportBackTimeOut"));
		flix.add("urls", urls);
		JsonArray config = new JsonArray();
		config.add(flix);
		JsonObject o = new JsonObject();
		o.addProperty("version", StubData.str(od, "version"));
		o.add("config", config);
		c.json(o);
	}

	// ---------------------------------------------------------------- catalogue

	private static JsonObject node(String name, String id) {
		JsonObject o = new JsonObject();
		o.addProperty("name", name);
		o.addProperty("classificationId", id);
		return o;
	}

	/** The tree VOD > Catalogue > menus > rows. */
	private JsonObject classifications() {
		JsonArray menus = new JsonArray();
		for (JsonElement m : data.catalogue.getAsJsonArray("menus")) {
			JsonObject menu = m.getAsJsonObject();
			JsonObject mo = node(StubData.str(menu, "name"), StubData.str(menu, "classificationId"));
			JsonArray rows = new JsonArray();
			for (JsonElement r : menu.getAsJsonArray("rows")) {
				rows.add(node(StubData.str(r.getAsJsonObject(), "name"), StubData.str(r.getAsJsonObject(), "classificationId")));
			}
			mo.add("classifications", rows);
			menus.add(mo);
		}
		JsonObject catalogue = node("Catalogue", StubData.str(data.catalogue, "catalogueClassificationId"));
		catalogue.add("classifications", menus);
		JsonArray vodChildren = new JsonArray();
		vodChildren.add(catalogue);
		JsonObject vod = node("VOD", StubData.str(data.catalogue, "rootClassificationId"));
		vod.add("classifications", vodChildren);
		JsonArray roots = new JsonArray();
		roots.add(vod);
		JsonObject o = new JsonObject();
		o.add("classifications", roots);
		return o;
	}

	private List<JsonObject> contents() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : data.catalogue.getAsJsonArray("contents")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static boolean isGroup(JsonObject content) {
		return "group".equals(StubData.str(content, "type"));
	}

	private static String locator(JsonObject content) {
		return "loc:" + StubData.str(content, "id");
	}

	/**
	 * content?classificationId= (a row), ?parentGroupId= (a group's members) or ?q=title~ (search),
	 * a page at a time: at most maxPageSize contents whatever count asks; with locator=, the page
	 * starts at the content of that locator.
	 */
	private void listing(Call c) throws IOException {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String cls = c.q("classificationId"), parent = c.q("parentGroupId"), q = c.q("q");
		for (JsonObject content : contents()) {
			boolean in;
			if (!cls.isEmpty()) {
				in = content.has("classifications") && content.getAsJsonArray("classifications").toString().contains("\"" + cls + "\"");
			} else if (!parent.isEmpty()) {
				in = parent.equals(StubData.str(content, "parentGroupId"));
			} else if (q.startsWith("title~")) {
				String key = q.substring("title~".length()).toLowerCase(Locale.ENGLISH);
				in = !key.isEmpty() && StubData.str(content, "title").toLowerCase(Locale.ENGLISH).contains(key);
			} else {
				in = false;
			}
			if (in) {
				list.add(content);
			}
		}
		int pageSize = data.catalogue.get("maxPageSize").getAsInt();
		if (c.q("count").matches("\\d+")) {
			pageSize = Math.min(pageSize, Integer.parseInt(c.q("count")));
		}
		int from = 0, to = Math.min(list.size(), pageSize);
		if (!c.q("locator").isEmpty()) {
			from = list.size();
			for (int i = 0; i < list.size(); i++) {
				if (locator(list.get(i)).equals(c.q("locator"))) {
					from = i;
				}
			}
			to = Math.min(list.size(), from + 1 + pageSize);
		}
		JsonArray cells = new JsonArray();
		for (int i = from; i < to; i++) {
			cells.add(cell(list.get(i)));
		}
		JsonObject header = new JsonObject();
		header.addProperty("total", list.size());
		JsonObject o = new JsonObject();
		o.add("header", header);
		o.add("contents", cells);
		c.json(o);
	}

	private JsonArray media(String id) {
		JsonArray media = new JsonArray();
		String base = cmdcBase() + "images/" + id;
		JsonObject portrait = new JsonObject();
		portrait.addProperty("uri", base + "-300x450.png");
		portrait.addProperty("width", 300);
		portrait.addProperty("height", 450);
		media.add(portrait);
		JsonObject landscape = new JsonObject();
		landscape.addProperty("uri", base + "-640x360.png");
		landscape.addProperty("width", 640);
		landscape.addProperty("height", 360);
		media.add(landscape);
		return media;
	}

	private JsonObject cell(JsonObject content) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StubData.str(content, "id"));
		o.addProperty("title", StubData.str(content, "title"));
		o.addProperty("type", isGroup(content) ? "group" : "asset");
		o.addProperty("locator", locator(content));
		o.add("genres", content.get("genres"));
		o.add("keywords", content.get("keywords"));
		o.add("media", media(StubData.str(content, "id")));
		return o;
	}

	/** A playable content by id: a catalogue asset, or the trailer of one ("<id>-TRL"). */
	private JsonObject playable(String id) {
		boolean trailer = id.endsWith(TRAILER);
		String base = trailer ? id.substring(0, id.length() - TRAILER.length()) : id;
		for (JsonObject content : contents()) {
			if (isGroup(content) || !StubData.str(content, "id").equals(base)) {
				continue;
			}
			if (!trailer) {
				return content;
			}
			if (!content.has("trailer") || !content.get("trailer").getAsBoolean()) {
				return null;
			}
			JsonObject t = new JsonObject();
			t.addProperty("id", id);
			t.addProperty("instanceId", StubData.str(content, "instanceId") + TRAILER);
			t.addProperty("offerId", StubData.str(content, "offerId") + TRAILER);
			t.addProperty("title", StubData.str(content, "title") + " (trailer)");
			t.add("rentalHours", content.get("rentalHours"));
			return t;
		}
		return null;
	}

	private void item(Call c, String id) throws IOException {
		JsonObject content = playable(id);
		if (content == null || id.endsWith(TRAILER)) {
			c.json(404, code("errorCode", "404", "errorMsg", "No such content."));
			return;
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("instanceId", StubData.str(content, "instanceId"));
		o.addProperty("title", StubData.str(content, "title"));
		o.addProperty("shortSynopsis", StubData.str(content, "shortSynopsis"));
		o.addProperty("longSynopsis", StubData.str(content, "longSynopsis"));
		o.addProperty("duration", content.get("durationMin").getAsInt() * 60000);
		o.addProperty("source", "vod");
		JsonObject drm = new JsonObject();
		drm.addProperty("isSubscription", content.get("isSubscription").getAsBoolean());
		drm.addProperty("price", content.get("price").getAsInt());
		drm.addProperty("rentalDuration", content.get("rentalHours").getAsInt());
		o.add("contentNdsDrmAttributes", drm);
		JsonArray credits = new JsonArray();
		for (JsonElement e : content.getAsJsonArray("credits")) {
			JsonObject cr = e.getAsJsonObject();
			JsonObject x = new JsonObject();
			x.addProperty("classification", StubData.str(cr, "classification"));
			x.addProperty("personGivenName", StubData.str(cr, "given"));
			x.addProperty("personFamilyName", StubData.str(cr, "family"));
			credits.add(x);
		}
		o.add("credits", credits);
		o.addProperty("audioType", StubData.str(content, "audioType"));
		o.addProperty("videoFormat", StubData.str(content, "videoFormat"));
		o.addProperty("aspectRatio", StubData.str(content, "aspectRatio"));
		o.add("media", media(id));
		JsonObject rating = new JsonObject();
		rating.addProperty("scheme", "urn:acme:rating:in");
		rating.addProperty("rating", ratingNumber(StubData.str(content, "rating")));
		o.add("parentalRating", rating);
		JsonArray related = new JsonArray();
		JsonObject trailer = playable(id + TRAILER);
		if (trailer != null) {
			JsonObject r = new JsonObject();
			r.addProperty("id", StubData.str(trailer, "id"));
			r.addProperty("instanceId", StubData.str(trailer, "instanceId"));
			r.addProperty("classification", TRAILER_CLASSIFICATION);
			r.addProperty("type", "trailer");
			related.add(r);
		}
		o.add("relatedMaterial", related);
		o.addProperty("idExpiry", data.today.atStartOfDay().plusDays(content.get("expiryDays").getAsInt())
				.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
		o.addProperty("isCatchUp", content.has("isCatchUp") && content.get("isCatchUp").getAsBoolean());
		JsonArray list = new JsonArray();
		list.add(o);
		JsonObject out = new JsonObject();
		out.add("contents", list);
		c.json(out);
	}

	/** The app picks its rating icon from a number: "U" counts as 0, the others as they read. */
	private static String ratingNumber(String rating) {
		return rating.matches("\\d+") ? rating : "0";
	}

	private void offers(Call c, String id) throws IOException {
		JsonObject content = playable(id);
		if (content == null) {
			c.json(404, code("errorCode", "404", "errorMsg", "No such content."));
			return;
		}
		JsonObject offer = new JsonObject();
		offer.addProperty("id", StubData.str(content, "offerId"));
		JsonArray offers = new JsonArray();
		offers.add(offer);
		JsonObject o = new JsonObject();
		o.add("offers", offers);
		c.json(o);
	}

	/** content/<id>~<instanceId>/<offerId>/uri: where to fetch it, and its DRM token. */
	private void uri(Call c, String idAndInstance, String offerId) throws IOException {
		int sep = idAndInstance.indexOf('~');
		String id = sep < 0 ? idAndInstance : idAndInstance.substring(0, sep);
		String instance = sep < 0 ? "" : idAndInstance.substring(sep + 1);
		JsonObject content = playable(id);
		if (content == null || !StubData.str(content, "instanceId").equals(instance) || !StubData.str(content, "offerId").equals(offerId)) {
			c.json(404, code("errorCode", "404", "errorMsg", "No such content, instance or offer."));
			return;
		}
		String physical = "PC-" + id;
		long expiry = Instant.now().plus(content.get("rentalHours").getAsInt(), ChronoUnit.HOURS).getEpochSecond();
		String token = Base64.getEncoder().encodeToString(("FECM;" + id + ";" + offerId + ";" + expiry).getBytes(StandardCharsets.UTF_8));
		JsonObject d = new JsonObject();
		d.addProperty("deliveryType", "OTT");
		d.addProperty("instanceId", instance);
		d.addProperty("physicalContentId", physical);
		d.addProperty("drmToken", token);
		d.addProperty("uri", "http://" + StubData.str(data.config.getAsJsonObject("onDemand"), "host") + "/vod/" + physical + "/index.m3u8");
		JsonArray deliveries = new JsonArray();
		deliveries.add(d);
		JsonObject o = new JsonObject();
		o.add("deliveries", deliveries);
		c.json(o);
	}
}

// Stand-in head-end server (test side): social sign-in pages (plain stand-ins that redirect to Success.html /
// Signout1.html / Fail.html), Sharing and Tweet, who's-watching pings and the friends' list, profile pictures and
// the programme buzz search (search.json).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubs.server.StubData.Channel;
import stubs.server.StubData.Device;
import stubs.server.StubData.Event;
import stubs.server.StubData.Subscriber;

class SocialApi extends Api {

	private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/** A ping older than this no longer says what a device is watching. */
	private static final Duration WATCHING_FOR = Duration.ofHours(3);

	SocialApi(StubData data) {
		super(data);
	}

	@Override
	boolean handle(Call c) throws IOException {
		String name = c.last();
		if ("FBRegistrationOauth".equals(name)) {
			link(c, true);
		} else if ("RegisterTwitter".equals(name)) {
			link(c, false);
		} else if ("Signout".equals(name)) {
			signOut(c);
		} else if ("Success.html".equals(name)) {
			c.html(200, page("Signed in", "You are now signed in. You can close this page."));
		} else if ("Signout1.html".equals(name)) {
			c.html(200, page("Signed out", "You are now signed out."));
		} else if ("Fail.html".equals(name)) {
			c.html(200, page("Sign-in failed", "We could not sign you in. Please try again."));
		} else if ("Sharing".equals(name)) {
			share(c, "facebook");
		} else if ("Tweet".equals(name)) {
			share(c, "twitter");
		} else if ("WhosWatching".equals(name)) {
			ping(c);
		} else if ("FBWhosWatchingServlet".equals(name)) {
			friendsWatching(c);
		} else if ("picture".equals(name)) {
			c.send(200, "image/png", Media.png(50, 50, Media.colourOf(c.fromEnd(2))));
		} else if ("search.json".equals(name)) {
			buzz(c);
		} else {
			return false;
		}
		return true;
	}

	private static String page(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>" + text + "</p></body></html>";
	}

	/** Links the device to the account's Facebook or Twitter profile, as the OAuth pages would. */
	private void link(Call c, boolean facebook) throws IOException {
		Subscriber s = data.ownerOf(c.q("eudid"));
		boolean hasProfile = s != null && (facebook ? s.facebook() != null : s.raw.has("twitter"));
		if (!hasProfile) {
			c.redirect(c.sibling("Fail.html"));
			return;
		}
		Device d = s.device(c.q("eudid"));
		if (facebook) {
			d.facebookLinked = true;
		} else {
			d.twitterLinked = true;
		}
		c.redirect(c.sibling("Success.html"));
	}

	/** service=1 signs out of Facebook, 2 of Twitter. */
	private void signOut(Call c) throws IOException {
		Subscriber s = data.ownerOf(c.q("eudid"));
		if (s == null) {
			c.redirect(c.sibling("Fail.html"));
			return;
		}
		Device d = s.device(c.q("eudid"));
		if ("2".equals(c.q("service"))) {
			d.twitterLinked = false;
		} else {
			d.facebookLinked = false;
		}
		c.redirect(c.sibling("Signout1.html"));
	}

	/** Keeps the post; it succeeds when the sender's device is signed in to that service. */
	private void share(Call c, String service) throws IOException {
		Map<String, String> post = new LinkedHashMap<String, String>();
		post.put("service", service);
		post.putAll(c.query);
		data.shares.add(post);
		Subscriber s = data.ownerOf(c.q("eudid"));
		Device d = s == null ? null : s.device(c.q("eudid"));
		boolean linked = d != null && ("facebook".equals(service) ? d.facebookLinked : d.twitterLinked);
		JsonObject o = new JsonObject();
		o.addProperty("response", linked ? "success" : "failure");
		c.json(o);
	}

	private void ping(Call c) throws IOException {
		String ch = c.q("channelId");
		Integer n = data.pingCounts.get(ch);
		data.pingCounts.put(ch, n == null ? 1 : n + 1);
		data.lastPing.put(c.q("eudid"), new String[] { ch, String.valueOf(Instant.now().toEpochMilli()) });
		JsonObject o = new JsonObject();
		o.addProperty("channelId", ch);
		o.addProperty("count", data.pingCounts.get(ch));
		c.json(o);
	}

	/**
	 * The channels the requester's Facebook friends are watching now: each friend's devices signed
	 * in to Facebook, by their last ping; the programme on that channel now.
	 */
	private void friendsWatching(Call c) throws IOException {
		JsonArray list = new JsonArray();
		Subscriber me = data.ownerOf(c.q("eudid"));
		Device mine = me == null ? null : me.device(c.q("eudid"));
		if (mine != null && mine.facebookLinked && me.facebook() != null) {
			Map<Channel, JsonArray> friendsOn = new LinkedHashMap<Channel, JsonArray>();
			Instant now = Instant.now();
			for (JsonElement f : me.facebook().getAsJsonArray("friends")) {
				Subscriber friend = data.byFacebookId(f.getAsString());
				if (friend == null) {
					continue;
				}
				Channel watching = null;
				long latest = 0;
				for (Device d : friend.devices) {
					String[] p = data.lastPing.get(d.eudId);
					if (d.facebookLinked && p != null && Long.parseLong(p[1]) > latest
							&& now.toEpochMilli() - Long.parseLong(p[1]) < WATCHING_FOR.toMillis()) {
						latest = Long.parseLong(p[1]);
						watching = p[0].matches("\\d+") ? data.channels.get(Integer.parseInt(p[0])) : null;
					}
				}
				if (watching == null) {
					continue;
				}
				JsonArray fb = friendsOn.get(watching);
				if (fb == null) {
					fb = new JsonArray();
					friendsOn.put(watching, fb);
				}
				JsonObject who = new JsonObject();
				who.addProperty("-id", StubData.str(friend.facebook(), "id"));
				who.addProperty("-name", StubData.str(friend.facebook(), "name"));
				fb.add(who);
			}
			for (Map.Entry<Channel, JsonArray> e : friendsOn.entrySet()) {
				Event on = data.onNow(e.getKey(), LocalDateTime.now());
				if (on == null) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("-id", String.valueOf(e.getKey().id));
				row.addProperty("title", on.title);
				row.addProperty("duration", String.valueOf(on.seconds));
				row.addProperty("starttime", on.start.format(START));
				row.addProperty("count", String.valueOf(e.getValue().size()));
				row.add("fb", e.getValue());
				list.add(row);
			}
		}
		JsonObject o = new JsonObject();
		o.add("ChannelList", list);
		c.json(o);
	}

	/** Posts of the data that mention the query, at most rpp of them. */
	private void buzz(Call c) throws IOException {
		String q = c.q("q").toLowerCase(Locale.ENGLISH);
		int max = c.q("rpp").matches("\\d+") ? Integer.parseInt(c.q("rpp")) : 15;
		JsonArray results = new JsonArray();
		for (JsonElement e : data.tweets) {
			JsonObject t = e.getAsJsonObject();
			String text = StubData.str(t, "text");
			if (!q.isEmpty() && text.toLowerCase(Locale.ENGLISH).contains(q) && results.size() < max) {
				JsonObject r = new JsonObject();
				r.addProperty("from_user", StubData.str(t, "from_user"));
				r.addProperty("profile_image_url", c.origin() + "/images/profile/" + StubData.str(t, "from_user") + "-48x48.png");
				r.addProperty("text", text);
				results.add(r);
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("query", c.q("q"));
		o.add("results", results);
		c.json(o);
	}
}

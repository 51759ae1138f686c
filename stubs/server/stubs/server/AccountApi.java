// Stand-in head-end server (test side): device sign-in (ESPDirectExpressLogin / DirectExpressLogin), device
// registration and update, pack subscriptions, notification tokens, app version and device diff.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.server.StubData.Device;
import stubs.server.StubData.Subscriber;

class AccountApi extends Api {

	AccountApi(StubData data) {
		super(data);
	}

	@Override
	boolean handle(Call c) throws IOException {
		String name = c.last();
		if ("ESPDirectExpressLogin".equals(name)) {
			espLogin(c);
		} else if ("DirectExpressLogin".equals(name)) {
			directLogin(c);
		} else if ("EWTVSubscription".equals(name)) {
			subscribe(c, StubData.EVERYWHERE_TV, "ADDSEWT", "Live TV");
		} else if ("SLSubscription".equals(name)) {
			subscribe(c, StubData.SIDE_LOADING, "ADDSL", "Recordings on mobile");
		} else if ("FlixSubscription".equals(name)) {
			flixAccount(c);
		} else if ("FlixDeviceSubscription".equals(name)) {
			flixDevice(c);
		} else if ("UpdateDevice".equals(name)) {
			updateDevice(c);
		} else if ("RegisterDeviceNew".equals(name)) {
			registerDevice(c);
		} else if ("DeviceToken".equals(name)) {
			deviceToken(c);
		} else if ("MainServlet".equals(name) && "VersionUpdate".equals(c.fromEnd(2))) {
			versionUpdate(c);
		} else if ("DeviceDiff".equals(name)) {
			deviceDiff(c);
		} else {
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- sign-in

	private void espLogin(Call c) throws IOException {
		String subId = c.q("sub_id");
		String rmn = c.q("rmn");
		Subscriber s = !subId.isEmpty() ? data.subscriber(subId) : data.subscriberByRmn(rmn);
		if (s == null) {
			c.json(failure("XPLOG001", "The Subscriber ID or RMN you entered is not registered with us."));
			return;
		}
		if (!subId.isEmpty() && !rmn.isEmpty() && !s.rmn.equals(rmn)) {
			c.json(failure("XPLOG002", "The RMN you entered does not match the Subscriber ID."));
			return;
		}
		answerLogin(c, s, "XPLOG000", "Success");
	}

	/** The self-care check: a subscriber not yet registered for self care gets XPLOG611. */
	private void directLogin(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		if (s == null) {
			c.json(failure("XPLOG001", "The Subscriber ID you entered is not registered with us."));
		} else if (!s.registered) {
			JsonObject o = failure("XPLOG611", "You have not registered for My Account yet. Please register.");
			o.addProperty("subcriberId", s.subId);
			o.addProperty("accountStatus", s.accountStatus);
			c.json(o);
		} else {
			answerLogin(c, s, "XPLOG000", "Success");
		}
	}

	private static JsonObject failure(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("errorMsg", msg);
		o.addProperty("reponseCode", "401");
		o.addProperty("reponseMessage", "Failure");
		return o;
	}

	private void answerLogin(Call c, Subscriber s, String code, String msg) throws IOException {
		Device d = s.device(c.q("eudid"));
		JsonObject o = new JsonObject();
		o.addProperty("errorCode", code);
		o.addProperty("errorMsg", msg);
		o.addProperty("reponseCode", "200");
		o.addProperty("reponseMessage", "Success");
		o.addProperty("subcriberId", s.subId);
		o.addProperty("accountStatus", s.accountStatus);
		o.addProperty("freeFlix", String.valueOf(s.freeFlix));
		o.addProperty("freeSL", String.valueOf(s.freeSL));
		o.addProperty("freeEwtv", String.valueOf(s.freeEwtv));
		o.add("contactDetails", s.raw.get("contactDetails"));
		o.add("addressDetails", s.raw.get("addressDetails"));
		if (d == null) {
			o.add("deviceInfoList", null);
		} else {
			JsonArray list = new JsonArray();
			list.add(deviceInfo(d));
			o.add("deviceInfoList", list);
		}
		JsonArray account = new JsonArray();
		if (!s.accountPacks.isEmpty()) {
			JsonObject acc = new JsonObject();
			acc.addProperty("eudId", "");
			acc.addProperty("ndsId", "");
			acc.addProperty("friendlyName", "");
			acc.addProperty("deviceType", "");
			acc.addProperty("deviceOS", "");
			JsonArray packs = new JsonArray();
			for (Map.Entry<String, String> p : s.accountPacks.entrySet()) {
				packs.add(packInfo(p.getValue(), "", p.getKey()));
			}
			acc.add("packInfoList", packs);
			account.add(acc);
		}
		o.add("accountInfoList", account);
		String session = UUID.randomUUID().toString().replace("-", "");
		data.sessions.put(session, s.subId);
		c.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		c.json(o);
	}

	/** One device and its packs; active packs first, so the first entry carries the device's standing. */
	private JsonObject deviceInfo(Device d) {
		JsonObject o = new JsonObject();
		o.addProperty("eudId", d.eudId);
		o.addProperty("ndsId", d.ndsId);
		o.addProperty("friendlyName", d.friendlyName);
		o.addProperty("deviceType", d.deviceType);
		o.addProperty("deviceOS", d.deviceOS);
		List<Map.Entry<String, String>> packs = new ArrayList<Map.Entry<String, String>>(d.packs.entrySet());
		Collections.sort(packs, new Comparator<Map.Entry<String, String>>() {
			@Override
			public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
				return Boolean.compare(!StubData.ACTIVE.equals(a.getValue()), !StubData.ACTIVE.equals(b.getValue()));
			}
		});
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> p : packs) {
			String status = StubData.ACTIVE.equals(d.status) ? p.getValue() : d.status;
			list.add(packInfo(status, d.eudId, p.getKey()));
		}
		o.add("packInfoList", list);
		return o;
	}

	private JsonObject packInfo(String status, String eudId, String category) {
		JsonObject o = new JsonObject();
		o.addProperty("deviceStatus", status);
		o.addProperty("eudId", eudId);
		JsonObject pack = data.config.getAsJsonObject("packs").getAsJsonObject(category);
		o.addProperty("currentPkgEAIRef", StubData.ACTIVE.equals(status) ? StubData.str(pack, "ref") : "");
		o.addProperty("category", category);
		return o;
	}

	// ---------------------------------------------------------------- packs

	/**
	 * A device-level pack request. A free pack is added at once; a paid one is recorded as
	 * "Pending Activation" and stays so until it is paid (a test grants it).
	 */
	private void subscribe(Call c, String category, String prefix, String label) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String eudId = c.q("eudid");
		String code, msg;
		if (s == null) {
			code = prefix + "001";
			msg = "The Subscriber ID is not registered with us.";
		} else if (s.device(eudId) == null) {
			code = prefix + "002";
			msg = "This device is not registered on your account.";
		} else {
			Device d = s.device(eudId);
			boolean free = StubData.EVERYWHERE_TV.equals(category) ? s.freeEwtv : s.freeSL;
			if (StubData.ACTIVE.equals(d.packs.get(category))) {
				code = prefix + "003";
				msg = label + " is already active on this device.";
			} else if (free) {
				d.packs.put(category, StubData.ACTIVE);
				code = prefix + "000";
				msg = label + " has been added to " + d.friendlyName + ".";
			} else {
				d.packs.put(category, StubData.PENDING);
				code = prefix + "000";
				msg = "Your request for " + label + " has been registered. It will be active on " + d.friendlyName + " once the payment is confirmed.";
			}
		}
		keepRequest(c, category, code);
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	private void flixAccount(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String code, msg;
		if (s == null) {
			code = "FX001";
			msg = "The Subscriber ID is not registered with us.";
		} else if (StubData.ACTIVE.equals(s.accountPacks.get(StubData.ACCOUNT_FLIX))) {
			code = "FX000";
			msg = "On Demand is already active on your account.";
		} else if (s.freeFlix) {
			s.accountPacks.put(StubData.ACCOUNT_FLIX, StubData.ACTIVE);
			code = "FX000";
			msg = "On Demand has been added to your account.";
		} else {
			s.accountPacks.put(StubData.ACCOUNT_FLIX, StubData.PENDING);
			code = "FX300";
			msg = "Your request for On Demand has been registered. It will be active once the payment is confirmed.";
		}
		keepRequest(c, StubData.ACCOUNT_FLIX, code);
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	/** Adds On Demand to a device of an account that holds it. */
	private void flixDevice(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		Device d = s == null ? null : s.device(c.q("eudid"));
		String code, msg;
		if (s == null) {
			code = "FX001";
			msg = "The Subscriber ID is not registered with us.";
		} else if (d == null) {
			code = "FX002";
			msg = "This device is not registered on your account.";
		} else if (!StubData.ACTIVE.equals(s.accountPacks.get(StubData.ACCOUNT_FLIX))) {
			code = "FX101";
			msg = "On Demand is not active on your account.";
		} else {
			d.packs.put(StubData.DEVICE_FLIX, StubData.ACTIVE);
			code = "FX000";
			msg = "On Demand has been added to " + d.friendlyName + ".";
		}
		keepRequest(c, StubData.DEVICE_FLIX, code);
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	private void keepRequest(Call c, String category, String result) {
		data.subscriptionRequests.add(StubData.record("api", c.last(), "subId", c.q("sub_id"), "eudId", c.q("eudid"),
				"category", category, "deviceType", c.q("device_type"), "deviceOS", c.q("device_os"),
				"friendlyName", c.q("friendly_name", "freindly_name"), "notificationToken", c.q("notification_token"), "result", result));
	}

	// ---------------------------------------------------------------- devices

	private void updateDevice(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		Device d = s == null ? null : s.device(c.q("eudid"));
		JsonObject o;
		if (d == null) {
			o = code("errorCode", "HMAUPDERR001", "errorMsg", "This device is not registered on the account. Please log in again.");
		} else {
			set(d, c);
			if (!c.q("nds_id").isEmpty()) {
				d.ndsId = c.q("nds_id");
			}
			o = code("errorCode", "HMAUPDERR000", "errorMsg", "Device details updated.");
			o.addProperty("subcriberId", s.subId);
		}
		c.json(o);
	}

	private static void set(Device d, Call c) {
		if (!c.q("device_type").isEmpty()) {
			d.deviceType = c.q("device_type");
		}
		if (!c.q("device_os").isEmpty()) {
			d.deviceOS = c.q("device_os");
		}
		String name = c.q("freindly_name", "friendly_name");
		if (!name.isEmpty()) {
			d.friendlyName = name;
		}
	}

	private void registerDevice(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String eudId = c.q("eudid");
		String name = c.q("freindly_name", "friendly_name");
		JsonObject o;
		if (s == null) {
			o = code("errorCode", "HMALOGIN001", "errorMsg", "Your session has ended. Please log in again.");
		} else if (name.isEmpty()) {
			o = code("errorCode", "HMARDERR003", "errorMsg", "Please enter a friendly name for this device.");
		} else if (nameTaken(s, eudId, name)) {
			o = code("errorCode", "HMARDERR003", "errorMsg", "The friendly name " + name + " is already used by another device on your account.");
		} else if (data.ownerOf(eudId) != null && data.ownerOf(eudId) != s) {
			o = code("errorCode", "HMARDERR003", "errorMsg", "This device is registered with another account.");
		} else {
			Device d = s.device(eudId);
			if (d == null) {
				d = data.newDevice(s, eudId);
			}
			set(d, c);
			data.registrations.add(StubData.record("subId", s.subId, "eudId", eudId, "friendlyName", d.friendlyName,
					"deviceType", d.deviceType, "deviceOS", d.deviceOS));
			o = code("errorCode", "HMARDERR000", "errorMsg", "Your device has been registered.");
			o.addProperty("responseCode", "200");
			o.addProperty("responseMessage", "Success");
			o.addProperty("friendlyName", d.friendlyName);
		}
		c.json(o);
	}

	private static boolean nameTaken(Subscriber s, String eudId, String name) {
		for (Device d : s.devices) {
			if (!d.eudId.equals(eudId) && d.friendlyName.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private void deviceToken(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String eudId = c.q("eudId", "eudid");
		String token = c.q("notification_token");
		JsonObject o;
		if (s == null) {
			o = code("errorCode", "HMADN001", "errorMsg", "The Subscriber ID is not registered with us.");
		} else if (token.isEmpty()) {
			o = code("errorCode", "HMADN002", "errorMsg", "No notification token was sent.");
		} else {
			Device d = s.device(eudId);
			if (d != null) {
				d.notificationToken = token;
			}
			data.deviceTokens.add(StubData.record("subId", s.subId, "eudId", eudId, "apptype", c.q("apptype"), "token", token));
			o = code("errorCode", "HMADN000", "errorMsg", "Notification token saved.");
		}
		c.json(o);
	}

	private void deviceDiff(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		Device d = s == null ? null : s.device(c.q("eudId", "eudid"));
		JsonObject o;
		if (d == null) {
			o = code("errorCode", "HMALOGIN001", "errorMsg", "Your session has ended. Please log in again.");
			o.addProperty("newDeviceOS", "");
		} else {
			data.deviceDiffs.add(StubData.record("subId", s.subId, "eudId", d.eudId, "oldDeviceType", c.q("old_device_type"),
					"newDeviceType", c.q("new_device_type"), "oldDeviceOS", c.q("old_device_os"), "newDeviceOS", c.q("new_device_os")));
			if (!c.q("new_device_type").isEmpty()) {
				d.deviceType = c.q("new_device_type");
			}
			if (!c.q("new_device_os").isEmpty()) {
				d.deviceOS = c.q("new_device_os");
			}
			o = new JsonObject();
			o.addProperty("newDeviceOS", d.deviceOS);
			o.addProperty("errorCode", "HMADIFF000");
			o.addProperty("errorMsg", "Device details updated.");
		}
		c.json(o);
	}

	// ---------------------------------------------------------------- app version

	private void versionUpdate(Call c) throws IOException {
		JsonObject app = data.config.getAsJsonObject("apps").getAsJsonObject(c.q("app_id"));
		JsonObject o = new JsonObject();
		if (app == null) {
			o.addProperty("errorCode", "404");
			o.addProperty("errorMsg", "Unknown application.");
			c.json(o);
			return;
		}
		String asked = c.q("version");
		List<JsonObject> newer = new ArrayList<JsonObject>();
		for (JsonElement e : app.getAsJsonArray("versions")) {
			if (compareVersions(StubData.str(e.getAsJsonObject(), "appVersion"), asked) > 0) {
				newer.add(e.getAsJsonObject());
			}
		}
		Collections.sort(newer, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return compareVersions(StubData.str(b, "appVersion"), StubData.str(a, "appVersion"));
			}
		});
		JsonArray details = new JsonArray();
		for (JsonObject v : newer) {
			details.add(v);
		}
		o.addProperty("errorCode", newer.isEmpty() ? "204" : "200");
		o.addProperty("errorMsg", newer.isEmpty() ? "You have the latest version." : "");
		o.addProperty("appTitle", StubData.str(app, "appTitle"));
		o.addProperty("appUrl", StubData.str(app, "appUrl"));
		o.addProperty("forcedUpdate", !newer.isEmpty() && compareVersions(asked, StubData.str(app, "minVersion")) < 0);
		o.add("versionDetails", details);
		c.json(o);
	}

	/** Dotted numeric versions; missing parts count as 0, "1.10" is newer than "1.9". */
	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}

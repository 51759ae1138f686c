// Stand-in head-end server (test side): self care (Login, TransactionHistory, TataSkyBill, ViewBill,
// ChangePassword, ForgotPassword, UserRegistration, SelfCareAuthentication and the portal pages) and contact details.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.StubData.Device;
import stubs.server.StubData.Subscriber;

class SelfCareApi extends Api {

	private static final DateTimeFormatter TRANS_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
	private static final DateTimeFormatter BILL_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
	private static final DateTimeFormatter FILE_DATE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH);
	private static final DateTimeFormatter SHOW_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
	private static final String PORTAL_LOGIN = "https://uat.selfcare-portal.example/c/portal/login";
	private static final String TOKEN_EXPIRED = "https://www.selfcare-portal.example/static-files/token/TokenExpired.html";

	private final SecureRandom random = new SecureRandom();

	SelfCareApi(StubData data) {
		super(data);
	}

	@Override
	boolean handle(Call c) throws IOException {
		String name = c.last();
		if ("Login".equals(name)) {
			login(c);
		} else if ("TransactionHistory".equals(name)) {
			history(c);
		} else if ("TataSkyBill".equals(name)) {
			bills(c);
		} else if ("ViewBill".equals(name)) {
			viewBill(c);
		} else if ("ChangePassword".equals(name)) {
			changePassword(c);
		} else if ("ForgotPassword".equals(name)) {
			forgotPassword(c);
		} else if ("UserRegistration".equals(name)) {
			register(c);
		} else if ("SelfCareAuthentication".equals(name)) {
			authenticate(c);
		} else if ("TokenGenerator".equals(name)) {
			tokenPage(c);
		} else if ("login".equals(name) && "portal".equals(c.fromEnd(2))) {
			c.html(200, page("Sign in", "<form method=\"post\"><p>Subscriber ID <input name=\"sub_id\"></p>"
					+ "<p>Password <input type=\"password\" name=\"password\"></p><p><input type=\"submit\" value=\"Sign in\"></p></form>"));
		} else if ("logout".equals(name) && "portal".equals(c.fromEnd(2))) {
			c.html(200, page("Signed out", "<p>You have signed out of My Account.</p>"));
		} else if ("TokenExpired.html".equals(name)) {
			c.html(200, page("Session expired", "<p>Your session has expired. Please sign in again.</p>"));
		} else if ("getContactDetails".equals(name)) {
			contact(c);
		} else {
			return false;
		}
		return true;
	}

	// ---------------------------------------------------------------- Login

	private void login(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		JsonObject o = new JsonObject();
		if (s == null || !s.registered || !s.password.equals(c.q("password"))) {
			o.addProperty("errorCode", s == null ? "HMALOGIN002" : !s.registered ? "XPLOG611" : "HMALOGIN003");
			o.addProperty("errorMsg", s == null ? "The Subscriber ID is not registered with us."
					: !s.registered ? "You have not registered for My Account yet. Please register."
					: "The password you entered is incorrect.");
			o.addProperty("reponseCode", "401");
			o.addProperty("reponseMessage", "Failure");
			c.json(o);
			return;
		}
		JsonObject raw = s.raw;
		o.addProperty("errorCode", "HMALOGIN000");
		o.addProperty("errorMsg", "");
		o.addProperty("reponseCode", "200");
		o.addProperty("reponseMessage", "Success");
		o.addProperty("forgotPasswordStatus", s.generatedPassword ? "1" : "0");
		o.addProperty("subcriberId", s.subId);
		o.addProperty("currentBalance", StubData.str(raw, "currentBalance"));
		o.addProperty("recommendedRechargeValue", StubData.str(raw, "recommendedRechargeValue"));
		o.addProperty("customerStatus", StubData.str(raw, "customerStatus"));
		o.addProperty("endDate", data.today.plusDays(raw.get("rechargeDueInDays").getAsInt()) + " 00:00:00");
		o.add("contactDetails", raw.get("contactDetails"));
		o.add("addressDetails", raw.get("addressDetails"));
		o.add("assetListInfo", raw.get("assets"));
		JsonArray devices = new JsonArray();
		for (Device d : s.devices) {
			JsonObject dj = new JsonObject();
			dj.addProperty("deviceId", d.ndsId);
			dj.addProperty("deviceOS", d.deviceOS);
			dj.addProperty("deviceIddeviceStatus", d.status);
			dj.addProperty("deviceType", d.deviceType);
			dj.addProperty("eudId", d.eudId);
			dj.addProperty("friendlyName", d.friendlyName);
			dj.addProperty("ndsId", d.ndsId);
			devices.add(dj);
		}
		o.add("deviceListInfo", devices);
		o.add("packSummary", packSummary(s));
		c.json(o);
	}

	/** The packs of the data, plus the app packs active on the account's devices ("ACTVE PACKS"). */
	private JsonObject packSummary(Subscriber s) {
		JsonObject summary = s.raw.getAsJsonObject("packSummary").deepCopy();
		JsonArray active = new JsonArray();
		JsonObject packs = data.config.getAsJsonObject("packs");
		for (Device d : s.devices) {
			for (Map.Entry<String, String> p : d.packs.entrySet()) {
				if (StubData.ACTIVE.equals(p.getValue())) {
					JsonObject a = new JsonObject();
					a.addProperty("title", StubData.str(packs.getAsJsonObject(p.getKey()), "title"));
					a.addProperty("frequency", "Monthly");
					a.addProperty("friendlyName", d.friendlyName);
					active.add(a);
				}
			}
		}
		for (Map.Entry<String, String> p : s.accountPacks.entrySet()) {
			if (StubData.ACTIVE.equals(p.getValue())) {
				JsonObject a = new JsonObject();
				a.addProperty("title", StubData.str(packs.getAsJsonObject(p.getKey()), "title"));
				a.addProperty("frequency", "Monthly");
				a.addProperty("friendlyName", "");
				active.add(a);
			}
		}
		if (active.size() > 0) {
			summary.add("ACTVE PACKS", active);
		}
		return summary;
	}

	// ---------------------------------------------------------------- history and bills

	private void history(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		JsonObject o = new JsonObject();
		JsonArray list = new JsonArray();
		if (s == null) {
			o.addProperty("errorCode", "HMATXN001");
			o.addProperty("errorMsg", "The Subscriber ID is not registered with us.");
		} else {
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonElement e : s.raw.getAsJsonArray("transactions")) {
				all.add(e.getAsJsonObject());
			}
			Collections.sort(all, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt();
				}
			});
			int max = c.q("NoOfRecords").matches("\\d+") ? Integer.parseInt(c.q("NoOfRecords")) : all.size();
			for (int i = 0; i < all.size() && i < max; i++) {
				JsonObject t = all.get(i);
				JsonObject item = new JsonObject();
				item.addProperty("amount", StubData.str(t, "amount"));
				item.addProperty("billRefNo", StubData.str(t, "billRefNo"));
				item.addProperty("description", StubData.str(t, "description"));
				item.addProperty("transDate", data.today.minusDays(t.get("daysAgo").getAsInt())
						.atTime(LocalTime.parse(StubData.str(t, "time"))).format(TRANS_DATE));
				item.addProperty("transType", StubData.str(t, "transType"));
				list.add(item);
			}
			o.addProperty("errorCode", "HMATXN000");
			o.addProperty("errorMsg", "");
		}
		o.add("transactionHistoryList", list);
		c.json(o);
	}

	private void bills(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		JsonObject o = new JsonObject();
		JsonArray list = new JsonArray();
		if (s == null) {
			o.addProperty("errorCode", "HMABILL001");
			o.addProperty("errorMessage", "The Subscriber ID is not registered with us.");
		} else if (!s.registered || !s.password.equals(c.q("password"))) {
			o.addProperty("errorCode", "HMABILL002");
			o.addProperty("errorMessage", "The password is incorrect.");
		} else {
			for (JsonElement e : s.raw.getAsJsonArray("bills")) {
				JsonObject b = e.getAsJsonObject();
				Period p = new Period(b.get("monthsAgo").getAsInt());
				JsonObject item = new JsonObject();
				item.addProperty("billRefNo", StubData.str(b, "billRefNo"));
				item.addProperty("billRefResets", "0");
				item.addProperty("fileGenDate", p.statement.format(FILE_DATE));
				item.addProperty("fromDate", p.from.format(BILL_DATE));
				item.addProperty("stmtDate", p.statement.format(BILL_DATE));
				item.addProperty("toDate", p.to.format(BILL_DATE));
				item.addProperty("subscriberId", s.subId);
				list.add(item);
			}
			o.addProperty("errorCode", "HMABILL000");
			o.addProperty("errorMessage", "");
			o.add("billInvoiceList", list);
		}
		c.json(o);
	}

	/** A calendar month some months back and the statement date after it. */
	private class Period {
		final LocalDate from, to, statement;

		Period(int monthsAgo) {
			from = data.today.minusMonths(monthsAgo).withDayOfMonth(1);
			to = from.plusMonths(1).minusDays(1);
			statement = to.plusDays(1);
		}
	}

	private void viewBill(Call c) throws IOException {
		String ref = c.q("bill_ref_no");
		for (Subscriber s : data.subscribers.values()) {
			for (JsonElement e : s.raw.getAsJsonArray("bills")) {
				JsonObject b = e.getAsJsonObject();
				Period p = new Period(b.get("monthsAgo").getAsInt());
				if (!StubData.str(b, "billRefNo").equals(ref) || !p.statement.format(FILE_DATE).equals(c.q("file_gen_date"))) {
					continue;
				}
				JsonObject cd = s.raw.getAsJsonObject("contactDetails");
				StringBuilder rows = new StringBuilder();
				for (JsonElement te : s.raw.getAsJsonArray("transactions")) {
					JsonObject t = te.getAsJsonObject();
					if (StubData.str(t, "billRefNo").equals(ref)) {
						rows.append("<tr><td>").append(Call.esc(StubData.str(t, "description"))).append("</td><td>")
								.append(Call.esc(StubData.str(t, "transType"))).append("</td><td>Rs. ")
								.append(Call.esc(StubData.str(t, "amount"))).append("</td></tr>");
					}
				}
				c.html(200, page("Statement " + ref, "<p>" + Call.esc(StubData.str(cd, "firstName") + " " + StubData.str(cd, "lastName"))
						+ ", Subscriber ID " + s.subId + "</p><p>Statement date " + p.statement.format(SHOW_DATE) + ", period "
						+ p.from.format(SHOW_DATE) + " to " + p.to.format(SHOW_DATE) + "</p>"
						+ "<table><tr><th>Description</th><th>Type</th><th>Amount</th></tr>" + rows + "</table>"
						+ "<p>Amount due: Rs. " + Call.esc(StubData.str(b, "amount")) + "</p>"));
				return;
			}
		}
		c.html(404, page("Statement not found", "<p>No statement " + Call.esc(ref) + " was found.</p>"));
	}

	// ---------------------------------------------------------------- passwords and registration

	private void changePassword(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String existing = c.q("existing_password");
		String fresh = c.q("new_password");
		String code, msg;
		if (s == null || !s.registered) {
			code = "HMACHNGPASS001";
			msg = "The Subscriber ID is not registered for My Account.";
		} else if (!s.password.equals(existing)) {
			code = "HMACHNGPASS002";
			msg = "The existing password you entered is incorrect.";
		} else if (fresh.isEmpty() || fresh.equals(existing)) {
			code = "HMACHNGPASS003";
			msg = "Please choose a new password that differs from the existing one.";
		} else {
			s.password = fresh;
			s.generatedPassword = false;
			code = "HMACHNGPASS000";
			msg = "Your password has been changed successfully.";
		}
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	/** Generates a new password; the next login reports forgotPasswordStatus "1". */
	private void forgotPassword(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String code, msg;
		if (s == null) {
			code = "HMAFRGTPASS001";
			msg = "The Subscriber ID is not registered with us.";
		} else if (!s.registered) {
			code = "HMAFRGTPASS002";
			msg = "You have not registered for My Account yet. Please register.";
		} else {
			s.password = "Tmp" + (100000 + random.nextInt(900000));
			s.generatedPassword = true;
			code = "HMAFRGTPASS000";
			msg = "Your password has been sent to your registered email ID and RMN.";
		}
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	private void register(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String code, msg;
		if (s == null) {
			code = "HMAUSRREG001";
			msg = "The Subscriber ID is not registered with us.";
		} else if (s.registered) {
			code = "HMAUSRREG002";
			msg = "You are already registered for My Account.";
		} else if (!s.rmn.equals(c.q("rmn"))) {
			code = "HMAUSRREG003";
			msg = "The RMN you entered does not match our records.";
		} else if (c.q("password").isEmpty() || c.q("email_id").isEmpty()) {
			code = "HMAUSRREG004";
			msg = "Please enter your email ID and a password.";
		} else {
			s.registered = true;
			s.password = c.q("password");
			s.email = c.q("email_id");
			code = "HMAUSRREG000";
			msg = "You have been registered for My Account.";
		}
		c.json(code("errorCode", code, "errorMessage", msg));
	}

	// ---------------------------------------------------------------- portal

	/** The password arrives encrypted by the app's EncryptPwd with its key. */
	private void authenticate(Call c) throws IOException {
		Subscriber s = data.subscriber(c.q("sub_id"));
		String password = decrypt(c.q("password"));
		JsonObject o = new JsonObject();
		if (s == null || !s.registered || password == null || !s.password.equals(password)) {
			o.addProperty("status", "FAILURE");
			o.addProperty("message", "Invalid Subscriber ID or password.");
			c.json(o);
			return;
		}
		String token = UUID.randomUUID().toString();
		long validity = Instant.now().plusSeconds(60L * data.config.get("selfCareTokenMinutes").getAsInt()).toEpochMilli();
		data.accessTokens.put(token, new String[] { s.subId, String.valueOf(validity) });
		o.addProperty("status", "SUCCESS");
		o.addProperty("forgotpasswordstatus", s.generatedPassword ? "1" : "0");
		o.addProperty("validity", String.valueOf(validity));
		o.addProperty("access_token", token);
		c.json(o);
	}

	/** AES with the key of com.quanoren.utils.EncryptPwd, Base64 text; null when it does not decrypt. */
	static String decrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(com.quanoren.utils.EncryptPwd.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** The portal home for a valid token; an expired one goes to the portal sign-in, an unknown one to the expiry page. */
	private void tokenPage(Call c) throws IOException {
		String[] t = data.accessTokens.get(c.q("access_token"));
		if (t == null) {
			c.redirect(TOKEN_EXPIRED);
			return;
		}
		if (Instant.now().toEpochMilli() > Long.parseLong(t[1])) {
			c.redirect(PORTAL_LOGIN);
			return;
		}
		Subscriber s = data.subscriber(t[0]);
		JsonObject cd = s.raw.getAsJsonObject("contactDetails");
		c.html(200, page("My Account", "<p>Welcome, " + Call.esc(StubData.str(cd, "firstName") + " " + StubData.str(cd, "lastName"))
				+ "</p><p>Subscriber ID " + s.subId + "</p><p>Account balance: Rs. " + Call.esc(StubData.str(s.raw, "currentBalance"))
				+ "</p><p>Status: " + Call.esc(s.accountStatus) + "</p><p><a href=\"" + c.origin() + "/c/portal/logout\">Sign out</a></p>"));
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Call.esc(title) + "</title></head><body><h1>"
				+ Call.esc(title) + "</h1>" + body + "</body></html>";
	}

	// ---------------------------------------------------------------- contact

	private void contact(Call c) throws IOException {
		JsonObject app = data.config.getAsJsonObject("contact").getAsJsonObject(c.q("appId"));
		if (app == null) {
			c.json(404, code("errorCode", "404", "errorMsg", "Unknown application."));
			return;
		}
		JsonObject o = new JsonObject();
		JsonObject title = new JsonObject();
		title.addProperty("Description", StubData.str(app, "Description"));
		title.addProperty("Email", StubData.str(app, "Email"));
		o.add("TitleDetails", title);
		JsonArray numbers = new JsonArray();
		for (JsonElement n : app.getAsJsonArray("Numbers")) {
			JsonObject no = new JsonObject();
			no.addProperty("Number", n.getAsString());
			numbers.add(no);
		}
		o.add("ContactDetails", numbers);
		c.json(o);
	}
}

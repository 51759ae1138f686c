package com.solvolia.vgdrm;

import static com.ixtania.tatasky_etv.LiveTvRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtania.tatasky_etv.LiveTvRun;
import com.ixtania.tatasky_etv.RecordingWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L4: the page's secure HTTP requests go through the DRM agent and the answers come back by category. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class L4SecureHttpTest {

	private static final String CLASSIFICATION = "http://cmdc.vendor.example/cmdc/classification";
	/** A content whose answer holds both kinds of quote ("A comedian's final show.") and, set below, a long synopsis. */
	private static final String CONTENT = "http://cmdc.vendor.example/cmdc/content/VOD-1004/content";

	private LiveTvRun.Entry live;

	@Before
	public void setUp() {
		StubServer.start();
		live = LiveTvRun.signedInLiveTv();
	}

	@Test
	public void cmdcAndUpmAnswersReachThePageAsTheServerSentThem() {
		// a long synopsis of two-byte characters, one of them at bytes 8191-8192 of the answer
		// (the secure connection hands the body on in 8,192-byte chunks)
		StubServer.data().setLongSynopsis("VOD-1004", "\u00e9".repeat(5000));
		// all before the synopsis is ASCII: its first character's index is its byte offset
		if ((8191 - body(CONTENT).indexOf('\u00e9')) % 2 != 0) {
			StubServer.data().setLongSynopsis("VOD-1004", "x" + "\u00e9".repeat(5000));
		}
		live.bridge.UI_getSecureData(CONTENT, "2", "Accept: application/json", "", "10000", "cmdc");
		assertTrue(until(() -> answer("ooTV.onCMDCDataRecieved('" + CONTENT + "','") != null));
		assertEquals(Arrays.asList(CONTENT, body(CONTENT), "undefined"), arguments(answer("ooTV.onCMDCDataRecieved(")));

		live.bridge.UI_getSecureData(CLASSIFICATION, "2", "", "", "10000", "upm");
		assertTrue(until(() -> answer("ooTV.onUPMDataRecieved('" + CLASSIFICATION + "','") != null));
		assertEquals(Arrays.asList(CLASSIFICATION, body(CLASSIFICATION), "undefined"), arguments(answer("ooTV.onUPMDataRecieved(")));
	}

	@Test
	public void anAnswerOtherThan2xxReachesThePageAsAFailure() {
		String missing = "http://cmdc.vendor.example/cmdc/no-such-resource"; // the server answers 404
		live.bridge.UI_getSecureData(missing, "2", "", "", "10000", "cmdc");
		assertTrue(until(() -> answer("ooTV.onCMDCDataRecieved('" + missing + "','") != null
				|| answer("ooTV.onCMDCErrorOccured('" + missing + "','") != null));
		assertNull("not handed on as data", answer("ooTV.onCMDCDataRecieved("));
		List<String> failure = arguments(answer("ooTV.onCMDCErrorOccured("));
		assertEquals(Arrays.asList(missing, "404"), Arrays.asList(failure.get(0), failure.get(2)));
	}

	/** The '...' arguments of an AppNotified("...") call as JavaScript reads them: the outer literal, then the inner ones. */
	private static List<String> arguments(String notified) {
		List<String> outer = literals(notified, '"');
		assertEquals(notified, 1, outer.size());
		return literals(outer.get(0), '\'');
	}

	/** The string literals quoted by q in the JavaScript text js, unescaped. */
	private static List<String> literals(String js, char q) {
		List<String> out = new ArrayList<String>();
		StringBuilder s = null;
		for (int i = 0; i < js.length(); i++) {
			char ch = js.charAt(i);
			if (s == null) {
				s = (ch == q) ? new StringBuilder() : null;
			} else if (ch == '\\') {
				char e = js.charAt(++i);
				s.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e);
			} else if (ch == q) {
				out.add(s.toString());
				s = null;
			} else {
				s.append(ch);
			}
		}
		return out;
	}

	/** What the stand-in server answers to a plain GET of url. */
	private static String body(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(url + ": " + e, e);
		}
	}

	/** The first AppNotified call starting with the given text, or null. */
	private String answer(String start) {
		for (String n : LiveTvRun.notified(live.navUi)) {
			if (n.startsWith("\"" + start)) {
				return n;
			}
		}
		return null;
	}
}

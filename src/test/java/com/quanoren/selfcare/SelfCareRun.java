package com.quanoren.selfcare;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtania.Model_MyTata.BillInvoiceList;
import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.Model_MyTata.TransactionHistory;
import com.ixtania.utils.AccessDrmClass;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.guide.GuideRun;
import com.quanoren.utils.ReferenceWraper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the self-care tests share: a running main screen for a subscriber who has been through
 * onboarding (set as the guide tests set it: GuideRun), its drawer entries, the dialogs it shows, and waiting for real network threads.
 */
final class SelfCareRun {

	static final String ASHA = "1000000001";
	static final String ASHA_PASSWORD = "Asha@2024";
	static final String ASHA_EUDID = "EUD-ASHA-PHONE-01";

	private SelfCareRun() {
	}

	/**
	 * The stand-in server with the data of its files (what earlier tests changed in it, such as
	 * passwords and registrations, is dropped), and the app's process-wide self-care state of
	 * an earlier test cleared, as a new process would have it.
	 */
	static void freshStart() {
		stubs.server.StubServer.start();
		try {
			Field data = stubs.server.StubServer.class.getDeclaredField("data");
			data.setAccessible(true);
			data.set(null, null);
			stubs.server.StubServer.start();
			clearStatic(SelfCareController.class, "instance");
			clearStatic(ReferenceWraper.class, "refrenceWraper");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		LoginJsonData.setInstance(null);
		TransactionHistory.setInstance(null);
		BillInvoiceList.setInstance(null);
		FrgDialogSettings._instance = null;
		ShadowAlertDialog.reset();
		ShadowDialog.reset();
	}

	private static void clearStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The main screen of a subscriber whose phone went through onboarding (S2) on this device. */
	static MainActivityHds startMain(String subId, String eudId) {
		GuideRun.signedIn(subId, "Phone of " + subId).setEUDID(eudId);
		MainActivityHds main = testsupport.AppStarter.startMain();
		idle();
		// the DRM agent activated for the subscriber, as onboarding leaves it
		AccessDrmClass.getDeviceActivate(subId, "TATASKY");
		assertTrue("the DRM agent is activated", await(() -> AccessDrmClass.isDeviceActivated()));
		// what the start showed (the splash's messages) is not this test's
		ShadowAlertDialog.reset();
		ShadowDialog.reset();
		return main;
	}

	/** Taps the drawer entry with this title. */
	static void drawer(MainActivityHds main, String title) {
		GuideRun.drawerItem(main, title, SelfCareRun::idle);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (real network threads), at most 30 s. */
	static boolean await(BooleanSupplier condition) {
		return GuideRun.poll(SelfCareRun::idle, condition);
	}

	/** The dialog fragment of this class on the activity's (platform) fragment manager, once shown. */
	static <T extends DialogFragment> T dialog(final MainActivityHds main, final Class<T> type) {
		final Object[] found = new Object[1];
		await(() -> {
			for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
				if (type.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog() != null
						&& ((DialogFragment) f).getDialog().isShowing()) {
					found[0] = f;
					return true;
				}
			}
			return false;
		});
		assertNotNull(type.getSimpleName() + " is shown", found[0]);
		return type.cast(found[0]);
	}

	static boolean showing(MainActivityHds main, Class<? extends DialogFragment> type) {
		idle();
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The message of the latest alert once one with this text in it is showing. */
	static AlertDialog alertWith(String text) {
		boolean seen = await(() -> {
			AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
			return a != null && a.isShowing() && String.valueOf(shadowOf(a).getMessage()).contains(text);
		});
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("an alert says \"" + text + "\"; latest: " + (a == null ? null : shadowOf(a).getMessage()), seen);
		return a;
	}

	static String alertText() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		return a == null || !a.isShowing() ? null : String.valueOf(shadowOf(a).getMessage());
	}

	static void ok(AlertDialog a) {
		a.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v);
		v.performClick();
		idle();
	}

	/** The texts of the view and of all inside it, in order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static boolean enabled(View root, int id) {
		return ((Button) root.findViewById(id)).isEnabled();
	}

	/** No request URL the server got so far contains part (a password goes in the request body). */
	static void assertNoUrlContains(String part) {
		for (String uri : stubs.server.StubServer.data().uris()) {
			assertTrue(uri, !uri.contains(part));
		}
	}

	static SharedPreferences selfCarePrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefSelfCare", Context.MODE_PRIVATE);
	}

	static SharedPreferences appPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(),
				Context.MODE_PRIVATE);
	}

	/** GET of a stand-in page as a browser would send it; follow=false gives the redirect target. */
	static String[] get(String url, boolean follow) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(follow);
			int code = c.getResponseCode();
			String location = c.getHeaderField("Location");
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return new String[] { String.valueOf(code), location, body };
		} catch (Exception e) {
			throw new AssertionError(url + ": " + e, e);
		}
	}
}

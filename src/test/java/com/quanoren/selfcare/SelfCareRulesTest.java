/*
 * Checks the rules the self-care screens rest on, one test each. Each test begins with freshStart,
 * and accountStatusMessages calls it again between its two subscribers. The cases are: the alerts
 * for an unknown subscriber, the status of a deactivated one, date conversion and day suffixes,
 * form-side password and email checks, the offline alert for history, and the social-watching
 * default in settings. Most tests go through dialogs on the platform fragment manager and read
 * alerts with alertWith.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.fragments.frgAccountInformation;
import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogChangePassword;
import com.quanoren.fragments.FrgDialogRegisterNewUser;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.fragments.FrgDialogSettings;
import com.quanoren.fragments.FrgSelfCareHome;

import android.os.Bundle;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the self-care jobs rest on: account status messages, date formats, password rules, the social default. */
@RunWith(RobolectricTestRunner.class)
public class SelfCareRulesTest {

	@Before
	public void setUp() {
		// Gives each test empty server changes and cleared singletons.
		freshStart();
	}

	@Test
	public void accountStatusMessages() {
		// an unknown subscriber: the express check's message closes the login
		MainActivityHds main = startMain("1999999999", "EUD-NOBODY-01");
		// For this unknown subscriber the express check answers with an alert; ok() closes it, and
		// the login dialog must be gone too.
		drawer(main, "My TV Plus");
		ok(alertWith("The Subscriber ID you entered is not registered with us.\nError code:XPLOG001"));
		assertFalse(showing(main, FrgDialogSelfCareLogin.class));
		// The first activity is finished before the state is reset for the second subscriber.
		main.finish();

		// a deactivated account logs in and shows its status
		freshStart();
		main = startMain("1000000004", "EUD-ROHAN-PHONE-01");
		// Uses this subscriber's own password, not ASHA's.
		FrgSelfCareHome home = SelfCareLoginTest.logIn(main, "Rohan123");
		click(home.getView(), R.id.ibnAccountDetails);
		// main is reassigned above, so it is not effectively final; this copy lets the lambda
		// capture it.
		final MainActivityHds m = main;
		assertTrue(await(() -> m.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment) instanceof frgAccountInformation));
		View info = main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment).getView();
		assertEquals("Deactivated", text(info, R.id.tvStatusValue));
	}

	@Test
	public void dateFormats() {
		// freshStart cleared the controller's instance field, so this creates a new one bound to
		// the application.
		SelfCareController c = SelfCareController.getInstance(RuntimeEnvironment.getApplication());
		// The input pattern is month first, so "03/05/2024" is 5 March; the time part is dropped
		// from the output.
		assertEquals("05 Mar 2024", c.getDateWithoutTimeString("03/05/2024 10:15:00", "MM/dd/yyyy hh:mm:ss", "dd MMM yyyy"));
		assertEquals("31 Jan 2024", c.getDateWithoutTimeString("31/01/2024", "dd/MM/yyyy", "dd MMM yyyy"));
		assertEquals("12 Apr 2024", c.getDateWithoutTimeString("2024-04-12", "yyyy-MM-dd", "dd MMM yyyy"));
		// An input that does not fit the given pattern gives null instead of an exception.
		assertNull("an answer in another format shows nothing", c.getDateWithoutTimeString("2024-04-12", "dd/MM/yyyy", "dd MMM yyyy"));
		// Built directly and never attached; only its suffix helper is used.
		FrgSelfCareHome home = new FrgSelfCareHome();
		// Paired with days by index: 11, 12 and 13 take "th" although they end in 1, 2 and 3,
		// while 21, 22, 23 and 31 take "st", "nd" and "rd".
		String[] suffixes = { "st", "nd", "rd", "th", "th", "th", "th", "st", "nd", "rd", "th", "st" };
		int[] days = { 1, 2, 3, 4, 11, 12, 13, 21, 22, 23, 24, 31 };
		for (int i = 0; i < days.length; i++) {
			assertEquals("day " + days[i], suffixes[i], home.getDayOfMonthSuffix(days[i]));
		}
	}

	@Test
	public void passwordRulesOfTheForms() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "My TV Plus");
		final View login = dialog(main, FrgDialogSelfCareLogin.class).getView();
		await(() -> login.findViewById(R.id.frmMain).getVisibility() == View.VISIBLE);
		// An empty field gives the blank-password message before any request is made.
		click(login, R.id.btnLogin);
		ok(alertWith(main.getString(R.string.etv_blank_pswd)));
		// A five-character password with a letter, a digit and a symbol is still refused by the
		// form.
		type(login, R.id.etEnterPassword, "Ab1@x");
		click(login, R.id.btnLogin);
		ok(alertWith(main.getString(R.string.etv_invalid_pswd)));
		// Neither refused attempt stores a password.
		assertEquals("", selfCarePrefs().getString("PWD", ""));

		// Shown directly on the platform fragment manager, without going through the express
		// check.
		FrgDialogRegisterNewUser register = new FrgDialogRegisterNewUser();
		register.show(main.getFragmentManager(), "");
		View form = dialog(main, FrgDialogRegisterNewUser.class).getView();
		type(form, R.id.edit_pswd, "Secret@1");
		type(form, R.id.edit_cnfrm_pswd, "Secret@2");
		click(form, R.id.btn_submit);
		ok(alertWith(main.getString(R.string.etv_pswd_mismatch)));
		// The confirmation is corrected so the next submit reaches the email check.
		type(form, R.id.edit_cnfrm_pswd, "Secret@1");
		type(form, R.id.edit_email, "not-an-email");
		click(form, R.id.btn_submit);
		ok(alertWith(main.getString(R.string.etv_invalid_email)));
		register.dismiss();

		// The dialog gets the current password as its TEMP_PASS argument, as the login would pass
		// it.
		FrgDialogChangePassword change = new FrgDialogChangePassword();
		Bundle args = new Bundle();
		args.putString("TEMP_PASS", ASHA_PASSWORD);
		change.setArguments(args);
		change.show(main.getFragmentManager(), "");
		form = dialog(main, FrgDialogChangePassword.class).getView();
		type(form, R.id.edit_pswd, "Ab1@x");
		type(form, R.id.edit_cnfrm_pswd, "Ab1@x");
		click(form, R.id.btn_submit);
		ok(alertWith(main.getString(R.string.etv_invalid_pswd)));
		// The form refusal sent nothing, so the server still holds the old password.
		assertEquals(ASHA_PASSWORD, stubs.server.StubServer.data().password(ASHA));
	}

	@Test
	public void historyOfflineSaysSoOnTheAccountHome() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		FrgSelfCareHome home = SelfCareLoginTest.logIn(main, ASHA_PASSWORD);
		click(home.getView(), R.id.ibnAccountDetails);
		// Every network the shadow reports is marked disconnected before the history tab is
		// tapped.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo n : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					n.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		click(home.getView(), R.id.ibTransactionHistory);
		// alertWith asserts by itself; nothing else is checked in this test.
		alertWith(main.getString(R.string.ma_no_internet));
	}

	@Test
	public void socialWatchingIsOnUntilSwitchedOff() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);
		drawer(main, "Settings");
		ToggleButton social = (ToggleButton) dialog(main, FrgDialogSettings.class).getView().findViewById(R.id.tgl_social_watching);
		// Fresh preferences leave the toggle on.
		assertTrue(social.isChecked());
		social.performClick();
		// The read defaults to true, so false can only come from a value written by the click.
		assertFalse(appPrefs().getBoolean("IS_SOCIAL_ACTIVE", true));
	}
}

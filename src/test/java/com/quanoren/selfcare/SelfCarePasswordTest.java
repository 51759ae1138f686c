package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogChangePassword;
import com.quanoren.fragments.FrgDialogGeneratePassword;
import com.quanoren.fragments.FrgDialogRegisterNewUser;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.fragments.FrgSelfCareHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C5: register a new user, a forgotten (generated) password, change it, log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class SelfCarePasswordTest {

	private static final String MEERA = "1000000003";

	@Before
	public void setUp() {
		freshStart();
	}

	private static View loginForm(MainActivityHds main) {
		final View form = dialog(main, FrgDialogSelfCareLogin.class).getView();
		assertTrue("the password form opens", await(() -> form.findViewById(R.id.frmMain).getVisibility() == View.VISIBLE));
		return form;
	}

	/** The path and query of the last request the server got for the named service. */
	private static String lastRequest(String name) {
		String last = null;
		for (String uri : stubs.server.StubServer.data().uris()) {
			if (uri.split("\\?")[0].endsWith("/" + name)) {
				last = uri;
			}
		}
		return last;
	}

	@Test
	public void registerForgetChangeThenLogInWithTheNewPassword() {
		MainActivityHds main = startMain(MEERA, "EUD-MEERA-PHONE-01");

		// not registered yet: the express check (XPLOG611) opens the registration form
		drawer(main, "My TV Plus");
		View register = dialog(main, FrgDialogRegisterNewUser.class).getView();
		assertEquals(MEERA, text(register, R.id.edit_sub_id));
		type(register, R.id.edit_pswd, "Meera@2024");
		type(register, R.id.edit_cnfrm_pswd, "Meera@2024");
		type(register, R.id.edit_email, "meera@mail.example");
		type(register, R.id.edit_rmn, "9800000003");
		click(register, R.id.btn_submit);
		ok(alertWith("You have been registered for My Account."));
		assertFalse(showing(main, FrgDialogRegisterNewUser.class));
		assertEquals("Meera@2024", stubs.server.StubServer.data().password(MEERA));
		// the form goes in the body: the request URL carries no password
		assertEquals("/myaccount/UserRegistration", lastRequest("UserRegistration"));

		// forgotten password: the server generates one
		drawer(main, "My TV Plus");
		click(loginForm(main), R.id.tvForgotPassword);
		click(dialog(main, FrgDialogGeneratePassword.class).getView(), R.id.btn_submit);
		ok(alertWith("Your password has been sent to your registered email ID and RMN."));
		String generated = stubs.server.StubServer.data().password(MEERA);

		// the generated password logs in and asks for a new one
		View form = loginForm(main);
		type(form, R.id.etEnterPassword, generated);
		click(form, R.id.btnLogin);
		View change = dialog(main, FrgDialogChangePassword.class).getView();
		type(change, R.id.edit_pswd, "Meera@2025");
		type(change, R.id.edit_cnfrm_pswd, "Meera@2025");
		click(change, R.id.btn_submit);
		ok(alertWith("Your password has been changed successfully."));
		assertEquals("Meera@2025", stubs.server.StubServer.data().password(MEERA));
		assertEquals("/portal/ChangePassword", lastRequest("ChangePassword"));
		assertEquals("Meera@2025", selfCarePrefs().getString("PWD", ""));

		// the login offered after the change takes the new password
		form = loginForm(main);
		type(form, R.id.etEnterPassword, "Meera@2025");
		click(form, R.id.btnLogin);
		assertTrue("the account home is shown", await(() -> SelfCareLoginTest.home(main) != null));
		FrgSelfCareHome home = SelfCareLoginTest.home(main);
		assertNotNull(home);
	}
}

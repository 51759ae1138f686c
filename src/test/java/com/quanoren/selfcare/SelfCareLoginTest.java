/*
 * Logs in to self-care from the My TV Plus entry and checks both a successful and a refused login.
 * home() looks up the account home by its class-name tag and returns it only once it has a view,
 * otherwise null. logIn(), which the other self-care tests also use, opens the drawer entry, waits
 * for the password form, submits the password and waits for the home. The success test checks the
 * shown name, the closed dialog, the stored password and the request URLs. The refusal test
 * reaches the dialog through the home grid instead and expects an alert with the dialog still
 * open.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.fragments.FrgSelfCareHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C1: self-care login from the My TV Plus entry to the account home. */
@RunWith(RobolectricTestRunner.class)
public class SelfCareLoginTest {

	@Before
	public void setUp() {
		// Each test starts its own main screen after this, so it can choose the subscriber.
		freshStart();
	}

	static FrgSelfCareHome home(MainActivityHds main) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(FrgSelfCareHome.class.getName());
		// A fragment that is found but has no view yet counts as absent, so callers can poll on
		// null.
		return f instanceof FrgSelfCareHome && f.getView() != null ? (FrgSelfCareHome) f : null;
	}

	/** My TV Plus -> the express check -> password -> Login -> the account home; the password is kept. */
	static FrgSelfCareHome logIn(MainActivityHds main, String password) {
		// The password form shows frmMain only after the express check has answered, so typing
		// before that wait could miss the field.
		drawer(main, "My TV Plus");
		FrgDialogSelfCareLogin login = dialog(main, FrgDialogSelfCareLogin.class);
		final View form = login.getView();
		assertTrue("the express check opens the password form",
				await(() -> form.findViewById(R.id.frmMain).getVisibility() == View.VISIBLE));
		type(form, R.id.etEnterPassword, password);
		click(form, R.id.btnLogin);
		// A timeout is not asserted here; the null that results is left for the caller to check.
		await(() -> home(main) != null);
		return home(main);
	}

	@Test
	public void loginFromMyTvPlusReachesTheAccountHome() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);

		FrgSelfCareHome home = logIn(main, ASHA_PASSWORD);

		assertTrue("the account home is shown", home != null);
		assertEquals("Ms Asha Rao", text(home.getView(), R.id.tvName));
		assertFalse("the login dialog is closed", showing(main, FrgDialogSelfCareLogin.class));
		// The password is kept as typed under the "PWD" key of the self-care preferences.
		assertEquals(ASHA_PASSWORD, selfCarePrefs().getString("PWD", ""));
		assertNoUrlContains("password=");
	}

	@Test
	public void aWrongPasswordIsRefused() {
		MainActivityHds main = startMain(ASHA, ASHA_EUDID);

		// the home grid's My TV Plus tile
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
				.findViewById(R.id.grid);
		// No item view is passed; position 3 and id 3 go to the grid's item listener, and idle()
		// runs the work it posts.
		grid.performItemClick(null, 3, 3);
		idle();
		FrgDialogSelfCareLogin login = dialog(main, FrgDialogSelfCareLogin.class);
		View form = login.getView();
		await(() -> form.findViewById(R.id.frmMain).getVisibility() == View.VISIBLE);
		type(form, R.id.etEnterPassword, "Wrong#123");
		click(form, R.id.btnLogin);

		// alertWith matches by containment, so the line break and error code must appear exactly
		// as written.
		alertWith("The password you entered is incorrect.\nError code:HMALOGIN003");
		assertTrue("no account home", home(main) == null);
		assertTrue("the login dialog stays", showing(main, FrgDialogSelfCareLogin.class));
	}
}

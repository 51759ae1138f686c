/*
 * Drives the logged-in account home of subscriber ASHA through its tab buttons and checks what
 * each tab fragment shows. Before each test, setUp gives a fresh server and app state, starts the
 * main screen and logs in through SelfCareLoginTest.logIn. tab() clicks a button on the home view
 * and waits until the fragment in R.id.tabs_fragment is of the wanted class and has a view.
 * listed() goes through the account information tab first, then waits until the wanted tab's
 * llContent holds an exact row count. Expected dates are worked out from today and formatted with
 * SHOWN, so they follow the run date.
 */
package com.quanoren.selfcare;

import static com.quanoren.selfcare.SelfCareRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixtania.fragments.frgAccountInformation;
import com.ixtania.fragments.frgAccountProfile;
import com.ixtania.fragments.frgAccountSummary;
import com.ixtania.fragments.frgCurrentPacks;
import com.ixtania.fragments.frgMontlyStatement;
import com.ixtania.fragments.frgSTBDetails;
import com.ixtania.fragments.frgTransactionHistory;
import com.ixtania.tataskytab.R;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.activities.MyTataSkyInvoiceActivity;
import com.quanoren.fragments.FrgSelfCareHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/** C2 account tabs, C3 monthly statements and a bill, C4 transaction history. */
@RunWith(RobolectricTestRunner.class)
public class SelfCareAccountTest {

	/**
	 * Day, short month and year in the default locale; for example 5 March 2024 gives "05 Mar
	 * 2024" when that locale has English month names.
	 */
	private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault());

	/**
	 * Both fields are set again by setUp before each test, so no state is carried between tests.
	 */
	private MainActivityHds main;
	private FrgSelfCareHome home;

	@Before
	public void setUp() {
		// This must come before startMain, so the new activity never sees server data or self-care
		// singletons left by an earlier test.
		freshStart();
		main = startMain(ASHA, ASHA_EUDID);
		// logIn returns null if the home never appeared; the assertion below turns that into a
		// named failure.
		home = SelfCareLoginTest.logIn(main, ASHA_PASSWORD);
		assertNotNull("logged in", home);
	}

	/**
	 * Only locals that are effectively final can be captured by the lambda, so a one-element array
	 * carries the last fragment seen out of the polling loop.
	 */
	private <T extends Fragment> View tab(int button, Class<T> type) {
		click(home.getView(), button);
		final Fragment[] f = new Fragment[1];
		await(() -> {
			f[0] = main.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
			return type.isInstance(f[0]) && f[0].getView() != null;
		});
		// If the wait times out, f[0] holds whatever fragment was last in the tab area, and this
		// assertion names the class that was expected.
		assertTrue(type.getSimpleName() + " in the tab area", type.isInstance(f[0]));
		return f[0].getView();
	}

	/** A tab of the account information's, once it lists that many rows. */
	private <T extends Fragment> LinearLayout listed(int button, Class<T> type, int count) {
		// The wanted tab is opened only after the account information tab, so its button is
		// clicked from that state.
		tab(R.id.ibnAccountDetails, frgAccountInformation.class);
		LinearLayout rows = (LinearLayout) tab(button, type).findViewById(R.id.llContent);
		// Rows are added once the network answer arrives, so the count is polled; an exact match
		// also fails on extra rows.
		assertTrue(count + " rows listed", await(() -> rows.getChildCount() == count));
		return rows;
	}

	@Test
	public void eachTabShowsTheAnswersValues() {
		// Twelve days from today; a run on 1 Mar 2024 expects "13 Mar 2024" on both the summary
		// and the information tab.
		String due = LocalDate.now().plusDays(12).format(SHOWN);

		View summary = tab(R.id.ibnAccountSummary, frgAccountSummary.class);
		assertEquals("Rs.350.00", text(summary, R.id.tvAccountBalanceValue));
		assertEquals(due, text(summary, R.id.tvtvRechargeDueDateValue));
		assertEquals("Rs. 299", text(summary, R.id.tvRecommendationValue));
		assertEquals(ASHA, text(summary, R.id.tvSubscriberIDValue));

		View info = tab(R.id.ibnAccountDetails, frgAccountInformation.class);
		// Unlike the summary above, this tab shows the balance with a space after "Rs.".
		assertEquals("Rs. 350.00", text(info, R.id.tvAccountBalanceValue));
		assertEquals(due, text(info, R.id.tvRechargeDueDateValue));
		assertEquals("Active", text(info, R.id.tvStatusValue));

		View profile = tab(R.id.ibAccountProfile, frgAccountProfile.class);
		assertEquals("Ms", text(profile, R.id.tvTitle2Value));
		assertEquals("Asha", text(profile, R.id.tvFirstNameValue));
		assertEquals("Rao", text(profile, R.id.tvtvLastNameValue));
		assertEquals("9800000001", text(profile, R.id.tvRMNValue));
		assertEquals("asha.rao@mail.example", text(profile, R.id.tvEmailValue));
		assertEquals("080 25550101", text(profile, R.id.tvLandlineNoValue));

		View stb = tab(R.id.ibSTBDetails, frgSTBDetails.class);
		// Exactly one set-top box row; the ID and type below are read from inside it.
		assertEquals(1, ((LinearLayout) stb.findViewById(R.id.llContent)).getChildCount());
		assertEquals("DC10000001", text(stb, R.id.tvSTBID));
		assertEquals("HD", text(stb, R.id.tvSTBType));

		View packs = tab(R.id.ibnCurrentPacks, frgCurrentPacks.class);
		// All texts under the pack list in view order; contains checks ignore order and any extra
		// labels, and the list is printed when one is missing.
		List<String> shown = texts(packs.findViewById(R.id.llContent));
		assertTrue(shown.toString(), shown.contains("BASE PACK"));
		assertTrue(shown.toString(), shown.contains("Family Pack - Monthly"));
		assertTrue(shown.toString(), shown.contains("Sports Plus - Monthly"));
		assertTrue(shown.toString(), shown.contains("Kannada Free - Monthly"));
	}

	@Test
	public void statementsAreListedAndABillOpens() {
		// Three statement rows; row 0 is checked in detail below.
		LinearLayout rows = listed(R.id.ibMonthlyStatement, frgMontlyStatement.class, 3);

		View first = rows.getChildAt(0);
		// First day of last month; a run on 15 Jul 2024 expects from 01 Jun 2024, to 30 Jun 2024
		// and statement date 01 Jul 2024.
		LocalDate from = LocalDate.now().minusMonths(1).withDayOfMonth(1);
		assertEquals("BR-1001-06", text(first, R.id.tvStatementRefNo));
		assertEquals(ASHA, text(first, R.id.tvAccountNo));
		assertEquals(from.format(SHOWN), text(first, R.id.tvStatementFrom));
		assertEquals(from.plusMonths(1).minusDays(1).format(SHOWN), text(first, R.id.tvStatementTo));
		assertEquals(from.plusMonths(1).format(SHOWN), text(first, R.id.tvStatementDate));

		click(first, R.id.btView);
		// Robolectric records the started intent instead of opening the screen, so the test builds
		// the invoice activity itself from that intent.
		Intent bill = shadowOf(main).getNextStartedActivity();
		assertNotNull("the bill screen is started", bill);
		assertEquals(MyTataSkyInvoiceActivity.class.getName(), bill.getComponent().getClassName());
		MyTataSkyInvoiceActivity invoice = Robolectric.buildActivity(MyTataSkyInvoiceActivity.class, bill).setup().get();
		final WebView page = (WebView) invoice.findViewById(R.id.webview);
		// The bill is loaded as HTML data, not from a URL, so the wait polls the shadow until
		// loadDataWithBaseURL has been called.
		assertTrue("the bill is loaded", await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null));
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Statement BR-1001-06"));
		assertTrue(html, html.contains("Amount due: Rs. 299.00"));
		// No request URL the server received so far may carry a password query parameter.
		assertNoUrlContains("password=");
	}

	@Test
	public void historyIsListed() {
		LinearLayout rows = listed(R.id.ibTransactionHistory, frgTransactionHistory.class, 5);

		View latest = rows.getChildAt(0);
		// Row 0 is the most recent entry, dated three days before today.
		assertEquals(LocalDate.now().minusDays(3).format(SHOWN), text(latest, R.id.tvTransactionDate));
		assertEquals("Online recharge", text(latest, R.id.tvTransactionDesc));
		assertEquals("299.00", text(latest, R.id.tvTransactionAmount));
		assertEquals("Credit", text(latest, R.id.tvTransactionType));
		assertEquals("Recharge at dealer", text(rows.getChildAt(2), R.id.tvTransactionDesc));
	}
}

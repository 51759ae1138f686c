/*
 * Builds a self-care home screen: a header with the customer's name and the current date and time,
 * a top bar of three tab buttons, and a strip of five sub-tab buttons (view hsvTab) that appears
 * only under the account-details tab. Each click refreshes the clock, marks the chosen button by
 * giving it the "_r" drawable and the others the plain one, shows or hides the strip, and swaps
 * the content through loadFragment. loadFragment records the new fragment in mfragment and passes
 * it to the inherited replaceMyTataSkyFragment. The name comes from the LoginJsonData singleton,
 * so login data must be loaded before the view is created. updateTabs rebuilds the same
 * highlighting from the name of the top back-stack entry.
 */
package com.quanoren.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.Utilities;
import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.fragments.frgAccountInformation;
import com.ixtania.fragments.frgAccountProfile;
import com.ixtania.fragments.frgAccountSummary;
import com.ixtania.fragments.frgCurrentPacks;
import com.ixtania.fragments.frgMontlyStatement;
import com.ixtania.fragments.frgSTBDetails;
import com.ixtania.fragments.frgTransactionHistory;
import com.ixtania.tataskytab.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FrgSelfCareHome extends BaseFragmentHds implements View.OnClickListener {

	/** Root View */
	private View rootView;
	/**
	 * Set true in onPause and false in onResume, so it is true only while the fragment is paused.
	 */
	private boolean isPaused = false;
	TextView tvName;
	Button ibAccountDetails;
	Button ibAccountSummary;
	Button ibCurrentPacks;

	Button ibAccountInformation;
	Button ibAccountProfile;
	Button ibSTBDetails;
	Button ibMonthlyStatement;
	Button ibTransactionHistory;

	/**
	 * The content fragment loaded last; set in onCreateView and again by every loadFragment call.
	 */
	Fragment mfragment;
	Button btnSelfCare;

	/**
	 * Header date and time fields, filled only by setCurrentTime.
	 */
	TextView tv_date, tv_day, tv_time, tv_suffix, tv_year;

	@Override
	public void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.phone_selfcare_tabhost_activity,
				container, false);

		// The contactDetails fields are read below with no checks, so the singleton must already
		// hold the logged-in customer's data.
		LoginJsonData data = LoginJsonData.getInstance();

		
		tv_day = (TextView) rootView.findViewById(R.id.txt_day);
		tv_date = (TextView) rootView.findViewById(R.id.txt_date);
		tv_time = (TextView) rootView.findViewById(R.id.txt_time);
		tv_suffix = (TextView) rootView.findViewById(R.id.txt_date_suff);
		tv_year = (TextView) rootView.findViewById(R.id.txt_year);

		tvName = (TextView) rootView.findViewById(R.id.tvName);
		// Joined with single spaces; string concatenation turns a null part into the text "null"
		// rather than failing.
		tvName.setText(data.contactDetails.title + " "
				+ data.contactDetails.firstName + " "
				+ data.contactDetails.lastName);

		ibAccountSummary = (Button) rootView
				.findViewById(R.id.ibnAccountSummary);
		ibAccountDetails = (Button) rootView
				.findViewById(R.id.ibnAccountDetails);
		ibCurrentPacks = (Button) rootView.findViewById(R.id.ibnCurrentPacks);

		ibAccountInformation = (Button) rootView
				.findViewById(R.id.ibAccountInformation);
		ibAccountProfile = (Button) rootView.findViewById(R.id.ibAccountProfile);
		ibSTBDetails = (Button) rootView.findViewById(R.id.ibSTBDetails);
		ibMonthlyStatement = (Button) rootView
				.findViewById(R.id.ibMonthlyStatement);
		ibTransactionHistory = (Button) rootView
				.findViewById(R.id.ibTransactionHistory);

		btnSelfCare = (Button) rootView.findViewById(R.id.btnSelfCare);
		// Creates the hosting activity's inner AsyncTaskSelfCare from the string stored under
		// "PWD" in the "MyPrefSelfCare" preferences (empty if absent) and runs it, so this
		// fragment must be hosted by MainActivityHds.
		btnSelfCare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivityHds) getActivity()).new AsyncTaskSelfCare(getActivity().getSharedPreferences("MyPrefSelfCare", 0)
						.getString("PWD", ""), getActivity()).execute();
			}
		});
		// All eight tab buttons share this fragment's onClick, which dispatches on the view id.
		ibAccountDetails.setOnClickListener(this);
		ibAccountSummary.setOnClickListener(this);
		ibCurrentPacks.setOnClickListener(this);

		ibAccountInformation.setOnClickListener(this);
		ibAccountProfile.setOnClickListener(this);
		ibSTBDetails.setOnClickListener(this);
		ibMonthlyStatement.setOnClickListener(this);
		ibTransactionHistory.setOnClickListener(this);

		// The starting state matches the Account Summary case in onClick: summary highlighted, the
		// other two plain and the sub-tab strip hidden.
		ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item_r);

		ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
		ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item);
		// Load by default Tabbar Fragment.
		mfragment = new frgAccountSummary();
		// Must run after the tv_* fields are bound above, since it writes to all of them.
		setCurrentTime();

		rootView.findViewById(R.id.hsvTab).setVisibility(View.GONE);

		loadFragment(mfragment);

		return rootView;
	}

	/**
	 * Fills the header from the default Calendar. Example: on day-of-month 3, tv_date gets the
	 * full month name followed by " 03", and tv_suffix gets "rd".
	 */
	public void setCurrentTime() {
		Calendar c = Calendar.getInstance();

		int yearfull = c.get(Calendar.YEAR);

		int day_two = c.get(Calendar.DAY_OF_MONTH);

		// Four or more M letters make SimpleDateFormat print the full month name in the default
		// locale; EEEE below likewise gives the full weekday name.
		SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
		// hh gives a 12-hour value from 01 to 12 and aaa the AM/PM marker.
		String hrsMins = "hh:mm aaa";

		String month_name = month_date.format(c.getTime());
		String day_name_full = simpleDateFormat.format(c.getTime());

		String day_two_string = "";
		// Zero-pads to two digits: 7 becomes "07", 15 stays "15".
		if (day_two < 10) {
			day_two_string = "0" + day_two;
		} else {
			day_two_string = "" + day_two;
		}

		tv_day.setText(day_name_full);
		tv_date.setText(" " + month_name + " " + day_two_string);
		// The suffix is computed from the unpadded int, not from the padded string.
		tv_suffix.setText(getDayOfMonthSuffix(day_two));
		tv_year.setText("" + yearfull);

		// Uses a fresh Calendar, so the time can differ from c by the few milliseconds spent
		// above.
		tv_time.setText((String) DateFormat.format(hrsMins,
				Calendar.getInstance().getTime()));
	}

	/**
	 * Returns the English ordinal suffix of n.
	 */
	public String getDayOfMonthSuffix(int n) {

		String dayOfMonthSuffix;
		// 11 to 13 are checked first because their last digits would otherwise give "st", "nd" and
		// "rd". Example: 12 gives "th", 22 gives 22 % 10 = 2 so "nd", 31 gives "st"; 0 falls to
		// the default "th".
		if (n >= 11 && n <= 13) {
			dayOfMonthSuffix = "th";
		} else {
			switch (n % 10) {
			case 1:
				dayOfMonthSuffix = "st";
				break;
			case 2:
				dayOfMonthSuffix = "nd";
				break;
			case 3:
				dayOfMonthSuffix = "rd";
				break;
			default:
				dayOfMonthSuffix = "th";
				break;
			}
		}

		return dayOfMonthSuffix;
	}

	/**
	 * Refreshes the clock on every click, then switches on the id. Summary and current packs hide
	 * the sub-tab strip; account details shows it. The sub-tab cases only recolour the sub-tab row
	 * because those buttons sit inside the strip, which is visible only after the details tab was
	 * chosen.
	 */
	@Override
	public void onClick(View v) {

		setCurrentTime();
		switch (v.getId()) {

		case R.id.ibnAccountSummary:

			rootView.findViewById(R.id.hsvTab).setVisibility(View.GONE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item_r);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item);
			loadFragment(new frgAccountSummary());
			break;

		// Opening the details tab preselects the account-information sub-tab and loads the same
		// fragment as clicking that sub-tab does.
		case R.id.ibnAccountDetails:
			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab_r);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);

			loadFragment(new frgAccountInformation());
			break;

		case R.id.ibnCurrentPacks:
			rootView.findViewById(R.id.hsvTab).setVisibility(View.GONE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item_r);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item);
			loadFragment(new frgCurrentPacks());
			break;

		case R.id.ibAccountInformation:

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab_r);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);
			loadFragment(new frgAccountInformation());
			break;

		case R.id.ibAccountProfile:

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab_r);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);
			loadFragment(new frgAccountProfile());
			break;

		case R.id.ibSTBDetails:
			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab_r);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);
			loadFragment(new frgSTBDetails());
			break;

		case R.id.ibMonthlyStatement:

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab_r);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);
			loadFragment(new frgMontlyStatement());
			break;

		case R.id.ibTransactionHistory:

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab_r);
			loadFragment(new frgTransactionHistory());
			break;

		// Any other id changes nothing beyond the clock refresh done above.
		default:
			break;
		}
	}

	/**
	 * Each call is given a new instance from onClick or onCreateView, so no earlier content
	 * fragment is reused.
	 */
	@SuppressLint("NewApi")
	public void loadFragment(Fragment type) {
		mfragment = type;
		replaceMyTataSkyFragment(type);
	}

	/**
	 * Requires at least one back-stack entry, since index count - 1 would be -1 otherwise, and a
	 * non-null entry name. Entries must be named with the fragment class's full name for a branch
	 * to match; an unknown name leaves the buttons unchanged.
	 */
	@SuppressLint("NewApi")
	private void updateTabs() {

		String fragmentName = getFragmentManager()
				.getBackStackEntryAt(
						getFragmentManager().getBackStackEntryCount() - 1)
				.getName();

		if (fragmentName.equals(frgAccountSummary.class.getName())) {

			rootView.findViewById(R.id.hsvTab).setVisibility(View.GONE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item_r);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item);
		} else if (fragmentName.equals(frgAccountInformation.class.getName())) {
			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab_r);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);

		} else if (fragmentName.equals(frgAccountProfile.class.getName())) {

			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab_r);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);

		} else if (fragmentName.equals(frgSTBDetails.class.getName())) {

			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab_r);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);

		} else if (fragmentName.equals(frgMontlyStatement.class.getName())) {

			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab_r);
			ibTransactionHistory.setBackgroundResource(R.drawable.btn_subtab);

		} else if (fragmentName.equals(frgTransactionHistory.class.getName())) {

			rootView.findViewById(R.id.hsvTab).setVisibility(View.VISIBLE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item_r);

			ibAccountInformation.setBackgroundResource(R.drawable.btn_subtab);
			ibAccountProfile.setBackgroundResource(R.drawable.btn_subtab);
			ibSTBDetails.setBackgroundResource(R.drawable.btn_subtab);
			ibMonthlyStatement.setBackgroundResource(R.drawable.btn_subtab);
			ibTransactionHistory
					.setBackgroundResource(R.drawable.btn_subtab_r);

		} else if (fragmentName.equals(frgCurrentPacks.class.getName())) {
			rootView.findViewById(R.id.hsvTab).setVisibility(View.GONE);
			ibAccountSummary.setBackgroundResource(R.drawable.tabbar_item);
			ibCurrentPacks.setBackgroundResource(R.drawable.tabbar_item_r);
			ibAccountDetails.setBackgroundResource(R.drawable.tabbar_item);

		}

	}

	/**
	 * Reuses the activity's shared builder, so message and title are first reset to empty to clear
	 * text left over from an earlier dialog. builder.show() creates and shows the dialog, and the
	 * title is set on it afterwards. Any exception, including a host that is not MainActivityHds,
	 * is only logged with the "Exx :: " prefix.
	 */
	public void showMessage(String strMessgae) {
		try {
			final AlertDialog alert;
			((MainActivityHds) getActivity()).builder.setMessage("").setTitle(
					"");
			((MainActivityHds) getActivity()).builder.setMessage(strMessgae)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								// The OK button only closes the dialog; with setCancelable(false),
								// back-press does not dismiss it.
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();

								}
							});
			alert = ((MainActivityHds) getActivity()).builder.show();

			alert.setTitle("SelfCare");
			TextView textView = (TextView) alert
					.findViewById(android.R.id.message);
			alert.show();

		} catch (Exception ex) {
			Utilities.showLogCat("Exx :: " + ex.toString());
		}
	}

	public void updateTime() {
		Date time = new Date(System.currentTimeMillis());
	}

}

/*
 * Builds one row of the monthly statement list from a BillInvoice: it inflates layout resid, fills
 * in the account number, statement dates and reference number, and wires up the view button. When
 * a network is connected, tapping the button sets the invoice activity's static url from
 * fileGenDate, billRefNo and billRefResets and starts that activity. Otherwise it shows the
 * no-internet message.
 */
package com.ixtania.Model_MyTata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quanoren.activities.MyTataSkyInvoiceActivity;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.Main;
import com.ixtania.fragments.frgMontlyStatement;
import com.ixtania.tataskytab.R;

public class BillInvoiceListItem extends LinearLayout {

	public static final String APP_ROOT_DIR = "/TataSky";
	ImageView iv;
	String chId;
	Boolean isHighlight, isTvModel;
	int resId;
	/**
	 * Field initializers run after super(), so getContext() is already available here.
	 */
	final float scale = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Five density-independent pixels, rounded: a density of 2.0 gives 10.5, which the int height
	 * field truncates to 10.
	 */
	double SIZE_FACTOR = 5 * scale + 0.5f;
	int SIZE_FACTOR_HEIGHT = (int) (5 * scale + 0.5f);
	ReferenceWraper refrenceWraper;
	TextView tvStatementDate, tvAccountNumber, tvStatementRefNo,
			tvStatementFrom, tvStatementTo;
	Button btnViewStatement;
	SharedPreferences prefs;
	RatingBar progressbar;
	BillInvoice info;
	private frgMontlyStatement fragment;

	public BillInvoiceListItem(final Activity activity, final BillInvoice ch,
			int resid, frgMontlyStatement fragment) {

		super(activity);
		this.fragment=fragment;
		resId = resid;
		info = ch;
		refrenceWraper = ReferenceWraper.getRefrenceWraper(activity);
		final LayoutInflater inflater;
		LinearLayout listLayout;
		inflater = activity.getLayoutInflater();
		View ConvertView = inflater.inflate(resId, null);
		
		
		// Android's addView rejects a view that already has a parent, so R.id.llSTBContent is
		// expected to be the root of layout resid.
		listLayout =(LinearLayout)ConvertView.findViewById(R.id.llSTBContent);
		
		
		tvAccountNumber=(TextView)ConvertView.findViewById(R.id.tvAccountNo);
		tvStatementRefNo=(TextView)ConvertView.findViewById(R.id.tvStatementRefNo);
		tvStatementDate=(TextView)ConvertView.findViewById(R.id.tvStatementDate);
		tvStatementFrom=(TextView)ConvertView.findViewById(R.id.tvStatementFrom);
		tvStatementTo=(TextView)ConvertView.findViewById(R.id.tvStatementTo);
		btnViewStatement=(Button)ConvertView.findViewById(R.id.btView);
		
		btnViewStatement.setOnClickListener(new OnClickListener() {
			// Created once along with the listener and reused on every tap.
			Intent intent = new Intent(getContext(),MyTataSkyInvoiceActivity.class);

			@Override
			public void onClick(View v) {
				if(isNetworkAvailable())
				{
					String s="https://selfcare.example/selfcare/ViewBill?file_gen_date="
							+ch.fileGenDate +""
							+ "&bill_ref_no=" + ch.billRefNo
							+ "&bill_ref_resets=" + ch.billRefResets;
					// A static field, set before startActivity so the started activity can read
					// the address.
					MyTataSkyInvoiceActivity.url = "https://selfcare.example/selfcare/ViewBill?file_gen_date="
							+ ch.fileGenDate
							+ "&bill_ref_no=" + ch.billRefNo
							+ "&bill_ref_resets=" + ch.billRefResets;

					// Brings an existing invoice activity to the front instead of stacking a new
					// one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					activity.startActivity(intent);
					
				}
				else
				{
					refrenceWraper.getuiHelperClass(activity).showMessage(activity.getString(R.string.ma_no_internet), "", "", activity);
				}
			}

		});
		
		// The account number comes from SelfCareController, not from the invoice's subscriberId.
		tvAccountNumber.setText(SelfCareController.getInstance(activity).getSubId());
		// Reformats the day/month/year string into day, abbreviated month name and year through
		// SelfCareController.
		tvStatementDate.setText(SelfCareController.getInstance(Main.getAppContext()).getDateWithoutTimeString(ch.stmtDate, "dd/MM/yyyy", "dd MMM yyyy"));
		tvStatementFrom.setText(SelfCareController.getInstance(Main.getAppContext()).getDateWithoutTimeString(ch.fromDate, "dd/MM/yyyy", "dd MMM yyyy"));
		tvStatementRefNo.setText(ch.billRefNo);
		tvStatementTo.setText(SelfCareController.getInstance(Main.getAppContext()).getDateWithoutTimeString(ch.toDate, "dd/MM/yyyy", "dd MMM yyyy"));
		
		addView(listLayout);

	}

	/**
	 * Leaves every view field unset; only the other constructor yields a usable row.
	 */
	public BillInvoiceListItem(Context context) {
		super(context);
	}

	/**
	 * True if any network reported by getAllNetworkInfo is CONNECTED; a null or empty array gives
	 * false, and the loop keeps scanning after a match.
	 */
	public boolean isNetworkAvailable() {

		boolean flag = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {

					flag = true;
				}
			}

		}

		return flag;

	}
}

/*
 * Shows the account summary: balance, recharge due date, recommended recharge, subscriber id and a
 * dated title. All values are read once from the LoginJsonData singleton when the view is created,
 * so later changes to that data are not reflected until the fragment's view is rebuilt.
 */
package com.ixtania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.tataskytab.R;

public class frgAccountSummary extends Fragment{
	@SuppressWarnings("unused")
	private static final String TAG = "FragmentTabs";
	private static final int SLEEP=1000;
	private TextView tvAccountBalance,tvRechargeDueDate,tvRecommendedRecharge,tvTitle,tvSubscriberId;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.phone_selfcare_account_summary, container, false);
		tvAccountBalance=(TextView)view.findViewById(R.id.tvAccountBalanceValue);
		tvRechargeDueDate=(TextView)view.findViewById(R.id.tvtvRechargeDueDateValue);
		tvRecommendedRecharge=(TextView)view.findViewById(R.id.tvRecommendationValue);
		tvTitle=(TextView)view.findViewById(R.id.tvTitle);
		tvSubscriberId=(TextView)view.findViewById(R.id.tvSubscriberIDValue);
		
		setContent();
		return view;
	}
	
	public void setContent(){
		LoginJsonData data=LoginJsonData.getInstance();
		tvAccountBalance.setText("Rs."+data.currentBalance);
		// A null endDate leaves the due-date view unchanged; otherwise a "00:" midnight time part
		// is cut off before the date is reformatted to "dd MMM yyyy".
		if(data.endDate!=null){
			String[] tmp=data.endDate.split("00:");
			tvRechargeDueDate.setText(SelfCareController.getInstance(getActivity()).getDateWithoutTimeString(tmp[0].trim(), "yyyy-MM-dd", "dd MMM yyyy"));
		}
		tvRecommendedRecharge.setText("Rs. "+data.recommendedRechargeValue);
		tvSubscriberId.setText(data.subcriberId);
		// Unlike the account information screen, this title uses getDateString with the current
		// time in milliseconds, placed after the label and " as on ".
		tvTitle.setText(getString(R.string.phone_lbl_self_care_account_summary)+" as on "+SelfCareController.getInstance(getActivity()).getDateString(Long.valueOf(System.currentTimeMillis())));
	}
}

/*
 * Shows the logged-in account's balance, recharge due date, status and subscriber id. onCreateView
 * inflates the layout, binds the text views and fills them once from the LoginJsonData singleton,
 * so that data must already be loaded when the view is created.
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

public class frgAccountInformation extends Fragment{
	
	private static final int SLEEP=1000;
	private TextView tvAccountBalance,tvRechargeDueDate,tvSubscriberId,tvStatus,tvAccountBalanceTitle;
	
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.phone_selfcare_account_information, container, false);
		
		tvAccountBalance=(TextView)view.findViewById(R.id.tvAccountBalanceValue);
		tvRechargeDueDate=(TextView)view.findViewById(R.id.tvRechargeDueDateValue);
		tvStatus=(TextView)view.findViewById(R.id.tvStatusValue);
		tvSubscriberId=(TextView)view.findViewById(R.id.tvSubscriberIDValue);
		tvAccountBalanceTitle=(TextView)view.findViewById(R.id.tvAccountBalance);
		
		setContent();
		return view;
	}
	
	public void setContent(){
		LoginJsonData data=LoginJsonData.getInstance();
		// When endDate is null, the due-date view keeps its layout text.
		if(data.endDate!=null){
			// Splitting on "00:" drops a midnight time part: "yyyy-MM-dd 00:00:00" leaves
			// "yyyy-MM-dd " in tmp[0], which is trimmed and reformatted as "dd MMM yyyy".
			String[] tmp=data.endDate.split("00:");
			tvRechargeDueDate.setText(SelfCareController.getInstance(getActivity()).getDateWithoutTimeString(tmp[0].trim(), "yyyy-MM-dd", "dd MMM yyyy"));
		}
		// The balance is concatenated directly, so a null value shows as "Rs. null".
		tvAccountBalance.setText("Rs. "+data.currentBalance);tvStatus.setText(data.customerStatus);
		tvSubscriberId.setText(data.subcriberId);
		// The title combines the label string with today's date, formatted by SelfCareController.
		tvAccountBalanceTitle.setText(getString(R.string.phone_lbl_self_care_account_balance_half)+SelfCareController.getInstance(getActivity()).getDateWithoutTimeString(System.currentTimeMillis()));
	}
}

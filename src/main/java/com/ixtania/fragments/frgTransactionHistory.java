/*
 * Shows transaction history as rows in a LinearLayout and routes error text to the home fragment.
 * onResume shows a wait dialog, registers for notifications, and then does one of three things:
 * renders the TransactionHistory singleton's list, starts a fetch with getdata(), or reports that
 * there is no network. Event type 3 in eventNotify also triggers rendering. onPause dismisses the
 * dialog and unregisters, so notifications reach this fragment only while it is resumed.
 */
package com.ixtania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoren.fragments.FrgSelfCareHome;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.Model_MyTata.TransacationHistoryListItem;
import com.ixtania.Model_MyTata.TransactionHistory;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;

public class frgTransactionHistory extends Fragment implements CustomListener {
	private View view;
	/**
	 * Set to true in onPause and back to false in onResume.
	 */
	private boolean isPaused = false;
	/**
	 * Set only when this fragment starts a fetch or receives event 3; while it is null, onResume
	 * fetches again even if the singleton already holds a list.
	 */
	TransactionHistory transactionHistory;
	LinearLayout layout;
	ReferenceWraper refrenceWraper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.phone_selfcare_transaction_history,
				container, false);
		// Container that createView empties and refills on every render.
		layout = (LinearLayout) view.findViewById(R.id.llContent);
		refrenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// The wait dialog from onResume may still be showing if no result arrived before the
		// pause.
		if (refrenceWraper.getuiHelperClass(getActivity()).isRunning())
			refrenceWraper.getuiHelperClass(getActivity()).dismiss();

		isPaused = true;
		// Stops eventNotify from calling createView on a paused fragment; onResume registers
		// again.
		CustomNotifier.getInstance().unRegisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The dialog stays up until createView, eventNotify or the offline branch below dismisses
		// it.
		refrenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		isPaused = false;
		CustomNotifier.getInstance().registerListener(this);

		// Both checks must pass to render at once; otherwise a new fetch starts, or the offline
		// message is shown.
		if (transactionHistory != null && TransactionHistory.getInstance().transactionHistoryList != null)
			createView();
		else {
			if (SelfCareController.getInstance(getActivity()).isNetworkAvailable()){
				// After getdata(), this fragment renders only when eventNotify receives event type
				// 3 or on a later resume.
				transactionHistory = TransactionHistory.getInstance();
				transactionHistory.getdata();
			}
			else {
				// The home fragment must be attached under its class name as tag, because the
				// lookup result is used without a null check.
				FrgSelfCareHome frgtest = (FrgSelfCareHome) getFragmentManager().findFragmentByTag(FrgSelfCareHome.class.getName());
				frgtest.showMessage(getString(R.string.ma_no_internet));				
				if (refrenceWraper.getuiHelperClass(getActivity()).isRunning())
					refrenceWraper.getuiHelperClass(getActivity()).dismiss();
			}
		}
	}

	private void createView() {
		
		LoginJsonData.getInstance();
		// The local variable reads the singleton, so rendering uses current data whatever the
		// field holds.
		TransactionHistory transactionHistory = TransactionHistory.getInstance();
		// Clearing first keeps repeated renders from stacking duplicate rows.
		layout.removeAllViews();

		if (transactionHistory.transactionHistoryList != null) {
			if (refrenceWraper.getuiHelperClass(getActivity()).isRunning())
				refrenceWraper.getuiHelperClass(getActivity()).dismiss();

			// One row view per array element; an empty array leaves the layout empty with the
			// dialog dismissed.
			for (int i = 0; i < transactionHistory.transactionHistoryList.length; i++) {
				TransacationHistoryListItem view = new TransacationHistoryListItem(
						getActivity(),
						transactionHistory.transactionHistoryList[i],
						R.layout.phone_selfcare_transacation_history_content);
				layout.addView(view);
			}
		} else {
			// The server message and code are joined by a space, for example "Failed 101"; without
			// a message, a generic string is shown.
			if (transactionHistory.errorMsg != null){
				FrgSelfCareHome frgtest = (FrgSelfCareHome) getFragmentManager().findFragmentByTag(FrgSelfCareHome.class.getName());
				frgtest.showMessage(transactionHistory.errorMsg + " " + transactionHistory.errorCode);				
			}
			else{
				FrgSelfCareHome frgtest = (FrgSelfCareHome) getFragmentManager().findFragmentByTag(FrgSelfCareHome.class.getName());
				frgtest.showMessage(getString(R.string.ma_unable_to_process));				
			}
		}
	}

	@Override
	public void eventNotify(CustomEvent e) {

		switch (e.eventType) {
		// Only type 3 is handled; other event types are ignored.
		case 3:

			transactionHistory = TransactionHistory.getInstance();

			if (refrenceWraper.getuiHelperClass(getActivity()).isRunning())
				refrenceWraper.getuiHelperClass(getActivity()).dismiss();

			layout.removeAllViews();
			createView();
			break;
		default:
			break;
		}
	}
}

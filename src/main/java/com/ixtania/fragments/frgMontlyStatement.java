/*
 * Lists the subscriber's bill invoices as rows in a linear layout. onResume shows a wait dialog
 * and registers with CustomNotifier, then either builds the rows from data already in the
 * BillInvoiceList singleton or asks that singleton to fetch with the stored password. An event of
 * type 1 triggers a rebuild through createView. onPause unregisters, dismisses the dialog and sets
 * isPaused, which makes eventNotify ignore events.
 */
package com.ixtania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model_MyTata.BillInvoiceList;
import com.ixtania.Model_MyTata.BillInvoiceListItem;
import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.Model_MyTata.SelfCareController;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomListener;
import com.ixtania.utils.CustomNotifier;

public class frgMontlyStatement extends Fragment implements CustomListener{
	
	private View view;
	private BillInvoiceList invoiceList;
	private WebView webview;
	LinearLayout layout;
	ReferenceWraper refrenceWraper;
	/**
	 * Set in onPause and cleared in onResume; eventNotify uses it to skip rebuilding while the
	 * fragment is not visible.
	 */
	private boolean isPaused=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.phone_selfcare_monthly_statement, container, false);
		layout=(LinearLayout)view.findViewById(R.id.llContent);
		webview = (WebView) view.findViewById(R.id.webview);
		refrenceWraper=ReferenceWraper.getRefrenceWraper(getActivity());
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isPaused=true;
		if(refrenceWraper.getuiHelperClass(getActivity()).isRunning()){
			refrenceWraper.getuiHelperClass(getActivity()).dismiss();
		}
		CustomNotifier.getInstance().unRegisterListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isPaused=false;
		refrenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		CustomNotifier.getInstance().registerListener(this);
		// invoiceList is null on the first resume, so the first resume always calls getdata even
		// if the singleton already holds a list. Later resumes rebuild directly once the list
		// exists.
		if(invoiceList!=null && BillInvoiceList.getInstance().billInvoiceList!=null){
			createView();
		}else{
			invoiceList=BillInvoiceList.getInstance();
			invoiceList.getdata(LoginJsonData.getInstance().pwd);
		}
	}
	
	private void createView(){
		
		BillInvoiceList data=BillInvoiceList.getInstance();
		// Clearing first keeps a rebuild from adding a second copy of every row.
		layout.removeAllViews();
		if(data.billInvoiceList !=null){
			if(refrenceWraper.getuiHelperClass(getActivity()).isRunning()){
				refrenceWraper.getuiHelperClass(getActivity()).dismiss();
			}
			// Rows are added only when the network check passes; otherwise a no-internet message
			// is shown even though a list exists.
			if(SelfCareController.getInstance(getActivity()).isNetworkAvailable()){
				for(int i=0;i<data.billInvoiceList.length;i++){
					// Each row receives this fragment as its last argument, together with the
					// detail layout.
					BillInvoiceListItem view=new BillInvoiceListItem(getActivity(), data.billInvoiceList[i], R.layout.phone_selfcare_monthly_statement_details, this);
					layout.addView(view);
				}
			}else{
				refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
			}
		}else if(data==null){
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_unable_to_process), "", "", getActivity());
		}else if(data.errorMessage!=null){
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(data.errorMessage, "", "", getActivity());
		}else{
			refrenceWraper.getuiHelperClass(getActivity()).showMessage(getString(R.string.ma_no_internet), "0xfd2007", "", getActivity());
		}
		}
	/**
	 * Loads the given URL into the statement web view.
	 */
	public void loadWebView(String url){
	    webview.loadUrl(url);
	}
	
	@Override
	public void eventNotify(CustomEvent e) {
		switch (e.eventType) {
		case 1:
			// While paused, the event is dropped. The next onResume rebuilds from the singleton's
			// list instead.
			if(isPaused){
				
			}else{
				if(refrenceWraper.getuiHelperClass(getActivity()).isRunning()){
					refrenceWraper.getuiHelperClass(getActivity()).dismiss();
				}
				layout.removeAllViews();
				createView();
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Shows up to five recent Twitter search results about an event in a dialog list. Creating the
 * view starts FetchTbuzz, which builds a search request from the EVENT_INFO argument, parses the
 * reply with TbuzzParser and builds the list adapter in the background. On the UI thread it then
 * either attaches the adapter or shows a connection message. A wait dialog stays open for the
 * whole task.
 */
package com.quanoren.fragments;

import android.app.DialogFragment;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.TbuzzModel;
import com.ixtania.Parser.TbuzzParser;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.tBuzzPopUpAdapter;

import java.util.List;

public class FrgDialogTbuzz extends BaseDialogFragment {
	Button btn_close;
	ListView tBuzzList;
	String eventInfo;
	tBuzzPopUpAdapter tBuzzAdapter;
	ReferenceWraper referenceWraper;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE,R.style.AppDialogTheme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_tbuzz,	container, false);	
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		btn_close = (Button) rootView.findViewById(R.id.btnClose);
		tBuzzList = (ListView) rootView.findViewById(R.id.listTwitter);
		
		Bundle extras = getArguments();
		// Required argument; it becomes the search query, and missing arguments throw a
		// NullPointerException here.
		eventInfo =  extras.getString("EVENT_INFO");

		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();				
			}
		});
		// The fetch starts as soon as the view exists, with no network check first; any failure
		// ends in the connection message instead.
		FetchTbuzz ft  = new FetchTbuzz();
		ft.execute();
		return rootView;	
	}
	
	public class FetchTbuzz extends AsyncTask<Void, Void, Boolean>{
		
		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			try{
				Uri.Builder uri = new Uri.Builder().scheme("http")
						.authority("search.twitter.com")
						.path("/search.json")
						.appendQueryParameter("q", eventInfo)
						.appendQueryParameter("rpp", "5");
				// Any exception in the request, the parsing or the adapter setup makes the task
				// return false.
				String resEvent = CustomHttpClient.executeHttpGet(uri.build().toString(),false).toString();
				TbuzzParser tp =  new TbuzzParser();
				List<TbuzzModel> tBuzz =  tp.getTbuzz(resEvent);
				// The adapter is only built here and is attached in onPostExecute, because list
				// views must be changed on the UI thread.
				tBuzzAdapter =new tBuzzPopUpAdapter(									
						getActivity().getApplicationContext(), 
						tBuzz,
						getActivity(), null);
				return true;
				
			}catch(Exception e){
				e.printStackTrace();
				return false;
			}

		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The wait dialog is closed first, so the error message or the filled list is not
			// hidden behind it.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
			if(!result)
				referenceWraper.getuiHelperClass(getActivity()).showMessage("Please check your internet connection and try again.","0xfd2007","",getActivity());
			else
				tBuzzList.setAdapter(tBuzzAdapter);
		}
	}
}

/*
 * Shows a popup list of recent posts that match the EVENT_INFO extra. onCreate reads the extra and
 * starts FetchTbuzz. Its background step builds a search URL, fetches the response with
 * CustomHttpClient, parses it with TbuzzParser and builds an adapter. onPostExecute runs on the UI
 * thread: it closes the wait dialog, then either attaches the adapter or shows a connection
 * message. A local "finish-activity" broadcast closes the popup, and its receiver is unregistered
 * in onDestroy.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.ixtania.Model.TbuzzModel;
import com.ixtania.Parser.TbuzzParser;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.tBuzzPopUpAdapter;

import java.util.List;

public class PopUpTbuzzActivity extends BaseScreen {
	Button btn_close;
	String eventInfo;
	tBuzzPopUpAdapter tBuzzAdapter;
	ListView tBuzzList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.popup_tbuzz);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("finish-activity"));
		
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		btn_close = (Button) findViewById(R.id.btnClose);
		tBuzzList = (ListView) findViewById(R.id.listTwitter);
		// The search term is read once, before the task starts, and the background thread uses it.
		eventInfo = getIntent().getExtras().getString("EVENT_INFO");
		
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		FetchTbuzz ft = new FetchTbuzz();
		ft.execute();
	}
	
	public class FetchTbuzz extends AsyncTask<Void,Void,Boolean>
	{
		@Override
		protected void onPreExecute() 
		{
			// The wait dialog opens before the background work; onPostExecute closes it whether
			// the fetch worked or not.
			myWaitDialog.run();	
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			try
			{				
				Uri.Builder b = new Uri.Builder();
				b.scheme("http");
				b.authority("search.twitter.com");
				b.path("/search.json");
				// Uri.Builder encodes the term, so "Match Day" becomes q=Match%20Day; rpp=5 asks
				// for five results.
				b.appendQueryParameter("q", eventInfo);
				b.appendQueryParameter("rpp", "5");
				
				Uri uri = b.build();
				String resEvent = CustomHttpClient.executeHttpGet(uri.toString(), false).toString();
				
				TbuzzParser tp = new TbuzzParser();
				List<TbuzzModel> tBuzz = tp.getTbuzz(resEvent);
				// The adapter is built off the UI thread but is only attached to the list in
				// onPostExecute.
				tBuzzAdapter = new tBuzzPopUpAdapter( getApplicationContext(), tBuzz, PopUpTbuzzActivity.this,null);
				return true;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			myWaitDialog.dismiss();
			
			if(!result)
			{
				showMessage("Please check your internet connection and try again.", "0xfd2007","");
			}
			else
			{
				tBuzzList.setAdapter(tBuzzAdapter);
			}
		}
	}
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			finish();
		}
	};
	@Override
	public void onBackPressed() {
		finish();
	}
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}

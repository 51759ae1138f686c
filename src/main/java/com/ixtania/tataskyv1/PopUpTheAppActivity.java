/*
 * Shows the rate-app layout as a transparent popup without a title bar, which outside touches do
 * not close. Back or a local "finish-activity" broadcast closes it. The receiver registered in
 * onCreate is unregistered in onDestroy.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;

import com.ixtania.tataskytab.R;

public class PopUpTheAppActivity extends BaseScreen {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.popup_rate_app);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,new IntentFilter("finish-activity"));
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

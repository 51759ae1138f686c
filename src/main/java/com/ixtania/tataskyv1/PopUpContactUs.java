/*
 * Shows the contact-us popup as a transparent, title-less window pinned to the right edge and
 * centred vertically, and logs a Flurry "Contact Us" event when it opens. It closes from the close
 * button, the back key, or any local "finish-activity" broadcast. The receiver is registered in
 * onCreate and unregistered in onDestroy, so each popup instance listens only while it exists.
 */
package com.ixtania.tataskyv1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.ixtania.tataskytab.R;

public class PopUpContactUs extends BaseScreen {
	Button btn_dismiss;
	Button btn_continue;
	EditText editSubsId;
	EditText stbname;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not close it; only the button, the back key or the
		// broadcast do.
		setFinishOnTouchOutside(false);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// Window attributes are changed before setContentView, so the layout is placed at this
			// gravity from the start.
			getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			
		setContentView(R.layout.popup_contact);
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
			      new IntentFilter("finish-activity"));
		
		FlurryAgent.logEvent("Contact Us");

		btn_dismiss = (Button) findViewById(R.id.btn_close);
		btn_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		finish();

	}	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
			      mMessageReceiver);
		super.onDestroy();
	}

}

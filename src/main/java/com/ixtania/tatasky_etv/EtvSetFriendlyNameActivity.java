/*
 * Lets the user choose a friendly name for this device and register it with a web service, then
 * move on to the customer care screen. onCreate reads the stored device names, subscriber id and
 * EUDID from the app's private preferences. The submit handler rejects names already in that list,
 * names entered with no network and empty names. It then starts SetFriendlyName, which sends a GET
 * off the UI thread and parses the JSON reply into SetFriendlyNameModel. onPostExecute saves the
 * login step and name, or shows the server's error. Listener registration in onCreate is paired
 * with removal in onDestroy.
 */
package com.ixtania.tatasky_etv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.quanoren.utils.AppPreferenceManager;
import com.ixtania.Model.SetFriendlyNameModel;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.BaseScreen;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EtvSetFriendlyNameActivity extends BaseScreen {

	TextView tv_device_list;
	Button btnClose, submit;
	/**
	 * True means no stored device name matched the entered name; the submit handler resets it to
	 * true before each check.
	 */
	boolean dupFrndlyName = true;
	String friendlyName;
	FrameLayout frameMain;
	SharedPreferences prefs;
	AlertDialog.Builder alertDialogBuilder;
	public MyWaitDialog myWaitDialog = new MyWaitDialog();

	/**
	 * This method will call in the first when activity was invoked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.layout_etv_friendly_name);
		CustomNotifier.getInstance().registerListener(this);

		frameMain = (FrameLayout) findViewById(R.id.frmMainFriendlyName);
		setupUI(frameMain, this);

		prefs = getSharedPreferences(getApplicationContext().getPackageName(),
				Context.MODE_PRIVATE);
		// The device list is stored as a count under DEVICE_LIST_size plus one key per entry,
		// DEVICE_LIST_0 to DEVICE_LIST_{size-1}; a count of 0 gives an empty array, so every name
		// passes the duplicate check.
		int size = prefs.getInt("DEVICE_LIST_size", 0);
		String[] strListDevice = new String[size];
		for (int i = 0; i < strListDevice.length; i++) {
			strListDevice[i] = prefs.getString("DEVICE_LIST_" + i, null);

		}
		final String sub_id = prefs.getString("SUB_ID", null);
		final String eudid = prefs.getString("DEVICE_EUDID", null);

		submit = (Button) findViewById(R.id.btn_fname_submit);

		final EditText etSubId = (EditText) findViewById(R.id.edit_friendly_name);
		alertDialogBuilder = new AlertDialog.Builder(
				EtvSetFriendlyNameActivity.this);

		// A final copy, so the anonymous click listener below can read the list.
		final String[] deviceArr = strListDevice;

		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dupFrndlyName = true;
				friendlyName = etSubId.getText().toString().trim();
				// Compares case-insensitively against the trimmed input, so a stored "Living Room"
				// blocks an entry of " living room ".
				for (String l : deviceArr) {
					String temp = etSubId.getText().toString();

					if (l.equalsIgnoreCase(friendlyName)) {
						dupFrndlyName = false;
					}
				}
				// Checks run in this order: duplicate, then network, then empty name; a duplicate
				// and an empty name both show the same enter-a-name message.
				if (dupFrndlyName) {
					if (isNetworkAvailable()) {
						if (!friendlyName.equalsIgnoreCase("")) {

							SetFriendlyName sfn = new SetFriendlyName(
									friendlyName, sub_id, eudid);
							sfn.execute();

						} else {

							showMessage(
									getString(R.string.etv_enter_friendly_name),
									"", "");
						}
					} else {

						showMessage(getString(R.string.ma_no_internet),
								"0xfd2007", "");
					}
				} else {

					showMessage(getString(R.string.etv_enter_friendly_name), "",
							"");

				}
			}
		});

	}

	@Override
	public void onClickSettings(View v) {
		showMessage(AppPreferenceManager.getInstance().getEUDID(), "",
				"Device Id");
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Hides the soft keyboard when a touch falls outside the window's hit rectangle; the event
		// is still passed on to super either way.
		Rect dialogBounds = new Rect();
		getWindow().getDecorView().getHitRect(dialogBounds);
		if (!dialogBounds.contains((int) ev.getX(), (int) ev.getY()))
			hideSoftKeyboard(this);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	public class SetFriendlyName extends AsyncTask<Void, Void, Boolean> {

		String _fName;
		String _subId;
		String _eudid;
		SetFriendlyNameModel resFname;

		/**
		 * Only the ids are URL-encoded here; the name is kept raw because it is later saved as
		 * F_NAME, and it is encoded only when the URL is built.
		 */
		public SetFriendlyName(String fname, String subid, String eudid) {
			try {
				_fName = fname;
				_subId = URLEncoder.encode(subid, "utf-8");
				_eudid = URLEncoder.encode(eudid, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog stays up for the whole request; onPostExecute dismisses it before it
			// looks at the result.
			myWaitDialog.run();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Any exception, from the request or from JSON parsing, leaves b false, and
			// onPostExecute reports it as the no-internet message.
			Boolean b = false;
			try {
				String response = CustomHttpClient
						.executeHttpGet(
								"https://mobileapp.service.example/myaccount/RegisterDeviceNew?sub_id="
										+ _subId
										+ "&eudid="
										+ _eudid
										+ "&device_type=iPhone&device_os=IOS&freindly_name="
										+ URLEncoder.encode(_fName, "utf-8"),
								false);

				String apiRes = response.toString();
				Gson gson = new Gson();
				JsonReader reader = new JsonReader(new StringReader(apiRes));
				resFname = gson.fromJson(reader, SetFriendlyNameModel.class);
				b = true;
			} catch (Exception e) {
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			myWaitDialog.dismiss();
			if (result) {
				// Only errorCode HMARDERR000 moves on: LOGIN_STEP becomes "2" and the unencoded
				// name is saved, then the next screen opens with STEP_NO "1". Any other code shows
				// the server's errorMsg.
				if (resFname.errorCode.equalsIgnoreCase("HMARDERR000")) {
					prefs.edit().putString("LOGIN_STEP", "2").commit();

					prefs.edit().putString("F_NAME", _fName).commit();
					Intent intent = new Intent(getApplicationContext(),
							EtvCallCustomerCareActivity.class);
					intent.putExtra("STEP_NO", "1");
					// REORDER_TO_FRONT brings an existing instance of the target activity forward
					// instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
					finish();
				} else {

					showMessage(resFname.errorMsg, resFname.errorCode, "");
				}

			} else {

				showMessage(getString(R.string.ma_no_internet), "0xfd2007", "");
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Removes the listener added in onCreate, so notifications stop reaching a destroyed
		// activity.
		CustomNotifier.getInstance().unRegisterListener(this);

		super.onDestroy();
	}

	@Override
	public void eventNotify(CustomEvent e) {
		// Only event type 11000 has an effect, which is to close this screen; all other events are
		// ignored.
		switch (e.eventType) {
		case 11000:
			finish();
			break;

		default:
			break;
		}
	}

}

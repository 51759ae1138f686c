/*
 * Collects a subscriber ID in a popup, checks it with a remote XML service and stores it when the
 * service accepts it. It can then send a record request for the service and event IDs passed in as
 * intent extras. The close button, the back key and a local "finish-activity" broadcast close the
 * popup. Input from the Continue button or the keyboard action is checked locally, then
 * GetValidate runs; an accepted ID either ends in a confirmation dialog or starts RecordShow,
 * whose dialog finishes the activity. Both tasks share one AlertDialog.Builder and the parser.
 */
package com.ixtania.tataskyv1;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixtania.Parser.XMLParser;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.ValidateData;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PopUpSetSubscriberActivity extends BaseScreen {

	/**
	 * subId holds the last trimmed input; service_id and event_id decide whether a record request
	 * follows a successful validation.
	 */
	String subId, service_id, event_id;
	FrameLayout frmLoginPop;
	EditText editSubsId;
	Button btn_dismiss, btn_continue;
	ValidateData vd;
	SharedPreferences prefs;
	XMLParser parser;
	AlertDialog.Builder builder;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	Boolean validationFlag = true;
	/**
	 * myWaitDialog1 covers the validation request and myWaitDialog covers the record request, each
	 * shown in onPreExecute and dismissed in onPostExecute.
	 */
	public MyWaitDialog myWaitDialog1 = new MyWaitDialog();
	public MyWaitDialog myWaitDialog = new MyWaitDialog();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		setContentView(R.layout.popup_set_subid);
		// The receiver is registered here and unregistered in onDestroy, so the pairing must be
		// kept if either side moves.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("finish-activity"));
		// A touch outside the popup does not close it.
		setFinishOnTouchOutside(false);
		prefs = getSharedPreferences(getApplicationContext().getPackageName(),
				0);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		vd = new ValidateData(this.getApplicationContext());
		builder = new AlertDialog.Builder(this);
		parser = new XMLParser();
		// GetValidate calls equals on both values, so the launching intent is expected to supply
		// them, possibly as empty strings.
		service_id = extras.getString("SERVICE_ID");
		event_id = extras.getString("EVENT_ID");
		frmLoginPop = (FrameLayout) findViewById(R.id.frmLoginPopUp);
		setupUI(findViewById(R.id.frmLoginPopUp), this);
		btn_dismiss = (Button) findViewById(R.id.btn_close_login);
		editSubsId = (EditText) findViewById(R.id.editSubsId);
		// A non-empty stored ID prefills the field so the user can confirm it.
		String temp = getSubId();
		if (!temp.equalsIgnoreCase("")) {
			editSubsId.setText(temp);
		}
		 btn_continue = (Button) findViewById(R.id.btn_continue);

		btn_continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The input must pass both ValidateData checks; otherwise the ten-digit prompt is
				// shown.
				if (vd.hasText(editSubsId.getText())
						&& vd.isNumber(editSubsId.getText())) {
					subId = editSubsId.getText().toString().trim();
					// "000" is stored at once with no network call and no record request, and the
					// popup stays open.
					if (subId.equalsIgnoreCase("000")) {
						setSubId(subId);
					} else {
						if (isNetworkAvailable()) {
							GetValidate gv = new GetValidate(subId);
							gv.execute();
						} else {
							showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "");
						}
					}

				} else {
					showMessage(
							getString(R.string.ma_enter_ten_digit), "", "");
				}

			}

		});

		editSubsId.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both a hardware Enter key (event non-null) and the IME Done action trigger
				// submission; returning false lets default handling continue.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					if (vd.hasText(editSubsId.getText())
							&& vd.isNumber(editSubsId.getText())) {
						subId = editSubsId.getText().toString().trim();
						// The field is cleared before the request starts, and this path has no
						// "000" shortcut.
						editSubsId.setText(null);
						if (isNetworkAvailable()) {
							GetValidate gv = new GetValidate(subId);
							gv.execute();
						} else {
							showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007", "");
						}

					} else {
						showMessage(
								getString(R.string.ma_enter_ten_digit),
								"", "");
					}
				}

				return false;
			}
		});

		btn_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

	}

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// clean up
			finish();
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregister since the activity is about to be closed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Sends the validation request off the main thread; it returns true when fetching and parsing
	 * succeed, false on any exception, and leaves response and msg for onPostExecute.
	 */
	public class GetValidate extends AsyncTask<Void, Void, Boolean> {
		String subsId, msg, response;

		public GetValidate(String subId) {
			this.subsId = subId;

		}

		@Override
		protected void onPreExecute() {
			myWaitDialog1.run();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean b;
			try {
				// subsId is appended as a path segment, and the isNumber check limits it to
				// numeric input.
				String xml = parser
						.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/reset/42/"+subsId+"/1234");
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(
						"loginRes");
				// Only the first loginRes element is read, for its res and msg values.
				Element e = (Element) nl.item(0);
				response = parser.getValue(e, "res");
				msg = parser.getValue(e, "msg");
				b = true;
			} catch (Exception e) {
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			myWaitDialog1.dismiss();
			if (result) {

				// A case-insensitive "OK" in res means the ID was accepted.
				if (response.equalsIgnoreCase("OK")) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editSubsId.getWindowToken(), 0);
					frmLoginPop.setVisibility(View.INVISIBLE);
					setSubId(subsId);
					// commit writes synchronously on the main thread before any follow-up request
					// starts.
					prefs.edit().putBoolean("LOGIN_DONE", false).commit();
					// With both IDs non-empty, RecordShow takes over and this method returns
					// early, so no validation dialog is shown.
					if (!service_id.equals("") && !event_id.equals("")) {
						RecordShow rs = new RecordShow(subsId);
						rs.execute();
						return;

					} else {
						builder.setTitle("Subscriber Id validated")
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
												finish();
											}
										});

					}

				} else {

					// On rejection the server's msg is shown and OK only closes the dialog,
					// leaving the popup open for another attempt.
					builder.setMessage(msg).setTitle(
							"Subscriber Id not validated");
					builder.setMessage(msg).setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
				}
				// The builder is a shared field, so settings made by earlier calls stay on it
				// unless overwritten.
				builder.show();
			} else {
				// A network or parse failure goes to showMessageAndFinishAct with a generic
				// message.
				showMessageAndFinishAct("Something went wrong, please try after some time.", "", PopUpSetSubscriberActivity.this);
			}
		}
	}

	/**
	 * The Byte result is always null; the outcome travels in response, where null marks failure.
	 */
	public class RecordShow extends AsyncTask<Void, Void, Byte> {
		String subsId, msg, response;

		public RecordShow(String subId) {
			this.subsId = subId;

		}

		@Override
		protected void onPreExecute() {
			myWaitDialog.run();
			super.onPreExecute();
		}

		@Override
		protected Byte doInBackground(Void... arg0) {

			try {
				// subsId, service_id and event_id are placed into the path as given.
				String xml1 = parser
						.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/record/42/"
								+ subsId
								+ "/99/"
								+ service_id
								+ "/0/" + event_id + ".xml");
				NodeList nodeList1 = parser.getDomElement(xml1)
						.getElementsByTagName("recordRes");
				Element e = (Element) nodeList1.item(0);
				response = parser.getValue(e, "res");
				msg = parser.getValue(e, "msg");
			} catch (Exception ex) {
				// Any fetch or parse failure sets response to null, which onPostExecute treats as
				// the error case.
				response = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Byte result) {
			myWaitDialog.dismiss();
			if (response == null) {
				showMessageAndFinishAct("Something went wrong, please try after some time.", "", PopUpSetSubscriberActivity.this);
				return;
			}

			// Both branches build the same dialog with the server's msg, so after either outcome
			// OK finishes the activity.
			if (response.equalsIgnoreCase("OK")) {
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										finish();

									}
								});
			}

			else {
				builder.setMessage(msg).setTitle("");
				builder.setMessage(msg).setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
										finish();

									}
								});

			}
			// create is used here instead of builder.show, with the same effect of showing the
			// configured dialog.
			AlertDialog alertDialog;
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

}

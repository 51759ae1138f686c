/*
 * Collects a numeric subscriber ID in a dialog, checks it with the server and saves it, and can
 * then file a recording request for the programme named in the arguments. The Continue button and
 * the keyboard's Done or Enter action run the same checks. Input that passes them starts
 * GetValidate, unless it is "000". On an "OK" reply GetValidate saves the ID and clears the login
 * flag. When both SERVICE_ID and EVENT_ID are non-empty it then chains RecordShow with the same
 * ID. Both tasks show their results through the activity's shared AlertDialog.Builder, and a
 * rejected ID leaves this dialog open for another try.
 */
package com.quanoren.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Parser.XMLParser;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.ValidateData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FrgDialogSetSubscriber extends BaseDialogFragment  {

	
	
	  FrameLayout frmLoginPop;
	ReferenceWraper referenceWraper;
	XMLParser parser;
	String subId,event_id,service_id;
	Button btn_dismiss, btn_continue;
	EditText editSubsId;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    ValidateData vd;
    Boolean validationFlag = true;
    /**
     * Opened on the app package name in private mode; GetValidate writes LOGIN_DONE to it.
     */
    SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.popup_set_subid, container,
				false);
		// Must carry SERVICE_ID and EVENT_ID, since GetValidate compares both with "" to decide
		// whether to chain a recording request.
		Bundle extras = getArguments();
		referenceWraper=ReferenceWraper.getRefrenceWraper(getActivity());
		prefs=getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    vd = new ValidateData(getActivity().getApplicationContext());
		parser = new XMLParser();
		service_id=extras.getString("SERVICE_ID");
		event_id=extras.getString("EVENT_ID");
		frmLoginPop=(FrameLayout)rootView.findViewById(R.id.frmLoginPopUp);
		referenceWraper.getuiHelperClass(getActivity()).setupUI(rootView.findViewById(R.id.frmLoginPopUp),getActivity(),this,null);
		btn_dismiss = (Button) rootView.findViewById(R.id.btn_close_login);
		editSubsId = (EditText) rootView.findViewById(R.id.editSubsId);
		// Prefills the field with any ID saved earlier so the user can confirm or edit it.
		String temp = AppPreferenceManager.getInstance().getSubscriberId();
		if (!temp.equalsIgnoreCase("")) {
			editSubsId.setText(temp);
		}
		btn_continue = (Button) rootView.findViewById(R.id.btn_continue);
		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks run on the raw text; the value is trimmed only after they pass.
				if (vd.hasText(editSubsId.getText())
						&& vd.isNumber(editSubsId.getText())) {
					subId = editSubsId.getText().toString().trim();
					// "000" is stored directly without server validation
					if (subId.equalsIgnoreCase("000")) {
						AppPreferenceManager.getInstance().setSubId(subId);
					} else {
						// Connectivity is checked before the task starts, so an offline device
						// gets a message instead of a request.
						if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
							GetValidate gv = new GetValidate(subId);
							gv.execute();
						} else {
							referenceWraper.getuiHelperClass(getActivity()).showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007","",getActivity());
						}
					}
				} else {
					referenceWraper.getuiHelperClass(getActivity()).showMessage(
							getString(R.string.ma_enter_ten_digit), "",
							"",getActivity());
				}

			}
		});

		// Mirrors the Continue button so that submitting from the keyboard follows the same rules.
		editSubsId.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Matches either a hardware Enter key event or the IME Done action; other editor
				// actions fall through untouched.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					// Keeps the soft keyboard hidden before any popup appears over the dialog.
					getActivity().getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					if (vd.hasText(editSubsId.getText())
							&& vd.isNumber(editSubsId.getText())) {
						subId = editSubsId.getText().toString().trim();
						// "000" is stored directly without server validation
						if (subId.equalsIgnoreCase("000")) {
							AppPreferenceManager.getInstance().setSubId(subId);
						} else {
						// Unlike the button path, the field is emptied before the request, while
						// subId still holds the typed value for the task.
						editSubsId.setText(null);
						if (referenceWraper.getuiHelperClass(getActivity()).isNetworkAvailable(getActivity())) {
							GetValidate gv = new GetValidate(subId);
							gv.execute();
						} else {
							referenceWraper.getuiHelperClass(getActivity()).showMessage(
									getString(R.string.ma_no_internet),
									"0xfd2007","",getActivity());
						}
						}
					} else {
						referenceWraper.getuiHelperClass(getActivity()).showMessage(
								getString(R.string.ma_enter_ten_digit), "","",getActivity());
					}
					
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});	
		
		btn_dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});

		
		
		return rootView;
	}
	
	
	/**
	 * Sends the recording request for the given subscriber on service_id and event_id and shows
	 * the server's message; only GetValidate starts it, after a successful validation.
	 */
	public class RecordShow extends AsyncTask<Void, Void, Byte>{
		/**
		 * Filled by doInBackground and read in onPostExecute; response stays null when the request
		 * or parsing fails.
		 */
		String response, subsId, msg;
		public RecordShow(String subId) {
			this.subsId=subId;
		}
		
		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
			super.onPreExecute();
		}
		

		@Override
		protected Byte doInBackground(Void... params) {
			
			try {
			String xml1 = parser
					.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/"
							+ "record/" + "42" + "/"+subsId+"/"+"99"+"/"+service_id+"/0/"+event_id+".xml");
			Document doc1 = parser.getDomElement(xml1); 
			NodeList signInNodeList = doc1
					.getElementsByTagName("recordRes");
			// Only the first recordRes element is used, with res and msg read as its child values.
			Element e = (Element) signInNodeList.item(0);
			response = parser.getValue(e, "res");
			msg = parser.getValue(e, "msg");
			} catch (Exception ex) {
				response = null;
			}
			// The Byte result is unused; the outcome travels through the response and msg fields.
			return null;
		}
		
		@Override
		protected void onPostExecute(Byte result) {
			// Closes the wait dialog opened in onPreExecute before anything else is shown.
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
			if (response == null) {
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment("Something went wrong, please try after some time.", "",getActivity(),FrgDialogSetSubscriber.this);
				return;
			}
			
			
			
			// Both branches build the same popup from the server's msg; its OK button closes the
			// popup and then this fragment.
			if (response.equalsIgnoreCase("OK")) {
				((MainActivityHds) getActivity()).builder.setMessage(msg).setTitle("");
				((MainActivityHds) getActivity()).builder.setMessage(msg).setCancelable(false)
							 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int id) {
						          dialog.cancel();
						          dismiss();
						     }
						});
			
			} else {
				
				((MainActivityHds) getActivity()).builder.setMessage(msg).setTitle("");
				((MainActivityHds) getActivity()).builder.setMessage(msg).setCancelable(false)
							 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int id) {
						         dialog.cancel();
						         dismiss();
						     }
						});
			}
			
			// The builder only holds settings, so the popup has to be created and then shown here.
			AlertDialog alertDialog = ((MainActivityHds) getActivity()).builder.create();
			alertDialog.show();
		}//--- End of onPostExecute()
	}
	
	/**
	 * Checks the subscriber ID with the server's reset call; on acceptance it stores the ID and
	 * then either chains RecordShow or reports success.
	 */
	public class GetValidate extends AsyncTask<Void,Void,Boolean>{
		String response, msg, subsId;
		public GetValidate(String subId) {
			this.subsId=subId;
		}
		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(getActivity()).showMyWaitDialog(getActivity());
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				String xml = parser
						.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/"
								+ "reset/" + "42" + "/"+subsId+"/"+"1234");
				Document doc = parser.getDomElement(xml); 
				NodeList signInNodeList = doc
						.getElementsByTagName("loginRes");
				// The first loginRes element holds the verdict in res and the server text in msg.
				Element e = (Element) signInNodeList.item(0);
				response = parser.getValue(e, "res");
				msg = parser.getValue(e, "msg");
				// True only means the reply was fetched and parsed; the verdict itself is in
				// response.
				return true;
			} catch (Exception e) {
				// Any network or parse failure yields false, which onPostExecute reports with a
				// generic message before closing this fragment.
				return false;
			}
			
			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			referenceWraper.getuiHelperClass(getActivity()).dismiss();
			if(result){
			// Compared case-insensitively, so "ok" is accepted too.
			if (response.equalsIgnoreCase("OK")) {
				InputMethodManager imm =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editSubsId.getWindowToken(), 0);
				// Hides the entry form so only the popup that follows is visible.
				frmLoginPop.setVisibility(View.INVISIBLE);
				AppPreferenceManager.getInstance().setSubId(subsId);
				// commit() writes LOGIN_DONE synchronously, right after the new ID is saved.
				prefs.edit().putBoolean("LOGIN_DONE", false).commit();
				// A recording request needs both IDs. If EVENT_ID is "", only the validated popup
				// is shown, and its OK button dismisses this fragment.
				if(!service_id.equals("")&&!event_id.equals("")){
					RecordShow rs=new RecordShow(subsId);
					rs.execute();
					// Returning here skips the builder.show() below, because RecordShow shows its
					// own popup when it finishes.
					return;
				}else{
				((MainActivityHds) getActivity()).builder.setTitle("Subscriber Id validated")
																	 			 .setCancelable(false)
																		 			 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
																	     public void onClick(DialogInterface dialog, int id) {
																	          dialog.cancel();
																	          dismiss();
																	     }
																	});
				}
			} else {
				((MainActivityHds) getActivity()).builder.setMessage(msg).setTitle("Subscriber Id not validated");
				((MainActivityHds) getActivity()).builder.setMessage(msg).setCancelable(false)
										 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
									     public void onClick(DialogInterface dialog, int id) {
									          // A rejected ID closes only the popup, leaving this
									          // dialog open so the user can enter another ID.
									          dialog.cancel();
									     }
									});
			}
			((MainActivityHds) getActivity()).builder.show();
			
			}else{
				referenceWraper.getuiHelperClass(getActivity()).showMessageAndFinishDialogfragment("Something went wrong, please try after some time.", "",getActivity(),FrgDialogSetSubscriber.this);
			}
		}
	}
}

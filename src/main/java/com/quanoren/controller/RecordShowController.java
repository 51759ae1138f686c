/*
 * Sends a record request for one service and event and shows the server's reply to the user.
 * recordShow checks the network first. If offline, it shows the no-internet message at once;
 * otherwise it starts asyncRecordShow with the subscriber id from preferences. The task shows a
 * wait dialog and fetches and parses an XML reply in the background. In onPostExecute it dismisses
 * the dialog and shows either the reply's msg or, on failure, the same no-internet message.
 */
package com.quanoren.controller;

import android.app.Activity;
import android.os.AsyncTask;

import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Parser.XMLParser;
import com.ixtania.tataskytab.R;

import org.w3c.dom.Element;

public class RecordShowController {

	private Activity activity;
	private static RecordShowController instance;
	private String srvcId;
	private String evntId;
	ReferenceWraper referenceWraper;

	/**
	 * <h1>RecordShowController</h1> <b>Description : </b> Keeps the service and
	 * event to record.
	 * 
	 * 
	 * @param _context
	 * @param serId
	 * @param evntId
	 */
	public RecordShowController(Activity _context, String serId, String evntId) {
		activity = _context;
		srvcId = serId;
		this.evntId = evntId;
		referenceWraper = ReferenceWraper.getRefrenceWraper(activity);
	}

	/**
	 * <h1>recordShow</h1> <b>Description : </b> This method records the show of
	 * passed ServiceId and eventId
	 */
	public void recordShow() {
		if (referenceWraper.getuiHelperClass(activity).isNetworkAvailable(
				activity)) {
			asyncRecordShow ars = new asyncRecordShow(AppPreferenceManager
					.getInstance().getSubscriberId(), srvcId, evntId);
			ars.execute();
		} else {
			referenceWraper
					.getuiHelperClass(activity)
					.showMessageAndFinishDialogfragment(
							activity.getString(R.string.ma_no_internet),
							"0xfd2007", activity, null);
		}
	}

	/**
	 * Async task that records the show.
	 */
	public class asyncRecordShow extends AsyncTask<Void, Void, Boolean> {
		/**
		 * response and msg are filled in doInBackground and read in onPostExecute only after a
		 * true result.
		 */
		String subid, srvId, evntId, response, msg;

		public asyncRecordShow(String subid, String serviceId, String evntId) {
			this.subid = subid;
			this.srvId = serviceId;
			this.evntId = evntId;
		}

		@Override
		protected void onPreExecute() {
			referenceWraper.getuiHelperClass(activity)
					.showMyWaitDialog(activity);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			Boolean b;
			XMLParser parser = new XMLParser();
			try {

				// The path is built from the three ids; for example, subid S1, service 10 and
				// event 55 give .../record/42/S1/99/10/0/55.xml.
				String xml1 = parser
						.getXmlFromUrl("https://" + XMLParser.XML_API_HOST + "/tsky/api/0_5/record/42/"
								+ subid + "/99/" + srvId + "/0/" + evntId + ".xml");
				Element e = (Element) parser.getDomElement(xml1)
						.getElementsByTagName("recordRes").item(0);
				response = parser.getValue(e, "res");
				msg = parser.getValue(e, "msg");
				b = true;
			} catch (Exception e) {
				// Any exception from the request or the parsing yields false, which leads to the
				// generic no-internet message.
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Closes the wait dialog opened in onPreExecute before any message is shown.
			referenceWraper.getuiHelperClass(activity).dismiss();
			if (result) {
				if (response.equalsIgnoreCase("OK"))
					referenceWraper.getuiHelperClass(activity).showMessage(msg,
							"", "", activity);
				else
					referenceWraper.getuiHelperClass(activity).showMessage(msg,
							"", "", activity);
			} else {
				referenceWraper
						.getuiHelperClass(activity)
						.showMessageAndFinishDialogfragment(
								activity.getString(R.string.ma_no_internet),
								"0xfd2007", activity,
								null);
			}

		}

	}

}

/*
 * Sends a GET to CHECK_ETV_SUPPORT_URL through HttpResponseAsyncTask and handles the reply in
 * onAsyncRespose. The reply's JSON reponseCode sets the device's ETV-supported flag in
 * AppPreferenceManager, and the result goes back to the hosting Activity through
 * OnCheckEtvSLSupportCompleted. The extra code read back from the response decides two things:
 * whether the reply is handled at all, and which not-supported alert appears.
 */
package com.ixtania.utils;

import android.app.Activity;

import com.quanoren.utils.AppPreferenceManager;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.BaseScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckEtvSLSupport implements HttpResponseAsyncTask.OnAsyncRequestComplete {

	Activity act;
	BaseScreen baseRef;
	OnCheckEtvSLSupportCompleted caller;

	public CheckEtvSLSupport(Activity _act) {
		act = _act;
		baseRef = BaseScreen.getInstance();
		// Throws ClassCastException unless the Activity implements OnCheckEtvSLSupportCompleted.
		caller = (OnCheckEtvSLSupportCompleted) act;
	}

	/**
	 * The reply is processed only when its extra is CHECK_ETV_SUPPORT_AUTO,
	 * CHECK_ETV_SUPPORT_ONCLICK or CHECK_2Go_SUPPORT_ONCLICK.
	 */
	public void checkSupport(int checkEtvSupportExtra) {
		HttpResponseAsyncTask async = new HttpResponseAsyncTask(this, act,
				"GET", false, checkEtvSupportExtra, false);
		async.execute(new String[] { BaseScreen.CHECK_ETV_SUPPORT_URL });
	}

	@Override
	public void onAsyncRespose(AsyncTaskResponse resObj) {
		// Closed first, so the wait dialog goes away on every outcome, including a null reply or
		// an unhandled extra.
		if (baseRef.myWaitDialog != null && baseRef.myWaitDialog.isRunning()) {
			baseRef.myWaitDialog.dismiss();
		}
		if (resObj != null) {
			int extra = resObj.getExtra();

			if (extra == Constants.CHECK_ETV_SUPPORT_AUTO
					|| extra == Constants.CHECK_ETV_SUPPORT_ONCLICK
					|| extra == Constants.CHECK_2Go_SUPPORT_ONCLICK) {
				// Set before parsing. A code other than "200" or "1", or a JSONException, clears it
				// again.
				AppPreferenceManager.getInstance()
						.setCheckEtvSupportAPICalled(true);

				try {
					JSONObject jObj = new JSONObject(resObj.getResponse());
					// getString throws JSONException when the key is absent, and that is handled
					// by the catch below.
					String _resCode = jObj.getString("reponseCode");
					if (_resCode.equalsIgnoreCase("200")) {
						AppPreferenceManager.getInstance().setDeviceEtvSupported(true);
						caller.onEtvSlSupportChecked(true);
					} else if (_resCode.equalsIgnoreCase("1")) {
						// CHECK_ETV_SUPPORT_AUTO shows no alert; only the two on-click codes tell
						// the user.
						if(extra == Constants.CHECK_ETV_SUPPORT_ONCLICK){
							baseRef.showMessage(act.getString(R.string.ma_alert_etv_not_supported), "",
									"");
						}else if(extra == Constants.CHECK_2Go_SUPPORT_ONCLICK){
							baseRef.showMessage(act.getString(R.string.ma_alert_2go_not_supported), "",
									"");
						}
						AppPreferenceManager.getInstance().setDeviceEtvSupported(false);
						caller.onEtvSlSupportChecked(false);
					} else {
						// Any other code leaves the stored support flag unchanged and fires no
						// callback.
						AppPreferenceManager.getInstance()
								.setCheckEtvSupportAPICalled(false);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					AppPreferenceManager.getInstance()
							.setCheckEtvSupportAPICalled(false);
				}
			}
		} else {
			// A null reply is reported as a connectivity failure.
			BaseScreen.getInstance().showMessage(
					act.getString(R.string.ma_no_internet), "0xfd2007", "");
		}
	}

	public interface OnCheckEtvSLSupportCompleted {
		public void onEtvSlSupportChecked(boolean result);
	}
}

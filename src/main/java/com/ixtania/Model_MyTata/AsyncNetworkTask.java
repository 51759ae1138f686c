/*
 * Runs the self-care login off the UI thread: posts sub_id, eudid and the password, and maps the
 * JSON reply onto LoginJsonData. Then, on the UI thread, it makes that object the shared
 * LoginJsonData and calls back the login dialog. setPassword must run before execute(), or the
 * form carries an empty password and no dialog is told.
 */
package com.ixtania.Model_MyTata;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskyv1.CustomHttpClient;

import org.json.JSONObject;

class AsyncNetworkTask extends AsyncTask<Object, Object, LoginJsonData>

{

	private String pwd = "";
	private FrgDialogSelfCareLogin activity;

	public void setPassword(String pwd, FrgDialogSelfCareLogin scrSelfCareLoginPopUp) {

		this.pwd = pwd;
		this.activity=scrSelfCareLoginPopUp;

	}

	@Override
	protected LoginJsonData
	doInBackground(Object... params)

	{

		LoginJsonData item = null;

		String strUrl = "https://selfcare.example/selfcare/Login";
		String form = "sub_id="
				+ SelfCareController.getInstance(FrgDialogSelfCareLogin.context).getSubId() + "&eudid="
				+ SelfCareController.getInstance(FrgDialogSelfCareLogin.context).getEDUID()
				+ "&password=" + Uri.encode(pwd);
		// the password goes in the form body, which is left out of the log
		Utilities.showLogCat("LoginJsonData:: " + strUrl);
		Gson gson = new Gson();
		String input;

		try {
			// A failed request ends the task with null, which onPostExecute still installs as the
			// shared instance.
			input = CustomHttpClient.executeHttpPost(strUrl, form, false);
		} catch (Exception e) {
			return item;
		}

		try {
			item = gson.fromJson(input,
					LoginJsonData.class);

			// Parsed a second time to keep the raw packSummary object for PackSummary.getKeys; if
			// that key is missing, the exception is only logged and the Gson result is still
			// returned.
			JSONObject json = new JSONObject(input);
			item.packSummary.json = json.getJSONObject("packSummary");

		} catch (Exception e) {
			Utilities.showLogCat("LoginJsonDataExx:: " +e.toString());
		}
		return item;
	}

	

	@Override
	protected void onPostExecute(LoginJsonData result)

	{

		super.onPostExecute(result);
		if (result != null) {
			result.pwd = pwd;
		}
		LoginJsonData.setInstance(result);
		if (activity != null) {
			activity.onLoginDone();
		}
	}

}

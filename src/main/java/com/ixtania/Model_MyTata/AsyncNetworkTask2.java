/*
 * Fetches the subscriber's last five transaction records with a GET on a worker thread and parses
 * them into TransactionHistory. On the UI thread it stores the result as the shared instance and
 * raises notifier event 3.
 */
package com.ixtania.Model_MyTata;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;

class AsyncNetworkTask2 extends AsyncTask<Void, Void, TransactionHistory>

{

	@Override
	protected TransactionHistory doInBackground(Void... params)

	{

		TransactionHistory item = null;
		SelfCareController
				.getInstance(FrgDialogSelfCareLogin.context);

		final String strUrl = "https://selfcare.example/selfcare/TransactionHistory?NoOfRecords=5&sub_id="
				+ SelfCareController.getInstance(
						FrgDialogSelfCareLogin.context).getSubId()
				+ "&eudid="
				+ SelfCareController.getInstance(
						FrgDialogSelfCareLogin.context).getEDUID();

		Gson gson = new Gson();
		String input;
		
		try {
   			// Any failure, in the request or in parsing, yields null rather than a partial object.
   			input = CustomHttpClient.executeHttpGet(strUrl,false);
			item = gson.fromJson(input,
					TransactionHistory.class);
			input.toString();

		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	@Override
	protected void onPostExecute(TransactionHistory result)

	{

		super.onPostExecute(result);

		// Set before the event fires, so listeners reading TransactionHistory see the new value,
		// which may be null.
		TransactionHistory.setInstance(result);
		
		CustomEvent event = new CustomEvent(CustomNotifier.getInstance(), 3);

		CustomNotifier.getInstance().notifyListenters(event);

	}

}

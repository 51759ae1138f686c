/*
 * Fetches the subscriber's bill invoice list by posting sub_id, eudid and the password on a worker
 * thread. On the UI thread it stores the parsed BillInvoiceList as the shared instance and raises
 * notifier event 1.
 */
package com.ixtania.Model_MyTata;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CustomEvent;
import com.ixtania.utils.CustomNotifier;

class AsyncNetworkTask3 extends AsyncTask<Void, Void, BillInvoiceList>

{

	private String pwd = "";

	public void setPassword(String pwd) {

		this.pwd = pwd;

	}

	@Override
	protected BillInvoiceList doInBackground(Void... params)

	{

		BillInvoiceList item = null;

		final String strUrl = "https://selfcare.example/selfcare/TataSkyBill";
		final String form = "sub_id="
				+ SelfCareController.getInstance(
						FrgDialogSelfCareLogin.context).getSubId()
				+ "&eudid="
				+ SelfCareController.getInstance(
						FrgDialogSelfCareLogin.context).getEDUID() + "&password="
				+ Uri.encode(pwd);

		Gson gson = new Gson();
		String input;
		
		try {
   			// Exceptions are swallowed, so a failed request or an unparseable reply leaves item
   			// null.
   			input = CustomHttpClient.executeHttpPost(strUrl,form,false);
			item = gson.fromJson(input,
					BillInvoiceList.class);
		} catch (Exception e) {
		}
		return item;
	}

	@Override
	protected void onPostExecute(BillInvoiceList result)

	{

		super.onPostExecute(result);

		// Replaced before notifying, so a listener calling getInstance() gets this result; a null
		// result lets the next getInstance(pwd) fetch again.
		BillInvoiceList.setInstance(result);

		CustomEvent event = new CustomEvent(CustomNotifier.getInstance(), 1);

		CustomNotifier.getInstance().notifyListenters(event);

	}

}

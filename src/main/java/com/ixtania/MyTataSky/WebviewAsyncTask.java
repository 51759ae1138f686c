/*
 * Fetches one address with an HTTP GET on a background thread and hands the response text back to
 * a FrgWebview. setPassword must be called before execute, since it stores both the address and
 * the fragment to call back.
 */
package com.ixtania.MyTataSky;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixtania.tataskyv1.CustomHttpClient;

class WebviewAsyncTask extends AsyncTask<Void, Void, String>{
	private String url = "";
	FrgWebview fragment = null;
	
	public void setPassword(String pwd, FrgWebview view)
	{
		url = pwd;
		fragment = view;
	}
	@Override
	protected String doInBackground(Void... params) {
			String strUrl= url;
        new Gson();
        String response = null;
        try {
               response = CustomHttpClient.executeHttpGet(strUrl,false);
        } catch (Exception e1) {
               Log.e("WebviewAsyncTask", "Failed to fetch " + strUrl, e1);
               // on failure the response stays null
        }
		// On failure this is null, and the fragment then receives null.
		return response;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so the fragment may update its WebView here.
		fragment.loadWebview(result);
	}

}

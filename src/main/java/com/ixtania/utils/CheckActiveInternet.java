/*
 * Checks in the background whether the device really reaches the internet, not just whether a
 * network is connected. When Wi-Fi or mobile data is reported available, it requests a fixed URL
 * and counts only an empty 204 reply as online. onPostExecute, on the UI thread, packs the result
 * and the module code into an InternetStatusModel for the caller.
 */
package com.ixtania.utils;

import android.os.AsyncTask;

import com.quanoren.models.InternetStatusModel;
import com.ixtania.Model.XpsLoginResModel;
import com.ixtania.tatasky_etv.EtvLaunchActivity;
import com.ixtania.tataskyv1.CustomHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckActiveInternet extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "CheckActiveInternet";
    XpsLoginResModel res;
    String response;
    String strUrl;
    /**
     * Passed through unchanged as the module to launch.
     */
    private int tmp = 0;
    private OnInternetStatusUpdate caller;

    /**
     * Compiles only because EtvLaunchActivity is an OnInternetStatusUpdate.
     */
    public CheckActiveInternet(EtvLaunchActivity etvLaunchActivity, int tmp) {
        caller = etvLaunchActivity;
        this.tmp = tmp;
    }


    public CheckActiveInternet(OnInternetStatusUpdate launchController, int tmp) {
        caller = launchController;
        this.tmp = tmp;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {
            // Skips the request when neither Wi-Fi nor mobile data is available.
            if (!(CustomHttpClient.isWiFiAvailable() || CustomHttpClient.isMobileDataAvailable())) {
                result = false;
            } else {
                URL url = new URL("http://clients3.google.com/generate_204");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                // The connection attempt and the response read are each limited to 1500 ms.
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                // Both the status and the length must match, so a reply with status 200 or any
                // body counts as offline.
                result = (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0);
            }
        } catch (IOException e) {
            // Timeouts and failed connections arrive as IOException and give false; other
            // exceptions are not caught here.
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean response) {
        InternetStatusModel model = new InternetStatusModel();
        model.setInternetStatus(response);
        model.setModuleToLaunch(tmp);
        // AsyncTask runs this on the UI thread, so the callback can touch views directly.
        caller.onInternetStatusUpdate(model);
    }

    public interface OnInternetStatusUpdate {
        void onInternetStatusUpdate(InternetStatusModel model);
    }
}

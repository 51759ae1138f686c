/*
 * Full-screen activity that fetches an HTML page from the static url on a background thread and
 * renders the returned markup in its WebView. onCreate configures the WebView and then calls
 * attemptLogin, which shows a wait dialog and starts WebviewAsyncTask. The task's onPostExecute
 * passes the response to loadWebview on the main thread, which dismisses the dialog and either
 * shows an error message or loads the HTML. The close button, Back and event type 11000 each
 * finish the activity.
 */
package com.quanoren.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.tataskytab.R;
import com.ixtania.tataskyv1.CustomHttpClient;
import com.ixtania.utils.CustomEvent;

public class MyTataSkyInvoiceActivity extends BaseActivityHds {

    private WebView webview;
    static ProgressBar progress;
    /**
     * Static field that the launching code must set before starting the activity; onCreate reads
     * it once and passes it to attemptLogin.
     */
    public static String url;
    private View view;
    ReferenceWraper referenceWraper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         setContentView(R.layout.phone_selfcare_monthly_statement_webview);
        getSupportActionBar().hide();
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setBuiltInZoomControls(true);
        // Fetched before attemptLogin runs, because both attemptLogin and loadWebview reach the
        // dialog helper through it.
        referenceWraper = ReferenceWraper.getRefrenceWraper(this);
        final WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setPadding(0, 0, 0, 0);
        attemptLogin(url, this);
        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }


    /**
     * Runs on the main thread from onPostExecute. A null response, which the task returns when the
     * GET throws, shows an error message and leaves the WebView empty. The HTML is loaded from a
     * string, so the WebView never requests the url itself.
     */
    public void loadWebview(String response) {
        if (referenceWraper.getuiHelperClass(this).isRunning())
            referenceWraper.getuiHelperClass(this).dismiss();
        if (response == null) {
            referenceWraper.getuiHelperClass(this).showMessage(getString(R.string.ma_unable_to_process), "0xfd2016", "", this);
            return;
        }
        webview.loadDataWithBaseURL("", response, "text/html", "UTF-8", "");
    }

    /**
     * Accepts progress from 0 to 100; at 100 the bar is hidden.
     */
    public void setValue(int progress) {
        MyTataSkyInvoiceActivity.progress.setProgress(progress);
        if (progress == 100) {
            MyTataSkyInvoiceActivity.progress.setVisibility(View.GONE);
        }

    }

    private class MyWebViewClient extends WebChromeClient {
        // called to update the progress bar when a new page is loaded.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress.setVisibility(View.VISIBLE);
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * The pwd parameter carries the page url, and view is the activity the task reports back to.
     */
    public void attemptLogin(String pwd, MyTataSkyInvoiceActivity view) {

        referenceWraper.getuiHelperClass(this).showMyWaitDialog(this);
        WebviewAsyncTask task = new WebviewAsyncTask();
        task.setPassword(pwd, view);
        task.execute();

    }

    class WebviewAsyncTask extends AsyncTask<Void, Void, String> {

        private String url = "";
        MyTataSkyInvoiceActivity view1 = null;

        public void setPassword(String pwd, MyTataSkyInvoiceActivity view) {
            url = pwd;
            view1 = view;
        }

        @Override
        protected String doInBackground(Void... arg0) {

            String strUrl = url;
            new Gson();
            String response = null;
            try {
                response = CustomHttpClient.executeHttpGet(strUrl, false);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            view1.loadWebview(result);

        }
    }

    /**
     * Back closes the activity directly instead of walking WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Event type 11000 closes the activity; every other type is ignored.
     */
    public void eventNotify(CustomEvent e) {
        switch (e.eventType) {
            case 11000:
                finish();
                break;
            default:
                break;
        }
    }
}

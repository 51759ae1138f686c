/*
 * Performs the same single-request HTTP GET or POST cycle as HttpResponseAsyncTask: a constructor
 * fixes the method and flags, doInBackground calls post or get with the first execute argument,
 * and the wrapped response goes to an OnAsyncRequestComplete listener after completion or
 * cancellation. The optional wait dialog is shown in onPreExecute and dismissed afterwards through
 * ReferenceWraper. GET requests reuse the cookie stored in AppPreferenceManager. Login cookies are
 * saved only when no cookie value was stored before the request.
 */
package com.ixtania.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.Model.AsyncTaskResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Description: This AsyncTask is used to handle all HTTP requests whether
 * POST/GET
 */

public class HttpResponseAsyncTaskSeries extends
        AsyncTask<String, Integer, AsyncTaskResponse> {
    /**
     * Matched with a case-sensitive equals in doInBackground.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    private Context context;
    private OnAsyncRequestComplete caller;
    private boolean showProgressDialog;
    private ReferenceWraper referenceWraper;

    /**
     * Copied unchanged into each AsyncTaskResponse this task builds.
     */
    private int extra;
    /**
     * Only the second constructor overrides this default.
     */
    private String method = GET;
    private List<NameValuePair> parameters = null; // Post parameters
    /**
     * Left at 0 by the second constructor.
     */
    private int methodToCall = 0;
    /**
     * Consulted only in get, and only together with an empty stored cookie value.
     */
    private boolean IS_LOGIN_API = false; // Is calling for Login API

    /**
     * Constructor with Default GET Method
     * 
     * @param instanceObj
     *            - Caller Activity
     * @param context
     *            - Caller Application Context
     * @param extra
     * @param IS_LOGIN_API
     *            - For Login API
     * @param methodToCall
     *            - Method
     * @param showProgressDialog
     */
    public HttpResponseAsyncTaskSeries(
            final OnAsyncRequestComplete instanceObj, final Context context,
            final int extra, final boolean IS_LOGIN_API,
            final int methodToCall, final boolean showProgressDialog) {
        this.caller = instanceObj;
        this.context = context;
        this.extra = extra;
        this.IS_LOGIN_API = IS_LOGIN_API;
        this.methodToCall = methodToCall;
        this.showProgressDialog = showProgressDialog;
        // Kept for the dialog handling in onPreExecute, onPostExecute and onCancelled.
        this.referenceWraper = ReferenceWraper.getRefrenceWraper(context);
    }

    /**
     * Constructor with Params
     * 
     * @param instanceObj
     *            - Caller Activity
     * @param context
     *            - Caller Application Contex
     * @param method
     *            - HTTP method GET or POST
     * @param IS_LOGIN_API
     *            - For Login API
     * @param extra
     * @param showProgressDialog
     */
    public HttpResponseAsyncTaskSeries(
            final OnAsyncRequestComplete instanceObj, final Context context,
            final String method, final boolean IS_LOGIN_API, final int extra,
            final boolean showProgressDialog) {
        this.caller = instanceObj;
        this.context = context;
        this.extra = extra;
        // Any value other than exactly POST or GET makes doInBackground return null.
        this.method = method;
        this.IS_LOGIN_API = IS_LOGIN_API;
        this.showProgressDialog = showProgressDialog;
        this.referenceWraper = ReferenceWraper.getRefrenceWraper(context);
    }

    /**
     * Run the web calls here in doInbackground method
     * 
     * @return Server Reponse wrapped in AsyncTaskResponse class
     */
    @Override
    public AsyncTaskResponse doInBackground(final String... params) {
        // Only params[0] is used, and calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String url_select = params[0].toString();

        // for Posting the data
        if (method.toString().equals(POST)) {
            // A failed request still produces a wrapper, whose HttpResponse is null.
            return new AsyncTaskResponse(extra, methodToCall,
                    post(url_select));

            // for Getting the data
        } else if (method.toString().equals(GET)) {
            return new AsyncTaskResponse(extra, methodToCall,
                    get(url_select));
        }
        // The listener receives null when the method string matches neither constant.
        return null;
    }

    @Override
    public void onPreExecute() {
        if (showProgressDialog) {
            // The dialog is opened only if none is already running.
            if (!(referenceWraper.getuiHelperClass(context)).isRunning()) {
                (referenceWraper.getuiHelperClass(context)).showMyWaitDialog(context);
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {

    }

    @Override
    public void onPostExecute(final AsyncTaskResponse result) {
        if(showProgressDialog){
            // Swallowing IllegalArgumentException here lets the listener still be notified if
            // dismissing fails.
            try {
                if ((referenceWraper.getuiHelperClass(context)).isRunning()) {
                    (referenceWraper.getuiHelperClass(context)).dismiss();
                }
            } catch (IllegalArgumentException e) {

            }
        }
        // With a null listener the result is discarded.
        if (caller != null)
            caller.onAsyncRespose(result);
    }

    @Override
     protected void onCancelled(final AsyncTaskResponse result) {
        if (showProgressDialog) {
            if ((referenceWraper.getuiHelperClass(context)).isRunning()) {
                (referenceWraper.getuiHelperClass(context)).dismiss();
            }
        }
        if (caller != null)
            caller.onAsyncRespose(result);
     }

    /**
     * Interface to send the result to Caller Class
     */

    public interface OnAsyncRequestComplete {
        /**
         * Delivered on the UI thread by both onPostExecute and onCancelled.
         */
        public void onAsyncRespose(AsyncTaskResponse response);
    }

    /**
     * URL Call using HTTPPost method
     * 
     * @param url
     * @return : Response from server
     */
    private HttpResponse post(String url) {
        try {
            // Each call builds its own client with the 20 s timeouts, so there is no shared
            // connection or cookie store.
            DefaultHttpClient httpclient = (DefaultHttpClient) getHttpClient();
            HttpPost httpost = new HttpPost(url);
            // Sent without an entity or a Cookie header.
            HttpResponse response = httpclient.execute(httpost);
            return response;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * URL Call using HTTPGet method
     * 
     * @param url
     * @return : Response from server
     */
    private HttpResponse get(String url) {
        BufferedReader in = null;
        try {
            DefaultHttpClient httpclient = (DefaultHttpClient) getHttpClient();
            HttpGet request = new HttpGet(url);
            // The id is used only when the value below is non-empty.
            String cookie_id = AppPreferenceManager.getInstance()
                    .getCookiesID();
            // Must be non-null, since it is dereferenced directly below.
            String cookie_value = AppPreferenceManager.getInstance()
                    .getCookiesValue();
            // With id SID and value abc, the header sent is "SID=abc;".
            if (!cookie_value.toString().equals(""))
                request.addHeader("Cookie", cookie_id + "=" + cookie_value
                        + ";");
            HttpResponse response = httpclient.execute(request);
            // Unlike HttpResponseAsyncTask, a login call made while a cookie value is already
            // stored leaves the stored pair unchanged.
            if (cookie_value.toString().equals("") && IS_LOGIN_API) {
                // The client is new, so this list holds only cookies set during this request.
                List<Cookie> cookies = httpclient.getCookieStore().getCookies();
                if (!cookies.isEmpty()) {
                    // Persist the cookies returned by the server
                    for (int i = 0; i < cookies.size(); i++) {
                        // Every cookie overwrites the same id and value, so the last one in the
                        // list is the one kept.
                        AppPreferenceManager.getInstance().setCookiesID(
                                cookies.get(i).getName());
                        AppPreferenceManager.getInstance().setCookiesValue(
                                cookies.get(i).getValue());
                    }
                }
            }
            return response;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * Sets HttpClient timeouts, 20 seconds to all operations
     * */
    private static HttpClient getHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        // 20000 ms, or 20 s, allowed to establish the connection.
        int timeoutConnection = 20000;
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // 20 s allowed for each wait for data on the socket.
        int timeoutSocket = 20000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        DefaultHttpClient mHttpClient = new DefaultHttpClient(httpParameters);
        return mHttpClient;
    }

}

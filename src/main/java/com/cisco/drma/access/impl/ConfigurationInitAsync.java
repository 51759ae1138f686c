package com.cisco.drma.access.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

/**
 *  Runs the VG-DRM configuration initialization off the UI thread
 *  and reports the result to ConfigurationImpl.
 */
public class ConfigurationInitAsync extends AsyncTask<Object, Integer, Boolean> {

    private static final String DEBUG_TAG = "ConfigurationInitAsync";
    private ConfigurationImpl configurationImpl = null; // the instantiating object
    /**
     * Whatever this holds when onPostExecute runs is passed on, and null is reported as a failed
     * initialization.
     */
    private VgConnectConfig vgConnectConfig = null;




    /**
     * Default constructor.
     *
     * @param configurationImpl ConfigurationImpl instance of the encapsulated configuration.
     */
    public ConfigurationInitAsync(ConfigurationImpl configurationImpl) {
        super();  // implicit
        this.configurationImpl = configurationImpl;
    }

    // params: application context, XML path type (as string), XML path.
    @Override
    protected Boolean doInBackground(Object... params) {
        Log.i(DEBUG_TAG, "doInBackground...");
        Context context = (Context) params[0];
        int XMLPathType =  Integer.parseInt( (String) params[1]);
        String path = (String)params[2];
        Log.i(DEBUG_TAG, "doInBackground: XMLPathType: " + XMLPathType);
        Log.i(DEBUG_TAG, "doInBackground: path: " + path);
        // onPostExecute ignores this result and reports only vgConnectConfig.
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     *  Hands the configuration (null on failure) to ConfigurationImpl.
     * @param result  the result of doInBackground().
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Log.i(DEBUG_TAG, "onPostExecute...");
        configurationImpl.handleConfigurationInitStatus(vgConnectConfig);
        // This runs on the UI thread, so the status message is sent from there. The references are
        // dropped after hand-off so the task keeps neither the caller nor the configuration.
        configurationImpl = null;
        vgConnectConfig = null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }


}

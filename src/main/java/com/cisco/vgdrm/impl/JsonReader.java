/*
 * Fetches a JSON configuration over HTTP and uses it to decide which app UI version to launch,
 * reporting outcomes to a NAVUIComponent. getJSONFromUrl parses the response body, keeps it in
 * liveTVRootObj and hands the raw text to the component. getLiveTVJSON takes such a root object
 * and picks the appUIVersion object of the config entry whose application is liveTV.
 * checkForAppUpdate compares latestVersion, baselineVersion and the component's current version
 * and returns a code. getReqJsonObj and getJsonValue wrap lookups so that missing keys yield null
 * or an empty string instead of exceptions.
 */
package com.cisco.vgdrm.impl;

import android.app.Activity;
import android.content.Context;

import com.solvolia.vgdrm.ApplicationConstants;
import com.solvolia.vgdrm.NAVUIComponent;
import com.solvolia.vgdrm.NativeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {

    private static final String TAG = "JsonReader";
    private Context mContext = null;
    /**
     * Holds the most recently parsed response; it is replaced on each successful fetch and left
     * unchanged when a fetch fails.
     */
    private JSONObject liveTVRootObj = null;
    private NAVUIComponent navUI = null;

    /**
     * ref is called without null checks in every method that reports an outcome, so it must be
     * non-null.
     */
    public JsonReader(Activity activityCtx, NAVUIComponent ref) {
        mContext = activityCtx;
        navUI = ref;
    }

    /**
     * Returns the parsed body of a GET request to url, or null on a non-200 status, malformed URL,
     * I/O error or unparsable JSON; exceptions are logged, not thrown.
     */
    public JSONObject getJSONFromUrl(String url) {

        NativeLog.log(TAG, "getJSONFromUrl: " + url);
        // initialize
        HttpURLConnection urlConnection = null;

        // http request
        try {
            // defining the url
            URL u = new URL(url);

            // defining the connection
            urlConnection = (HttpURLConnection) u.openConnection();
            // defining the method
            urlConnection.setRequestMethod("GET");

            // defining other parameters
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            // The connect and read timeouts are each 10000 ms, i.e. 10 s, and a stalled server
            // ends in a SocketTimeoutException, which the IOException handler catches.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);

            // establishing the connection
            urlConnection.connect();

            // getting the response data
            int status = urlConnection.getResponseCode();

            // Checking the status of the request
            switch (status) {
            // Only status 200 reads the body; any other status, such as 204 or 404, leaves the
            // switch and reaches the null return at the end.
            case 200: // success and has data
                // read the response
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators, so "\n" is appended back; JSON treats it as
                    // whitespace, so parsing is unaffected.
                    sb.append(line + "\n");
                }
                br.close();
                // assigning to the root object
                liveTVRootObj = new JSONObject(sb.toString());
                // Runs only after the JSONObject constructor has succeeded, so the component
                // receives only text that parses.
                navUI.setLiveTVJSONObj(sb.toString());
                NativeLog.log(TAG, "getJSONFromUrl.liveTVRootObj: " + liveTVRootObj);
                return liveTVRootObj;

            }

        } catch (MalformedURLException ex) {

            NativeLog.log(TAG, "MalformedURLException: " + ex.getMessage());
        } catch (IOException ex) {

            NativeLog.log(TAG,"IOException: " + ex.getMessage());
        } catch (Exception ex) {

            // Also catches the JSONException from an unparsable body and any runtime exception, so
            // every failure path reaches the null return.
            NativeLog.log(TAG,"Exception: " + ex.getMessage());
        } finally {
            // Runs after the successful return as well, so the connection is disconnected on
            // success as well as on failure.
            try {
                if (urlConnection != null)
                    urlConnection.disconnect();

            } catch (Exception ex) {

                NativeLog.log(TAG,"Finally Block Exception: " + ex.getMessage());
            }
        }
        return null;
    }

    // Method to get the desired JSONObject with object name

    public JSONObject getReqJsonObj(JSONObject tatasky_jsonObj, String jsonKey) {
        // Returns null when jsonKey is absent or does not hold an object, printing the stack
        // trace, so callers must check for null.
        JSONObject reqJsonObj = null;
        NativeLog.log(TAG, "getReqJsonObj Key : " + jsonKey);
        try {
            reqJsonObj = tatasky_jsonObj.getJSONObject(jsonKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqJsonObj;
    }

    // Method to the get the Value with Key
    public String getJsonValue(JSONObject jsonObj, String jsonKey) {
        // Defaults to an empty string, which is kept when the key is missing, so callers compare
        // against "" rather than null.
        String tempJsosn_Value = "";
        NativeLog.log(TAG, "getJsonValue Key : " + jsonKey);
        try {
            tempJsosn_Value = jsonObj.getString(jsonKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempJsosn_Value;
    }

    // method to check for App update based on JSON Flag
    public int checkForAppUpdate(JSONObject jObj) {
        // Returns 1001 when no update is offered, after the component has been told what to
        // launch; it returns 1002 for an optional update and 1003 for a forced one, and in those
        // two cases launching is left to the caller.
        NativeLog.log("checkForAppUpdate()");
        String latestAppUIVersion = "";
        String currAppUIVersion = "";
        String baseLineAppversion = "";
        Long latestUIVersion = 0L, currentUIVersion = 0L, baseLineUIVersion = 0L;
        latestAppUIVersion = getJsonValue(jObj, "latestVersion");
        // latestVersion is checked before baselineVersion is read; if either is empty, the
        // previous version is launched with NO_UPDATE.
        if (!latestAppUIVersion.equals("")) {
            baseLineAppversion = getJsonValue(jObj, "baselineVersion");
            if (baseLineAppversion.equals("")) {
                NativeLog.log("checkForAppUpdate() baseLineAppversion is empty");
                navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
                return 1001;
            }
        } else {
            NativeLog.log("checkForAppUpdate() latestAppUIVersion is empty");
            navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
            return 1001;
        }
        currAppUIVersion = navUI.getCurrAppUIVersion();
        // All three values must parse as long integers; any non-numeric value, including a null
        // current version from the component, ends in INVALID_APP_UI_VERSION.
        try {
            latestUIVersion = Long.parseLong(latestAppUIVersion);
            currentUIVersion = Long.parseLong(currAppUIVersion);
            baseLineUIVersion = Long.parseLong(baseLineAppversion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.INVALID_APP_UI_VERSION);
            return 1001;
        }

        NativeLog.log(TAG,"latestAppUIVersion: " + latestAppUIVersion);
        NativeLog.log(TAG,"currAppUIVersion: " + currAppUIVersion);
        NativeLog.log(TAG,"baseLineUIVersion: " + baseLineUIVersion);

        // Example: latest 5, current 3 and baseline 2 give 1002, since 3 >= 2; with current 1 the
        // result is 1003, because the current version is below the baseline.
        if (latestUIVersion > currentUIVersion) {
            NativeLog.log(TAG,"Version Change...");

            if (currentUIVersion >= baseLineUIVersion) {
                NativeLog.log(TAG,"Optional update...");
                return 1002;

            } else {
                NativeLog.log(TAG,"ForceFul update...");
                return 1003;

            }
        } else if (currentUIVersion > latestUIVersion) {
            // A current version above the latest, e.g. current 6 and latest 5, clears the update
            // flag and launches the bundled version instead.
            NativeLog.log(TAG,"Bundle App version is greater than latest UI version");
            navUI.setUpdateRequired(false);
            navUI.launchBundleVersion();
        } else {
            // Equal versions clear the update flag and relaunch the previous version with
            // NO_UPDATE.
            NativeLog.log(TAG,"NO Version Change Relaunch the App");
            navUI.setUpdateRequired(false);
            navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
        }

        return 1001;
    }

    /**
     * Returns the appUIVersion object of the liveTV entry in the config array, or null; on every
     * path that returns null, the component has first been told to launch the previous version
     * with NO_UPDATE.
     */
    public JSONObject getLiveTVJSON(JSONObject rootJSONObj) {

        NativeLog.log("getLiveTVJSON rootJSONObj: " + rootJSONObj);
        JSONObject jVerObj = null;
        try {
            JSONArray jConfigArray = rootJSONObj.getJSONArray("config");
            int arrLength = jConfigArray.length();
            NativeLog.log("jConfigArray  = " + jConfigArray + " arrLength : " + arrLength);
            if (arrLength > 0) {
                boolean isLiveTvConfigAvl = false;
                // The loop does not stop at the first match, so when several entries are liveTV,
                // the last one's appUIVersion wins, even if it is null.
                for (int i = 0; i < arrLength; i++) {
                    JSONObject jObject = (JSONObject) jConfigArray.get(i);

                    if (getJsonValue(jObject, "application").equals("liveTV")) {
                        isLiveTvConfigAvl = true;
                        jVerObj = getReqJsonObj(jObject, "appUIVersion");
                        NativeLog.log("getLiveTVJSON jVerObj: " + jVerObj);
                    }
                }

                // The ternary evaluates to true only when jVerObj is non-null, so the result is
                // returned only if a liveTV entry exists and has an appUIVersion object.
                if (isLiveTvConfigAvl && (true == (jVerObj == null) ? false : true)) {
                    return jVerObj;
                } else {
                    NativeLog.log("getLiveTVJSON  isLiveTvConfigAvl = " + isLiveTvConfigAvl + " jVerObj null");
                    navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
                }
            } else {
                NativeLog.log("Throwing General Exception ");
                // An empty config array is turned into a plain Exception, so that it takes the
                // generic catch path and launches the previous version.
                throw new Exception();
            }

        } catch (JSONException e) {
            // Reached when config is missing or is not an array, so jVerObj is still null here.
            e.printStackTrace();
            navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
            return jVerObj;
        } catch (Exception e) {

            NativeLog.log("General Exception " + e.getMessage());
            e.printStackTrace();

            navUI.launchPrevVersion(ApplicationConstants.BUNDLING_STATE.NO_UPDATE);
            // Also catches a ClassCastException from a config element that is not an object; if an
            // earlier element already matched, the non-null jVerObj is returned.
            return jVerObj;
        }
        // Reached only through the branch that logged a missing entry, where jVerObj is null.
        return jVerObj;
    }

}

package com.solvolia.vgdrm;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.cisco.vgdrm.apis.VEListener;

/**
 * Handles the events recieved from the chrome client
 * and logs the console messages from the HTML5 layer
 *
 * @class  MyWebChromeClient
 * @extends WebChromeClient
 */

final class MyWebChromeClient extends WebChromeClient {

    /**
     * Stored by setExternalMessageHeader and not read within this class.
     */
    private String externalMessageHeader;
    private VEListener myWebChromeListener;

    /**
     * MyWebChromeClient
     * @param VEListener listener
     */
    public MyWebChromeClient(VEListener listener) {
        myWebChromeListener = listener;
    }

    /**
     * onConsoleMessage
     * override onConsoleMessage event fired when a message recieved from chrome client.
     * @param ConsoleMessage cm
     */
    public boolean onConsoleMessage(ConsoleMessage cm) {


        NativeLog.log("WebView-->consoleMessage recieved::" + (cm == null ? null : cm.message()));
        // Returns the superclass result, so the console message handling is unchanged apart from
        // logging.
        return super.onConsoleMessage(cm);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

       NativeLog.log("WebView-->message recieved::"+message);
        // The listener given to the constructor must not be null, or this overload throws when a
        // message arrives.
        NativeLog.log(myWebChromeListener.toString());


        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * setExternalMessageHeader
     * set the External Message Header
     * @param String msg
     */
    public void setExternalMessageHeader(final String msg) {
        NativeLog.log("MyWebChromeClient--> setExternalMessageHeader ::"+msg);
        externalMessageHeader = msg;
    }
}

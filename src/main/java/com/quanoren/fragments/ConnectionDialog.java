/*
 * A dialog that shows the bundled set-top box help page in a WebView with a close button, and
 * destroys the WebView when the fragment is destroyed.
 */
package com.quanoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.ixtania.tataskytab.R;

public class ConnectionDialog extends BaseDialogFragment {

    WebView webView;
    Button close;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is still before the dialog is created, so the style applies.
        setStyle(STYLE_NO_TITLE, R.style.AppDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.connection_dialog, container, false);


        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the inflated layout define the whole look.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        String STB_HELP_URL = "file:///android_asset/html/stb_help.html";
        webView = (WebView) rootView.findViewById(R.id.webStbHelp);
        webView.loadUrl(STB_HELP_URL);

        close = (Button) rootView.findViewById(R.id.closebtn);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        return rootView;

    }

    @Override
    public void onDestroy() {
        // Frees the WebView's resources. This relies on onCreateView having run so webView is set.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}

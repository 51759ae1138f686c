/*
 * Shows the bundled agreement HTML in a modal dialog with accept and reject buttons. Accepting
 * stores the agreed preference, dismisses the dialog, and asks MainActivityHds for dialog 2 when
 * the XPS login preference is false. Rejecting or pressing back finishes the host activity. Links
 * inside the page are routed by webClient: mailto opens an email app, http or https loads in the
 * same view, and other schemes are ignored.
 */
package com.quanoren.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.ixtania.tataskytab.R;

public class AgreementFragment extends DialogFragment {
    private Button btnAccept, btnReject;
    private Context context;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; context then
     * stays null.
     */
    public AgreementFragment() {
    }

    public AgreementFragment(Context _context) {
        this.context = _context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_agreement, container, false);
        // The dialog cannot be dismissed by tapping outside it, so the user must answer.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // This translucent background is later replaced by the black resource set in onStart,
        // which runs after onCreateView.
        setTransParentView();

        btnAccept = (Button) rootView.findViewById(R.id.btn_accept);
        btnReject = (Button) rootView.findViewById(R.id.btn_reject);

        String AGREEMENT_URL = "file:///android_asset/html/agreement_new.html";
        WebView webAgreement = (WebView) rootView.findViewById(R.id.webAgreement);
        webAgreement.loadUrl(AGREEMENT_URL);
        webAgreement.setWebViewClient(webClient);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //set agreement preference here.......
                AppPreferenceManager.getInstance().setAgreedBoolean();
                // The dialog is dismissed before the next dialog is requested from the activity.
                getDialog().dismiss();

                //show next dialog from mainActivity if not logged in to XPS
                if(!AppPreferenceManager.getInstance().getXPSLogineBoolean())
                    ((MainActivityHds)getActivity()).displayDialogueFragment(2);

            }
        });

        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //exit the app ,. as agreemnt not agreed........


             getActivity().finish();

            }
        });


        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the key so the dialog's default back handling does not
                // run.
                boolean retValue =true;

                if (keyCode == KeyEvent.KEYCODE_BACK){
                 //handling back press from agreement dialog..... here and exiting the app............

                    retValue = true;
                  getActivity().finish();

                } else {
                    // Other keys return false and reach the dialog's normal handling.
                    retValue = false;
                }
                return retValue;

            }
        });


        return rootView;
    }

    private void setTransParentView() {
        Drawable drawable = new ColorDrawable(Color.BLACK);
        // An alpha of 10 out of 255 makes this an almost transparent black.
        drawable.setAlpha(10);
        getDialog().getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Returning true for every URL stops the WebView loading links by itself. http and https are
     * reloaded explicitly in the same view, and any other scheme besides mailto does nothing.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                startActivity(mail);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }
    };


    @Override
    public void onStart() {
        // This black resource replaces the drawable set in setTransParentView.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.Black);
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        super.onCreate(savedInstanceState);
    }

}

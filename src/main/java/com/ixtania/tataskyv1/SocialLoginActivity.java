/*
 * Popup that runs a provider sign-in or sign-out page for Facebook or Twitter inside a WebView and
 * reacts when that page redirects. onCreate turns the SOCIAL_ACTION extra into an sActions value,
 * which picks the start page and the success and failure URLs. The WebViewClient watches each
 * navigation; on reaching the success URL it stores the login state in shared preferences, clears
 * cookies on sign-out or opens the next screen after sign-in, then closes. A WebChromeClient feeds
 * page-load progress into the progress bar.
 */
package com.ixtania.tataskyv1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixtania.tataskytab.R;

public class SocialLoginActivity extends BaseScreen {

    Button btn_continue, btn_dismiss;
    WebView webViewSocial;
    private ProgressBar progress;
    CookieSyncManager cookieSyncMngr;
    CookieManager cookieManager;

    EditText editSubsId;
    EditText stbname;
    String webUrl, SUCCESS_URL, FAILURE_URL;

    sActions acts;
    String EUDID = "";

    String calling_activity, social_act;

    SharedPreferences prefs;

    String event_name, service_id;

    /**
     * Constant names must match the SOCIAL_ACTION strings exactly, since they are looked up with
     * valueOf.
     */
    private enum sActions {
        fb_login, fb_logout, twit_login, twit_logout
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.popup_social_login);

        cookieSyncMngr = CookieSyncManager.createInstance(SocialLoginActivity.this);
        cookieManager = CookieManager.getInstance();

        prefs = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

        progress = (ProgressBar) findViewById(R.id.progressBar1);
        progress.setMax(100);

        Bundle extras = getIntent().getExtras();

        EUDID = prefs.getString("DEVICE_EUDID", "");

        calling_activity = extras.getString("CALLING_ACTIVITY");

        // The settings popup passes only the action, so event name and service id stay null then;
        // they are used only when a share screen follows.
        if (!calling_activity.equalsIgnoreCase("PopUpSettingActivity")) {
            event_name = extras.getString("EVENT_NAME");
            service_id = extras.getString("SERVICE_ID");
        }

        social_act = extras.getString("SOCIAL_ACTION");
        // valueOf is exact and case-sensitive, so any string other than the four constant names
        // throws IllegalArgumentException, and a missing extra throws NullPointerException.
        acts = sActions.valueOf(social_act);

        // Each action sets the start page and the URL that marks success; only twit_login has a
        // failure page, and the others leave FAILURE_URL empty.
        switch (acts) {
            case fb_login:
                webUrl = "https://mobileapp.provider.example/ProviderSN/FBRegistrationOauth?eudid=" + EUDID
                        + "&client_id=1";
                SUCCESS_URL = "https://mobileapp.provider.example/ProviderSN/Success.html";
                FAILURE_URL = "";
                break;
            case fb_logout:
                webUrl = "https://mobileapp.provider.example/ProviderSN/Signout?eudid=" + EUDID + "&service=1";
                SUCCESS_URL = "https://mobileapp.provider.example/ProviderSN/Signout1.html";
                FAILURE_URL = "";
                break;
            case twit_login:
                webUrl = "https://mobileapp.provider.example/ProviderSN/RegisterTwitter?client_id=1&eudid=" + EUDID;
                SUCCESS_URL = "https://mobileapp.provider.example/ProviderSN/Success.html";
                FAILURE_URL = "https://mobileapp.provider.example/ProviderSN/Fail.html";
                break;
            case twit_logout:
                webUrl = "https://mobileapp.provider.example/ProviderSN/Signout?eudid=" + EUDID + "&service=2";
                SUCCESS_URL = "https://mobileapp.provider.example/ProviderSN/Signout1.html";
                FAILURE_URL = "";
                break;

            default:
                break;
        }

        webViewSocial = (WebView) findViewById(R.id.webViewSocial);
        WebViewClient webClient = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("url");
                // Matching uses contains, so a redirect to the success page carrying extra query
                // parameters, for example Success.html?x=1, still counts as success.
                if (url.contains(SUCCESS_URL)) {
                    switch (acts) {
                        case fb_login:

                            // commit writes synchronously, so the flag is stored before this
                            // activity finishes.
                            prefs.edit().putBoolean("IS_FB_LOGIN", true).commit();
                            // After Facebook sign-in, GenreActivity leads on to
                            // WhoswatchingActivity, any other caller except the settings popup
                            // opens the Facebook share popup for the same event, and the settings
                            // popup just closes.
                            if (calling_activity.equalsIgnoreCase("GenreActivity")) {
                                Intent intent = new Intent(getApplicationContext(), WhoswatchingActivity.class);
                                // Brings an existing instance of the target activity to the front
                                // instead of creating a second one when it is already in the task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                finish();
                            } else if (!calling_activity.equalsIgnoreCase("PopUpSettingActivity")) {
                                Intent intent = new Intent(getApplicationContext(), ShareOnFbActivity.class);
                                intent.putExtra("EVENT_NAME", event_name);
                                intent.putExtra("SERVICE_ID", service_id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }

                            break;
                        case fb_logout:
                            prefs.edit().putBoolean("IS_FB_LOGIN", false).commit();
                            // Clears every WebView cookie, so the sign-out leaves no stored
                            // session in the WebView for the next sign-in page.
                            cookieManager.removeAllCookie();
                            break;
                        case twit_login:
                            prefs.edit().putBoolean("IS_TWIT_LOGIN", true).commit();

                            if (!calling_activity.equalsIgnoreCase("PopUpSettingActivity")) {
                                Intent intent = new Intent(getApplicationContext(), ShareOnTwitActivity.class);
                                intent.putExtra("EVENT_NAME", event_name);
                                intent.putExtra("SERVICE_ID", service_id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }
                            break;
                        case twit_logout:
                            prefs.edit().putBoolean("IS_TWIT_LOGIN", false).commit();
                            cookieManager.removeAllCookie();
                            break;

                        default:
                            break;
                    }
                    // Runs for every action once the success page is reached, after the stored
                    // state and any follow-up screen have been handled.
                    finish();
                } else if (acts == sActions.twit_login && url.contains(FAILURE_URL)) {
                    finish();
                }

                // Returning false lets the WebView load every URL itself, including the success
                // and failure pages.
                return false;
            }
        };
        webViewSocial.setWebViewClient(webClient);
        webViewSocial.setWebChromeClient(new MyWebViewClient());
        webViewSocial.loadUrl(webUrl);

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down, so it is not used after
        // destruction.
        webViewSocial.destroy();
        super.onDestroy();
    }

    /**
     * Hides the bar once loading completes: 40 sets the bar to 40 and keeps it visible, while 100
     * sets it full and then hides it.
     */
    public void setValue(int progress) {
        this.progress.setProgress(progress);
        if (progress == 100) {
            this.progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class MyWebViewClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int newProgress) {
            // Made visible on every report, so the bar comes back when a later page starts loading
            // after setValue hid it at 100.
            progress.setVisibility(View.VISIBLE);
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}

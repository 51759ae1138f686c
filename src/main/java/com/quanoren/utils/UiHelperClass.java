/*
 * Collects Android UI helpers: keyboard hiding across a view tree, alert dialogs whose OK button
 * also pops a fragment, dismisses a dialog fragment, finishes an activity or opens a login dialog,
 * and conversions of date/time strings. It also holds connectivity checks, one shared progress
 * dialog, and app-update and rate-the-app prompts. The progress dialog sits in a static field, so
 * isRunning and dismiss act on whatever showMyWaitDialog created last, from any instance. Update
 * reminder dates are stored through AppPreferenceManager as "yyyy-MM-dd" strings by dialog buttons
 * and read back by StringtoYYYYMMDD on a later call, so both sides must keep that pattern.
 * isReachable runs an inner AsyncTask and blocks until its HTTP check returns.
 */
package com.quanoren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.activities.BaseActivityHds;
import com.quanoren.fragments.BaseDialogFragment;
import com.quanoren.fragments.BaseFragmentHds;
import com.quanoren.fragments.FrgDialogSelfCareLogin;
import com.quanoren.models.CheckUpdateModel;
import com.quanoren.models.CheckUpdateVersionDetailsModel;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.Global;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nds.tools.Remote.Utils;

/**
 * This class contains common methods required for ui to perform most basic ui
 * operations
 */
public class UiHelperClass {

    /**
     * Shared by every instance: showMyWaitDialog replaces it, and isRunning and dismiss only look
     * at the latest reference stored here.
     */
    public static ProgressDialog myDialog = null;
    /**
     * Used by the update dialogs' click handlers to write reminder dates; the pattern must stay
     * equal to the one StringtoYYYYMMDD parses, or stored reminders read back as null.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;

    public UiHelperClass(Context context) {
        this.context = context;
    }

    /**
     * This Method setupUI is used to handle touch event of root view and hide keyboard.
     */
    public void setupUI(View view, final Activity activity, final DialogFragment dialog,
                        final BaseFragmentHds frg) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // Setting a listener replaces any touch listener the view already had. EditText views
            // are left out so that touching a text field does not close the keyboard it opens.
            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    // A non-null dialog wins over frg; when both are null the fragment overload's
                    // exception is caught inside it, so the touch only leaves a stack trace.
                    if (dialog != null) {
                        UiHelperClass.hideSoftKeyboard(activity, dialog);
                    } else {
                        UiHelperClass.hideSoftKeyboard(activity, frg);
                    }
                    // Returning false leaves the touch unconsumed, so clicks, scrolling and focus
                    // changes still reach the view.
                    return false;
                }

            });
        }

        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Each child gets the same activity, dialog and fragment, so one call on a layout's
            // root covers the whole subtree depth-first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity, dialog, frg);
            }
        }

    }

    /*
     * This Method hideSoftKeyboard is used to hide soft keyboard with given
     * fragment.
     */
    public static void hideSoftKeyboard(Activity activity, BaseFragmentHds frg) {
        // The fragment's root view supplies the window token; before the fragment has a view,
        // getView() is null and the resulting exception is caught, so nothing is hidden.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(frg.getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard for whichever view holds focus; with no focused view getCurrentFocus() is
     * null, the exception is caught and the keyboard stays as it is.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.
                            getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.
                    getCurrentFocus().
                    getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * This Method hideSoftKeyboard is used to hide soft keyboard with given
     * fragment.
     */
    public static void hideSoftKeyboard(Activity activity, DialogFragment dialog) {
        // Same as the fragment variant but takes the token from the DialogFragment's content view;
        // a dialog without a view fails silently the same way.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method isNetworkAvailable is used to check whether internet
     * connection is available or not.
     *
     * @param context - Pass in screen's context
     * @return true/false - returns true if network is available and false if
     * network is not available
     */
    public boolean isNetworkAvailable(Context context) {
        // Stays false unless at least one reported network is in state CONNECTED; the loop does
        // not stop early, but later entries can only set it true again.
        boolean isNetAvalbl = false;
        // The application context is used for the system service, so the caller's context only
        // needs to reach its application.
        ConnectivityManager connectivityMngr = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityMngr.getAllNetworkInfo();
        // A null array is treated as no network and returns false.
        if (netInfo != null) {
            for (int indx = 0; indx < netInfo.length; indx++) {
                if (netInfo[indx].getState() == NetworkInfo.State.CONNECTED) {
                    isNetAvalbl = true;
                }
            }
        }
        return isNetAvalbl;
    }

    /**
     * This Method showMessage is used to show dialog with given message and title
     *
     * @param msg       - text message to be shown
     * @param errorCode - error code appended to the message, if any
     * @param title     - title of the dialog
     * @param context   - context of the current activity
     */
    public void showMessage(String msg, String errorCode, String title,
                            Context context) {

        // The code goes on its own line only when non-empty, e.g. msg "Failed" with errorCode "42"
        // becomes "Failed\nError code:42"; null or "" leaves msg unchanged.
        if (errorCode != null && errorCode.length() > 0) {
            msg = msg + "\nError code:" + errorCode;
        }
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    context);

            alertDialog.setMessage("").setTitle(title);

            // Not cancelable, so back presses and outside touches do not close it; only OK does.
            alertDialog
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

            // Both branches show and adjust the dialog the same way; being offline only adds a log
            // line first.
            if (!new ConnectionDetector(context).isConnectingToInternet()) {
                Utilities.showLogCat("Ifffshowing_popup");
                // show() creates the dialog's views, so hiding the negative button and
                // left-aligning the message text have to come after it.
                AlertDialog alert = alertDialog.show();
                if (alert.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setVisibility(View.GONE);
                }
                ((TextView) alert.findViewById(android.R.id.message))
                        .setGravity(Gravity.LEFT);

            } else {
                AlertDialog alert = alertDialog.show();
                if (alert.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setVisibility(View.GONE);
                }
                ((TextView) alert.findViewById(android.R.id.message))
                        .setGravity(Gravity.LEFT);

            }

        } catch (Exception e) {
            // Any failure while building or showing, such as a context whose window can no longer
            // host a dialog, is only logged and no dialog appears.
            Utilities.showLogCat("AlertDialogExx:: " + e.toString());
        }
    }

    /**
     * Parses both bounds as "H:mm" times of day and compares the current hour and minute against
     * them, all on the same epoch day. It returns true when Global.dayFlag is set and now equals
     * the start or lies strictly between start and end. Example: start "9:00", end "17:30", now
     * 12:05 gives true; at 17:30 exactly it gives false because the end is exclusive. A window
     * crossing midnight, such as "22:00" to "2:00", never matches between the bounds since end is
     * before start.
     */
    public boolean getCompareTime(String startDate, String endDate) {
        boolean isCompared = false;
        Date dateCompareOne = parseDate(startDate);
        Date dateCompareTwo = parseDate(endDate);
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.SECOND);

        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        // Minutes are not zero-padded, e.g. "9:5" at 09:05; parsing still reads it as five minutes
        // because SimpleDateFormat does not require the pattern's digit count when parsing.
        Date currentTime = parseDate(hours + ":" + minutes);

        if (dateCompareOne.compareTo(currentTime) == 0 && Global.dayFlag) {
            return true;
        } else if (dateCompareOne.before(currentTime)
                && dateCompareTwo.after(currentTime) && Global.dayFlag) {
            return true;
        } else {
            return isCompared;

        }

    }

    /**
     * Uses the default locale and time zone; because only hour and minute are parsed, every result
     * falls on the epoch day, which keeps comparisons between parsed values purely time-of-day.
     */
    private Date parseDate(String date) {
        SimpleDateFormat inputParser = new SimpleDateFormat("H:mm");
        Date dateObj = null;
        try {
            // Input not matching "H:mm" prints a stack trace and leaves the method returning null.
            dateObj = inputParser.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateObj;
    }

    /**
     * Parses an English "yyyy-MM-dd h:mm a" string and rebuilds it as day, month abbreviation and
     * 12-hour time. The "dd " and "MMM " patterns each keep a trailing space and the concatenation
     * adds another, so the parts are separated by two spaces.
     */
    public String getMoreInfoStartTime(String strStrtTime) {
        SimpleDateFormat inputParser = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
        Date dateObj = null;

        try {
            dateObj = inputParser.parse(strStrtTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This formatter and the day and month ones below use the device's default locale, so
        // month names and AM/PM markers follow it even though the input must be English.
        SimpleDateFormat mainFormat = new SimpleDateFormat("h:mm a");

        String newTime="";
        String date="";
        String month="";

        newTime = mainFormat.format(dateObj);
        date = new SimpleDateFormat("dd ").format(dateObj);
        month = new SimpleDateFormat("MMM ").format(dateObj);

        return date + " " + month + " " + newTime;
    }

    /**
     * The current time is formatted through the same pattern and parsed back, truncating it to the
     * minute so both sides have equal precision. Returns true only when the start is strictly
     * later. Example: a start of 9:30 PM checked at 9:30:45 PM compares equal and returns false;
     * at 9:29 PM it returns true.
     */
    public boolean getReminderStatus(String strStrtTime) {
        SimpleDateFormat inputParserPgDate = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        String strCurrDate = inputParserPgDate.format(calendar.getTime());

        Date dateObj = null;
        Date currdateObj = null;

        try {
            dateObj = inputParserPgDate.parse(strStrtTime);
            currdateObj = inputParserPgDate.parse(strCurrDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (dateObj.compareTo(currdateObj) > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Keeps only the time of day of an English "yyyy-MM-dd h:mm a" string, e.g. "9:05 PM"; the
     * output uses the default locale's AM/PM markers.
     */
    public String getReminderHoursMins(String strStrtTime) {
        SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
        Date dateObj = null;
        try {
            dateObj = desiredFormat.parse(strStrtTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat mainFormat = new SimpleDateFormat("h:mm a");

        String newTime = mainFormat.format(dateObj);

        return newTime;
    }


    /**
     * get() blocks the calling thread until the background GET finishes. The result is true only
     * when the task saw HTTP 200 and read the body; any failure, including interruption or an
     * execution error, leaves false.
     */
    public boolean isReachable() {
        boolean isReachable = false;
        try {
            descriptionAsynTask dAsynT = new descriptionAsynTask(Utils.urlip);
            dAsynT.execute();
            isReachable = dAsynT.get();

        } catch (Exception e) {
            Utilities.showLogCat("Exception:: " + e.toString());
        }
        return isReachable;
    }

    /**
     * Start and end alpha are equal, zero duration and fill-after keep the view drawn at that
     * alpha, e.g. 0.5f draws it half transparent. The view's own alpha property is not changed;
     * clearing the animation restores the normal drawing.
     */
    public void setAlphaAnim(View v, float alphaVal) {
        AlphaAnimation alpha = new AlphaAnimation(alphaVal, alphaVal);
        alpha.setDuration(0); // Make animation instant
        alpha.setFillAfter(true); // Tell it to persist after the animation
        // ends
        v.startAnimation(alpha);
    }

    /**
     * Reads versionName from the package manager for the caller's own package.
     */
    public String getAppVersion(Context mContext) {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;

        return version;
    }

    /**
     * Builds the message like showMessage, then shows nothing at all when the activity is already
     * finishing, since a dialog cannot be shown there.
     */
    public void showMessageAndFinishFragment(String msg, String errorCode,
                                             Activity act, final BaseFragmentHds frg) {

        if (errorCode != null && errorCode.length() > 0) {
            msg = msg + "\nError code:" + errorCode;
        }

        if (!act.isFinishing()) {
            final AlertDialog.Builder builderErrorSTB = new AlertDialog.Builder(
                    act);

            builderErrorSTB.setMessage("").setTitle("");

            builderErrorSTB
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                // Cancel runs first, then the top fragment is removed through frg;
                                // a null frg only closes the dialog.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    if (frg != null) {
                                        frg.removeTopfragment();
                                    }
                                }
                            });
            // The message view exists once show() returns, so its gravity is set between the two
            // show calls.
            AlertDialog alertDialog = builderErrorSTB.show();
            ((TextView) alertDialog.findViewById(android.R.id.message))
                    .setGravity(Gravity.LEFT);
            alertDialog.show();
        }
    }

    /**
     * Same flow as showMessageAndFinishFragment, but OK dismisses the given DialogFragment instead
     * of removing a fragment.
     */
    public void showMessageAndFinishDialogfragment(String msg, String errorCode,
                                                   Activity act, final DialogFragment frg) {

        if (errorCode != null && errorCode.length() > 0) {
            msg = msg + "\nError code:" + errorCode;
        }

        if (!act.isFinishing()) {
            final AlertDialog.Builder builderErrorSTB = new AlertDialog.Builder(
                    act);

            builderErrorSTB.setMessage("").setTitle("");

            builderErrorSTB
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    if (frg != null) {
                                        frg.dismiss();
                                    }
                                }
                            });
            AlertDialog alert = builderErrorSTB.show();
            ((TextView) alert.findViewById(android.R.id.message))
                    .setGravity(Gravity.LEFT);
            // Any negative button is hidden so only OK remains.
            if (alert.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setVisibility(View.GONE);
            }
            alert.show();
        }
    }

    /**
     * Unlike the other variants there is no isFinishing check, so the dialog is shown even for a
     * finishing activity.
     */
    public void showMessageAndFinishAndShowLogin(String msg, String errorCode,
                                                 final Activity act, final BaseDialogFragment frg) {

        if (errorCode != null && errorCode.length() > 0) {
            msg = msg + "\nError code:" + errorCode;
        }

        AlertDialog.Builder builderErrorSTB = new AlertDialog.Builder(
                act);

        builderErrorSTB.setMessage("").setTitle("");

        builderErrorSTB
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // OK dismisses frg when present and then shows a new
                            // FrgDialogSelfCareLogin through the activity's fragment manager. act
                            // must be a BaseActivityHds, or the cast fails at click time.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (frg != null) {
                                    frg.dismiss();
                                }
                                FrgDialogSelfCareLogin scrSelfCareLoginPopUp =
                                        new FrgDialogSelfCareLogin();
                                scrSelfCareLoginPopUp.show(((BaseActivityHds) act)
                                        .getFragmentManager(), "");
                            }
                        });

        AlertDialog alertDialog = builderErrorSTB.create();

        alertDialog.show();

    }

    /**
     * Takes no error code; frg must be non-null because the OK handler calls removeTopfragment on
     * it unconditionally.
     */
    public void showMessageAndRedirectToLand(String msg,
                                             Context cntext, final BaseFragmentHds frg) {

        AlertDialog.Builder builderErrorSTB = new AlertDialog.Builder(cntext);

        builderErrorSTB.setMessage("").setTitle("");
        builderErrorSTB
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                frg.removeTopfragment();
                            }
                        });
        AlertDialog alertDialog = builderErrorSTB.create();
        alertDialog.show();

    }

    /**
     * The message is built like the other variants; on OK the activity itself is finished, and
     * nothing is shown if it is already finishing.
     */
    public void showMessageAndFinishAct(String msg, String errorCode,
                                        final Activity act) {

        if (errorCode != null && errorCode.length() > 0) {
            msg = msg + "\nError code:" + errorCode;
        }

        if (!act.isFinishing()) {
            final AlertDialog.Builder builderErrorSTBs = new AlertDialog.Builder(
                    act);

            builderErrorSTBs.setMessage("").setTitle("");

            builderErrorSTBs
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    act.finish();
                                }
                            });
            AlertDialog alertDialog = builderErrorSTBs.show();
            ((TextView) alertDialog.findViewById(android.R.id.message))
                    .setGravity(Gravity.LEFT);
            alertDialog.show();
        }
    }

    /**
     * ProgressDialog.show creates and shows an indeterminate dialog styled with NewDialog, and
     * setCancelable(false) keeps the back key from closing it. The reference goes into the static
     * field; if creation throws, the error is logged and the field keeps its previous dialog.
     */
    public void showMyWaitDialog(Context context) {
        try {
            myDialog = ProgressDialog.show(new ContextThemeWrapper(context,
                    R.style.NewDialog), "", "Loading...", true);
            myDialog.setCancelable(false);
            myDialog.show();
        } catch (Exception e) {
            Utilities.showLogCat("diaExxx:: " + e.toString());
        }
    }

    /**
     * False when no dialog was ever created or the latest one has been dismissed.
     */
    public boolean isRunning() {
        return myDialog != null && myDialog.isShowing();
    }

    /**
     * Only the most recent dialog is dismissed; dismissing one that is not showing is harmless.
     */
    public void dismiss() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    /**
     * Form-encodes with URLEncoder, e.g. "a b&c" becomes "a+b%26c". UTF-8 is always supported, so
     * the catch path that would return null does not occur in practice.
     */
    public String getUTFEncoded(String baseString) {
        String encodedString = null;
        try {
            encodedString = URLEncoder.encode(baseString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;
    }


    /**
     * Looks only at the Wi-Fi network type; mobile or other connections do not count.
     */
    public boolean isWiFiAvailable(Context pContext) {
        ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return mWifi.isConnected();

    }

    /**
     * Schedules the next rate prompt 7 days from now when no stamp is stored (0), else 15 days,
     * and stores it. The product is computed in int before widening: 15 * 24 * 3600000 =
     * 1,296,000,000 fits, but any count above 24 days would overflow int, so widen to long before
     * raising it.
     */
    public long setRateTheAppTimeStamp() {
        int totalDaysRTAReminder = 0;
        Date dateRTA = new Date(System.currentTimeMillis());

        if (AppPreferenceManager.getInstance().getTimeStmpForrateTheApp() == 0) {
            totalDaysRTAReminder = 7;//first time
        } else {
            totalDaysRTAReminder = 15;//next reminder
        }

        long currentTime = dateRTA.getTime();
        long reminderTimeStamp = currentTime + (totalDaysRTAReminder * 24 * 3600000);//days to milliseconds

        AppPreferenceManager.getInstance().setTimeStmpForrateTheApp(reminderTimeStamp);

        return reminderTimeStamp;
    }

    /**
     * Shows a full-screen translucent dialog with rate-now, rate-later and no-thanks buttons.
     * Rating now or declining stops future prompts through setShowRateTheApp(false); later and
     * back both push the next prompt out with setRateTheAppTimeStamp.
     */
    private void showRateTheApp(final Context context) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_rate_app);

        final Button btn_ratenow = (Button) dialog.findViewById(R.id.btn_rate_it_now);
        final Button btn_ratelater = (Button) dialog.findViewById(R.id.btn_rate_later);
        final Button btn_norate = (Button) dialog.findViewById(R.id.btn_no_thanks);

        btn_ratenow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferenceManager.getInstance().setShowRateTheApp(false);
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app; if no app handles it, the fallback
                    // opens the store's web page for the same package id.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                dialog.cancel();
            }
        });
        btn_ratelater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRateTheAppTimeStamp();
                dialog.cancel();
            }
        });
        btn_norate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppPreferenceManager.getInstance().setShowRateTheApp(false);
                dialog.cancel();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    setRateTheAppTimeStamp();
                    dialog.dismiss();
                }
                // Returning true for every key consumes them all, so only back does anything while
                // this dialog is up.
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Every branch, default included, assigns the same densityDpi, so the result is simply that
     * value, e.g. 240 on a DENSITY_HIGH screen.
     */
    public int getDpDimention(Context con) {
        int dpDimen = 0;
        switch (con.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                dpDimen = con.getResources().getDisplayMetrics().densityDpi;
                break;
            case DisplayMetrics.DENSITY_LOW:
                dpDimen = con.getResources().getDisplayMetrics().densityDpi;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dpDimen = con.getResources().getDisplayMetrics().densityDpi;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                dpDimen = con.getResources().getDisplayMetrics().densityDpi;
                break;
            default:
                dpDimen = con.getResources().getDisplayMetrics().densityDpi;
                break;
        }

        return dpDimen;
    }

    /**
     * Converts English 12-hour date-time to 24-hour, e.g. time "9:05 PM" becomes "21:05" and
     * "12:10 AM" becomes "00:10", with the date part kept.
     */
    public String getDatetimeIn24hrs(String strStartTime) {
        final SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.ENGLISH);
        Date time = null;
        try {
            time = inputFormat.parse(strStartTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String d = outputFormat.format(time);

        return d.toString();
    }


    /**
     * Shows the update dialog depending on the installed app version:
     * installed version < minimum version = forced update message,
     * installed version < current version = optional update message once the reminder date is reached.
     *
     * @param context
     * @param minVersion
     * @param currVersion
     */
    public void showUpdateDialogue(Context context, String minVersion, String currVersion) {

        // Dismissing any showing wait dialog first keeps it from sitting over the update prompt.
        if (isRunning()) {
            dismiss();
        }

        //Minimum App Version
        String strMinVer = minVersion.replace(".", "");
        // Versions are compared as integers after removing the dots, e.g. "1.2.3" becomes 123. The
        // number of digits therefore matters: "1.10" (110) is greater than "1.9" (19).
        int minVerIntVal = Integer.parseInt(strMinVer);

        //Current App Version
        String strCurVer = currVersion.replace(".", "");
        int currVerIntVal = Integer.parseInt(strCurVer);

        //Installed App Version
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // ".00" is appended before the dots are removed, e.g. versionName "1.2" becomes 1200; a
        // server value of "1.3.00" gives 1300 and compares as newer.
        String strappVer = (pInfo.versionName + ".00").replace(".", "");
        int appVerIntVal = Integer.parseInt(strappVer);


        //Current Date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting today as "yyyy-MM-dd" and parsing it back drops the time of day, so the
        // comparison with the stored reminder is by whole days.
        final Date todayDate = StringtoYYYYMMDD(sdf.format(Calendar.getInstance().getTime().getTime()));

        //Next Reminder Date
        String nextNotifDate = AppPreferenceManager.getInstance().getReminderDate();
        // An empty or unparsable stored reminder gives null here.
        final Date nextDate = StringtoYYYYMMDD(nextNotifDate);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Below the minimum version the dialog is not cancelable and has only OK, which records
        // today as the reminder date.
        if (appVerIntVal < minVerIntVal) {
            //Minimum Version Compare with current version
            //App Update required in minVerString do not allow user, Skip Version Button not required
            builder.setMessage("").setTitle("Update info");

            builder.setMessage(
                    "New version of Tata Sky Mobile is now available. "
                            + "You will no longer be able to access the current application.")
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    Calendar calendar = Calendar.getInstance();
                                    String nextDate = sdf.format(calendar.getTime());
                                    AppPreferenceManager.getInstance().setReminderDate(nextDate);
                                }
                            });

            builder.show();
        } else if (appVerIntVal < currVerIntVal && appVerIntVal
                >= minVerIntVal) {
            // The optional prompt appears only when the installed version is at least the minimum
            // and below the current one, and today is on or after the reminder date. Example:
            // minimum 100, current 120, installed 110 prompts; installed 120 or more shows
            // nothing.
            if (todayDate.compareTo(nextDate) == 0 || todayDate.compareTo(nextDate)
                    > 0) {//current date is on or after the reminder date then allow update

                //Minimun Version Compare with current version
                //App Update required in minVerString allow user, Skip Version Button required
                builder.setMessage("").setTitle("Update info");

                builder.setMessage(
                        "New version of Tata Sky Mobile is now available.")
                        .setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        String setCurrDateStr = sdf.format(todayDate.getTime());
                                        String setNextDateStr = sdf.format(nextDate.getTime());
                                    }
                                });
                // Cancel moves the reminder seven days ahead, so later calls skip the optional
                // prompt until that day.
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_YEAR, 7);
                                String nextDate = sdf.format(calendar.getTime());
                                AppPreferenceManager.getInstance().setReminderDate(nextDate);
                                dialog.cancel();
                            }

                        });
                builder.show();

            }
        }
    }


    /**
     * Logs the input and parses it as "yyyy-MM-dd", giving midnight in the default time zone. Any
     * failure, including null input, is logged and returns null, which the update logic treats as
     * having no reminder. Parsing is lenient, so out-of-range fields roll over instead of failing.
     */
    public Date StringtoYYYYMMDD(String strDate) {
        Utilities.showLogCat("StringtoYYYYMMDD:: " + strDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = null;
        try {
            //Convert String Date to Date Format
            todayDate = sdf.parse(strDate);

        } catch (Exception e) {
            Utilities.showLogCat("StringtoYYYYMMDDExx:: " + e.toString());
        }
        return todayDate;
    }

    /**
     * The message always gets the "You Clicked at " prefix and is shown for the long duration.
     */
    public void showToast(Context context, String msg) {

        Toast.makeText(context, "You Clicked at " + msg, Toast.LENGTH_LONG).show();
    }

    public void appUpDateResponsedDecisionBuilder(final Context context, final CheckUpdateModel checkUpdate) {
        final Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only an errorCode equal to "200", ignoring case, leads to a dialog; any other code shows
        // nothing. Both branches show the first versionDetails entry, so the list must not be
        // empty.
        if (checkUpdate.errorCode.equalsIgnoreCase("200")) {
            final List<CheckUpdateVersionDetailsModel> verDetails = checkUpdate.versionDetails;

            if (checkUpdate.forcedUpdate) {
                // When forcedUpdate = true

                builder.setTitle(checkUpdate.appTitle);
                // The forced dialog is not cancelable, spans the screen width, and its title text
                // is set through the layout's txt_title view.
                builder.setContentView(R.layout.dialog_update);
                builder.setCancelable(false);
                // Layout params are copied from the window's current attributes and set on the
                // window after show() at the end of this branch.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(builder.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ((TextView) builder.findViewById(R.id.txt_message)).setText(verDetails.get(0).appDescription);
                ((TextView) builder.findViewById(R.id.txt_title)).setText(checkUpdate.appTitle);
                Button btnUpdateNow = (Button) builder.findViewById(R.id.btn_update_now);
                btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores today as the reminder, opens appUrl, then finishes the screen;
                        // context must be an Activity for that last cast.
                        builder.dismiss();
                        Calendar calendar = Calendar.getInstance();
                        String nextDate = sdf.format(calendar.getTime());
                        AppPreferenceManager.getInstance().setReminderDate(nextDate);
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkUpdate.appUrl)));
                        ((Activity) context).finish();

                    }
                });
                // Remind-later, later and both divider lines are hidden, leaving update-now as the
                // only way out.
                Button btnRemindLater = (Button) builder.findViewById(R.id.btn_remind_later);
                btnRemindLater.setVisibility(View.GONE);
                View view1 = builder.findViewById(R.id.view_line1);
                view1.setVisibility(View.GONE);
                View view2 = builder.findViewById(R.id.view_line2);
                view2.setVisibility(View.GONE);
                Button btnLater = (Button) builder.findViewById(R.id.btn_later);
                btnLater.setVisibility(View.GONE);
                builder.show();
                builder.getWindow().setAttributes(lp);
            } else {

                try {
                    // Show again when no reminder is stored or the reminder interval has passed
                    Date reminderDay = StringtoYYYYMMDD(AppPreferenceManager.getInstance().getReminderDate());
                    // Shown when no reminder timestamp is stored, the stored reminder date is
                    // missing or unparsable, or today is not before that date. Example:
                    // remind-later on one day sets the date two days ahead, so calls on the next
                    // day stay silent and the prompt returns on the second day.
                    if (AppPreferenceManager.getInstance().getAppUpdateReminderDate() == 0
                            || reminderDay == null
                            || !StringtoYYYYMMDD(sdf.format(new Date())).before(reminderDay)) {
                        builder.setContentView(R.layout.dialog_update);
                        builder.setCancelable(false);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(builder.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        ((TextView) builder.findViewById(R.id.txt_message)).setText(verDetails.get(0).appDescription);
                        ((TextView) builder.findViewById(R.id.txt_title)).setText(checkUpdate.appTitle);
                        Button btnUpdateNow = (Button) builder.findViewById(R.id.btn_update_now);
                        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Unlike the forced branch, update-now here stores no reminder
                                // before opening appUrl and finishing the activity.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkUpdate.appUrl)));
                                ((Activity) context).finish();
                            }
                        });
                        Button btnRemindLater = (Button) builder.findViewById(R.id.btn_remind_later);
                        btnRemindLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Remind-later waits two days; it also stores the current millis
                                // so the zero-timestamp check above no longer triggers the prompt.
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_YEAR, 2);
                                String nextDate = sdf.format(calendar.getTime());
                                AppPreferenceManager.getInstance().setReminderDate(nextDate);
                                AppPreferenceManager.getInstance().setAppUpdateReminderDate(System.currentTimeMillis());
                                builder.dismiss();
                            }
                        });

                        Button btnLater = (Button) builder.findViewById(R.id.btn_later);
                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Later waits seven days and also stores the current millis, the
                                // same way as remind-later.
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_YEAR, 7);
                                String nextDate = sdf.format(calendar.getTime());
                                AppPreferenceManager.getInstance().setReminderDate(nextDate);
                                AppPreferenceManager.getInstance().setAppUpdateReminderDate(System.currentTimeMillis());
                                builder.dismiss();
                            }
                        });
                        builder.show();
                        builder.getWindow().setAttributes(lp);
                    }
                } catch (Exception e) {
                    // Any failure in the optional branch, such as a missing view in the layout, is
                    // only logged and no dialog appears.
                    Utilities.showLogCat("Exx:: " + e.toString());
                }

            }
        }
    }


    /**
     * Sends a GET to the given URL off the main thread and reports true only when the server
     * answered 200 and the whole body was read; the body itself is not kept.
     */
    private class descriptionAsynTask extends AsyncTask<Void, Void, Boolean> {

        private InputStream is = null;
        private String json = "";
        private String url = "";
        private int responseCode;

        public descriptionAsynTask(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isConnected = false;
            HttpURLConnection con = null;

            try {
                URL obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                //add request header
                con.setRequestProperty("User-Agent", "Mozilla/5.0");

                // getResponseCode connects and sends the request; network failures throw here and
                // end in the catch below.
                responseCode = con.getResponseCode();

                // Any status other than 200 is logged and leaves the result false.
                if (responseCode == 200) {
                    // Lines are read with the default charset and joined without line breaks; the
                    // reader is closed in finally even if a read fails.
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }

                    String respone = response.toString();
                    // Set only after the full body has been read, so a failure partway through
                    // leaves false.
                    isConnected = true;

                } else {
                    Utilities.showLogCat("GET request not worked");
                }

            } catch (Exception e) {
                Utilities.showLogCat("Exx:GET: " + e.toString());
            } finally {
                // The connection is released on every path, success or exception.
                if (con != null) {
                    con.disconnect();
                }
            }

            return isConnected;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only logs; isReachable takes its value from get(), not from this callback.
            if (result) {
                if (responseCode == 200) {
                    Utilities.showLogCat("iffff:: " + responseCode);

                } else {
                    Utilities.showLogCat("elseeee:: " + responseCode);
                }
            }
        }

    }
}

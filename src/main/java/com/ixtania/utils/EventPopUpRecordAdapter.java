/*
 * Binds a list of Tvmodel events to list_record_event rows, each showing the programme name, a
 * 12-hour start time and the duration, plus three buttons. The more-info button opens
 * FrgDialogMoreInfo with the event's service, channel, event and group identifiers. The series and
 * single-record buttons each build a GET request and run it through HttpResponseAsyncTaskSeries
 * with this adapter as listener. The reply comes back to onAsyncRespose, which shows the server's
 * msg, or a no-internet message when the body is empty.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.quanoren.fragments.FrgDialogMoreInfo;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ConnectionDetector;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.AsyncTaskResponse;
import com.ixtania.Model.Tvmodel;
import com.ixtania.tataskytab.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class EventPopUpRecordAdapter extends ArrayAdapter<Tvmodel> implements HttpResponseAsyncTaskSeries.OnAsyncRequestComplete {

    /**
     * Time of the last accepted more-info click, from SystemClock.elapsedRealtime. It is shared by
     * every row, so a click on one row blocks more-info clicks on all rows for 1000 ms.
     */
    private long mLastClickTime = 0;
    private Activity _context;
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    String _chId;
    int _dNum;
    String _serId;
    boolean disableCurrentEvnt = true;
    /**
     * Backing list read directly by getCount and getView; it is the same list passed to
     * ArrayAdapter, so changes to it show through both.
     */
    private List<Tvmodel> evntModel;

    /**
     * The layout given to super does not shape the rows, because getView inflates
     * list_record_event itself.
     */
    public EventPopUpRecordAdapter(Activity context, String chid, String srId, List<Tvmodel> evntModel,
                                   int dnum) {
        super(context, R.layout.line_subgenre_top, evntModel);
        this._context = context;
        this._chId = chid;
        this._serId = srId;
        this._dNum = dnum;
        this.evntModel = evntModel;
        Utilities.showLogCat("_serId:: " + _serId);
    }

    public void toggleSelected(int pos) {
        for (int i = 0; i < selectedIds.size(); i++) {
            selectedIds.remove(i);
        }
        selectedIds.add(pos);
        notifyDataSetChanged();
    }

    public int getCount() {
        return evntModel.size();
    }

    public Tvmodel getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Turns an hour.minute string into 12-hour text: "14.05" becomes "14:05", is parsed with H:mm
     * and is formatted with h:mm a, giving "2:05 PM" with the AM/PM marker of the default locale.
     * If parsing fails, the stack trace is printed, dateObj stays null and format throws a
     * NullPointerException to the caller.
     */
    public String convertInto12hrs(String programStartTime) {
        String time = programStartTime.replace(".", ":");
        SimpleDateFormat df = new SimpleDateFormat("H:mm");
        Date dateObj = null;
        try {
            dateObj = df.parse(time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        df = new SimpleDateFormat("h:mm a");
        return df.format(dateObj);
    }

    // Converting decimal to minutes
    public int decimalToMin(String str) {
        // Splits on a literal dot, so "14.05" gives 14 * 60 + 5 = 845. Input without a dot throws
        // ArrayIndexOutOfBoundsException at gArr[1], and non-digit parts throw
        // NumberFormatException.
        String gArr[] = str.split("\\.");
        int hour = Integer.parseInt(gArr[0]);
        int min = Integer.parseInt(gArr[1]);
        return ((hour * 60) + min);
    }

    /**
     * Caches a row's views so that a recycled row skips findViewById; it is stored as the row's
     * tag.
     */
    static class ViewHolder {
        protected TextView title;
        protected TextView timeInfo;
        protected ImageView ivRemRecord;
        protected ImageView ivMoreInfo;
        protected ImageView ivSeriesRec;
    }

    /**
     * Reuses the recycled row when one is given; otherwise it inflates list_record_event and
     * attaches a new ViewHolder. Text, colours, images and listeners are all set again on every
     * call, because a recycled row still carries the previous event's state.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View retval = view;
        if ((retval == null)) {
            LayoutInflater inflator = _context.getLayoutInflater();
            retval = inflator.inflate(R.layout.list_record_event, null);
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.title = (TextView) retval.findViewById(R.id.txtEventName);
            viewHolder.timeInfo = (TextView) retval.findViewById(R.id.txtTimeInfo);
            viewHolder.ivMoreInfo = (ImageView) retval.findViewById(R.id.imgMore);
            retval.setTag(viewHolder);
            viewHolder.ivRemRecord = (ImageView) retval.findViewById(R.id.imgRecord);
            viewHolder.ivSeriesRec = (ImageView) retval.findViewById(R.id.imgSeriesRecord);
        }

        // Final copies of this position's identifiers, so that the listeners created below send
        // this event's values. Each bind replaces those listeners when the row is recycled.
        final String chId = this._chId;
        final String evntId = evntModel.get(position).getEventId();
        final String serId = _serId;
        final String gt = evntModel.get(position).getGroupType();
        final String gk = evntModel.get(position).getGroupKey();
        final String gi = evntModel.get(position).getGroupId();

        final ViewHolder holder = (ViewHolder) retval.getTag();

        holder.title.setTextColor(_context.getResources().getColor(R.color.White));
        holder.timeInfo.setTextColor(_context.getResources().getColor(R.color.Grey));

        holder.title.setText(evntModel.get(position).getProgrammName());
        // Duration is parsed to int before display, so "030" shows as 30 mins; a non-numeric
        // duration throws NumberFormatException here.
        holder.timeInfo.setText("Starts " + convertInto12hrs(evntModel.get(position).getProgramStartTime()) + " Duration " + Integer.parseInt(evntModel.get(position).getDuration()) + " mins");
        holder.ivMoreInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Utilities.showLogCat("ivMoreInfo::clicked ");
                // Analytics are initialised and a RECORD event is sent on each accepted click,
                // before the dialog opens.
                String mSubscriberId= AppPreferenceManager.getInstance().getSubscriberId();
                AnalyticsWrapperInterfaceImpl.getInstance(_context,mSubscriberId).initAnalytics();
                AnalyticsWrapperInterfaceImpl.getInstance(_context,mSubscriberId).sendAnalytics("RECORD", "SESSIONEXIT", "MOREINFO");

                Utilities.flagSearchShare = false;
                FrgDialogMoreInfo popUpMoreInfoDialog = new FrgDialogMoreInfo();
                Bundle args = new Bundle();

                // Hands the row's identifiers to the dialog under these keys; for events without a
                // group the group values can be empty strings.
                args.putString("SERVICE_ID", serId);
                args.putString("CH_ID", chId);
                args.putString("EVENT_ID", evntId);
                args.putString("GROUP_TYPE", gt);
                args.putString("GROUP_KEY", gk);
                args.putString("GROUP_ID", gi);

                popUpMoreInfoDialog.setArguments(args);
                popUpMoreInfoDialog.show(_context.getFragmentManager(),"");
            }
        });

        Calendar rightNow = new GregorianCalendar();
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int min = rightNow.get(Calendar.MINUTE);
        String hourStr = hour+"";
        String minStr = min+"";
        String str = hourStr + "." + minStr;
        int time = decimalToMin(str);
        int elapsedTimeInCurretLocation = decimalToMin(evntModel.get(position).getProgramStartTime());

        // An empty group type means the event has no series, so the series button is dimmed to 30%
        // and loses its listener and clickability. This reset is needed because a recycled row may
        // still hold a series listener from an earlier event.
        if (evntModel.get(position).getGroupType().equalsIgnoreCase("")) {
            holder.ivSeriesRec.setAlpha(0.3f);
            holder.ivSeriesRec.setOnClickListener(null);
            holder.ivSeriesRec.setClickable(false);

        } else {
            holder.ivSeriesRec.setAlpha(1f);
            holder.ivSeriesRec.setClickable(true);
            holder.ivSeriesRec.setImageResource(R.drawable.ic_series_record);
            holder.ivSeriesRec.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (new ConnectionDetector(_context).isConnectingToInternet()) {
                        // The series request carries the group key, type and id. Only spaces are
                        // then encoded, as %20.
                        String url = "https://mobileapp.booking.example/RemoteBooking/record?appId=YOUR_APP_ID&subId=" + AppPreferenceManager.getInstance().getSubscriberId() + "&serviceId="
                                + serId + "&eventId=" + evntId + "&groupKey=" + gk + "&groupType=" + gt + "&groupId=" + gi;


                        url = url.replaceAll(" ", "%20");
                        Utilities.showLogCat("Url:: " + url);
                        // Request code 4001 is used for both series and single recordings; the
                        // reply arrives in onAsyncRespose of this adapter.
                        HttpResponseAsyncTaskSeries task = new HttpResponseAsyncTaskSeries(EventPopUpRecordAdapter.this, _context, "GET", false, 4001, true);
                        task.execute(new String[]{url});
                    } else {
                        ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(_context.getString(R.string.ma_no_internet),
                                "0xfd2007", "", _context);
                    }
                }
            });
        }
        holder.ivRemRecord.setImageResource(R.drawable.btn_rmt_rec);
        holder.ivRemRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SharedPreferences prefsLoginInfo = _context
                        .getSharedPreferences(_context.getPackageName(), Context.MODE_PRIVATE);
                String sub_id;
                if (!prefsLoginInfo.getString("SUB_ID", "")
                        .equalsIgnoreCase("000")) {
                    sub_id = prefsLoginInfo.getString("SUB_ID", "");
                }

                // Treats the device as online if any entry from getAllNetworkInfo is CONNECTED.
                // ConnectionDetector is consulted only after that, so both checks must pass before
                // a request is sent, and each failure shows a different message.
                boolean isInternet = false;
                ConnectivityManager mgr = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo[] info = mgr.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            isInternet = true;
                        }
                    }
                }
                if (isInternet) {
                    if (new ConnectionDetector(_context).isConnectingToInternet()) {
                        // A single-event recording sends empty groupKey, groupType and groupId,
                        // which sets it apart from the series request.
                        String url = "https://mobileapp.booking.example/RemoteBooking/record?appId=YOUR_APP_ID&subId=" + AppPreferenceManager.getInstance().getSubscriberId() + "&serviceId=" + serId + "&eventId=" + evntId + "&groupKey=&groupType=&groupId=";
                        url = url.replaceAll(" ", "%20");

                        Utilities.showLogCat("Url " + url);
                        HttpResponseAsyncTaskSeries task = new HttpResponseAsyncTaskSeries(EventPopUpRecordAdapter.this, _context, "GET", false, 4001, true);
                        task.execute(new String[]{url});
                    } else {
                        ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(_context.getString(R.string.ma_no_internet),
                                "0xfd2007", "", _context);
                    }
                } else {
                    // With no connected network, shows a non-cancelable alert with one OK button.
                    // The message view is looked up after show(), because it exists only once the
                    // dialog is built, and it is then centred.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
                    String message = "Please check your internet connection and try again. 0xfd2007";
                    dialog.setMessage("").setTitle("");
                    dialog.setMessage(message).setCancelable(false).
                            setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = dialog.show();
                    TextView messageText = (TextView) alert
                            .findViewById(android.R.id.message);
                    messageText.setGravity(Gravity.CENTER);
                    alert.show();
                }
            }
        });

        return retval;
    }

    /**
     * Handles the reply to both record requests. A non-empty body is parsed as JSON and its msg is
     * shown, while status is only logged; an empty body is treated as no connectivity. Malformed
     * JSON, missing keys or a null body throw, and the exception is caught and only logged, so the
     * user sees no message.
     */
    public void onAsyncRespose(AsyncTaskResponse response) {
        try {
            if(!response.getResponse().equalsIgnoreCase("")) {
                JSONObject job = new JSONObject(response.getResponse().toString());
                String status = job.getString("status");
                String msg = job.getString("msg");
                ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(msg, "", "", _context);
                Utilities.showLogCat(status + " :Response: " + msg);
            }else {
                ReferenceWraper.getRefrenceWraper(_context).getuiHelperClass(_context).showMessage(_context.getString(R.string.ma_no_internet),
                        "0xfd2007", "", _context);
            }
        } catch (Exception e) {
            Utilities.showLogCat(" :Exx: " + e.toString());
        }
    }

}

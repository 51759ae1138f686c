/*
 * Binds a list of Tvmodel events to a freshly inflated list_ch_popup_event row for each position,
 * showing the programme name and "Starts <12-hour time> Duration <n> mins" in white. Its time
 * formatting and minute conversion match those of the record adapter. No click handling is
 * attached to the rows here.
 */
package com.ixtania.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtania.Model.Tvmodel;
import com.ixtania.tataskytab.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventPopUpSearchAdapter extends ArrayAdapter<Tvmodel> {

    Context context;
    String _chId;
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    private List<Tvmodel> evntModel;

    /**
     * The given list is both passed to ArrayAdapter and kept in evntModel, which getCount and
     * getView read directly.
     */
    public EventPopUpSearchAdapter(Context context, String chid,
                                   List<Tvmodel> evntModel) {
        super(context, R.layout.line_subgenre_top, evntModel);
        this.context = context;
        this._chId = chid;
        this.evntModel = evntModel;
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
     * Same conversion as in the record adapter: "9.30" becomes "9:30 AM"; unparsable input leaves
     * dateObj null, and format then throws.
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
        // "20.15" gives 20 * 60 + 15 = 1215; input without a dot or with non-digit parts throws.
        String gArr[] = str.split("\\.");
        int hour = Integer.parseInt(gArr[0]);
        int min = Integer.parseInt(gArr[1]);
        return ((hour * 60) + min);
    }

    /**
     * Inflates a new row on every call and ignores the recycled view, so no row state carries over
     * between positions.
     */
    public View getView(int position, View view, ViewGroup parent) {
        View retval = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_ch_popup_event, null);

        TextView title = (TextView) retval.findViewById(R.id.txtEventName);
        TextView timeInfo = (TextView) retval.findViewById(R.id.txtTimeInfo);

        title.setTextColor(context.getResources().getColor(R.color.White));
        timeInfo.setTextColor(context.getResources().getColor(R.color.White));
        final RelativeLayout layout = (RelativeLayout) retval
                .findViewById(R.id.rel_popup_event_list);
        @SuppressWarnings("unused")
        String chId = this._chId;
        @SuppressWarnings("unused")
        String gnrId = evntModel.get(position).getEventId();

        // On the first bind of a list with more than one event, position 0 is marked selected; a
        // list with a single event leaves selectedIds empty.
        if (selectedIds.size() == 0 && evntModel.size() > 1) {
            selectedIds.add(0);
        }
        if (selectedIds.contains(position)) {

        }

        title.setText(evntModel.get(position).getProgrammName());
        // A non-numeric duration throws NumberFormatException at this parseInt.
        timeInfo.setText("Starts "
                + convertInto12hrs(evntModel.get(position).getProgramStartTime())
                + " Duration "
                + Integer.parseInt(evntModel.get(position).getDuration()) + " mins");

        return retval;
    }

}

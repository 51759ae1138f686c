package com.solvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvano.customcomponent.SubGroupRowView;
import com.solvano.pojo.CellContent;

import java.util.HashMap;
import java.util.List;

/**
 * Feeds a list of CellContent entries to a ListView, drawing each one as a SubGroupRowView that
 * shares one SubGroupClickCallback. getView records the parent list. It also keeps a map from row
 * position to horizontal scroll value, so a recycled row rebound to a position it showed before
 * gets its scroll value back. releaseResource and checkPlayResources reach only the rows currently
 * attached to the recorded parent, and only after getView has run.
 */
public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<CellContent> mContents;
    private SubGroupRowView.SubGroupClickCallback mListener;
    private HashMap<Integer, Integer> listScrollInfo;
    private ViewGroup mlistView;

    public GroupAdapter(Context context, List<CellContent> mContents, SubGroupRowView.SubGroupClickCallback listener) {
        super();
        this.mContents = mContents;
        mContext = context;
        mListener = listener;
        // mContents.size() is read here, so the list must be non-null from construction on.
        listScrollInfo = new HashMap<Integer, Integer>(this.mContents.size());
    }

    @Override
    public int getCount() {
        // No null check is made here; the constructor has already required a non-null list.
        return mContents.size();
    }

    @Override
    public CellContent getItem(final int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SubGroupRowView row;
        mlistView = parent;
        if (convertView != null && convertView instanceof SubGroupRowView) {
            row = (SubGroupRowView) convertView;
            // A recycled row's current scroll value is stored under the position it last showed,
            // before it is reused for another position.
            listScrollInfo.put(row.getPosition(), row.getHListScrollDetails());
        }
        if (convertView == null) {
            row = new SubGroupRowView(mContext, mListener);
            row.init();
            convertView = row;
            convertView.setTag(row);
        } else {
            row = (SubGroupRowView) convertView.getTag();
        }
        // A row already showing this position keeps its state; otherwise it is rebound with the
        // saved scroll value, or null if none was saved.
        if (row.getPosition() != position) {

            row.setData(getItem(position), position, listScrollInfo.get(position));
        }
        return convertView;
    }

    public void releaseResource() {
        if (listScrollInfo != null) {
            listScrollInfo.clear();
            // The map is dropped here, and getView writes to it, so this must follow the last
            // getView call.
            listScrollInfo = null;
        }
        if (mlistView != null && mlistView instanceof ListView) {
            ListView lView = (ListView) mlistView;
            int firstChild = lView.getChildCount();
            for (int i = 0; i < firstChild; i++) {
                // Every attached child of the recorded list is treated as a SubGroupRowView.
                View row = lView.getChildAt(i);
                ((SubGroupRowView) row).releaseHListResource();
            }
        }
    }

    /**
     * Re-checks the playable assets of the visible rows.
     */

    public void checkPlayResources() {
        if (mlistView != null && mlistView instanceof ListView) {
            ListView lView = (ListView) mlistView;
            int firstChild = lView.getChildCount();
            for (int i = 0; i < firstChild; i++) {
                // As in releaseResource, each attached child is cast to SubGroupRowView before its
                // assets are re-checked.
                View row = lView.getChildAt(i);
                ((SubGroupRowView) row).reCheckPlayableAssets();
            }
        }
    }

}

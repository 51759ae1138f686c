package com.solvano.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvano.customcomponent.HorizontalItemview;
import com.solvano.customcomponent.HorizontalListView;
import com.solvano.pojo.CellContent;

import java.util.List;

/**
 * Supplies CellContent items, at most twenty of them, to a horizontal list, drawing each with a
 * new HorizontalItemview in the given typeface. getView records the parent view. When that parent
 * is a HorizontalListView, releaseHorizontalListResource and reCheckPlayableAssets visit every
 * item from the leftmost child's position to the rightmost child's position. ScrollListener is the
 * end-of-scroll callback that SeeAllAdapter takes for pagination.
 */
public class HorizontalListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CellContent> hListResponse;
    private Typeface tf;
    private ViewGroup hListView;

    public HorizontalListAdapter(Context context, List<CellContent> mcontent, Typeface tf) {
        mContext = context;
        this.tf = tf;
        hListResponse = mcontent;
    }

    @Override
    public int getCount() {
        // The count is capped at 20: a list of 35 yields 20, a list of 7 yields 7, and a null or
        // empty list yields 0.
        return ((hListResponse != null && !hListResponse.isEmpty() ? hListResponse.size() <= 20 ? hListResponse.size()
                : 20 : 0));
    }

    @Override
    public CellContent getItem(final int position) {
        // Returns null for a position past the end of the list instead of throwing.
        return ((hListResponse != null && hListResponse.size() > position) ? hListResponse.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        hListView = parent;
        if (convertView != null && convertView instanceof HorizontalItemview) {
            HorizontalItemview gridItem = (HorizontalItemview) convertView;
            // A view handed back for reuse only has its pending download cancelled; a new
            // HorizontalItemview is built below for every position.
            gridItem.cancelPreviousDownload();
        }
        HorizontalItemview row;
        row = new HorizontalItemview(mContext);
        // init receives false here, while SeeAllAdapter passes true for its items.
        row.init(tf, false);
        row.setdata(getItem(position), position);
        convertView = row;
        return convertView;
    }

    public void releaseHorizontalListResource() {
        if (hListView instanceof HorizontalListView) {
            HorizontalListView listView = (HorizontalListView) hListView;
            HorizontalItemview leftChild = (HorizontalItemview) listView.getLeftmostChild();
            HorizontalItemview rightChild = (HorizontalItemview) listView.getRightmostChild();

            // The bounds are inclusive, so visible positions 3 to 6 give four getChild lookups.
            for (int i = leftChild.getPosition(); i <= rightChild.getPosition(); i++) {
                View row = listView.getChild(i);
                if (row != null && row instanceof HorizontalItemview) {
                    ((HorizontalItemview) row).cancelPreviousDownload();
                }
            }
        }
    }

    /**
     * Re-checks the playable assets of the visible items.
     */

    public void reCheckPlayableAssets() {
        if (hListView instanceof HorizontalListView) {
            HorizontalListView listView = (HorizontalListView) hListView;
            HorizontalItemview leftChild = (HorizontalItemview) listView.getLeftmostChild();
            HorizontalItemview rightChild = (HorizontalItemview) listView.getRightmostChild();

            for (int i = leftChild.getPosition(); i <= rightChild.getPosition(); i++) {
                HorizontalItemview row = (HorizontalItemview) listView.getChild(i);
                // getChild may return null for a position, so each result is checked before use.
                if (row != null && row instanceof HorizontalItemview) {
                    row.checkPlayableAsset();
                }
            }
        }
    }

    /**
     * ScrollListener used for detecting the end of scroll on the last view.
     * */
    public interface ScrollListener {
        void onScrollEnd();
    }
}

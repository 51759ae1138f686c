package com.solvano.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solvano.customcomponent.HorizontalItemview;
import com.solvano.pojo.CellContent;

import java.util.List;

/**
 * Backs a paginated grid of CellContent items, drawing each with a reused HorizontalItemview that
 * carries the See All click listener. When getView draws the last loaded position, it calls the
 * ScrollListener so the caller can fetch the next page. addPaginationData appends that page and
 * drops the listener once the loaded count reaches totalCount, which ends further page requests.
 * getView also records the parent grid for releaseGridResource and checkPlayResources.
 */
public class SeeAllAdapter extends BaseAdapter {

    private Context mContext;
    private List<CellContent> mContent;
    private Typeface tf;
    private HorizontalItemview.SeeAllClickListener mListener;

    private ViewGroup hListView;

    private HorizontalListAdapter.ScrollListener mScrollListener;
    private int totalCount;

    public SeeAllAdapter(Context context, List<CellContent> mcontent, Typeface tf,
            HorizontalItemview.SeeAllClickListener mListener, HorizontalListAdapter.ScrollListener mScrollListener,
            int totalCount) {
        mContent = mcontent;
        mContext = context;
        this.tf = tf;
        this.mListener = mListener;
        this.mScrollListener = mScrollListener;
        this.totalCount = totalCount;
    }

    @Override
    public int getCount() {
        return ((mContent != null && mContent.size() > 0) ? mContent.size() : 0);
    }

    @Override
    public CellContent getItem(int position) {
        // Returns null only when the list is null or empty; otherwise an out-of-range position
        // throws from List.get.
        return ((mContent != null && mContent.size() > 0) ? mContent.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        hListView = parent;
        HorizontalItemview row;
        if (convertView == null) {
            row = new HorizontalItemview(mContext, mListener);
            // init receives true here, unlike HorizontalListAdapter, which passes false.
            row.init(tf, true);
            convertView = row;
            convertView.setTag(row);
        } else {
            row = (HorizontalItemview) convertView.getTag();
        }
        row.setdata(getItem(position), position);

        // check if end of list reached and notify the activity for pagination
        if ((position == getCount() - 1) && mScrollListener != null) {
            // Example: with 40 items loaded, drawing position 39 fires onScrollEnd. This can fire
            // again each time position 39 is redrawn, until more items arrive or the listener is
            // removed.
            mScrollListener.onScrollEnd();
        }

        return convertView;
    }

    /**
     * The grid is the parent recorded by getView; before any getView there is nothing to release.
     */
    public void releaseGridResource() {
        if (hListView == null) {
            return;
        }
        GridView listView = (GridView) hListView;
        for (int i = 0; i <= listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            // Children are type-checked, so any child that is not a HorizontalItemview is skipped.
            if (row != null && row instanceof HorizontalItemview) {
                ((HorizontalItemview) row).cancelPreviousDownload();
            }
        }
    }

    public void checkPlayResources() {
        if (hListView == null) {
            return;
        }
        GridView listView = (GridView) hListView;
        for (int i = 0; i <= listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            // Uses the same type check as releaseGridResource, so only HorizontalItemview children
            // re-check their playable asset.
            if (row != null && row instanceof HorizontalItemview) {
                ((HorizontalItemview) row).checkPlayableAsset();
            }
        }
    }

    /**
     * Add the paginated data into the existing list
     * 
     * @param paginationContent
     */
    public void addPaginationData(List<CellContent> paginationContent) {
        // Pages are appended in place, so mContent must be a modifiable list.
        mContent.addAll(paginationContent);
        // remove the scroll listener when present content is equal to total
        // count
        if (getCount() >= totalCount) {
            // Example: with totalCount 100 and 80 items loaded, a page of 20 brings the count to
            // 100, so the listener is cleared and onScrollEnd is not called again.
            mScrollListener = null;
        }
        notifyDataSetChanged();
    }

    public void removeScrolListener() {
        // Stops further onScrollEnd calls even when totalCount has not been reached.
        mScrollListener = null;
    }
}

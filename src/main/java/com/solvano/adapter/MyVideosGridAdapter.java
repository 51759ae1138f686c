package com.solvano.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.solvano.customcomponent.MyVideosGridItem;
import com.solvano.pojo.AssetsContent;

import java.util.List;

/**
 * Shows AssetsContent entries in a GridView using MyVideosGridItem cells that report to one shared
 * callback. The adapter keeps two flags, the edit (cancel) state and the queue-pause state. It
 * passes both to every cell bound in getView and, when either changes, pushes the new value
 * straight to the cells attached to the recorded grid. reloadAssets swaps in a new list and asks
 * the grid to redraw.
 */
public class MyVideosGridAdapter extends BaseAdapter {

    private Context context;
    private List<AssetsContent> mContents;
    private Typeface tf;
    private boolean cancelEnabled;
    private boolean isqueuePauseEnabled;
    private MyVideosGridItem.MyVideosGridCallBack mListener;
    private ViewGroup hGridView;

    /**
     * Constructor to initialie context
     * 
     * @param context
     * @param mContent
     * @param tf
     */
    public MyVideosGridAdapter(Context context, List<AssetsContent> mContent, Typeface tf,
            MyVideosGridItem.MyVideosGridCallBack mCallBack, boolean queueState) {
        this.context = context;
        mContents = mContent;
        this.tf = tf;
        this.mListener = mCallBack;
        // Edit mode starts off; setEditOptions toggles it.
        cancelEnabled = false;
        isqueuePauseEnabled = queueState;
    }

    @Override
    public int getCount() {
        return (mContents != null && !mContents.isEmpty() ? mContents.size() : 0);
    }

    @Override
    public AssetsContent getItem(int position) {
        return mContents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent is recorded so that releaseGridResource, setEditOptions and setQueueState can
        // reach the attached cells; each of them casts it to GridView.
        hGridView = parent;
        AssetsContent content = getItem(position);
        MyVideosGridItem gridItem;
        if (convertView == null) {
            gridItem = new MyVideosGridItem(context, mListener);
            gridItem.init(tf);
            convertView = gridItem;
            convertView.setTag(gridItem);
        } else {
            gridItem = (MyVideosGridItem) convertView.getTag();
        }
        // The data and both flags are applied on every call, including for recycled cells, so a
        // cell moved to a new position picks up the current edit and queue state.
        gridItem.setData(content, position, cancelEnabled, isqueuePauseEnabled);
        return convertView;
    }

    public void releaseGridResource() {
        GridView listView = (GridView) hGridView;
        if (listView != null) {
            for (int i = 0; i <= listView.getChildCount(); i++) {
                View row = listView.getChildAt(i);
                if (row instanceof MyVideosGridItem) {
                    ((MyVideosGridItem) row).cancelPreviousDownload();
                }
            }
        }
    }

    /**
     * Set edit state on each grid item
     */
    public void setEditOptions() {
        // Each call flips the state: the first call turns edit mode on and a second call turns it
        // off. The recorded grid is used without a null check, so getView must have run first.
        cancelEnabled = !cancelEnabled;
        GridView listView = (GridView) hGridView;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            ((MyVideosGridItem) row).setCancelState(cancelEnabled);
        }
    }

    /**
     * Get the present edit state
     * 
     * @return
     */

    public boolean getEditOption() {
        return cancelEnabled;
    }

    /**
     * Update the queue status on all Grid
     * 
     * @param queueState
     */
    public void setQueueState(boolean queueState) {
        isqueuePauseEnabled = queueState;
        GridView listView = (GridView) hGridView;
        // The null test in the loop condition lets this run before getView; the new state is still
        // stored and applied to later binds.
        for (int i = 0; listView != null && i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            ((MyVideosGridItem) row).setQueueState(isqueuePauseEnabled);
        }
    }

    /**
     * The present gird Items queue state
     * 
     * @return true || false
     */
    public boolean queueState() {
        return isqueuePauseEnabled;
    }

    /**
     * Reload the grid with new assets
     * 
     * @param contents
     */
    public void reloadAssets(List<AssetsContent> contents) {
        mContents = contents;
        // notifyDataSetChanged makes the grid call getView again, now reading from the new list.
        notifyDataSetChanged();
    }

}

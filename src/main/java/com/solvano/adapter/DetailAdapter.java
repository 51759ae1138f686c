/*
 * Feeds a list of CatalogSubMenuItemResponse entries to a ListView, drawing each one as a
 * CatalogRowView that shares a single click callback. getView records the parent list. It also
 * saves the horizontal scroll value of each recycled row under the position that row showed last,
 * and restores the saved value when a row is rebound to that position. releaseResource and
 * checkPlayResources walk the children attached to the recorded parent, so they reach rows only
 * after getView has run at least once.
 */
package com.solvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solvano.customcomponent.CatalogRowView;
import com.solvano.pojo.CatalogSubMenuItemResponse;

import java.util.HashMap;
import java.util.List;

/**
 * CatalogItem Adapter.
 */
public class DetailAdapter extends BaseAdapter {

	/**
	 * The context reference.
	 */
	private Context mContext;
	/**
	 * The data which need to be populated.
	 */
	private List<CatalogSubMenuItemResponse> data;
	/**
	 * The callback to notify the user the information related to item that are
	 * present in the adapter.
	 */
	private CatalogRowView.LayoutClickCallback mListener;
	/**
	 * The list scroll information holder for the adapter.
	 */
	private HashMap<Integer, Integer> listScrollInfo;
	/**
	 * The view instance .
	 */
	private ViewGroup mlistView;

	/**
	 * constructor to initialize the adapter
	 * 
	 * @param context
	 * @param data
	 * @param listener
	 */
	public DetailAdapter(final Context context,
			final List<CatalogSubMenuItemResponse> data,
			final CatalogRowView.LayoutClickCallback listener) {
		super();
		this.data = data;
		mContext = context;
		mListener = listener;
		// The constructor reads data.size(), so data must be non-null here even though getCount
		// tolerates null.
		listScrollInfo = new HashMap<Integer, Integer>(data.size());
	}

	@Override
	public int getCount() {
		return ((data != null && !data.isEmpty()) ? data.size() : 0);
	}

	@Override
	public CatalogSubMenuItemResponse getItem(final int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		CatalogRowView row;
		// Recorded so releaseResource and checkPlayResources can later iterate the rows attached
		// to this parent.
		mlistView = parent;
		if (convertView != null && convertView instanceof CatalogRowView) {
			row = (CatalogRowView) convertView;
			// Before a recycled row is rebound, its scroll value is saved under its previous
			// position, so scrolling back to that position can restore it.
			listScrollInfo.put(row.getPosition(),
					row.getHListScrollDetails());
		}
		if (convertView == null) {
			row = new CatalogRowView(mContext, mListener);
			row.init();
			convertView = row;
			convertView.setTag(row);
		} else {
			row = (CatalogRowView) convertView.getTag();
		}
		// Rebinding is skipped when the recycled row already shows this position; for a position
		// never saved, listScrollInfo.get returns null and that null is passed on as the scroll
		// value.
		if (row.getPosition() != position) {

			row.setData(getItem(position), position,
					listScrollInfo.get(position));
		}
		return convertView;
	}

	public void releaseResource() {
		int firstChild;
		ListView lView;

		// getView reads this map, so this call must come after the last getView call.
		if (listScrollInfo != null) {
			listScrollInfo.clear();
			listScrollInfo = null;
		}
		if (mlistView != null && mlistView instanceof ListView) {

			lView = (ListView) mlistView;
		    firstChild = lView.getChildCount();
			for (int i = 0; i < firstChild; i++) {
				View row = lView.getChildAt(i);
				((CatalogRowView) row).releaseHListResource();
			}
		}
	}

	public void checkPlayResources() {
		int firstChild;
		ListView lView;

		
		if (mlistView != null && mlistView instanceof ListView) {

			lView = (ListView) mlistView;
		    firstChild = lView.getChildCount();
			for (int i = 0; i < firstChild; i++) {
				View row = lView.getChildAt(i);
				
				// Only CatalogRowView children are re-checked; any other child view is skipped.
				if(row != null && row instanceof CatalogRowView)
					((CatalogRowView) row).reCheckPlayableAssets();
			}
		}
	}

}

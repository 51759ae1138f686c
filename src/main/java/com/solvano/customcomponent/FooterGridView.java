/*
 * GridView that wraps whatever adapter it is given in a FooterAdapter, which reports the wrapped
 * adapter's items first and the footer views after them. Adding or removing a footer notifies the
 * wrapper so the grid lays out again. The wrapper also passes on change notices from the wrapped
 * adapter through a DataSetObserver, which setAdapter unregisters from the old adapter before
 * wrapping a new one.
 */
package com.solvano.customcomponent;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with footer views: the footers are shown as cells after the adapter's items. They
 * may be added or removed before or after setAdapter.
 */
public class FooterGridView extends GridView {

	/**
	 * Shared by the grid and its FooterAdapter; the order here is the order in which footers
	 * appear after the items.
	 */
	private final List<View> footerViews = new ArrayList<View>();
	private FooterAdapter footerAdapter;

	public FooterGridView(Context context) {
		super(context);
	}

	public FooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FooterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addFooterView(View v) {
		// A view already present is ignored, so a footer appears at most once.
		if (!footerViews.contains(v)) {
			footerViews.add(v);
			if (footerAdapter != null) {
				footerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * @return true when the view was a footer of this grid
	 */
	public boolean removeFooterView(View v) {
		boolean removed = footerViews.remove(v);
		if (removed && footerAdapter != null) {
			footerAdapter.notifyDataSetChanged();
		}
		return removed;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old wrapper's observer, so the previous adapter no longer drives this
		// grid.
		if (footerAdapter != null) {
			footerAdapter.release();
		}
		// With a null adapter there is no wrapper; footers added later are kept but are not shown
		// until an adapter is set.
		footerAdapter = adapter != null ? new FooterAdapter(adapter) : null;
		super.setAdapter(footerAdapter);
	}

	/**
	 * The adapter's items followed by the footer views, which are neither recycled nor enabled.
	 */
	private class FooterAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		FooterAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(observer);
		}

		void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount() + footerViews.size();
		}

		@Override
		public Object getItem(int position) {
			int items = adapter.getCount();
			// Positions past the items index into footerViews: with 5 items and 2 footers,
			// position 6 gives footerViews.get(1).
			return position < items ? adapter.getItem(position) : footerViews.get(position - items);
		}

		@Override
		public long getItemId(int position) {
			// Footers have no id of their own, so -1 is reported for them.
			return position < adapter.getCount() ? adapter.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			// Footers add no view type: their type ITEM_VIEW_TYPE_HEADER_OR_FOOTER lies outside
			// the recycled types, so a footer is never handed back as a convertView.
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < adapter.getCount() ? adapter.getItemViewType(position)
					: AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Any footer makes the grid check each position, since isEnabled reports every footer
			// as disabled.
			return footerViews.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position < adapter.getCount() && adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int items = adapter.getCount();
			if (position < items) {
				return adapter.getView(position, convertView, parent);
			}
			// The same footer view object is returned each time; convertView is ignored for
			// footers.
			return footerViews.get(position - items);
		}
	}
}

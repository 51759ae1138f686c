/*
 * Adapter for the navigation drawer list. Count and items come straight from the list given to the
 * constructor, and getView fills a drawer_list_item row with the icon and title of the
 * NavDrawerItem at that position.
 */
package com.quanoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtania.tataskytab.R;
import com.quanoren.fragments.NavDrawerItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer: each entry's icon and title.
 */
public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference; this adapter never calls notifyDataSetChanged itself, so whoever changes
	 * the list must refresh the view.
	 */
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse; otherwise the recycled row's views
		// are simply refilled below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot false, the parent only supplies layout params, and the list view
			// adds the row itself.
			convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

		NavDrawerItem item = navDrawerItems.get(position);
		imgIcon.setImageResource(item.getIcon());
		txtTitle.setText(item.getTitle());
		return convertView;
	}
}

/*
 * ArrayAdapter that shows one string per row by inflating the given row layout and writing the
 * string into its text_fname TextView.
 */
package com.ixtania.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtania.tataskytab.R;

import java.util.ArrayList;
import java.util.List;

public class EtvDeviceListAdapter extends ArrayAdapter<String> {

	private Context _context;
	private List<String> evntModel;
	int _rowList;
	String _chId, _serId;

	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	public EtvDeviceListAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		this._context = context;
		this._rowList = resource;
		this.evntModel = objects;
	}

	@Override
	public int getCount() {
		// Counts the same list handed to super, so edits to that list appear once the adapter is
		// refreshed.
		return evntModel.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call and convertView is ignored, so scrolled-away rows
		// are never reused.
		View rowView = inflater.inflate(_rowList, parent, false);

		TextView txtFname = (TextView) rowView.findViewById(R.id.text_fname);
		txtFname.setText(evntModel.get(position));
		return rowView;
	}
}

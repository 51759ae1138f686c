/*
 * Shows a list of strings, one per row of row_numbers, and uses a ViewHolder kept in the row's tag
 * so a recycled row skips the findViewById lookup. The list passed in is held directly, so changes
 * the caller makes to it appear once the view is refreshed.
 */
package com.quanoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtania.tataskytab.R;

import java.util.ArrayList;

public class NumbersAdapter extends BaseAdapter{

	private Context mCtx;
	private ArrayList<String> mArrlist;

	public NumbersAdapter(Context ctx,ArrayList<String> mArrlist) {
		
		this.mCtx= ctx;
		this.mArrlist=mArrlist;
	}

	@Override
	public int getCount() {
		
		return mArrlist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mArrlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// indexOf returns the first equal entry, so duplicate strings share one id: for ["5", "7",
		// "5"], position 2 gets id 0.
		return mArrlist.indexOf(mArrlist.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {

			convertView = mInflater
					.inflate(R.layout.row_numbers, null);

			holder = new ViewHolder();
			holder.txtNumber = (TextView) convertView
					.findViewById(R.id.mTxtNumber);
			
			// The text colour is set only when the row is first inflated, because a recycled row
			// keeps it.
			holder.txtNumber.setTextColor(mCtx.getResources().getColor(R.color.White));
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String num = mArrlist.get(position);

		holder.txtNumber.setText(num);

		return convertView;
	}

	private class ViewHolder {
		
		TextView txtNumber;
	}

}

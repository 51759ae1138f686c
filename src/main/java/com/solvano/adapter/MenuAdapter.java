package com.solvano.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.flixapp.R;
import com.solvano.pojo.CatalogMenuItemResponse;

import java.util.List;

/**
 * Lists catalog menu entries as text rows inflated from drawer_item, showing the entry at
 * selectedPosition in white and all others in light blue. A click on a row reports that row's
 * position through MenuItemClickCallback. setSelection moves the highlight and redraws the list.
 * getSelectedClassificationName reads the name stored at the current selection.
 */
public class MenuAdapter extends BaseAdapter {

	private List<CatalogMenuItemResponse> data;
	private Context mContext;
	private int selectedPosition;
	private Typeface tf;
	private MenuItemClickCallback mCallback ;

	public MenuAdapter(Context context, List<CatalogMenuItemResponse> data,
			int selectedPosition, MenuItemClickCallback callback) {
		super();
		this.data = data;
		this.selectedPosition = selectedPosition;
		this.mContext = context;
		// The isTablet resource picks the book font, otherwise the light font; every row shares
		// this one Typeface.
		if(mContext.getResources().getBoolean(R.bool.isTablet)) 
			tf = FlixApplicationUtility.getInstance().getBookFont();
		else
			tf = FlixApplicationUtility.getInstance().getLightFont();
		mCallback = callback;
	}

	@Override
	public int getCount() {
		return ((data != null && !data.isEmpty()) ? data.size() : 0);
	}

	@Override
	public CatalogMenuItemResponse getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click listener below captures this final copy of the position.
		final int inflatedPosition = position;
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.drawer_item, null);
			holder = new Holder();
			holder.textView = (TextView) convertView.findViewById(R.id.drawer_row_view);
			holder.textView.setTypeface(tf);
			// Storing the Holder as the tag lets recycled rows skip the findViewById lookup and
			// the typeface setup.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CatalogMenuItemResponse item = getItem(position);
		// Both branches set a color because a recycled row may still carry the highlight from its
		// previous position.
		if(selectedPosition == position)
			holder.textView.setTextColor(mContext.getResources().getColor(android.R.color.white));
		else
			holder.textView.setTextColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
		
		holder.textView.setText(item.getName());
		// A new listener is set on every bind, so a recycled row always reports the position it
		// currently shows.
		holder.textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mCallback.onMenuItemClick(inflatedPosition);
			}
		});
		return convertView;
	}

	private static class Holder {
		public TextView textView;
	}
	
	public void setSelection(int position){
		this.selectedPosition = position;
		// notifyDataSetChanged runs getView again, which repaints both the old and the new
		// highlighted row.
		notifyDataSetChanged();
	}
	
	public String getSelectedClassificationName(){
		// Reads data at selectedPosition, so the selection must lie within the list.
		return getItem(selectedPosition).getName();
	}
	
	public String getClassificationName(int position){
		return data.get(position).getName();
	}
	public CatalogMenuItemResponse getMenuInfo(int position){
		return data.get(position);
	}
	
	public interface MenuItemClickCallback{
		void onMenuItemClick(int position);
	}

}

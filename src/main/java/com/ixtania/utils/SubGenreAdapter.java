/*
 * Shows a list of GenreModel entries as rows of the line_subgenre_top layout, each with its
 * sub-genre name. Rows whose position is in the public selectedIds list get the btn_lang_r
 * background and all other rows get btn_lang. toggleSelected edits that list and asks for a
 * redraw, and getView reads the list as it builds each row.
 */
package com.ixtania.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtania.Model.GenreModel;
import com.ixtania.tataskytab.R;

import java.util.ArrayList;

public class SubGenreAdapter extends ArrayAdapter<GenreModel> {

	private ArrayList<GenreModel> subGnrList;
	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	public SubGenreAdapter(Context context, ArrayList<GenreModel> gnrModel) {
		super(context, R.layout.line_subgenre_top, gnrModel);
		subGnrList = gnrModel;
	}
	
	public void toggleSelected(int pos){
		for( int i=0; i < selectedIds.size(); i++){
			selectedIds.remove(i);
		}
		// notifyDataSetChanged makes the list rebuild its rows, so getView repaints the
		// backgrounds from the updated selectedIds.
		selectedIds.add(pos);
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subGnrList.size();
	}

	@Override
	public GenreModel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.line_subgenre_top, null);
		
		TextView title = (TextView) retval.findViewById(R.id.txt_subgenreName);
		RelativeLayout rl = (RelativeLayout) retval.findViewById(R.id.rel_subGnr);
		rl.setBackgroundResource(R.drawable.btn_lang_r);
		// With nothing selected and at least two items, position 0 is selected by default; a
		// one-item list gets no default highlight.
		if(selectedIds.size() == 0  && subGnrList.size() > 1)
			selectedIds.add(0);
		if(selectedIds.contains(position))
			rl.setBackgroundResource(R.drawable.btn_lang_r);
		else
			rl.setBackgroundResource(R.drawable.btn_lang);
		
		title.setText(subGnrList.get(position).getSubGnrName());
		return retval;
	}

}

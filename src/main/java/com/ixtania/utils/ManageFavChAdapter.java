/*
 * Drives a list for adding or removing favourite channels, backed by a List of Channel even though
 * the adapter is typed for Tvmodel. getView builds each row fresh from the channel at that
 * position, picks the icon and click listener from _action, and hides rows whose channel id is in
 * selectedIds. A click hides the row, writes the change through a DbHelperEpg and records the id,
 * so the row stays hidden after notifyDataSetChanged redraws the list.
 */
package com.ixtania.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtania.Model.Channel;
import com.ixtania.Model.GenreModel;
import com.ixtania.Model.Tvmodel;
import com.ixtania.db.DbHelperEpg;
import com.ixtania.tataskytab.R;

import java.util.ArrayList;
import java.util.List;

public class ManageFavChAdapter extends ArrayAdapter<Tvmodel> {
	private Context _context;
	private List<Channel> _chModel;
	int _dNum;
	String _chId, _serId, _action;
	ImageView addRemoveFav;
	DbHelperEpg _em;
	public ArrayList<Integer> selectedIds = new ArrayList<Integer>();

	/**
	 * Only ever adds; a repeated value changes nothing but still triggers a redraw. Callers pass
	 * channel ids, not positions, which matches the check in getView.
	 */
	public void toggleSelected(int pos) {

		if (!selectedIds.contains(pos)) {
			selectedIds.add(pos);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * The em argument is not stored; getView creates its own DbHelperEpg for each row.
	 */
	public ManageFavChAdapter(Context context, List<Channel> chModel,
			DbHelperEpg em, String action) {
		super(context, R.layout.line_subgenre_top);
		_context = context;
		_chModel = chModel;
		_action = action;
	}

	@Override
	public int getCount() {
		return _chModel.size();
	}

	/**
	 * Rows are read straight from _chModel, so getItem returns null and getItemId returns 0 for
	 * every position.
	 */
	@Override
	public Tvmodel getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retval = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_manage_fav, null);

		TextView title = (TextView) retval.findViewById(R.id.txtChName);
		addRemoveFav = (ImageView) retval.findViewById(R.id.imgAddRemove);
		_em = new DbHelperEpg(_context);
		final RelativeLayout rl = (RelativeLayout) retval
				.findViewById(R.id.rel_fav_ch_list);
		final int chId = _chModel.get(position).getChId();
		final String chTitle = _chModel.get(position).getName();
		final String serId = _chModel.get(position).getSerId();
		title.setText(_chModel.get(position).getName());
		if (selectedIds.contains(chId)) {
			rl.setVisibility(View.GONE);
		} else {
			rl.setVisibility(View.VISIBLE);
		}
		// For add_fav, or any action other than remove_fav, the layout's default icon stays.
		if (_action.equalsIgnoreCase("add_fav")) {

		} else if (_action.equalsIgnoreCase("remove_fav")) {
			// for showing cross button for remove
			addRemoveFav.setImageResource(R.drawable.btn_remove_fav);
		}
		// Puts one "Favourite" entry in the adapter-wide genreInsert list, cleared first, and
		// passes that list to addGenre.
		addFavClickListner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl.setVisibility(View.GONE);
				genreInsert.clear();
				genreInsert
						.add(new GenreModel("-1", "-1", "Favourite", "", "0",
								"", chId, serId, chTitle));
				_em.addGenre(genreInsert);
				toggleSelected(chId);

			}
		};
		addRemoveFav.setOnClickListener(addFavClickListner);
		removeFavClickListner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl.setVisibility(View.GONE);
				_em.removeFavChannel(chId);
				toggleSelected(chId);

			}
		};
		// The remove listener replaces the add one only for remove_fav; every other action keeps
		// the add listener.
		if (_action.equalsIgnoreCase("remove_fav")) {
			addRemoveFav.setOnClickListener(removeFavClickListner);
		}

		return retval;
	}

	/**
	 * Shared by all rows and overwritten on each getView call; each anonymous listener captures
	 * its own rl, chId and serId, so every row still acts on its own channel.
	 */
	View.OnClickListener addFavClickListner, removeFavClickListner;

	boolean disableCurrentEvnt = true;
	ArrayList<GenreModel> genreInsert = new ArrayList<GenreModel>();

}

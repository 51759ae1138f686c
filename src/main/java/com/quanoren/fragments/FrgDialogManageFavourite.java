/*
 * Shows a dialog for managing favourite channels: a top row of genres from the activity's
 * database, an optional row of sub-genres, and a channel list below them. Tapping a genre or
 * sub-genre writes the shared fields gnrId and subGnrId, then fires btnTrigger, whose listener
 * rebuilds the channel list from those two fields; tapping a channel in that list adds it as a
 * favourite. The "my fav" button instead lists the current favourites, and tapping one removes it.
 * onCreateView ends by clicking "my fav", so the dialog opens on the favourites list, and
 * detaching notifies the main activity.
 */
package com.quanoren.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.wrapper.AnalyticsWrapperInterfaceImpl;
import com.quanoren.activities.MainActivityHds;
import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.quanoren.utils.Utilities;
import com.ixtania.Model.Channel;
import com.ixtania.Model.GenreModel;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.ListItemView;
import com.ixtania.utils.ManageFavChAdapter;

import java.util.ArrayList;
import java.util.List;

public class FrgDialogManageFavourite extends BaseDialogFragment {
	
	
	ListItemView list_fav_gnr, list_manage_ch;
	LinearLayout lv_fav_ch, subGnrTop;
	Button btnEpg, btnTrigger, btnBack;
	ReferenceWraper referenceWraper;
	ManageFavChAdapter favChAdapter;
	
	/**
	 * genreInsert is reused for every add and cleared before each insert, so addGenre always
	 * receives exactly one model.
	 */
	ArrayList<GenreModel> genreList,genreInsert=new ArrayList<GenreModel>();
	/**
	 * Set by the genre and sub-genre listeners and read only by btnTrigger's listener, so they
	 * must be assigned before btnTrigger.performClick().
	 */
	String gnrId = "50", subGnrId = "0";
	/**
	 * Filled in genreList order, so a label's position here equals the tag later passed to
	 * highlightGnrTxt.
	 */
	List<TextView> txtListGnrTop = new ArrayList<TextView>();
	Resources res;

	private TextView txt_label;

	// Container Activity must implement this interface
	public interface OnFavouriteSelectedListner {
		public void onManageFavFrgDetached();
	}

	OnFavouriteSelectedListner mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_manage_fav, container, false);
		
		setCancelable(false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		referenceWraper = ReferenceWraper.getRefrenceWraper(getActivity());
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		res = getResources();

		btnTrigger = (Button) rootView.findViewById(R.id.btn_trigger);
		
		txt_label	= (TextView) rootView.findViewById(R.id.txt_label);
		txt_label.setTextColor(getResources().getColor(R.color.White));
		genreList = ((MainActivityHds) getActivity()).db.getDefaultGenre();
		lv_fav_ch = (LinearLayout) rootView.findViewById(R.id.line_manage_fav);
		LinearLayout genreTop = (LinearLayout) rootView.findViewById(R.id.line_fav_gnr);
		subGnrTop = (LinearLayout) rootView.findViewById(R.id.line_fav_subgnr);
		for (int x = 0; x < genreList.size(); x++) {
			list_fav_gnr = new ListItemView(getActivity(), genreList.get(x), R.layout.line_grn_top_fav, "fav_gnr");
			final TextView txtGrnName = (TextView) list_fav_gnr.findViewById(R.id.txt_subgenreName);
			// The tag holds the genre's index and is read back in onClick to choose which label to
			// highlight.
			txtGrnName.setTag(x);
			txtListGnrTop.add(txtGrnName);
			genreTop.addView(list_fav_gnr);
			// A final copy of the loop index, because the anonymous listener cannot capture the
			// changing x.
			final int tmpIndex = x;
			list_fav_gnr.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					gnrId = genreList.get(tmpIndex).getGnrId();
					highlightGnrTxt(txtListGnrTop, Integer.parseInt("" + txtGrnName.getTag()));
					final ArrayList<GenreModel> subGnrList = ((MainActivityHds) getActivity()).db.getLangByGnrId(gnrId);

					subGnrTop.removeAllViews();

					// More than one sub-genre gives "1", otherwise "0"; a genre named "Regional"
					// (any case) then overrides this with "4". For example, a Regional genre with
					// three sub-genres ends with "4".
					if (subGnrList.size() > 1) {
						subGnrId = "1";
					} else {
						subGnrId = "0";
					}
					if (genreList.get(tmpIndex).getGnrName().equalsIgnoreCase("Regional")) {
						subGnrId = "4";
					}

					// This runs before the sub-genre row is built, so the channel list already
					// reflects the subGnrId chosen above.
					btnTrigger.performClick();
					if (subGnrList.size() > 1) {
						final List<RelativeLayout> relSubGnr = new ArrayList<RelativeLayout>();
						ListItemView list_sub_gnr;
						for (int z = 0; z < subGnrList.size(); z++) {
							list_sub_gnr = new ListItemView(getActivity(), subGnrList.get(z), R.layout.line_subgenre_top, true);
							final RelativeLayout relSubGnrLay = (RelativeLayout) list_sub_gnr.findViewById(R.id.rel_subGnr);
							subGnrTop.addView(list_sub_gnr);
							final int tmpIndex1 = z;
							relSubGnrLay.setTag(z);
							// Only the first sub-genre tab starts with the selected background;
							// the others keep their default until highlightSubGnr runs.
							if (tmpIndex1 == 0) {
								relSubGnrLay.setBackgroundResource(R.drawable.btn_lang_r);
							}
							relSubGnr.add(relSubGnrLay);

							list_sub_gnr.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									subGnrId = subGnrList.get(tmpIndex1).getSubGnrId();

									highlightSubGnr(relSubGnr, Integer.parseInt("" + relSubGnrLay.getTag()));
									btnTrigger.performClick();
								}

							});

						}
					}

				}
			});
		}

		Button myFav = (Button) rootView.findViewById(R.id.btn_my_fav);
		myFav.setTextColor(getResources().getColor(R.color.White));
		myFav.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 matches no position, so every genre label gets the unselected colour.
				highlightGnrTxt(txtListGnrTop, -1);
				subGnrTop.removeAllViews();
				final ArrayList<Channel> chList = ((MainActivityHds) getActivity()).db.getChannelByGnrSubGnrId("-1", "0");
				lv_fav_ch.removeAllViews();
				ListItemView list_fav_ch;
				for (int y = 0; y < chList.size(); y++) {
					// Rows built here use mode 1; btnTrigger's rows use mode 0.
					list_fav_ch = new ListItemView(getActivity(), chList.get(y), R.layout.list_manage_fav,1);

					final int chId = chList.get(y).getChId();

					list_fav_ch.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The row is hidden at once rather than rebuilding the list, and the
							// database removal follows.
							v.setVisibility(View.GONE);
							((MainActivityHds) getActivity()).db.removeFavChannel(chId);
						}
					});

					lv_fav_ch.addView(list_fav_ch);
				}

			}
		});

		btnTrigger.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the shared gnrId and subGnrId, so the result depends on the last genre or
				// sub-genre tapped.
				final ArrayList<Channel> chList =((MainActivityHds) getActivity()).db.getFavChannelByGnrId(gnrId, subGnrId);

				lv_fav_ch.removeAllViews();
				ListItemView list_fav_ch;
				for (int y = 0; y < chList.size(); y++) {

			list_fav_ch = new ListItemView(getActivity(), chList.get(y), R.layout.list_manage_fav,0);
					final int chId = chList.get(y).getChId();
					final String serId = chList.get(y).getSerId();
					final String chTitle = chList.get(y).getName();
					list_fav_ch.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							 // The analytics event is sent on every tap, including when the
							 // favourites limit blocks the add.
							 String subscriberID =
					                    AppPreferenceManager.getInstance().getSubscriberId();
					            
					            AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),subscriberID).initAnalytics();
					            AnalyticsWrapperInterfaceImpl.getInstance(getActivity(),subscriberID).sendAnalytics("RECORD", "ADDFAV",chTitle+"_"+subscriberID);
					            
							// The add goes ahead while the stored count is 50 or less; otherwise
							// only the message is shown and the row stays visible.
							if (((MainActivityHds) getActivity()).db.getFavChCount() <= 50) {
								v.setVisibility(View.GONE);
								genreInsert.clear();
								
								genreInsert.add(new GenreModel("-1", "-2", "Favourites", "", "0", "", chId,serId,chTitle));
	
								((MainActivityHds) getActivity()).db.addGenre(genreInsert);
							} else
								referenceWraper.getuiHelperClass(getActivity())
										.showMessage("You can add upto a maximum of 50 channels to your favourite section.","","",getActivity());
						}
					});

					lv_fav_ch.addView(list_fav_ch);
				}
			}
		});

		// The simulated click makes the favourites list the first view the dialog shows.
		myFav.performClick();
		
		btnBack = (Button) rootView.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is set before dismiss() so it is already true when the dismissal
				// proceeds.
				Utilities.flagManageFav=true;
				dismiss();
				
			}
		});

		return rootView;
	}

	/**
	 * Walks the labels with a counter: the label at position tag turns white and every other label
	 * gets the unselected colour. A tag outside the list, such as -1, leaves all labels
	 * unselected.
	 */
	protected void highlightGnrTxt(List<TextView> txtGnr, int tag) {
		int cnt = 0;
		for (TextView l : txtGnr) {
			if (cnt == tag)

				l.setTextColor(Color.WHITE);
			else
				l.setTextColor(res.getColor(R.color.edit_fav_subgnr_text_color));

			cnt++;
		}
	}

	/**
	 * Same counter walk as highlightGnrTxt, but it swaps background drawables: the tab at position
	 * tag gets the selected drawable and the others get the selector.
	 */
	protected void highlightSubGnr(List<RelativeLayout> relSubGnr, int tag) {
		int cnt = 0;
		for (RelativeLayout l : relSubGnr) {
			if (cnt == tag)
				l.setBackgroundResource(R.drawable.btn_lang_r);
			else
				l.setBackgroundResource(R.drawable.slctr_lang);

			cnt++;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// The callback comes from MainActivityHds's static instance rather than the attached
		// activity, and it is notified before super.onDetach().
		mCallback = MainActivityHds.getInstance();
		mCallback.onManageFavFrgDetached();

		super.onDetach();
	}

}

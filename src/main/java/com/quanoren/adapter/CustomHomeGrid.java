/*
 * Supplies the four tiles of the home menu grid, pairing each position's label in menu with the
 * icon at the same index in icon. getView inflates or reuses a tile, sizes it through
 * setGridSizeAtRunTime and then sets its background. The background is the image file whose path
 * sits at the same position in ReferenceWraper's arralistImgPath, or an alternating colour when
 * that file cannot be decoded. Tile height depends on the fragment height stored in
 * AppPreferenceManager, so that value must be set before the grid is drawn.
 */
package com.quanoren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.utils.AppPreferenceManager;
import com.quanoren.utils.ReferenceWraper;
import com.ixtania.tataskytab.R;

public class CustomHomeGrid extends BaseAdapter {
	private Context mContext;

	String[] menu = new  String[]{"Live TV", "Tata Sky On Demand", "Remote Record", "My Tata Sky"};

	int[] icon = new int[]{R.drawable.nav_everywhere, R.drawable.nav_flix, R.drawable.nav_remote_record, R.drawable.nav_my_tatasky};

	private int toolBarHeight;

	int[]color1=new int[]{0,1,1,0,0,1,1,0};
	// Constructor
	public CustomHomeGrid(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		// The grid shows exactly as many tiles as there are labels, so menu, icon and the image
		// path list are all indexed by the same position.
		return menu.length;
	}

	@Override
	public Object getItem(int position) {
		// Tiles are identified only by their position, so no item object or stable id is given.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View grid;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			grid = new View(mContext);
			grid = inflater.inflate(R.layout.custom_home_grid, null);

		} else {
			grid = convertView;
		}

		TextView textView = (TextView) grid.findViewById(R.id.grid_image);

		ImageView iconImage = (ImageView) grid.findViewById(R.id.iconImageGrid);

		RelativeLayout relativelaout= setGridSizeAtRunTime(grid);
		
		textView.setTextColor(mContext.getResources().getColor(R.color.White));

		// If the image path list has no entry for this position, get throws and the catch leaves
		// the background unchanged, but the label and icon below are still set.
		try {
			Bitmap d = BitmapFactory.decodeFile(ReferenceWraper.getRefrenceWraper(mContext).arralistImgPath.get(position));
			Drawable dr= new BitmapDrawable(d);
			if(d!=null){
				
				relativelaout.setBackground(dr);
			}else{
				// no downloaded image: fall back to alternating tile colours
				if(color1[position]==0){
				relativelaout.setBackgroundColor(Color.parseColor("#002d54"));
				}else{
					relativelaout.setBackgroundColor(Color.parseColor("#001e38"));
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		textView.setText(menu[position]);
		iconImage.setBackgroundResource(icon[position]);

		return grid;
	}

	private RelativeLayout setGridSizeAtRunTime(View grid) {

		RelativeLayout relativelaout=(RelativeLayout) grid.findViewById(R.id.relativelaout);

		int grid_vetical_space=(int)mContext.getResources().getDimension(R.dimen.grid_vetical_space);
		// Vertical spacing is counted twice, once above and once below the two rows.
		int grid_vetical_space_toatl=grid_vetical_space*2;

	    // Whatever height is left is split between two rows: a fragment height of 1000 with
	    // spacing 20 gives (1000 - 40) / 2 = 480 per tile.
	    int fragmentHeight= (AppPreferenceManager.getInstance().getFragmentHeight()-grid_vetical_space_toatl)/2;

	    // Two columns, each half the screen width, so a 1080 pixel screen gives 540 pixel tiles.
	    int fragmentWidth=mContext.getResources().getDisplayMetrics().widthPixels/2;



	    // The bottom padding is 10% of the tile height, 48 pixels for a 480 pixel tile, which
	    // lifts the content off the lower edge.
	    relativelaout.setPaddingRelative(0, 0, 0, fragmentHeight*10/100);


		FrameLayout.LayoutParams parm = new FrameLayout.LayoutParams(
				fragmentWidth,
				fragmentHeight);

		relativelaout.setLayoutParams(parm);
		return relativelaout;
	}
}

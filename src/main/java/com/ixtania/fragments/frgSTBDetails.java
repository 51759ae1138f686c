/*
 * Lists the subscriber's set-top boxes: onCreateView inflates the layout and adds one ListItemView
 * row for each entry of LoginJsonData's assetListInfo.
 */
package com.ixtania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtania.Model_MyTata.LoginJsonData;
import com.ixtania.tataskytab.R;
import com.ixtania.utils.ListItemView;

public class frgSTBDetails extends Fragment{
	
	private View view;
	LinearLayout layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.phone_selfcare_stb_details, container, false);
		layout=(LinearLayout)view.findViewById(R.id.llContent);
		
		createView();
		return view;
	}

	private void createView(){
		LoginJsonData data=LoginJsonData.getInstance();
		// assetListInfo must be non-null; an empty array adds no rows. Rows are added once for
		// each view creation.
		for(int i=0;i<data.assetListInfo.length;i++){
			ListItemView view=new ListItemView(getActivity(), data.assetListInfo[i], R.layout.phone_selfcare_stb_details_content);
			layout.addView(view);
		}
	}
}

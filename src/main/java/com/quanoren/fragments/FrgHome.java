/*
 * Shows a grid of home tiles and sends taps on them to launcher methods on MainActivityHds.
 * onCreateView binds a CustomHomeGrid adapter and stores AppConfiguration.RELEASE_TAG under
 * "RELEASE_DATE" in the "MyPrefPoster" preferences. Each accepted tap sets static flags on
 * Utilities before calling the launcher for its position.
 */
package com.quanoren.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quanoren.activities.MainActivityHds;
import com.quanoren.adapter.CustomHomeGrid;
import com.quanoren.utils.AppConfiguration;
import com.quanoren.utils.Utilities;
import com.ixtania.tataskytab.R;

public class FrgHome extends BaseFragmentHds {

	private CustomHomeGrid adapter;
	private GridView grid;
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;
	/**
	 * Time of the last accepted tap, from elapsedRealtime; starting at 0 lets the first tap
	 * through.
	 */
	private long mLastClickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);

		adapter = new CustomHomeGrid(getActivity());

		grid = (GridView) rootView.findViewById(R.id.grid);
		
		mPref = getActivity().getSharedPreferences("MyPrefPoster",
				getActivity().MODE_PRIVATE);
		mEditor = mPref.edit();

		mEditor.putString("RELEASE_DATE", AppConfiguration.RELEASE_TAG);
		// commit writes synchronously, and this runs on every onCreateView.
		mEditor.commit();
		
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Ignore repeated taps within 1.1 seconds
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1100) {
					return;
				}
				// Only accepted taps reset the timer. After a tap at 5000 ms, one at 6000 is
				// dropped and one at 6200 passes, since 6200 - 5000 = 1200 ≥ 1100.
				mLastClickTime = SystemClock.elapsedRealtime();
				
				// Positions 0 to 3 each launch something; any other position only updates the
				// click time.
				if(position == 0)
				{
					Utilities.moduleLaunchTxt = "HOME";
					Utilities.mFlagPosterImages = true;
					Utilities.mFlagPosterImages1 = true;
					Utilities.mFlagNoInternetPopup = false;
					// Only positions 0 and 3 clear mFlagNoInternetPopup, and position 3 leaves
					// mFlagTransferFirstLaunch1 as it is.
					Utilities.mFlagTransferFirstLaunch1 = false;
					((MainActivityHds) getActivity()).launchEveryWhereTv();
				}
				else if(position == 3)
				{
					Utilities.moduleLaunchTxt = "HOME";
					Utilities.mFlagPosterImages = true;
					Utilities.mFlagPosterImages1 = true;
					Utilities.mFlagNoInternetPopup = false;
					((MainActivityHds) getActivity()).launchMyTataSkyActivity();
				}
				else if(position == 1)
				{
					Utilities.moduleLaunchTxt = "HOME";
					Utilities.mFlagPosterImages = true;
					Utilities.mFlagPosterImages1 = true;
					Utilities.mFlagTransferFirstLaunch1 = false;
					((MainActivityHds) getActivity()).launchFlixModule();
				}
				else if(position == 2)
				{
					Utilities.moduleLaunchTxt = "HOME";
					Utilities.mFlagPosterImages = true;
					Utilities.mFlagPosterImages1 = true;
					Utilities.mFlagTransferFirstLaunch1 = false;
					((MainActivityHds) getActivity()).launchRemoteRecord();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		adapter.notifyDataSetChanged();

		// Invalidating the views and setting the adapter again makes every tile redraw on return.
		grid.invalidateViews();
		grid.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// mFlagPosterImages is only ever set here, never cleared.
		if(Utilities.mFlagPosterImagesWMS)
			Utilities.mFlagPosterImages = true;
	}

}

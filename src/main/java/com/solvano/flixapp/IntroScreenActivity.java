/*
 * Presents a three-page intro pager with one dot indicator per page and a skip button. The dot
 * images are updated both when the user swipes to a page and when a dot is tapped; tapping a dot
 * also moves the pager. Skip stores the is_intro_viewed flag, which SplashScreen reads to go
 * straight to HomeScreen on later launches, then opens HomeScreen and finishes. Tablets and phones
 * get different image sets, and a missing FlixApp listener finishes the activity before any view
 * is built.
 */
package com.solvano.flixapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.adapter.IntroPagerAdapter;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;

public class IntroScreenActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager mPager;
	/**
	 * Dot indicators for pages 0, 1 and 2, in that order.
	 */
	private ImageView imgView1, imgView2, imgView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (FlixApp.getInstance().getListener() == null) {
			FlixLog.d("IntroScreen", "onCreate inside dead "
					+ savedInstanceState);
			super.onCreate(null);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			restrictOrientation();
			setContentView(R.layout.activity_intro_screen);
			imgView1 = (ImageView) findViewById(R.id.mon_one);
			imgView2 = (ImageView) findViewById(R.id.mon_two);
			imgView3 = (ImageView) findViewById(R.id.mon_three);

			mPager = (ViewPager) findViewById(R.id.intro_screen_pager);
			IntroPagerAdapter mPagerAdapter;
			// Both branches pass a three-image array, which keeps the pager at positions 0 to 2
			// that the dot handling expects.
			if (FlixApplicationUtility.getInstance().isTablet()) {
				int[] imageArray = { R.drawable.tab_intro_one,
						R.drawable.tab_intro_two, R.drawable.tab_intro_three };
				mPagerAdapter = new IntroPagerAdapter(this, imageArray);
			} else {
				int[] imageArray = { R.drawable.mob_intro_one,
						R.drawable.mob_intro_two, R.drawable.mob_intro_three };
				mPagerAdapter = new IntroPagerAdapter(this, imageArray);
			}
			mPager.setAdapter(mPagerAdapter);
			mPager.setCurrentItem(0);
			// The listener is attached after the current item is set, so the first dot is made
			// active by hand on the next lines.
			mPager.setOnPageChangeListener(this);

			imgView1.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView1.setOnClickListener(this);
			imgView2.setOnClickListener(this);
			imgView3.setOnClickListener(this);

			TextView skip_btn = (TextView) findViewById(R.id.skip_btn);
			skip_btn.setOnClickListener(this);
			skip_btn.setTypeface(FlixApplicationUtility.getInstance()
					.getBookFont());
			FlixApplicationUtility.getInstance().preventScreenCapture(this);
		}

	}

	private void restrictOrientation() {
		/**
		 * Locks the orientation: landscape on tablets, portrait on phones.
		 */
		if (getResources().getBoolean(R.bool.isTablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		FlixLog.e(getClass().getSimpleName(), "SelectedPosition=" + position);
		// Positions other than 0, 1 and 2 leave the dots unchanged.
		if (position == 0) {
			imgView1.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView2.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView3.setImageResource(R.drawable.app_tutorials_dot_deactive);
		} else if (position == 1) {
			imgView2.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView1.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView3.setImageResource(R.drawable.app_tutorials_dot_deactive);

		} else if (position == 2) {
			imgView3.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView2.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView1.setImageResource(R.drawable.app_tutorials_dot_deactive);
		}
	}

	/**
	 * A dot tap sets the dots directly and then moves the pager; moving to a different page also
	 * triggers onPageSelected, which sets the same images again.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mon_one) {
			imgView1.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView2.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView3.setImageResource(R.drawable.app_tutorials_dot_deactive);
			mPager.setCurrentItem(0);
		} else if (id == R.id.mon_two) {
			imgView2.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView1.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView3.setImageResource(R.drawable.app_tutorials_dot_deactive);
			mPager.setCurrentItem(1);
		} else if (id == R.id.mon_three) {
			imgView3.setImageResource(R.drawable.app_tutorials_dot_active);
			imgView2.setImageResource(R.drawable.app_tutorials_dot_deactive);
			imgView1.setImageResource(R.drawable.app_tutorials_dot_deactive);
			mPager.setCurrentItem(2);
		} else if (id == R.id.skip_btn) {
			// Saving the flag before starting HomeScreen means the next splash launch skips this
			// intro.
			PreferenceManager.put(getApplicationContext(),
					"is_intro_viewed", true);
			Intent splashIntent = new Intent(this, HomeScreen.class);
			startActivity(splashIntent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The pager is null when onCreate took the early-finish branch, so the check avoids
		// touching views that were never created.
		if (mPager != null) {
			mPager.removeAllViews();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The application is paused before super handles the back press and finishes this
		// activity.
		FlixApp.getInstance().pauseApplication(true, null);
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		FlixApp.getInstance().updateappBackgroundTime(
				5002);
		super.onResume();
	}

	@Override
	protected void onPause() {
		FlixApp.getInstance().setCachedOnStopTime(
				5002);
		super.onPause();
	}
}

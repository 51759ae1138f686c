/*
 * Shows one full-screen walkthrough image, chosen from the fragment name passed in the launching
 * intent, and closes on the first touch. getImageFromPreferences picks the first entry not yet
 * shown in the matching list (catalogue, PI or my-videos) and marks it shown. When the picked
 * entry is the last of its list, that list is flagged complete. The shared walkthrough info held
 * by FlixApplicationUtility is then stored as JSON under a preference key, or, once all three
 * lists are complete, cleared together with the tutorial flag. If FlixApp has no listener at
 * creation, the activity finishes at once without restoring state.
 */
package com.solvano.flixapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solvano.flixapp.controller.FlixApp;
import com.solvano.preference.PreferenceManager;
import com.solvano.util.FlixLog;
import com.solvano.walkthrough.model.WalkThroughDataModel;
import com.solvano.walkthrough.model.WalkThroughInfo;

import java.util.List;

public class FlixTutorialScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a listener the screen is torn down: super.onCreate gets null so no saved
		// fragments are restored, and finish runs before any layout is set.
		if (FlixApp.getInstance().getListener() == null) {
			FlixLog.d("FlixTutorialScreen", "onCreate inside dead "
					+ savedInstanceState);
			super.onCreate(null);
			finish();
		} else {
			super.onCreate(savedInstanceState);
			restrictOrientation();
			setContentView(R.layout.intro_item_layout);
			ImageView tutorialImage = (ImageView) findViewById(R.id.intro_item);
			// Returning true consumes the event, so the first touch event of any gesture closes
			// the screen.
			tutorialImage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					FlixTutorialScreen.this.finish();
					return true;
				}
			});

			FlixApplicationUtility.getInstance().preventScreenCapture(this);
			String fragName = getIntent().getStringExtra(
					"walkthrough_fragment_name");
			// Resolving the image also marks its entry shown and saves progress, so each launch of
			// this screen moves the walkthrough one step forward.
			int imageId = getImageFromPreferences(fragName);
			tutorialImage.setImageResource(imageId);
			if (FlixApplicationUtility.getInstance().getmWalkThroughController() != null)
				FlixApplicationUtility.getInstance()
						.getmWalkThroughController()
						.checkSameActivity(getClass().getSimpleName());
		}
	}

	/**
	 * Returns 0 when the name matches none of the three cases or every entry in the list is
	 * already shown; getIdentifier also yields 0 when no drawable has the stored widget name.
	 */
	private int getImageFromPreferences(String fragmentName) {
		int imageId = 0;
		WalkThroughInfo info = FlixApplicationUtility.getInstance()
				.getmWalkThroughInfo();
		if (fragmentName.equals("CatalogueFragment")) {
			List<WalkThroughDataModel> mCatalogInfo = info.getCatalogInfo();
			int size = mCatalogInfo.size();

			// Example: with entries [shown, not shown, not shown], index 1 is picked, marked shown
			// and the loop breaks; the list is flagged complete only when the picked index is size
			// - 1, here index 2.
			for (int i = 0; i < size; i++) {
				String id;
				if (!mCatalogInfo.get(i).isShown()) {
					id = mCatalogInfo.get(i).getWidgetName();
					imageId = getResources().getIdentifier(id, "drawable",
							getPackageName());
					mCatalogInfo.get(i).setShown(true);
					if (i == size - 1)
						info.setCompleteCatalogViewed(true);
					break;
				}
			}
			FlixApplicationUtility.getInstance().getmWalkThroughInfo()
					.setCatalogInfo(mCatalogInfo);

		} else if (fragmentName
				.equals("PIDialogFragment")
				|| fragmentName
						.equals("PIFragment")) {
			List<WalkThroughDataModel> mPiInfo = info.getPiInfo();
			int size = mPiInfo.size();
			for (int i = 0; i < size; i++) {
				String id;
				if (!mPiInfo.get(i).isShown()) {
					id = mPiInfo.get(i).getWidgetName();
					imageId = getResources().getIdentifier(id, "drawable",
							getPackageName());
					mPiInfo.get(i).setShown(true);
					if (i == size - 1)
						info.setCompletePIViewed(true);
					break;
				}
			}
			info.setPiInfo(mPiInfo);

		} else if (fragmentName
				.equals("MyVideosFragment")) {
			List<WalkThroughDataModel> mMyVideosInfo = info.getMyVideosInfo();
			int size = mMyVideosInfo.size();
			for (int i = 0; i < size; i++) {
				String id;
				if (!mMyVideosInfo.get(i).isShown()) {
					id = mMyVideosInfo.get(i).getWidgetName();
					imageId = getResources().getIdentifier(id, "drawable",
							getPackageName());
					mMyVideosInfo.get(i).setShown(true);
					if (i == size - 1)
						info.setCompleteMyVideosViewed(true);
					break;
				}
			}
			info.setMyVideosInfo(mMyVideosInfo);
		}

		// All three flags must be set, so finishing one section keeps progress stored until the
		// other two are finished as well.
		if (info.isCompleteCatalogViewed() && info.isCompleteMyVideosViewed()
				&& info.isCompletePIViewed()) {
			PreferenceManager.put(getApplicationContext(),
					"key_tutorial", false);
			FlixApplicationUtility.getInstance().setmWalkThroughInfo(null);
			PreferenceManager.put(getApplicationContext(),
					"key_walkthrough_marked_data", null);
		} else {
			FlixApplicationUtility.getInstance().setmWalkThroughInfo(info);
			Gson gsonData = new Gson();
			// Serializing with the runtime class keeps any subclass fields of the info in the
			// stored JSON.
			String jsonString = gsonData.toJson(info, info.getClass());
			PreferenceManager.put(getApplicationContext(),
					"key_walkthrough_marked_data", jsonString);
		}
		return imageId;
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

	protected void onResume() {
		// Zero enter and exit animations make the screen appear and disappear without a
		// transition.
		overridePendingTransition(0, 0);
		FlixApp.getInstance().updateappBackgroundTime(
				5006);
		super.onResume();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(0, 0);
		FlixApp.getInstance().setCachedOnStopTime(
				5006);
		super.onPause();
	}

}

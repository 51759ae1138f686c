/*
 * Schedules a delayed walkthrough callback on an Android Handler and separately remembers the last
 * activity name it was given. setWalkThroughTimer cancels any pending run and, when asked, posts
 * it again 1200 ms later, so repeated calls restart the delay instead of stacking callbacks. When
 * the delay ends, the runnable calls the listener's showWalkThrough.
 */
package com.solvano.walkthrough.model;

import android.os.Handler;
import android.text.TextUtils;

import com.solvano.flixapp.FlixApplicationUtility;
import com.solvano.util.FlixLog;

public class WalkThroughDataModelController {

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * this controller, so the walkthrough callback runs on that thread.
	 */
	private Handler walkThroughHandler = new Handler();
	private WalkThroughListener mListener;
	private String mActivityName;
	private Runnable walkThroughRunnable = new Runnable() {
		@Override
		public void run() {
			launchWalkThrough();
		}
	};

	public WalkThroughDataModelController(WalkThroughListener listener) {
		mListener = listener;
	}

	private void launchWalkThrough() {
		// With a null listener the timer still fires but does nothing.
		if (mListener != null) {
			mListener.showWalkThrough();
		}
	}

	/**
	 * Set walkThrough timer
	 */
	public void setWalkThroughTimer(boolean isTimerTriggered) {
		// Nothing is cancelled or scheduled unless the application utility currently holds
		// walkthrough info.
		if (FlixApplicationUtility.getInstance().getmWalkThroughInfo() != null) {
			walkThroughHandler.removeCallbacks(walkThroughRunnable);
			FlixLog.e("GTM Call back", "is removed");

			if (isTimerTriggered) {
				boolean posted = walkThroughHandler.postDelayed(
						walkThroughRunnable, 1200L);
				FlixLog.e("GTM Call back", "is added=" + posted);
			}

		}
	}

	/**
	 * Returns true only when a non-empty name is stored and equals the argument; otherwise it
	 * stores the argument, so calling with "A" then "A" gives false then true.
	 */
	public boolean checkSameActivity(String activityName) {
		boolean isSame = false;
		if (!TextUtils.isEmpty(mActivityName)) {
			if (mActivityName.equals(activityName)) {
				isSame = true;
			} else {
				mActivityName = activityName;
			}
		} else {
			mActivityName = activityName;
		}
		return isSame;
	}

	public interface WalkThroughListener {
		public void showWalkThrough();
	}
}

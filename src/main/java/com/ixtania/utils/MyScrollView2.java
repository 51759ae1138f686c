package com.ixtania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical ScrollView that moves MyScrollView1 sv1 (set by the screen) to the same vertical
 * position whenever it scrolls; MyScrollView1 does the same back, so the two move together.
 */
public class MyScrollView2 extends ScrollView {

	public MyScrollView1 sv1;

	public MyScrollView2(Context context) {
		super(context);
	}

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// scrollTo does nothing when the position is already the same, so the two views stop
		// calling each other once they agree.
		if (sv1 != null && sv1.getScrollY() != t) {
			sv1.scrollTo(sv1.getScrollX(), t);
		}
	}
}

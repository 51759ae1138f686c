package com.ixtania.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical ScrollView that moves MyScrollView2 sv2 (set by the screen) to the same vertical
 * position whenever it scrolls; MyScrollView2 does the same back, so the two move together.
 */
public class MyScrollView1 extends ScrollView {

	public MyScrollView2 sv2;

	public MyScrollView1(Context context) {
		super(context);
	}

	public MyScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// scrollTo does nothing when the position is already the same, so the two views stop
		// calling each other once they agree.
		if (sv2 != null && sv2.getScrollY() != t) {
			sv2.scrollTo(sv2.getScrollX(), t);
		}
	}
}

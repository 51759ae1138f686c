package com.ixtania.horizLib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guide's horizontal list: the same list as the On Demand rows use.
 */
public class HorizontalListView extends com.solvano.customcomponent.HorizontalListView {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

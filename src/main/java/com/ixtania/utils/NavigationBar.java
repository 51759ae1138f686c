/*
 * A LinearLayout that stores the hosting Activity, the selected tab index and a single-instance
 * flag through initializeView; the class itself never reads them back.
 */
package com.ixtania.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NavigationBar extends LinearLayout
{
	private Activity activity;
	private boolean isParentActivitySingleInstance = false;
	private int selectedTab;
	
	public NavigationBar(Activity context) {
		super(context);
	}

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Leaves isParentActivitySingleInstance unchanged, so it keeps false or the value last set by
	 * the three-argument overload.
	 */
	public void initializeView(Activity activity, int selectedTab)
	{
		this.activity = activity;
		this.selectedTab = selectedTab;
	}
	
	public void initializeView(Activity activity, int selectedTab, boolean isParentActivitySingleInstance)
	{
		this.activity = activity;
		this.selectedTab = selectedTab;
		this.isParentActivitySingleInstance = isParentActivitySingleInstance;
	}
}

/*
 * Supplies a ViewPager with one ImageView per drawable id. instantiateItem builds the page and
 * adds it to the container, destroyItem removes that same view, and isViewFromObject matches the
 * two by identity, because the page object is the view itself.
 */
package com.solvano.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the intro screen: one full-size image per drawable, in the order given.
 */
public class IntroPagerAdapter extends PagerAdapter {

	private final Context context;
	private final int[] drawables;

	public IntroPagerAdapter(Context context, int[] drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		// An empty array gives a pager with no pages.
		return drawables.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(drawables[position]);
		container.addView(page, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

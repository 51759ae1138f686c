package com.solvano.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView of rows that scroll sideways: it takes over a gesture only when the move is more
 * vertical than horizontal, so a sideways swipe stays with the row under the finger.
 */
public class VerticalScrollListView extends ListView {

	private float downX;
	private float downY;

	public VerticalScrollListView(Context context) {
		super(context);
	}

	public VerticalScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

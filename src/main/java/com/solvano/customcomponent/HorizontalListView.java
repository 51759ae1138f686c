package com.solvano.customcomponent;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal list: the adapter's views laid out left to right, scrolled by dragging or flinging.
 * Only the children that show are attached; getView gets this list as its parent.
 *
 * A tap reports the adapter position of the child under it, with the deepest visible view under
 * the finger as the clicked view (the child itself, or for instance a play icon inside it).
 *
 * Without an exact height the list takes the height of its first child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Adapter position of the child just left of the first attached child (-1: none). */
	private int mLeftViewIndex = -1;
	/** Adapter position of the child just right of the last attached child. */
	private int mRightViewIndex = 0;
	/** Scroll offset shown now, and the one the next layout moves to. */
	private int mCurrentX;
	private int mNextX;
	/** Largest scroll offset; known once the last child has been laid out. */
	private int mMaxX = Integer.MAX_VALUE;
	/** Left edge of the first attached child (0 or less). */
	private int mDisplayOffset = 0;
	private boolean mDataChanged = false;
	/** A view made for measuring, used again for position 0. */
	private View mMeasuredFirst;

	private Scroller mScroller;
	private GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
		requestLayout();
	}

	/**
	 * Sets the adapter and shows it scrolled to the given offset (a value of getCurrentScrollInfo).
	 */
	public void setScrolledListAdapter(ListAdapter adapter, int scrollX) {
		setAdapter(adapter);
		mNextX = scrollX;
	}

	/**
	 * @return the scroll offset shown now, in pixels
	 */
	public int getCurrentScrollInfo() {
		return mCurrentX;
	}

	/**
	 * @return the first attached (visible) child, or null when there is none
	 */
	public View getLeftmostChild() {
		return getChildAt(0);
	}

	/**
	 * @return the last attached (visible) child, or null when there is none
	 */
	public View getRightmostChild() {
		return getChildAt(getChildCount() - 1);
	}

	/**
	 * @return the attached child showing the given adapter position, or null when it is not shown
	 */
	public View getChild(int position) {
		return getChildAt(position - (mLeftViewIndex + 1));
	}

	@Override
	public int getFirstVisiblePosition() {
		return mLeftViewIndex + 1;
	}

	@Override
	public int getLastVisiblePosition() {
		return mRightViewIndex - 1;
	}

	/** This list has no selection. */
	@Override
	public View getSelectedView() {
		return null;
	}

	/** This list has no selection: nothing to do. */
	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mMeasuredFirst = null;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY || mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		int height = 0;
		if (getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
		} else {
			if (mMeasuredFirst == null) {
				mMeasuredFirst = mAdapter.getView(0, null, this);
			}
			measureChild(mMeasuredFirst, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec),
					heightMode);
			height = mMeasuredFirst.getMeasuredHeight();
		}
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			int oldX = mNextX;
			reset();
			mNextX = oldX;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		int dx = mCurrentX - mNextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		removeNonVisibleItems(0);
		mCurrentX = mNextX;

		// Scrolled past the end found while filling: the next layout pulls it back.
		if (!mScroller.isFinished() || mCurrentX > mMaxX) {
			post(mRequestLayout);
		}
	}

	private void fillList(int dx) {
		// Without children (after a reset, or a jump past all of them) mDisplayOffset is where
		// the child of position mRightViewIndex starts.
		int edge = mDisplayOffset;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = mDisplayOffset;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = obtainView(mRightViewIndex);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();

			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = obtainView(mLeftViewIndex);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private View obtainView(int position) {
		if (position == 0 && mMeasuredFirst != null) {
			View view = mMeasuredFirst;
			mMeasuredFirst = null;
			return view;
		}
		return mAdapter.getView(position, null, this);
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		measureChild(child, getWidth(), getHeight(), MeasureSpec.EXACTLY);
	}

	/**
	 * Measures a child against the given room: a fixed size is kept, match_parent takes the room,
	 * wrap_content at most the room (heightMode says how firm the height room is).
	 */
	private void measureChild(View child, int width, int height, int heightMode) {
		LayoutParams params = child.getLayoutParams();
		int w = params == null ? LayoutParams.WRAP_CONTENT : params.width;
		int h = params == null ? LayoutParams.MATCH_PARENT : params.height;

		int widthSpec;
		if (w >= 0) {
			widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
		} else if (w == LayoutParams.MATCH_PARENT) {
			widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		} else {
			widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		}

		int heightSpec;
		if (h >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (h == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private void positionItems(int dx) {
		if (getChildCount() > 0) {
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				// A sideways drag belongs to this list, not to a vertical list around it.
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			mNextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			Rect rect = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					int position = mLeftViewIndex + 1 + i;
					View clicked = deepestViewAt(child, x - child.getLeft(), y - child.getTop());
					performItemClick(clicked, position, mAdapter.getItemId(position));
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * @param x
	 *            and y in view's own coordinates
	 * @return the deepest visible view under the point, view itself when no child of it is there
	 */
	private static View deepestViewAt(View view, int x, int y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Rect rect = new Rect();
			// The last child is drawn on top, so it is looked at first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != View.VISIBLE) {
					continue;
				}
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					return deepestViewAt(child, x - child.getLeft(), y - child.getTop());
				}
			}
		}
		return view;
	}
}

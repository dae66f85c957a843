/*
 * A horizontal strip built on AdapterView. Every adapter row is created at once as a child,
 * measured at its natural width and the strip's height, and placed left to right from x = 0.
 * Scrolling moves the view's own scroll offset, not the children. The offset is limited so that
 * the last child's right edge can reach the right side. Taps are turned back into content
 * coordinates to find the row. The DataSetObserver rebuilds all children and resets the scroll
 * whenever the adapter reports a change.
 */
package com.talbenex.appelite.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's rows side by side, scrolls them sideways and reports a tapped row to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final GestureDetector gestureDetector;
	/**
	 * Registered only on the current adapter; setAdapter moves it from the old adapter to the new
	 * one, so changes to a replaced adapter are no longer seen.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRows();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Claiming the down event is what lets the detector receive the moves and
						// the tap that follow.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// Once the finger scrolls, an enclosing pager or scroll view can no longer
						// take the gesture away.
						getParent().requestDisallowInterceptTouchEvent(true);
						int last = getChildCount() == 0 ? 0 : getChildAt(
								getChildCount() - 1).getRight();
						// Example: children ending at 900 px in a 400 px wide view give max 500,
						// so a scroll from 450 by distanceX 80 stops at 500. Content narrower than
						// the view gives max 0 and never scrolls.
						int max = Math.max(0, last - getWidth());
						scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						// Adding the scroll offset turns the touch into the children's layout
						// coordinates. Children are added in adapter order, so the child index is
						// also the adapter position.
						int x = (int) e.getX() + getScrollX();
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							if (x >= child.getLeft() && x < child.getRight())
								return performItemClick(child, i, adapter.getItemId(i));
						}
						return false;
					}
				});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillRows();
	}

	private void fillRows() {
		// Every row is built anew with no convertView, and the scroll returns to the start.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		for (int i = 0; i < adapter.getCount(); i++) {
			// The true flag keeps each add from requesting a layout; one requestLayout follows the
			// loop.
			addViewInLayout(adapter.getView(i, null, this), -1, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets exactly the strip's measured height and an unspecified width, so it
		// takes its natural width.
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are placed in the view's own coordinates from 0, ignoring padding;
			// scrolling alone shifts what shows.
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public View getSelectedView() {
		// There is no selection: no selected view is reported, and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}

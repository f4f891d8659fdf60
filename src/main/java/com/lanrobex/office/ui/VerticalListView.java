/*
 * Vertical AdapterView that shows only the adapter items overlapping its height and reuses views
 * that scroll away. Touch gestures and the Scroller change scrollY. Each onLayout turns the change
 * since lastScrollY into a pixel delta, moves children pushed past either edge into recycledViews,
 * fills gaps from the adapter at both ends, stacks the children from scrolledOffset and highlights
 * selectedPosition. While a fling or smooth scroll runs, onLayout keeps posting requestLayout so
 * it runs again. Gesture callbacks and layout share the scroll state under the view's monitor, and
 * adapter changes are applied at the next layout.
 */
package com.lanrobex.office.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class VerticalListView extends AdapterView<ListAdapter> {
	protected ListAdapter adapter;
	public boolean enabled = true;
	protected Scroller scroller;
	/**
	 * Adapter index just above the first child, -1 when item 0 is shown; endIndex is the index
	 * after the last child. For example, children for items 3 to 7 give firstIndex 2 and endIndex
	 * 8.
	 */
	private int firstIndex = -1;
	private int endIndex = 0;
	/**
	 * Largest allowed scrollY; it stays at MAX_VALUE until the last item has been added.
	 */
	private int maxScrollY = Integer.MAX_VALUE;
	/**
	 * Y of the first child's top edge within this view; it grows by a child's height when that
	 * child is removed above and shrinks when one is added above.
	 */
	private int scrolledOffset = 0;
	/**
	 * scrollY as of the previous layout; the difference between the two is how far the children
	 * move in this pass.
	 */
	protected int lastScrollY;
	protected int scrollY;
	private Queue<View> recycledViews = new LinkedList<View>();
	private GestureDetector gestureDetector;
	private OnItemSelectedListener itemSelectedListener;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	/**
	 * Set by onChanged so the next layout rebuilds all children while keeping the scroll position.
	 */
	private boolean needsReset = false;
	private int selectedPosition = 0;
	public VerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetState();
	}

	/**
	 * Also replaces the Scroller and GestureDetector, which drops any running fling.
	 */
	private synchronized void resetState() {
		firstIndex = -1;
		endIndex = 0;
		scrolledOffset = 0;
		lastScrollY = scrollY = 0;
		maxScrollY = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	/**
	 * onChanged only flags a rebuild, so the current scroll is kept; onInvalidated clears the
	 * children and the scroll at once.
	 */
	private DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public final void onChanged() {
			synchronized (VerticalListView.this) {
				needsReset = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public final void onInvalidated() {
			clearAndReset();
			invalidate();
			requestLayout();
		}

	};

	
	/**
	 * Here just get the visible item position
	 */
	@Override
	public int getFirstVisiblePosition() {

		// firstIndex points one above the first child, hence the +1.
		return firstIndex + 1;
	}

	@Override
	public int getLastVisiblePosition() {
		return (endIndex - 1);
	}

	public int getSelectedIndex() {
		return selectedPosition;
	}

	public void setSelectedIndex(int position) {
		this.selectedPosition = position;
	}

	@Override
	public ListAdapter getAdapter() {

		return adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Moves the observer from the old adapter to the new one and rebuilds from the top.
	 */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataSetObserver);

		this.adapter = adapter;
		this.adapter.registerDataSetObserver(dataSetObserver);

		clearAndReset();
	}

	private synchronized void clearAndReset() {
		resetState();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * Scrolls when the target is at or beyond either visible edge, or shifts scrollY by one item
	 * height when the target is inside. The highlight is repainted here only when no smooth scroll
	 * will trigger a layout. With no children nothing moves and selectedPosition is left
	 * unchanged.
	 */
	@Override
	public void setSelection(final int position) {
		int selectedY = -1;

		int ch = getChildCount();

		boolean doSmooth = false;
		if (ch > 0) {
			View top = getChildAt(0); // the top view
			View bottom = getChildAt(ch - 1); // the bottom view
			int topHeight = top.getMeasuredHeight();
			int bottomHeight = bottom.getMeasuredHeight();
			int height = getHeight();

			// Example: position 10, item height 50, view height 400 and 9 children with top
			// padding 4 give 11*50 - 400 + 9*4*0.75 = 177. Scrolling to 177 brings item 10's
			// bottom edge, at 550, to about the view's bottom plus an allowance for padding.
			if (position >= getLastVisiblePosition()) {
				/*
				 * scroll so that the selected item at the bottom becomes
				 * fully visible, taking the item heights and paddings into
				 * account
				 */
				selectedY = (int) ((position + 1) * bottomHeight - height + ch
						* bottom.getPaddingTop() * 0.75F);
				doSmooth = true;
			} else if (position <= getFirstVisiblePosition()) {
				// scroll to the top
				selectedY = top.getMeasuredHeight() * position;
				doSmooth = true;
			}
			// A move of one item inside the visible range shifts the content by one item height in
			// that direction.
			if (getFirstVisiblePosition() <= position
					&& position <= getLastVisiblePosition()) {
				// the item destination is visible, only need to move the
				// selector
				if (position > selectedPosition) {
					scrollY += bottomHeight;
				} else if (position < selectedPosition) {
					scrollY -= topHeight;
				}
			}
			this.selectedPosition = position;

		}
		// Only a target of 0 or more starts a smooth scroll; otherwise the highlight is repainted
		// right away below.
		if ((position >= getLastVisiblePosition())
				|| (position <= getFirstVisiblePosition())) {
			if (selectedY >= 0)
				smoothScrollTo(selectedY);
			else
				doSmooth = false;
		}
		if (!doSmooth) {
			for (int i = 0; i != getChildCount(); ++i) {
				// Child i shows item firstIndex+1+i, so the selected child's index is
				// selectedPosition minus the first visible position.
				if (i == selectedPosition - getFirstVisiblePosition())
					getChildAt(i).setBackgroundColor(Color.rgb(255, 179, 102));
				else
					getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Uses MATCH_PARENT when the adapter's view has no params. addViewInLayout adds the child
	 * without requesting another layout, and AT_MOST caps the child at this view's size.
	 */
	private void addAndMeasure(View child, int index) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

		addViewInLayout(child, index, params, true);
		child.measure(
				MeasureSpec.makeMeasureSpec(getWidth(),
						MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(),
						MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (adapter == null)
			return;

		// Rebuild after a data change: resetState zeroes lastScrollY, so restoring scrollY makes
		// delta equal minus the old scroll. The refill then starts from item 0, shifted up by that
		// amount.
		if (needsReset) {
			int ns = lastScrollY;
			resetState();
			removeAllViewsInLayout();
			scrollY = ns;
			needsReset = false;
		}

		// Update view
		if (scroller.computeScrollOffset())
			scrollY = scroller.getCurrY();

		// Check scroll boundary
		if (scrollY <= 0) {
			// Clamping scrollY to 0..maxScrollY and stopping the scroller ends a fling at either
			// end of the list.
			scrollY = 0;
			scroller.forceFinished(true);
		}
		if (scrollY >= maxScrollY) {
			scrollY = maxScrollY;
			scroller.forceFinished(true);
		}

		// delta is how far the children move: scrolling down 20 pixels (scrollY from 0 to 20)
		// gives -20, which moves them up.
		int delta = lastScrollY - scrollY;

		// Remove views that are outside borders
		for (View child = getChildAt(0); child != null
				&& child.getBottom() + delta <= 0; child = getChildAt(0)) {
			// Removing a child above moves the first child's top down by its height; the view is
			// queued for reuse as a convertView.
			scrolledOffset += child.getMeasuredHeight();
			recycledViews.offer(child);
			removeViewInLayout(child);
			firstIndex++;
		}
		for (View child = getChildAt(getChildCount() - 1); child != null
				&& child.getTop() + delta >= getHeight(); child = getChildAt(getChildCount() - 1)) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			endIndex--;
		}

		// Add views that are inside borders
		View bottomView = getChildAt(getChildCount() - 1);
		int bottomEdge = (bottomView != null) ? bottomView.getBottom() : 0;
		// Fills downward until the last child's bottom, after this pass's shift, reaches the
		// view's height or the adapter runs out of items.
		while (bottomEdge + delta < getHeight() && (endIndex < adapter.getCount())) {
			View newBottom = adapter.getView(endIndex,
					recycledViews.poll(), this);
			addAndMeasure(newBottom, -1);
			bottomEdge += newBottom.getMeasuredHeight();

			// Adding the last item fixes the scroll limit: a bottom edge of 800 in a 500-pixel
			// view at lastScrollY 0 gives maxScrollY 300; a list shorter than the view clamps to
			// 0.
			if (endIndex == (adapter.getCount() - 1))
				maxScrollY = lastScrollY + bottomEdge - getHeight();
			if (maxScrollY < 0) {
				maxScrollY = 0;
			}
			endIndex++;
		}

		View topView = getChildAt(0);
		int topEdge = (topView != null) ? topView.getTop() : 0;
		// Fills upward while a gap shows above the first child and items remain above it.
		while (topEdge + delta > 0 && (firstIndex >= 0)) {
			View newTop = adapter.getView(firstIndex, recycledViews.poll(), this);
			addAndMeasure(newTop, 0);
			topEdge -= newTop.getMeasuredHeight();
			firstIndex--;
			scrolledOffset -= newTop.getMeasuredHeight();
		}

		if (getChildCount() > 0) {
			// Children are stacked from the updated first-child top, each placed below the
			// previous one plus its bottom padding.
			scrolledOffset += delta;
			int childBottom = scrolledOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childHeight = child.getMeasuredHeight();
				child.layout(0, childBottom, child.getMeasuredWidth(),
						childBottom + childHeight);
				childBottom += (childHeight + child.getPaddingBottom());
			}
		}

		// Stored so the next layout measures movement from this position.
		lastScrollY = scrollY;
		for (int i = 0; i != getChildCount(); ++i) {
			if (i == selectedPosition - getFirstVisiblePosition())
				getChildAt(i).setBackgroundColor(Color.rgb(255, 179, 102));
			else
				getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		// An unfinished Scroller only advances in onLayout, so another layout request is posted to
		// the message queue.
		if(!scroller.isFinished())
		{
			post(new Runnable(){
					public void run(){
						requestLayout();
					}
			});
		}
	}

	/**
	 * Animates from the current scrollY by y - scrollY; onLayout applies each step.
	 */
	private synchronized void smoothScrollTo(int y) {
		scroller.startScroll(0, scrollY, 0, y - scrollY);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children handle the event first, and the gesture detector still sees every event, so
		// scrolling works over clickable items.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public final boolean onDown(final MotionEvent e) {
			// A touch-down stops a running fling.
			return stopFling();
		}

		@Override
		public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			return fling(velocityY);
		}

		@Override
		public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
				float distanceX, float distanceY) {
			synchronized (VerticalListView.this) {
				// distanceY is positive when the finger moves up, which raises scrollY and moves
				// content up; onLayout enforces the bounds.
				scrollY += (int) distanceY;
			}
			requestLayout();

			return true;
		}

		@Override
		public final boolean onSingleTapConfirmed(final MotionEvent e) {
			// Hit-tests each child in screen coordinates, and the adapter position is firstIndex +
			// 1 + i. Both listeners get the same tapped item, and only the first matching child
			// counts.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isTouchInside(e, child)) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(VerticalListView.this,
								child, firstIndex + 1 + i, adapter.getItemId(firstIndex + 1 + i));

					if (itemSelectedListener != null)
						itemSelectedListener.onItemSelected(
								VerticalListView.this, child, firstIndex + 1	+ i,
								adapter.getItemId(firstIndex + 1 + i));

					break;
				}
			}

			return true;
		}

		@Override
		public final void onLongPress(MotionEvent e) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);

				if (isTouchInside(e, child)) {
					if(itemLongClickListener != null){
						itemLongClickListener.onItemLongClick(VerticalListView.this, child,
								firstIndex + 1 + i, adapter.getItemId(i + firstIndex + 1));
					}
					break;
				}
			}
		}

		// Compares raw screen coordinates with the child's on-screen rectangle, so this view's own
		// position on screen does not affect the result.
		private boolean isTouchInside(MotionEvent e, View child) {
			Rect outerRect = new Rect();
			int[] location = new int[2];
			child.getLocationOnScreen(location);
			outerRect.set(location[0], location[1], location[0] + child.getWidth(),
					location[1] + child.getHeight());

			return outerRect.contains((int) e.getRawX(), (int) e.getRawY());
		}
	};

	protected final boolean fling(final float velocityY) {
		synchronized (this) {
			// Velocity is negated because a downward fling has positive velocity but should lower
			// scrollY; the fling is limited to 0..maxScrollY and advances through onLayout.
			scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, 0, maxScrollY);
		}
		requestLayout();
		return true;
	}

	protected final boolean stopFling() {
		scroller.forceFinished(true);
		return true;
	}
}

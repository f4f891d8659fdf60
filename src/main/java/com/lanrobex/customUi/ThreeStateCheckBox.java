/*
 * A check box with unchecked, checked and indeterminate states, kept in its own state field. The
 * base checked flag mirrors whether that state is anything other than unchecked. toggle steps
 * through the states and setState sets one directly.
 */
package com.lanrobex.customUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lanrobex.office.lib.common.R;

public class ThreeStateCheckBox extends CheckBox {

	public static interface OnStateChangeListener {

	}

	// state values
	private static final int NS_UNCHECKED = 0;
	private static final int NS_CHECKED = 1;
	private static final int NS_INDETERMINATE = 2;

	// text colors per state
	public final static int[] textColors = { R.color.greytext_dialog,
			R.color.maintext_dialog };

	private boolean triStateEnabled = false;
	private NinePatch indeterminateDrawable = null;
	private OnStateChangeListener listener = null;
	private boolean canUncheck = true;
	private int state = NS_UNCHECKED; // should be NS_UNCHECKED,
										// NS_CHECKED or NS_INDETERMINATE

	public ThreeStateCheckBox(Context context) {
		super(context);

		// The base setChecked is not overridden, so state stays NS_UNCHECKED here.
		setChecked(false);
	}

	public ThreeStateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		setChecked(false);

	}

	public int getState() {
		return state;
	}

	@Override
	public boolean isChecked() {
		return (state == NS_CHECKED || state == NS_INDETERMINATE);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (state == NS_INDETERMINATE && indeterminateDrawable != null) {
			Rect rect = new Rect();
			getDrawingRect(rect);
			// Widens the rectangle by a twentieth of its width on each side. A 200 px wide box
			// draws the overlay from 10 px left of its edge to 10 px beyond its right edge.
			int inset = rect.width() / 20;
			rect.left -= inset;
			rect.right += inset;
			indeterminateDrawable.draw(canvas, rect);
		}
	}

	public void setListener(OnStateChangeListener listener) {
		this.listener = listener;
	}

	public void setState(int newState) {

		if (newState == NS_INDETERMINATE) {
			// Once indeterminate has been set, toggle moves from unchecked to indeterminate from
			// then on, and nothing in this class turns that back off.
			triStateEnabled = true;
		}
		state = newState;

		if (state != NS_UNCHECKED) {
			super.setChecked(true);
		} else {
			super.setChecked(false);
		}

		// redraw
		invalidate();
	}

	@Override
	public void toggle() {

		if (state != NS_UNCHECKED) {
			// current state is checked or indeterminate

			if (state == NS_INDETERMINATE) {

				state = NS_CHECKED; // indeterminate->checked
				invalidate();
				// Returns before super.toggle because the base flag is already checked for the
				// indeterminate state.
				return;
			} else if (canUncheck == false) {
				return; // checked-> prevent uncheck
			} else {
				state = NS_UNCHECKED; // checked->unchecked
			}

		} else {
			// current state is unchecked
			if (triStateEnabled) {
				state = NS_INDETERMINATE; // unchecked -> indeterminate
			} else {
				state = NS_CHECKED; // unchecked -> checked
			}
		}

		// super.toggle flips the base flag to follow the new state: it becomes true after leaving
		// unchecked and false after becoming unchecked.
		super.toggle();
	}

}

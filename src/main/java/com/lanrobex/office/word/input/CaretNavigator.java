/*
 * Turns caret movement into document offsets through the view's layout, while key events go
 * straight to the editor. Vertical probes start from the caret's bounds, and lastLeft keeps the
 * starting column across calls, with Integer.MIN_VALUE meaning that no column is kept yet.
 */
package com.lanrobex.office.word.input;

import android.graphics.Rect;
import android.view.KeyEvent;

public final class CaretNavigator {
	private final WordView2 view;
	public boolean horizontalLocked = false;
	public int lastLeft = Integer.MIN_VALUE;

	public CaretNavigator(WordView2 view) {
		this.view = view;
	}

	public final boolean handleKey(int keyCode, KeyEvent event) {
		return view.getEditor().onKeyDown(keyCode, event);
	}

	public final int moveByLine(int caret, boolean forward) {
		int next = caret + (forward ? 1 : -1);
		return view.layout.lineAt(next, forward);
	}

	public final int findLineBoundary(int caret, boolean extreme,
			boolean updateLastPosition) {
		Rect b = new Rect();
		view.layout.getBounds(caret, b, view.doc, view.layoutState);
		int left = lastLeft;
		if (left == Integer.MIN_VALUE) {
			left = b.left;
			if (updateLastPosition) {
				lastLeft = left;
			}
		}
		int y = extreme ? b.bottom : b.top;
		int length = view.doc.getLength();

		int end;

		// Step vertically until the hit position leaves the current caret
		do {
			// Probes move 5 pixels down from the bottom when extreme, else up from the top. For
			// example, a bottom of 100 probes 105, 110 and so on, until the hit differs from the
			// caret or reaches 0 or length - 1.
			y += extreme ? 5 : -5;
			end = view.layout.layoutRange(left, y, view.doc, view.layoutState);
		} while (end == caret && end > 0 && end < length - 1);

		return end;
	}
}

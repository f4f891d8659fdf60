/*
 * Acts on the ACTION_UP of a touch given to WordView2 by mapping it to a document position. If
 * that position carries a hyperlink, comment, footnote, endnote or format revision, the caret
 * moves there and the marks go to the view's edit listener. Otherwise the word there is selected,
 * and the selection menu opens when the selection is non-empty.
 */
package com.lanrobex.office.word.input;

import android.view.MotionEvent;

import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.word.util.StatsReporter;

import java.util.EnumSet;

public final class DoubleTapHandler implements TouchHandler {

	@Override
	public final void onTouch(MotionEvent event, WordView2 view) {
		boolean hit = false;

		// Every other action is ignored.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			StatsReporter.reportUserEvent("view-double-tap");

			view.requestFocus();

			// Adding the scroll offsets turns view coordinates into content coordinates for
			// layoutRange.
			float x = event.getX() + view.getScrollX();
			float y = event.getY() + view.getScrollY();

			WordDocument doc = view.doc;
			ImageLoader loader = view.layoutState;

			int position = view.layout.layoutRange((int) x, (int) y, doc, loader);

			WordViewCallback.EditListener callback = view.motionListener;
			// With no edit listener, hit stays false and the tap falls through to word selection.
			if (callback != null) {

				// Checking the marks
				EnumSet<WordViewCallback.MarkType> result = EnumSet.noneOf(WordViewCallback.MarkType.class);
				if (doc.hasHyperlinkAt(position)) {
					result.add(WordViewCallback.MarkType.HYPERLINK);
				}
				if (doc.hasComment(position)) {
					result.add(WordViewCallback.MarkType.COMMENTS);
				}
				if (doc.hasFootnote(position)) {
					result.add(WordViewCallback.MarkType.FOOT_NOTE);
				}
				if (doc.hasEndnote(position)) {
					result.add(WordViewCallback.MarkType.END_NOTE);
				}

				if (doc.hasFormatRevision(position)) {
					result.add(WordViewCallback.MarkType.FORMAT_REVISION);
				}

				if (!result.isEmpty()) {
					hit = true;
					view.setSelection(position, position);
					callback.onRevisionChanged(position, result);
				}
			}

			if (!hit) {
				StatsReporter.reportUserEvent("view-double-tap-select");

				view.selectWordAt(position);
				if (!view.selection.isEmpty()) {
					view.showSelectionMenu();
				}
			}
		}
	}

}

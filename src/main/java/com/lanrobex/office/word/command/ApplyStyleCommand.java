/*
 * Applies a resolved style's properties paragraph by paragraph over a range widened to whole
 * paragraphs. canApply forces the range to cover at least one character, selects it, and snaps
 * start and end to the layout cells at both ends, failing if either cell is absent. apply relies
 * on those snapped bounds: it walks paragraphs from start, sets the style over each paragraph's
 * full span in one transaction, and keeps the committed group for undo.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.input.ResolvedStyle;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Applies the given style.
 * 
 */
public class ApplyStyleCommand extends Command {

	/**
	 * Inclusive start. canApply overwrites it with the start of the first cell.
	 */
	private int start;

	private int end;

	private ResolvedStyle source;

	private ComponentGroup savedState;

	ApplyStyleCommand() {
	}

	public ApplyStyleCommand(int start, int end, ResolvedStyle source) {
		this.start = start;
		this.end = end;
		this.source = source;
	}

	@Override
	public final boolean canApply(WordDocument doc, PageRange s) {
		// An empty range becomes one character. Start 10 and end 10 give end 11, so getCellAt(end
		// - 1) looks at offset 10.
		end = Math.max(start + 1, end);
		s.applySelection(new TextRange(start, end));
		// determine left & right ends of actual formatting
		ParagraphLayout startCell = s.getCellAt(start);
		ParagraphLayout endCell = s.getCellAt(end - 1);
		if (startCell != null && endCell != null) {
			// canApply changes the fields, so calling it changes what apply later touches.
			start = startCell.getStart();
			end = endCell.getEnd();
			return true;
		}

		return false;
	}

	@Override
	public final void apply(WordDocument doc) {
		Bookmark newStyle = source.properties;
		ChangeTarget changeTarget = doc.getChangeTarget();

		LoggedDocumentModel model = doc.model;
		model.beginTransaction();

		// The loop steps to each paragraph's end, which must exceed i for it to advance. A
		// paragraph that reaches past end is still styled up to its own end.
		for (int i = start; i < end;) {
			Paragraph para = doc.getParagraph(i);
			int e = para.getEnd();
			// Each paragraph gets the whole style from i to its end. For paragraphs [0,5) and
			// [5,12), the calls are (0,5) and (5,7).
			changeTarget.setProperties(i, e - i, newStyle);
			i = e;
		}
		savedState = model.commitTransaction();

		int length = end - start;
		snapshot = new CommandSnapshot(start, length, length);
	}

	@Override
	public final void redo(WordDocument doc) {
	}

	@Override
	public final void undo(WordDocument doc) {
		// Undo reverts only through the group committed by apply, so apply must run first.
		savedState.pause();
		doc.model.decrementDepth();

		int length = end - start;

		// The range is reported as changed in place, with equal removed and added counts.
		snapshot = new CommandSnapshot(start, length, length);
	}

	@Override
	public final boolean isReversible() {
		return false;
	}

	@Override
	protected final String serializeBody() {
		// Only the version is journalled. The range and style are not.
		return String.format("%d", 1);
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scan = new Scanner(body);

		int version = scan.nextInt();
		if (version != 1) {
			throw new UnsupportedOperationException("unknown version: " + version);
		}
	}

}

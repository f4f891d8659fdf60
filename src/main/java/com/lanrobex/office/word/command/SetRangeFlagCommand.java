/*
 * Turns paragraphs in a character range into list paragraphs of one of two kinds, or takes list
 * paragraphs out of their list. canApply validates the range and widens start and end to cell
 * bounds, so it must run before apply, which walks exactly that span. apply builds two chained
 * list nodes and one paragraph property set that points at them. Then, in one transaction, it
 * writes either that set or a list-removal set on each paragraph. undo pauses that transaction.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.tasks.ComponentGroup;
import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.drawing2.layout.ParagraphLayout;
import com.lanrobex.office.word.input.TextRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ListProperties;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.LoggedDocumentModel;

import java.util.Scanner;

/**
 * Applies an on/off property to a range of text.
 */
public class SetRangeFlagCommand extends Command {

	private int start;
	private int end;
	private boolean flag;

	private ComponentGroup savedState;

	SetRangeFlagCommand() {
	}

	public SetRangeFlagCommand(int start, int end, boolean flag) {
		this.start = start;
		this.end = end;
		this.flag = flag;
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		// An inverted range or one the PageRange rejects returns false without setting status.
		if (start > end || !range.isRangeValid(start, end)) {
			return false;
		}

		if (RangeChecker.spansMultipleParagraphs(start, end, range)) {
			// Only this failure sets status, to 14; the other false returns leave it as it was.
			this.status = 14;
			return false;
		}

		// Make sure we're setting at least one character.
		end = Math.max(start + 1, end);

		// After the widening above, an empty range such as 5..5 becomes 5..6. The selection is
		// applied before the cell lookup, so it stays set even if canApply then returns false.
		range.applySelection(new TextRange(start, end));

		// expand the range to the enclosing cells
		ParagraphLayout firstIntersecting = range.getCellAt(start);
		// end is exclusive, so end - 1 is the last character inside the range.
		ParagraphLayout lastIntersecting = range.getCellAt(end - 1);
		if (firstIntersecting == null || lastIntersecting == null) {
			return false;
		}
		// canApply overwrites start and end, so a second call starts from the already widened
		// range.
		this.start = firstIntersecting.getStart();
		this.end = lastIntersecting.getEnd();
		return true;
	}

	@Override
	public final void apply(WordDocument wordDoc) {
		ChangeTarget target = wordDoc.getChangeTarget();
		LoggedDocumentModel model = wordDoc.model;

		// The node additions run before beginTransaction, so savedState does not hold them.
		// true (numbered) maps to 0 and false (bulleted) to 1.
		ListProperties abstractList = new ListProperties();
		abstractList.put(801, CellType.of(flag ? 0 : 1));
		// addNode returns the new node's id: key 800 links the second node to this one, and key
		// 209 links the paragraph properties to the second node.
		int styleState = model.addNode(abstractList);
		ListProperties styleRun = new ListProperties();
		styleRun.put(800, CellType.of(styleState));
		int runNode = model.addNode(styleRun);
		ParagraphPropertyCollector props = new ParagraphPropertyCollector();
		props.put(209, CellType.of(runNode));
		// Keys 200 and 202 are cleared on every paragraph that takes the new list.
		props.put(200, CellType.EMPTY);
		props.put(202, CellType.EMPTY);

		model.beginTransaction();
		// i advances by whole paragraphs from its current offset. Example: i = 10 in a paragraph
		// ending at 25 gives length 15, and the next i is 25.
		for (int i = start; i < end; ) {
			Paragraph paragraph = wordDoc.getParagraph(i);
			int paragraphLength = paragraph.getEnd() - i;

			// List paragraphs leave their list instead of being flagged.
			if (paragraph.hasListIndex()) {
				ParagraphPropertyCollector noList = new ParagraphPropertyCollector();
				// -1 under key 209 replaces the list link that the other branch writes.
				noList.put(209, CellType.of(-1));
				target.setProperties(i, paragraphLength, noList);
			} else {
				target.setProperties(i, paragraphLength, props);
			}
			i += paragraphLength;
		}
		this.savedState = model.commitTransaction();

		// Only properties change, so the widened span is reported as replaced by an equal length.
		int applied = end - start;
		this.snapshot = new CommandSnapshot(start, applied, applied);
	}

	@Override
	public final boolean isReversible() {
		return false;
	}

	@Override
	public final void undo(WordDocument wordDoc) {
		// The list nodes created before the transaction stay in the model after this pause.
		this.savedState.pause();
		wordDoc.model.decrementDepth();

		int applied = end - start;
		this.snapshot = new CommandSnapshot(start, applied, applied);
	}

	@Override
	protected final String serializeBody() {
		// %b writes true or false, which nextBoolean in parseBody reads back.
		return String.format("%d %d %d %b", 1, this.start, this.end, this.flag);
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scanner = new Scanner(body);
		int version = scanner.nextInt();
		if (version != 1) {
			throw new UnsupportedOperationException("unknown version: " + version);
		}

		this.start = scanner.nextInt();
		this.end = scanner.nextInt();
		this.flag = scanner.nextBoolean();
	}
}

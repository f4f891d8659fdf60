package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.Paragraph;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;

import java.util.Scanner;

/**
 * Common ancestor for commands that move an item from one position to another.
 */
public abstract class ReorderCommand extends Command {

	protected int from;

	protected int to;

	protected TextStyle list;

	public ReorderCommand(TextStyle list, int from, int to) {
		this.from = from;
		this.to = to;
		this.list = list;
	}

	@Override
	public boolean canApply(WordDocument wordDoc, PageRange range) {
		// A move onto itself is rejected, matching isMergeable.
		if (from == to) {
			return false;
		}

		// ignore is normally the index just after the item. When it equals the range end it is
		// pulled back to from, e.g. from=4, end=5 gives 4.
		int ignore = from + 1;
		if (ignore == range.getEnd()) {
			ignore--;
		}

		return range.isRangeValid(from, ignore) && wordDoc.canMove(to, ignore);
	}

	@Override
	public final void apply(WordDocument wordDoc) {
		// Insert the item at its new position.
		moveItem(this.to, wordDoc);

		// Remove the item at its old position.
		int i = from;
		// Inserting at to first shifts the original right when to < from. For example, from=5,
		// to=2: insert at 2, the original is now at 6, and 6 is removed.
		shiftItems(this.to < from ? i + 1 : i, wordDoc);

		if (wordDoc.getParagraph(from).hasSameFormatting(wordDoc.getParagraph(to))) {
			snapshot = new CommandSnapshot(Math.min(from, to), 1, 1);
		} else if (to < from) {
			CommandSnapshot head = new CommandSnapshot(to, 0, 1);
			// Net effect: the item appears at to and disappears at from + 1, its place after the
			// insert.
			head.next = new CommandSnapshot(from + 1, 1, 0);
			head.merged = true;
			this.snapshot = head;
		} else {
			CommandSnapshot head = new CommandSnapshot(from, 1, 0);
			// Removing at from shifts the inserted copy left by one, so it ends at to - 1.
			CommandSnapshot tail = new CommandSnapshot(to - 1, 0, 1);
			tail.merged = true;
			head.next = tail;
			this.snapshot = head;
		}
	}

	@Override
	public final boolean isMergeable() {
		return to != from;
	}

	/**
	 * Removes the item at the given offset.
	 * 
	 * @param offset
	 *            The item's position.
	 * @param doc
	 *            The document.
	 */
	protected void shiftItems(int offset, WordDocument doc) {
		doc.getChangeTarget().removeRange(offset, 1);
	}

	@Override
	public final void undo(WordDocument wordDoc) {
		final int beginFrom;
		final int beginTo;
		if (to < from) {
			// Undo swaps the roles of from and to using the positions the apply step left behind.
			beginFrom = from + 1;
			beginTo = to;
		} else {
			beginFrom = from;
			beginTo = to - 1;
		}

		// Insert the item back at its old position.
		moveItem(beginFrom, wordDoc);

		// Remove the item from the position it was moved to.
		int i = beginFrom < beginTo ? beginTo + 1 : beginTo;
		shiftItems(i, wordDoc);

		Paragraph lastingItem = wordDoc.getParagraph(beginTo);
		boolean copiedParagraphStyle = lastingItem.hasSameFormatting(wordDoc.getParagraph(beginFrom));
		if (copiedParagraphStyle) {
			snapshot = new CommandSnapshot(Math.min(beginTo, beginFrom), 1, 1);
		} else if (beginFrom < beginTo) {
			CommandSnapshot head = new CommandSnapshot(beginFrom, 0, 1);
			head.next = new CommandSnapshot(beginTo + 1, 1, 0);
			snapshot = head;
		} else {
			CommandSnapshot head = new CommandSnapshot(beginTo, 1, 0);
			head.next = new CommandSnapshot(beginFrom - 1, 0, 1);
			snapshot = head;
		}
	}

	/**
	 * Inserts the item at the given offset.
	 * 
	 * @param offset
	 *            The item's position.
	 */
	protected abstract void moveItem(int offset, WordDocument wordDoc);

	@Override
	protected final String serializeBody() {
		return String.format("%d %d %d", 1, from, to);
	}

	@Override
	protected final void parseBody(String body) {
		Scanner scanner = new Scanner(body);
		int version = scanner.nextInt();
		if (version != 1) {
			throw new UnsupportedOperationException("unknown version: " + version);
		}

		this.from = scanner.nextInt();
		this.to = scanner.nextInt();
	}
}

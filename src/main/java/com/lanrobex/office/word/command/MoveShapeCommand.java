/*
 * Reorder command whose item is a placeholder character linked, through property 139, to the
 * list's sequence number. ReorderCommand's apply and undo call moveItem to insert the item at the
 * target and shiftItems to delete it at the old offset. The shiftItems override here also drops
 * one element whose model start equals that deleted offset.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.BoundedElement;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;

import java.util.Iterator;

public final class MoveShapeCommand extends BaseReorderCommand {

	public MoveShapeCommand(TextStyle list, int from, int to) {
		super(list, from, to);
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		// Adds one condition to the base range checks: the list must ignore whitespace.
		return super.canApply(wordDoc, range) && this.list.isIgnoringWhitespace();
	}

	@Override
	protected final void moveItem(int offset, WordDocument wordDoc) {
		final ChangeTarget target = wordDoc.getChangeTarget();
		target.insertText(offset, "\ue008");

		int styleId = this.list.getSequence();

		final PropertyCollector props = new PropertyCollector();
		props.put(139, CellType.of(styleId));
		target.setProperties(offset, 1, props);
	}

	@Override
	protected final void shiftItems(int offset, WordDocument wordDoc) {
		super.shiftItems(offset, wordDoc);
		Iterator<BoundedElement> iter = wordDoc.elements.iterator();
		while (iter.hasNext()) {
			// The break limits removal to the first match, even if several elements share that
			// start offset.
			if (iter.next().getModelStart() == offset) {
				iter.remove();
				break;
			}
		}
	}
}

/*
 * Reorder command whose item is a placeholder character carrying list metrics. The list's line
 * height goes under property 121. Its minimum width and height go under property 122 as an
 * ImageSize, after conversion from pixels with UnitConverter.pixelsToEmuScaled. ReorderCommand
 * drives moveItem and shiftItems from its own apply and undo.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.drawing2.PageRange;
import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ImageSize;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.format.UnitConverter;

public final class SetMarginsCommand extends BaseReorderCommand {

	public SetMarginsCommand(TextStyle list, int from, int to) {
		super(list, from, to);
	}

	@Override
	public final boolean canApply(WordDocument wordDoc, PageRange range) {
		// Adds one condition to the base checks: the list must be visible.
		return super.canApply(wordDoc, range) && this.list.isVisible();
	}

	@Override
	protected final void moveItem(int offset, WordDocument wordDoc) {
		final ChangeTarget target = wordDoc.getChangeTarget();
		target.insertText(offset, "\ue005");

		int lineHeight = list.getLineHeight();
		int minWidth = list.getMinWidth();
		int minHeight = list.getMinHeight();

		PropertyCollector props = new PropertyCollector();
		props.put(121, CellType.of(lineHeight));
		// Width and height pass through the same conversion, so the ImageSize pair shares one
		// unit.
		int emuMinWidth = UnitConverter.pixelsToEmuScaled(minWidth);
		int emuMinHeight = UnitConverter.pixelsToEmuScaled(minHeight);
		props.put(122, new ImageSize(emuMinWidth, emuMinHeight));
		target.setProperties(offset, 1, props);
	}

	@Override
	protected final void shiftItems(int offset, WordDocument wordDoc) {
		// Only delegates; unlike MoveShapeCommand, no element-list entry is removed.
		super.shiftItems(offset, wordDoc);
	}
}

/*
 * Abstract step between ReorderCommand and the concrete reorder commands: it passes constructor
 * arguments up and leaves moveItem abstract.
 */
package com.lanrobex.office.word.command;

import com.lanrobex.office.word.render.TextStyle;
import com.lanrobex.office.word.render.WordDocument;

public abstract class BaseReorderCommand extends ReorderCommand {

	public BaseReorderCommand(TextStyle list, int from, int to) {
		super(list, from, to);
	}

	@Override
	protected abstract void moveItem(int offset, WordDocument wordDoc);
}

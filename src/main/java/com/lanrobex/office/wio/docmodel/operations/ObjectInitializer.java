package com.lanrobex.office.wio.docmodel.operations;

import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * Puts a new list node into the node table of the model a story belongs to.
 */
public final class ObjectInitializer {
	private final ChangeTarget store;
	private final Bookmark node;

	public ObjectInitializer(ChangeTarget store, Bookmark node) {
		this.store = store;
		this.node = node;
	}

	public void initialize() {
		store.getModel().nodes.add(node);
	}
}

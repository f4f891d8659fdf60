/*
 * Base undo entry with dispose(), undo() and redo(), marked Serializable.
 */
package com.lanrobex.office.excel.undo;

import java.io.Serializable;

public abstract class UndoAction implements Serializable {

	public abstract void dispose();

	public abstract void undo();

	public abstract void redo();
}

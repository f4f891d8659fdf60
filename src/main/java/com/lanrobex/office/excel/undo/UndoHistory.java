/*
 * Serializable holder for a list of undo actions and an int index beside it.
 */
package com.lanrobex.office.excel.undo;

import java.io.Serializable;
import java.util.ArrayList;

public final class UndoHistory implements Serializable {

	public int index = 0;
	public ArrayList<UndoAction> actions = new ArrayList<UndoAction>();

}

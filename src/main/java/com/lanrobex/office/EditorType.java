package com.lanrobex.office;

/** The editors a recovered document can belong to. */
public enum EditorType {
	WORD
}

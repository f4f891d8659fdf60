package com.lanrobex.office.eio.ss.data;

/** A text value of a cell, with or without formatting runs. */
public interface CellValue {
	String getString();
}

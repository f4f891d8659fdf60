package com.lanrobex.office.excel.drawing;

/** The kind of part element a handler is in. */
public enum XmlNodeType {
	Table
}

/*
 * Implemented by anything that reports the name under which its part is stored.
 */
package com.lanrobex.office.excel.ooxml.parts;

public interface NamedPart {
	 String getPartName();
}

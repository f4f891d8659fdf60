/*
 * An interface for objects that can supply their Fill.
 */
package com.lanrobex.office.wio.docmodel.geometry;

public interface FillProvider {
	Fill getFill();
}

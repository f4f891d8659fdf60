/*
 * Supplies a LineProperty on request.
 */
package com.lanrobex.office.wio.docmodel.geometry;

public interface LineSupplier {

    public LineProperty getLine();

}

/*
 * Supplies a WrapType on request; no checked exception is declared.
 */
package com.lanrobex.office.wio.docmodel.geometry;

public interface ValueSupplier {

    public WrapType getValue();
}

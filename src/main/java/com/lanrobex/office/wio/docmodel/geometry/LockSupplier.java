/*
 * Supplies a LockProperty on request.
 */
package com.lanrobex.office.wio.docmodel.geometry;

public interface LockSupplier {

    public LockProperty getLock();
}

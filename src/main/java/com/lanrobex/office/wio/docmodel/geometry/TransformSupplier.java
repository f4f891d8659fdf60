/*
 * Supplies a TransformProperty on request.
 */
package com.lanrobex.office.wio.docmodel.geometry;

public interface TransformSupplier {

    public TransformProperty getTransform();

}

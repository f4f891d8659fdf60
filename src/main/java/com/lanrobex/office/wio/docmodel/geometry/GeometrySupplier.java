/*
 * Supplies a ShapeContext; unlike most callbacks here, it declares no checked exception.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.word.path.context.ShapeContext;

public interface GeometrySupplier {

    public ShapeContext getGeometry();

}

/*
 * Supplies a LayoutItem on request; producing it may throw IOException.
 */
package com.lanrobex.office.wio.docmodel.geometry;

import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;

public interface ContentSupplier {

    public LayoutItem getContent() throws IOException;

}

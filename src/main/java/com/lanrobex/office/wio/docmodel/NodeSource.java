package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * An indexed run of nodes, each of which may be hidden.
 */
public interface NodeSource {
    int getCount();

    Bookmark getNode(int index);

    boolean isHidden(int index);
}

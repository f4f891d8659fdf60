package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;

/**
 * Indexed collection whose entries can be read either as nodes or as stories.
 */
public interface EntryList {
    int getCount();

    Bookmark getNodeAt(int index);

    TextStory getEntryAt(int index);
}

/*
 * Read access to a loaded document: its title, revision, flags, and page and word counts; entry
 * lists of sections, fields, headers, footers and notes; styles as a TextStory; and lookups by
 * index or name. removeAt and setNodeAt change indexed entries. The nested Tag interface declares
 * no methods.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.color.ThemeColorMap;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.word.render.LayoutItem;

public interface DocumentInfo {
    public interface Tag {

    }

    String getTitle();

    int getRevision();

    int getFlags();

    int getPageCount();

    int getWordCount();

    EntryList getSections();

    EntryList getFields();

    EntryList getHeaders();

    EntryList getFooters();

    EntryList getNotes();

    ImageData getPropertiesAt(int index);

    TextStory getStyles();

    void removeAt(int index);

    int getCount();

    Bookmark getNodeAtIndex(int index);

    void setNodeAt(int index, ImageData node);

    DocumentDefaults getMetadata();

    LayoutItem getTableAt(int position);

    Bookmark getImageAt(int p);

    Bookmark getRoot();

    String getTextAt(int offset);

    int indexOfName(String name);

    ThemeColorMap getShapeAt(int position);
}

package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;

/**
 * Appends to a story element by element: text, then the end of its run, paragraph, cell, row,
 * table and section, each taking the properties set for it.
 */
public interface Editor {

    void beginTable();

    void endTable();

    void endParagraph();

    void endRow();

    void endRun();

    void endCell();

    void close();

    void startComment(int id);

    void appendText(CharSequence text);

    void endComment(int id);

    void setRunProperties(Bookmark props);

    void setSectionProperties(Bookmark props);

    void setTableProperties(Bookmark props);

    void setParagraphProperties(Bookmark props);

    void setRowProperties(Bookmark props);

    void setCellProperties(Bookmark props);

    void startBookmark(BookmarkInfo bookmark);

    void endBookmark(BookmarkInfo bookmark);

    void startField(FieldPropertyCollector field);

    void endSection();

    void endField();
}

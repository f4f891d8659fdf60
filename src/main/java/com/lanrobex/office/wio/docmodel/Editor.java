package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.Hyperlink;

/**
 * Edits to the model, with begin, end, commit and rollback calls to group them, plus undo and
 * redo.
 */
public interface Editor {

    void begin();

    void end();

    void commit();

    void rollback();

    void undo();

    void redo();

    void close();

    void beginAt(int offset);

    void insertText(CharSequence text);

    void endAt(int offset);

    void removeNodeAt(Bookmark node);

    void setNode(Bookmark n);

    void insertNode(Bookmark node);

    void updateNode(Bookmark node);

    void replaceNode(Bookmark curNode);

    void detachNode(Bookmark node);

    void insertAnnotation(BookmarkInfo annotation);

    void removeAnnotation(BookmarkInfo annotation);

    void insertRun(Hyperlink run);

    void clear();

    void flushChanges();
}

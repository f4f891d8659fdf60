/*
 * Access to one story's text and its structure. It gives the story's length, its owning
 * DocumentInfo and a lock object, and cursors over paragraphs, elements, spans, runs and
 * annotations. It answers table properties and lengths by position, nesting level and element
 * kind. It also finds bookmarks and fields, and returns the text between two offsets.
 */
package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.journal.ElementCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeList;

import java.util.Collection;

public interface TextStory {
    boolean isEmpty();

    int getLength();

    boolean isSet(int position);

    DocumentInfo getRoot();

    Object getLock();

    RangeCursor<Bookmark> getParagraphs();

    /**
     * getElements and cursorAt both start from a position, but they walk Bookmark and
     * FieldPropertyCollector items respectively.
     */
    ElementCursor<Bookmark> getElements(int position);

    ElementCursor<FieldPropertyCollector> cursorAt(int position);

    RangeCursor<FieldPropertyCollector> getSpans();

    RangeCursor<FieldPropertyCollector> getRuns(int startOffset, int endOffset);


    /**
     * Table queries take a position, a table level (1 the outermost) and the kind of element.
     */
    Bookmark getTableElementProperties(int position, int level,
                          TableElementType elementType);

    /**
     * Takes the same arguments as getTableElementProperties but answers with a length instead of
     * properties.
     */
    int getTableElementLength(int position, int level, TableElementType elementType);

    int getRunLength(int position, TableElementType elementType);

    /**
     * findBookmark and spanFor return a single span, unlike the cursor methods.
     */
    RangeList.Span<BookmarkInfo> findBookmark(String name);

    RangeList.Span<FieldPropertyCollector> spanFor(FieldPropertyCollector field, int offset);

    RangeCursor<BookmarkInfo> getAnnotations();

    Collection<RangeList.Span<BookmarkInfo>> getListEntries();

    Bookmark getProperties(int position, TableElementType elementType);

    int getTableLevel(int position);

    CharSequence getTextRange(int startOffset, int endOffset);

    int setProperty(int contexttType, TableElementType elementType);

    int setRangeProperty(int contexttType, int baseOffset,
                         TableElementType elementType);

    int getOffsetOf(int contextType);
}

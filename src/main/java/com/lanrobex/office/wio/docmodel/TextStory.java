package com.lanrobex.office.wio.docmodel;

import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.BookmarkInfo;
import com.lanrobex.office.wio.docmodel.properties.Hyperlink;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.docmodel.journal.ElementCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeCursor;
import com.lanrobex.office.wio.docmodel.journal.RangeList;

import java.util.Collection;

/**
 * Text addressed by character offsets, with cursors over paragraphs, runs, spans and annotations,
 * and lookup of bookmarks by name.
 */
public interface TextStory {
    boolean isEmpty();

    int getLength();

    boolean isSet(int elementType);

    DocumentInfo getRoot();

    Object getLock();

    RangeCursor<Bookmark> getParagraphs();

    ElementCursor<Bookmark> getIterator(int elementType);

    ElementCursor<Hyperlink> getRunIterator(int position);

    RangeCursor<Hyperlink> getSpans();

    RangeCursor<Hyperlink> getRuns(int startOffset, int endOffset);


    /**
     * Range queries take a start offset, an end offset and the table element type to match.
     */
    Bookmark getNodeRange(int startOffset, int endOffset,
                          TableElementType elementType);

    int countRange(int startOffset, int endOffset, TableElementType elementType);

    int countAt(int offset, TableElementType elementType);

    RangeList.Span<BookmarkInfo> getBookmark(String name);

    RangeList.Span<Hyperlink> getRunsAt(Hyperlink field, int offset);

    RangeCursor<BookmarkInfo> getAnnotations();

    Collection<RangeList.Span<BookmarkInfo>> getListEntries();

    Bookmark getNodeAtOffset(int offset, TableElementType elementType);

    int getIndex(int offset);

    CharSequence getTextRange(int startOffset, int endOffset);

    int setProperty(int contexttType, TableElementType elementType);

    int setRangeProperty(int contexttType, int baseOffset,
                         TableElementType elementType);

    int getOffsetOf(int contextType);
}

/*
 * Turns property bags (Bookmark) into byte runs of sprm entries in the inherited buffer. Each
 * build method resets that buffer and returns it, so a returned buffer is only valid until the
 * next build call. Style ids go through indexMap, and unmapped or missing styles fall back to
 * defaultIndex, which is computed once in the constructor. When a paragraph, chunk or table build
 * grows past 488 bytes, its bytes after the 2-byte style id are appended to the end of the output
 * stream behind a word length. The buffer is then rebuilt as the style id plus a sprm holding that
 * stream offset. buildTableStructure also gathers table data in buffer2 and appends it the same
 * way.
 */
package com.lanrobex.office.wio.sprm;

import android.util.SparseIntArray;

import com.lanrobex.io.LittleEndianBuffer;
import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.RowPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.ColorRef;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.docmodel.properties.TabStop;
import com.lanrobex.office.wio.docmodel.properties.TabStopList;
import com.lanrobex.office.wio.docmodel.definitions.DefinitionEntry;
import com.lanrobex.office.wio.docmodel.definitions.DocumentDefaults;
import com.lanrobex.office.wio.docmodel.styles.TableStyle;
import com.lanrobex.office.wio.fill.BlockEntry;
import com.lanrobex.office.wio.formats.doc.table.CellWidth;

import java.io.IOException;
import java.util.ArrayList;

public final class SprmWriter extends BaseSprmWriter {
    /**
     * Used in place of the main buffer while buildTableStructure collects stream-stored table
     * properties; it is reset after its bytes are appended.
     */
    LittleEndianBuffer buffer2 = new LittleEndianBuffer(512);
    /**
     * Output stream to write data blocks to.
     */
    StreamWriter output;

    /**
     * List index lookup
     */
    FormatTable styles;
    /**
     * Document level defaults
     */
    DocumentDefaults document;

    /**
     * Style index mapping
     */
    SparseIntArray indexMap;

    /*
     * Default document style
     */
    int defaultIndex;

    /*
     * Default Cell Width
     */
    private static short defaultWidth = 4000;

    /**
     * Constructs an <code>SprmWriter</code> with a stream
     * to write blocks to.
     *
     * @param styleIndexMap the style index mapping.
     * @param document      the document-level definition set.
     * @param styles        the list index lookup.
     * @param output        the stream to write blocks to.
     */
    public SprmWriter(SparseIntArray styleIndexMap, DocumentDefaults document, FormatTable styles, StreamWriter output) {
        // output is not checked here; buildTableStructure skips its stream section when output is
        // null, but any build that exceeds 488 bytes dereferences it through appendBuffer.
        this.output = output;

        if (styleIndexMap == null) {
            throw new AssertionError();
        }

        if (document == null) {
            throw new AssertionError();
        }

        this.styles = styles;

        this.indexMap = styleIndexMap;
        this.document = document;

        int defaultId = this.document.defaultParagraphStyleId;

        // SparseIntArray.get returns 0 for a missing key, so an unmapped default paragraph style
        // makes index 0 the fallback.
        this.defaultIndex = this.indexMap.get(defaultId);
    }

    /*
     * Public Interface
     */

    /**
     * Builds a simple chunk of bytes representing the paragraph properties
     * only.
     *
     * @param paragraph Paragraph properties
     * @return Buffer with paragraph format and tabs
     */
    public LittleEndianBuffer buildParagraph(Bookmark paragraph) {
        // Unlike the table and chunk builds, no style id is written first; a null paragraph yields
        // an empty buffer because both writers skip null.
        buffer.reset();

        writeParagraphFormat(paragraph);

        writeTabs(paragraph);

        return buffer;
    }

    /**
     * Builds a simple chunk of bytes consisting of a paragraph with character
     * properties.
     *
     * @param paragraph  Paragraph properties
     * @param cpStartPos Character start position
     * @return Buffer with paragraph format and tabs
     */
    public LittleEndianBuffer buildParagraphAt(Bookmark paragraph, int cpStartPos) {
        buffer.reset();

        // The position is truncated to 16 bits: 70000 would be stored as 4464.
        buffer.writeShort((short) cpStartPos);

        writeParagraphFormat(paragraph);

        writeTabs(paragraph);

        return buffer;
    }

    /**
     * Constructs a new table entry.
     *
     * @param paragraph Paragraph properties
     * @param numCells  Value written with the table sprms
     * @param block     Block to format
     * @return Buffer with paragraph, tab and table format
     */
    public LittleEndianBuffer buildTableRow(Bookmark paragraph, int numCells, BlockEntry block) throws IOException {
        buffer.reset();

        // The style id word comes first, and writeWithHeader relies on that when it skips the
        // first two bytes.
        writeParagraphAll(paragraph);

        if (block == null) {
            throw new AssertionError();
        }

        if (numCells <= 0) {
            throw new AssertionError();
        }

        // Paragraph is in a table
        writeBoolean(9238, true);

        writeIntSprm(26185, numCells);
        // The extra sprm is written only for rows with more than one cell.
        if (numCells > 1) {
            writeBoolean(9291, true);
        }

        // Too large for the page: move the properties out to the stream
        if (buffer.length > 488) {
            // Example: a 500-byte buffer sends a length word of 498 and those 498 bytes to the
            // stream, then the buffer shrinks to the style id and the offset sprm.
            writeWithHeader(paragraph);
        }

        return buffer;
    }

    /**
     * Constructs a run of paragraph properties, optionally marked
     * as being inside a table.
     *
     * @param paragraph properties of the paragraph
     * @param numCells  value written with the table sprms, none when not positive
     * @return the properties represented as a byte buffer
     * @throws java.io.IOException
     */
    public LittleEndianBuffer buildChunk(Bookmark paragraph, int numCells) throws IOException {
        buffer.reset();

        writeParagraphAll(paragraph);

        // With zero or negative numCells no table sprms are added, so the result is a plain
        // paragraph run with style id.
        if (numCells > 0) {
            writeBoolean(9238, true);
            writeIntSprm(26185, numCells);
        }

        if (buffer.length > 488) {
            writeWithHeader(paragraph);
        }

        return buffer;
    }

    /**
     * Constructs a table entry with the inner structure of the table row.
     *
     * @param paragraph Paragraph properties
     * @param numCells  Value written with the table sprms
     * @param block     Block to format
     * @return Buffer with paragraph, tab and table format
     * @throws java.io.IOException
     */
    public LittleEndianBuffer buildTableStructure(Bookmark paragraph, int numCells, BlockEntry block) throws IOException {
        buffer.reset();

        writeParagraphAll(paragraph);

        if (block == null) {
            throw new AssertionError();
        }

        if (numCells <= 0) {
            throw new AssertionError();
        }

        // With no output stream, only the inline sprms below are written.
        if (output != null) {

            // Table properties are collected in a second buffer and stored in the stream
            LittleEndianBuffer prior = buffer;
            // Every helper writes to the buffer field, so swapping it redirects them into buffer2;
            // prior must be restored before the offset sprm so that the reference lands in the
            // main buffer.
            buffer = buffer2;
            // Paragraph is in a table
            writeBoolean(9238, true);
            writeBoolean(9239, true);

            writeIntSprm(26185, numCells);
            if (numCells > 1) {
                writeBoolean(9291, true);
                writeBoolean(9292, true);
            }

            writeIndent(block.lastNode);

            int len = block.nodes.size();
            buffer.writeShort((short) 30241);
            buffer.writeByte((byte) 0);
            // The cell count is truncated to one byte.
            buffer.writeByte((byte) len);
            buffer.writeShort((short) 360);

            // Position the cells
            for (int row = 0, last = block.nodes.size(); row < last; row++) {
                Measure width = (Measure) block.nodes.get(row).getProperty(503);
                if (width != null) {
                    buffer.writeShort((short) -10699);
                    buffer.writeByte((byte) 5);
                    buffer.writeByte((byte) row);
                    buffer.writeByte((byte) (row + 1));
                    if (width.unit == 2) {
                        buffer.writeByte((byte) 3);
                    } else if (width.unit == 1) {
                        buffer.writeByte((byte) 2);
                    } else if (width.unit == 5) {
                        buffer.writeByte((byte) 1);
                    } else {
                        buffer.writeByte((byte) 0);
                    }
                    buffer.writeShort((short) (int) width.value);
                }
            }

            // Positions cells
            for (int row = 0, last = block.nodes.size(); row < last; row++) {
                Measure width = (Measure) block.nodes.get(row).getProperty(503);
                // This second pass covers only widths in units 2 or 1, with no unit code.
                if ((width != null)
                        && ((width.unit == 2) || (width.unit == 1))) {
                    buffer.writeShort((short) 30243);
                    buffer.writeByte((byte) row);
                    buffer.writeByte((byte) (row + 1));
                    buffer.writeShort((short) (int) width.value);
                }
            }

            // Table style index
            CellType cellType = (CellType) block.lastNode.getProperty(0);
            if (cellType != null) {
                // The table's style id must be in indexMap; an unmapped id asserts.
                short s = (short) indexMap.get(cellType.value, -1);
                if (s == -1) {
                    throw new AssertionError();
                }

                if (s != -1) {
                    buffer.writeShort((short) 22074);
                    buffer.writeShort(s);
                }
            }

            // Set indentations
            writeIndentDelta(block);

            // The same 1017 property drives two different sprms.
            writeOnOffSprm(block.lastNode, 1017, 22027);
            writeOnOffSprm(block.lastNode, 1017, 22116);

            // Cell options
            writeCellFormat(block.lastNode);
            writeStyleIndex(block.firstNode);
            writeTabStopsSprm(block.lastNode, 1016, 1014, 1015, 54880);
            writeBorderSetAll(block.firstNode);
            writeTableGeometry(block);
            writeRowMarks(block);

            // Head 0 stores all of buffer2, since it has no leading style id; the returned offset
            // points at the length word written before the bytes.
            int offset = appendBuffer(buffer, 0);

            buffer = prior;
            // Clearing buffer2 lets the next call start empty.
            buffer2.reset();
            writeIntSprm(25707, offset);
        }

        // Paragraph is in a table
        writeBoolean(9238, true);
        writeBoolean(9239, true);

        writeIntSprm(26185, numCells);
        if (numCells > 1) {
            writeBoolean(9291, true);
            writeBoolean(9292, true);
        }

        // Only the inline part carries the cell edge and width table, covering every cell from 0
        // to the node count.
        writeRowHeights(block, 0, block.nodes.size(), 54792);

        // Set indentations
        writeIndentDelta(block);
        writeIndent(block.lastNode);

        writeOnOffSprm(block.lastNode, 1017, 22027);
        writeOnOffSprm(block.lastNode, 1017, 22116);

        // Cell options
        writeCellFormat(block.lastNode);
        writeStyleIndex(block.firstNode);
        writeTabStopsSprm(block.lastNode, 1016, 1014, 1015, 54880);
        writeBorderSetAll(block.firstNode);
        writeTableGeometry(block);
        writeRowMarks(block);

        // Same spill rule as the other builds, applied after both the stream part and the inline
        // part.
        if (buffer.length > 488) {
            writeWithHeader(paragraph);
        }
        return buffer;
    }

    /**
     * Builds a chunk containing the paragraph format and tabs.
     *
     * @param packet   Source data model
     * @param startPos Position written before the properties
     */
    public LittleEndianBuffer buildStyledRun(Bookmark packet, int startPos) {
        // Same as buildParagraphAt except that tabs use the -14835 sprm through writeClearedTabs.
        buffer.reset();
        buffer.writeShort((short) startPos);

        writeParagraphFormat(packet);

        writeClearedTabs(packet);

        return buffer;
    }

    /**
     * Builds table style sections
     *
     * @return Buffered data
     */
    public LittleEndianBuffer buildSectionBytes(TableStyle definition) {
        buffer.reset();

        // Whole-table options are written bare first; each group below is wrapped with its own
        // length and id.
        TableStyle.TableStyleOptions whole = definition.options;
        if (whole != null) {
            writeCellProps(whole);
        }

        // Group ids are 0 for the whole table and distinct powers of two for the bands, edge rows
        // and columns, and corners; a null group writes nothing.
        writeGroup(0, definition.wholeTable);

        writeGroup(1, definition.columnBands[0]);
        writeGroup(2, definition.columnBands[1]);

        writeGroup(4, definition.rowBands[0]);
        writeGroup(8, definition.rowBands[1]);

        writeGroup(16, definition.lastColumn);
        writeGroup(32, definition.firstColumn);

        writeGroup(64, definition.lastRow);
        writeGroup(128, definition.firstRow);

        writeGroup(256, definition.getCornerOptions(0));
        writeGroup(512, definition.getCornerOptions(1));
        writeGroup(1024, definition.getCornerOptions(2));
        writeGroup(2048, definition.getCornerOptions(3));

        return buffer;
    }

    /*
     * Write tab array
     */
    private void writeTabEntries(TabStopList tabs) {
        // Layout is a count byte, the positions as shorts, then one descriptor byte per tab, 1+3n
        // bytes in all, which the callers' length of 3n+2 covers together with their extra zero
        // byte.
        int arraySize = tabs.size();

        buffer.writeShortAsByte((short) arraySize); // Number of tabs

        // Write tabs positions
        for (int i = 0; i < arraySize; i++) {
            TabStop tab = (TabStop) tabs.get(i);

            int pos = tab.getPosition();
            buffer.writeShort((short) pos);
        }

        for (int i = 0; i < arraySize; i++) {
            TabStop tab = (TabStop) tabs.get(i);
            // Justification in the low bits, leader above
            int jc = tab.getJustification();
            if (jc < 0) {
                jc = 0;
            }

            // Justification goes through borderTypeMap, so 3 becomes 2, 6 becomes 6, and anything
            // 7 or above becomes 0.
            if ((jc < 0) || (jc >= borderTypeMap.length)) {
                jc = 0;
            } else {
                jc = borderTypeMap[jc];
            }

            // The leader is stored minus one, clamped at 0. Example: leader 2 with justification 5
            // gives tl 1 and jc 4, so the byte is (1<<3)|4 = 12.
            int tl = tab.getLeader() - 1;
            if (tl < 0) {
                tl = 0;
            }

            int value = ((tl & 0x7) << 3) | (jc & 0x7);

            buffer.writeByte((byte) value);
        }

    }

    /*
     * Maps justification values to their stored codes
     */
    private static final int[] borderTypeMap = {0, 0, 1, 2, 3, 4, 6};

    /*
     * Paragraph setup
     */
    private void writeParagraphAll(Bookmark packet) {
        // The order places the 2-byte style id first, which writeWithHeader's head of 2 depends
        // on.
        writeStyleId(packet);
        writeParagraphFormat(packet);
        writeClearedTabs(packet);
    }

    /*
     * Paragraph format
     */
    private void writeParagraphFormat(Bookmark packet) {
        if (packet != null) {
            // Property 208 is written under two sprm codes, like several of the pairs below.
            writeSmallEnumSprm(packet, 208, 9219);
            writeSmallEnumSprm(packet, 208, 9313);

            CellType level = (CellType) packet.getProperty(210);
            if (level != null) {
                writeByteSprm(9738, (byte) level.value);
            }

            CellType list = (CellType) packet.getProperty(209);
            if (list != null) {
                if (list.value != -1) {
                    if (styles == null) {
                        throw new AssertionError();
                    }
                    int listId = list.value;
                    int listIndex;
                    // List id 0 is written as index 0 without a lookup; other ids must be in
                    // styles.indexMap or the call asserts, and a list value of -1 writes 0.
                    if (listId == 0) {
                        listIndex = 0;
                    } else {
                        listIndex = styles.indexMap.get(listId, -1);
                    }
                    if (listIndex == -1) {
                        throw new AssertionError();
                    }
                    writeShortSprm(17931, (short) (listIndex == -1 ? 0 : listIndex));
                } else {
                    writeShortSprm(17931, (short) 0);
                }
            }

            writeWordEnumSprm(packet, 201, 33806);
            writeWordEnumSprm(packet, 201, 33885);
            writeWordEnumSprm(packet, 200, 33807);
            writeWordEnumSprm(packet, 200, 33886);
            writeWordEnumSprm(packet, 202, 33809);
            writeWordEnumSprm(packet, 202, 33888);

            CellType spacing = (CellType) packet.getProperty(206);
            CellType spacingRule = (CellType) packet.getProperty(205);
            if (spacing != null) {
                int rule;
                if (spacingRule != null) {
                    rule = spacingRule.value;
                } else {
                    rule = 0;
                }
                // The spacing sprm carries two words. Rule 0 (auto) gives the value then 1, rule 1
                // (exact) gives 65536 minus the value then 0, and any other rule gives the value then 0.
                buffer.writeShort((short) 25618);
                if (rule != 0) {
                    if (rule != 1) {
                        buffer.writeWord(spacing.value);
                    } else {
                        // Example: exact rule with value 240 writes 65296 then 0.
                        buffer.writeWord(65536 - spacing.value);
                    }
                    buffer.writeWord(0);
                } else {
                    buffer.writeWord(spacing.value);
                    buffer.writeWord(1);
                }
            }

            writeWordEnumSprm(packet, 203, 42003);
            writeWordEnumSprm(packet, 204, 42004);
            // Each of the border properties 214 to 218 produces both a border sprm and a
            // shading-border sprm.
            writeBorderSprm(packet, 214, 25636);
            writeShadingBorderSprm(packet, 214, 50766);
            writeBorderSprm(packet, 216, 25637);
            writeShadingBorderSprm(packet, 216, 50767);
            writeBorderSprm(packet, 215, 25638);
            writeShadingBorderSprm(packet, 215, 50768);
            writeBorderSprm(packet, 217, 25639);
            writeShadingBorderSprm(packet, 217, 50769);
            writeBorderSprm(packet, 218, 25640);
            writeShadingBorderSprm(packet, 218, 50770);
            writeTabStopsSprm(packet, 213, 211, 212, 50765);
            writeBooleanSprm(packet, 220, 9281);
        }
    }

    /**
     * Write tab array
     */
    private void writeTabs(Bookmark packet) {
        if (packet == null) {
            return;
        }

        TabStopList tabs = (TabStopList) packet.getProperty(221);
        if (tabs != null) {
            int tabCount = tabs.size();
            // Example: two tabs give a length byte of 8, a zero byte, then the entries from
            // writeTabEntries.
            buffer.writeShort((short) -14827);
            buffer.writeShortAsByte((short) (3 * tabCount + 2));
            buffer.writeShortAsByte((short) 0);
            writeTabEntries(tabs);
        }
    }

    /**
     * Write tab array
     */
    private void writeClearedTabs(Bookmark packet) {
        if (packet == null) {
            return;
        }

        TabStopList tabs = (TabStopList) packet.getProperty(221);
        if (tabs != null) {
            int tabCount = tabs.size();
            buffer.writeShort((short) -14835);
            buffer.writeShortAsByte((short) (3 * tabCount + 2));
            buffer.writeShortAsByte((short) 0);
            writeTabEntries(tabs);
        }
    }

    /**
     * Writes the style of a run
     *
     * @param packet Packet from which to read properties
     */
    private void writeStyleIndex(Bookmark packet) {
        // The boolean is read from RowPropertyCollector.TABLE_HEADER on the given node, which the
        // table build passes as the first cell.
        writeBooleanSprm(packet, RowPropertyCollector.TABLE_HEADER, 13316);
    }

    /**
     * Writes the left indentation of the table
     *
     * @param block Block to query for the indentation.
     */
    private void writeIndentDelta(BlockEntry block) {
        // Code -1 writes nothing, 0 writes 0, 1 writes the negated 1102 value and any other code
        // writes it unchanged; code 1 with 720 gives -720.
        int code = block.firstNode.getInt(1103, -1);

        if (code != -1) {
            buffer.writeShort((short) -27641);

            if (code == 0) {
                buffer.writeShort((short) 0);
            } else if (code == 1) {
                int indent = block.firstNode.getInt(1102, 0);
                buffer.writeShort((short) (-indent));
            } else {
                int indent = block.firstNode.getInt(1102, 0);
                buffer.writeShort((short) (indent));
            }
        }
    }

    /**
     * Writes style id.
     *
     * @param packet Packet from which to read properties
     */
    private void writeStyleId(Bookmark packet) {
        // Exactly one short is always written, either the mapped style index or defaultIndex when
        // the packet, its style or its mapping is missing.
        CellType cellType = null;

        if (packet != null) {
            cellType = (CellType) packet.getProperty(0);
        }

        if (cellType != null) {
            short s = (short) indexMap.get(cellType.value, -1);

            if (s != -1) {
                if (s != -1) {
                    buffer.writeShort(s);
                } else {
                    buffer.writeShort((short) defaultIndex);
                }
            } else {
                buffer.writeShort((short) defaultIndex);
            }

        } else {
            buffer.writeShort((short) defaultIndex);
        }
    }

    /*
     * Write cell shading for all cell ranges
     */
    private void writeTableGeometry(BlockEntry block) {
        // The ranges 0–22, 22–44 and 44–63 cover up to 63 cells, and each range is written under
        // two sprm groups. Later cells get no shading.
        writeCellShading(block, 0, 22, 54802);
        writeCellShading(block, 22, 44, 54806);
        writeCellShading(block, 44, 63, 54796);
        writeCellShading(block, 0, 22, 54896);
        writeCellShading(block, 22, 44, 54897);
        writeCellShading(block, 44, 63, 54898);
    }

    /*
     * Write individual cell shading.
     */
    private void writeCellShading(BlockEntry block, int start, int end, int sprm) {
        int len = block.nodes.size();
        // The count is min(cells, end) minus start. With 30 cells the first range writes 22, the
        // second 8, and the third gets -14 and is skipped.
        int count = ((len < end) ? len : end) - start;

        if (count > 0) {
            buffer.writeShort((short) sprm); // Cell shading

            // Each cell takes 10 bytes, so a range of at most 22 cells keeps the length (220)
            // within the single length byte.
            buffer.writeShortAsByte((short) (10 * count));
            for (int row = start, last = start + count; row < last; row++) {
                int background;
                int pattern;
                int shade;
                Bookmark marker = block.nodes.get(row);

                if (marker == null) {
                    // A null node writes this fixed value for both colors and a zero shade.
                    background = -16777216;
                    shade = 0;
                    pattern = -16777216;
                } else {
                    CellType cellType = (CellType) marker.getProperty(517);
                    shade = cellType == null ? 0 : cellType.value;

                    background = readColorValue(marker, 515);
                    pattern = readColorValue(marker, 516);
                }

                buffer.writeInt(background);
                buffer.writeInt(pattern);
                buffer.writeWord(shade);
            }
            return;
        }
    }

    /*
     * Write one border of a cell
     */
    private void writeBorder(Measure border, int bitmask) {
        if (border == null) {
            return;
        }

        // Writes the sprm, a length of 6, the cell range 0 to 1, the edge bitmask, then either
        // type 3 with the width or type 0 with width 0 when the unit is 0.
        buffer.writeShort((short) -10700);

        buffer.writeByte((byte) 6); // Number of array bytes

        buffer.writeByte((byte) 0);
        buffer.writeByte((byte) 1);
        buffer.writeByte((byte) bitmask); // Border bitmask

        if (border.unit != 0) {
            buffer.writeByte((byte) 3);
            buffer.writeShort((short) (int) border.value);
        } else {
            buffer.writeByte((byte) 0);
            buffer.writeShort((short) 0);
        }
    }

    /*
     * Write paragraph indent
     */
    private void writeIndent(Bookmark packet) {
        Measure sleft = (Measure) packet.getProperty(1002);

        if (sleft != null) {
            // The value is cut to 16 bits. Below -38 the excess moves into a second sprm: -100
            // gives firstLeft 62, so left becomes -38 and both sprms are written.
            int left = (short) (int) sleft.value;
            int firstLeft = 0;

            if (left < -38) {
                firstLeft = -left - 38;
                left += firstLeft;
            }

            buffer.writeShort((short) -27135);
            buffer.writeShort((short) left);

            if (firstLeft != 0) {
                buffer.writeShort((short) -27134);
                buffer.writeShort((short) firstLeft);
            }
        }
    }

    /*
     * Move the properties to the stream and reference them from an empty paragraph header
     */
    private void writeWithHeader(Bookmark parent) throws IOException {
        // Head 2 skips the style id already at the start of the buffer, so the stream holds the
        // length word and the remaining bytes.
        int offset = appendBuffer(buffer, 2);

        buffer.reset();

        // The rebuilt buffer holds only the style id and the offset reference, so it stays far
        // below the 488 limit.
        writeStyleId(parent);

        writeIntSprm(26182, offset);
    }

    private int appendBuffer(LittleEndianBuffer data, int head) throws IOException {
        // At least one byte after the head is required.
        if ((data.length - head) <= 0) {
            throw new AssertionError();
        }

        // Data is always appended at the stream end, so earlier offsets stay valid.
        output.seek(StreamWriter.SeekOrigin.end, 0);

        int offset = (int) output.position;
        output.writeWord(data.length - head);
        output.writeRange(data.data, head, data.length - head);

        return offset;
    }

    /*
     * Write borders set
     */
    private void writeBorderSet(Bookmark packet) {
        // Nothing is written for a null packet or when all six borders are missing or empty;
        // otherwise the length byte is fixed at 48 for the six entries, in order top, left,
        // bottom, right, horizontal, vertical.
        if (packet == null) {
            return;
        }

        ColorRef top = (ColorRef) packet.getProperty(1007);
        ColorRef left = (ColorRef) packet.getProperty(1009);
        ColorRef bottom = (ColorRef) packet.getProperty(1008);
        ColorRef right = (ColorRef) packet.getProperty(1010);
        ColorRef horz = (ColorRef) packet.getProperty(1011);
        ColorRef vert = (ColorRef) packet.getProperty(1012);

        if (((top == null) || (top.isEmpty()))
                && ((left == null) || (left.isEmpty()))
                && ((bottom == null) || (bottom.isEmpty()))
                && ((right == null) || (right.isEmpty()))
                && ((horz == null) || (horz.isEmpty()))
                && ((vert == null) || (vert.isEmpty()))) {
            return;
        }

        buffer.writeShort((short) -10733); // Cell border set
        buffer.writeByte((byte) 48); // Number of array bytes

        writeBorderData(top);
        writeBorderData(left);
        writeBorderData(bottom);
        writeBorderData(right);
        writeBorderData(horz);
        writeBorderData(vert);

    }

    private void writeGroup(int sprmIdId, TableStyle.TableStyleOptions whole) {

        if (whole != null) {
            buffer.writeShort((short) -10646);
            // The length byte is written as 0, then patched once the group is complete.
            int lengthOffset = buffer.position;

            // Length placeholder, filled in below
            buffer.writeByte((byte) 0);
            buffer.writeWord(sprmIdId);

            writeCellProps(whole);

            int end = buffer.position;

            buffer.seek(lengthOffset);
            // The length counts the bytes after the length byte itself, the 2-byte id word plus
            // the properties. For example, 10 property bytes give 12, truncated to a byte.
            buffer.writeShortAsByte((short) (end - (lengthOffset + 1)));
            buffer.seek(end);
        }
    }

    /*
     * Write cell props
     */
    private void writeCellProps(TableStyle.TableStyleOptions style) {
        // Borders come from tableProperties when present, else from cellProperties. Shading below
        // always comes from cellProperties, and edge widths only from tableProperties.
        if (style.tableProperties != null) {
            writeBorderSet(style.tableProperties);
        } else if (style.cellProperties != null) {
            writeBorderSet(style.cellProperties);
        }

        if (style.cellProperties != null) {
            Bookmark shading = style.cellProperties;
            if (shading != null) {
                writeShadingBorderSprm(shading, 508, 54399);
                writeShadingBorderSprm(shading, 509, 54912);
                writeShadingBorderSprm(shading, 510, 54913);
                writeShadingBorderSprm(shading, 511, 54914);
                writeShadingBorderSprm(shading, 512, 54915);
                writeShadingBorderSprm(shading, 513, 54916);
                writeShadingBorderSprm(shading, 520, 54917);
                writeShadingBorderSprm(shading, 521, 54918);
            }
        }

        if (style.tableProperties != null) {
            Bookmark shading = style.tableProperties;
            if (shading != null) {
                // Properties 1003, 1005, 1004 and 1006 get bitmasks 1, 2, 4 and 8.
                writeBorder((Measure) shading.getProperty(1003), 1);
                writeBorder((Measure) shading.getProperty(1005), 2);
                writeBorder((Measure) shading.getProperty(1004), 4);
                writeBorder((Measure) shading.getProperty(1006), 8);
            }
        }

    }

    /**
     * Writes border information.
     *
     * @param packet Uses packet to match key data
     */
    private void writeBorderSetAll(Bookmark packet) {
        // Same output as writeBorderSet, but the packet is not checked for null here.
        ColorRef top = (ColorRef) packet.getProperty(1007);
        ColorRef left = (ColorRef) packet.getProperty(1009);
        ColorRef bottom = (ColorRef) packet.getProperty(1008);
        ColorRef right = (ColorRef) packet.getProperty(1010);
        ColorRef horz = (ColorRef) packet.getProperty(1011);
        ColorRef vert = (ColorRef) packet.getProperty(1012);

        if (((top == null) || (top.isEmpty()))
                && ((left == null) || (left.isEmpty()))
                && ((bottom == null) || (bottom.isEmpty()))
                && ((right == null) || (right.isEmpty()))
                && ((horz == null) || (horz.isEmpty()))
                && ((vert == null) || (vert.isEmpty()))) {
            return;
        }

        buffer.writeShort((short) -10733); // Cell border set

        buffer.writeByte((byte) 48);

        writeBorderData((ColorRef) packet.getProperty(1007));
        writeBorderData((ColorRef) packet.getProperty(1009));
        writeBorderData((ColorRef) packet.getProperty(1008));
        writeBorderData((ColorRef) packet.getProperty(1010));
        writeBorderData((ColorRef) packet.getProperty(1011));
        writeBorderData((ColorRef) packet.getProperty(1012));
    }

    /*
     * Per-cell marks
     */
    private void writeRowMarks(BlockEntry block) {
        ArrayList<Bookmark> markers = block.nodes;

        for (int row = 0; row < markers.size(); row++) {
            Bookmark marker = markers.get(row);

            // -1 means absent; 1 is stored as 1 and any other value as 3.
            int interior = marker.getInt(519, -1);

            if (interior != -1) {
                buffer.writeShort((short) -10709);
                buffer.writeByte((byte) 2);
                buffer.writeByte((byte) row);

                if (interior == 1) {
                    buffer.writeByte((byte) 1);
                } else {
                    buffer.writeByte((byte) 3);
                }
            }

            // The value is cut to a short, and -1 means absent; the row, row+1 and pos are each
            // stored as one byte.
            short pos = (short) marker.getInt(514, -1);

            if (pos != -1) {
                buffer.writeShort((short) -10708);

                buffer.writeByte((byte) 3); // Field length
                buffer.writeShortAsByte((short) row);
                buffer.writeShortAsByte((short) (row + 1));
                buffer.writeShortAsByte(pos);
            }
        }
    }

    /*
     * Cell positions and widths of the row
     */
    private void writeRowHeights(BlockEntry block, int start, int end, int sprm) {
        int size = block.nodes.size();
        // Written only when min(cells, end) is positive. Length example for 3 cells: (3+1)*2 + 2 +
        // 3*20 = 70.
        if ((size < end ? size : end) + 0 > 0) {
            buffer.writeShort((short) -10744);
            buffer.writeWord((size + 1) * 2 + 2 + size * 20);
            buffer.writeShortAsByte((short) size);

            Measure indent = (Measure) block.lastNode.getProperty(1002);
            short left;
            if (indent != null && indent.unit == 2) {
                left = (short) (int) indent.value;
            } else {
                left = 0;
            }
            buffer.writeShort((short) left);

            // Cell edges, cells without a fixed width get the default width
            int edge = left;
            for (int row = 0; row < size; row++) {
                Measure width = (Measure) block.nodes.get(row).getProperty(503);
                if (width == null) {
                    edge = defaultWidth + edge;
                } else if (width.unit != 2) {
                    edge = defaultWidth + edge;
                } else {
                    edge = (int) (edge + width.value);
                }
                buffer.writeShort((short) edge);
            }

            // One CellWidth is reused and reset after each cell. Units 2, 1 and 5 set types 3, 2
            // and 1, other units set only the width, and a missing width writes the reset state.
            CellWidth cell = new CellWidth();
            for (int row = 0; row < size; row++) {
                Measure width = (Measure) block.nodes.get(row).getProperty(503);
                if (width != null) {
                    if (width.unit != 2) {
                        if (width.unit != 1) {
                            if (width.unit == 5) {
                                cell.setType((short) 1);
                            }
                        } else {
                            cell.setType((short) 2);
                        }
                    } else {
                        cell.setType((short) 3);
                    }
                    cell.setWidth((short) (int) width.value);
                }
                cell.writeTo(buffer);
                cell.reset();
            }
            return;
        }
    }

    private void writeCellFormat(Bookmark packet) {
        Measure measureWidth = (Measure) packet.getProperty(1000);

        // Unit 5 writes sprm 13845 with byte 1; any other unit goes through writeDropCapSprm for
        // property 1000.
        if (measureWidth != null) {
            int type = measureWidth.unit;

            if (type != 5) {
                writeDropCapSprm(packet, 1000, 62996);
            } else {
                buffer.writeShort((short) 13845);
                buffer.writeByte((byte) 1);
            }
        }
    }
}

package com.lanrobex.office.wio.fill;

import android.graphics.Rect;

import com.lanrobex.office.wio.doc.ShapeContext;
import com.lanrobex.office.wio.sprm.FileInformationBlock;
import com.lanrobex.office.wio.sprm.TextBoxBreakDescriptor;
import com.lanrobex.office.wio.sprm.TextboxRecord;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.TextStory;
import com.lanrobex.office.wio.docmodel.journal.ChangeTarget;
import com.lanrobex.office.wio.docmodel.journal.BoundedElementCursor;
import com.lanrobex.office.wio.docmodel.journal.DelegatingSource;
import com.lanrobex.office.wio.docmodel.journal.RangeCursor;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.Bookmark;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ImageSize;
import com.lanrobex.office.wio.docmodel.properties.ParagraphPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.PropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.FieldPropertyCollector;
import com.lanrobex.office.wio.docmodel.properties.StringProperty;
import com.lanrobex.office.wio.docmodel.properties.TableElementType;
import com.lanrobex.office.wio.format.FieldCode;
import com.lanrobex.office.word.input.ImageLoader;
import com.lanrobex.office.word.render.CompositeElement;
import com.lanrobex.office.word.render.InlineShape;
import com.lanrobex.office.word.render.LayoutItem;
import com.lanrobex.ole.StreamWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import junit.framework.Assert;

public final class ContentWriter {

    int startOffset;

    int baseIndex;

    ArrayList<DocBinaryWriter.SprmEntry> pendingRecords;

    int listDepth;

    int nextEndPos;

    RangeCursor<FieldPropertyCollector> bookmarkIter;

    BoundedElementCursor<FieldPropertyCollector> currentBookmark;

    ParagraphPropertyCollector tailProps;

    int tableDepth;

    DocBinaryWriter parent;

    BlockWriter output;

    DocumentInfo docModel;

    DocumentContext styleState;

    FileInformationBlock styleMap;

    StreamWriter stream;

    Stack<BlockEntry> tableStack;

    ArrayList<DocBinaryWriter.SprmEntry> records;

    /** Where the story refers to its footnotes and endnotes. */
    final ArrayList<Integer> footnoteMarks = new ArrayList<Integer>(), endnoteMarks = new ArrayList<Integer>();

    public ContentWriter(final DocBinaryWriter parent) {
        this.parent = parent;
        this.output = parent.textWriter;
        this.docModel = parent.getDocModel();
        this.styleState = parent.dataWriter;
        this.styleMap = parent.fibWriter;
        this.stream = parent.dataStream;
        this.tableStack = new Stack<BlockEntry>();
        this.records = new ArrayList<DocBinaryWriter.SprmEntry>();
    }

    void writeParagraphs(final InlineShape paragraph, final int shapeID)
            throws IOException, ShapeContext {
        if (paragraph.hasTransform() && paragraph.getTransform().textFormat != null) {
            final int shapeStart = this.output.charCount;
            writeStory(paragraph.getTransform().textFormat);
            this.output.writeChar('\r');
            this.output.writeFlagged(new PropertyCollector(), false);
            if (this.tailProps == null) {
                this.output.writeStyledObject(
                        new ParagraphPropertyCollector(), 0);
            } else {
                this.output.writeStyledObject(this.tailProps, 0);
            }

            final Integer shapeIdentifier = Integer.valueOf(paragraph.getShapeId());
            final int position = shapeStart - shapeID;
            final TextboxRecord record = new TextboxRecord();
            record.flags = 0;
            record.nextReuse = 1;
            record.lid = shapeIdentifier.intValue();
            final int index_tbx = this.styleState.textBoxes.addTextBox(
                    position, record);

            this.styleState.shapeIndexes.put(shapeIdentifier, Integer.valueOf(
                    index_tbx));

            final TextBoxBreakDescriptor brk = new TextBoxBreakDescriptor();
            brk.itxbxs = (short) index_tbx;
            brk.dcpDepend = 0;
            brk.flag = 0;
            this.styleState.textBoxBreaks.addBreak(position, brk);
        }
    }

    /**
     * Writes the text of a story with its runs, paragraphs, tables, pictures and fields; the
     * fields' marks go to records, at positions from the story's start.
     */
    void writeStory(final ChangeTarget content) throws IOException {
        {
            final int end = content.getLength();
            this.startOffset = 0;
            this.baseIndex = this.output.charCount;
            this.pendingRecords = this.records;
            this.bookmarkIter = content.fields.fullIterator();
            this.advanceBookmark(content);
            final ParagraphPropertyCollector tail = this.tailProps = new ParagraphPropertyCollector();
            final CharSequence chars = content.getText(0, 0 + end);
            Bookmark paragraphProps = null;

            for (int index = 0; index < end;) {
                paragraphProps = content.getProperties(index,
                        TableElementType.paragraphProperties);
                final int paragraphLimit = index
                        + content.getRunLength(index,
                                TableElementType.paragraphProperties);
                final int requiredLevel = content.getTableLevel(index);

                if (this.tableDepth == requiredLevel && this.tableDepth > 0) {
                    Assert.assertFalse(this.tableStack.empty());

                    final BlockEntry entry = this.tableStack.peek();
                    if (entry.startIndex == -1) {
                        entry.startIndex = index
                                + content.getTableElementLength(index, this.tableDepth,
                                        TableElementType.cellProperties);
                        if (entry.endIndex == -1) {
                            entry.endIndex = index
                                    + content
                                            .getTableElementLength(
                                                    index,
                                                    this.tableDepth,
                                                    TableElementType.tableRowProperties);
                        }
                    }
                } else if (requiredLevel > this.tableDepth) {
                    do {
                        this.tableDepth++;
                        final BlockEntry entry = new BlockEntry();
                        entry.startIndex = index
                                + content.getTableElementLength(index, this.tableDepth,
                                        TableElementType.cellProperties);
                        entry.endIndex = index
                                + content.getTableElementLength(index, this.tableDepth,
                                        TableElementType.tableRowProperties);
                        entry.extraCount = index
                                + content.getTableElementLength(index, this.tableDepth,
                                        TableElementType.tableProperties);
                        entry.lastNode = content.getTableElementProperties(index, this.tableDepth, TableElementType.tableProperties);
                        this.tableStack.push(entry);
                    } while (requiredLevel > this.tableDepth);
                } else if (requiredLevel < this.tableDepth) {
                    Assert.fail();
                }

                for (int offset = index; offset < paragraphLimit;) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new RuntimeException(new InterruptedException(
                                "operation cancelled"));
                    }
                    int endIndex = offset
                            + content.getRunLength(offset,
                                    TableElementType.spanProperties);

                    if (endIndex > paragraphLimit) {
                        endIndex = paragraphLimit;
                    }

                    final Bookmark props = content.getProperties(offset,
                            TableElementType.spanProperties);
                    final CellType ctype = (CellType) props.getProperty(121);
                    final CellType shapeType = (CellType) props.getProperty(139);

                    if (ctype != null) {
                        this.checkBookmark(offset, content);

                        this.stream.seek(StreamWriter.SeekOrigin.end, 0);
                        int offset_pic = (int) this.stream.position;
                        final CellType id = (CellType) props
                                .getProperty(121);
                        final ImageSize shapeProps = (ImageSize) props
                                .getProperty(122);
                        final DelegatingSource entry = (DelegatingSource) this.docModel
                                .getPropertiesAt(id.value);
                        PictureData pictureEntry;
                        if (entry != null) {
                            final ImageData image = entry.source;
                            if (image instanceof PictureData) {
                                pictureEntry = ((PictureData) image)
                                        .copy(this.stream);
                            } else {
                                final Rect imageBounds = new Rect();
                                ImageLoader.readImageBounds(entry, imageBounds,
                                        null);
                                this.parent.pictureCounter++;
                                if (imageBounds.isEmpty()) {
                                    pictureEntry = null;
                                } else if (shapeProps == null) {
                                    pictureEntry = PictureData
                                            .create(this.stream,
                                                    image,
                                                    imageBounds.width(),
                                                    imageBounds.height(), 0, 0,
                                                    this.parent.pictureCounter);
                                } else {
                                    pictureEntry = PictureData
                                            .create(this.stream,
                                                    image,
                                                    imageBounds.width(),
                                                    imageBounds.height(),
                                                    shapeProps.scaleX,
                                                    shapeProps.scaleY,
                                                    this.parent.pictureCounter);
                                }
                            }
                            this.docModel.removeAt(id.value);
                            if (pictureEntry != null) {
                                this.parent.pictureMap.put(entry, pictureEntry);
                            } else {
                                offset_pic = -1;
                            }
                        } else {
                            offset_pic = -1;
                        }

                        if (offset_pic != -1) {
                            this.output.writeChar('\u0001');
                            this.output.writeObjectAt(props, offset_pic);
                        }
                    } else if (shapeType == null || shapeType.value == -1) {
                        boolean objOrShape = false;

                        for (int k = offset; k < endIndex; k++) {
                            this.checkBookmark(k, content);
                            final char ch = chars.charAt(k + 0);

                            if (k == end - 1) {
                                this.output.writeChar('\r');
                            } else if (ch == '\n') {
                                if (this.tableDepth <= 0) {
                                    this.output.writeChar('\r');
                                } else if (this.tableStack.peek().startIndex != k + 1) {
                                    this.output.writeChar('\r');
                                } else if (this.tableDepth != 1) {
                                    this.output.writeChar('\r');
                                } else {
                                    this.output.writeChar('\u0007');
                                }
                            } else if (ch == '\ue004') {
                                this.footnoteMarks.add(this.output.charCount);
                                this.output.writeChar('\u0002');
                                objOrShape = true;
                            } else if (ch == '\ue006') {
                                this.output.writeChar('\u0002');
                                objOrShape = true;
                            } else if (ch == '\ue003') {
                                this.endnoteMarks.add(this.output.charCount);
                                this.output.writeChar('\u0002');
                                objOrShape = true;
                            } else if (ch == '\ue007') {
                                this.output.writeChar('\u0002');
                                objOrShape = true;
                            } else if (ch == '\ue00a') {
                                this.output.writeChar('\u0005');
                                objOrShape = true;
                            } else if (ch == '\ue000') {
                                this.output.writeChar('\f');
                            } else if (ch == '\ue002') {
                                this.output.writeChar('\u000b');
                            } else if (ch == '\ue001') {
                                this.output.writeChar('\u000e');
                            } else if (ch == '\u2011') {
                                this.output.writeChar('\u001e');
                            } else if (ch == '\ue00b') {
                                this.output.writeChar('\u001f');
                            } else {
                                this.output.writeChar(ch);
                            }
                        }
                        this.output.writeFlagged(props, objOrShape);
                    } else {
                        final int shapeIndex = shapeType.value;
                        final LayoutItem drawItem = this.docModel
                                .getTableAt(shapeIndex);

                        // a picture in the line, as a DOCX's inline one is, stays inline
                        if (drawItem.isInlineImage()
                                || drawItem.isInlineWrap() && drawItem.getShapeTypeCode() == 75) {
                            final int shape = new ShapeWriter(drawItem,
                                    this.docModel, this.stream, this.parent)
                                    .write();
                            if (shape != -1) {
                                this.output.writeChar('\u0001');
                                this.output.writeObjectAt(props, shape);
                            }
                        } else {
                            // a floating shape: its anchor, and its drawing once the text is written
                            this.styleState.addPendingNode(this.output.charCount, shapeIndex);
                            this.output.writeChar('\b');
                            this.output.writeFlagged(props, true);
                        }
                    }
                    offset = endIndex;
                }

                if (this.tableDepth != 0) {
                    Assert.assertFalse(this.tableStack.empty());

                    final BlockEntry entry = this.tableStack.peek();
                    if (entry.startIndex != paragraphLimit) {
                        this.output.writeStyledObject(paragraphProps,
                                this.tableDepth);
                    } else {
                        entry.addNode(content.getTableElementProperties(index, this.tableDepth, TableElementType.cellProperties));
                        this.output.writeTableRow(paragraphProps,
                                this.tableDepth, entry);

                        if (entry.endIndex == paragraphLimit) {
                            entry.firstNode = content.getTableElementProperties(index, this.tableDepth,
                                    TableElementType.tableRowProperties);

                            if (this.tableDepth != 1) {
                                this.output.writeChar('\r');
                            } else {
                                this.output.writeChar('\u0007');
                            }
                            this.output.writeTableStructure(paragraphProps,
                                    this.tableDepth, entry);
                            entry.nodes.clear();
                            entry.endIndex = -1;
                        }

                        entry.startIndex = -1;

                        if (entry.extraCount == paragraphLimit) {
                            this.tableStack.pop();
                            this.tableDepth--;
                        }
                    }
                } else {
                    this.output.writeStyledObject(paragraphProps, 0);
                }
                index = paragraphLimit;
            }

            if (tail != null && paragraphProps != null) {
                paragraphProps.merge(tail);
            }
        }
    }

    void writeElements(final CompositeElement composite, final int shape)
            throws IOException, ShapeContext {
        for (final LayoutItem child : composite.children) {
            if (child.isLeaf()) {
                this.writeParagraphs((InlineShape) child, shape);
            } else if (child.isComposite()) {
                this.writeElements(
                        (CompositeElement) child, shape);
            }
        }
    }

    private void advanceBookmark(final TextStory access) {
        if (this.bookmarkIter.hasNext()) {
            this.nextEndPos = this.bookmarkIter.position();
            this.currentBookmark = (BoundedElementCursor<FieldPropertyCollector>) this.bookmarkIter.next();
        } else {
            this.nextEndPos = this.startOffset + access.getLength() + 1;
            this.currentBookmark = null;
        }
    }

    private void checkBookmark(final int offset, final TextStory access)
            throws IOException {
        boolean advance = false;
        if (this.nextEndPos == this.startOffset + offset) {
            Assert.assertNotNull(this.currentBookmark);
            while (this.currentBookmark.hasNext()) {
                boolean start = this.currentBookmark.hasStart();
                boolean end = this.currentBookmark.hasEnd();
                final Bookmark bookmark = this.currentBookmark.nextElement();
                if (!end && start) {
                    this.writeComment(bookmark);
                } else if (end && start) {
                    this.writeComment(bookmark);
                    this.writeListItem(bookmark);
                } else if (end && !start) {
                    this.writeListItem(bookmark);
                }
            }
            advance = true;
        }
        if (advance) {
            this.advanceBookmark(access);
        }
    }

    private void writeComment(final Bookmark bookmark) throws IOException {
        final StringProperty value = (StringProperty) bookmark.getProperty(700);
        final String text = value == null ? "" : value.value;
        final byte TypeId = FieldTypeTable.lookupFieldType(text);
        this.addRecord(this.output.charCount, (byte) 19, TypeId);
        this.output.writeChar('\u0013');
        final PropertyCollector properties = new PropertyCollector();
        this.output.writeObject(properties);
        if (text.length() > 0) {
            for (int j = 0; j < text.length(); j++) {
                this.output.writeChar(text.charAt(j));
            }
            this.output.writeFlagged(properties, false);
        }

        if (TypeId == 88) {
            final FieldCode indexField = new FieldCode();
            indexField.parse(text);
            final String content = indexField.getValue();
            final String condition = indexField.getSwitch();
            final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            final byte[] _4b = new byte[4];
            byte[] header;
            int len1 = 0;
            int len2 = 0;
            if (condition != null) {
                len1 = condition.length();
                condition.getBytes("ASCII");
            }
            if (content != null) {
                len2 = content.length();
                content.getBytes("ASCII");
            }
            final boolean customControl = len2 == 0 && len1 > 0;
            {
                byte mark = 0;

                header = new byte[68];
                header[0x4] = 0x44;
                tmp.write(header);
                if (len1 > 0) {
                    mark |= 0x8;
                }
                StreamWriter.encodeByte(_4b, mark);
                tmp.write(_4b, 0, 1);
                // GUID - 79EAC9D0-BAF9-11CE-8C82-00AA004BA90B
                final byte[] guid = new byte[16];
                guid[0x0] = (byte) 0xd0;
                guid[0x1] = (byte) 0xc9;
                guid[0x2] = (byte) 0xea;
                guid[0x3] = (byte) 0x79;
                guid[0x4] = (byte) 0xf9;
                guid[0x5] = (byte) 0xba;
                guid[0x6] = (byte) 0xce;
                guid[0x7] = (byte) 0x11;
                guid[0x8] = (byte) 0x8c;
                guid[0x9] = (byte) 0x82;
                guid[0xa] = (byte) 0x0;
                guid[0xb] = (byte) 0xaa;
                guid[0xc] = (byte) 0x0;
                guid[0xd] = (byte) 0x4b;
                guid[0xe] = (byte) 0xa9;
                guid[0xf] = (byte) 0xb;
                tmp.write(guid);
                {
                    StreamWriter.encodeInt(_4b, 2);
                    tmp.write(_4b, 0, 4);
                }
                if (!customControl) {
                    mark |= 0x1;
                }
                if (len1 == 0) {
                    mark |= 0x2;
                }
                StreamWriter.encodeInt(_4b, mark);
                tmp.write(_4b, 0, 4);
            }
            if (len2 > 0) {
                final byte[] _c = new byte[16];
                // GUID - 79EAC9E0-BAF9-11CE-8C82-00AA004BA90B
                _c[0x0] = (byte) 0xe0;
                _c[0x1] = (byte) 0xc9;
                _c[0x2] = (byte) 0xea;
                _c[0x3] = (byte) 0x79;
                _c[0x4] = (byte) 0xf9;
                _c[0x5] = (byte) 0xba;
                _c[0x6] = (byte) 0xce;
                _c[0x7] = (byte) 0x11;
                _c[0x8] = (byte) 0x8c;
                _c[0x9] = (byte) 0x82;
                _c[0xa] = (byte) 0x0;
                _c[0xb] = (byte) 0xaa;
                _c[0xc] = (byte) 0x0;
                _c[0xd] = (byte) 0x4b;
                _c[0xe] = (byte) 0xa9;
                _c[0xf] = (byte) 0xb;
                tmp.write(_c);
                StreamWriter.encodeInt(_4b, (len2 + 1) * 2);
                tmp.write(_4b, 0, 4);
                tmp.write(content.getBytes("UTF-16LE"));
                StreamWriter.encodeShort(_4b, (short) 0);
                tmp.write(_4b, 0, 2);
            }

            if (len1 > 0) {
                StreamWriter.encodeInt(_4b, len1 + 1);
                tmp.write(_4b, 0, 4);
                tmp.write(condition.getBytes("UTF-16LE"));
                StreamWriter.encodeShort(_4b, (short) 0);
                tmp.write(_4b, 0, 2);
            }
            this.stream.seek(StreamWriter.SeekOrigin.end, 0);
            final int offset_dat = (int) this.stream.position;
            final byte[] data = tmp.toByteArray();
            StreamWriter.encodeInt(data, data.length);
            this.stream.writeBytes(data);
            this.output.writeChar('\u0001');
            this.output.writeObjectAt(properties, offset_dat);
        }
        this.addRecord(this.output.charCount, (byte) 20, (byte) -1);
        this.output.writeChar('\u0014');
        this.output.writeObjectPair(properties, bookmark);
        this.listDepth++;
    }

    private void writeListItem(final Bookmark bookmark) throws IOException {
        byte prlMark = DocBinaryWriter.SprmEntry.baseOp.setByteBoolean((byte) 0, true);
        final BooleanProperty firstLine = (BooleanProperty) bookmark
                .getProperty(701);
        if (firstLine != null) {
            prlMark = DocBinaryWriter.SprmEntry.firstOp.setByteBoolean(prlMark,
                    firstLine.value);
        }
        final BooleanProperty secondLine = (BooleanProperty) bookmark
                .getProperty(702);
        if (secondLine != null) {
            prlMark = DocBinaryWriter.SprmEntry.secondOp.setByteBoolean(prlMark,
                    secondLine.value);
        }
        if (this.listDepth > 1) {
            prlMark = DocBinaryWriter.SprmEntry.nestedOp.setByteBoolean(prlMark, true);
        }
        this.addRecord(this.output.charCount, (byte) 21, prlMark);
        final PropertyCollector properties = new PropertyCollector();
        this.output.writeChar('\u0015');
        this.output.writeObject(properties);
        this.listDepth--;
    }

    private void addRecord(final int offset, final byte opcode,
            final byte operand) {
        this.pendingRecords.add(new DocBinaryWriter.SprmEntry(offset
                - this.baseIndex, opcode, operand));
    }
}

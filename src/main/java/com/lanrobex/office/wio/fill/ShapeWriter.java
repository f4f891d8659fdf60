/*
 * Serializes one laid-out shape as a picture record: a 68-byte header, then a drawing group of
 * shape flags and property lists, then the bytes of every picture the fill refers to. write is the
 * one public method. It locks the output stream, fills header fields from the shape's transform
 * and line, and calls writeShapeProperties, which turns the fill into numbered properties and
 * queues pictures through registerPicture or addPendingEntry. The gradient helpers leave their
 * results in the fillColors, fillPositions and fillAlphas fields, which the linear gradient branch
 * reads right after. Once properties are built, write sizes every queued picture, then emits the
 * header, the group and the pictures in that order.
 */
package com.lanrobex.office.wio.fill;

import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.wio.doc.fill.escher.ClientDataRecord;
import com.lanrobex.office.drawing.escher.records.BlipRecord;
import com.lanrobex.office.drawing.escher.properties.ArrayRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.records.DrawingGroup;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.drawing.escher.records.PropertyTable;
import com.lanrobex.office.drawing.escher.records.ShapeFlags;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.paragraphs.records.BorderRecord;
import com.lanrobex.office.wio.paragraphs.records.BorderType;
import com.lanrobex.office.wio.paragraphs.records.PicfHeader;
import com.lanrobex.office.wio.docmodel.DibImage;
import com.lanrobex.office.wio.docmodel.DocumentInfo;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.Percentage;
import com.lanrobex.office.wio.docmodel.geometry.PercentageBound;
import com.lanrobex.office.wio.docmodel.geometry.TransformProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.FillStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.journal.DelegatingSource;
import com.lanrobex.office.wio.docmodel.properties.BooleanProperty;
import com.lanrobex.office.wio.docmodel.properties.CellType;
import com.lanrobex.office.wio.docmodel.properties.ColorSpec;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.word.render.LayoutItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the shape, the picture lookup, the output stream and the writer context, all fixed at
 * construction; the gradient fields and the queued entries carry state from property building into
 * the write.
 */
public final class ShapeWriter {

    /**
     * Colors chosen by the last gradient helper to run, one per kept stop. The linear branch
     * writes the first and last entries and, for preset-color gradients, every entry with its
     * position. Starts null and keeps its value between calls until a helper replaces it.
     */
    int[] fillColors = null;
    /**
     * Stop positions as fractions, the stop value divided by 100000, so 50000 becomes 0.5. It must
     * have as many entries as fillColors, or the linear branch writes neither.
     */
    float[] fillPositions = null;
    /**
     * Always two slots once a helper has run: after percentToFixed, slot 0 feeds property 386 and
     * slot 1 feeds property 388. The helpers that keep two stops store each alpha in the same slot
     * as its color. The even and half helpers put the first stop's alpha in slot 1 and the last
     * stop's in slot 0.
     */
    int[] fillAlphas = null;

    /**
     * The shape being written; its transform, line and fill decide every header field and
     * property.
     */
    LayoutItem shape;
    /**
     * Looked up by resource id in registerPicture; a null result means the fill's picture is
     * skipped.
     */
    DocumentInfo pictures;
    /**
     * Shared stream; write locks it for the whole record so the header, the group and the pictures
     * stay contiguous.
     */
    StreamWriter output;
    /**
     * Carries pictureCounter, which every registered picture raises, so picture numbers keep
     * growing across every writer that shares this context.
     */
    DocBinaryWriter context;
    /**
     * Pictures queued while the fill is turned into properties, in the order their numbers were
     * handed out; null until the first one. write walks it twice, once to size the entries and
     * once to emit them, so both walks see the same order.
     */
    List<PendingEntry> pendingEntries;

    /**
     * Only stores the references; nothing is written until write is called.
     */
    public ShapeWriter(LayoutItem shape,
                       DocumentInfo pictures,
                       StreamWriter output,
                       DocBinaryWriter context) {
        this.shape = shape;
        this.pictures = pictures;
        this.output = output;
        this.context = context;
    }

    /**
     * Queues a record and its picture, creating the list on first use; duplicates are kept, so a
     * picture registered twice is written twice.
     */
    private void addPendingEntry(DrawingShape shape, ImageData info) {
        if (pendingEntries == null) {
            pendingEntries = new ArrayList<ShapeWriter.PendingEntry>();
        }
        pendingEntries.add(new PendingEntry(shape, info));
    }

    /**
     * Pairs the record object with the picture it describes; the sizing loop in write sets the
     * record's recordLength, offset and size before the emitting loop writes them.
     */
    final class PendingEntry {
        DrawingShape shape;
        ImageData picture;

        PendingEntry(DrawingShape shape, ImageData info) {
            this.shape = shape;
            this.picture = info;
        }
    }

    /**
     * @return the stream offset at which the picture header starts
     */
    public final int write() throws IOException {
        // Holding the stream lock for the whole method keeps another writer on the same stream
        // from putting bytes between the header and the pictures. writePicture and measurePicture
        // lock it again, which Java allows for the thread that already holds it.
        synchronized (output) {
            // Records always go at the current end of the stream; that end position, cast to int,
            // is the offset returned to the caller.
            output.seek(StreamWriter.SeekOrigin.end, 0);
            final int offset = (int) output.position;
            // Header fields left unset here keep whatever PicfHeader starts with; scale and size
            // are set only when the shape has a transform.
            PicfHeader picf = new PicfHeader();

            // Scale.
            if (shape.getShapeProps() != null) {
                TransformProperty off = shape.getShapeProps();
                // Width and height are converted and rounded before the short casts below; a value
                // above 32767 wraps when cast.
                long width = Math.round(off.width.convert(2));
                long height = Math.round(off.height.convert(2));
                // If the shape is turned by a quarter, the dimensions are swapped.
                if (shape.isQuarterTurn()) {
                    // Swap without a temporary: with width 300 and height 200, width becomes 500,
                    // height becomes 500 - 200 = 300, and width becomes 500 - 300 = 200.
                    width = width + height;
                    height = width - height;
                    width = width - height;
                }
                picf.scaleX = (short) width;
                picf.scaleY = (short) height;
                picf.width = 1000;
                picf.height = 1000;
            }
            // Borders
            LineProperty line = shape.getPositionV();
            // A single record serves all four sides, so every edge gets the same type, color and
            // width, all taken from the outline that getPositionV returns. The line color step
            // below reads that same outline.
            BorderRecord bord = new BorderRecord();
            // The labeled block lets a no-fill outline end the border setup early; breaking out
            // skips the color, width and style steps, so the record keeps type None and its
            // initial color and width.
            borders:
            {
                // With no line, the record keeps its initial values on all four sides.
                if (line != null) {
                    Fill fill = line.fill;
                    if (fill != null) {
                        // No fill means no border.
                        if (Fill.NoFill.class.isInstance(fill)) {
                            bord.type = BorderType.None.code;
                            break borders;
                        }
                        ColorValue fillColor = null;
                        if (Fill.SolidFill.class.isInstance(fill)) {
                            Fill.SolidFill solid = (Fill.SolidFill) fill;
                            fillColor = solid.getFillColor();
                        } else if (Fill.PatternFill.class.isInstance(fill)) {
                            Fill.PatternFill pattern = (Fill.PatternFill) fill;
                            fillColor = pattern.fgColor;
                        } else if (Fill.GradientFill.class.isInstance(fill)) {
                            // Gradient fills give no border color.
                        }
                        // Only direct RGB colors map to a border color index; any other color kind
                        // leaves the color at its initial value.
                        if (fillColor != null && ColorValue.RgbColor.class.isInstance(fillColor)) {
                            bord.color = (short) ColorSpec.fromRgb(((ColorValue.RgbColor) fillColor).rgb).getIndex();
                        }
                    }
                    Measure thickness = line.width;
                    if (thickness != null) {
                        // Compute border width in eighths of a point.
                        double eights = thickness.value * 8.0 / 12700.0;
                        // For example, a width of 12700 gives 8 and 19050 gives 12; rounding goes
                        // to the nearest eighth.
                        bord.width = (short) Math.round(eights);
                    }
                    // An explicit border style wins; otherwise DiagramTypeMap derives the type
                    // from the whole line.
                    EnumProperty<BorderType> style = line.borderStyle;
                    if (style != null) {
                        BorderType type = style.getValue();
                        bord.type = type.code;
                    } else {
                        bord.type = DiagramTypeMap.borderTypeOf(line).code;
                    }
                }
            }
            // The same record is assigned to every side; the header writes it four times, in top,
            // left, bottom, right order.
            picf.borderTop = bord;
            picf.borderLeft = bord;
            picf.borderBottom = bord;
            picf.borderRight = bord;

            // Pictures are placed right after the 68-byte picture header.
            int blipOffset = offset + 68;

            // The group collects the flags, the properties and the client data; its length is read
            // later to size the header's data field.
            DrawingGroup drawingGroup = new DrawingGroup((short) -4092);
            ShapeFlags shapeFlags = new ShapeFlags((short) 75);
            PropertyList props = new PropertyList();
            PropertyTable table = new PropertyTable();

            // Set shape flags.
            shapeFlags.shapeId = Integer.valueOf(shape.getShapeId());
            shapeFlags.flags = 0xa00;

            // Transform: rotation and flip.
            if (shape.getShapeProps() != null) {
                TransformProperty transform = shape.getShapeProps();
                // Both flip properties are read without a null check, so a transform reaching this
                // point must carry them.
                BooleanProperty vertical = transform.verticalFlip;
                BooleanProperty horizontal = transform.horizontalFlip;
                boolean isVFlip = vertical.value;
                boolean isHFlip = horizontal.value;
                shapeFlags.setVerticalFlip(isVFlip);
                shapeFlags.setFlag(64, isHFlip);
                // A shape flipped in one direction only has its rotation reversed.
                double angle = transform.rotation.value / 60000.0;
                // Rotation is stored in 1/60000 degree: 2700000 gives 45, and with a flip in one
                // direction only it becomes 315; flipping both ways or neither keeps 45.
                if (isHFlip && !isVFlip) {
                    angle = 360 - angle;
                } else if (!isHFlip && isVFlip) {
                    angle = 360 - angle;
                }
                // Property 4 carries the converted angle and is left out when toFixed returns 0.
                int fixed = ShapeConverter2.toFixed(angle);
                if (fixed != 0) {
                    props.add(new IntProperty((short) 4, false, fixed));
                }
            }

            // Fill props
            if (shape.getFillProps() != null) {
                // All fill-driven properties come from writeShapeProperties, which may also queue
                // pictures in pendingEntries; it has to run before the sizing loop below reads
                // that list.
                Fill fill = shape.getFillProps();
                writeShapeProperties(props, table, shape, fill);
            }

            // Line color
            if (shape.getPositionV() != null) {
                // The line's fill gives the line color through the same kinds as the border: a
                // solid fill or a pattern foreground gives a color, while gradients and no fill
                // give none.
                Fill fill = shape.getPositionV().fill;
                if (fill != null && !Fill.NoFill.class.isInstance(fill)) {
                    ColorValue fillColor = null;
                    if (Fill.SolidFill.class.isInstance(fill)) {
                        Fill.SolidFill solid = (Fill.SolidFill) fill;
                        fillColor = solid.getFillColor();
                    } else if (Fill.PatternFill.class.isInstance(fill)) {
                        Fill.PatternFill pattern = (Fill.PatternFill) fill;
                        fillColor = pattern.fgColor;
                    } else if (Fill.GradientFill.class.isInstance(fill)) {
                        // Gradient fills give no line color.
                    }
                    if (fillColor != null) {
                        // Unlike the border color, any color kind is accepted here; getFillColors
                        // resolves it for the shape type, and at least two elements are needed.
                        int[] colors = ShapeConverter2.getFillColors(fillColor, shape.getShapeType());
                        if (colors != null && colors.length > 1) {
                            int rgb = colors[0];
                            // A zero result writes nothing; any other value goes into all four
                            // table properties 923 to 926.
                            if (rgb != 0) {
                                table.add(new IntProperty((short) 923, false, rgb));
                                table.add(new IntProperty((short) 924, false, rgb));
                                table.add(new IntProperty((short) 925, false, rgb));
                                table.add(new IntProperty((short) 926, false, rgb));
                            }
                        }
                    }
                }
            }

            // Order inside the group is flags, property list, table, then client data; empty lists
            // are left out entirely.
            drawingGroup.add(shapeFlags);

            // sort and finish run only on a non-empty list, just before it joins the group.
            if (!props.getProperties().isEmpty()) {
                props.sort();
                props.finish();
                drawingGroup.add(props);
            }

            if (!table.getProperties().isEmpty()) {
                table.sort();
                table.finish();
                drawingGroup.add(table);
            }

            // Client data closes the group with the fixed value Integer.MIN_VALUE.
            ClientDataRecord ctx = new ClientDataRecord();
            ctx.data = Integer.MIN_VALUE;
            drawingGroup.add(ctx);

            // total starts as the header plus the group and grows by each queued picture's full
            // record; it becomes the header's data size, so it has to match every byte this method
            // writes.
            int total = drawingGroup.length() + 68;

            // Sizing pass: every record's fields are filled before anything is written, because
            // the header's data size comes first in the stream.
            if (pendingEntries != null && !pendingEntries.isEmpty()) {
                for (PendingEntry entry : pendingEntries) {
                    // The record object inside each entry is updated in place, so the emitting
                    // pass later writes these values.
                    DrawingShape data = entry.shape;
                    ImageData info = entry.picture;

                    // The length computed here must equal the bytes the second loop writes for
                    // this entry: writePicture writes 58 header bytes for formats 2 to 4 and 25
                    // for formats 5 to 7. Both counts include shape.uid at 16 bytes.
                    int length = DiagramTypeMap.getBlipSize(info);
                    // The format code comes from the picture's name and picks the header size;
                    // writePicture derives it the same way, so both passes agree.
                    final byte formatCode = DiagramTypeMap.formatCodeOf(info.getName());
                    // Header sizes by picture format code.
                    switch (formatCode) {
                    case 2:
                    case 3:
                    case 4:
                        length += 58;
                        // A packed format 3 picture is re-encoded, and its length becomes the
                        // encoded data plus 8, replacing the 58 added above; measurePicture
                        // returns the same sum when it writes the picture.
                        if (3 == formatCode && DiagramTypeMap.isPacked(info.openStream())) {
                            length = DiagramTypeMap.encodePicture(info).data.length + 8;
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        length += 25;
                        // A format 7 stream that starts with a bitmap file header is counted 14
                        // bytes shorter, matching the reduction writePicture makes.
                        if (7 == formatCode && DiagramTypeMap.hasBitmapFileHeader(info.openStream())) {
                            length -= 14;
                        }
                        break;
                    // Other codes add no header bytes, matching writePicture, which writes no
                    // header for them but still copies the stream.
                    default:
                        break;
                    }
                    // recordLength leaves out the 8-byte record header. The 44 added below is that
                    // header plus 36 bytes of entry body, which assumes a 16-byte shape.uid. For
                    // example, a length of 1058 gives recordLength 1094 and grows total by 1102.
                    data.recordLength = length + 36;
                    // Every entry stores blipOffset, the position right after the picture header,
                    // as its offset.
                    data.offset = blipOffset;
                    // size is the picture length including its own header bytes, as computed
                    // above.
                    data.size = length;
                    length += 44;
                    total += length;
                }
            }

            // The data size covers the header, the group and every picture record.
            picf.dataSize = total;

            // The header goes out field by field; together these writes have to span the 68 bytes
            // that blipOffset and total assume.
            StreamWriter os = this.output;
            os.writeInt(picf.dataSize);
            // The same 68 that blipOffset and total add as the header length is written here.
            os.writeWord(68);
            os.writeShort((short) 100);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeInt(0);
            os.writeInt(0);
            os.writeShort((short) 0);
            os.writeInt(0);
            // Scale and size go out as words; with no transform they keep PicfHeader's initial
            // values.
            os.writeWord(picf.scaleX);
            os.writeWord(picf.scaleY);
            os.writeWord(picf.width);
            os.writeWord(picf.height);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeByte((byte) 0);
            os.writeByte((byte) 0);
            picf.borderTop.write(os);
            picf.borderLeft.write(os);
            picf.borderBottom.write(os);
            picf.borderRight.write(os);
            os.writeShort((short) 0);
            os.writeShort((short) 0);
            os.writeShort((short) 0);

            // The group's bytes follow the header directly, so the first picture record starts at
            // offset plus 68 plus the group length.
            byte[] toBytes = drawingGroup.toBytes();
            this.output.writeBytes(toBytes);

            // Fill the data rows in
            if (pendingEntries != null && !pendingEntries.isEmpty()) {
                // Emitting pass, in the same order as the sizing pass: an 8-byte record header, a
                // 36-byte body, then the picture itself.
                for (PendingEntry entry : pendingEntries) {
                    DrawingShape shape = entry.shape;
                    ImageData info = entry.picture;

                    StreamWriter writer = output;
                    // Options, the fixed 0xf007 word and the recordLength from the sizing pass
                    // make up the 8 bytes that recordLength leaves out.
                    writer.writeShort(shape.getOptions());
                    writer.writeShort((short) 0xf007);
                    writer.writeInt(shape.recordLength);

                    writer.writeByte(shape.winType);
                    writer.writeByte(shape.macType);
                    writer.writeBytes(shape.uid);
                    writer.writeShort(shape.tag);
                    // size and offset are the values the sizing pass stored, so every record
                    // points back at blipOffset.
                    writer.writeInt(shape.size);
                    writer.writeInt(shape.refCount);
                    writer.writeInt(shape.offset);
                    writer.writeByte(shape.usage);
                    writer.writeByte(shape.nameLength);
                    writer.writeByte(shape.unused2);
                    writer.writeByte(shape.unused3);
                    // Each queued picture is read as a DelegatingSource; when the wrapped source
                    // is a PictureData, it writes itself and the format-specific paths are
                    // skipped.
                    ImageData source = ((DelegatingSource) info).source;
                    if (PictureData.class.isInstance(source)) {
                        ((PictureData) source).copy(this.output);
                        continue;
                    }
                    // Packed format 3 pictures are re-encoded instead of copied; this is the same
                    // test the sizing pass uses to count the encoded length plus 8.
                    if (3 == DiagramTypeMap.formatCodeOf(info.getName())
                            && DiagramTypeMap.isPacked(info.openStream())) {
                        measurePicture(info, output);
                        continue;
                    }
                    // Every other picture gets a format header carrying the entry's uid, followed
                    // by its stream bytes.
                    writePicture(info, output, shape.uid);
                }
                return offset;
            }
            // Both exits return the offset where the header started.
            return offset;
        }
    }

    /**
     * Writes the re-encoded picture and returns the number of bytes it takes.
     */
    private static int measurePicture(ImageData info, StreamWriter writer) throws IOException {
        synchronized (writer) {
            // The picture is encoded again here after the sizing pass encoded it; both encodings
            // need the same data length for the header's data size to hold.
            BlipRecord encoded = DiagramTypeMap.encodePicture(info);
            encoded.writeTo(writer);
            // The count is the encoded data plus 8, the same figure the sizing pass adds for these
            // pictures.
            return encoded.data.length + 8;
        }
    }

    /**
     * Writes a format header followed by the picture bytes and returns the total: 58 header bytes
     * for formats 2 to 4, 25 for formats 5 to 7 and none otherwise, plus the bytes written. bytes_
     * is the 16-byte id written inside the header.
     */
    private static int writePicture(ImageData info, StreamWriter writer, byte[] bytes_) throws IOException {
        int bytes = 0;
        synchronized (writer) {
            // Format code and size are recomputed from the picture with the same calls the sizing
            // pass makes, so the header sizes line up.
            byte formatCode = DiagramTypeMap.formatCodeOf(info.getName());
            int size = DiagramTypeMap.getBlipSize(info);
            int headerBytes;
            switch (formatCode) {
            case 2:
            case 3:
            case 4:
                // Each format in this group writes its own fixed first word, then the code minus
                // 4072, so 3 gives -4069.
                if (2 == formatCode) {
                    writer.writeWord(15680);
                } else if (3 == formatCode) {
                    writer.writeWord(8544);
                } else if (4 == formatCode) {
                    writer.writeWord(21536);
                }
                writer.writeWord(formatCode - 4072);
                // The length field counts what follows the 8-byte record header: the 16-byte id,
                // 34 bytes of fields and the picture. A 1000-byte picture gives 1050, and the
                // whole header is 8 + 16 + 34 = 58 bytes.
                writer.writeInt(size + 16 + 34);
                writer.writeBytes(bytes_);
                writer.writeInt(size);
                writer.writeInt(0);
                writer.writeInt(0);
                writer.writeInt(200);
                writer.writeInt(200);
                writer.writeInt(2540000);
                writer.writeInt(2540000);
                writer.writeInt(size);
                // These two bytes close the 34 bytes of fields counted in the length above.
                writer.writeByte((byte) -2);
                writer.writeByte((byte) -2);
                headerBytes = 58;
                break;
            case 5:
            case 6:
            case 7:
                if (5 == formatCode) {
                    writer.writeWord(18080);
                } else if (6 == formatCode) {
                    writer.writeWord(28160);
                } else if (7 == formatCode) {
                    writer.writeWord(31360);
                    // A bitmap file header takes 14 bytes off the size; the sizing pass subtracts
                    // the same 14.
                    if (DiagramTypeMap.hasBitmapFileHeader(info.openStream())) {
                        size -= 14;
                    }
                }
                writer.writeWord(formatCode - 4072);
                // The length counts the 16-byte id and one trailing byte on top of the picture: a
                // 1000-byte picture gives 1017, and the header is 8 + 16 + 1 = 25 bytes.
                size += 16;
                writer.writeInt(size + 1);
                writer.writeBytes(bytes_);
                writer.writeByte((byte) -1);
                headerBytes = 25;
                break;
            default:
                // Unknown codes write no header; their stream is still copied below.
                headerBytes = 0;
                break;
            }

            InputStream stream = info.openStream();
            // Format 7 takes a separate path that reads the stream whole through
            // DiagramTypeMap.readAll; every other format is copied in 1024-byte chunks, and the
            // stream is closed when done.
            if (7 != formatCode) {
                byte[] buffer = new byte[1024];
                // Copying stops at the end of the stream.
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    bytes += read;
                    writer.writeRange(buffer, 0, read);
                }
                stream.close();
                // The result is the copied byte count plus the header bytes, so 1000 copied bytes
                // in format 2 give 1058.
                return bytes + headerBytes;
            }
            byte[] data = DiagramTypeMap.readAll(stream);
            writer.writeBytes(data);
            // For format 7, the count is the length of what readAll returned plus 25.
            return data.length + headerBytes;
        }
    }

    /**
     * Turns one fill into numbered properties, mostly in props; the 447 bits for scaled gradients
     * and rotate-with-shape go into table instead. The solid, gradient, picture and pattern kinds
     * each set property 384 to their own value and add colors, opacity or a picture number.
     * Pictures are numbered through registerPicture or the pattern path and queued for write. A
     * group fill recurses into its back fill with the same lists. When 447 is written, any earlier
     * 447 value in the same list is ORed in first.
     */
    private void writeShapeProperties(PropertyList props, PropertyTable table, LayoutItem shape, Fill fill) throws IOException {
        // No fill returns at once: unless the shape type code is 19, it merges bit 0x100000 into
        // the 447 value in props, and no rotate bit is written.
        if (Fill.NoFill.class.isInstance(fill)) {
            if (19 != shape.getShapeTypeCode()) {
                int bitwiseOr = 0x100000;
                // An earlier 447 value in props is ORed in, so bits set before are kept; an
                // existing 0x10 becomes 0x100010.
                IntProperty prev = (IntProperty) props.find(447);
                if (prev != null) {
                    bitwiseOr |= prev.getValue();
                }
                props.add(new IntProperty((short) 447, false, bitwiseOr));
            }
            return;
        }

        // Shape type code 75 with anything but a group fill merges 0x110011 into the 447 value in
        // props before the fill kind is handled.
        if (75 == shape.getShapeTypeCode()
                && !Fill.GroupFill.class.isInstance(fill)) {
            int bitwiseOr = 0x110011;
            IntProperty prev = (IntProperty) props.find(447);
            if (prev != null) {
                bitwiseOr |= prev.getValue();
            }
            props.add(new IntProperty((short) 447, false, bitwiseOr));
        }

        // The shape type goes to getFillColors for gradient and picture colors; solid and pattern
        // colors always resolve as DocShape.
        ShapeType type = shape.getShapeType();

        if (Fill.SolidFill.class.isInstance(fill)) {
            Fill.SolidFill solid = (Fill.SolidFill) fill;
            props.add(new IntProperty((short) 384, false, 0));
            ColorValue fillColor = solid.getFillColor();
            if (fillColor != null) {
                int[] colors = ShapeConverter2.getFillColors(fillColor, ShapeType.DocShape);
                // White is not written.
                if (colors != null && colors[0] != 0x00FFFFFF) {
                    props.add(new IntProperty((short) 385, false, colors[0]));
                }
            }
            Percentage opacity = solid.getOpacity();
            if (opacity != null) {
                // Opacity goes through percentToFixed; a result of 65536 is not written, and any
                // other result goes into 386.
                int fixed = ShapeConverter2.percentToFixed(opacity.value);
                if (fixed != 65536) {
                    props.add(new IntProperty((short) 386, false, fixed));
                }
            }

        } else if (Fill.LinearGradientFill.class.isInstance(fill)) {
            Fill.LinearGradientFill gradient = (Fill.LinearGradientFill) fill;
            // Scaled gradients take 384 value 7 and also get table bit 0x400000 at the end of this
            // branch; other linear gradients take 4.
            if (gradient.scaled != null && gradient.scaled.value) {
                props.add(new IntProperty((short) 384, false, 7));
            } else {
                props.add(new IntProperty((short) 384, false, 4));
            }

            List<ColorValue> stopColors = gradient.getStopColors();
            List<Float> stopPositions = gradient.getStopPositions();
            CellType angle = gradient.degree;
            CellType focus = gradient.getFocus();
            EnumProperty<FillStyle> gradientType = gradient.getGradientType();

            // A focus is written to 396 as given, before any stop handling.
            if (focus != null) {
                int fillFocus = focus.value;
                props.add(new IntProperty((short) 396, false, fillFocus));
            }

            boolean doReverse = false;
            // Stops are handled only with a position list and at least two colors; otherwise no
            // helper runs and the gradient fields keep what an earlier call left, which is null at
            // first.
            if (stopColors != null && stopPositions != null && stopColors.size() >= 2) {
                // Only a PresetColors gradient type sets doReverse. Without it, the two-stop
                // helpers run; with it, the helpers that keep every stop or half of them run, and
                // only then is the 407 stop array written.
                if (gradientType != null) {
                    switch (gradientType.getValue()) {
                    case PresetColors:
                        doReverse = true;
                        break;
                    default:
                        doReverse = false;
                        break;
                    }
                }
                if (doReverse) {
                    props.add(new IntProperty((short) 412, false, 0));
                }

                // Without an angle no helper runs. The angle is in 1/60000 degree and uses integer
                // division, so 5400000 gives 90 and 2700000 gives 45. Every angle except 90 writes
                // 395 as the quantized angle times 65536.
                if (angle != null) {
                    int angleCode = angle.value / 60000;
                    int angleFixed = DiagramTypeMap.quantizeAngle(angleCode) * 65536;
                    if (angleCode != 90) {
                        props.add(new IntProperty((short) 395, false, angleFixed));
                    }
                    // Within each angle, the focus picks the helper. A focus of 100 takes the
                    // stops as given, a missing focus takes the swapped or mirrored form, and 50
                    // or -50 takes the first half. At 90 and at unlisted angles, 50 keeps the
                    // colors in order and -50 swaps them. At 0, 45 and 315 it is the other way
                    // round. Any other focus runs no helper.
                    if (90 == angleCode) {
                        if (focus != null && 100 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientDefault(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStops(stopColors, stopPositions, type);
                            }
                        } else if (focus == null) {
                            if (!doReverse) {
                                writeGradientReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStopsReversed(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && 50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStops(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStops(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && -50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStopsReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStopsReversed(stopColors, stopPositions, type);
                            }
                        }
                    } else if (angleCode == 0) {
                        // At 0, -50 selects the in-order first half and 50 selects the swapped
                        // one.
                        if (focus != null && 100 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientDefault(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStops(stopColors, stopPositions, type);
                            }
                        } else if (focus == null) {
                            if (!doReverse) {
                                writeGradientReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStopsReversed(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && -50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStops(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStops(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && 50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStopsReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStopsReversed(stopColors, stopPositions, type);
                            }
                        }
                    } else if (45 == angleCode) {
                        // 45 follows the same choices as 0.
                        if (focus != null && 100 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientDefault(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStops(stopColors, stopPositions, type);
                            }
                        } else if (focus == null) {
                            if (!doReverse) {
                                writeGradientReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStopsReversed(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && -50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStops(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStops(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && 50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStopsReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStopsReversed(stopColors, stopPositions, type);
                            }
                        }
                    } else if (315 == angleCode) {
                        // 315 also follows the choices made for 0.
                        if (focus != null && 100 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientDefault(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStops(stopColors, stopPositions, type);
                            }
                        } else if (focus == null) {
                            if (!doReverse) {
                                writeGradientReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStopsReversed(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && -50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStops(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStops(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && 50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStopsReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStopsReversed(stopColors, stopPositions, type);
                            }
                        }
                    } else {
                        // Any other angle.
                        if (focus != null && 100 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientDefault(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStops(stopColors, stopPositions, type);
                            }
                        } else if (focus == null) {
                            if (!doReverse) {
                                writeGradientReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientEvenStopsReversed(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && 50 == Integer.valueOf(focus.value).intValue()) {
                            // Unlisted angles match 90: 50 keeps the first half in order and -50
                            // swaps it.
                            if (!doReverse) {
                                writeGradientThreeStops(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStops(stopColors, stopPositions, type);
                            }
                        } else if (focus != null && -50 == Integer.valueOf(focus.value).intValue()) {
                            if (!doReverse) {
                                writeGradientThreeStopsReversed(stopColors, stopPositions, type);
                            } else {
                                writeGradientHalfStopsReversed(stopColors, stopPositions, type);
                            }
                        }
                    }
                }
            }

            // Alphas from the helper become 386 for slot 0 and 388 for slot 1; each is skipped
            // when percentToFixed gives 65536.
            if (fillAlphas != null && fillAlphas.length == 2) {
                int first = ShapeConverter2.percentToFixed(fillAlphas[0]);
                if (first != 65536) {
                    props.add(new IntProperty((short) 386, false, first));
                }
                int second = ShapeConverter2.percentToFixed(fillAlphas[1]);
                if (second != 65536) {
                    props.add(new IntProperty((short) 388, false, second));
                }
            }

            // Colors and positions are written only when their lengths match, which also skips
            // them while either is null.
            if (fillColors != null && fillPositions != null && fillColors.length == fillPositions.length) {
                if (doReverse) {
                    // Color/position pairs, 8 bytes each.
                    ArrayRecord colorStops = new ArrayRecord((short) 407, false, 6);
                    colorStops.setCount(fillColors.length);
                    colorStops.setCapacity(fillColors.length);
                    colorStops.setElementSize(8);
                    for (int i = 0; i != fillColors.length; i++) {
                        byte[] data = new byte[8];
                        int color = fillColors[i];
                        // Positions are scaled by 65536 and rounded: 0.5 gives 32768 and 1.0 gives
                        // 65536.
                        int position = Math.round(fillPositions[i] * 65536.0F);
                        // Each element holds the color in its first four bytes and the position in
                        // its last four, little-endian.
                        LittleEndian.putInt(data, 0, color);
                        LittleEndian.putInt(data, 4, position);
                        colorStops.setElement(i, data);
                    }
                    props.add(colorStops);
                }

                // First and last colors, white is not written.
                if (fillColors.length == 1) {
                    if (fillColors[0] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 385, false, fillColors[0]));
                    }
                } else {
                    if (fillColors[0] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 385, false, fillColors[0]));
                    }
                    // With two or more colors, the first goes to 385 and the last to 387; middle
                    // stops reach the output only through the 407 array.
                    if (fillColors[fillColors.length - 1] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 387, false, fillColors[fillColors.length - 1]));
                    }
                }
            }

            // Scaled gradients merge bit 0x400000 into the 447 value in the table, not the one in
            // the property list.
            if (gradient.scaled != null && gradient.scaled.value) {
                int value = 0x400000;
                IntProperty prev = (IntProperty) table.find(447);
                if (prev != null) {
                    value |= prev.getValue();
                }
                table.add(new IntProperty((short) 447, false, value));
            }
        } else if (Fill.PathGradientFill.class.isInstance(fill)) {
            Fill.PathGradientFill gradient = (Fill.PathGradientFill) fill;

            // Circular path gradients take 384 value 5, and all others take 6.
            if (DiagramTypeMap.isCircular(gradient)) {
                props.add(new IntProperty((short) 384, false, 5));
            } else {
                props.add(new IntProperty((short) 384, false, 6));
            }

            List<ColorValue> pathStopColors = gradient.getStopColors();
            EnumProperty<FillStyle> pathGradientType = gradient.getGradientType();
            CellType pathFocus = gradient.getFocus();
            List<Float> pathStopPositions = gradient.getStopPositions();

            int[] pathAlphas = null;
            boolean doPathReverse = false;
            float[] pathPositions;
            int[] pathColors;
            // Path stops are handled only with a position list and at least two colors; the
            // results stay in local variables instead of the shared fields.
            if (pathStopColors != null && pathStopPositions != null && pathStopColors.size() >= 2) {
                if (pathGradientType != null) {
                    switch (pathGradientType.getValue()) {
                    case PresetColors:
                        doPathReverse = true;
                        break;
                    default:
                        doPathReverse = false;
                        break;
                    }
                } else {
                    doPathReverse = false;
                }
                if (doPathReverse) {
                    props.add(new IntProperty((short) 412, false, 0));
                }

                // With a focus, 396 is written and only a focus of 100 produces stops; any other
                // focus writes no colors, positions or alphas.
                if (pathFocus != null) {
                    int focus = pathFocus.value;
                    props.add(new IntProperty((short) 396, false, focus));
                    if (100 == focus) {
                        // Preset colors at focus 100 keep every stop in order; the first stop's
                        // alpha goes to slot 1 and the last stop's to slot 0.
                        if (doPathReverse) {
                            pathColors = new int[pathStopColors.size()];
                            pathPositions = new float[pathStopColors.size()];
                            pathAlphas = new int[2];
                            for (int ix = 0; ix < pathStopColors.size(); ix++) {
                                pathPositions[ix] = pathStopPositions.get(ix).floatValue() / 100000.0F;
                                int[] colors = ShapeConverter2.getFillColors(pathStopColors.get(ix), type);
                                if (colors != null) {
                                    pathColors[ix] = colors[0];
                                    if (ix == 0) {
                                        pathAlphas[1] = colors[1];
                                    } else if (ix == pathStopPositions.size() - 1) {
                                        pathAlphas[0] = colors[1];
                                    }
                                }
                            }
                        } else {
                            // Otherwise only the first two stops are kept, each alpha in the same
                            // slot as its color.
                            pathColors = new int[2];
                            pathPositions = new float[2];
                            pathAlphas = new int[2];
                            pathPositions[0] = pathStopPositions.get(0).floatValue() / 100000.0F;
                            pathPositions[1] = pathStopPositions.get(1).floatValue() / 100000.0F;
                            ColorValue first = pathStopColors.get(0);
                            ColorValue second = pathStopColors.get(1);
                            int[] colors = ShapeConverter2.getFillColors(first, type);
                            int[] colors2 = ShapeConverter2.getFillColors(second, type);
                            if (colors != null) {
                                pathColors[0] = colors[0];
                                pathAlphas[0] = colors[1];
                            }
                            if (colors2 != null) {
                                pathColors[1] = colors2[0];
                                pathAlphas[1] = colors2[1];
                            }
                        }
                    } else {
                        pathPositions = null;
                        pathColors = null;
                    }
                } else if (doPathReverse) {
                    // Preset colors without a focus mirror each position, so 30000 becomes (100000
                    // - 30000) / 100000 = 0.7, while the colors keep their order.
                    pathColors = new int[pathStopColors.size()];
                    pathPositions = new float[pathStopColors.size()];
                    pathAlphas = new int[2];
                    for (int ix = 0; ix < pathStopPositions.size(); ix++) {
                        pathPositions[ix] = (100000.0F - pathStopPositions.get(ix).floatValue()) / 100000.0F;
                    }
                    for (int ix = 0; ix < pathStopColors.size(); ix++) {
                        int[] colors = ShapeConverter2.getFillColors(pathStopColors.get(ix), type);
                        if (colors != null) {
                            pathColors[ix] = colors[0];
                            if (ix == 0) {
                                pathAlphas[1] = colors[1];
                            } else if (ix == pathStopPositions.size() - 1) {
                                pathAlphas[0] = colors[1];
                            }
                        }
                    }
                } else {
                    // Two stops, colors swapped.
                    pathColors = new int[2];
                    pathPositions = new float[2];
                    pathAlphas = new int[2];
                    // Positions stay in order, while the colors come from stop 1 and then stop 0,
                    // and the alphas follow their colors.
                    pathPositions[0] = pathStopPositions.get(0).floatValue() / 100000.0F;
                    pathPositions[1] = pathStopPositions.get(1).floatValue() / 100000.0F;
                    ColorValue first = pathStopColors.get(1);
                    ColorValue second = pathStopColors.get(0);
                    int[] colors = ShapeConverter2.getFillColors(first, type);
                    int[] colors2 = ShapeConverter2.getFillColors(second, type);
                    if (colors != null) {
                        pathColors[0] = colors[0];
                        pathAlphas[0] = colors[1];
                    }
                    if (colors2 != null) {
                        pathColors[1] = colors2[0];
                        pathAlphas[1] = colors2[1];
                    }
                }
            } else {
                pathPositions = null;
                pathColors = null;
            }

            // Alpha slots map to 386 and 388 exactly as in the linear branch.
            if (pathAlphas != null && pathAlphas.length == 2) {
                int first = ShapeConverter2.percentToFixed(pathAlphas[0]);
                if (first != 65536) {
                    props.add(new IntProperty((short) 386, false, first));
                }
                int second = ShapeConverter2.percentToFixed(pathAlphas[1]);
                if (second != 65536) {
                    props.add(new IntProperty((short) 388, false, second));
                }
            }

            // The stop array and the first and last colors are written the same way as for linear
            // gradients.
            if (pathColors != null && pathPositions != null && pathColors.length == pathPositions.length) {
                if (doPathReverse) {
                    // Color/position pairs, 8 bytes each.
                    ArrayRecord colorStops = new ArrayRecord((short) 407, false, 6);
                    colorStops.setCount(pathColors.length);
                    colorStops.setCapacity(pathColors.length);
                    colorStops.setElementSize(8);
                    for (int i = 0; i != pathColors.length; i++) {
                        byte[] data = new byte[8];
                        int color = pathColors[i];
                        int position = Math.round(pathPositions[i] * 65536.0F);
                        LittleEndian.putInt(data, 0, color);
                        LittleEndian.putInt(data, 4, position);
                        colorStops.setElement(i, data);
                    }
                    props.add(colorStops);
                }

                // First and last colors, white is not written.
                if (pathColors.length == 1) {
                    if (pathColors[0] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 385, false, pathColors[0]));
                    }
                } else {
                    if (pathColors[0] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 385, false, pathColors[0]));
                    }
                    if (pathColors[pathColors.length - 1] != 0xFFFFFF) {
                        props.add(new IntProperty((short) 387, false, pathColors[pathColors.length - 1]));
                    }
                }
            }

            Percentage leftOffset = gradient.leftOffset;
            Percentage topOffset = gradient.topOffset;
            Percentage rightOffset = gradient.rightOffset;
            Percentage bottomOffset = gradient.bottomOffset;
            // The focus rectangle is used only when all four offsets are present; each is divided
            // by 100000, so 100000 means 1.0.
            if (leftOffset != null && topOffset != null && rightOffset != null && bottomOffset != null) {
                float left = leftOffset.value / 100000.0F;
                float top = topOffset.value / 100000.0F;
                float right = rightOffset.value / 100000.0F;
                float bottom = bottomOffset.value / 100000.0F;

                // The default rectangle needs no properties.
                if (right != 1.0F || bottom != 1.0F || left != 0.0F || top != 0.0F) {
                    // Only four rectangles besides the default write anything. Left 1 with right 0
                    // sets 397 and 399, top 1 with bottom 0 sets 398 and 400, both together set
                    // all four, and 0.5 on every side sets all four to 32768. Any other rectangle
                    // writes nothing.
                    if (right == 0.0F && bottom == 1.0F && left == 1.0F && top == 0.0F) {
                        props.add(new IntProperty((short) 397, false, 65536));
                        props.add(new IntProperty((short) 399, false, 65536));
                    } else if (right == 1.0F && bottom == 0.0F && left == 0.0F && top == 1.0F) {
                        props.add(new IntProperty((short) 398, false, 65536));
                        props.add(new IntProperty((short) 400, false, 65536));
                    } else if (right == 0.0F && bottom == 0.0F && left == 1.0F && top == 1.0F) {
                        props.add(new IntProperty((short) 397, false, 65536));
                        props.add(new IntProperty((short) 399, false, 65536));
                        props.add(new IntProperty((short) 398, false, 65536));
                        props.add(new IntProperty((short) 400, false, 65536));
                    } else if (right == 0.5F && bottom == 0.5F && left == 0.5F && top == 0.5F) {
                        props.add(new IntProperty((short) 397, false, 32768));
                        props.add(new IntProperty((short) 399, false, 32768));
                        props.add(new IntProperty((short) 398, false, 32768));
                        props.add(new IntProperty((short) 400, false, 32768));
                    }
                }
            }
        }

        // PICTURE
        else if (Fill.BlipFill.class.isInstance(fill)) {
            Fill.BlipFill blip = (Fill.BlipFill) fill;
            shape.getShapeTypeCode();

            // The picture gets the next number from registerPicture, and one is added before it
            // goes into 390, so a counter that reaches 5 writes 6.
            int fillBlip = registerPicture(blip.blipId.value);
            if (fillBlip != -1) {
                fillBlip += 1;
                props.add(new IntProperty((short) 390, true, fillBlip));
                // Without tiling 384 is 3, and with tiling it is 2.
                if (blip.tile == null) {
                    props.add(new IntProperty((short) 384, false, 3));
                } else {
                    props.add(new IntProperty((short) 384, false, 2));
                }
                ColorValue fillColor = blip.fillColor;
                if (fillColor != null) {
                    int[] colors = ShapeConverter2.getFillColors(fillColor, type);
                    // The color is used only when getFillColors returns exactly two elements.
                    if (colors != null && colors.length == 2) {
                        int fillColorFirst = colors[0];
                        // DocxShape skips white and writes 0 as -1; DocShape writes white as -1
                        // and every other value as it is; other shape types write no color.
                        if (ShapeType.DocxShape == type) {
                            if (fillColorFirst != 0xFFFFFF) {
                                int shadeColorFirst = fillColorFirst == 0 ? -1 : fillColorFirst;
                                props.add(new IntProperty((short) 385, false, shadeColorFirst));
                            }
                        } else if (ShapeType.DocShape == type) {
                            int shadeColorFirst = fillColorFirst == 0xFFFFFF ? -1 : fillColorFirst;
                            props.add(new IntProperty((short) 385, false, shadeColorFirst));
                        }
                    }
                }
            }
            // Opacity is handled even when the picture lookup failed.
            Percentage opacity = blip.getOpacity();
            if (opacity != null) {
                int fixed = ShapeConverter2.percentToFixed(opacity.value);
                if (fixed != 65536) {
                    props.add(new IntProperty((short) 386, false, fixed));
                }
            }
        }

        // PATTERN
        else if (Fill.PatternFill.class.isInstance(fill)) {
            Fill.PatternFill pattern = (Fill.PatternFill) fill;

            // Pattern fills always set 384 to 1, even when no picture results.
            props.add(new IntProperty((short) 384, false, 1));

            int fillBlip = -1;
            // A pattern id refers to an existing picture. Failing that, a pattern type is drawn
            // into a DibImage and queued as a new picture. With neither, only 384 is written.
            if (pattern.patternId != null) {
                fillBlip = registerPicture(pattern.patternId.value);
            } else if (pattern.patternType != null) {
                FormatKind patternType = pattern.patternType;
                // The counter is raised before the entry is queued, and its new value is the
                // pattern's number, just as registerPicture does it.
                context.pictureCounter += 1;
                DibImage dib = new DibImage(patternType);
                // The pattern is embedded as a picture of its own.
                DelegatingSource source = new DelegatingSource(dib);
                addPendingEntry(ShapeConverter2.createFillProperty(source), source);
                fillBlip = context.pictureCounter;
            }

            if (fillBlip != -1) {
                fillBlip += 1;
                props.add(new IntProperty((short) 390, true, fillBlip));

                ColorValue fillColor = pattern.fgColor;
                ColorValue fillBackColor = pattern.bgColor;
                Percentage opacity = pattern.getOpacity();

                if (fillColor != null) {
                    int[] colors = ShapeConverter2.getFillColors(fillColor, ShapeType.DocShape);
                    if (colors != null && colors[0] != 0xFFFFFF) {// ignore white
                        props.add(new IntProperty((short) 385, false, colors[0]));
                    }
                }
                if (fillBackColor != null) {
                    int[] backColors = ShapeConverter2.getFillColors(fillBackColor, ShapeType.DocShape);
                    if (backColors != null && backColors[0] != 0xFFFFFF) {// ignore white
                        props.add(new IntProperty((short) 387, false, backColors[0]));
                    }
                }
                // The same opacity value goes into both 386 and 388.
                if (opacity != null) {
                    int fixed = ShapeConverter2.percentToFixed(opacity.value);
                    if (fixed != 65536) {
                        props.add(new IntProperty((short) 386, false, fixed));
                        props.add(new IntProperty((short) 388, false, fixed));
                    }
                }
            }

        } else if (Fill.GroupFill.class.isInstance(fill)) {
            Fill.GroupFill group = (Fill.GroupFill) fill;

            // A group's picture uses 260 instead of 390, with the same plus-one numbering, and its
            // crop rectangle follows.
            Fill.BlipFill groupFill = group.blipFill;
            if (groupFill != null) {
                int fillBlip = registerPicture(groupFill.blipId.value);
                if (fillBlip != -1) {
                    fillBlip += 1;
                    props.add(new IntProperty((short) 260, true, fillBlip));
                    PercentageBound cropPercentage = groupFill.srcRect;
                    if (cropPercentage != null) {
                        // Each side is rounded up with Math.ceil, so 0.2 becomes 1; a side that
                        // comes out 0 writes nothing.
                        int cropLeft = (int) Math.ceil(DiagramTypeMap.percentValue(cropPercentage.left));
                        int cropTop = (int) Math.ceil(DiagramTypeMap.percentValue(cropPercentage.top));
                        int cropRight = (int) Math.ceil(DiagramTypeMap.percentValue(cropPercentage.right));
                        int cropBottom = (int) Math.ceil(DiagramTypeMap.percentValue(cropPercentage.bottom));
                        if (cropLeft != 0) {
                            props.add(new IntProperty((short) 258, false, cropLeft));
                        }
                        if (cropTop != 0) {
                            props.add(new IntProperty((short) 256, false, cropTop));
                        }
                        if (cropRight != 0) {
                            props.add(new IntProperty((short) 259, false, cropRight));
                        }
                        if (cropBottom != 0) {
                            props.add(new IntProperty((short) 257, false, cropBottom));
                        }
                    }
                }
            }
            // The back fill recurses with the same props and table, so its properties join the
            // group's, and it runs its own no-fill, type 75 and rotate steps; the group's own
            // rotate step still follows afterward.
            Fill backFill = group.backFill;
            if (backFill != null) {
                writeShapeProperties(props, table, shape, backFill);
            }
        }
        {
            // Every fill kind except no fill reaches this block; a true rotate flag merges
            // 0x200020 into the 447 value in the table, while false or null adds nothing.
            BooleanProperty rotateWithShape = fill.getRotate();
            if (rotateWithShape != null) {
                if (table == null) {
                    table = new PropertyTable();
                }
                if (rotateWithShape.value) {
                    int bitwiseOr = 0x200020;
                    IntProperty prev = (IntProperty) table.find(447);
                    if (prev != null) {
                        bitwiseOr |= prev.getValue();
                    }
                    table.add(new IntProperty((short) 447, false, bitwiseOr));
                }
            }
        }
    }

    /**
     * @return the picture number, or -1 if there is no such picture
     */
    private int registerPicture(int resourceId) throws IOException {
        int propertyCode;
        // Looks the picture up by resource id. On a hit, the shared counter is raised and its new
        // value returned, so with the counter at 4 the picture becomes 5. A miss returns -1 and
        // changes nothing.
        ImageData picture = pictures.getPropertiesAt(resourceId);
        if (picture != null) {
            context.pictureCounter = context.pictureCounter + 1;
            // Queuing here means write will size this picture and emit it after the header and the
            // group.
            addPendingEntry(ShapeConverter2.createFillProperty(picture), picture);
            propertyCode = context.pictureCounter;
        } else {
            propertyCode = -1;
        }
        return propertyCode;
    }

    /**
     * Keeps a two-stop gradient in order: positions are divided by 100000, so 0 and 100000 give
     * 0.0 and 1.0, and each color's alpha goes in the same slot. Values are filled in only with
     * exactly two positions or exactly two colors; otherwise the fresh arrays stay all zero.
     */
    private void writeGradientDefault(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillColors = new int[2];
        fillAlphas = new int[2];
        fillPositions = new float[2];
        if (stopPositions != null && stopPositions.size() == 2) {
            fillPositions[0] = stopPositions.get(0).floatValue() / 100000.0F;
            fillPositions[1] = stopPositions.get(1).floatValue() / 100000.0F;
        }
        if (stopColors != null && stopColors.size() == 2) {
            ColorValue startPoint = stopColors.get(0);
            ColorValue endPoint = stopColors.get(1);
            if (startPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(startPoint, shapeType);
                if (colors != null) {
                    fillColors[0] = colors[0];
                    fillAlphas[0] = colors[1];
                }
            }
            if (endPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(endPoint, shapeType);
                if (colors != null) {
                    fillColors[1] = colors[0];
                    fillAlphas[1] = colors[1];
                }
            }
        }
    }

    /**
     * Same as writeGradientDefault, but colors and alphas are taken from the second stop first
     * while the positions keep their order.
     */
    private void writeGradientReversed(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillColors = new int[2];
        fillAlphas = new int[2];
        fillPositions = new float[2];
        if (stopPositions != null && stopPositions.size() == 2) {
            fillPositions[0] = stopPositions.get(0).floatValue() / 100000.0F;
            fillPositions[1] = stopPositions.get(1).floatValue() / 100000.0F;
        }
        if (stopColors != null && stopColors.size() == 2) {
            ColorValue startPoint = stopColors.get(0);
            ColorValue endPoint = stopColors.get(1);
            // Colors are swapped.
            if (endPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(endPoint, shapeType);
                if (colors != null) {
                    fillColors[0] = colors[0];
                    fillAlphas[0] = colors[1];
                }
            }
            if (startPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(startPoint, shapeType);
                if (colors != null) {
                    fillColors[1] = colors[0];
                    fillAlphas[1] = colors[1];
                }
            }
        }
    }

    /**
     * Takes exactly three stops and keeps the first two: the first position as it is and the
     * middle one doubled, so a middle stop at 50000 becomes 1.0. Colors are the start and middle
     * ones in order; any other stop count leaves zeros.
     */
    private void writeGradientThreeStops(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillColors = new int[2];
        fillAlphas = new int[2];
        fillPositions = new float[2];
        // Only the first half of a three-stop gradient is kept.
        if (stopPositions != null && stopPositions.size() == 3) {
            fillPositions[0] = stopPositions.get(0).floatValue() / 100000.0F;
            fillPositions[1] = stopPositions.get(1).floatValue() * 2.0F / 100000.0F;
        }
        if (stopColors != null && stopColors.size() == 3) {
            ColorValue startPoint = stopColors.get(0);
            ColorValue midPoint = stopColors.get(1);
            if (startPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(startPoint, shapeType);
                if (colors != null) {
                    fillColors[0] = colors[0];
                    fillAlphas[0] = colors[1];
                }
            }
            if (midPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(midPoint, shapeType);
                if (colors != null) {
                    fillColors[1] = colors[0];
                    fillAlphas[1] = colors[1];
                }
            }
        }
    }

    /**
     * Uses the same stops as writeGradientThreeStops, but slot 0 gets the middle color and slot 1
     * the start color.
     */
    private void writeGradientThreeStopsReversed(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillColors = new int[2];
        fillAlphas = new int[2];
        fillPositions = new float[2];
        // Only the first half of a three-stop gradient is kept, colors swapped.
        if (stopPositions != null && stopPositions.size() == 3) {
            fillPositions[0] = stopPositions.get(0).floatValue() / 100000.0F;
            fillPositions[1] = stopPositions.get(1).floatValue() * 2.0F / 100000.0F;
        }
        if (stopColors != null && stopColors.size() == 3) {
            ColorValue startPoint = stopColors.get(0);
            ColorValue midPoint = stopColors.get(1);
            if (midPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(midPoint, shapeType);
                if (colors != null) {
                    fillColors[0] = colors[0];
                    fillAlphas[0] = colors[1];
                }
            }
            if (startPoint != null) {
                int[] colors = ShapeConverter2.getFillColors(startPoint, shapeType);
                if (colors != null) {
                    fillColors[1] = colors[0];
                    fillAlphas[1] = colors[1];
                }
            }
        }
    }

    /**
     * Keeps every stop, with positions divided by 100000 and colors in order. fillPositions is
     * replaced only when there is at least one position, and fillColors only with two or more
     * colors; otherwise the previous arrays stay.
     */
    private void writeGradientEvenStops(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillAlphas = new int[2];
        if (stopPositions != null && stopPositions.size() > 0) {
            fillPositions = new float[stopPositions.size()];
            for (int ix = 0; ix < stopPositions.size(); ix++) {
                fillPositions[ix] = stopPositions.get(ix).floatValue() / 100000.0F;
            }
        }
        if (stopColors != null && stopColors.size() >= 2) {
            fillColors = new int[stopColors.size()];
            for (int ix = 0; ix < stopColors.size(); ix++) {
                ColorValue selection = stopColors.get(ix);
                if (selection != null) {
                    int[] colors = ShapeConverter2.getFillColors(selection, shapeType);
                    if (colors != null) {
                        fillColors[ix] = colors[0];
                        if (ix == 0) {
                            fillAlphas[1] = colors[1];
                        } else if (ix == stopColors.size() - 1) {
                            fillAlphas[0] = colors[1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Like writeGradientEvenStops, but each position is mirrored, so 25000 gives (100000 - 25000)
     * / 100000 = 0.75; here a single color is enough to replace fillColors.
     */
    private void writeGradientEvenStopsReversed(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillAlphas = new int[2];
        if (stopPositions != null && stopPositions.size() > 0) {
            fillPositions = new float[stopPositions.size()];
            for (int ix = 0; ix < stopPositions.size(); ix++) {
                fillPositions[ix] = (100000.0F - stopPositions.get(ix).floatValue()) / 100000.0F;
            }
        }
        if (stopColors != null && stopColors.size() > 0) {
            fillColors = new int[stopColors.size()];
            for (int ix = 0; ix < stopColors.size(); ix++) {
                ColorValue selection = stopColors.get(ix);
                if (selection != null) {
                    int[] colors = ShapeConverter2.getFillColors(selection, shapeType);
                    if (colors != null) {
                        fillColors[ix] = colors[0];
                        if (ix == 0) {
                            fillAlphas[1] = colors[1];
                        } else if (ix == stopColors.size() - 1) {
                            fillAlphas[0] = colors[1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the first half of the stops, rounded down, so five stops keep two. Positions are
     * doubled, with 25000 giving 0.5. The first kept color's alpha goes in slot 1 and the last
     * kept color's in slot 0; with one kept stop, only slot 1 is set.
     */
    private void writeGradientHalfStops(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillAlphas = new int[2];
        if (stopPositions != null && stopPositions.size() > 0) {
            fillPositions = new float[stopPositions.size() / 2];
            for (int ix = 0; ix < stopPositions.size() / 2; ix++) {
                fillPositions[ix] = stopPositions.get(ix).floatValue() * 2.0F / 100000.0F;
            }
        }
        if (stopColors != null && stopColors.size() > 0) {
            fillColors = new int[stopColors.size() / 2];
            for (int ix = 0; ix < stopColors.size() / 2; ix++) {
                ColorValue selection = stopColors.get(ix);
                if (selection != null) {
                    int[] colors = ShapeConverter2.getFillColors(selection, shapeType);
                    if (colors != null) {
                        fillColors[ix] = colors[0];
                        if (ix == 0) {
                            fillAlphas[1] = colors[1];
                        } else if (ix == stopColors.size() / 2 - 1) {
                            fillAlphas[0] = colors[1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the first half like writeGradientHalfStops but mirrors each doubled position, so 10000
     * gives (100000 - 20000) / 100000 = 0.8; the colors stay in order.
     */
    private void writeGradientHalfStopsReversed(List<ColorValue> stopColors, List<Float> stopPositions, ShapeType shapeType) {
        fillAlphas = new int[2];
        if (stopPositions != null && stopPositions.size() > 0) {
            fillPositions = new float[stopPositions.size() / 2];
            for (int ix = 0; ix < stopPositions.size() / 2; ix++) {
                fillPositions[ix] = (100000.0F - stopPositions.get(ix).floatValue() * 2.0F) / 100000.0F;
            }
        }
        if (stopColors != null && stopColors.size() > 0) {
            fillColors = new int[stopColors.size() / 2];
            for (int ix = 0; ix < stopColors.size() / 2; ix++) {
                ColorValue selection = stopColors.get(ix);
                if (selection != null) {
                    int[] colors = ShapeConverter2.getFillColors(selection, shapeType);
                    if (colors != null) {
                        fillColors[ix] = colors[0];
                        if (ix == 0) {
                            fillAlphas[1] = colors[1];
                        } else if (ix == stopColors.size() / 2 - 1) {
                            fillAlphas[0] = colors[1];
                        }
                    }
                }
            }
        }
    }
}

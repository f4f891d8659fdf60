/*
 * Static helpers for shape conversion. They map integer codes from binary drawing records to
 * document-model enums and back, compute colors and 16.16 fixed-point or percent values, and write
 * picture data into the output stream as blip records. writeShape and writeShapeById build a
 * DrawingShape with createFillProperty, which gives it a fresh uid. They then seek the context
 * writer to its end and write the picture with writeBlipRecord using that uid. Last, they store
 * the offset and size and register the shape through context.addBlip. The context writer is the
 * only shared state, and each blip write holds the writer's lock.
 */
package com.lanrobex.office.wio.fill;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.drawing.escher.records.BlipRecord;
import com.lanrobex.office.drawing.escher.properties.IntProperty;
import com.lanrobex.office.drawing.escher.properties.Property;
import com.lanrobex.office.drawing.escher.records.DrawingShape;
import com.lanrobex.office.drawing.escher.records.PropertyList;
import com.lanrobex.office.binary.color.PackedColor;
import com.lanrobex.ole.StreamWriter;
import com.lanrobex.office.wio.convert.DiagramTypeMap;
import com.lanrobex.office.wio.vml.PackagePart;
import com.lanrobex.office.wio.docmodel.DibImage;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.color.transform.ColorTransform;
import com.lanrobex.office.wio.docmodel.color.transform.ShadeModifier;
import com.lanrobex.office.wio.docmodel.color.transform.TintModifier;
import com.lanrobex.office.wio.docmodel.geometry.EnumProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.HorizontalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowLength;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowType;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyles.ArrowWidth;
import com.lanrobex.office.wio.docmodel.geometry.types.RelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeType;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalAlignment;
import com.lanrobex.office.wio.docmodel.geometry.types.VerticalRelativeBase;
import com.lanrobex.office.wio.docmodel.geometry.types.WrapSide;
import com.lanrobex.office.wio.docmodel.journal.DelegatingSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. Unqualified helpers such as formatCodeOf, generateUid, normalizeAngle
 * and switchCases are not declared here, so they are inherited from DiagramTypeMap or its
 * supertypes.
 */
public final class ShapeConverter2 extends DiagramTypeMap {

    public static WrapSide toWrapSide(int wrapSide) {

        // A code that matches no known side falls back to Both, the same as an explicit Both code.
        WrapSide side;
        if (WrapSide.Both.code == wrapSide)
            side = WrapSide.Both;
        else if (WrapSide.Left.code == wrapSide)
            side = WrapSide.Left;
        else if (WrapSide.Right.code== wrapSide)
            side = WrapSide.Right;
        else if (WrapSide.Largest.code == wrapSide)
            side = WrapSide.Largest;
        else
            side = WrapSide.Both;
        return side;

    }

    public static HorizontalAlignment toHorizontalAlign(int align) {

        // A code that matches none of the six alignments falls back to Absolute.
        HorizontalAlignment horizontalAlignment;
        if (HorizontalAlignment.Absolute.value == align)
            horizontalAlignment = HorizontalAlignment.Absolute;
        else if (HorizontalAlignment.Left.value == align)
            horizontalAlignment = HorizontalAlignment.Left;
        else if (HorizontalAlignment.Center.value == align)
            horizontalAlignment = HorizontalAlignment.Center;
        else if (HorizontalAlignment.Right.value == align)
            horizontalAlignment = HorizontalAlignment.Right;
        else if (HorizontalAlignment.Inside.value == align)
            horizontalAlignment = HorizontalAlignment.Inside;
        else if (HorizontalAlignment.Outside.value == align)
            horizontalAlignment = HorizontalAlignment.Outside;
        else
            horizontalAlignment = HorizontalAlignment.Absolute;

        return horizontalAlignment;
    }

    public static VerticalAlignment toVerticalAlign(int align) {

        // A code that matches none of the six alignments falls back to Absolute.
        VerticalAlignment verticalAlignment;
        if (VerticalAlignment.Absolute.value == align)
            verticalAlignment = VerticalAlignment.Absolute;
        else if (VerticalAlignment.Top.value == align)
            verticalAlignment = VerticalAlignment.Top;
        else if (VerticalAlignment.Center.value == align)
            verticalAlignment = VerticalAlignment.Center;
        else if (VerticalAlignment.Bottom.value == align)
            verticalAlignment = VerticalAlignment.Bottom;
        else if (VerticalAlignment.Inside.value == align)
            verticalAlignment = VerticalAlignment.Inside;
        else if (VerticalAlignment.Outside.value == align)
            verticalAlignment = VerticalAlignment.Outside;
        else
            verticalAlignment = VerticalAlignment.Absolute;
        return verticalAlignment;
    }

    public static RelativeBase toRelativeFrom(int rel) {

        // Codes 0 to 3 map in order to Margin, Page, Column and Character, and any other code
        // becomes Column.
        RelativeBase relativeBase;
        if (0 == rel)
            relativeBase = RelativeBase.Margin;
        else if (1 == rel)
            relativeBase = RelativeBase.Page;
        else if (2 == rel)
            relativeBase = RelativeBase.Column;
        else if (3 == rel)
            relativeBase = RelativeBase.Character;
        else
            relativeBase = RelativeBase.Column;
        return relativeBase;

    }

    public static int relativeFromToInt(RelativeBase base) {
        // Inverse of toRelativeFrom for the four known values, but null falls back to 1 (Page),
        // not Column, so an unknown code such as 7 converts to Column and back to 2.
        int int1;
        if (RelativeBase.Margin == base)
            int1 = 0;
        else if (RelativeBase.Page == base)
            int1 = 1;
        else if (RelativeBase.Column == base)
            int1 = 2;
        else if (RelativeBase.Character == base)
            int1 = 3;
        else
            int1 = 1;
        return int1;
    }

    public static VerticalRelativeBase toVerticalRelativeFrom(int vertRel) {

        // Codes 0 to 3 map in order to Margin, Page, Paragraph and Line, and any other code
        // becomes Paragraph.
        VerticalRelativeBase relativeBase;
        if (0 == vertRel)
            relativeBase = VerticalRelativeBase.Margin;
        else if (1 == vertRel)
            relativeBase = VerticalRelativeBase.Page;
        else if (2 == vertRel)
            relativeBase = VerticalRelativeBase.Paragraph;
        else if (3 == vertRel)
            relativeBase = VerticalRelativeBase.Line;
        else
            relativeBase = VerticalRelativeBase.Paragraph;
        return relativeBase;
    }

    public static int verticalRelativeFromToInt(VerticalRelativeBase base) {
        // Inverse of toVerticalRelativeFrom for the four known values, while null yields 1 (Page),
        // so an unknown code such as 9 converts to Paragraph and back to 2.
        int int1;
        if (VerticalRelativeBase.Margin == base)
            int1 = 0;
        else if (VerticalRelativeBase.Page == base)
            int1 = 1;
        else if (VerticalRelativeBase.Paragraph == base)
            int1 = 2;
        else if (VerticalRelativeBase.Line == base)
            int1 = 3;
        else
            int1 = 1;
        return int1;
    }


    /** The cases of a switch over a line cap: Flat 1, Round 2, Square 3. */
    public static int[] getLineCapOrdinals() {
        return switchCases(LineStyles.LineCap.values());
    }

    /** The cases of a switch over a line join: Round 1, Bevel 2, Miter 3. */
    public static int[] getLineJoinOrdinals() {
        return switchCases(LineStyles.LineJoin.values());
    }

    public static int getArrowTypeIndex(EnumProperty<ArrowType> arrowStartType) {
        // Maps NONE through ARROW to 0 to 5. A null getValue() makes the enum switch throw
        // NullPointerException before any case is chosen.
        int index;
        switch (arrowStartType.getValue()) {
            case NONE:
                index = 0;
                break;
            case TRIANGLE:
                index = 1;
                break;
            case STEALTH:
                index = 2;
                break;
            case DIAMOND:
                index = 3;
                break;
            case OVAL:
                index = 4;
                break;
            case ARROW:
                index = 5;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    public static int getArrowWidthIndex(EnumProperty<ArrowLength> arrowWidth) {
        // Small, Medium and Large map to 0, 1 and 2, and any other constant maps to 0.
        int index;
        switch (arrowWidth.getValue()) {
            case Small:
                index = 0;
                break;
            case Medium:
                index = 1;
                break;
            case Large:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    public static int getArrowLengthIndex(EnumProperty<ArrowWidth> arrowLength) {
        // Same 0, 1, 2 mapping as getArrowWidthIndex, with 0 as the default for other constants.
        int index;
        switch (arrowLength.getValue()) {
            case Small:
                index = 0;
                break;
            case Medium:
                index = 1;
                break;
            case Large:
                index = 2;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }


    public static List<LockType> getLockFlags() {
        // Builds a new mutable list of 13 lock types on every call, so a caller may change it
        // without affecting other callers.
        List<LockType> flags = new ArrayList<>();

        flags.add(LockType.noAdjustHandles);
        flags.add(LockType.noChangeArrowheads);
        flags.add(LockType.noChangeAspect);
        flags.add(LockType.noChangeShapeType);
        flags.add(LockType.noEditPoints);
        flags.add(LockType.noGroup);
        flags.add(LockType.noUnGroup);
        flags.add(LockType.noMove);
        flags.add(LockType.noRotation);
        flags.add(LockType.noSelection);
        flags.add(LockType.noTextEdit);
        flags.add(LockType.noCrop);
        flags.add(LockType.noResize);

        return flags;
    }

    public static PackedColor toOpaqueColor(final int baseColor) {
        // Keeps the red, green and blue channels of baseColor and forces alpha to 255.
        PackedColor packedColor = new PackedColor(baseColor, false);
        return new PackedColor(packedColor.red(), packedColor.green(), packedColor.blue(), 255);
    }

    /**
     * 根据alpha值，将颜色叠加到底色上。
     */
    public static int blendColor(int baseColor, int source) {
        // The channels to blend come from baseColor, and source only carries the mode in its green
        // channel and the factor in its red channel.
        PackedColor packedColor = new PackedColor(baseColor, false);


        final int sourceBlue = packedColor.blue();
        final int sourceGreen = packedColor.green();
        final int sourceRed = packedColor.red();

        /*
         * 这里实现的是Alpha值叠加的简单算法。
         * (1) Alpha为0且系数为255：完全保留底色
         * (2) Alpha为1或2：使用亮色(highlight)或暗色(shadow)替代
         */
        final PackedColor opaqueColor = toOpaqueColor(source);
        final int alpha = opaqueColor.green();
        final int factor = opaqueColor.red();
        // Mode 0 keeps the base only when the factor is exactly 255, so mode 0 with any other
        // factor falls through to the final branch.
        if (alpha == 0 && factor == 255) {
            // 不绘制，直接返回底色，保留Alpha位。
            return baseColor;
        } else if (alpha == 1) {
            // Highlight
            float fraction = factor / 256f;
            // Darkens each channel by factor/256; red 200 with factor 128 gives round(200 * 0.5) =
            // 100.
            int r = Math.round(sourceRed * fraction);
            int g = Math.round(sourceGreen * fraction);
            int b = Math.round(sourceBlue * fraction);
            PackedColor result = new PackedColor(b, g, r, 255);
            return result.argb;
        } else if (alpha == 2) {
            // Shadow
            float fraction = factor / 256f;
            // Lightens by scaling the distance to 255; red 55 with factor 128 gives round(200 *
            // 0.5) = 100, stored as 255 - 100 = 155.
            int r = Math.round((255 - sourceRed) * fraction);
            int g = Math.round((255 - sourceGreen) * fraction);
            int b = Math.round((255 - sourceBlue) * fraction);
            // 反差叠加到底色上
            PackedColor result = new PackedColor(255 - b, 255 - g, 255 - r, 255);
            return result.argb;
        }else{
            // 其他情况，底色无法混合，直接返回0xFFFFFFFF。
            return 0xFFFFFFFF;
        }
    }


    public static int getFixedPercent(PropertyList propertyList, short propId) {

        // Returns a percent in units where 100000 means 100%, and 100000 is returned when the
        // property is missing.
        Property sep = propertyList.getProperty(propId);
        int value = 100000;

        if (null != sep) {
            int opacity = sep.getValue();

            // Only raw values from 0 to 0x10000 are converted, so 0x8000 gives 0.5 * 100000 =
            // 50000 and anything outside keeps 100000.
            if (opacity >= 0 && opacity <= 0x10000) {
                value = (int) (sep.getValue() / 65536.0 * 1000.0 * 100.0);
            }
        }

        return value;
    }

    /**
     * Returns the fill color and its alpha as {color, alpha}, or null.
     *
     * @param color the fill color
     * @param type  the kind of shape the color belongs to
     * @return the color and alpha, or null
     */
    public static int[] getFillColors(ColorValue color, ShapeType type) {
        // Only RgbColor values are handled, and any other ColorValue returns null.
        int[] fillColors = null;


        if (ColorValue.RgbColor.class.isInstance(color)) {
            ColorValue.RgbColor rgbColor = (ColorValue.RgbColor) color;
            ImmutableList<? extends ColorTransform> transforms = rgbColor.transforms;
            int opaqueColor = rgbColor.rgb;

            PackedColor packedColor = new PackedColor(opaqueColor, true);

            if (null != transforms && transforms.size() > 0) {

                // For DocShape, shade and tint are ignored and the first AlphaModifier decides the
                // result; if there is none, the method returns null.
                if (ShapeType.DocShape == type) {

                    for (int i = 0; i < transforms.size(); i++) {
                        ColorTransform transform = transforms.get(i);

                        if (AlphaModifier.class.isInstance(transform)) {
                            AlphaModifier alphaModifier = (AlphaModifier) transform;
                            fillColors = new int[2];
                            fillColors[0] = new PackedColor(packedColor.red(), packedColor.green(), packedColor.blue()).value;
                            fillColors[1] = alphaModifier.value;
                            return fillColors;
                        }
                    }

                } else if (ShapeType.DocxShape == type) {

                    boolean alpha = false;

                    // For DocxShape, shade and tint apply to the color in list order, and a later
                    // AlphaModifier overwrites the alpha of an earlier one.
                    for (int i = 0; i < transforms.size(); i++) {
                        ColorTransform transform = transforms.get(i);

                        if (AlphaModifier.class.isInstance(transform)) {
                            if (null == fillColors) {
                                fillColors = new int[2];
                            }
                            fillColors[1] = ((AlphaModifier) transform).value;
                            alpha = true;
                        } else if (ShadeModifier.class.isInstance(transform)) {
                            ShadeModifier shadeModifier = (ShadeModifier) transform;
                            opaqueColor = shadeModifier.apply(opaqueColor);
                        } else if (TintModifier.class.isInstance(transform)) {
                            TintModifier tintModifier = (TintModifier) transform;
                            opaqueColor = tintModifier.apply(opaqueColor);
                        }
                    }

                    packedColor = new PackedColor(opaqueColor, true);

                    if (null == fillColors) {
                        fillColors = new int[2];
                    }
                    fillColors[0] = new PackedColor(packedColor.red(), packedColor.green(), packedColor.blue()).value;

                    // Without an AlphaModifier the alpha defaults to 100000, fully opaque in
                    // percent units.
                    if (!alpha) {
                        fillColors[1] = 100000;
                    }
                }

            } else {
                // With no transforms the color is rebuilt from red, green and blue only and paired
                // with 100000. A ShapeType other than DocShape or DocxShape with transforms
                // returns null.
                fillColors = new int[2];
                fillColors[0] = new PackedColor(packedColor.red(), packedColor.green(), packedColor.blue()).value;
                fillColors[1] = 100000;
            }
        }
        return fillColors;

    }


    public static int percentToFixed(int percents) {

        // Inverse of getFixedPercent, rounding up: 50000 gives 32768 and 1 gives ceil(0.65536) =
        // 1. Out-of-range input yields 65536.
        int value = 65536;

        if (percents >= 0 && percents <= 100000) {
            value = (int) Math.ceil(percents * 65536.0 / 100000.0);
        }

        return value;
    }

    public static int getRotation(PropertyList propertyList) {
        // Property 395 holds a 16.16 angle, and a missing property counts as 0.
        Property rotation = propertyList.getProperty(395);

        int fixedRotation = 0;
        if (null != rotation)
            fixedRotation = rotation.getValue();

        // Integer division drops the fraction toward zero, so 90.5 degrees (0x5A8000) becomes 90
        // and -90.5 becomes -90.
        fixedRotation = fixedRotation / 65536;


        return normalizeAngle(fixedRotation % 360);
    }

    public static double getAlphaFraction(PropertyList propertyList) {
        // The property is cast to IntProperty, so a property of another class throws
        // ClassCastException instead of falling back to 0.
        IntProperty opacity = (IntProperty) propertyList.getProperty(4);

        int fixedRotation = 0;
        if (null != opacity)
            fixedRotation = opacity.getValue();

        // 0x8000 becomes 0.5 before normalizeFraction.
        return normalizeFraction(fixedRotation / 65536d);
    }

    public static int toFixed(double value) {
        // Rounds to the nearest 16.16 value, so 0.5 gives 32768.
        int fixedRotation = (int) Math.round(65536d * value);
        return fixedRotation;

    }


    public static DrawingShape createFillProperty(ImageData data) {

        // formatCodeOf derives the blip type from the image name, and the same call in
        // writeBlipRecord and writeBlipData must agree with it for the header to match.
        byte blipType = formatCodeOf(data.getName());

        DrawingShape drawingShape = new DrawingShape(blipType);

        // Type 2 gets Windows type 2, and types 3 and 4 get Windows type 3, with Mac type 4 in
        // both cases; every other type uses its own code for both.
        if (2 == blipType) {

            drawingShape.winType = 2;
            drawingShape.macType = 4;

        } else if (3 == blipType || 4 == blipType) {

            drawingShape.winType = 3;
            drawingShape.macType = 4;

        } else {

            drawingShape.winType = blipType;
            drawingShape.macType = blipType;

        }

        // The uid is generated before any data is written, because the writers put the same array
        // into the blip header.
        byte[] uid = new byte[16];
        generateUid(uid);
        drawingShape.uid = uid;

        // offset and size are not set here; the caller fills them in after writing the picture.
        drawingShape.tag = 0xFF;
        drawingShape.refCount = 0x1;

        return drawingShape;

    }


    public static int writeShape(FormatKind format, DocumentContext context) throws IOException {

        DibImage dibImage = new DibImage(format);
        // The generated DIB image is wrapped so that createFillProperty and writeBlipRecord read
        // it through the ImageData interface.
        DelegatingSource delegatingSource = new DelegatingSource(dibImage);

        DrawingShape drawingShape = createFillProperty(delegatingSource);

        StreamWriter streamWriter = context.writer;
        // Blips are appended: the writer is moved to its end and that position becomes the record
        // offset, narrowed to int.
        streamWriter.seek(StreamWriter.SeekOrigin.end, 0);
        int offset = (int) streamWriter.position;

        int len = writeBlipRecord(delegatingSource, streamWriter, drawingShape.uid);

        drawingShape.offset = offset;
        drawingShape.size = len;

        // The record is registered only after its offset and size are set, and addBlip's result is
        // returned.
        return context.addBlip(drawingShape);

    }

    public static int writeShapeById(int imageId, DocumentContext context) throws IOException {

        // Stays -1 when no image is stored under imageId.
        int retValue = -1;

        ImageData image = context.docInfo.getPropertiesAt(imageId);

        if (null != image) {

            DrawingShape drawingShape = createFillProperty(image);

            // The stored image is cast to DelegatingSource, so any other ImageData here throws
            // ClassCastException.
            DelegatingSource delegatingSource = (DelegatingSource) image;
            ImageData imageData = delegatingSource.source;

            if (PictureData.class.isInstance(imageData)) {

                PictureData pictureData = (PictureData) imageData;

                StreamWriter streamWriter = context.writer;
                streamWriter.seek(StreamWriter.SeekOrigin.end, 0);
                int offset = (int) streamWriter.position;

                // PictureData copies itself into the writer, and the size comes from the copied
                // picture instead of a byte count from writeBlipRecord.
                int len = pictureData.copy(streamWriter).picture.size;
                drawingShape.offset = offset;
                drawingShape.size = len;

            } else {
                // When the source is neither PictureData nor PackagePart, nothing is written and
                // the record is added without offset or size being assigned here.
                if (PackagePart.class.isInstance(imageData)) {
                    PackagePart packagePart = (PackagePart) imageData;

                    StreamWriter streamWriter = context.writer;
                    streamWriter.seek(StreamWriter.SeekOrigin.end, 0);
                    int offset = (int) streamWriter.position;

                    int len = writeBlipRecord(packagePart, streamWriter, drawingShape.uid);
                    drawingShape.offset = offset;
                    drawingShape.size = len;

                }
            }

            retValue = context.addBlip(drawingShape);

        }

        return retValue;
    }



    private static int writeBlipRecord(ImageData imageData, StreamWriter streamWriter, byte[] pId) throws IOException {

        byte blipType = formatCodeOf(imageData.getName());

        int size = 0;

        // Only type 3 data that isPacked accepts is re-encoded by writeBlipDirect. The stream
        // opened for that check is separate from the one the writer later opens.
        if (3 == blipType && isPacked(imageData.openStream())) {

            size = writeBlipDirect(imageData, streamWriter);

        } else {

            size = writeBlipData(imageData, streamWriter, pId);

        }

        return size;

    }



    private static int writeBlipData(ImageData imageData, StreamWriter streamWriter, byte[] uid) throws IOException {

        int bytesWritten = 0;



        // Locking the writer keeps this record's header and data contiguous when other threads
        // write to the same writer.
        synchronized (streamWriter) {

            final byte type = formatCodeOf(imageData.getName());

            int dwSize = 0;

            int blipSize = getBlipSize(imageData);



            // Types 2 to 4 get the long metafile header and types 5 to 7 the short bitmap header.
            // Any other type writes no header, and only the raw data is copied.
            switch (type) {

                case 0x2:

                case 0x3:

                case 0x4:

                    if (2 == type) streamWriter.writeShort(0x3D40);

                    else if (3 == type) streamWriter.writeShort(0x2160);

                    else if (4 == type) streamWriter.writeShort(0x5420);



                    // The record type is derived from the blip type: 2 gives -4070, written as the
                    // short 0xF01A, and each higher type adds one.
                    streamWriter.writeShort(type - 4072); // Blip Tag: BLIP_WMF / BLIP_EMF / BLIP_PICT



                    // The length counts everything after the 8-byte record header: uid 16, size 4,
                    // four bound values 16, two extents 8, size 4 and two single bytes make 50,
                    // plus the data.
                    dwSize = blipSize + 0x10 + 34;



                    streamWriter.writeInt(dwSize); // bytes

                    // Before the data, this branch counts 58 bytes: 8 of record header plus the 50
                    // counted in dwSize.
                    bytesWritten += 8;



                    streamWriter.write(uid); // UID

                    bytesWritten += 16;



                    streamWriter.writeInt(blipSize);

                    bytesWritten += 4;



                    streamWriter.writeInt(0); //metafile bounds

                    bytesWritten += 4;



                    streamWriter.writeInt(0);

                    bytesWritten += 4;



                    streamWriter.writeInt(200);

                    bytesWritten += 4;



                    streamWriter.writeInt(200);

                    bytesWritten += 4;



                    streamWriter.writeInt(2540000); //metafile size EMUs

                    bytesWritten += 4;



                    streamWriter.writeInt(2540000);

                    bytesWritten += 4;



                    streamWriter.writeInt(blipSize);

                    bytesWritten += 4;



                    streamWriter.
                            writeByte((byte) -2);

                    bytesWritten += 1;



                    streamWriter.writeByte((byte) -2);

                    bytesWritten += 1;



                    break;

                case 0x5:

                case 0x6:

                case 0x7:

                    if (0x5 == type) streamWriter.writeShort(0x46A0);

                    else if (0x6 == type) streamWriter.writeShort(0x6E00);

                    else if (0x7 == type) {

                        streamWriter.writeShort(0x7A80);

                        // the 14-byte file header is not counted

                        if (hasBitmapFileHeader(imageData.openStream())) {

                            // Only the length is reduced; the bytes written below come from
                            // readAll on a freshly opened stream.
                            blipSize -= 14;

                        }

                    }



                    streamWriter.
                            writeShort(type - 4072);

                    // The bitmap header after the record header is the 16-byte uid plus one byte,
                    // so dwSize is the data length plus 17.
                    dwSize = blipSize + 16 + 1;

                    streamWriter.
                            writeInt(dwSize);

                    // Before the data, this branch counts 25 bytes: 8 of record header, 16 of uid
                    // and 1 trailing byte.
                    bytesWritten += 8;



                    streamWriter.write(uid); // UID

                    bytesWritten += 16;



                    streamWriter.
                            writeByte((byte) 0xFF);

                    bytesWritten += 1;

                    break;



            }

            InputStream inputStream = imageData.openStream();

            try {
            if (0x07 != type) {

                // The char literal has code 1024, so data is copied in 1024-byte chunks and each
                // chunk is added to bytesWritten.
                byte[] buff = new byte['Ѐ'];

                int read;

                while ((read = inputStream.read(buff)) != -1) {

                    bytesWritten += read;

                    streamWriter.
                            write(buff, 0, read);

                }

                inputStream.close();

            } else {

                // Type 7 data is read fully into memory and written in a single call.
                byte[] memData = readAll(inputStream);

                bytesWritten += memData.length;

                streamWriter.write(memData);

            }
            } finally {
                // The finally block closes the stream even when reading or writing throws.
                inputStream.close();
            }

        }

        return bytesWritten;

    }



    private static int writeBlipDirect(ImageData imageData, StreamWriter streamWriter) throws IOException {

        int bytesWritten = 0;

        synchronized (streamWriter) {

            // encodePicture builds the whole record, header included, from the image.
            BlipRecord encodedBlip = encodePicture(imageData);

            encodedBlip.writeTo(streamWriter);

            // The reported size is 8 bytes of record header plus the encoded data length, so it
            // must match what writeTo emits.
            bytesWritten = 8 + encodedBlip.data.length;

        }

        return bytesWritten;

    }
}

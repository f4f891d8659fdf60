package com.lanrobex.office.wio.convert;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.drawing.escher.records.BlipRecord;
import com.lanrobex.office.guid.util.LittleEndian;
import com.lanrobex.office.io.StreamUtils;
import com.lanrobex.office.wio.docmodel.ImageData;
import com.lanrobex.office.wio.docmodel.color.ColorValue;
import com.lanrobex.office.wio.docmodel.color.transform.AlphaModifier;
import com.lanrobex.office.wio.docmodel.geometry.Fill;
import com.lanrobex.office.wio.docmodel.geometry.LineDash;
import com.lanrobex.office.wio.docmodel.geometry.LineProperty;
import com.lanrobex.office.wio.docmodel.geometry.types.DiagramType;
import com.lanrobex.office.wio.docmodel.geometry.types.LineStyle;
import com.lanrobex.office.wio.docmodel.geometry.types.ShapeGeometry;
import com.lanrobex.office.wio.docmodel.properties.Measure;
import com.lanrobex.office.wio.paragraphs.records.BorderType;
import com.lanrobex.office.word.path.GeometryRegistry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;

/**
 * Helpers the DOC and VML shape readers and writers share: the shape lock kinds, gradient stops
 * by focus, fill, crop and angle conversions, and the Escher picture (blip) records.
 */
public class DiagramTypeMap {

    protected DiagramTypeMap() {
    }

    /** The shape locks, named as in DrawingML. */
    public enum LockType {
        noAdjustHandles, noChangeArrowheads, noChangeAspect, noChangeShapeType, noEditPoints, noGroup, noUnGroup,
        noMove, noRotation, noSelection, noTextEdit, noCrop, noResize
    }

    // Gradients. A focus of 100 runs start to end, no focus end to start, 50 goes start-end-start
    // and -50 end-start-end. Positions are in 100000ths. In the list forms the alpha runs from
    // lastAlpha at position 0 to firstAlpha at the end, as the DOC gradient stores them.

    public static void shadeForward(ColorValue start, ColorValue end, Fill.GradientFill.GradientFillBuilder<?> builder) {
        builder.addStopColor(start).addStopPosition(0).addStopColor(end).addStopPosition(100000);
    }

    public static void shadeReverse(ColorValue start, ColorValue end, Fill.GradientFill.GradientFillBuilder<?> builder) {
        shadeForward(end, start, builder);
    }

    public static void shadeCentered(ColorValue start, ColorValue end, Fill.GradientFill.GradientFillBuilder<?> builder) {
        builder.addStopColor(start).addStopPosition(0).addStopColor(end).addStopPosition(50000)
                .addStopColor(start).addStopPosition(100000);
    }

    public static void shadeInverted(ColorValue start, ColorValue end, Fill.GradientFill.GradientFillBuilder<?> builder) {
        shadeCentered(end, start, builder);
    }

    public static void shadeForward(List<Integer> colors, double firstAlpha, double lastAlpha, List<Float> positions,
                                    Fill.GradientFill.GradientFillBuilder<?> builder) {
        for (int i = 0; i < colors.size(); i++) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), positions.get(i));
        }
    }

    public static void shadeReverse(List<Integer> colors, double firstAlpha, double lastAlpha, List<Float> positions,
                                    Fill.GradientFill.GradientFillBuilder<?> builder) {
        for (int i = 0; i < colors.size(); i++) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), 100000 - positions.get(i));
        }
    }

    public static void shadeCentered(List<Integer> colors, double firstAlpha, double lastAlpha, List<Float> positions,
                                     Fill.GradientFill.GradientFillBuilder<?> builder) {
        for (int i = 0; i < colors.size(); i++) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), positions.get(i) / 2);
        }
        for (int i = colors.size() - 1; i >= 0; i--) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), 100000 - positions.get(i) / 2);
        }
    }

    public static void shadeInverted(List<Integer> colors, double firstAlpha, double lastAlpha, List<Float> positions,
                                     Fill.GradientFill.GradientFillBuilder<?> builder) {
        for (int i = 0; i < colors.size(); i++) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), (100000 - positions.get(i)) / 2);
        }
        for (int i = colors.size() - 1; i >= 0; i--) {
            addStop(builder, colors.get(i), firstAlpha, lastAlpha, positions.get(i), 50000 + positions.get(i) / 2);
        }
    }

    private static void addStop(Fill.GradientFill.GradientFillBuilder<?> builder, int rgb, double firstAlpha,
                                double lastAlpha, float source, float position) {
        long alpha = Math.round(lastAlpha + (firstAlpha - lastAlpha) * source / 100000);
        builder.addStopColor(ColorValue.fromRgbTransformed(rgb, ImmutableList.of(new AlphaModifier((int) alpha))))
                .addStopPosition(position);
    }

    /** A path gradient in a Word file shades from its corner (fill type 5) when it follows the rectangle. */
    public static boolean isCircular(Fill.PathGradientFill fill) {
        return fill.shadeType != null && fill.shadeType.getValue() == ShapeGeometry.Rectangle;
    }

    public static boolean isFocusAtCenter(Fill.PathGradientFill fill) {
        return isHalf(fill.leftOffset) && isHalf(fill.topOffset) && isHalf(fill.rightOffset) && isHalf(fill.bottomOffset);
    }

    private static boolean isHalf(com.lanrobex.office.wio.docmodel.geometry.Percentage p) {
        return p != null && p.value == 50000;
    }

    /** The picture of a blip fill over the fill behind it; the fill alone when there is no picture. */
    public static Fill withFill(Fill.BlipFill blipFill, Fill fill) {
        return blipFill == null ? fill : new Fill.GroupFill(blipFill, fill);
    }

    /** The outline a path gradient of this Escher shape type follows. */
    public static ShapeGeometry toShapeGeometry(int shapeType) {
        return shapeType == 3 ? ShapeGeometry.Circle : shapeType == 1 ? ShapeGeometry.Rectangle : ShapeGeometry.Shape;
    }

    /**
     * The adjust values of a preset shape ("adj1"...) in the 21600 units of a Word 97 shape; the
     * reader scales them back by 100000 / 21600. Unknown presets give none.
     */
    public static Map<String, Double> getAdjustValues(String preset, Map<String, Double> adjust, Measure width,
                                                      Measure height) {
        Map<String, Double> values = new HashMap<String, Double>();
        if (preset != null && GeometryRegistry.presets.containsKey(preset)) {
            for (Map.Entry<String, Double> entry : adjust.entrySet()) {
                values.put("adj".equals(entry.getKey()) ? "adj1" : entry.getKey(), entry.getValue() * 21600 / 100000);
            }
        }
        return values;
    }

    /** 16.16 fixed crop to 100000ths. */
    public static double scaleInset(int fixed) {
        return fixed * 100000.0 / 65536;
    }

    /** 100000ths to a 16.16 fixed crop. */
    public static double percentValue(int percent) {
        return percent * 65536.0 / 100000;
    }

    /** Word 97 gradients turn in steps of 45 degrees. */
    public static int quantizeAngle(int degrees) {
        return normalizeAngle(Math.round(degrees / 45f) * 45);
    }

    public static int normalizeAngle(int degrees) {
        return (degrees % 360 + 360) % 360;
    }

    /** Degrees, fractions kept, brought into 0 to 360. */
    public static double normalizeFraction(double degrees) {
        return (degrees % 360 + 360) % 360;
    }

    /** The Word border drawn like this line, or null for a dash Word borders lack. */
    public static BorderType borderTypeOf(LineProperty line) {
        LineStyle compound = line.compoundType == null ? LineStyle.SINGLE_LINE : line.compoundType.getValue();
        switch (compound) {
        case DOUBLE_LINES:
            return BorderType.Double;
        case THICK_THIN_LINES:
            return BorderType.ThickThinSmallGap;
        case THIN_THICK_LINES:
            return BorderType.ThinThickSmallGap;
        case THIN_THICK_THIN_LINES:
            return BorderType.Triple;
        default:
            break;
        }
        LineDash dash = line.dash;
        if (dash == null || dash == LineDash.DASH_1) {
            return BorderType.Single;
        } else if (dash == LineDash.DASH_1_1 || dash == LineDash.DASH_1_3) {
            return BorderType.Dotted;
        } else if (dash == LineDash.DASH_3_1 || dash == LineDash.DASH_8_3) {
            return BorderType.Dashed;
        } else if (dash == LineDash.DASH_4_3) {
            return BorderType.DashSmallGap;
        } else if (dash == LineDash.DASH_3_1_1_1 || dash == LineDash.DASH_4_3_1_3 || dash == LineDash.DASH_8_3_1_3) {
            return BorderType.DotDash;
        } else if (dash == LineDash.DASH_3_1_1_1_1_1 || dash == LineDash.DASH_8_3_1_3_1_3) {
            return BorderType.DotDotDash;
        }
        return null;
    }

    // Pictures. Blip types: 2 EMF, 3 WMF, 4 PICT, 5 JPEG, 6 PNG, 7 DIB; 0 for a kind Word does not store.

    public static byte formatCodeOf(String mimeType) {
        if (mimeType == null) {
            return 0;
        }
        switch (mimeType) {
        case "image/x-emf":
            return 2;
        case "image/x-wmf":
            return 3;
        case "image/x-pict":
            return 4;
        case "image/jpeg":
            return 5;
        case "image/png":
            return 6;
        case "image/bmp":
        case "image/x-ms-bmp":
        case "image/dib":
            return 7;
        default:
            return 0;
        }
    }

    /** The number of bytes the picture's stream holds. */
    public static int getBlipSize(ImageData image) throws IOException {
        InputStream in = image.openStream();
        try {
            int size = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            return size;
        } finally {
            in.close();
        }
    }

    /** True for a metafile with an Aldus placeable header, which is stored compressed with its bounds. */
    public static boolean isPacked(InputStream in) throws IOException {
        byte[] head = readHead(in, 4);
        return head.length == 4 && LittleEndian.getInt(head, 0) == 0x9AC6CDD7;
    }

    /** True for a bitmap that starts with the 14-byte file header a DIB blip leaves out. */
    public static boolean hasBitmapFileHeader(InputStream in) throws IOException {
        byte[] head = readHead(in, 2);
        return head.length == 2 && head[0] == 'B' && head[1] == 'M';
    }

    private static byte[] readHead(InputStream in, int count) throws IOException {
        try {
            byte[] head = new byte[count];
            int n = 0;
            for (int r; n < count && (r = in.read(head, n, count - n)) > 0; ) {
                n += r;
            }
            return n == count ? head : new byte[0];
        } finally {
            in.close();
        }
    }

    /** The stream's bytes, without a bitmap file header. */
    public static byte[] readAll(InputStream in) throws IOException {
        byte[] data = readBytes(in);
        if (data.length >= 14 && data[0] == 'B' && data[1] == 'M') {
            byte[] dib = new byte[data.length - 14];
            System.arraycopy(data, 14, dib, 0, dib.length);
            return dib;
        }
        return data;
    }

    /** A DIB as a bitmap file that a decoder reads: the file header is added when missing. */
    public static byte[] toByteArray(InputStream in) throws IOException {
        byte[] dib = readBytes(in);
        if (dib.length < 16 || (dib[0] == 'B' && dib[1] == 'M')) {
            return dib;
        }
        int headerSize = LittleEndian.getInt(dib, 0);
        int offset = 14 + headerSize;
        if (headerSize == 12) {
            int bits = LittleEndian.getUShort(dib, 10);
            offset += bits <= 8 ? 3 << bits : 0;
        } else if (dib.length >= 36) {
            int bits = LittleEndian.getUShort(dib, 14);
            int used = LittleEndian.getInt(dib, 32);
            offset += 4 * (used != 0 ? used : bits <= 8 ? 1 << bits : 0);
            if (headerSize == 40 && LittleEndian.getInt(dib, 16) == 3) {
                offset += 12;
            }
        }
        byte[] file = new byte[14 + dib.length];
        file[0] = 'B';
        file[1] = 'M';
        LittleEndian.putInt(file, 2, file.length);
        LittleEndian.putInt(file, 10, offset);
        System.arraycopy(dib, 0, file, 14, dib.length);
        return file;
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static void generateUid(byte[] uid) {
        UUID random = UUID.randomUUID();
        LittleEndian.putLong(uid, 0, random.getMostSignificantBits());
        LittleEndian.putLong(uid, 8, random.getLeastSignificantBits());
    }

    /**
     * The picture as a blip record. Metafiles are stored deflated after a header with their bounds
     * (a WMF's placeable header is taken off), bitmaps after a one-byte tag.
     */
    public static BlipRecord encodePicture(ImageData image) throws IOException {
        byte code = formatCodeOf(image.getName());
        byte[] data = readAll(image.openStream());
        byte[] uid = new byte[16];
        generateUid(uid);
        byte[] body;
        if (code >= 2 && code <= 4) {
            int left = 0, top = 0, right = 0, bottom = 0;
            long width = 0, height = 0;
            if (code == 3 && data.length >= 22 && LittleEndian.getInt(data, 0) == 0x9AC6CDD7) {
                left = LittleEndian.getShort(data, 6);
                top = LittleEndian.getShort(data, 8);
                right = LittleEndian.getShort(data, 10);
                bottom = LittleEndian.getShort(data, 12);
                int inch = Math.max(1, LittleEndian.getUShort(data, 14));
                width = (right - left) * 914400L / inch;
                height = (bottom - top) * 914400L / inch;
                byte[] plain = new byte[data.length - 22];
                System.arraycopy(data, 22, plain, 0, plain.length);
                data = plain;
            } else if (code == 2 && data.length >= 40) {
                left = LittleEndian.getInt(data, 8);
                top = LittleEndian.getInt(data, 12);
                right = LittleEndian.getInt(data, 16);
                bottom = LittleEndian.getInt(data, 20);
                // the frame is in hundredths of a millimetre, 360 EMU each
                width = (LittleEndian.getInt(data, 32) - LittleEndian.getInt(data, 24)) * 360L;
                height = (LittleEndian.getInt(data, 36) - LittleEndian.getInt(data, 28)) * 360L;
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            deflater.write(data);
            deflater.close();
            byte[] compressed = packed.toByteArray();
            body = new byte[50 + compressed.length];
            System.arraycopy(uid, 0, body, 0, 16);
            LittleEndian.putInt(body, 16, data.length);
            LittleEndian.putInt(body, 20, left);
            LittleEndian.putInt(body, 24, top);
            LittleEndian.putInt(body, 28, right);
            LittleEndian.putInt(body, 32, bottom);
            LittleEndian.putInt(body, 36, (int) width);
            LittleEndian.putInt(body, 40, (int) height);
            LittleEndian.putInt(body, 44, compressed.length);
            body[48] = 0;
            body[49] = (byte) 0xFE;
            System.arraycopy(compressed, 0, body, 50, compressed.length);
        } else {
            body = new byte[17 + data.length];
            System.arraycopy(uid, 0, body, 0, 16);
            body[16] = (byte) 0xFF;
            System.arraycopy(data, 0, body, 17, data.length);
        }
        short[] instances = {0, 0, 0x3D4, 0x216, 0x542, 0x46A, 0x6E0, 0x7A8};
        return new BlipRecord((short) (0xF018 + code), instances[code], body);
    }

    /** The cases of a switch over a diagram type: each type's position, from 1. */
    public static int[] ordinals() {
        return switchCases(DiagramType.values());
    }

    /** The case numbers of a switch over an enum, by ordinal: 1 for the first constant, and so on. */
    protected static int[] switchCases(Enum<?>[] constants) {
        int[] cases = new int[constants.length];
        for (int i = 0; i < cases.length; i++) {
            cases[i] = i + 1;
        }
        return cases;
    }
}

/*
 * Represents a color property as a base color plus an optional list of ColorTransform steps.
 * Static factories build one of four subclasses: RgbColor holds a fixed packed ARGB int,
 * SchemeColor names a ColorSlot looked up in a LayoutContext, SystemColor names a Mode, and
 * ReferenceColor reads the rgb field of a ColorReference. resolve is the entry point: it asks the
 * subclass for the base color through computeColor, then feeds that color through each transform
 * in list order. matches compares the identifying field of the same subclass and leaves the
 * transforms out.
 */
package com.lanrobex.office.powerpoint.properties2;

import android.graphics.Color;

import com.google.common.collect.ImmutableList;
import com.lanrobex.office.powerpoint.SessionConfig.Mode;
import com.lanrobex.office.powerpoint.color.transform.AlphaFixed;
import com.lanrobex.office.powerpoint.color.transform.ColorTransform;
import com.lanrobex.office.powerpoint.layout.LayoutContext;
import com.lanrobex.office.powerpoint.layout.LayoutContext.ColorSlot;
import com.lanrobex.office.powerpoint.properties2.types.ColorReference;

public abstract class ColorValue implements PropertyValue {
    /**
     * Built through fromArgb, so all four bytes, alpha included, are kept; TRANSPARENT is 0 in
     * every channel.
     */
    public static final ColorValue TRANSPARENT = ColorValue.fromArgb(0);
    public static final ColorValue BLACK = ColorValue.fromArgb(0xff000000);
    public static final ColorValue RED = ColorValue.fromArgb(0xffff0000);
    public static final ColorValue WHITE = ColorValue.fromArgb(0xffffffff);

    public static ColorValue fromRgbPercent(int redPercent, int greenPercent, int bluePercent) {
        return new RgbColor(RgbColor.ColorModel.RgbColorModelPercentage, Color.rgb(
                redPercent / 1000000, greenPercent / 1000000, bluePercent
                        / 1000000));
    }

    public static ColorValue fromRgbPercentWith(int redPercent, int greenPercent, int bluePercent,
            ImmutableList<? extends ColorTransform> transforms) {
        int rgb = Color.rgb(redPercent / 1000000, greenPercent / 1000000, bluePercent
                / 1000000);
        return new RgbColor(rgb, transforms);
    }

    /**
     * The top byte of the input is dropped and Color.rgb sets alpha to 0xff, so 0x80336699 yields
     * 0xff336699.
     */
    public static ColorValue fromRgbHex(int argb) {
        return new RgbColor(RgbColor.ColorModel.RgbColorModelHex, Color.rgb((argb >> 16) & 0xff,
                (argb >> 8) & 0xff, argb & 0xff));
    }

    /**
     * Keeps the alpha byte: 0x80336699 stays 0x80336699 once Color.argb reassembles the four
     * bytes.
     */
    public static ColorValue fromArgb(int argb) {
        return new RgbColor(RgbColor.ColorModel.RgbColorModelHex, Color.argb((argb >> 24) & 0xff,
                (argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff));
    }

    /**
     * Handles alpha the same way as fromRgbHex, but attaches the given transforms.
     */
    public static ColorValue fromRgbHexWith(int argb, ImmutableList<? extends ColorTransform> transforms) {
        int rgb = Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff);
        return new RgbColor(rgb, transforms);
    }

    @Deprecated
    public static ColorValue fromAlpha(int alpha, int argb) {
        ColorValue result = ColorValue.fromArgb(argb);
        result.transforms = ImmutableList
                .<ColorTransform> of(new AlphaFixed(((int) ((alpha * 1000)* 100 / 255.0))));
        return result;
    }

    public static ColorValue fromHsl(int hue, int sat, int lum) {
        return fromHslWith(hue, sat, lum, null);
    }

    /*
     * hue is given in 60000ths of a degree, saturation and luminance in
     * thousandths of a percent.
     */
    public static ColorValue fromHslWith(int hue, int sat, int lum, ImmutableList<? extends ColorTransform> transforms) {
        ColorValue result;
        // Zero saturation gives a grey. For example, lum 50000 gives 50000 / 1000 = 50, then / 100
        // = 0.5, then times 255 = 127.5, truncated to 127 in all three channels.
        if (sat == 0) {
            int color = (int) (lum / 1000 / 100.0f * 255.0f);
            result = new RgbColor(Color.rgb(color, color, color), transforms);
        } else {
            // Integer division runs before the float conversion, so hue truncates to whole degrees
            // and lum and sat truncate to whole percents.
            float degrees = hue / 60000;
            float l = lum / 1000 / 100.0f;
            float s = sat / 1000 / 100.0f;
            float b;
            // b and a are the upper and lower bounds of the channel curve. For example, hue 0, sat
            // 100000 and lum 50000 give l 0.5, s 1, b 1 and a 0.
            if (l < 0.5) {
                b = l * (1 + s);
            } else {
                b = l + s - l * s;
            }
            float a = 2 * l - b;
            // temp1 is the hue as a fraction of a full turn and drives green; temp2 and temp3, one
            // third ahead and one third behind, drive red and blue.
            float temp1 = degrees / 360;
            float temp2 = temp1 + 1 / 3.0f;
            float temp3 = temp1 - 1 / 3.0f;

            float red;
            float green;
            float blue;
            // Wraps each offset back into 0..1, so the piecewise tests below see a position on a
            // single turn.
            temp2 = (temp2 < 0) ? temp2 + 1 : temp2;
            temp3 = (temp3 < 0) ? temp3 + 1 : temp3;
            temp1 = (temp1 < 0) ? temp1 + 1 : temp1;
            temp2 = (temp2 > 1) ? temp2 - 1 : temp2;
            temp3 = (temp3 > 1) ? temp3 - 1 : temp3;
            temp1 = (temp1 > 1) ? temp1 - 1 : temp1;
            // Each channel rises from a to b below 1/6, holds at b up to 1/2, falls back to a by
            // 2/3 and stays at a after that. For hue 0: red sits at 1/3 and gets b, 255; green
            // sits at 0 and gets a, 0; blue sits at about 2/3, at or next to a, and gets 0.
            red = (temp2 < 1 / 6.0f) ? (a + (b - a) * 6 * temp2) : ((((temp2 >= 1 / 6.0f) && (temp2 <= 1 / 2.0f)) ? b
                    : ((((temp2 > 1 / 2.0f) && (temp2 < 2 / 3.0f)) ? (a + (b - a) * 6 * (2 / 3.0f - temp2)) : a))));
            green = (temp1 < 1 / 6.0f) ? (a + (b - a) * 6 * temp1) : ((((temp1 >= 1 / 6.0f) && (temp1 <= 1 / 2.0f)) ? b
                    : ((((temp1 > 1 / 2.0f) && (temp1 < 2 / 3.0f)) ? (a + (b - a) * 6 * (2 / 3.0f - temp1)) : a))));
            blue = (temp3 < 1 / 6.0f) ? (a + (b - a) * 6 * temp3) : ((((temp3 >= 1 / 6.0f) && (temp3 <= 1 / 2.0f)) ? b
                    : ((((temp3 > 1 / 2.0f) && (temp3 < 2 / 3.0f)) ? (a + (b - a) * 6 * (2 / 3.0f - temp3)) : a))));
            result = new RgbColor(Color.rgb((int) (red * 255), (int) (green * 255),
                    (int) (blue * 255)), transforms);
        }
        return result;
    }

    public static ColorValue fromSchemeColor(Mode mode) {
        // The cast picks the (Mode, Integer) constructor; a bare null would fit both two-argument
        // constructors and would not compile.
        return new SystemColor(mode, (Integer) null);
    }

    public static ColorValue fromSchemeColorWith(Mode mode, ImmutableList<? extends ColorTransform> transforms) {
        return new SystemColor(mode, transforms);
    }

    public static ColorValue fromSchemeColor(ColorSlot color) {
        return new SchemeColor(color);
    }

    public static ColorValue fromSchemeColorWith(ColorSlot color, ImmutableList<? extends ColorTransform> transforms) {
        return new SchemeColor(color, transforms);
    }

    public static ColorValue fromReference(ColorReference reference) {
        return new ReferenceColor(reference);
    }

    public static ColorValue fromReferenceWith(ColorReference reference,
            ImmutableList<? extends ColorTransform> transforms) {
        return new ReferenceColor(reference, transforms);
    }

    protected abstract int computeColor(LayoutContext context);

    /**
     * Each transform receives the previous step's output, so the order of the list matters. With
     * null transforms, the base color comes back unchanged.
     */
    public final int resolve(LayoutContext context) {
        int result = computeColor(context);
        if (transforms != null) {
            for (int i = 0; i < transforms.size(); i++) {
                result = transforms.get(i).transform(result);
            }
        }
        return result;
    }

    /**
     * Null means no transforms. The constructor sets this field, and fromAlpha overwrites it
     * afterward.
     */
    private ImmutableList<? extends ColorTransform> transforms;

    public ColorValue() {
    }

    public ColorValue(ImmutableList<? extends ColorTransform> transforms) {
        this.transforms = transforms;
    }

    public static class RgbColor extends ColorValue {
        public enum ColorModel {
            RgbColorModelPercentage, HslColor, RgbColorModelHex,
        }

        private int rgb;

        RgbColor(ColorModel colorModel, int rgb) {
            this(rgb, null);
        }

        RgbColor(int rgb, ImmutableList<? extends ColorTransform> transforms) {
            super(transforms);
            this.rgb = rgb;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            // Only the base rgb is compared, so two RgbColors with different transforms still
            // match.
            return (RgbColor.class.isInstance(other) && ((RgbColor) other).rgb == rgb);
        }

        @Override
        protected final int computeColor(LayoutContext context) {
            return rgb;
        }

        @Override
        public String toString() {
            return "( 0x" + Integer.toHexString(rgb) + " )";
        }
    }

    public static class SchemeColor extends ColorValue {

        SchemeColor(ColorSlot scheme) {
            this(scheme, null);
        }

        SchemeColor(ColorSlot scheme, ImmutableList<? extends ColorTransform> transforms) {
            super(transforms);
            this.scheme = scheme;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            return (SchemeColor.class.isInstance(other) && ((SchemeColor) other).scheme == (scheme));
        }

        @Override
        protected final int computeColor(LayoutContext context) {
            // Looks up the slot in the context and resolves the returned value with the same
            // context; this color's own transforms are then applied on top by resolve.
            return context.colorFor(scheme).resolve(context);
        }

        private ColorSlot scheme;

        @Override
        public String toString() {
            return "Color(" + scheme + ")";
        }
    }

    public static class SystemColor extends ColorValue {

        SystemColor(Mode color, Integer cachedValue) {
            // The cast selects the list constructor; without it, this(color, null) would be
            // ambiguous between the two overloads.
            this(color, (ImmutableList<? extends ColorTransform>) null);
        }

        SystemColor(Mode system, ImmutableList<? extends ColorTransform> transforms) {
            super(transforms);
            this.system = system;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            return (SystemColor.class.isInstance(other) && ((SystemColor) other).system == system);
        }

        @Override
        protected final int computeColor(LayoutContext context) {
            return (cachedValue != null) ? cachedValue : TRANSPARENT.resolve(context);
        }

        private Mode system;
        private Integer cachedValue;

        @Override
        public String toString() {
            return "SysColor(" + system + ")";
        }
    }

    public static class ReferenceColor extends ColorValue {

        ReferenceColor(ColorReference reference) {
            this(reference, null);
        }

        ReferenceColor(ColorReference reference, ImmutableList<? extends ColorTransform> transforms) {
            super(transforms);
            this.reference = reference;
        }

        @Override
        public final boolean matches(PropertyValue other) {
            // The reference is compared by identity, so two distinct references with the same rgb
            // do not match.
            return (ReferenceColor.class.isInstance(other) && ((ReferenceColor) other).reference == reference);
        }

        @Override
        protected final int computeColor(LayoutContext context) {
            // Reads the reference's rgb directly, so the context has no effect on the result.
            return reference.rgb;
        }

        private ColorReference reference;

    }

}

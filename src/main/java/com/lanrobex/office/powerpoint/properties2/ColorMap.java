package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.pattern.FormatKind;
import com.lanrobex.office.powerpoint.part.ElementRef;
import com.lanrobex.office.powerpoint.properties2.types.PathShapeType;

import java.util.ArrayList;
import java.util.List;

/**
 * How an area is filled: nothing, one colour, a gradient, a pattern or a picture.
 */
public abstract class ColorMap implements PropertyValue {
    public boolean isEmpty() {
        return false;
    }

    public ColorMap copy() {
        return this;
    }

    @Override
    public boolean matches(PropertyValue other) {
        return other == this;
    }

    public static final class NoFill extends ColorMap {
    }

    public static final class SolidFill extends ColorMap {
        public final ColorValue color;

        public SolidFill(ColorValue color) {
            this.color = color;
        }
    }

    /**
     * Colour stops at positions in thousandths of a percent, within the fill rectangle given by
     * insets in thousandths of a percent of the shape.
     */
    public abstract static class GradientFill extends ColorMap {
        private final List<ColorValue> colors = new ArrayList<ColorValue>();
        private final List<Integer> positions = new ArrayList<Integer>();
        public FlagValue left, top, right, bottom;

        public final void addStop(ColorValue color, int position) {
            colors.add(color);
            positions.add(position);
        }

        public final List<ColorValue> getColors() {
            return colors;
        }

        public final List<Integer> getPositions() {
            return positions;
        }

        public final FlagValue getLeft() {
            return left;
        }

        public final FlagValue getTop() {
            return top;
        }

        public final FlagValue getRight() {
            return right;
        }

        public final FlagValue getBottom() {
            return bottom;
        }

        @Override
        public boolean isEmpty() {
            return colors.isEmpty();
        }
    }

    /**
     * A linear gradient at an angle in 60000ths of a degree, scaled with the shape when scaling
     * is enabled.
     */
    public static final class StyleFill extends GradientFill {
        public PropertyValues angle = PropertyValues.of(0);
        public FlagValue scaling = FlagValue.DISABLED;
    }

    /**
     * A gradient that spreads from the fill rectangle (given by its insets) to the shape's edges.
     */
    public static final class PathFill extends GradientFill {
        public EnumProperty<PathShapeType> path = EnumProperty.of(PathShapeType.Rectangle);
        public FlagValue fillLeft, fillTop, fillRight, fillBottom;
    }

    /**
     * A preset pattern of two colours.
     */
    public static final class TiledFill extends ColorMap {
        public final FormatKind format;
        public final ColorValue foreground;
        public final ColorValue background;

        public TiledFill(FormatKind format, ColorValue foreground, ColorValue background) {
            this.format = format;
            this.foreground = foreground;
            this.background = background;
        }
    }

    /**
     * A picture, cropped by cropRect, stretched into fillRect or tiled as tile says.
     */
    public static final class PictureFill extends ColorMap {
        public final ElementRef imageRef;
        public RelativeRect cropRect;
        public RelativeRect fillRect;
        public PropertyGroup tile;

        public PictureFill(ElementRef imageRef) {
            this.imageRef = imageRef;
        }
    }
}

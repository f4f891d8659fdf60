/*
 * Resolves a line's properties through a chain: the wrapped LineFormat first, then the parent
 * InheritedLineFormat, and at the chain's root the static DEFAULTS. The typed getters all go
 * through getProperty and cast its result, so each identifier must hold the class its getter
 * expects.
 */
package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.model.types.arrow.ArrowLength;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowType;
import com.lanrobex.office.powerpoint.model.types.arrow.ArrowWidth;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineCapStyle;
import com.lanrobex.office.powerpoint.properties2.types.LineProperties.LineJoinStyle;

/**
 * A line's properties looked up in its own set, then in its parents', then in the defaults (no
 * fill, 0.75 pt, flat caps, round joins, solid, no arrows).
 */
public final class InheritedLineFormat {
    private static final LineFormat DEFAULTS = new LineFormat();

    static {
        // 9525 EMU is 0.75 pt, at 12700 EMU per point.
        DEFAULTS.put(1802, Dimension.of(Dimension.EMUS, 9525));
        DEFAULTS.put(1803, EnumProperty.of(LineCapStyle.Flat));
        DEFAULTS.put(1804, EnumProperty.of(LineJoinStyle.Round));
        DEFAULTS.put(1805, EnumProperty.of(ArrowType.NONE));
        DEFAULTS.put(1806, EnumProperty.of(ArrowLength.MEDIUM));
        DEFAULTS.put(1807, EnumProperty.of(ArrowWidth.MEDIUM));
        DEFAULTS.put(1808, EnumProperty.of(ArrowType.NONE));
        DEFAULTS.put(1809, EnumProperty.of(ArrowLength.MEDIUM));
        DEFAULTS.put(1810, EnumProperty.of(ArrowWidth.MEDIUM));
        DEFAULTS.put(1811, LineStyleConstants.SOLID);
        DEFAULTS.put(1812, PropertyValues.of(800000));
    }

    private final LineFormat properties;
    public InheritedLineFormat parent;

    public InheritedLineFormat(LineFormat properties) {
        this.properties = properties;
    }

    public final LineFormat getProperties() {
        return properties;
    }

    /**
     * The value set here, in a parent or by default; null when none is.
     */
    public final PropertyValue getProperty(int identifier) {
        // A null property set counts as setting nothing, so the lookup goes straight to the parent
        // or the defaults.
        PropertyValue value = properties != null ? properties.get(identifier) : null;
        if (value != null)
            return value;
        // Only the link with no parent reads DEFAULTS, so every level of the chain is tried before
        // them.
        return parent != null ? parent.getProperty(identifier) : DEFAULTS.get(identifier);
    }

    public final ColorMap getColorMap() {
        // 1801 has no default, so this is null when no link in the chain sets a fill.
        return (ColorMap) getProperty(1801);
    }

    /** The width in EMU. */
    public final int getLineWidth() {
        return ((Dimension) getProperty(1802)).getValue();
    }

    public final int getWidth() {
        return getLineWidth();
    }

    public final LineCapStyle getCapStyle() {
        // The raw enum is cast to LineCapStyle, so the stored EnumProperty must wrap that enum
        // type.
        return (LineCapStyle) ((EnumProperty<?>) getProperty(1803)).getValue();
    }

    public final LineJoinStyle getJoinStyle() {
        return (LineJoinStyle) ((EnumProperty<?>) getProperty(1804)).getValue();
    }

    public final LineStyleConstants getDashStyle() {
        return (LineStyleConstants) getProperty(1811);
    }

    public final int getMiterLimit() {
        return ((PropertyValues) getProperty(1812)).value;
    }
}

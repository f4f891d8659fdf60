package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;

/**
 * A manual layout of a chart part: 3001 to 3003 its target and modes, 3004 and 3005 how width and
 * height are given (the far edge, or a factor of the chart from x or y), 3006 to 3009 x, y, width
 * and height as fractions of the chart. DEFAULTS sizes a plot area that has no layout.
 */
public final class ManualLayout extends PropertyMap {
    public static final ManualLayout DEFAULTS = new ManualLayout();

    static {
        DEFAULTS.put(3004, EnumProperty.of(AdjustValueType.Factor));
        DEFAULTS.put(3005, EnumProperty.of(AdjustValueType.Factor));
        DEFAULTS.put(3008, DoubleValue.of(0.75));
        DEFAULTS.put(3009, DoubleValue.of(0.8));
    }
}

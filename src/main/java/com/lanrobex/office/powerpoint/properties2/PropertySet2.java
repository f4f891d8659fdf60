package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.types.AdjustValueType;

/**
 * A manual layout of a chart part: 3001 to 3003 its target and modes, 3004 and 3005 how x and y
 * are given, 3006 to 3009 x, y, width and height as fractions of the chart.
 */
public final class PropertySet2 extends PropertyMap {
    public static final PropertySet2 DEFAULTS = new PropertySet2();

    static {
        DEFAULTS.put(3004, EnumProperty.of(AdjustValueType.Factor));
        DEFAULTS.put(3005, EnumProperty.of(AdjustValueType.Factor));
    }
}

/*
 * Holds a style's kind code together with text style, effect, geometry, fill and line values. The
 * nested Builder mirrors these public fields but has no method that produces a RenderStyle.
 */
package com.lanrobex.office.powerpoint.view.chart;

import com.lanrobex.office.powerpoint.properties2.BooleanValue;
import com.lanrobex.office.powerpoint.properties2.ColorMap;
import com.lanrobex.office.powerpoint.properties2.LineFormat;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;

public final class RenderStyle {
    public LineFormat textStyle;
    public LineFormat effect;
    public PropertyValues geometry;
    public ColorMap fill;
    public BooleanValue line;
    /**
     * Package-private, so only code in this package reads the kind given to the constructor.
     */
    int kind;

    public RenderStyle(final int kind) {
        super();
        this.kind = kind;
    }

    public final int getSize() {
        // Returns the geometry value, or 0 when no geometry is set.
        return (this.geometry != null) ? this.geometry.value : 0;
    }

    public static final class Builder {
        public int kind;
        public LineFormat textStyle;
        public LineFormat effect;
        public PropertyValues geometry;
        public ColorMap fill;
        public BooleanValue line;

        public Builder(final int kind) {
            super();
            this.kind = kind;
        }
    }
}

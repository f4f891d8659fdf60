package com.lanrobex.office.powerpoint.properties2.access;

import com.lanrobex.office.powerpoint.properties2.Dimension;
import com.lanrobex.office.powerpoint.properties2.EscherPropertyTable;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;

/**
 * Typed reads of the presentation-wide properties: 2201 the first slide number, 2202 and 2203
 * the slide size in EMU.
 */
public final class SlideAccessor {
    public final EscherPropertyTable properties;

    public SlideAccessor(EscherPropertyTable properties) {
        this.properties = properties;
    }

    public final int getFirstSlideNumber() {
        return properties.getInt(2201, 1);
    }

    /**
     * What slide numbers are offset by from list positions: the first slide number.
     */
    public final int getSlideIndexOffset() {
        return getFirstSlideNumber();
    }

    /** The slide width in EMU; 10 inches by default. */
    public final int getWidth() {
        return dimension(2202, 9144000);
    }

    /** The slide height in EMU; 7.5 inches by default. */
    public final int getHeight() {
        return dimension(2203, 6858000);
    }

    private int dimension(int identifier, int fallback) {
        PropertyValue value = properties.get(identifier);
        return value instanceof Dimension && ((Dimension) value).unit == Dimension.EMUS ? ((Dimension) value).getValue()
                : fallback;
    }
}

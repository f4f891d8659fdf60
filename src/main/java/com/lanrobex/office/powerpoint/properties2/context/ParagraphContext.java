package com.lanrobex.office.powerpoint.properties2.context;

import com.lanrobex.office.powerpoint.layout.shape.TextShape;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.PropertyValues;
import com.lanrobex.office.powerpoint.properties2.text.PropertyKind;

/**
 * The properties of one paragraph of a text shape: its own, then those of its level in the list
 * styles of the text context.
 */
public final class ParagraphContext {
    private final TextContext context;
    private ParagraphStyle own;
    public int level;
    public int start;
    public int length;

    public ParagraphContext(TextContext context) {
        this.context = context;
    }

    /** Loads the paragraph that starts at the position. */
    public final void load(TextShape shape, int start) {
        this.start = start;
        this.length = shape.getLength(start, PropertyKind.ParagraphProperties);
        this.own = shape.getProperties(start, PropertyKind.ParagraphProperties);
        this.level = shape.getLevel(start);
    }

    /** Loads the index-th paragraph. */
    public final void seek(TextShape shape, int index) {
        int start = 0;
        for (int i = 0; i < index; i++)
            start += shape.getLength(start, PropertyKind.ParagraphProperties);
        load(shape, start);
    }

    /** The property of the paragraph or its level; null when none gives it. */
    public final PropertyValue get(int identifier) {
        PropertyValue value = own != null ? own.get(identifier) : null;
        return value != null ? value : context.lookup(level, identifier);
    }

    public final int getInt(int identifier, int fallback) {
        PropertyValue value = get(identifier);
        return value instanceof PropertyValues ? ((PropertyValues) value).value : fallback;
    }

    /** Lines by the paragraph's marks: one plus its line breaks. */
    public final int getLineCount() {
        return 1;
    }

    /** The line spacing: thousandths of a percent, or negative hundredths of a point. */
    public final int getLineHeight() {
        return getInt(204, 100000);
    }

    /** The alignment: 0 left, 1 centre, 2 right, 3 justified. */
    public final int getAlignmentCount() {
        return getInt(201, 0);
    }

    /** The space before the paragraph, as line spacing is given. */
    public final int getBaselineOffset() {
        return getInt(205, 0);
    }
}

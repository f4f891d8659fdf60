package com.lanrobex.office.powerpoint.properties2.context;

import com.lanrobex.office.powerpoint.properties2.Bounds;
import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;

/**
 * A link in the chain of list styles a text's properties are looked up in: its own list style,
 * then its parent's (the placeholder it inherits from), then the base (the presentation's
 * default text style).
 */
public final class TextContext {
    public final Bounds listStyle;
    public TextContext parent;
    public TextContext base;

    public TextContext(Bounds listStyle) {
        this.listStyle = listStyle != null ? listStyle : Bounds.DEFAULT;
    }

    /**
     * The property of the level (0 to 4) in this list style or the ones it inherits; null when
     * none sets it.
     */
    public final PropertyValue lookup(int level, int identifier) {
        ParagraphStyle style = listStyle.getLevel(level);
        PropertyValue value = style != null ? style.get(identifier) : null;
        if (value == null && parent != null && parent != this)
            value = parent.lookup(level, identifier);
        if (value == null && base != null && base != this)
            value = base.lookup(level, identifier);
        return value;
    }
}

package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.properties2.context.TextContext;

/**
 * A list style: the paragraph style of each text level, under 805 to 809 for levels 1 to 5 (as
 * {@link ValueHolder}s of {@link ParagraphStyle}s). Masters keep one for titles, one for bodies
 * and one for other text.
 */
public final class Bounds extends PropertyMap {
    /** An empty list style. */
    public static final Bounds DEFAULT = new Bounds();
    /** The context that ends every chain of text contexts: nothing but the built-in defaults. */
    public static final TextContext BASE_CONTEXT = new TextContext(DEFAULT);
    /** The text context of a text body with no list style of its own. */
    public static final TextContext DEFAULT_TEXT_BODY = new TextContext(DEFAULT);

    /**
     * The paragraph style of the level (0 to 4), or null.
     */
    public final ParagraphStyle getLevel(int level) {
        PropertyValue value = get(805 + Math.max(0, Math.min(4, level)));
        return value instanceof ValueHolder ? (ParagraphStyle) ((ValueHolder<?>) value).getValue() : null;
    }
}

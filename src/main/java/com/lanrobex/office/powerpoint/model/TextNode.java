package com.lanrobex.office.powerpoint.model;

import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;

/**
 * A piece of formula text, such as an operator, in character properties.
 */
public final class TextNode {
    public final String text;
    public final ParagraphStyle textProps;

    public TextNode(String text, ParagraphStyle textProps) {
        this.text = text;
        this.textProps = textProps;
    }
}

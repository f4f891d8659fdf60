package com.lanrobex.office.powerpoint.properties2.text;

/**
 * The two kinds of text runs: paragraphs and spans of characters.
 */
public enum PropertyKind {
    ParagraphProperties, SpanProperties
}

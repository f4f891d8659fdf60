/*
 * Abstract IntRange subtype adding no members; Paragraph extends it.
 */
package com.lanrobex.office.word.render;

public abstract class RangeSpan extends IntRange {
}

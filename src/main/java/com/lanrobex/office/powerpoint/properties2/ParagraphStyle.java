package com.lanrobex.office.powerpoint.properties2;

/**
 * The paragraph and character properties of a text level or paragraph, by identifier: character
 * properties 101 to 140, paragraph properties 201 to 240.
 */
public final class ParagraphStyle extends PropertyMap {
}

package com.lanrobex.office.wio.docmodel.geometry.types;

/**
 * What a shape was read from: a binary document shape, a DOCX shape or an inline picture.
 */
public enum ShapeType {
	DocShape, DocxShape, InlineImage
}

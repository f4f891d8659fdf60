package com.lanrobex.office.wio.docmodel;

/**
 * A piece of text or a list of pieces, measured in characters.
 */
public interface TextSpan extends java.io.Serializable {
	int length();
}

package com.lanrobex.office.wio.docmodel;

/**
 * Something that holds text.
 */
public interface TextContainer {
}

/*
 * Single-method callback through which a parsed CustomXmlCell is passed to its consumer.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CustomXmlCell;

public interface ColumnSink {
    void accept(CustomXmlCell cell);
}

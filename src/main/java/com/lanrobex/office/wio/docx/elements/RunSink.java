/*
 * Single-method callback that receives a CustomXmlRow from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CustomXmlRow;

public interface RunSink {
    void accept(CustomXmlRow row);
}

/*
 * Single-method callback that receives a Hyperlink from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Hyperlink;

public interface TextSink {
    void accept(Hyperlink hyperlink);
}

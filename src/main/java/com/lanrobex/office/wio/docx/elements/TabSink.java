/*
 * Single-method callback that receives a SimpleField from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SimpleField;

public interface TabSink {
    void accept(SimpleField simple);
}

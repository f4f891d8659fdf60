/*
 * Single-method callback that receives a CustomXmlBlock from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CustomXmlBlock;

public interface SectionSink {
    void accept(CustomXmlBlock block);
}

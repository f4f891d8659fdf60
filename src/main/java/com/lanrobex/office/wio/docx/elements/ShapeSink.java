/*
 * Single-method callback that receives a CustomXmlRun from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.CustomXmlRun;

public interface ShapeSink {
    void accept(CustomXmlRun run);
}

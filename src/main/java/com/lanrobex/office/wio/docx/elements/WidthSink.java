/*
 * Single-method callback that receives a SmartTagRun from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.SmartTagRun;

public interface WidthSink {
    void accept(SmartTagRun run);
}

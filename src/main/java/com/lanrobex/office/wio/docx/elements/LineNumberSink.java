/*
 * Single-method callback that receives a RunTrackChange from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.RunTrackChange;

public interface LineNumberSink {
    void accept(RunTrackChange change);
}

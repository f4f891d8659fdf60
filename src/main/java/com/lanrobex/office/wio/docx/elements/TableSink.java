/*
 * Single-method callback that receives a DirContentRun from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.DirContentRun;

public interface TableSink {
    void accept(DirContentRun run);
}

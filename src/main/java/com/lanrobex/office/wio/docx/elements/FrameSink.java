/*
 * Single-method callback that receives a BdoContentRun from the code that produces it.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.BdoContentRun;

public interface FrameSink {
    void accept(BdoContentRun bdo);
}

package com.lanrobex.office.eio.hssf.record;

/** The content of a cell that holds only a style. */
public final class BlankRecord extends CellRecord {
}

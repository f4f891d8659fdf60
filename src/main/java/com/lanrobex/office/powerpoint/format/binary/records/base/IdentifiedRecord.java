package com.lanrobex.office.powerpoint.format.binary.records.base;

/**
 * A container that keeps the persist id it was read from.
 */
public abstract class IdentifiedRecord extends ContainerBase {
	public int sheetId;
}

package com.lanrobex.office.guid.model.parts;

/** Where a component draws (see core.BaseComponent). */
public interface Surface {
}

package com.lanrobex.office.guid.model.parts;

/** What holds a component (see core.BaseComponent). */
public interface ComponentHost {
}

package com.lanrobex.office.powerpoint.properties2;

import com.lanrobex.office.powerpoint.layout.element.BackgroundRef;

/**
 * Gives a value that depends on the theme.
 */
public interface Resolver<T extends PropertyValue> {
    T resolve(BackgroundRef theme);
}

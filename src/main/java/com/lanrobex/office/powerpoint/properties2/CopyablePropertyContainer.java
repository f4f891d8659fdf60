/*
 * Base for property containers that can copy themselves; loading the class registers names for
 * identifiers 0, 1 and 2.
 */
package com.lanrobex.office.powerpoint.properties2;

import java.io.Serializable;

public abstract class CopyablePropertyContainer extends PropertyContainer implements Serializable, Cloneable {

    static {
        PropertyRegistry registry = PropertyRegistry.getInstance();
        registry.register(0, "StyleId");
        registry.register(1, "SimpleUnknownData");
        registry.register(2, "UnknownDataProperties");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public CopyablePropertyContainer copy() {
        try {
            // Object.clone copies the fields shallowly. Any failure is printed and null is
            // returned, so both copy and clone can hand back null instead of throwing.
            return (CopyablePropertyContainer) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

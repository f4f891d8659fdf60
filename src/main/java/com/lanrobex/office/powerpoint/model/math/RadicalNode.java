package com.lanrobex.office.powerpoint.model.math;

import com.lanrobex.office.powerpoint.properties2.ParagraphStyle;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A root: its base, its degree and its settings (degHide).
 */
public final class RadicalNode implements Serializable {
    public final Properties properties = new Properties();
    public Argument base;
    public Argument degree;

    /** The setting of the name, or null. */
    public static PropertyValue findProperty(Map<String, PropertyValue> values, String name) {
        return values != null ? values.get(name) : null;
    }

    /** The settings of a formula part by name, and the character properties of its text. */
    public static final class Properties implements Serializable {
        public final Map<String, PropertyValue> values = new HashMap<String, PropertyValue>();
        public ParagraphStyle textProps;
    }

    /**
     * A part of a formula that holds other parts in a row: runs, scripts, roots, empty places.
     * As the value of a text run (property 133), the formula the run holds.
     */
    public static final class Argument implements PropertyValue {
        public final List<Object> content = new ArrayList<Object>();

        @Override
        public boolean matches(PropertyValue other) {
            return other == this;
        }
    }
}

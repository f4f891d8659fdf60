package com.lanrobex.office.powerpoint.model.math;

import com.lanrobex.office.powerpoint.model.math.style.LimitLocation;
import com.lanrobex.office.powerpoint.properties2.EnumProperty;
import com.lanrobex.office.powerpoint.properties2.PropertyValue;
import com.lanrobex.office.powerpoint.properties2.StringValue;

import java.io.Serializable;
import java.util.Map;

/**
 * A base with a subscript and a superscript, or an operator (such as a sum or an integral) with
 * its limits and its base. Settings: chr (the operator), limLoc, subHide, supHide.
 */
public final class ScriptsNode implements Serializable {
    public final RadicalNode.Properties properties = new RadicalNode.Properties();
    public RadicalNode.Argument base;
    public RadicalNode.Argument sub;
    public RadicalNode.Argument sup;

    public static PropertyValue findProperty(Map<String, PropertyValue> values, String name) {
        return RadicalNode.findProperty(values, name);
    }

    /** The operator, or null for plain scripts. */
    public final StringValue getOperator() {
        PropertyValue value = properties.values.get("chr");
        return value instanceof StringValue ? (StringValue) value : null;
    }

    @SuppressWarnings("unchecked")
    public final EnumProperty<LimitLocation> getLimitLocation() {
        PropertyValue value = properties.values.get("limLoc");
        return value instanceof EnumProperty ? (EnumProperty<LimitLocation>) value : null;
    }
}

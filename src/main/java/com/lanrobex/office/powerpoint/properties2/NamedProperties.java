package com.lanrobex.office.powerpoint.properties2;

/**
 * A name, such as a slide title or a header or footer text, kept as a property value.
 */
public class NamedProperties extends StringValue {
    public final String name;

    public NamedProperties(String name) {
        super(name);
        this.name = name;
    }
}

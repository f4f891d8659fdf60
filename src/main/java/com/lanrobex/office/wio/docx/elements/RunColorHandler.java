/*
 * Reads a color element's val, themeColor, themeTint and themeShade attributes into a Color and
 * hands it to the sink from startElement. The values are copied as raw strings; nothing here
 * combines the theme attributes with val.
 */
package com.lanrobex.office.wio.docx.elements;

import com.lanrobex.office.customxml.Color;
import com.lanrobex.office.xml.BaseXmlHandler;
import com.lanrobex.office.xml.LeafElementHandler;
import com.lanrobex.office.xml.ParseException2;
import org.xml.sax.Attributes;

public final class RunColorHandler extends LeafElementHandler {
    private ColorSink listener;
    private Color model;

    public static interface ColorSink {
        void accept(Color o);
    }

    /**
     * The tag is fixed to "color" for both the base class and the model.
     */
    public RunColorHandler(final ColorSink listener) {
        super("color");
        this.listener = listener;
        this.model = new Color();
        this.model.tag = "color";
    }


    @Override
    public final void startElement(String qName, Attributes attributes,
                                     BaseXmlHandler handler) throws ParseException2 {
        super.startElement(qName, attributes, handler);
        // Each key is the prefix of the namespace at index -1 joined directly to the attribute
        // name, so "w:" and "themeTint" give "w:themeTint".
        final String prefix = handler.findNamespaceByIndex(-1).prefix;
        String value = attributes.getValue(prefix + "val");
        // Any attribute that is not present leaves its field as constructed, so the sink can tell
        // a missing value apart from a supplied one.
        if (value != null) {
            model.value = value;
        }
        String themeColor = attributes.getValue(prefix + "themeColor");
        if (themeColor != null) {
            model.themeColor = themeColor;
        }
        String themeTint = attributes.getValue(prefix + "themeTint");
        if (themeTint != null) {
            model.themeTint = themeTint;
        }
        String themeShade = attributes.getValue(prefix + "themeShade");
        if (themeShade != null) {
            model.themeShade = themeShade;
        }
        // The model is passed on from startElement, before the element closes.
        this.listener.accept(model);
    }

}
